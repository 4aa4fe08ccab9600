/*
 * STAND-IN for the user centre and its sign-in server (another system, not this project): the
 * signed user, enterprise and user-group services that 008_yht's UserCenter, EnterpriseCenter and
 * UserGroupCenter call, under /usercentre on the loopback stand-in server (the sign-in server under
 * /usercentre/cas, the enterprise services under /usercentre/enterprise). It checks the "sign"
 * header with 006_yht's HMAC verifier against the stand-in credential in
 * standin/usercentre-credential.properties, keeps the users, groups and enterprises it is sent and
 * answers user, enterprise and group queries from them; every other call gets a plain success.
 */
package standin;

import static standin.StandInServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserCentre {

    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private static final Map<String, JSONObject> enterprises = new LinkedHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/usercentre/", UserCentre::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring("/usercentre".length());
        String body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        boolean json = type.contains("json");
        boolean multipart = type.contains("multipart");
        Map<String, String> form = json || multipart ? new LinkedHashMap<>() : parse(body);
        if (!signed(ex, json ? body : null, form)) {
            reply(ex, 401, fail("sign check failed"));
            return;
        }
        JSONObject in = json && body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject(new LinkedHashMap<>(form));
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        query.remove("ts"); // the signing time stamp, not data
        in.putAll(query);
        JSONObject answer;
        synchronized (users) {
            if (path.startsWith("/enterprise/")) {
                answer = enterprise(path.substring("/enterprise".length()), in);
            } else if (path.startsWith("/usergroup/")) {
                answer = group(path, in);
            } else if (path.startsWith("/user/")) {
                answer = user(ex.getRequestMethod(), path, in);
            } else {
                answer = null;
            }
        }
        reply(ex, 200, answer != null ? answer : ok());
    }

    /**
     * The sign header must be 006_yht's HMAC of the path with query string and the body: the JSON
     * text, or the form parameters not in the query string (none for a file upload).
     */
    private static boolean signed(HttpExchange ex, String jsonBody, Map<String, String> form) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> bodyParams = new LinkedHashMap<>(form);
        bodyParams.keySet().removeAll(parse(query).keySet());
        SignProp prop = new SignProp(ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query),
                jsonBody != null ? jsonBody : PostParamsHelper.genParamsStrByMap(bodyParams));
        try {
            Credential credential = ClientCredentialGenerator.loadCredential("standin/usercentre-credential.properties");
            return new DigestVerifier(credential).verify(ex.getRequestHeaders().getFirst("sign"), prop);
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject user(String method, String path, JSONObject in) {
        if (path.equals("/user/user") && method.equals("GET")) {
            return one("user", users.get(in.getString("userId")));
        }
        if (path.equals("/user/user")) {
            return ok().fluentPut("user", addUser(in));
        }
        if (path.equals("/user/users") || path.equals("/user/simpleusers") || path.equals("/user/quickAddUsers")) {
            JSONArray added = new JSONArray();
            for (Object u : in.getJSONArray("users")) {
                JSONObject user = (JSONObject) u;
                user.putIfAbsent("sysId", in.getString(in.containsKey("sysid") ? "sysid" : "sysId"));
                added.add(addUser(user));
            }
            return ok().fluentPut("users", added);
        }
        if (path.startsWith("/user/code/")) {
            JSONObject user = byCode(path.substring("/user/code/".length()));
            return user == null ? fail("user not found") : ok().fluentPutAll(user);
        }
        if (path.startsWith("/user/usercode/")) {
            return one("user", byCode(path.substring("/user/usercode/".length())));
        }
        if (path.equals("/user/getusersbypks") || path.equals("/user/getusersbycodes")) {
            boolean byPk = path.endsWith("pks");
            JSONArray found = new JSONArray();
            for (Object key : in.getJSONArray(byPk ? "pks" : "codes")) {
                JSONObject user = key == null ? null : byPk ? users.get(key.toString()) : byCode(key.toString());
                if (user != null) found.add(user);
            }
            return ok().fluentPut("users", found);
        }
        if (path.startsWith("/user/systemid/")) {
            String sysid = path.substring("/user/systemid/".length()).replace("/", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : users.values()) {
                if (sysid.equals(user.getString("sysId")) && matches(user, in.getString("filter"))) found.add(user);
            }
            return page(found, in);
        }
        if (path.equals("/user/userspage")) {
            boolean inPks = !"false".equals(in.getString("in"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : users.values()) {
                if (in.getJSONArray("pks").contains(user.getString("userId")) == inPks && matches(user, in.getString("userName"))) found.add(user);
            }
            return page(found, in);
        }
        if (path.equals("/user/searchusersbyfilter") || path.equals("/user/searchusersbyname")) {
            String text = in.getString(path.endsWith("filter") ? "filter" : "name");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : users.values()) {
                if (matches(user, text)) found.add(user);
            }
            return page(found, in);
        }
        return null;
    }

    private static JSONObject group(String path, JSONObject in) {
        String groupId = in.getString("groupId");
        JSONObject group = groupId == null ? null : groups.get(groupId);
        switch (path) {
            case "/usergroup/add":
                in.putIfAbsent("groupId", UUID.randomUUID().toString());
                in.put("userIds", new JSONArray());
                groups.put(in.getString("groupId"), in);
                return ok().fluentPut("data", in);
            case "/usergroup/update":
                if (group == null) return fail("group not found");
                in.remove("userIds");
                group.putAll(in);
                return ok().fluentPut("data", group);
            case "/usergroup/delete":
                return groups.remove(groupId) == null ? fail("group not found") : ok();
            case "/usergroup/get":
                return one("data", group);
            case "/usergroup/listusergroup":
                JSONArray list = new JSONArray();
                for (JSONObject g : groups.values()) {
                    if (in.getString("enterpriseId").isEmpty() || in.getString("enterpriseId").equals(g.getString("enterpriseId"))) list.add(g);
                }
                return ok().fluentPut("data", list);
            case "/usergroup/adduser2group":
                if (group == null || !users.containsKey(in.getString("userId"))) return fail("group or user not found");
                if (!group.getJSONArray("userIds").contains(in.getString("userId"))) group.getJSONArray("userIds").add(in.getString("userId"));
                return ok();
            case "/usergroup/removeuser":
                return group != null && group.getJSONArray("userIds").remove(in.getString("userId")) ? ok() : fail("user not in group");
            case "/usergroup/findbyuserid":
                JSONArray mine = new JSONArray();
                for (JSONObject g : groups.values()) {
                    if (g.getJSONArray("userIds").contains(in.getString("userId"))) mine.add(g);
                }
                return ok().fluentPut("data", mine);
            case "/usergroup/listuser":
            case "/usergroup/searchuser":
                if (group == null) return fail("group not found");
                List<JSONObject> members = new ArrayList<>();
                for (Object id : group.getJSONArray("userIds")) {
                    JSONObject user = users.get(id.toString());
                    if (user != null && matches(user, in.getString("userName"))) members.add(user);
                }
                in.putIfAbsent("ps", in.get("pageSize"));
                in.putIfAbsent("pn", in.get("pageNumber"));
                return page(members, in);
            default:
                return null;
        }
    }

    private static JSONObject enterprise(String path, JSONObject in) {
        if (path.equals("/add")) {
            in.put("id", UUID.randomUUID().toString());
            enterprises.put(in.getString("id"), in);
            return ok().fluentPut("data", in);
        }
        if (path.startsWith("/getbyenid/")) {
            return one("data", enterprises.get(path.substring("/getbyenid/".length())));
        }
        if (path.equals("/searchenterbyname")) {
            JSONArray found = new JSONArray();
            for (JSONObject e : enterprises.values()) {
                if (e.getString("name").contains(in.getString("enterName"))) found.add(e);
            }
            return ok().fluentPut("data", found);
        }
        return null;
    }

    private static JSONObject addUser(JSONObject user) {
        user.putIfAbsent("userId", UUID.randomUUID().toString());
        users.put(user.getString("userId"), user);
        return user;
    }

    private static JSONObject byCode(String code) {
        for (JSONObject user : users.values()) {
            if (code.equals(user.getString("userCode"))) return user;
        }
        return null;
    }

    /** A blank text matches every user; else name, code, mobile or email must contain it. */
    private static boolean matches(JSONObject user, String text) {
        if (text == null || text.trim().isEmpty()) return true;
        String unescaped = text.replace("\\_", "_");
        for (String field : new String[]{"userName", "userCode", "userMobile", "userEmail"}) {
            String value = user.getString(field);
            if (value != null && value.contains(unescaped)) return true;
        }
        return false;
    }

    /** The page shape the SDK reads: {"users":{"content":[...],"totalElements":n,...}}, pn from 1. */
    private static JSONObject page(List<JSONObject> all, JSONObject in) {
        int ps = in.getString("ps") == null || in.getString("ps").isEmpty() ? 20 : in.getIntValue("ps");
        int pn = in.getString("pn") == null || in.getString("pn").isEmpty() ? 1 : in.getIntValue("pn");
        int from = Math.min(all.size(), (pn - 1) * ps);
        JSONObject page = new JSONObject(true);
        page.put("content", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + ps)))));
        page.put("totalElements", all.size());
        page.put("totalPages", (all.size() + ps - 1) / ps);
        page.put("number", pn);
        page.put("size", ps);
        return ok().fluentPut("users", page);
    }
}
