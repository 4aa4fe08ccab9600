/*
 * Sends messages to, and runs queries against, a message service over signed HTTP. Each method
 * builds its URL from a configured base URL plus a configured path, then hands the payload to
 * SignUtils for a signed POST or GET and returns the response string. The two push methods fall
 * back to a default path when none is configured; the three query methods do not.
 */
package com.galnovex.uap.msg.sdk;

import com.galnovex.uap.msg.utils.MsgPropertyUtil;
import com.galnovex.uap.msg.utils.SignUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息中心工具类
 */
public class MessageCenterUtil {
  private static Logger logger = LoggerFactory.getLogger(MessageCenterUtil.class);

  /**
   * 推送文本消息
   */
  public static String pushTextMessage(String dataJson) {
    String baseurl = MsgPropertyUtil.getPropertyByKey("msgCenter.base.url");
    String url = MsgPropertyUtil.getInnerPropertyByKey("msgCenter.pushTextMessage.url");
    // A null, empty or whitespace-only path is logged and replaced with the default path; the base
    // URL gets no such check.
    if (StringUtils.isBlank(url)) {
      logger.error("get msgCenter.pushTextMessage.url is null");
      url = "/messagesign/pushTextMessage";
    }

    url = baseurl + url;

    // Parsing and re-serializing the JSON means malformed input fails here, before any request is
    // sent.
    JSONObject msgDataJson = JSONObject.fromObject(dataJson);
    return SignUtils.signAndPost(url, msgDataJson.toString());
  }

  /**
   * 推送模版消息
   */
  public static String pushTemplateMessage(String dataJson) {
    String baseurl = MsgPropertyUtil.getPropertyByKey("msgCenter.base.url");
    String url = MsgPropertyUtil.getInnerPropertyByKey("msgCenter.pushTemplateMessage.url");
    if (StringUtils.isBlank(url)) {
      logger.error("get msgCenter.pushTemplateMessage.url is null");
      url = "/messagesign/pushTemplateMessage";
    }

    url = baseurl + url;

    JSONObject msgDataJson = JSONObject.fromObject(dataJson);
    return SignUtils.signAndPost(url, msgDataJson.toString());
  }

  /**
   * 查询消息渠道
   */
  public static String queryChannel(String tenantid, String sysid) {
    String baseurl = MsgPropertyUtil.getPropertyByKey("msgChannel.base.url");
    // There is no fallback here, so a missing path is concatenated as the text "null".
    String url = MsgPropertyUtil.getInnerPropertyByKey("msgChannel.queryChannel.url");

    url = baseurl + url;
    // The values are appended as given, with no encoding, so a null argument is sent as "null".
    url += ("?tenantid=" + tenantid + "&sysid=" + sysid);
    return SignUtils.signAndGet(url);
  }

  /**
   * 根据类型查询消息模版
   */
  public static String queryMegTempByType(String dataJson) {
    String baseurl = MsgPropertyUtil.getPropertyByKey("msgTemplate.base.url");
    String url = MsgPropertyUtil.getInnerPropertyByKey("msgTemplate.queryByType.url");

    url = baseurl + url;

    // The raw JSON string travels as a single form parameter named "data".
    Map<String, String> params = new LinkedHashMap<>();
    params.put("data", dataJson);

    return SignUtils.signAndPost(url, params);
  }

  /**
   * 根据消息ids查询消息
   */
  public static String queryMsgByIds(String dataJson) {
    String baseurl = MsgPropertyUtil.getPropertyByKey("msgCenter.base.url");
    String url = MsgPropertyUtil.getInnerPropertyByKey("msgCenter.queryMsgByIds.url");

    url = baseurl + url;

    Map<String, String> params = new LinkedHashMap<>();
    params.put("data", dataJson);

    return SignUtils.signAndPost(url, params);
  }

}
