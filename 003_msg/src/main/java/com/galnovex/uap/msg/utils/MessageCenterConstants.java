/*
 * Names property keys, not URLs, for the message center, message channel and message template
 * services. Each group has a server key followed by per-endpoint keys.
 */
package com.galnovex.uap.msg.utils;

public class MessageCenterConstants {
	/**
	 * 常量参数-消息中心
	 */

	public static String MESSAGE_CENTER_SERVER = "msgcenter.message.server";

	public static String MSGCENTER_PUSHTEMPLATEMESSAGE_URL = "msgCenter.pushTemplateMessage.url";

	public static String MSGCENTER_PUSHTEXTMESSAGE_URL = "msgCenter.pushTextMessage.url";

	public static String MSGCENTER_GETMESSAGEFORMAINVIEW_URL = "msgCenter.getMessageforMainView.url";

	public static String MSGCENTER_UPDATESTATUS_URL = "msgCenter.updatestatus.url";

	/**
	 * Key for the message channel setting; the msgChannel and msgChaneel keys below cover channel
	 * queries and updates.
	 */
	public static String MSGCENTER_MESSAGE_CHANNEL = "msgcenter.message.channel";

	public static String MSGCHANNEL_QUERYALLMSGCHANNEL_URL = "msgChannel.queryAllMsgChannel.url";

	public static String MSGCHANNEL_QUERYBYID_URL = "msgChannel.queryById.url";

	public static String MSGCHANEEL_UPDATEMSGCHANNEL_URL = "msgChaneel.updateMsgChannel.url";

	public static String MSGCHANEEL_QUERYBYCODES_URL = "msgChaneel.queryByCodes.url";

	/**
	 * 常量参数-消息模板
	 */
	public static String MSGCENTER_TEMPLATE_SERVER = "msgcenter.template.server";

	/**
	 * The template endpoint keys run from here to the end of the class.
	 */
	public static String MSGTEMPLATE_GETTEMPTYPES_URL = "msgTemplate.getTempTypes.url";

	public static String MSGTEMPLATE_GETTEMPSBYTYPE_URL = "msgTemplate.getTempsByType.url";

	public static String MSGTEMPLATE_DATA_URL = "msgTemplate.data.url";

	public static String MSGTEMPLATE_DELETE_URL = "msgTemplate.delete.url";

	public static String MSGTEMPLATE_GETMESSAGEBYTEMPLATE_URL = "msgTemplate.getMessageByTemplate.url";

}
