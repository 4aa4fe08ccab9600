package example;

import com.galnovex.uap.msg.sdk.MessageCenterUtil;

import net.sf.json.JSONObject;

/**
 * 004_sdk + 003_msg: push a text message to the message centre and read it back, every call signed by
 * ClientSignFactory's signer (HMAC by default; UAP.AUTH.ALG=RSA in sdk.properties with an RSA credential
 * signs with RSA). Settings: msgCenter/msgChannel/msgTemplate.base.url and client.credential.path in
 * sdk.properties.
 */
public class MessageExample {
    public static void main(String[] args) {
        String pushed = MessageCenterUtil.pushTextMessage("{data:{msgtype:'notice',subject:'Task status',"
                + "content:'nightly report done',sendman:'example',tenantid:'tenant1',channel:['sys'],recevier:['user1']}}");
        System.out.println("pushed: " + pushed);

        // The push answer's data field holds the new message's id. If that field is missing,
        // getString throws.
        String id = JSONObject.fromObject(pushed).getString("data");
        // The id is placed into the JSON text as it is, so it must not contain a quote.
        System.out.println("by id:  " + MessageCenterUtil.queryMsgByIds("{\"ids\":[\"" + id + "\"]}"));
        System.out.println("channels of tenant1: " + MessageCenterUtil.queryChannel("tenant1", "dispatch"));
    }
}
