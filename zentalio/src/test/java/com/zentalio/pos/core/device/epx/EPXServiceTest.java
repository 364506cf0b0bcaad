/*
 * Runs EPXService against an HTTP device started for each test on a port the OS picks, and points
 * EPXAuthorization's static authUrl at it. The credit sale completes asynchronously and is polled
 * until its status leaves zero. The sale's authorization GUID is then used to void it, after which
 * the stored GUID differs.
 */
package com.zentalio.pos.core.device.epx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.zentalio.pos.stubs.epx.EpxDevice;

/**
 * EPX mode against the EPX device stand-in (stubs/epx), started here on a free port.
 */
public class EPXServiceTest {

	private HttpServer device;
	private final EPXService epxService = new EPXService();

	@Before
	public void startDevice() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back from the server's address.
		device = EpxDevice.start(0);
		// authUrl is static, so it points at whichever device the latest setup started.
		EPXAuthorization.authUrl = "http://127.0.0.1:" + device.getAddress().getPort() + "/epx";
	}

	@After
	public void stopDevice() {
		device.stop(0);
	}

	@Test
	public void paymentDataAndVoid() throws Exception {
		// POSApplet passes the amount in cents.
		assertTrue(epxService.doCreditTransaction(250, 100));
		// Polls at most 100 times, 50 ms apart, which is about 5 seconds; if the status is still
		// 0, the next assertion fails.
		for (int i = 0; i < 100 && epxService.getTransactionStatus() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, epxService.getTransactionStatus());
		assertEquals("00", epxService.getTransactionResponseCode());
		assertEquals(1, epxService.getTransactionCardIssuer());
		assertTrue(epxService.getTransactionLast4().endsWith("1111"));
		assertEquals(6, epxService.getTransactionAuthCode().length());
		assertEquals("VISA CREDIT", epxService.getAppLabel());
		assertEquals("A0000000031010", epxService.getEPXAID());
		// Captured before the void, because the void replaces the value that getTransAuthGUID
		// returns.
		String saleGuid = EPXAuthorization.getTransAuthGUID();

		assertTrue(EPXAuthorization.doVoidTransaction(saleGuid));
		assertEquals("00", epxService.getTransactionResponseCode());
		assertNotEquals(saleGuid, EPXAuthorization.getTransAuthGUID());
	}
}
