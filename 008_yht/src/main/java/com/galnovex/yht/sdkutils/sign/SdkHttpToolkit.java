/*
 * Uploads local files as multipart POST requests. It builds the multipart body from one or several
 * file paths and copies the caller's headers onto the request. The request is run through
 * HttpTookit.doPost, whose result is returned. A blank URL or any exception gives null, and
 * exceptions are logged first.
 */
package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.sdkutils.HttpTookit;
import com.galnovex.yht.sdkutils.StringUtils;

import java.io.File;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description SDK内部工具类
 */
public class SdkHttpToolkit {
    private static Logger logger = LoggerFactory.getLogger(SdkHttpToolkit.class);

    /**
     * 文件上传post请求
     */
    public static String doPostFile(String url, Map<String, String> params, Map<String, String> headers, String filepath) {
        // Convenience overload fixing the charset to "UTF-8".
        return doPostFile(url, params, headers, filepath, "UTF-8");
    }

    /**
     * 多文件上传post请求
     */
    public static String doPostFiles(String url, Map<String, String> params, Map<String, String> headers,
                                    Map<String, String> filepaths) {
        return doPostFiles(url, params, headers, filepaths, "UTF-8");
    }

    public static String doPostFile(String url, Map<String, String> params, Map<String, String> headers, String filepath, String charset) {
        // A blank URL returns null without building a request, the same value returned after any
        // failure.
        if (StringUtils.isBlank(url)) {
            return null;
        }
        try {
            // The file at filepath is sent as one multipart part named "file".
            FileBody bin = new FileBody(new File(filepath));
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.addPart("file", bin);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(builder.build());
            // Headers are optional; null or empty adds none.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpPost.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return HttpTookit.doPost(httpPost);
        } catch (Exception e) {
            // Every exception, such as from building the request or from HttpTookit.doPost, is
            // logged and swallowed, so the method falls through to return null.
            logger.error("Exception e " + e.getMessage(), e);
        }
        return null;
    }

    public static String doPostFiles(String url, Map<String, String> params, Map<String, String> headers,
                                    Map<String, String> filepaths, String charset) {
        if(StringUtils.isBlank(url)){
            return null;
        }
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // Each map key becomes a part name and its value the path of the file sent under it,
            // e.g. {"front": "/tmp/a.png"} gives a part "front".
            for (String key : filepaths.keySet()) {
                FileBody bin = new FileBody(new File(filepaths.get(key)));
                builder.addPart(key, bin);
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(builder.build());
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpPost.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return HttpTookit.doPost(httpPost);
        } catch (Exception e) {
            logger.error("Exception e " + e.getMessage(), e);
        }
        return null;
    }
}
