/*
 * STAND-IN, not the platform's own class: the platform's per-call invocation info (system id, tenant id,
 * user id), kept per thread. Only the members the dispatch server calls.
 */
package com.galnovex.iuap.generic.adapter;

public class InvocationInfoProxyAdapter {

    private static final ThreadLocal<String> SYSID = new ThreadLocal<String>();
    private static final ThreadLocal<String> TENANTID = new ThreadLocal<String>();
    private static final ThreadLocal<String> USERID = new ThreadLocal<String>();

    public static String getSysid() {
        return SYSID.get();
    }

    public static void setSysid(String sysid) {
        SYSID.set(sysid);
    }

    public static String getTenantid() {
        return TENANTID.get();
    }

    public static void setTenantid(String tenantid) {
        TENANTID.set(tenantid);
    }

    public static String getUserid() {
        return USERID.get();
    }
}
