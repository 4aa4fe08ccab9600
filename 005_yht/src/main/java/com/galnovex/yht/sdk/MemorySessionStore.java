/*
 * Keeps all session data in one static HashMap shared by every instance in the JVM, so the
 * contents are lost on restart. Top-level entries map each sid to its own attribute map, and the
 * token seed is stored directly under "token_seed". The get, put and remove methods synchronize on
 * the class object.
 */
package com.galnovex.yht.sdk;

import com.galnovex.yht.sdkutils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MemorySessionStore extends AbstractSessionStore {
	
	public static final String TOKEN_SEED = "token_seed" ;
	
	private static Map<String, Object> sessionMap = new HashMap<String,Object>();
	
	@Override
	public String findSeed() {
		// Double-checked: the unlocked read handles the common case, and the second read under the
		// lock lets only one thread generate and store the seed.
		String seed = (String)sessionMap.get(TOKEN_SEED);
		if(StringUtils.isBlank(seed)) {
			synchronized (MemorySessionStore.class) {
				seed = (String)sessionMap.get(TOKEN_SEED);
				if(StringUtils.isBlank(seed)) {
					seed = generateSeed();
					sessionMap.put(TOKEN_SEED, seed);
				}
			}
		}
        return seed;
    }

	@Override
	public <T extends Serializable> T getSessionCacheAttribute(String sid,String key) {
		T attrValue = null;
		synchronized (MemorySessionStore.class) {
			// Unchecked cast: a stored value of another type shows up as a ClassCastException
			// where the caller assigns the result.
			Map<String,T> sessionAttrMap = (Map<String, T>) sessionMap.get(sid);
			if(sessionAttrMap != null) {
				attrValue = sessionAttrMap.get(key);
			}
		}
		return attrValue;
	}

	@Override
	public <T extends Serializable> void putSessionCacheAttribute(String sid, String key,T value) {
		synchronized (MemorySessionStore.class) {
			Map<String,T> sessionAttrMap = (Map<String, T>) sessionMap.get(sid);
			// Per-sid maps are created on first write; reads and removes on an unknown sid do
			// nothing.
			if(sessionAttrMap == null) {
				sessionAttrMap = new HashMap<String,T>();
				sessionMap.put(sid, sessionAttrMap);
			}
			sessionAttrMap.put(key, value);
		}
	}

	@Override
	public void removeSessionCacheAttribute(String sid,String key) {
		synchronized (MemorySessionStore.class) {
			Map<String,Object> sessionAttrMap = (Map<String,Object> ) sessionMap.get(sid);
			if(sessionAttrMap != null) {
				sessionAttrMap.remove(key);
			}
		}
		
	}


}
