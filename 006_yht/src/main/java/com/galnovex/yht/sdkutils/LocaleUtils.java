/*
 * Reads the current locale by reflection on InvocationInfoProxy.getLocale, giving null when the
 * class is absent, the call fails or it returns nothing.
 */
package com.galnovex.yht.sdkutils;

import java.lang.reflect.Method;

public class LocaleUtils {

	/**
	 * The static handle is set only here, so getLocale returns null until some instance has been
	 * constructed.
	 */
	public LocaleUtils() {
		Class<?> threadClazz;
		try {
			threadClazz = Class.forName("com.galnovex.iuap.context.InvocationInfoProxy");
	         getLocaleMethod = threadClazz.getDeclaredMethod("getLocale");
		} catch (Exception e) {
		}
	}
	private static Method getLocaleMethod = null;
	public static String getLocale() {
		if(getLocaleMethod==null) {
			return null;
		}
		try {
			Object obj = getLocaleMethod.invoke(null);
			if(obj==null) {
				return null;
			}
			return (String)  obj;
		} catch (Exception e) {
			return null;
		}
        
	}

}
