/*
 * Sends a task's notification to the message centre, making one push for each configured channel.
 * sendMsg picks the recipients first. When the task succeeded, it uses the task's stored recipient
 * rows; otherwise it builds one recipient row for the task creator. The channel codes come from
 * configuration, and the recipients are grouped by channel according to each row's email, phone
 * and msg flags. A single data map is built once and reused for every push, with its "channel" and
 * "recevier" entries overwritten on each pass of the loop.
 */
package com.galnovex.iuap.dispatch.server.service.impl;

import com.galnovex.iuap.dispatch.server.common.ConfigUtil;
import com.galnovex.iuap.dispatch.server.common.Contants;
import com.galnovex.iuap.dispatch.server.service.ISendMessageService;
import com.galnovex.iuap.dispatch.server.service.ITaskUserService;
import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.entity.Task;
import com.galnovex.iuap.entity.TaskUser;
import com.galnovex.uap.msg.sdk.MessageCenterUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value="SendMessageService")
public class DefaultSendMessageServiceImpl implements ISendMessageService {

	@Autowired
	private ITaskUserService taskUserService;
	@Autowired
	private TaskService taskService;
	
	@Override
	public void sendMsg(String taskid, String msgContent, String msgTitle, boolean isTaskSuccess) throws IOException {
		// 获取任务基本信息
		Task taskVO = taskService.getTaskByPrimaryKey(taskid);
		// 获取任务子表  接收人信息
		List<TaskUser> taskUserList = null;
		
		if(isTaskSuccess) {
			taskUserList = taskUserService.queryTaskUserByTaskId(taskid);
		} else {
			taskUserList = getATaskCreatorUser(taskVO);
		}
		// No recipients means nothing is pushed and no channel configuration is read.
		if(null == taskUserList || taskUserList.size() < 1){
			return ;
		}		
		// 获取要发送的消息通道集合
		List<String> channelList = getChannelCode();		
		// 构建公共部分
		Map<String, Object> dataMap = buildBaseDataMap(msgContent, msgTitle, taskVO == null ? null : taskVO.getTenantid());		
		// 获取按照消息通道分类的接收人员ID
		Map<String, List<String>> channelUserMap = getUserListByChannel(channelList, taskUserList);		
		// 依次发送消息
		for(String channelCode : channelList) {
			// Each push names exactly one channel, so a user who is flagged for two channels gets
			// two separate messages.
			dataMap.put("channel", new String[] { channelCode });
			// This lookup is never null, because getUserListByChannel stores a list for every code
			// in the same channelList. The list may be empty, and then the channel is skipped.
			List<String> receiver = channelUserMap.get(channelCode);
			if (receiver.size() > 0) {
				dataMap.put("recevier", receiver);
				// The payload wraps the JSON object under an unquoted data key, e.g.
				// {data:{"channel":["c1"],"recevier":["u1"],...}}.
				String parameterData = "{data:" + JSONObject.fromObject(dataMap).toString() + "}";
				MessageCenterUtil.pushTextMessage(parameterData);
			}
		}
		return ;
	}

	/**
	 * 获取一个任务的创建者对象
	 * @param taskVO	任务对象
	 * @return
	 */
	private List<TaskUser> getATaskCreatorUser(Task taskVO) {
		List<TaskUser> userList = new ArrayList<>();
		TaskUser user = new TaskUser();
		// A missing task gives a recipient with a null userid. The email and msg flags are set and
		// the phone flag is cleared, so the creator is reached by email and system message but
		// never by SMS.
		user.setUserid(taskVO == null ? null : taskVO.getUserid());
		user.setEmail(Contants.MSG_PUSH_Y);
		user.setMsg(Contants.MSG_PUSH_Y);
		user.setPhone(Contants.MSG_PUSH_N);
		userList.add(user);
		return userList;
	}

	/**
	 * 根据消息通道分类获取任务消息接收人
	 * @param channelList	消息通道
	 * @param taskUserList	任务接收人
	 * @return 
	 */
	private Map<String, List<String>> getUserListByChannel(List<String> channelList, List<TaskUser> taskUserList) {
		Map<String, List<String>> channelUserMap = new HashMap<>();
		// 根据消息推送配置获取对应用户集合
		Set<String> emailTaskUsers = new HashSet<>();
		// Sets drop duplicate user ids, so a user listed twice for a task still appears once per
		// channel.
		Set<String> smsTaskUsers = new HashSet<>();
		Set<String> sysTaskUsers = new HashSet<>();
		for(TaskUser taskUser : taskUserList) {
			if(taskUser.getEmail().equals(Contants.MSG_PUSH_Y)){
				emailTaskUsers.add(taskUser.getUserid());
			}if(taskUser.getPhone().equals(Contants.MSG_PUSH_Y)){
				smsTaskUsers.add(taskUser.getUserid());
			}if(taskUser.getMsg().equals(Contants.MSG_PUSH_Y)){
				sysTaskUsers.add(taskUser.getUserid());
			}
		}
		for(String channelCode : channelList) {
			List<String> receiver = new ArrayList<String>();
			// A channel is matched by comparing it again with the configured codes. If two keys
			// share one code, that channel's list merges both sets and the code also appears twice
			// in channelList, so it is pushed twice.
			if (channelCode.equals(ConfigUtil.getProperties("email.msgChannelCode"))) {
				receiver.addAll(emailTaskUsers);
			}
			if (channelCode.equals(ConfigUtil.getProperties("sms.msgChannelCode"))) {
				receiver.addAll(smsTaskUsers);
			}
			if (channelCode.equals(ConfigUtil.getProperties("sys.msgChannelCode"))) {
				receiver.addAll(sysTaskUsers);
			}
			channelUserMap.put(channelCode, receiver);
		}
		return channelUserMap;
	}

	/**
	 * 构建消息基本信息  (该部分为预定义VO中的数据)
	 * @param msgContent	消息内容
	 * @param msgTitle		消息标题
	 * @param tenantid		租户id
	 * @return
	 */
	private Map<String, Object> buildBaseDataMap(String msgContent, String msgTitle, String tenantid) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The message type is read from configuration on every call and is not cached.
		String msgtype = ConfigUtil.getProperties("msg.msgtype");
		dataMap.put("msgtype", msgtype);
		dataMap.put("subject", msgTitle);
		dataMap.put("content", msgContent);
		dataMap.put("sendman", "任务调度系统发送");
		dataMap.put("tenantid", tenantid);
		return dataMap;
	}
	
	/**
	 * 从配置文件中获取配置信息
	 * 
	 * @return
	 */
	private List<String> getChannelCode() {
		// The list keeps the order email, sms, sys, which sets the push order in sendMsg. Blank
		// codes are left out, so an unconfigured channel is never contacted.
		List<String> channelCodeList = new ArrayList<String>();
		String emailChannelCode = ConfigUtil.getProperties("email.msgChannelCode");
		String smsChannelCode = ConfigUtil.getProperties("sms.msgChannelCode");
		String sysChannelCode = ConfigUtil.getProperties("sys.msgChannelCode");
		if (StringUtils.isNotBlank(emailChannelCode)) {
			channelCodeList.add(emailChannelCode);
		}
		if (StringUtils.isNotBlank(smsChannelCode)) {
			channelCodeList.add(smsChannelCode);
		}
		if (StringUtils.isNotBlank(sysChannelCode)) {
			channelCodeList.add(sysChannelCode);
		}
		return channelCodeList;
	}

}
