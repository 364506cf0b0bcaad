/*
 * Drives PinpadService through init, open and clearScreen before each test, then runs either a
 * sale followed by a void, or a sale after the port has been closed. Results come from getters
 * that report on the latest transaction.
 */
package com.zentalio.pos.core.device.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Pinpad mode against the pinpad driver stand-in (stubs/pinpad, found through jna.library.path).
 */
public class PinpadServiceTest {

	private final PinpadService pinpadService = new PinpadService();

	/** Opens the pinpad the way POSApplet.runInitialization does. */
	@Before
	public void openAsInitialization() {
		pinpadService.init();
		assertTrue(pinpadService.open(9));
		assertTrue(pinpadService.clearScreen());
	}

	@Test
	public void paymentDataAndVoid() {
		assertTrue(pinpadService.isOpen());
		assertTrue(pinpadService.displayMessage("Insert card"));
		// The amount is in cents: 250 shows up in the transaction XML as <AMOUNT>2.50</AMOUNT>.
		assertTrue(pinpadService.doRobustCreditTransaction(250));
		assertEquals(1, pinpadService.getTransactionStatus());
		assertEquals(1, pinpadService.getTransactionCardIssuer());
		assertEquals("1111", pinpadService.getTransactionLast4());
		assertEquals(6, pinpadService.getTransactionAuthCode().length());
		assertEquals("00", pinpadService.getTransactionResponseCode());
		assertEquals("APPROVED", pinpadService.getTransactionHostMessage());
		// Kept so the void can be checked for a larger transaction id than the sale.
		int saleId = pinpadService.getTransactionId();
		assertTrue(pinpadService.getTransactionXML().contains("<AMOUNT>2.50</AMOUNT>"));

		// The void is given the amount, not the sale's id.
		assertTrue(pinpadService.doCreditVoidTransaction(250));
		assertEquals(1, pinpadService.getTransactionStatus());
		assertTrue(pinpadService.getTransactionId() > saleId);
		assertTrue(pinpadService.cancelOperation());
		assertTrue(pinpadService.clearScreen());
	}

	/** A pinpad that dropped its port is reopened on PINPAD_PORT and the sale retried. */
	@Test
	public void robustTransactionReopensClosedPinpad() {
		// Closing first makes the robust sale find the pinpad closed, and the sale must still
		// succeed and leave it open.
		assertTrue(pinpadService.close());
		assertFalse(pinpadService.isOpen());
		assertTrue(pinpadService.doRobustCreditTransaction(100));
		assertTrue(pinpadService.isOpen());
		assertEquals(1, pinpadService.getTransactionStatus());
	}
}
