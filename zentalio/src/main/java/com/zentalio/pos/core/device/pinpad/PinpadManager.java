package com.zentalio.pos.core.device.pinpad;

import com.sun.jna.Native;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The pinpad manager
 * 
 * Loads Pinpad driver and interfaces with PinpadInterface
 *
 * Designed as singleton
 * 
 */
public class PinpadManager {
	
	/**
	 * Stays null until init or reload loads the driver. Every wrapper below dereferences it, so
	 * any call before a successful load throws NullPointerException.
	 */
	PinpadInterface PINPAD_INSTANCE = null;
	
	private static final Logger log = Logger.getLogger(PinpadManager.class.getName());

	/**
	 * Set only after the driver's own init returns, so a failed load leaves init free to try
	 * again. It is not synchronized.
	 */
	private boolean pinpadInit = false;
		
	/**
	 * The port the retry ladder in PinpadService reopens on.
	 */
	public static final int PINPAD_PORT = 9;
	
	/**
	 * The holder class is loaded on the first getInstance call, so the JVM builds the single
	 * instance lazily and exactly once.
	 */
	private static class PinpadManagerHolder {
        public static final PinpadManager INSTANCE = new PinpadManager();
    }
    
    public static PinpadManager getInstance() {
        return PinpadManagerHolder.INSTANCE;
    }
    
    private PinpadManager() {
    }
	
    /**
     * Initialize the Pinpad service. 
     */
    public void init() {
    	log.info("PindpadManager.init()!!");
    	if(!pinpadInit) {
    		log.info("Pinpad not initialized, initializing...");
    		try {
    			// The driver is looked up by library name on the JNA search path.
    			PINPAD_INSTANCE = Native.loadLibrary("EdgeLiteWrapperC", PinpadInterface.class);    		
    			
        		if(PINPAD_INSTANCE == null) {
        			log.log(Level.WARNING, "Error initializing pinpad, could not load driver");        			
    			}else {
        			log.info("PINPAD_INSTANCE: " + PINPAD_INSTANCE);
        			log.info("Calling pinpad.init()!");
        			PINPAD_INSTANCE.init();
        			pinpadInit = true;
        		}    		
    		}catch(Exception e) {
    			pinpadInit = false;
    			log.log(Level.WARNING, "Error initializing pinpad", e);
    		}
    	}else {
    		log.info("Pinpad is already initialized");    		
    	}
    }
    
    public void reload() {
    	log.info("PinpadManager.reload()");
    	// Cleared first so that any failure below leaves the manager marked uninitialized.
    	pinpadInit = false;
    	try {
    		// The weak reference only lets the log show whether the old proxy was collected.
    		// Runtime.gc() is a request, so either branch can happen.
    		WeakReference<PinpadInterface> pinpadRef = new WeakReference<PinpadInterface>(PINPAD_INSTANCE);
			// Dropping the strong reference leaves only the weak one, so the old proxy can be
			// collected. Until the load below succeeds this field is null, and it stays null if the load
			// throws.
			PINPAD_INSTANCE = null;
			Runtime.getRuntime().gc();
			if(pinpadRef.get() != null) {
				log.info("PinpadInterface Not Collected.");
			}else {
				log.info("PinpadInterface Collected");
			}
    		PINPAD_INSTANCE = Native.loadLibrary("EdgeLiteWrapperC", PinpadInterface.class);
			log.info("Calling PinpadInterface init");
			// The fresh proxy needs the driver's init before it is marked initialized, the same
			// order as in init.
			PINPAD_INSTANCE.init();
			pinpadInit = true;
    	}catch(Exception e) {
			pinpadInit = false;
			log.log(Level.WARNING, "Error initializing pinpad", e);    		
    	}
    } 
    
    /**
     * Checks if the Pinpad is open
     * 
     * @return is the pinpad open
     */
	public boolean isOpen() {
		log.info("PindpadManager.isOpen()");
		return PINPAD_INSTANCE.isOpen();
	}
	
	/**
	 * Open the Pinpad on the default port
	 * 
	 * @return was the pinpad opened successfully
	 */    
	public boolean open() {
		log.info("PindpadManager.open()");
		return PINPAD_INSTANCE.open();
	}
	
    /**
     * Open the Pinpad on the given port
     * 
     * @param port port to opent the Pinpad on
     * @return was the pinpad opened successfully
     */
    public boolean openPort(int port) {
    	log.info("PindpadManager.openPort(" + port + ")");
		return PINPAD_INSTANCE.openPort(port);
    }
    
    /**
     * Close the Pinpad
     * 
     * @return was the pinpad closed successfully
     */
    public boolean close() {
		log.fine("PindpadManager.close()");
		return PINPAD_INSTANCE.close();
    }
    
    /**
     * Perform a Pinpad Transaction
     * 
     * @param amount the amount to use in the Transaction
     * @param timeoutSeconds the timeout for the transaction
     * @return was the transaction successful
     */
    public boolean doTransaction(int amount, int timeoutSeconds) {
    	log.fine("PindpadManager.doTransaction()");
    	return PINPAD_INSTANCE.doTransaction(amount, timeoutSeconds);
    }
    
    /**
     * Perform a Credit Pinpad Transaction
     * 
     * @param amount the amount to use in the Transaction
     * @param timeoutSeconds the timeout for the transaction
     * @return was the transaction successful
     */
    public boolean doCreditTransaction(int amount, int timeoutSeconds) {
    	log.info("PindpadManager.doCreditTransaction()");
    	return PINPAD_INSTANCE.doCreditTransaction(amount, timeoutSeconds);
    }
    
    /**
	 * Perform a Credit Pinpad Void Transaction
	 * 
	 * @param amount the amount to use in the Transaction
	 * @param timeoutSeconds the timeout for the transaction
	 * @return was the transaction successful
	 */
    public boolean doCreditVoidTransaction(int amount, int timeoutSeconds) {
    	log.info("PindpadManager.doCreditVoidTransaction()");
    	return PINPAD_INSTANCE.doCreditVoidTransaction(amount, timeoutSeconds);
    }
    
    /**
     * Get the transaction status
     * 
     * @return transaction status
     */
    public int getTransactionStatus() {
    	// The driver writes into the wrapped one-element array. The buffer's position is still 0,
    	// so get() reads that slot.
    	int[] intArray = { 0 };
    	IntBuffer val = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionStatus(val);
		return val.get();
    }
    
    /**
     * Gets transaction card issuer
     * 
     * @return the tx card issuer
     */
    public int getTransactionCardIssuer() {
    	int[] intArray = { 0 };
    	IntBuffer val = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionCardIssuer(val);
		return val.get();
    }
    
    /**
     * Gets the last four digits of the transaction card
     * 
     * @return last 4 of tx card
     */
    public String getTransactionLast4() {
    	log.fine("PindpadManager.getTransactionLast4()");
    	// 100 bytes of room. The capacity goes in as the length, and the driver overwrites it with
    	// the actual length.
    	ByteBuffer bytes = ByteBuffer.allocate(100);
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionLast4(bytes,len);
		String last4 = "";
		byte[] result = bytes.array();

		try {
			// Only the first len bytes are decoded, e.g. len 4 yields a 4-character string. A
			// length below 0 or above 100 throws IndexOutOfBoundsException, which is caught here
			// and leaves the empty string.
			last4 = new String(result,0,len.get(), "ASCII");    			
		} catch (Exception e) {
			log.log(Level.WARNING, "Error parsing ASCII", e);    			
		}    			
    	return last4;
    }
    
    /**
     * Gets the Auth Code for the transaction
     * 
     * @return the auth code
     */
    public String getTransactionAuthCode() {
    	log.fine("PindpadManager.getTransactionAuthCode()");
    	ByteBuffer bytes = ByteBuffer.allocate(100);
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionAuthCode(bytes,len);
		String authCode = "";
		byte[] result = bytes.array();

		try {
			authCode = new String(result,0,len.get(), "ASCII");    			
		} catch (Exception e) {
			log.log(Level.WARNING, "Error parsing ASCII", e);    			
		}
    	return authCode;
    }
    
    /**
     * Gets the XML returned for the transaction
     * 
     * @return the XML for the transaction
     */
    public String getTransactionXML() {
    	log.fine("PindpadManager.getTransactionXML()");
    	// 512 bytes of room. The length decoded afterwards is whatever the driver writes back.
    	ByteBuffer bytes = ByteBuffer.allocate(512);
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionXML(bytes,len);
		String xml = "";
		byte[] result = bytes.array();

		try {
			xml = new String(result,0,len.get(), "ASCII");    			
		} catch (Exception e) {
			log.log(Level.WARNING, "Error parsing ASCII", e);    			
		}
    	return xml;
    }
    
    /**
     * Gets the Transaction ID
     * 
     * @return the tx id
     */
    public int getTransactionId() {
    	int[] intArray = { 0 };
    	IntBuffer val = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionId(val);
    	return val.get();
    }
    
    /**
     * Gets the response code of the transaction
     * 
     * @return the response code
     */
    public String getTransactionResponseCode() {
    	log.fine("PindpadManager.getTransactionResponseCode()");
    	ByteBuffer bytes = ByteBuffer.allocate(512);
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionResponseCode(bytes,len);
		String result = "";
		byte[] resultBytes = bytes.array();

		try {
			result = new String(resultBytes,0,len.get(), "ASCII");    			
		} catch (Exception e) {
			log.log(Level.WARNING, "Error parsing ASCII", e);    			
		}
    	return result;    	
    }
    
    /**
     * Gets the host message of the transaction
     * 
     * @return the host message
     */
    public String getTransactionHostMessage() {
    	log.fine("PindpadManager.getTransactionHostMessage()");
    	ByteBuffer bytes = ByteBuffer.allocate(512);
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
		PINPAD_INSTANCE.getTransactionHostMessage(bytes,len);
		String result = "";
		byte[] resultBytes = bytes.array();

		try {
			result = new String(resultBytes,0,len.get(), "ASCII");    			
		} catch (Exception e) {
			log.log(Level.WARNING, "Error parsing ASCII", e);    			
		}
    	return result;    	
    }
    
    /**
     * Runs the diagnostics for the pinpad
     * 
     * @return was the diagnostics successful
     */
    public boolean getDiagnostics() {
    	log.fine("PinpadManager.getDiagnostics()");
    	return PINPAD_INSTANCE.getDiagnostics();
    }
    
    /**
     * Gets the stats of the pinpad
     * 
     * @return was the stats request successful
     */
    public boolean getStats() {
    	log.fine("PinpadManager.getStats()");
    	return PINPAD_INSTANCE.getStats();
    }
    
    /**
     * Gets the status of the pinpad
     * 
     * @return was the status request successful
     */
    public boolean getStatus() {
    	log.fine("PinpadManager.getStatus()");
    	return PINPAD_INSTANCE.getStatus();
    }
    
    /**
     * Resets the Pinpad
     * 
     * @return was the pinpad reset successfully
     */
    public boolean reset() {
    	log.fine("PindpadManager.reset()");
    	return PINPAD_INSTANCE.reset();
    }
    
    /**
     * Reboots the Pinpad
     * 
     * @return was the pinpad reboot sent successfully
     */
    public boolean reboot() {
    	log.fine("PindpadManager.reboot()");
    	return PINPAD_INSTANCE.reboot();
    }
    
    /**
     * Cancels what ever operation is running on the Pinpad
     * 
     * @return was the pinpad cancel sent successfully
     */
    public boolean cancel() {
    	log.fine("PindpadManager.cancel()");
    	return PINPAD_INSTANCE.cancel();
    }
    
    /**
     * Clears the screen on the Pinpad
     * 
     * @return was the screen cleared successfully
     */
    public boolean clearScreen() {
    	log.fine("PindpadManager.clearScreen()");
    	return PINPAD_INSTANCE.clearScreen();
    }
    
    /**
     * Displays a message on the Pinpad screen
     * 
     * @param message message to display
     * @return was the message sent to the pinpad successfully
     */
    public boolean displayMessage(String message) {
    	log.info("PindpadManager.displayMessage()");    	
    	// getBytes uses the platform default charset, so the length sent is a byte count, not a
    	// character count. In UTF-8, "é" is 1 character but 2 bytes. A null message throws
    	// NullPointerException.
    	byte[] messageBytes = message.getBytes();
    	ByteBuffer bytes = ByteBuffer.wrap(messageBytes);
    	// A wrapped array's capacity is its full length, and no terminator is appended.
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
    	return PINPAD_INSTANCE.displayMessage(bytes, len);
    }
    
    /**
     * Sets the idle message of the Pinpad
     * 
     * @param message idle message to set
     * @return was the message sent to the pinpad successfully
     */
    public boolean setIdleMessage(String message) {
    	log.fine("PindpadManager.setIdleMessage()");    	
    	byte[] messageBytes = message.getBytes();
    	ByteBuffer bytes = ByteBuffer.wrap(messageBytes);
    	int[] intArray = { bytes.capacity() };
    	IntBuffer len = IntBuffer.wrap(intArray);
    	return PINPAD_INSTANCE.setIdleMessage(bytes, len);
    }
    
    
}
