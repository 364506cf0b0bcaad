/*
 * Probes each point-of-sale device in turn and records a diagnostic event only when a device's
 * availability is first read or changes. One instance, created on first use, keeps the last
 * reading per device in nullable fields. Each check compares its fresh reading with that field,
 * logs through DiagnosticServiceImpl on a difference, and then stores the reading. runDiagnostics
 * runs the checks in a fixed order and ends by logging every current reading.
 */
package com.zentalio.pos.diagnostics;

import com.zentalio.pos.core.device.LineDisplayManager;
import com.zentalio.pos.core.device.ReceiptPrinterManager;
import com.zentalio.pos.core.device.pinpad.PinpadService;
import com.zentalio.pos.core.enums.EventCode;
import com.zentalio.pos.core.service.DiagnosticServiceImpl;
import com.zentalio.pos.remote.AWSRemoteSystem;
import com.zentalio.pos.remote.RemoteSystem;
import com.zentalio.smartcard.CardTerminalFacade;

import java.util.logging.Logger;

public class DiagnosticJobService {
	private static final Logger log = Logger.getLogger(DiagnosticJobService.class.getName());
	
	private DiagnosticServiceImpl diagnosticService = null;
	
	/**
	 * Null means the device has not been read yet, which forces the first check to log whatever it
	 * finds.
	 */
	private Boolean receiptPrinterAvailable = null;
	private Boolean cashDrawerAvailable = null;
	private Boolean lineDisplayAvailable = null;
	private Boolean encoderAvailable = null;
	private Boolean networkAvailable = null;
	private Boolean creditCardProcessorAvailable = null;
	
	//Create proverbial singleton via the Lazy Loaded Singleton Design Pattern
	private static class DiagnosticServiceHolder {
		public static final DiagnosticJobService INSTANCE = new DiagnosticJobService();
	}
	
	/**
	 * Public method to get handle to singleton
	 * @return the DiagnosticJobService
	 */
	public static DiagnosticJobService getInstance() {
		return DiagnosticServiceHolder.INSTANCE;
	}
	
	/**
	 * Private constructor for singleton.
	 */
	private DiagnosticJobService() {
		log.info("DiagnosticJobService constructor");
		// The event writer is created once with the singleton and reused for every check.
		this.diagnosticService = new DiagnosticServiceImpl();
	}
	
	/**
	 * Method called by scheduler on "run" of diagnostic process
	 */
	public void runDiagnostics() {
		log.info("Running diagnostics!");
		
		// Each check runs to completion before the next; the one-millisecond sleeps between them
		// ignore interruption.
		this.checkReceiptPrinter();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		this.checkCashDrawer();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		this.checkLineDisplay();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		this.checkEncoder();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		this.checkNetwork();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		
		this.checkCreditCardProcessor();
		
		// This summary logs every latest reading on each run, unlike the event log, which records
		// only changes.
		log.info("******************************************");
		log.info("DIAGNOSTIC STATUS");
		log.info("Receipt Printer Available: " + this.receiptPrinterAvailable);
		log.info("Cash Drawer Availabler: " + this.cashDrawerAvailable);
		log.info("Patron Display Available: " + this.lineDisplayAvailable);
		log.info("Encoder Available: " + this.encoderAvailable);
		log.info("Network Available: " + this.networkAvailable);
		log.info("Credit Card Processor Available: " + this.creditCardProcessorAvailable);
		log.info("******************************************");
	}
	
	private void checkReceiptPrinter() {
		boolean newReceiptPrinterAvailable = ReceiptPrinterManager.isAvailable();
		// Readings false, false, true across three runs log the first false, skip the second and
		// log the true. The last argument is the negated reading, so it is true exactly when the
		// device is missing.
		if (this.receiptPrinterAvailable == null || !this.receiptPrinterAvailable.equals(newReceiptPrinterAvailable)) {
			//First reading or status change
			this.diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_PRINTER.getIntValue(), "Receipt Printer Installed: " + newReceiptPrinterAvailable, !newReceiptPrinterAvailable);
			this.receiptPrinterAvailable = newReceiptPrinterAvailable;
		}
	}
	
	private void checkCashDrawer() {
		// The drawer hangs on the receipt printer and is kicked through it, so it is available
		// when that printer is found. It is recorded under the printer's event code.
		boolean newCashDrawerAvailable = ReceiptPrinterManager.isAvailable();
		// Tracked apart from the printer field, so the drawer gets its own first-reading and
		// change events although both come from the same probe.
		if (this.cashDrawerAvailable == null || !this.cashDrawerAvailable.equals(newCashDrawerAvailable)) {
			//First reading or status change
			this.diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_PRINTER.getIntValue(), "Cash Drawer Available: " + newCashDrawerAvailable, !newCashDrawerAvailable);
			this.cashDrawerAvailable = newCashDrawerAvailable;
		}
	}
	
	private void checkLineDisplay() {
		boolean newLineDisplayAvailable = LineDisplayManager.isAvailable();
		if (this.lineDisplayAvailable == null || !this.lineDisplayAvailable.equals(newLineDisplayAvailable)) {
			//First reading or status change
			this.diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_PATRON_DISPLAY.getIntValue(), "Patron Display Available: " + newLineDisplayAvailable, !newLineDisplayAvailable);
			this.lineDisplayAvailable = newLineDisplayAvailable;
		}
	}
	
	private void checkEncoder() {
		// A new facade is built for each probe; no terminal object is kept between runs.
		CardTerminalFacade terminalFacade = new CardTerminalFacade();
		boolean newEncoderAvailable = terminalFacade.isAvailable();
		if (this.encoderAvailable == null || !this.encoderAvailable.equals(newEncoderAvailable)) {
			//First reading or status change
			this.diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_ENCODER.getIntValue(), "Encoder Available: " + newEncoderAvailable, !newEncoderAvailable);
			this.encoderAvailable = newEncoderAvailable;
		}
	}
	
	private void checkNetwork() {
		// A new remote system is built for each probe as well.
		RemoteSystem remoteSystem = new AWSRemoteSystem();
		boolean newNetworkAvailable = remoteSystem.isAvailable();
		if (this.networkAvailable == null || !this.networkAvailable.equals(newNetworkAvailable)) {
			//First reading or status change
			this.diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_NETWORK.getIntValue(), "Network Available: " + newNetworkAvailable, !newNetworkAvailable);
			this.networkAvailable = newNetworkAvailable;
		}
	}
	
	private void checkCreditCardProcessor() {
		// Stays false when construction or the status call fails, so a pinpad that cannot load
		// counts as unavailable and is compared and logged like any other reading.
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
		
		// A failure and a false status cannot be told apart here; both log the same unavailable
		// event.
		if (this.creditCardProcessorAvailable == null || !this.creditCardProcessorAvailable.equals(newCreditCardProcessorAvailable)) {
			//First reading or status change
			this.diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_CREDIT_CARD_PROCESSOR.getIntValue(), "Credit Card Processor Available: " + newCreditCardProcessorAvailable, !newCreditCardProcessorAvailable);
			this.creditCardProcessorAvailable = newCreditCardProcessorAvailable;
		}
	}
	
}
