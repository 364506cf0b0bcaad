// Stand-in for the card encoder library's exception (com.zentalio.smartcard): raised by the simulated
// encoders when a card operation fails. The reason code is one of Constants.AutoloadReasonCode; a
// failure that never reached the card keeps code 0.
package com.zentalio.smartcard.exception;

public class CardEncoderException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int reasonCode;

	public CardEncoderException(String message) {
		super(message);
		this.reasonCode = 0;
	}

	public CardEncoderException(String message, Throwable cause) {
		super(message, cause);
		this.reasonCode = 0;
	}

	public CardEncoderException(String message, int reasonCode) {
		super(message);
		this.reasonCode = reasonCode;
	}

	public int getReasonCode() {
		return reasonCode;
	}
}
