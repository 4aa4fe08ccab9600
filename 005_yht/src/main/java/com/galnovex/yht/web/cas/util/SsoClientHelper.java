package com.galnovex.yht.web.cas.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.util.CommonUtils;

/**
 * Service URL for the sign-in server, as the filters of this client build it.
 */
public class SsoClientHelper {

	/**
	 * The given service wins; otherwise the URL is built from the server name (several names separated by
	 * spaces are matched against the request host) and the request, without the ticket parameter.
	 */
	public static String constructServiceUrl(final HttpServletRequest request, final HttpServletResponse response,
			final String service, final String serverName, final String artifactParameterName, final boolean encode) {
		// With encode true the URL also passes through response.encodeURL, which may add a session
		// id.
		return CommonUtils.constructServiceUrl(request, response, service, serverName, artifactParameterName, encode);
	}
}
