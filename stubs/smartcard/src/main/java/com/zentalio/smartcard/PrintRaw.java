// Stand-in for the printing library's raw print call (com.zentalio.smartcard): sends bytes such as
// ESC/POS commands to a print service as one raw job through javax.print and waits for it to finish.
package com.zentalio.smartcard;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

public class PrintRaw {

	private static final Logger log = Logger.getLogger(PrintRaw.class.getName());

	/** How long to wait for the service to report the end of a job once its data is handed over. */
	private static final long JOB_WAIT_SECONDS = 30;

	public static void print(PrintService printService, byte[] data) throws PrintException, UnsupportedEncodingException, InterruptedException {
		DocPrintJob job = printService.createPrintJob();
		CountDownLatch done = new CountDownLatch(1);
		int[] lastEvent = { PrintJobEvent.JOB_COMPLETE };
		job.addPrintJobListener(new PrintJobAdapter() {
			@Override
			public void printJobCompleted(PrintJobEvent event) {
				finish(event);
			}

			@Override
			public void printDataTransferCompleted(PrintJobEvent event) {
				finish(event);
			}

			@Override
			public void printJobNoMoreEvents(PrintJobEvent event) {
				finish(event);
			}

			@Override
			public void printJobFailed(PrintJobEvent event) {
				finish(event);
			}

			@Override
			public void printJobCanceled(PrintJobEvent event) {
				finish(event);
			}

			private void finish(PrintJobEvent event) {
				lastEvent[0] = event.getPrintEventType();
				done.countDown();
			}
		});
		job.print(new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
		if (!done.await(JOB_WAIT_SECONDS, TimeUnit.SECONDS)) {
			log.warning("No end of job reported by " + printService.getName());
		}
		if (lastEvent[0] == PrintJobEvent.JOB_FAILED || lastEvent[0] == PrintJobEvent.JOB_CANCELED) {
			throw new PrintException("Print job on " + printService.getName() + " ended with event " + lastEvent[0]);
		}
		log.fine(data.length + " bytes sent to " + printService.getName());
	}
}
