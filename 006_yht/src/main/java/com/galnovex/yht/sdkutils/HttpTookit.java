/*
 * Sends GET, form or JSON POST, and DELETE requests through one shared HttpClient with fixed
 * timeouts. Each public method builds its request, adds the non-null headers and, for forms,
 * encodes the non-null params as UTF-8 pairs. Every request ends in execute or doGetStream, which
 * read the whole body and close the response. A blank URL or an IOException gives null, the same
 * as a response without a body, so callers cannot tell these cases apart.
 */
package com.galnovex.yht.sdkutils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP calls of the SDKs, done by Apache HttpClient. Each call answers the response body as text
 * (or bytes), whatever the status; a failed call is logged and answers null. Headers with a null
 * value are not sent.
 */
public class HttpTookit {
	private static Logger logger = LoggerFactory.getLogger(HttpTookit.class);
	private static final String CHARSET = "UTF-8";
	/**
	 * Allows 15 seconds to connect and 60 seconds of socket inactivity while reading.
	 */
	private static final RequestConfig CONFIG = RequestConfig.custom().setConnectTimeout(15000)
			.setSocketTimeout(60000).build();
	/**
	 * A single client is reused by every call from all threads.
	 */
	private static final CloseableHttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(CONFIG)
			.build();

	/** GET; params, when given, are added to the query string. */
	public static String doGet(String url, Map<String, String> params, Map<String, String> headers) {
		byte[] body = doGetStream(url, params, headers, CHARSET);
		// The body is always decoded as UTF-8, whatever the server declares.
		return body == null ? null : new String(body, java.nio.charset.Charset.forName(CHARSET));
	}

	public static byte[] doGetStream(String url, Map<String, String> params, Map<String, String> headers,
			String charset) {
		if (StringUtils.isBlank(url)) {
			return null;
		}
		if (params != null && !params.isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(toPairs(params), charset);
		}
		HttpGet httpGet = new HttpGet(url);
		addHeaders(httpGet, headers);
		// Try-with-resources closes the response after the body is read into memory.
		try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
			HttpEntity entity = response.getEntity();
			// The status code is not checked, so an error page comes back as an ordinary body.
			return entity == null ? null : EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/** POST of params as a form body. */
	public static String doPost(String url, Map<String, String> params, Map<String, String> headers) {
		if (StringUtils.isBlank(url)) {
			return null;
		}
		HttpPost httpPost = new HttpPost(url);
		addHeaders(httpPost, headers);
		if (params != null && !params.isEmpty()) {
			// Without params, the POST goes out with no body.
			httpPost.setEntity(new UrlEncodedFormEntity(toPairs(params), java.nio.charset.Charset.forName(CHARSET)));
		}
		return doPost(httpPost);
	}

	/** POST of a JSON body. */
	public static String doPostWithJson(String url, String json, Map<String, String> headers) {
		if (StringUtils.isBlank(url)) {
			return null;
		}
		HttpPost httpPost = new HttpPost(url);
		addHeaders(httpPost, headers);
		// A null json sends a POST with no body.
		if (json != null) {
			httpPost.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		}
		return doPost(httpPost);
	}

	/**
	 * DELETE; params, when given, go as a form body, the same way doPost sends them, so a signature
	 * covers them alike.
	 */
	public static String doDelete(String url, Map<String, String> params, Map<String, String> headers) {
		if (StringUtils.isBlank(url)) {
			return null;
		}
		// An anonymous entity-enclosing request reports DELETE as its method, so a DELETE can
		// carry a form body.
		HttpEntityEnclosingRequestBase httpDelete = new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return "DELETE";
			}
		};
		// URI.create throws IllegalArgumentException for a malformed URL, and the IOException
		// catch does not handle it.
		httpDelete.setURI(java.net.URI.create(url));
		addHeaders(httpDelete, headers);
		if (params != null && !params.isEmpty()) {
			httpDelete.setEntity(new UrlEncodedFormEntity(toPairs(params), java.nio.charset.Charset.forName(CHARSET)));
		}
		return execute(httpDelete);
	}

	/** Sends a prepared POST. */
	public static String doPost(HttpPost httpPost) {
		return execute(httpPost);
	}

	private static String execute(HttpRequestBase request) {
		try (CloseableHttpResponse response = httpClient.execute(request)) {
			HttpEntity entity = response.getEntity();
			// The body is read as UTF-8 text before the response is closed.
			return entity == null ? null : EntityUtils.toString(entity, CHARSET);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	private static void addHeaders(HttpRequestBase request, Map<String, String> headers) {
		if (headers == null) {
			return;
		}
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			if (entry.getValue() != null) {
				// addHeader appends, so a header already on the request stays and this one is
				// added beside it.
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	private static List<NameValuePair> toPairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(params.size());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are dropped, so such a parameter is not sent at all.
			if (entry.getValue() != null) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return pairs;
	}
}
