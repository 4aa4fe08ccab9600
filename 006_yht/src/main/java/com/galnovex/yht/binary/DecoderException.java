package com.galnovex.yht.binary;

/**
 * Thrown when decoding fails; the SDK's name for commons-codec's DecoderException.
 */
public class DecoderException extends org.apache.commons.codec.DecoderException {

	/**
	 * As a subclass, it is also caught by handlers of commons-codec's DecoderException.
	 */
	public DecoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
