/*
 * Runs the user-centre SDK calls one after another and prints each raw answer. Later calls need
 * ids read from earlier answers through SDKUtils.gson: adaId from addUsers, enterId from addEnter,
 * groupId from UserGroupCenter.add. The order of the steps therefore matters. If an answer lacks
 * the expected field, the id is null or the nested casts throw.
 */
package example;

import com.galnovex.yht.entity.UserGroup;
import com.galnovex.yht.sdk.EnterpriseCenter;
import com.galnovex.yht.sdk.SDKUtils;
import com.galnovex.yht.sdk.UserCenter;
import com.galnovex.yht.sdk.UserGroupCenter;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * L5: the user-centre SDK (008_yht) against the stand-in user centre. Settings: sdk.properties
 * (user centre URLs, sysid, yht.client.credential.path); every call is signed.
 */
public class UserCenterExample {

    public static void main(String[] args) throws Exception {
        // add users, then find them by id, code and search
        String added = UserCenter.addUsers("dispatch", "{\"users\":["
                + "{\"userCode\":\"ada\",\"userName\":\"Ada Lovelace\",\"userMobile\":\"13800000001\",\"userEmail\":\"ada@example.com\"},"
                + "{\"userCode\":\"alan\",\"userName\":\"Alan Turing\"}]}");
        System.out.println("addUsers: " + added);
        // Gson parses the answer into nested Maps and Lists. The first element of users is taken
        // as ada's, because ada was the first user sent.
        String adaId = (String) ((Map<?, ?>) ((java.util.List<?>) SDKUtils.gson.fromJson(added, Map.class).get("users")).get(0)).get("userId");
        System.out.println("getUserById: " + UserCenter.getUserById(adaId));
        System.out.println("getUserByCode: " + UserCenter.getUserByCode("alan"));
        System.out.println("searchUserByFilter: " + UserCenter.searchUserByFilter("Lovelace"));
        // getUserByPks takes an array of ids; here it holds only ada's.
        System.out.println("getUserByPks: " + UserCenter.getUserByPks(new String[]{adaId}));

        // one call from each group
        System.out.println("token/login createAccessToken: " + UserCenter.createAccessToken("dispatch", "ada", "secret", "dispatch-client"));
        // This call and the next three reuse adaId, so they act on the user added above.
        System.out.println("validation code sendValidateCode: " + UserCenter.sendValidateCode(adaId, "mobile"));
        System.out.println("tags setTag: " + UserCenter.setTag(adaId, "on-call"));
        System.out.println("profiles setProfile: " + UserCenter.setProfile(adaId, "dispatch", "ada-1", "{\"team\":\"ops\"}"));
        System.out.println("app auth checkSysId: " + UserCenter.checkSysId("dispatch"));

        Map<String, String> enterprise = new HashMap<String, String>();
        enterprise.put("name", "Analytical Engines Ltd");
        enterprise.put("contactName", "Ada Lovelace");
        enterprise.put("contactMobile", "13800000001");
        String enterAdded = EnterpriseCenter.addEnter(enterprise);
        System.out.println("EnterpriseCenter.addEnter: " + enterAdded);
        // The enterprise id is read from data.id of the addEnter answer. It is then used for
        // getEnInfo and for the group below.
        String enterId = (String) ((Map<?, ?>) SDKUtils.gson.fromJson(enterAdded, Map.class).get("data")).get("id");
        System.out.println("EnterpriseCenter.getEnInfo: " + EnterpriseCenter.getEnInfo(enterId));

        UserGroup group = new UserGroup();
        group.setGroupName("on-call");
        // Ties the new group to the enterprise just added.
        group.setEnterpriseId(enterId);
        String groupAdded = UserGroupCenter.add(group);
        // The group id is read from data.groupId and is needed before adding ada to the group and
        // listing its users.
        String groupId = (String) ((Map<?, ?>) SDKUtils.gson.fromJson(groupAdded, Map.class).get("data")).get("groupId");
        System.out.println("UserGroupCenter.add: " + groupAdded);
        System.out.println("UserGroupCenter.addUser2Group: " + UserGroupCenter.addUser2Group(groupId, adaId));
        System.out.println("UserGroupCenter.listUser: " + UserGroupCenter.listUser(groupId));

        File avatar = File.createTempFile("avatar", ".png");
        // A four-byte file that starts like a PNG header; the upload sends whatever the path
        // holds.
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        System.out.println("file upload uploadUserAvator: " + UserCenter.uploadUserAvator(adaId, avatar.getPath()));
        // Removed only after the upload call has returned.
        avatar.delete();
    }
}
