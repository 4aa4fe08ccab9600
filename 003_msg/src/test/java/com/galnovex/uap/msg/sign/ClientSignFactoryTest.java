/*
 * Checks that ClientSignFactory.getSigner refuses bad outer settings. Before each test the
 * temporary folder is put on a URLClassLoader set as the thread's context class loader, so an
 * sdk.properties written there can be found as a resource; the old loader is restored afterwards.
 */
package com.galnovex.uap.msg.sign;

import com.galnovex.yht.security.rest.exception.YHTSecurityException;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientSignFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ClassLoader loader;

    @Before
    public void outerSettings() throws Exception {
        loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() }, loader));
    }

    @After
    public void restore() {
        Thread.currentThread().setContextClassLoader(loader);
    }

    private void settings(String... keyValues) throws Exception {
        Properties p = new Properties();
        // Arguments are read as key, value pairs; the file is rewritten whole on each call.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "sdk.properties"))) {
            p.store(out, null);
        }
    }

    @Test(expected = YHTSecurityException.class)
    public void anAlgorithmOtherThanHmacOrRsaIsRefused() throws Exception {
        // The algorithm given in lower case as hmac must make getSigner throw
        // YHTSecurityException.
        settings("client.credential.path", "credential.properties", "UAP.AUTH.ALG", "hmac");
        ClientSignFactory.getSigner(null);
    }

    @Test(expected = YHTSecurityException.class)
    public void noCredentialPathIsRefused() throws Exception {
        // An empty credential path under the msg prefix must be refused when the signer for "msg"
        // is asked for.
        settings("msg.client.credential.path", "");
        ClientSignFactory.getSigner("msg");
    }
}
