/*
 * Wraps the PinpadManager singleton, turning most driver exceptions into a logged warning and a
 * false result. Every transaction passes the fixed 30-second timeout. The robust credit and void
 * methods escalate through up to three attempts. They try once, then close, reopen on
 * PinpadManager.PINPAD_PORT and retry, then close, reload the native library, reopen and try a
 * last time. The transaction getters and doCreditVoidTransaction have no try block, so their
 * exceptions reach the caller.
 */
package com.zentalio.pos.core.device.pinpad;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The pinpad service
 * 
 * Uses PinpadManager to interace with Pinpad Interface
 */ 
public class PinpadService {

	private static final Logger log = Logger.getLogger(PinpadService.class.getName());   
	
	/**
	 * Shared by every PinpadService, since the manager is one lazily created instance holding the
	 * loaded library.
	 */
	private PinpadManager pinpadManager = PinpadManager.getInstance();
	
	/**
	 * Seconds passed as timeoutSeconds on every transaction call.
	 */
	private static final int PINPAD_TIMEOUT = 30;
	
	/**
	 * Should run first: until the manager loads the library its instance field is null, so the
	 * other calls throw NullPointerException, which the wrapped methods log and report as false.
	 */
	public void init() {
		try {
			pinpadManager.init();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error doing pinpad init",e);			
		}		
	}
	
	public boolean isOpen() {
		// False means either closed or the call threw, because the default survives a caught
		// exception.
		boolean result = false;		
		try {
			result = pinpadManager.isOpen();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error checking is pinpad open", e);
		}
		return result;
	}
	
	public boolean open() {
		boolean result = false;
		try {						
			result = pinpadManager.open();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error opening pinpad", e);
		}
		return result;		
	}
	
	/**
	 * Overload taking an explicit port; the robust methods call it with PinpadManager.PINPAD_PORT.
	 */
	public boolean open(int port) {
		boolean result = false;
		try {			
			result = pinpadManager.openPort(port);
		} catch (Exception e) {
			log.log(Level.WARNING,"Error opening pinpad port", e);
		}
		return result;		
	}
	
	public boolean close() {
		boolean result = false;
		try {
			result = pinpadManager.close();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error closing", e);
		}
		return result;	
	}
	
	public boolean getStatus() {
		boolean result = false;
		
		try {
			result = pinpadManager.getStatus();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error getting status", e);
		}
		return result;
	}
	
	public boolean doPromptTransaction(int amount) {
		boolean result = false;
		
		try {
			// Goes through the manager's generic doTransaction rather than the credit call.
			result = pinpadManager.doTransaction(amount,PINPAD_TIMEOUT);
		} catch (Exception e) {
			log.log(Level.WARNING,"Error doing prompt transaction", e);
		}		
		return result;		
	}
	
	public boolean doCreditTransaction(int amount) {
		boolean result = false;
		
		try {
			result = pinpadManager.doCreditTransaction(amount, PINPAD_TIMEOUT);
		} catch (Exception e) {
			log.log(Level.WARNING,"Error doing credit transaction", e);
		}		
		return result;
	}
	
	public boolean doRobustCreditTransaction(int amount) {
		boolean result = doCreditTransaction(amount);
		
		// Only a false first result starts recovery; because doCreditTransaction catches
		// exceptions, a throwing driver also ends up here.
		if(!result) {
			log.warning("Error sending transaction to pinpad, attempting to reopen");
			// The close result is only logged, so a failed close does not stop the reopen.
			boolean closeResult = close();
			log.info("closeResult: " + closeResult);
			boolean openResult = open(PinpadManager.PINPAD_PORT);
			log.info("openResult: " + openResult);
			// When the reopen fails the second attempt is skipped, leaving result false so the
			// reload step runs.
			if(openResult) {
				result = doCreditTransaction(amount);
				log.info("Second transaction result: " + result);
			}
			if(!result) {
				log.info("Attempting reload of pinpad library");
				closeResult = close();
				log.info("Next closeResult: " + closeResult);
				// reload drops the old library proxy, loads it again and calls its init, so the
				// port must be reopened afterward.
				pinpadManager.reload();
				openResult = open(PinpadManager.PINPAD_PORT);
				log.info("Next openResult: " + openResult);
				// Unlike the second attempt, this one runs even if the reopen failed, and its
				// result is returned as is.
				result = doCreditTransaction(amount);
				log.info("Third transaction result: " + result);
			}				
		}
		return result;
	}
	
	public boolean doCreditVoidTransaction(int amount) {
		// With no try block here, a driver exception propagates to the caller, also out of the
		// robust void method below.
		return pinpadManager.doCreditVoidTransaction(amount, PINPAD_TIMEOUT);
	}
	
	/**
	 * Same three-step close, reopen and reload recovery as doRobustCreditTransaction, applied to
	 * voids.
	 */
	public boolean doRobustCreditVoidTransaction(int amount) {
		boolean result = doCreditVoidTransaction(amount);
		
		if(!result) {
			log.warning("Error sending void to pinpad, attempting to reopen");
			boolean closeResult = close();
			log.warning("closeResult: " + closeResult);
			boolean openResult = open(PinpadManager.PINPAD_PORT);
			log.warning("openResult: " + openResult);
			if(openResult) {
				result = doCreditVoidTransaction(amount);
				log.warning("Second void result: " + result);
			}
			if(!result) {
				log.info("Attempting reload of pinpad library");
				closeResult = close();
				log.info("Next closeResult: " + closeResult);
				pinpadManager.reload();
				openResult = open(PinpadManager.PINPAD_PORT);
				log.info("Next openResult: " + openResult);
				result = doCreditVoidTransaction(amount);
				log.info("Third void result: " + result);
			}				
		}
		return result;		
	}
	
	public int getTransactionStatus() {
		// The status comes from the value the driver wrote into a one-element buffer; the manager
		// drops the driver's boolean return.
		return pinpadManager.getTransactionStatus();
	}
	
	public int getTransactionCardIssuer() {
    	
    	return pinpadManager.getTransactionCardIssuer();
	}
	
	public String getTransactionLast4() {
    	
    	// The manager returns an empty string when the reported length is out of range for its
    	// buffer, after logging the error.
    	return pinpadManager.getTransactionLast4();
	}
	
	public String getTransactionAuthCode() {
    	
    	return pinpadManager.getTransactionAuthCode();
	}
	
	public String getTransactionXML() {
    	
    	return pinpadManager.getTransactionXML();
	}
	
	public int getTransactionId() {
    	
    	return pinpadManager.getTransactionId();
	}
	
	public String getTransactionResponseCode() {
    	
    	return pinpadManager.getTransactionResponseCode();
	}
	
	public String getTransactionHostMessage() {
    	
    	return pinpadManager.getTransactionHostMessage();
	}
	
	public void resetPinpad() {
		try {
			// Reset and clear share one try block, so a throwing reset skips the clear; both
			// boolean results are ignored.
			pinpadManager.reset();
			pinpadManager.clearScreen();			
		} catch (Exception e) {
			log.log(Level.WARNING,"Error reseting pinpad", e);
		}
		
	}
	
	public boolean clearScreen() {
		boolean result = false;
		
		try {
			result = pinpadManager.clearScreen();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error clearing screen", e);
		}
		return result;
	}
	
	public boolean rebootPinpad() {
		boolean result = false;
		
		try {
			result = pinpadManager.reboot();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error rebooting pinpad", e);
		}
		return result;		
	}
	
	public boolean cancelOperation() {
		boolean result = false;
		
		try {
			result = pinpadManager.cancel();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error canceling pinpad", e);
		}
		return result;		
	}
	
	public boolean getStats() {
		boolean result = false;
		
		try {
			result = pinpadManager.getStats();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error getting stats",e);
		}
		return result;
	}
	
	public boolean getDiagnostics() {
		boolean result = false;
		
		try {
			result = pinpadManager.getDiagnostics();
		} catch (Exception e) {
			log.log(Level.WARNING,"Error getting diagnostics",e);
		}
		return result;
	}
	
	public boolean displayMessage(String message) {
		boolean result = false;
		
		try {
			// The manager encodes the message with the platform default charset and passes the
			// byte count as the length.
			result = pinpadManager.displayMessage(message);
		} catch (Exception e) {
			log.log(Level.WARNING,"Error displaying message", e);
		}
		return result;
	}
	
}
