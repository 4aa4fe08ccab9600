/*
 * Mutable holder for an instance id, an integer result code and an AppInfo, exposed through plain
 * getters and setters with no validation.
 */
package com.galnovex.yht.ex.entity;

public class AppResult {
	private String instanceId; // 实例的id
	private int result; //全局返回码
	private AppInfo appInfo; //appInfo的信息
	public String getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public AppInfo getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
}
