/*
 * JAXB binding for the gateway's RESPONSE element. With FIELD access, the unmarshaller fills the
 * private fields straight from the child elements named in the annotations, so the getters and
 * setters aren't needed for parsing. Every value is kept as a String, AMOUNT included, and an
 * element missing from the reply leaves its field null.
 */
package com.zentalio.pos.core.device.epx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @desc JAXB for the EPX Response
 */

@XmlRootElement(name = "RESPONSE")
@XmlAccessorType(XmlAccessType.FIELD)
public class EPXResponse {
	
	/**
	 * Must match a CreditCardTypeMapping constant name exactly, since convertResp passes it to
	 * valueOf. A null or other value stops the copying of the remaining fields.
	 */
	@XmlElement(name = "AUTH_CARD_TYPE")
	private String ccType;
	/**
	 * Copied unchanged into transactionLast4, so the gateway's own masked format reaches callers
	 * as is.
	 */
	@XmlElement(name = "AUTH_MASKED_ACCOUNT_NBR")
	private String ccNumberMasked;
	@XmlElement(name = "AUTH_CODE")
	private String authCode;
	/**
	 * convertResp treats "00" as approved (status 1); anything else, null included, becomes status
	 * 2.
	 */
	@XmlElement(name = "AUTH_RESP")
	private String authResponse;
	@XmlElement(name = "AUTH_RESP_TEXT")
	private String authRespText;
	@XmlElement(name = "AMOUNT")
	private String amount;
	@XmlElement(name = "TRAN_NBR")
	private String transactionNumber;
	/**
	 * This value is what doVoidTransaction takes, and it is sent back as ORIG_AUTH_GUID.
	 */
	@XmlElement(name = "AUTH_GUID")
	private String authGUID;
	/**
	 * The four SI_EMV_ values are copied to appLabel, tvr, aid and tsi only after a successful
	 * card type lookup.
	 */
	@XmlElement(name = "SI_EMV_APP_LABEL")
	private String emvAppLabel;
	@XmlElement(name = "SI_EMV_TVR")
	private String emvTVR;
	@XmlElement(name = "SI_EMV_AID")
	private String emvAID;
	@XmlElement(name = "SI_EMV_TSI")
	private String emvTSI;

	public String getAuthGUID() {
		return authGUID;
	}

	public void setAuthGUID(String authGUID) {
		this.authGUID = authGUID;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAuthRespText() {
		return authRespText;
	}

	public void setAuthRespText(String authRespText) {
		this.authRespText = authRespText;
	}

	public String getCcType() {
		return ccType;
	}

	public void setCcType(String ccType) {
		this.ccType = ccType;
	}

	public String getCcNumberMasked() {
		return ccNumberMasked;
	}

	public void setCcNumberMasked(String ccNumberMasked) {
		this.ccNumberMasked = ccNumberMasked;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getAuthResponse() {
		return authResponse;
	}

	public void setAuthResponse(String authResponse) {
		this.authResponse = authResponse;
	}

	public String getEmvAppLabel() {
		return emvAppLabel;
	}

	public void setEmvAppLabel(String emvAppLabel) {
		this.emvAppLabel = emvAppLabel;
	}

	public String getEmvTVR() {
		return emvTVR;
	}

	public void setEmvTVR(String emvTVR) {
		this.emvTVR = emvTVR;
	}

	public String getEmvAID() {
		return emvAID;
	}

	public void setEmvAID(String emvAID) {
		this.emvAID = emvAID;
	}

	public String getEmvTSI() {
		return emvTSI;
	}

	public void setEmvTSI(String emvTSI) {
		this.emvTSI = emvTSI;
	}

}
