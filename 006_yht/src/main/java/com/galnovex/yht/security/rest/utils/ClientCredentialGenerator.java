/*
 * Loads application credentials from a properties file and caches each parsed Properties in a
 * static map keyed by the given path, so later calls for that path reuse it. loadCredential calls
 * loadFiles on a cache miss, then builds a Credential from the appId, key and expiredTs entries.
 * loadFiles uses double-checked locking on the class and tries a filesystem path first, then a
 * context class loader resource.
 */
package com.galnovex.yht.security.rest.utils;

import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对消息进行签名的密钥文件生成类
 * 
 */
public class ClientCredentialGenerator {
    private static final Logger logger = LoggerFactory.getLogger(ClientCredentialGenerator.class);
    /**
     * Keys are the path strings exactly as passed, so two spellings of one file are cached
     * separately; entries are never removed, so edits to a file after its first load are not
     * picked up.
     */
    private static Map<String, Properties> propertiesMap = new ConcurrentHashMap<String, Properties>();

    /**
     * 通过指定properties文件名称动态载入对应的密钥文件
     * 
     * @param filepath 文件路径或类路径资源名
     * @return 应用密钥信息
     */
    public static Credential loadCredential(String filepath) throws YHTSecurityException {
        try {
            // The map is read here outside any lock; loadFiles rechecks inside the lock so a file is
            // parsed at most once per path.
            if (!propertiesMap.containsKey(filepath)) {
                loadFiles(filepath);
            }

            Properties properties = propertiesMap.get(filepath);
            // A property missing from the file is passed to Credential as null.
            return new Credential(properties.getProperty("appId"), properties.getProperty("key"), properties.getProperty("expiredTs"));
        } catch (IOException e) {
            logger.error("???????" + filepath + "???!", e);
            throw new YHTSecurityException("???????" + filepath + "???!");
        }
    }
    
    private static void loadFiles(String filepath) throws IOException {
        if (!propertiesMap.containsKey(filepath)) {
            synchronized (ClientCredentialGenerator.class) {
                // Rechecked under the lock because another thread may have loaded this path
                // between the unlocked check and acquiring the lock.
                if (!propertiesMap.containsKey(filepath)) {
                    InputStream in = null;
                    try {
                        File file = new File(filepath);
                        if (file.exists()) {
                            in = new FileInputStream(file);
                        } else {
                            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(filepath);
                        }
                        // Neither a file nor a classpath resource was found; nothing is cached, so
                        // the next call for this path tries again.
                        if (in == null) {
                            throw new FileNotFoundException(filepath);
                        }
                        Properties properties = new Properties();
                        properties.load(in);
                        // Stored only after a complete load, so a file that fails to parse is
                        // never cached.
                        propertiesMap.put(filepath, properties);
                    } catch (IOException e) {
                        logger.error("Fail to load application.properties", e);
                        throw e;
                    } finally {
                        if (in != null) {
                            // Closed in finally so the stream is released on success and on
                            // failure.
                            in.close();
                        }
                    }
                }
            }
        }
    }

}
