package com.zentalio.pos.core.device;

import com.zentalio.smartcard.PrintRaw;
import com.zentalio.smartcard.PrintServiceMatcher;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintException;
import javax.print.PrintService;

public class CashDrawerManager {

	private final static Logger log = Logger.getLogger(CashDrawerManager.class.getName());
	private static PrintService receiptPrintService = null;
	
	/**
	 * Returns true only when the raw print call finishes without an exception. The drawer hangs on
	 * the receipt printer, which is looked up under ReceiptPrinterManager's names in their order.
	 * The printer lookup is cached once it succeeds. A failed lookup is retried on the next call.
	 */
	static public boolean openCashDrawer() {
		log.info("Opening cash drawer");
		boolean success = false;
		for (int i = 0; receiptPrintService == null && i < ReceiptPrinterManager.receiptPrinterNames.length; i++) {
			receiptPrintService = PrintServiceMatcher.findPrinter(ReceiptPrinterManager.receiptPrinterNames[i]);
		}
		if (receiptPrintService != null) {
			try {
				byte[] cmd = {0x1B,'p',0x30,0x37,(byte)0xFA};
				PrintRaw.print(receiptPrintService, cmd);
				success = true;
			} catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
				log.log(Level.WARNING, "Error printing", e);
				success = false;
			}
		} else {
			log.warning("Receipt printer not installed");
		}
		log.info("Drawer got kicked!");
		return success;
	}

}
