/*
 * Checked exception for the applet package, adding nothing beyond a serial identifier.
 */
package com.zentalio.pos.applet;

public class POSAppletException extends Exception {
	
	private static final long serialVersionUID = -8016186298589185469L;

}
