/*
 * STAND-IN, not the platform's own class: the platform's unchecked web-layer exception.
 */
package com.galnovex.iuap.iweb.exception;

public class WebRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WebRuntimeException(String message) {
        super(message);
    }
}
