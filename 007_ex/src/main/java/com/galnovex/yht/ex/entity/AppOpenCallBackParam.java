package com.galnovex.yht.ex.entity;

import java.util.List;

/**
 * What AppCenter.openResCallBack posts as JSON under "data": the activation code, the tenant or
 * user it was opened for, the app instance and the opened resources.
 */
public class AppOpenCallBackParam {
	/**
	 * The field names are the keys of the posted JSON. The listed answer carries resParam and,
	 * inside it, resCode.
	 */
	private String activeCode;
	private String tenantId;
	private String userId;
	private String instanceId;
	private List<CallBackResParam> resParam;
	public String getActiveCode() {
		return activeCode;
	}
	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	public void setResParam(List<CallBackResParam> resParam) {
		this.resParam = resParam;
	}
}
