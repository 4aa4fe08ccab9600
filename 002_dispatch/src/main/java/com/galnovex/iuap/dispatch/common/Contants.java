/*
 * Holds fixed string keys and a message text shared by the dispatch job classes.
 */
package com.galnovex.iuap.dispatch.common;

public class Contants {

    public static final String JOB_DATA_MAP = "jobDataMap";
    /**
     * The job classes read this key from the JobDataMap to get the fully qualified ITask class
     * they instantiate.
     */
    public static final String JOB_CLASS_NAME = "jobClassName";

    public static final String JOB_RUN_REMAIN_COUNT = "jobRunRemainCount";
    public static final String JOB_RUN_CURR_COUNT = "jobRunCurrCount";

    public static final String JOB_INFO = "jobinfo";

    public static final String JOB_CODE = "jobCode";

    public static final String JOB_GROUP_CODE = "jobGroupCode";


    public static final String TASK_IS_NOT_EXIST = "job is not exist";
}
