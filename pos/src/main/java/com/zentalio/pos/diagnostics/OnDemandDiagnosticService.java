/*
 * Runs a one-shot check of the pinpad, card encoder and network and returns the results as a small
 * HTML page. Unlike the scheduled service, it keeps no change history: each call overwrites the
 * three fields and reports every result, with available shown in blue and unavailable in red. The
 * pinpad is judged by whether a void transaction succeeds rather than by a status query.
 */
package com.zentalio.pos.diagnostics;

import com.zentalio.pos.core.device.LineDisplayManager;
import com.zentalio.pos.core.device.ReceiptPrinterManager;
import com.zentalio.pos.core.device.pinpad.PinpadService;
import com.zentalio.pos.remote.AWSRemoteSystem;
import com.zentalio.pos.remote.RemoteSystem;
import com.zentalio.smartcard.CardTerminalFacade;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OnDemandDiagnosticService {
	private static final Logger log = Logger.getLogger(OnDemandDiagnosticService.class.getName());
	
	/**
	 * Overwritten on every call; they hold the latest on-demand results only for the log lines and
	 * page built from them.
	 */
	private Boolean encoderAvailable = null;
	private Boolean networkAvailable = null;
	private Boolean creditCardProcessorAvailable = null;
	
	//Create proverbial singleton via the Lazy Loaded Singleton Design Pattern
	private static class OnDemandDiagnosticServiceHolder {
		public static final OnDemandDiagnosticService INSTANCE = new OnDemandDiagnosticService();
	}
	
	/**
	 * Public method to get handle to singleton
	 * @return the OnDemandDiagnosticService
	 */
	public static OnDemandDiagnosticService getInstance() {
		return OnDemandDiagnosticServiceHolder.INSTANCE;
	}
	
	/**
	 * Private constructor for singleton.
	 */
	private OnDemandDiagnosticService() {
		log.info("DiagnosticJobService constructor");
	}
	
	/**
	 * Runs the on-demand diagnostics and returns the status as HTML
	 */
	public String runDiagnostics() {
		log.info("Running diagnostics!");

	    // The pinpad is exercised first, with a void called with argument 0, and its outcome
	    // stands for processor availability.
	    creditCardProcessorAvailable = doPinpadVoidTransaction();
		
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		encoderAvailable = checkEncoder();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		networkAvailable = checkNetwork();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		log.info("******************************************");
		log.info("DIAGNOSTIC STATUS");
		log.info("Encoder Available: " + this.encoderAvailable);
		log.info("Network Available: " + this.networkAvailable);
		log.info("Credit Card Processor Available: " + this.creditCardProcessorAvailable);
		log.info("******************************************");
		
		//Build Html status
		StringBuilder diagResult=new StringBuilder();
		// The page is a left-aligned div with one line per device, in the order pinpad, encoder,
		// network.
		diagResult.append("<html><body><div align=\"left\">");
		
		// The fields are filled from primitive booleans just above, so unboxing here cannot hit
		// null. A true reading appends Credit Card Processor Available: <font
		// color="blue">true</font><br>; false gives the same line in red.
		if(creditCardProcessorAvailable==true){
			diagResult.append("Credit Card Processor Available: " ).append("<font color=\"blue\">")
			.append(creditCardProcessorAvailable).append("</font>").append("<br>");
		}else{
			diagResult.append("Credit Card Processor Available: " ).append("<font color=\"red\">")
			.append(creditCardProcessorAvailable).append("</font>").append("<br>");
		}
		
		if(encoderAvailable==true){
			diagResult.append("Encoder Available: ").append("<font color=\"blue\">")
			.append(encoderAvailable).append("</font>").append("<br>");
		}else{			
			diagResult.append("Encoder Available: ").append("<font color=\"red\">")
			.append(encoderAvailable).append("</font>").append("<br>");
		}
		
		if(networkAvailable==true){
			diagResult.append("Network Available: " ).append("<font color=\"blue\">")
			.append(networkAvailable).append("</font>").append("<br>");
		}else{
			diagResult.append("Network Available: " ).append("<font color=\"red\">")
			.append(networkAvailable).append("</font>").append("<br>");
		}
		
		// The closing tags make the returned string a full HTML document.
		diagResult.append("</div></body></html>");
				
		return diagResult.toString();
	}

	private boolean checkReceiptPrinter() {
		return ReceiptPrinterManager.isAvailable();
	}
	
	private boolean checkLineDisplay() {
		return LineDisplayManager.isAvailable();
	}
	
	private boolean checkEncoder() {
		// A new facade is built for each call, as in the scheduled service.
		CardTerminalFacade terminalFacade = new CardTerminalFacade();
		return terminalFacade.isAvailable();
	}
	
	private boolean checkNetwork() {
		// Network availability is whatever the remote system's own check reports.
		RemoteSystem remoteSystem = new AWSRemoteSystem();
		return remoteSystem.isAvailable();
	}
	
	private boolean checkCreditCardProcessor() {
		boolean newCreditCardProcessorAvailable = false; 
		
		try {
			PinpadService pinpadService = new PinpadService();
			newCreditCardProcessorAvailable = pinpadService.getStatus();
		} catch (UnsatisfiedLinkError e) {
			log.warning("Error initializing pinpad: " + e.getMessage());
		} catch (NoClassDefFoundError e) {
			log.warning("Error initializing pinpad: " + e.getMessage());
		} catch (Exception e) {
			log.warning("Error initializing pinpad: " + e.getMessage());
		}
		return newCreditCardProcessorAvailable;
	}
	
	/**
	 * Returns the pinpad's own success flag for the void, so a void it rejects also counts as
	 * unavailable.
	 */
	private boolean doPinpadVoidTransaction() {
		boolean result=false;		
		
		try {
			// Constructed inside the try, so an exception or linkage error from the constructor
			// yields false like one from the void.
			PinpadService pinpadService = new PinpadService();
			log.info("Sending void to pindpad.");
			// Any Exception or linkage error from the void leaves result false, which the report
			// then shows as unavailable.
			result = pinpadService.doRobustCreditVoidTransaction(0);
			log.info("Called PinpadService.doCreditVoidTransaction()");
		} catch (Exception | LinkageError e) {
			log.log(Level.WARNING, "Exception voiding pinpad transaction", e);
		}		
		return result;        
	}
	
}
