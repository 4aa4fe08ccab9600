/*
 * Holds one parameter value of a task, linked by id to a task, a task way and a task parameter,
 * and makes its own id when none was set.
 */
package com.galnovex.iuap.entity;

import java.util.UUID;

public class TaskRecallParam {

	private String id;
	private String taskwayid;
	private String taskparamid;
	private String paramvalue;
	private String taskid;
	
    public String getId() {
    	// A missing id is replaced on first read by a random UUID with its dashes removed (32 hex
    	// characters). The value is stored, so later reads return the same id.
    	if(this.id==null){
    		id= UUID.randomUUID().toString().replace("-", "");
		}
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskwayid() {
        return taskwayid;
    }

    public void setTaskwayid(String taskwayid) {
        this.taskwayid = taskwayid;
    }

    public String getTaskparamid() {
        return taskparamid;
    }

    public void setTaskparamid(String taskparamid) {
        this.taskparamid = taskparamid;
    }

    public String getParamvalue() {
        return paramvalue;
    }

    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
