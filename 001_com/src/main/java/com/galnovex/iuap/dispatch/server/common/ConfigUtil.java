/*
 * Loads dispatch-server.properties from the classpath once, during class initialization, and
 * answers key lookups. For the socket port and the socket-server start flag it falls back to
 * built-in defaults when the value is blank.
 */
package com.galnovex.iuap.dispatch.server.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigUtil {

    private static Logger logger = LoggerFactory.getLogger(ConfigUtil.class);

    private static Properties prop = null;
    private static Map<String,String> defaultMap = new HashMap<String,String>();
   static {
        // Both fields are filled here at class load, before any call to getProperties can read
        // them.
        prop = getConfig();
       defaultMap = getDefaultMap();
   }
    private static Map<String,String> getDefaultMap(){
       Map<String,String> defaultValMap = new HashMap<String,String>();
       defaultValMap.put(Contants.SERVER_SOCKET_PORT,"9000");
       defaultValMap.put(Contants.SOCKET_SERVER_START_FLAG,"N");
       return defaultValMap;
   }
    public static String getProperties(String key) {
        String value = prop.getProperty(key);
        // Blank covers null, empty and whitespace-only values. For example, an unset
        // dispatch.socket.port returns 9000, while a blank key with no default returns null.
        if(StringUtils.isBlank(value)){
            return defaultMap.get(key);
        }
        return value;
    }


    private static Properties getConfig() {
        if (prop == null) {
            synchronized (ConfigUtil.class) {
                if (prop == null) {
                    prop = new Properties();
                    try {
                        prop.load(ConfigUtil.class.getResourceAsStream("/dispatch-server.properties"));
                    } catch (Exception e) {
                        // A missing or unreadable file is only logged, which leaves prop empty, so
                        // every lookup falls through to the default map.
                        logger.error("load dispatch-server.properties error", e);
                    }
                }
            }
        }
        return prop;
    }


}
