/*
 * Lazily creates one process-wide ISessionStore from client properties and returns it to all
 * callers. The class name comes from the sessionStoreClass property, else from sessionStoreType
 * looked up in a name-to-class table, else MemorySessionStore. The class is instantiated by
 * reflection through its public no-arg constructor. It is then given the sysid property, or
 * "default" when that property is blank.
 */
package com.galnovex.yht.sdk;

import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionStoreFactory {
	
	private static volatile ISessionStore sessionStore = null;
	private static Logger logger =LoggerFactory.getLogger(SessionStoreFactory.class);
	private static final String SESSIONSTORECLASS="sessionStoreClass";
	private static final String SESSIONSTORETYPE ="sessionStoreType";
	private static final String SYSID="sysid";
	private static final String SESSIONSTORETYPE_MEMORY="memory";
	private static final String SESSIONSTORETYPE_REDIS ="redis";
	private static final String SESSIONSTORETYPE_REMOTEREDIS="remoteRedis";
	/**
	 * Only "memory" is registered, so any other sessionStoreType value, such as "redis", maps to
	 * null and falls through to the MemorySessionStore default.
	 */
	private static Map<String,String> sessionStoreClassMap = new HashMap<String,String>();
	
	
	static {
		sessionStoreClassMap.put(SESSIONSTORETYPE_MEMORY, MemorySessionStore.class.getName());
	}
	
	public static ISessionStore getSessionStore() {
		// Double-checked locking on the volatile field; if initSessionStore throws, the field
		// stays null and the next call tries again.
		if(sessionStore == null) {
			synchronized(SessionStoreFactory.class) {
				if(sessionStore == null) {
					initSessionStore();
				}
			}
		}
		return sessionStore;
	}


    private static void initSessionStore() {
    	String  sessionStoreClass = YhtClientPropertyUtil.getPropertyByKey(SESSIONSTORECLASS);
    	if(StringUtils.isEmpty(sessionStoreClass)){
    		String sessionStoreType = YhtClientPropertyUtil.getPropertyByKey(SESSIONSTORETYPE);
    		if(StringUtils.isNotEmpty(sessionStoreType)){
    			sessionStoreClass = sessionStoreClassMap.get(sessionStoreType);
    		}
    	}
    	if(StringUtils.isEmpty(sessionStoreClass)) {
    		logger.warn("警告:SessionStore配置错误,系统将默认使用远程Redis存储CAS会话");
    		sessionStoreClass = MemorySessionStore.class.getName();
    	} 
    	try {
    		logger.warn("Session Store use class: "+sessionStoreClass);
			ISessionStore store = (ISessionStore) Class.forName(sessionStoreClass).newInstance();
			String sysId = YhtClientPropertyUtil.getPropertyByKey(SYSID);
			if(StringUtils.isBlank(sysId)) {
				sysId = "default";
			}
			store.setSysId(sysId);
			// Assigned only after setSysId, so no caller can obtain a store whose sysId is unset.
			sessionStore = store;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new CasClientRuntimeException("SessionStore初始化失败： ",e);
		}
    }

}
