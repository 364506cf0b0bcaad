package com.zentalio.pos.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.junit.Before;
import org.junit.Test;

import com.zentalio.pos.core.device.Terminal;

/**
 * The FirstData credit service with the settings TerminalConverter copies from the terminal
 * configuration.
 */
public class CreditServiceServiceImplTest {

	private final CreditServiceService creditService = new CreditServiceServiceImpl();

	@Before
	public void configureTerminal() {
		Terminal terminal = Terminal.getInstance();
		terminal.setCreditServiceName("FirstData");
		terminal.setCreditServicePostURL("https://localhost/payment");
		terminal.setCreditServiceXLogin("WSP-TEST-01");
		terminal.setCreditServiceAgencyKey("transaction-key");
		terminal.setCreditServiceRelayResponseKey("response-key");
		terminal.setCreditServiceXShowForm("PAYMENT_FORM");
	}

	@Test
	public void formDataCarriesFingerprint() throws Exception {
		Map<String, Object> form = creditService.getFormData(42, new BigDecimal("2.50"));
		assertEquals("WSP-TEST-01", form.get("x_login"));
		assertEquals("2.50", form.get("x_amount"));
		assertEquals("42", form.get("x_po_number"));
		String fingerprint = "WSP-TEST-01^" + form.get("x_fp_sequence") + "^" + form.get("x_fp_timestamp") + "^2.50";
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec("transaction-key".getBytes(StandardCharsets.UTF_8), "HmacMD5"));
		assertEquals(Hex.encodeHexString(mac.doFinal(fingerprint.getBytes(StandardCharsets.UTF_8))),
				form.get("x_fp_hash"));
	}

	@Test
	public void validatePostChecksHash() throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5")
				.digest("response-keyWSP-TEST-01123452.50".getBytes(StandardCharsets.UTF_8));
		String hash = Hex.encodeHexString(digest);
		// The amount is normalized to two decimals before hashing.
		assertTrue(creditService.validatePost(hash, "WSP-TEST-01", "12345", "2.5"));
		assertFalse(creditService.validatePost(hash, "WSP-TEST-01", "12345", "2.51"));
	}
}
