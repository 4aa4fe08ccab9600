/*
 * STAND-IN for the developer sign-in client's response holder (see AuthSDKClient), not the real one:
 * the body of one sent request.
 */
package com.galnovex.cloud.auth.sdk.client.utils.http;

public class HttpResult {

    private final String responseString;

    public HttpResult(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }
}
