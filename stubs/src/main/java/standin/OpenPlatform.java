/*
 * STAND-IN for the open platform (another system, not this project): the user centre, sign-in, enterprise,
 * tenant and app services that 007_ex's UserCenter, EnterpriseCenter, EnterpriseAccountCenter and AppCenter
 * call, under /openplatform on the loopback stand-in server (/openplatform/user, /cas, /enterprise, /tenant,
 * /app). A request must carry either the "sign" header, checked with 006_yht's HMAC verifier against
 * standin/openplatform-credential.properties, or the developer headers of the AuthSDKClient stand-in, checked
 * with the secret key of standin/openplatform-developer-credential.properties. It keeps the users,
 * enterprises and systems it is sent, issues an activation code per system, and answers from them, naming
 * how the request was signed and the SDK version it sent; a path it does not know gets 404.
 */
package standin;

import static standin.StandInServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.cloud.auth.sdk.client.AuthSDKClient;
import com.galnovex.yht.sdkutils.PropertyUtil;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OpenPlatform {

    static final String CREDENTIAL = "standin/openplatform-credential.properties";
    static final String DEVELOPER_CREDENTIAL = "standin/openplatform-developer-credential.properties";

    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static final Map<String, JSONObject> enterprises = new LinkedHashMap<>();
    private static final Map<String, JSONObject> systems = new LinkedHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/openplatform/", OpenPlatform::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring("/openplatform".length());
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        boolean json = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json")
                && body.trim().startsWith("{");
        Map<String, String> form = json ? new LinkedHashMap<>() : parse(body);
        String signedBy = ex.getRequestHeaders().containsKey("apikey") ? developerSigned(ex) : signed(ex, json ? body : null, form);
        if (signedBy == null) {
            reply(ex, 401, fail("sign check failed"));
            return;
        }
        JSONObject in = json ? JSON.parseObject(body) : new JSONObject(new LinkedHashMap<>(form));
        in.putAll(parse(query));
        JSONObject answer;
        synchronized (users) {
            answer = answer(path, in);
        }
        if (answer == null) {
            reply(ex, 404, fail("no such service: " + path));
        } else {
            reply(ex, 200, answer.fluentPut("signedBy", signedBy).fluentPut("sdkversion", ex.getRequestHeaders().getFirst("sdkversion")));
        }
    }

    private static JSONObject answer(String path, JSONObject in) {
        switch (path) {
            case "/user/external/user/addThirdPartUser":
                in.put("userId", UUID.randomUUID().toString());
                users.put(in.getString("userId"), in);
                return ok().fluentPut("user", in);
            case "/user/user/isuserexist":
                for (JSONObject user : users.values()) {
                    if (same(in, user, "userMobile") || same(in, user, "userEmail")) {
                        return ok().fluentPut("exist", true);
                    }
                }
                return ok().fluentPut("exist", false);
            case "/user/user/user":
                return one("user", users.get(in.getString("userId")));
            case "/enterprise/add":
                in.put("id", UUID.randomUUID().toString());
                enterprises.put(in.getString("id"), in);
                return ok().fluentPut("data", in);
            case "/enterprise/external/getEnterById":
                return one("data", enterprises.get(in.getString("enterId")));
            case "/app/sys/create":
                JSONObject system = JSON.parseObject(in.getString("data"));
                system.put("sysId", UUID.randomUUID().toString());
                system.put("activeCode", UUID.randomUUID().toString().replace("-", ""));
                system.put("openedRes", new JSONArray());
                systems.put(system.getString("activeCode"), system);
                return ok().fluentPut("data", system);
            case "/app/app/listSystem":
                JSONArray list = new JSONArray();
                for (JSONObject s : systems.values()) {
                    if (in.getString("enterId").equals(s.getString("enterId"))) list.add(s);
                }
                return ok().fluentPut("data", list);
            case "/app/app/isValidateActiveCode":
                return systems.containsKey(in.getString("activeCode")) ? ok() : fail("activeCode not issued");
            case "/app/app/openResCallBack":
                JSONObject opened = JSON.parseObject(in.getString("data"));
                JSONObject owner = systems.get(opened.getString("activeCode"));
                if (owner == null) return fail("activeCode not issued");
                owner.getJSONArray("openedRes").add(opened);
                return ok().fluentPut("data", owner);
            default:
                if (path.startsWith("/tenant/openapi/id/")) {
                    JSONObject enterprise = enterprises.get(path.substring("/tenant/openapi/id/".length()));
                    return one("tenant", enterprise == null ? null : new JSONObject(true)
                            .fluentPut("tenantId", enterprise.getString("id")).fluentPut("tenantName", enterprise.getString("name")));
                }
                return null;
        }
    }

    /** 006_yht's HMAC of the path with query and the body (JSON text, or form parameters not in the query). */
    private static String signed(HttpExchange ex, String jsonBody, Map<String, String> form) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> bodyParams = new LinkedHashMap<>(form);
        bodyParams.keySet().removeAll(parse(query).keySet());
        SignProp prop = new SignProp(ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query),
                jsonBody != null ? jsonBody : PostParamsHelper.genParamsStrByMap(bodyParams));
        try {
            boolean ok = new DigestVerifier(ClientCredentialGenerator.loadCredential(CREDENTIAL))
                    .verify(ex.getRequestHeaders().getFirst("sign"), prop);
            return ok ? "sign" : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The AuthSDKClient signature made with the secret key of the developer named by the apikey header. */
    private static String developerSigned(HttpExchange ex) {
        String apikey = ex.getRequestHeaders().getFirst("apikey");
        if (!apikey.equals(PropertyUtil.getPropertyByKeyInPath("apikey", DEVELOPER_CREDENTIAL))) {
            return null;
        }
        String query = ex.getRequestURI().getRawQuery();
        String expected = AuthSDKClient.signature(PropertyUtil.getPropertyByKeyInPath("secretkey", DEVELOPER_CREDENTIAL),
                ex.getRequestMethod(), ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query),
                ex.getRequestHeaders().getFirst("timestamp"));
        return expected.equals(ex.getRequestHeaders().getFirst("signature")) ? "apikey" : null;
    }

    private static boolean same(JSONObject in, JSONObject user, String field) {
        String value = in.getString(field);
        return value != null && !value.isEmpty() && value.equals(user.getString(field));
    }
}
