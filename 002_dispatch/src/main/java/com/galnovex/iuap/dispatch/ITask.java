/*
 * Contract for business task classes that DispatchManager registers by class name.
 */
package com.galnovex.iuap.dispatch;

import java.io.Serializable;
import java.util.Map;

public interface ITask extends Serializable{
	
	
	/**
	 * 任务的差异化业务处理
	 * @param dataMap 业务环境数据
	 */
	void execute(Map<String,Object> dataMap);

}
