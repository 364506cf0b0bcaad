// Stand-in for the printing library's printer lookup (com.zentalio.smartcard): finds an installed
// print service by name through javax.print (on Linux the CUPS queues).
package com.zentalio.smartcard;

import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrintServiceMatcher {

	private static final Logger log = Logger.getLogger(PrintServiceMatcher.class.getName());

	private static PrintService[] printers = null;

	/** The installed print services; looked up again when forceSearch is set or none were looked up yet. */
	public static synchronized PrintService[] getPrinterArray(boolean forceSearch) {
		if (printers == null || forceSearch) {
			printers = PrintServiceLookup.lookupPrintServices(null, null);
			log.fine("Found " + printers.length + " printers");
		}
		return printers;
	}

	/**
	 * The print service with this name, ignoring case; failing that, the first whose name
	 * contains it. Null when none matches.
	 */
	public static synchronized PrintService findPrinter(String printerName) {
		PrintService[] services = getPrinterArray(false);
		for (PrintService service : services) {
			if (service.getName().equalsIgnoreCase(printerName)) {
				return service;
			}
		}
		for (PrintService service : services) {
			if (service.getName().toLowerCase().contains(printerName.toLowerCase())) {
				return service;
			}
		}
		log.fine("Printer not found: " + printerName);
		return null;
	}
}
