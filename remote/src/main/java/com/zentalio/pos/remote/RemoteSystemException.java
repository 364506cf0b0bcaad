package com.zentalio.pos.remote;

/**
 * A remote system could not be reached, refused the device, or answered with something unusable.
 * The response code is the HTTP status of the refusal, 0 when there was none.
 */
public class RemoteSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	private int responseCode = 0;

	public RemoteSystemException(String message) {
		super(message);
	}

	public RemoteSystemException(String message, int responseCode) {
		super(message);
		this.responseCode = responseCode;
	}

	public RemoteSystemException(Throwable cause) {
		super(cause);
	}

	public int getResponseCode() {
		return responseCode;
	}
}
