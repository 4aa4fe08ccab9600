/*
 * Holds shared constants for the dispatch server: trigger type names, keys for task and recall
 * configuration entries, recall transport names, property-file keys, microservice reply keys,
 * message-push keys and status texts.
 */
package com.galnovex.iuap.dispatch.server.common;

public class Contants {
    //trigger类型
    public static final String TRIGGER_TYPE_CRON = "CronTrigger";
    public static final String TRIGGER_TYPE_SIMPLE = "SimpleTrigger";
    //任务配置
    public static final String TASK_CONFIG = "taskConfig";
    //任务执行回调方法配置
    public static final String RECALL_CONFIG = "recallConfig";
    //替换占位符
    public static final String REPLACE_FLAG = "replace";
    /**
     * Keys inside a recall configuration map; PreparedTaskAutoRunThread stores each task's option
     * and data values under RECAL_CONFIG_OPTION and RECAL_CONFIG_DATA.
     */
    public static final String RECAL_CONFIG_OPTION = "option";
    public static final String RECAL_CONFIG_OPTION_RECALLTYPE = "recallType";
    public static final String RECAL_CONFIG_DATA = "data";
    public static final String RECAL_CONFIG_OPTION_CLASSNAME = "className";
    /**
     * Keys for task configuration entries; note that the JOBNAME and GROUPNAME constants hold the
     * strings jobCode and groupCode.
     */
    public static final String TASK_CONFIG_TRIGGERTYPE = "triggerType";
    public static final String TASK_CONFIG_JOBNAME = "jobCode";
    public static final String TASK_CONFIG_GROUPNAME = "groupCode";
    public static final String TASK_CONFIG_CRONEXPRESS = "cronExpress";
    public static final String TASK_CONFIG_PRIORITY = "priority";


    /**
     * One-line replies that SocketServer writes back to a client after it tries to add a task.
     */
    public static final String SUCCESS_MSG = "SUCCESS";
    public static final String FAIL_MSG = "FAIL";
    //回调Recall的方式
    public static final String RECALL_TYPE_SOCKET = "SOCKET";
    public static final String RECALL_TYPE_HTTP = "HTTP";
    public static final String RECALL_TYPE_OTHER = "OTHER";
    /**
     * These two values are dotted property-style keys, unlike the short map keys above them.
     */
    public static final String RECALL_TYPE = "dispatch.recall.type";
    public static final String RECALL_OTHER_CLASSNAME = "dispatch.server.other.classname";

    //Socket服务端口在配置文件中的key
    public static final String SERVER_SOCKET_PORT = "dispatch.socket.port";
    //其中http需要option的key值
    public static final String RECALL_HTTP_OPTION_URL = "url";
    //socket需要option的key值
    public static final String RECALL_SOCKET_OPTION_PORT = "port";
    public static final String RECALL_SOCKET_OPTION_HOST = "host";
    //other需要option的key值
    public static final String RECALL_SOCKET_OPTION_CLASSNAME = "className";
    //任务执行前添加日志的id
    public static final String RECALL_TASKLOGID = "tasklogid";

    //Socket服务启动标识，Y代表开启，N代表关闭。值配置在配置文件中的key
    public static final String SOCKET_SERVER_START_FLAG = "dispatch.server.socket.start";
    //调用URL时，参数中的key，和service获取到微服务返回值中key，保持一致
    public static final String OPT_JOB_NAME = "jobName";
    public static final String OPT_GROUP_NAME = "groupName";
    //微服务http调用的返回值信息中的key值
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_ERROR = "error";
    public static final String MESSAGE_ASYNCHRONIZED = "asynchronized";
    public static final String MESSAGE_RESULT_VALUE = "resultValue";
    public static final String MESSAGE_SEND_CONTENT = "sendMsgContent";
    //消息推送服务url的key值
    public static final String MSG_SERVER_ADDRESS = "dispatch.msg.address";

    //缩写（Y-1,N-0）,用于是否消息推送功能的标识
    public static final int MSG_PUSH_Y = 1;
    public static final int MSG_PUSH_N= 0;
    //消息推送接口方式渠道分隔符
    public static final String MSG_CHANNEL_SEPARATOR = ",";
    /**
     * Property-style keys naming the email, SMS and system message channel codes and the message
     * type.
     */
    public static final String MSG_EMAIL_CHANNELCODE = "email.msgChannelCode";
    public static final String MSG_SMS_CHANNELCODE = "sms.msgChannelCode";
    public static final String MSG_SYS_CHANNELCODE = "sys.msgChannelCode";
    public static final String MSG_MSGTYPE = "msg.msgtype";

    /**
     * Status texts meaning disabled and expired; PreparedTaskAutoRunThread skips a task only when
     * Util.getNextExecuteTime returns TASK_MSG_INVALIDAT.
     */
    public static final String TASK_MSG_DISABLE = "已停用";
    public static final String TASK_MSG_INVALIDAT = "已过期";
}
