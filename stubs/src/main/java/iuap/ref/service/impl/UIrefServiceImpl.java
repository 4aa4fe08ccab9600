/*
 * STAND-IN for the reference registry, another system (not the real one): the references registered
 * with it are read from the settings file uiref-registry.properties on the server's class path, one
 * line per reference, code=URL, the URL relative to the server's reference home and ending with "/".
 */
package iuap.ref.service.impl;

import iuap.ref.entity.UIrefEntity;
import iuap.ref.service.inf.IUIrefService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UIrefServiceImpl implements IUIrefService {

    public static final String REGISTRY_FILE = "/uiref-registry.properties";

    private final Properties refs = new Properties();

    public UIrefServiceImpl() throws IOException {
        InputStream in = UIrefServiceImpl.class.getResourceAsStream(REGISTRY_FILE);
        if (in == null) {
            throw new IOException(REGISTRY_FILE + " not found on the class path");
        }
        try {
            refs.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    @Override
    public UIrefEntity queryRefModelByCode(String refCode) {
        String refurl = refCode == null ? null : refs.getProperty(refCode);
        if (refurl == null) {
            return null;
        }
        UIrefEntity entity = new UIrefEntity();
        entity.setRefurl(refurl.trim());
        return entity;
    }
}
