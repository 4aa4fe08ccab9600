package com.galnovex.yht.security.esapi;

/**
 * Thrown when hashing or seeding a token fails.
 */
public class EncryptException extends Exception {

	/**
	 * The cause is kept so the underlying crypto failure stays in the stack trace.
	 */
	public EncryptException(String message, Throwable cause) {
		super(message, cause);
	}
}
