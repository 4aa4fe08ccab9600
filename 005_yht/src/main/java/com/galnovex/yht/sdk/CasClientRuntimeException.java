/*
 * Unchecked exception that the session-store code throws when seed or token encryption fails or
 * when a store cannot be created, so callers need no checked handling.
 */
package com.galnovex.yht.sdk;

public class CasClientRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -3396685940351546437L;

	public CasClientRuntimeException(final String message) {
        super(message);
    }

    public CasClientRuntimeException(final String message, final Throwable t) {
        super(message, t);
    }

    public CasClientRuntimeException(final Throwable t) {
        super(t);
    }
}
