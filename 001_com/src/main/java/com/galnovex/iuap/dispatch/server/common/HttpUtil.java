/*
 * Reads a request body stream to its end and returns it as UTF-8 text.
 */
package com.galnovex.iuap.dispatch.server.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

public class HttpUtil {

    /** The whole request body as UTF-8 text. */
    public static String receive(InputStream in) throws IOException {
        // This blocks until the stream ends, and bytes that are not valid UTF-8 decode to
        // replacement characters.
        return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
    }
}
