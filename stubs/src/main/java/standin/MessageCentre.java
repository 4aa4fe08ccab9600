/*
 * STAND-IN for the message centre (another system, not this project): the signed message, channel
 * and template services that 004_sdk's MessageCenterUtil calls, under /msgcenter on the loopback
 * stand-in server. It checks the "sign" header with 006_yht's HMAC and RSA verifiers against the
 * stand-in credentials in standin/msgcentre-*.properties, keeps the messages it is sent, and
 * answers channel, template and message queries from the messages it holds.
 */
package standin;

import static standin.StandInServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.rsa.server.RSAServerVerfier;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageCentre {

    private static final List<JSONObject> messages = new ArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/msgcenter/", MessageCentre::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/msgcenter".length());
        String body = read(ex.getRequestBody());
        boolean json = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json");
        Map<String, String> form = json ? new LinkedHashMap<>() : parse(body);
        String alg = checkSign(ex, json ? body : null, form);
        if (alg == null) {
            reply(ex, 401, result("0", "sign check failed", null));
            return;
        }
        JSONObject answer;
        synchronized (messages) {
            if (path.equals("/messagesign/pushTextMessage") || path.equals("/messagesign/pushTemplateMessage")) {
                JSONObject msg = JSON.parseObject(body).getJSONObject("data");
                msg.put("msgid", String.valueOf(messages.size() + 1));
                msg.put("kind", path.endsWith("TextMessage") ? "text" : "template");
                messages.add(msg);
                answer = result("1", msg.getString("msgid"), alg);
            } else if (path.equals("/messagesign/queryMsgByIds")) {
                JSONArray ids = JSON.parseObject(form.get("data")).getJSONArray("ids");
                JSONArray found = new JSONArray();
                for (JSONObject msg : messages) {
                    if (ids.contains(msg.getString("msgid"))) found.add(msg);
                }
                answer = result("1", found, alg);
            } else if (path.equals("/msgchannelsign/queryChannel")) {
                String tenantid = query(ex).get("tenantid");
                Set<Object> channels = new LinkedHashSet<>();
                for (JSONObject msg : messages) {
                    if (tenantid.equals(msg.getString("tenantid"))) channels.addAll(msg.getJSONArray("channel"));
                }
                answer = result("1", channels, alg);
            } else if (path.equals("/msgtemplatesign/queryByType")) {
                String type = JSON.parseObject(form.get("data")).getString("temptype");
                Set<String> templates = new LinkedHashSet<>();
                for (JSONObject msg : messages) {
                    if ("template".equals(msg.get("kind")) && type.equals(msg.getString("temptype"))) {
                        templates.add(msg.getString("templatecode"));
                    }
                }
                answer = result("1", templates, alg);
            } else {
                reply(ex, 404, result("0", "no such service " + path, null));
                return;
            }
        }
        reply(ex, 200, answer);
    }

    /** Returns "HMAC" or "RSA" for the verifier the sign header passes, null when neither does. */
    private static String checkSign(HttpExchange ex, String jsonBody, Map<String, String> form) {
        String sign = ex.getRequestHeaders().getFirst("sign");
        // as 006_yht's SignMake signs: the path with its query string (ts), then the JSON or form body
        String url = ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        SignProp prop = new SignProp(url, jsonBody != null ? jsonBody : PostParamsHelper.genParamsStrByMap(form));
        try {
            Credential hmac = ClientCredentialGenerator.loadCredential("standin/msgcentre-hmac-credential.properties");
            if (new DigestVerifier(hmac).verify(sign, prop)) return "HMAC";
            Credential rsa = ClientCredentialGenerator.loadCredential("standin/msgcentre-rsa-public.properties");
            if (sign != null && new RSAServerVerfier(rsa).verify(sign, prop)) return "RSA";
        } catch (Exception e) {
            // a sign that is not Base64 RSA text fails the check
        }
        return null;
    }

    private static JSONObject result(String status, Object data, String signalg) {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("signalg", signalg);
        r.put("data", data);
        return r;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        return parse(ex.getRequestURI().getRawQuery());
    }
}
