package com.zentalio.pos.remote;

/**
 * The remote service refused the body that was sent (it did not pass the service's validation).
 */
public class RemoteValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public RemoteValidationException(String message) {
		super(message);
	}
}
