/*
 * Checks that the receipt, cash drawer and line display managers send their output as print jobs
 * to services they find by name through javax.print. Two proxy print services are registered once
 * for the class. Each writes every job's bytes into its own static buffer and then reports the job
 * complete to that job's listeners. The buffers are emptied before each test, so a test's
 * assertions only see its own output. Assertions search the buffers as ISO-8859-1 text, where each
 * byte maps to one char, so control bytes and plain text can be matched the same way.
 */
package com.zentalio.pos.core.device;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printing jobs through ReceiptPrinterManager, CashDrawerManager and LineDisplayManager: the
 * ESC/POS bytes reach the print services named "EPSON_TM_T20II" and "XP8200", here services
 * registered with javax.print that record each job's bytes and report it complete.
 */
public class PrintingJobsTest {

	/**
	 * Receipt lines are joined with the platform separator, so the body passed in differs between
	 * operating systems, yet the check after printing expects a bare line feed after the total.
	 */
	private static final String NEWLINE = System.getProperty("line.separator");
	/**
	 * Static because the proxy services created in registerPrinters capture these buffers for the
	 * whole class; tests read them only after calling a manager.
	 */
	private static final ByteArrayOutputStream receiptPrinter = new ByteArrayOutputStream();
	private static final ByteArrayOutputStream lineDisplay = new ByteArrayOutputStream();

	@BeforeClass
	public static void registerPrinters() {
		// The lookup keeps registered services between tests, so registration happens once per
		// class rather than before each test.
		PrintServiceLookup.registerService(recordingService("EPSON_TM_T20II", receiptPrinter));
		PrintServiceLookup.registerService(recordingService("XP8200", lineDisplay));
	}

	@Before
	public void clear() {
		// Without the reset, a later test could pass on bytes that an earlier test wrote.
		receiptPrinter.reset();
		lineDisplay.reset();
	}

	/** A print service whose jobs append the document's bytes to out and then complete. */
	private static PrintService recordingService(String name, ByteArrayOutputStream out) {
		// The handler answers by method name alone: the service name for getName and toString, and
		// a new recording job for createPrintJob; any other method returns false when its return
		// type is boolean, and null otherwise.
		return (PrintService) Proxy.newProxyInstance(PrintService.class.getClassLoader(), new Class<?>[] { PrintService.class },
				(service, method, args) -> {
					switch (method.getName()) {
						case "getName":
						case "toString":
							return name;
						case "equals":
							// Equality is proxy identity, so two services with the same name are
							// still distinct objects, while hashCode depends only on the name.
							return service == args[0];
						case "hashCode":
							return name.hashCode();
						case "createPrintJob":
							return recordingJob((PrintService) service, out);
						default:
							return method.getReturnType() == boolean.class ? false : null;
					}
				});
	}

	private static DocPrintJob recordingJob(PrintService service, ByteArrayOutputStream out) {
		// Listeners belong to a single job, so each job returned by createPrintJob starts with
		// none.
		List<PrintJobListener> listeners = new ArrayList<>();
		return (DocPrintJob) Proxy.newProxyInstance(DocPrintJob.class.getClassLoader(), new Class<?>[] { DocPrintJob.class },
				(job, method, args) -> {
					switch (method.getName()) {
						case "getPrintService":
							return service;
						case "addPrintJobListener":
							listeners.add((PrintJobListener) args[0]);
							return null;
						case "print":
							// The bytes are appended before any listener is told the job
							// completed, so a manager that waits for completion finds its output
							// already recorded.
							out.write((byte[]) ((Doc) args[0]).getPrintData());
							for (PrintJobListener listener : listeners) {
								// Completion is reported synchronously inside print, with
								// JOB_COMPLETE as the event's reason.
								listener.printJobCompleted(new PrintJobEvent((DocPrintJob) job, PrintJobEvent.JOB_COMPLETE));
							}
							return null;
						default:
							return method.getReturnType() == boolean.class ? false : null;
					}
				});
	}

	private static boolean contains(ByteArrayOutputStream out, byte... bytes) {
		// A match needs the bytes to be adjacent and in the given order; for example, the two
		// bytes 0x1B 0x40 become a two-char string that must appear somewhere in the buffer.
		return new String(out.toByteArray(), StandardCharsets.ISO_8859_1).contains(new String(bytes, StandardCharsets.ISO_8859_1));
	}

	private static boolean contains(ByteArrayOutputStream out, String text) {
		return contains(out, text.getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	public void receiptsAndReportsReachReceiptPrinter() {
		// printReceipt (also printRefundReceipt): header job, then body, feed and full cut
		assertTrue(ReceiptPrinterManager.printReceipt("1 x Day Pass   5.00" + NEWLINE + "Total   5.00", 0L));
		assertTrue(contains(receiptPrinter, "Terminal:"));
		assertTrue(contains(receiptPrinter, "Total   5.00\n"));
		// The byte sequence is matched anywhere in the buffer, so this does not check that it
		// comes after the body.
		assertTrue(contains(receiptPrinter, (byte) 0x1B, (byte) 0x64, (byte) 0x10, (byte) 0x1D, (byte) 0x56, (byte) 0x00));

		assertTrue(ReceiptPrinterManager.printCardSummary("Stored Value   33.00", "1000000001", "clerk", 0L));
		// "Card ID:" is 8 characters, so with 26 spaces and the 10-digit id the matched line spans
		// 44 characters.
		assertTrue(contains(receiptPrinter, "Card ID:" + " ".repeat(26) + "1000000001"));
		assertTrue(ReceiptPrinterManager.printReceiptHeader(true, 0L));
		assertTrue(contains(receiptPrinter, "POS Shift Summary"));
		assertTrue(ReceiptPrinterManager.printSummaryReport("Cash   5.00", "Day Pass   1", "nobody", true));
		assertTrue(contains(receiptPrinter, "Clerk: nobody"));
		assertTrue(ReceiptPrinterManager.printSummaryPaymentsReport("CASH   5.00"));
		assertTrue(contains(receiptPrinter, "Payment Method Totals"));
	}

	@Test
	public void cashDrawerKicksOnReceiptPrinterAndLineDisplayShowsBothLines() {
		assertTrue(CashDrawerManager.openCashDrawer());
		// The drawer command is looked for in the receipt printer's buffer, not in the line
		// display's.
		assertTrue(contains(receiptPrinter, (byte) 0x1B, (byte) 'p', (byte) 0x30, (byte) 0x37, (byte) 0xFA));

		assertTrue(LineDisplayManager.writeMessage("Total", "$5.00"));
		assertTrue(contains(lineDisplay, (byte) 0x1B, (byte) 0x40));
		// Each line is padded to 20 characters with no separator between them: "Total" is 5 plus
		// 15 spaces, and "$5.00" is 5 plus 15 spaces.
		assertTrue(contains(lineDisplay, "Total" + " ".repeat(15) + "$5.00" + " ".repeat(15)));
	}
}
