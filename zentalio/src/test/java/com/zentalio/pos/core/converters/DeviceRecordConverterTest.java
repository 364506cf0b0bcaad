/*
 * Exercises the upload path end to end on a fresh store. It writes one logged event, one
 * diagnostic, one logout, one sale and one autoload through the services and loaders, then reads
 * them back as an upload would. It converts them into two DeviceEventAPI documents and their XML.
 * A second test builds the device setup document and checks its JSON. The data directory is wiped
 * around every test, so each test starts with no store and must create it through
 * ConnectionManager before any loader is used.
 */
package com.zentalio.pos.core.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.cloud.device.record.DeviceEventAPI;
import com.zentalio.pos.core.data.frontend.PosTransactionFrontEnd;
import com.zentalio.pos.core.data.loader.AutoloadLoader;
import com.zentalio.pos.core.data.loader.ConnectionManager;
import com.zentalio.pos.core.data.loader.DiagnosticLoader;
import com.zentalio.pos.core.data.loader.EventLoader;
import com.zentalio.pos.core.data.loader.LoginLoader;
import com.zentalio.pos.core.data.loader.PosTransactionLoader;
import com.zentalio.pos.core.data.model.Autoload;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.security.UserAuthentication;
import com.zentalio.pos.core.service.DiagnosticServiceImpl;
import com.zentalio.pos.core.service.EventServiceImpl;

/**
 * The documents the terminal sends to the cloud: the records stored by the program, loaded for
 * upload and turned into DeviceEventAPI XML as AWSRemoteSystem.uploadRecords does, and the device
 * setup JSON of validateRegisterDevice.
 */
public class DeviceRecordConverterTest {

	/**
	 * One charge as the page posts it, with a single merchandise item and one payment with method
	 * id 2. The second document below is expected to report that payment as CASH.
	 */
	private static final String SALE = "{\"transactionID\":\"7001\",\"timestamp\":1736150400000,"
			+ "\"transactionType\":\"Charge\",\"transactionAmount\":2.00,\"salesAmount\":2.00,\"taxAmount\":0,"
			+ "\"shiftType\":1,\"items\":[{\"productIdentifier\":\"CARD\",\"quantity\":1,\"unitPrice\":2.00,"
			+ "\"IsMerchandise\":true}],\"payments\":[{\"paymentMethodId\":2,\"amount\":2.00}]}";

	/**
	 * Runs both before and after each test. Sorting the walked paths in reverse puts every file
	 * ahead of its parent directory, so each directory is already empty when File.delete reaches
	 * it. Delete failures are ignored.
	 */
	@Before
	@After
	public void deleteData() throws IOException {
		Path data = Paths.get("data");
		if (Files.exists(data)) {
			try (Stream<Path> paths = Files.walk(data)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void storedRecordsBecomeDeviceEventXML() throws Exception {
		// Creates or opens the store. The setup result it returns is not used here; the test needs
		// only the schema it leaves behind.
		new ConnectionManager().checkIfSetup();
		Terminal terminal = Terminal.getInstance();
		terminal.setSerialNumber("APOS-0001");
		// The event and the diagnostic are written while the flag is 1. Terminal is a shared
		// instance, so the flag is put back to 0 straight after the two calls.
		terminal.setRtmEnabled(1);
		new EventServiceImpl().logEvent("300", "Terminal Config downloaded");
		new DiagnosticServiceImpl().logDiagnostic(501, "Printer online", false);
		terminal.setRtmEnabled(0);
		// Nothing else in this test touches UserAuthentication, and exactly one login record is
		// expected below.
		UserAuthentication.logout();
		PosTransactionFrontEnd sale = new ObjectMapper().readValue(SALE, PosTransactionFrontEnd.class);
		new PosTransactionLoader().insert(new PosTransactionConverter().createPosTransaction(sale));
		Autoload autoload = new Autoload();
		autoload.setAutoloadType("AUTOADDVALUE");
		autoload.setSequenceNumber(7002L);
		autoload.setElectronicId("1304275744292480");
		autoload.setOrderId(5002);
		autoload.setSlot(1);
		autoload.setStatus("SUCCESS");
		autoload.setTimestamp(Calendar.getInstance().getTimeInMillis());
		autoload.setValueActivity(new BigDecimal("20.00"));
		new AutoloadLoader().insert(autoload);

		EventLoader eventLoader = new EventLoader();
		LoginLoader loginLoader = new LoginLoader();
		DiagnosticLoader diagnosticLoader = new DiagnosticLoader();
		PosTransactionLoader posTransactionLoader = new PosTransactionLoader();
		AutoloadLoader autoloadLoader = new AutoloadLoader();
		// Every loader's setProcessing runs before any loadForUpload. The sale list is read here,
		// before the converter is built, and the same list is later passed to the second document.
		eventLoader.setProcessing();
		loginLoader.setProcessing();
		diagnosticLoader.setProcessing();
		posTransactionLoader.setProcessing();
		autoloadLoader.setProcessing();
		List<PosTransaction> transactions = posTransactionLoader.loadForUpload(1);
		assertEquals(1, transactions.size());

		DeviceRecordConverter converter = new DeviceRecordConverter();
		// This document carries the diagnostics, events and logins. The two leading arguments are
		// the same test values used for the sales document and the setup document.
		DeviceEventAPI events = converter.makeEventsDeviceEventAPI("test", "test",
				diagnosticLoader.loadForUpload(1), eventLoader.loadForUpload(1), loginLoader.loadForUpload(1));
		String eventsXML = converter.makeXML(events);
		assertEquals(1, events.getRecords().getEvents().getEvent().size());
		assertEquals(1, events.getRecords().getLogins().getLogin().size());
		assertEquals(1, events.getRecords().getDiagnostics().getDiagnostic().size());
		// The serial number was only set on the Terminal, not passed to the converter, yet it is
		// expected in the XML text.
		assertTrue(eventsXML.contains("Terminal Config downloaded"));
		assertTrue(eventsXML.contains("APOS-0001"));

		// This document carries the autoload and the sale. Payment method id 2 from SALE should
		// come out as the name CASH, and the item's product identifier CARD should appear in the
		// XML.
		DeviceEventAPI sales = converter.makeTransactionsDeviceEventAPI("test", "test",
				autoloadLoader.loadForUpload(1), transactions);
		String salesXML = converter.makeXML(sales);
		assertEquals(1, sales.getRecords().getAutoloads().getAutoload().size());
		assertEquals("CASH", sales.getRecords().getTransactions().getTransaction().get(0)
				.getPayments().getPayment().get(0).getPaymentMethod());
		assertTrue(salesXML.contains("1304275744292480"));
		assertTrue(salesXML.contains("CARD"));
	}

	@Test
	public void deviceSetupJSON() {
		DeviceSetupConverter converter = new DeviceSetupConverter();
		// The JSON is reparsed with org.json. The serial number and key given to
		// makeDeviceSetupAPI are then looked for in its text.
		JSONObject json = new JSONObject(converter.makeJSON(converter.makeDeviceSetupAPI("test", "test", "APOS-0001", "device-key")));
		assertTrue(json.toString().contains("APOS-0001"));
		assertTrue(json.toString().contains("device-key"));
	}
}
