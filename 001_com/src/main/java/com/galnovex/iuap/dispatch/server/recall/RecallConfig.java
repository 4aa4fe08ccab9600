/*
 * Holds how a task is called back: a recall type plus option and data string maps, with toString
 * giving the JSON form. getOption and getData create an empty map the first time they find none,
 * so they do not return null. getDefault builds an "HTTP" config whose option holds a fixed url
 * and a null className.
 */
package com.galnovex.iuap.dispatch.server.recall;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class RecallConfig {

	private String recallType;
	private Map<String, String> option;
	private Map<String, String> data;

	public RecallConfig() {
		super();
	}

	public RecallConfig(String recallType) {
		super();
		this.recallType = recallType;
	}


	public RecallConfig(String recallType, Map<String, String> option) {
		super();
		this.recallType = recallType;
		this.option = option;
	}

	public String getRecallType() {
		return recallType;
	}

	public void setRecallType(String recallType) {
		this.recallType = recallType;
	}

	public Map<String, String> getOption() {
		if(null == option){
			option = new HashMap<String, String>();
		}
		return option;
	}

	public void setOption(Map<String, String> option) {
		this.option = option;
	}

	public Map<String, String> getData() {
		if(null == data){
			data = new HashMap<String, String>();
		}
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}


	public static RecallConfig getDefault(){
		RecallConfig recallConfig = new RecallConfig();
		recallConfig.setRecallType("HTTP");
		Map<String,String> optionMap = new HashMap<String,String>();
		optionMap.put("url","http://localhost:8080/iuap-dispatch-server/dispatchserver/pause.do");
		optionMap.put("className",null);
		recallConfig.setOption(optionMap);
		return recallConfig;
	}

	/**
	 * A config passes only with a non-null recall type and at least one option entry. One whose
	 * option was never set gets an empty map and fails the size check.
	 */
	public static boolean isValidate(RecallConfig recallConfig){
		if(null == recallConfig || null == recallConfig.getRecallType()){
			return false;
		}
		Map<String,String> optionMap = recallConfig.getOption();
		if(null == optionMap || optionMap.size() < 1){
			return false;
		}

		return true;
	}

	@Override
	public String toString(){
		return JSON.toJSONString(this);
	}
}
