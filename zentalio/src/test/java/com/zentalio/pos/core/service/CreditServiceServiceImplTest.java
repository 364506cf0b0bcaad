/*
 * Before each test, fills the Terminal singleton with credit settings, then checks the service
 * name, the hosted form fields and their HMAC-MD5 fingerprint, the MD5 hash check on posted
 * responses, and a void sent over HTTPS to a local gateway. The Terminal instance is shared, so
 * fields set in one test, such as the gateway credentials, stay set for later tests.
 */
package com.zentalio.pos.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpsServer;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.stubs.epx.FirstDataGateway;

/**
 * The FirstData credit service with the settings TerminalConverter copies from the terminal
 * configuration; the void against the First Data gateway stand-in (stubs/epx), started here on a
 * free port.
 */
public class CreditServiceServiceImplTest {

	private final CreditServiceService creditService = new CreditServiceServiceImpl();

	@Before
	public void configureTerminal() {
		// getInstance returns the same object in every test, so these setters overwrite the values
		// left by earlier tests.
		Terminal terminal = Terminal.getInstance();
		terminal.setCreditServiceName("FirstData");
		terminal.setCreditServicePostURL("https://localhost/payment");
		terminal.setCreditServiceXLogin("WSP-TEST-01");
		terminal.setCreditServiceAgencyKey("transaction-key");
		terminal.setCreditServiceRelayResponseKey("response-key");
		terminal.setCreditServiceXShowForm("PAYMENT_FORM");
	}

	@Test
	public void setupRegistersTheUtils() {
		((CreditServiceServiceImpl) creditService).setup();
		assertEquals("FirstData", creditService.getServiceName());
	}

	@Test
	public void formDataCarriesFingerprint() throws Exception {
		// The integer 42 comes back as the string "42" in x_po_number, and the amount as "2.50".
		Map<String, Object> form = creditService.getFormData(42, new BigDecimal("2.50"));
		assertEquals("WSP-TEST-01", form.get("x_login"));
		assertEquals("2.50", form.get("x_amount"));
		assertEquals("42", form.get("x_po_number"));
		// The fingerprint joins login, sequence, timestamp and amount with "^", is signed with
		// HMAC-MD5 keyed by the transaction key, and is compared as lowercase hex.
		String fingerprint = "WSP-TEST-01^" + form.get("x_fp_sequence") + "^" + form.get("x_fp_timestamp") + "^2.50";
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec("transaction-key".getBytes(StandardCharsets.UTF_8), "HmacMD5"));
		assertEquals(Hex.encodeHexString(mac.doFinal(fingerprint.getBytes(StandardCharsets.UTF_8))),
				form.get("x_fp_hash"));
	}

	@Test
	public void validatePostChecksHash() throws Exception {
		// The digest input is response key, login, transaction id "12345" and amount "2.50"
		// concatenated without separators.
		byte[] digest = MessageDigest.getInstance("MD5")
				.digest("response-keyWSP-TEST-01123452.50".getBytes(StandardCharsets.UTF_8));
		String hash = Hex.encodeHexString(digest);
		// The amount is normalized to two decimals before hashing.
		assertTrue(creditService.validatePost(hash, "WSP-TEST-01", "12345", "2.5"));
		// "2.51" changes the hashed amount, so the same hash is rejected.
		assertFalse(creditService.validatePost(hash, "WSP-TEST-01", "12345", "2.51"));
	}

	@Test
	public void voidApprovedByGatewayOnlyWithItsCredentials() throws Exception {
		// Port 0 picks a free port; the gateway keeps its store files under target/firstdata,
		// including the truststore named next.
		HttpsServer gateway = FirstDataGateway.start(0, Paths.get("target/firstdata"));
		// These are JVM-wide system properties and remain set after this test ends.
		System.setProperty("javax.net.ssl.trustStore", "target/firstdata/truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", FirstDataGateway.STORE_PASSWORD);
		try {
			Terminal terminal = Terminal.getInstance();
			terminal.setCreditServiceGatewayId("AJ1234-05");
			terminal.setCreditServiceAPIPassword("test-password");
			terminal.setCreditServiceAPIKeyId("101");
			terminal.setCreditServiceAPIKey("test-api-key");
			terminal.setCreditServiceAPIURL("https://127.0.0.1:" + gateway.getAddress().getPort());
			// The same void succeeds with the configured password and fails once only the password
			// is changed.
			assertTrue(creditService.sendDataToGateWayForVoid("2210567", "ET4653", new BigDecimal("5.00")));
			terminal.setCreditServiceAPIPassword("wrong-password");
			assertFalse(creditService.sendDataToGateWayForVoid("2210567", "ET4653", new BigDecimal("5.00")));
		} finally {
			// Stops the gateway even when an assertion above fails.
			gateway.stop(0);
		}
	}
}
