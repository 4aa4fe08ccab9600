package com.galnovex.yht.security.rest.common;

/**
 * What a request's signature covers: its path with query string (as sent, for example
 * "/user/get?id=1&ts=1700000000000") followed by its body parameters (the string from
 * PostParamsHelper, or the JSON body). Signers and verifiers sign the UTF-8 bytes of toString().
 */
public class SignProp {

	private String url;
	private String postParams;

	public SignProp(String url, String postParams) {
		this.url = url;
		this.postParams = postParams;
	}

	@Override
	public String toString() {
		// A null part counts as empty, so SignProp(url, null) and SignProp(url, "") sign the same
		// bytes.
		return (url == null ? "" : url) + (postParams == null ? "" : postParams);
	}
}
