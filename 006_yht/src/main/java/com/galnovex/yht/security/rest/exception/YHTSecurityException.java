/*
 * Checked exception that wraps failures in key parsing, signing, verifying and algorithm lookup
 * across the signing code. Its constructors pass straight through to Exception.
 */
package com.galnovex.yht.security.rest.exception;

public class YHTSecurityException extends Exception {

	public YHTSecurityException() {
	}

	public YHTSecurityException(String message) {
		super(message);
	}

	public YHTSecurityException(String message, Throwable cause) {
		super(message, cause);
	}

	public YHTSecurityException(Throwable cause) {
		super(cause);
	}

	public YHTSecurityException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
