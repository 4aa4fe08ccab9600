package example;

import com.galnovex.yht.ex.sdk.AppCenter;
import com.galnovex.yht.ex.sdk.EnterpriseAccountCenter;
import com.galnovex.yht.ex.sdk.EnterpriseCenter;
import com.galnovex.yht.ex.sdk.SDKUtils;
import com.galnovex.yht.ex.sdk.UserCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * L6: the open SDK (007_ex) against the stand-in open platform, one call of each centre. Settings:
 * opensdk.properties. Run without arguments the calls are signed with the HMAC credential (sign header);
 * with the argument "apikey" the credential holds a developer apikey, and UserCenter and AppCenter sign
 * through the developer sign-in client instead. Each answer names how the stand-in saw it signed.
 */
public class OpenSdkExample {

    public static void main(String[] args) {
        // This is set before any SDK class is touched, so that the settings come from
        // opensdk.properties.
        System.setProperty("YHT_SDK_FILEPATH", "opensdk.properties");
        if (args.length > 0 && "apikey".equals(args[0])) {
            // This swaps the credential for one holding a developer apikey. The other calls keep
            // the HMAC credential.
            System.setProperty("yht.client.credential.path", "standin/openplatform-developer-credential.properties");
        }

        Map<String, String> user = new HashMap<String, String>();
        user.put("userName", "Grace Hopper");
        user.put("userMobile", "13800000003");
        System.out.println("UserCenter.addThirdPartUser: " + UserCenter.addThirdPartUser(user));

        Map<String, String> enterprise = new HashMap<String, String>();
        enterprise.put("name", "Compilers Ltd");
        enterprise.put("contactName", "Grace Hopper");
        enterprise.put("contactMobile", "13800000003");
        String created = EnterpriseCenter.create(enterprise);
        System.out.println("EnterpriseCenter.create: " + created);
        // Gson reads the answer as nested maps. If the create failed and data is absent, this line
        // throws NullPointerException.
        String enterId = (String) ((Map<?, ?>) SDKUtils.gson.fromJson(created, Map.class).get("data")).get("id");

        System.out.println("EnterpriseAccountCenter.getEnterpriseAccountById: "
                + EnterpriseAccountCenter.getEnterpriseAccountById(enterId));

        // enterId is put into the JSON text as it is, so it must not contain a quote.
        String system = AppCenter.createServiceProvider("{\"enterId\":\"" + enterId + "\",\"name\":\"scheduler\"}");
        System.out.println("AppCenter.createServiceProvider: " + system);
        // The activeCode of the service provider just created is what gets checked next.
        String activeCode = (String) ((Map<?, ?>) SDKUtils.gson.fromJson(system, Map.class).get("data")).get("activeCode");
        System.out.println("AppCenter.checkActiveCode: " + AppCenter.checkActiveCode(activeCode));
    }
}
