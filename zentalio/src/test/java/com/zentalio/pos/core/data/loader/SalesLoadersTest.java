/*
 * Saves sales straight through PosTransactionLoader on a fresh store and checks three reads
 * against them. These are OfferingLoader's per-offering summary of a shift, PaymentLoader's
 * payment totals across two shift types, and the refund flag. save routes each given line to
 * products, wallet lines or payments by its type. The factories fix product identifiers 101 and
 * 202 so the sales match the offerings the summary test inserts. Shift windows are in seconds
 * while sale timestamps are in milliseconds, so a timestamp of 1100000 falls at 1100 s.
 */
package com.zentalio.pos.core.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zentalio.pos.core.data.frontend.DeviceOfferingFrontEnd;
import com.zentalio.pos.core.data.model.Payment;
import com.zentalio.pos.core.data.model.PosPaymentReport;
import com.zentalio.pos.core.data.model.PosReport;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.data.model.ProductLineItem;
import com.zentalio.pos.core.data.model.WalletLineItem;

/**
 * Sales saved as POSApplet.saveTransaction saves them, then the shift summary, the payment report
 * and the refund that the POS page asks for. Shift times are in seconds, sale times in milliseconds.
 */
public class SalesLoadersTest {

	/**
	 * Deletes first as well, so leftover data from any earlier run cannot add to the totals.
	 */
	@Before
	public void createStore() throws Exception {
		deleteStore();
		new ConnectionManager().checkIfSetup();
	}

	@After
	public void deleteStore() throws IOException {
		Path data = Paths.get("data");
		if (Files.exists(data)) {
			try (Stream<Path> paths = Files.walk(data)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void shiftSummaryTotalsEachLineWithinTheShift() throws Exception {
		// Offerings 2 and 3 share product identifier 202. Day Pass is still expected at quantity
		// 8, not 16, so the duplicate offering must not double the totals.
		new OfferingLoader().insert(Arrays.asList(offering(1, "101", "Mug"), offering(2, "202", "Day Pass"),
				offering(3, "202", "Day Pass")));
		// Each sale has one product line (101 at 5.00) and one wallet line (202 at 2.50) with the
		// same quantity: 1, 3 and 4.
		save(1100000L, 1, product(1, "5.00", 1100000L), wallet(1, "2.50", 1100000L));
		save(1200000L, 1, product(3, "5.00", 1200000L), wallet(3, "2.50", 1200000L));
		// a sale of the next shift of the same type, after this one ended at 2000 s
		save(2500000L, 1, product(4, "5.00", 2500000L), wallet(4, "2.50", 2500000L));

		OfferingLoader loader = new OfferingLoader();
		// Shift type 1 starts at 1000 s, and an end of 0 leaves the shift open, so all three sales
		// count: Mug 1+3+4 = 8 at 5.00 gives 40, and Day Pass 8 at 2.50 gives 20. Ending at 2000 s
		// drops the 2500 s sale, giving 4 and 20 for Mug and 4 and 10 for Day Pass.
		List<PosReport> open = loader.fetchSummaryReport(1, 1000, 0);
		assertReport(open, "Mug", 8, 40.0);
		assertReport(open, "Day Pass", 8, 20.0);
		List<PosReport> ended = loader.fetchSummaryReport(1, 1000, 2000);
		assertReport(ended, "Mug", 4, 20.0);
		assertReport(ended, "Day Pass", 4, 10.0);
	}

	@Test
	public void allUsersPaymentReportAddsBothShiftTypes() throws Exception {
		// Shift type 0 holds CASH 5.00, CASH 5.00 and CREDIT 7.00 at 1100 s. Shift type 1 holds
		// two more CASH 5.00 payments at 1200 s.
		save(1100000L, 0, payment("CASH", "5.00"));
		save(1100000L, 0, payment("CASH", "5.00"));
		save(1100000L, 0, payment("CREDIT", "7.00"));
		save(1200000L, 1, payment("CASH", "5.00"));
		save(1200000L, 1, payment("CASH", "5.00"));

		// every combination of closed (2000 s) and open (0) ends of the two windows
		for (long[] ends : new long[][] { { 2000, 2000 }, { 0, 0 }, { 2000, 0 }, { 0, 2000 } }) {
			// Both windows start at 1000 s and every sale lies before 2000 s. Each combination of
			// ends must therefore give the same two rows: CASH with 4 payments for 20.00, and
			// CREDIT with 1 for 7.00.
			List<PosPaymentReport> report = new PaymentLoader().loadByPaymentGroup(true, 0, 1000, ends[0], 1, 1000, ends[1]);
			// Labels each assertion with the pair of ends, so a failure names its combination.
			String when = ends[0] + "/" + ends[1];
			assertEquals(when, 2, report.size());
			for (PosPaymentReport row : report) {
				boolean cash = "CASH".equals(row.getPaymentMethod());
				assertEquals(when, cash ? 4 : 1, row.getPaymentMethodCount().intValue());
				assertEquals(when, cash ? 20.0 : 7.0, row.getPaymentAmount().doubleValue(), 0.001);
			}
		}
	}

	@Test
	public void refundOfUnknownTransactionReportsFailure() throws Exception {
		// On a fresh store the key after the sale's own is unused, so the first refund call must
		// return false.
		int sale = save(System.currentTimeMillis(), 1, product(1, "5.00", System.currentTimeMillis()), payment("CASH", "5.00"));
		PosTransactionLoader loader = new PosTransactionLoader();
		assertFalse(loader.LogRefundTransaction(sale + 1, "0001", "clerk1", System.currentTimeMillis()));
		// Refunding the real sale returns true and sets its isRefunded flag to 1.
		assertTrue(loader.LogRefundTransaction(sale, "0001", "clerk1", System.currentTimeMillis()));
		assertEquals(1, loader.getTransactionRecordByTransID(sale).getIsRefunded().intValue());
	}

	/**
	 * Checks only the first row whose description matches. If none matches, it fails with the
	 * whole report in the message.
	 */
	private static void assertReport(List<PosReport> report, String description, int quantity, double value) {
		for (PosReport row : report) {
			if (description.equals(row.getDescription())) {
				assertEquals(description, quantity, row.getQuantity().intValue());
				assertEquals(description, value, row.getValue().doubleValue(), 0.001);
				return;
			}
		}
		throw new AssertionError(description + " missing from " + report);
	}

	/**
	 * Any line that is neither a product nor a wallet line is cast to Payment, so passing another
	 * type fails with ClassCastException. Returns the key that insert gives the sale, which the
	 * refund test relies on.
	 */
	private static int save(long timestamp, int shiftType, Object... lines) throws Exception {
		PosTransaction sale = new PosTransaction();
		sale.setTimestamp(timestamp);
		sale.setShiftType(shiftType);
		sale.setTransactionType("Charge");
		for (Object line : lines) {
			if (line instanceof ProductLineItem) {
				sale.getProductLineItems().add((ProductLineItem) line);
			} else if (line instanceof WalletLineItem) {
				sale.getWalletLineItems().add((WalletLineItem) line);
			} else {
				sale.getPayments().add((Payment) line);
			}
		}
		return new PosTransactionLoader().insert(sale);
	}

	private static DeviceOfferingFrontEnd offering(int offeringId, String productIdentifier, String description) {
		DeviceOfferingFrontEnd offering = new DeviceOfferingFrontEnd();
		offering.setOfferingId(offeringId);
		offering.setProductIdentifier(productIdentifier);
		offering.setDescription(description);
		return offering;
	}

	/**
	 * Always product 101 on shift type 1 and marked as merchandise, whatever shift type the
	 * enclosing sale has.
	 */
	private static ProductLineItem product(int quantity, String unitPrice, long timestamp) {
		ProductLineItem item = new ProductLineItem();
		item.setProductIdentifier("101");
		item.setQuantity(quantity);
		item.setUnitPrice(new BigDecimal(unitPrice));
		item.setShiftType(1);
		item.setTimestamp(timestamp);
		item.setIsMerchandise(1);
		return item;
	}

	/**
	 * Always product 202 for the same electronic id on shift type 1.
	 */
	private static WalletLineItem wallet(int quantity, String unitPrice, long timestamp) {
		WalletLineItem item = new WalletLineItem();
		item.setElectronicId("1304275744292480");
		item.setProductIdentifier("202");
		item.setQuantity(quantity);
		item.setUnitPrice(new BigDecimal(unitPrice));
		item.setShiftType(1);
		item.setTimestamp(timestamp);
		return item;
	}

	private static Payment payment(String method, String amount) {
		Payment payment = new Payment();
		payment.setPaymentMethod(method);
		payment.setPaymentAmount(new BigDecimal(amount));
		return payment;
	}
}
