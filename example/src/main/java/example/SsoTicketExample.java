package example;

import com.galnovex.yht.web.cas.util.CasClientUtils;

/**
 * L4, 005_yht single-sign-on client: a service ticket from the sign-in server without its login page.
 * CasClientUtils.getTicket signs its REST ticket calls with the credential named in sdk.properties
 * (yht.client.credential.path). The ticket signs in to the SSO example web app (mvn -q -f example jetty:run)
 * once: open the printed URL. Argument: the REST tickets URL (default: the stand-in's on port 8090).
 */
public class SsoTicketExample {

    public static void main(String[] args) {
        String server = args.length > 0 ? args[0] : "http://127.0.0.1:8090/cas/v1/tickets";
        // The ticket is issued for this service URL, so the printed sign-in link uses the same
        // one.
        String service = "http://127.0.0.1:8091/sso/user";
        // The ticket can be used once, so each run of this example gives one sign-in.
        String ticket = CasClientUtils.getTicket(server, "alice", "secret", service);
        System.out.println("service ticket: " + ticket);
        System.out.println("sign in with it: " + service + "?ticket=" + ticket);
    }
}
