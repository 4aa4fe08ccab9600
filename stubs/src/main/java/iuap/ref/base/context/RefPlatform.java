/*
 * STAND-IN, not the reference platform's own class: holds the base address that registered reference
 * URLs are relative to; "-1" means not set yet.
 */
package iuap.ref.base.context;

public class RefPlatform {

    private static volatile String baseHome = "-1";

    public static String getBaseHome() {
        return baseHome;
    }

    public static void setBaseHome(String home) {
        baseHome = home;
    }
}
