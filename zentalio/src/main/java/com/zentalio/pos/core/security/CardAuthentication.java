package com.zentalio.pos.core.security;

import java.util.logging.Logger;

/**
 * Instances of this class represent all of the authentication information for the entire 
 * system of a particular instance.
 * 
 * 
 */
public class CardAuthentication {

	private static final Logger log = Logger.getLogger(CardAuthentication.class
			.getName());

	// Instance Variables

	/**
	 * Property used for storing the value of the 'DesfireKey4' element.
	 */
	private String desfireKey4;

	/**
	 * Property used for storing the value of the 'DesfireKey9' element.
	 */
	private String desfireKey9;

	/**
	 * Property used for storing the value of the 'DesfireKey12' element.
	 */
	private String desfireKey12;

	/**
	 * Property used for storing the value of the 'UlcKey' element.
	 */
	private String ulcKey;

	/**
	 * Each key is held as a String exactly as set, null included. Nothing here checks its format
	 * or length.
	 */
	public String getDesfireKey12() {
		return desfireKey12;
	}

	public void setDesfireKey12(String desfireKey12) {
		this.desfireKey12 = desfireKey12;
	}

	public String getDesfireKey4() {
		return desfireKey4;
	}

	public void setDesfireKey4(String desfireKey4) {
		this.desfireKey4 = desfireKey4;
	}

	public String getDesfireKey9() {
		return desfireKey9;
	}

	public void setDesfireKey9(String desfireKey9) {
		this.desfireKey9 = desfireKey9;
	}

	/**
	 * The Ulc key follows the same rule as the Desfire keys: it is stored and returned unchanged.
	 */
	public String getUlcKey() {
		return ulcKey;
	}

	public void setUlcKey(String ulcKey) {
		this.ulcKey = ulcKey;
	}

}
