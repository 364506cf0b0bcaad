/*
 * Sends two text lines to a line display reached as a print service, found by printer name and
 * cached in a static field. writeMessage reuses the cached service and searches only when none is
 * cached, while isAvailable always searches anew and so refreshes or clears the cache.
 */
package com.zentalio.pos.core.device;

import com.zentalio.smartcard.PrintRaw;
import com.zentalio.smartcard.PrintServiceMatcher;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintException;
import javax.print.PrintService;

public class LineDisplayManager {

	private static final Logger log = Logger.getLogger(LineDisplayManager.class.getName());
	private static final String[] lineDisplayPrinterNames = { "XP8200",} ;
	private static PrintService lineDisplayPrintService = null;
	private static byte[] initializeCmd = new byte[] {0x1B, 0x40};

	public static boolean writeMessage(String line1, String line2) {
		boolean success = false;
		getLineDisplayPrintService(false);
		if (lineDisplayPrintService != null) {	
			// If the init command throws, the text is never sent and the method returns false.
			try {
				// initialize the display
				log.info("Init display");
				PrintRaw.print(lineDisplayPrintService, initializeCmd);	
				// pad each line, then cut it to the 20-character display width
				line1 = (line1 == null ? "" : line1) + "                    ";
				if (line1 != null && line1.length() > 20) {
					line1 = line1.substring(0, 20);
				}
				line2 = (line2 == null ? "" : line2) + "                    ";
				if (line2 != null && line2.length() > 20) {
					line2 = line2.substring(0, 20);
				}
				// Each part is now exactly 20 characters: "Total" gains 20 spaces to reach 25 and
				// is cut to "Total" plus 15 spaces, and null becomes 20 spaces, so the message is
				// always 40.
				String message = line1+line2;
				PrintRaw.print(lineDisplayPrintService, message.getBytes());	
				success = true;
			} catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
				log.log(Level.WARNING, "Error writing to line display!", e);
				success = false;
			}
		} else {
			log.warning("Line Display not installed");
		}
		return success;
	}
	
	/**
	 * A forced search overwrites the cache with each lookup result, so if no name matches the
	 * field ends null even when a service was cached before.
	 */
	private static void getLineDisplayPrintService(boolean forceSearch) {
		if (lineDisplayPrintService == null || forceSearch) {
			PrintServiceMatcher.getPrinterArray(true);
			for(String item : lineDisplayPrinterNames) {
				lineDisplayPrintService = PrintServiceMatcher.findPrinter(item);
				if (lineDisplayPrintService != null) {
					return;
				}
			}
		}
	}
	
	public static boolean isAvailable() {
		boolean result = false;
		try {
			getLineDisplayPrintService(true);
			if (lineDisplayPrintService != null) {
				result = true;
			}
		} catch (Exception e) {
			log.log(Level.WARNING, "Error checking line display!", e);
		}
		return result;
	}
}
