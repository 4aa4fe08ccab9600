/*
 * STAND-IN, not the platform's own class: the platform's per-call invocation info, here only the locale
 * of the current call, kept per thread. Only the members the SDKs call.
 */
package com.galnovex.iuap.context;

public class InvocationInfoProxy {

    private static final ThreadLocal<String> LOCALE = new ThreadLocal<String>();

    public static String getLocale() {
        return LOCALE.get();
    }
}
