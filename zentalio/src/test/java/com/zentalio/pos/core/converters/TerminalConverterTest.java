/*
 * Loads the sample terminal configuration and card key files from the stub directory and pushes
 * them into the shared Terminal through TerminalConverter.populateTerminal. It then checks the
 * fields that land there and in the JSON that TerminalFrontEndConverter produces from the
 * Terminal. One test edits the parsed attributes first, to show that removing some values still
 * lets the others apply and that a changed value is taken as given. Terminal is a single shared
 * instance, so values written by one test stay visible to the next.
 */
package com.zentalio.pos.core.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.junit.Test;

import com.zentalio.cloud.device.terminal.AttributesType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.security.AuthenticationKeysType;
import com.zentalio.pos.core.security.CardAuthentication;

/**
 * The terminal configuration and card keys as the sync puts them into the Terminal, and the
 * terminal JSON that getTerminalConfigJSON gives the page.
 */
public class TerminalConverterTest {

	/**
	 * Resolved against the working directory, so the tests must run from the module directory for
	 * the sibling stubs tree to be found.
	 */
	static final String SAMPLES = "../stubs/cloud/s3/device-config/test/14/apos/";

	private final Terminal terminal = Terminal.getInstance();

	@Test
	public void terminalConfigFillsTerminalAndFrontEndJSON() throws Exception {
		TerminalConfigAPIType config;
		try (InputStream in = new FileInputStream(SAMPLES + "terminal_config.xml")) {
			config = new TerminalConfigConverter().makeTerminalConfig(in);
		}
		new TerminalConverter().populateTerminal(terminal, config);

		// The expected values come from the sample file. Lists are indexed from 0, so get(1) is
		// the second zone, fare code or form of payment.
		assertEquals(14, terminal.getAgencyId());
		assertEquals("Northfield Transit", terminal.getAgencyName());
		assertEquals("Northfield Transit Authority", terminal.getAgencyInformation().getFullName());
		assertEquals("Suite 200", terminal.getAgencyAddress().getAddress2());
		assertEquals("Express", terminal.getZones().get(1).getDescription());
		assertEquals("Reduced", terminal.getFareCodes().get(1).getDescription());
		assertEquals("CREDIT", terminal.getFormsOfPayment().get(1).getPaymentMethod());
		assertEquals("AJ1234-05", terminal.getCreditServiceGatewayId());
		assertEquals(900, terminal.getStandardSyncInterval());
		assertEquals(300, terminal.getElevatedSyncInterval());
		assertEquals(500f, terminal.getMaxTransAmount(), 0f);
		assertEquals(1, terminal.getRtmEnabled());
		assertTrue(terminal.getIsAposCardBased());
		assertFalse(terminal.getIsAposAccountBased());
		assertEquals(4321, terminal.getDesfireConfig().getSecurityCode());
		assertEquals(30000, terminal.getDesfireConfig().getMaxStoredValueAmount());
		assertEquals(1, terminal.getUltralightCConfig().getNumberOfBonusPasses());

		// The page JSON uses capitalised keys, and some, such as MaxStoredValueAmountULC and
		// Address1, flatten nested Terminal objects into top-level values.
		JSONObject json = new JSONObject(new TerminalFrontEndConverter().makeJSON(terminal));
		assertEquals("Northfield Transit", json.getString("AgencyName"));
		assertEquals(2, json.getJSONArray("Zones").length());
		assertEquals("Cash", json.getJSONArray("FormsOfPayment").getJSONObject(0).getString("DisplayName"));
		assertEquals(900, json.getInt("StandardSyncInterval"));
		assertEquals(4, json.getInt("NumberOfProducts"));
		assertEquals(10000, json.getInt("MaxStoredValueAmountULC"));
		assertEquals("12 Depot Square", json.getString("Address1"));
		assertFalse(json.getBoolean("IsAposAccountBased"));
	}

	/**
	 * Two attributes lose their values and RtmEnabled is switched to 0 before populating. The
	 * Terminal is first set to 0 and false, so the 500 and true asserted afterwards must have been
	 * written by this populate call.
	 */
	@Test
	public void attributeWithoutValueIsSkipped() throws Exception {
		TerminalConfigAPIType config;
		try (InputStream in = new FileInputStream(SAMPLES + "terminal_config.xml")) {
			config = new TerminalConfigConverter().makeTerminalConfig(in);
		}
		for (AttributesType.Attribute attribute : config.getAttributes().getAttribute()) {
			// getKey is dereferenced directly, so every attribute in the sample must have a key.
			if (attribute.getKey().equals("MinTransAmount") || attribute.getKey().equals("MaximumAccountBalance")) {
				attribute.setValue(null);
			} else if (attribute.getKey().equals("RtmEnabled")) {
				attribute.setValue("0");
			}
		}
		terminal.setMaxTransAmount(0f);
		terminal.setIsAposCardBased(false);
		new TerminalConverter().populateTerminal(terminal, config);

		assertEquals(500f, terminal.getMaxTransAmount(), 0f);
		assertTrue(terminal.getIsAposCardBased());
		assertEquals(0, terminal.getRtmEnabled());
	}

	/**
	 * The keys come from the JSON sample file. A second, inline XML document with the security
	 * namespace on its root element checks the XML reader.
	 */
	@Test
	public void cardKeysBecomeCardAuthentication() throws Exception {
		AuthenticationKeysType keys;
		try (InputStream in = new FileInputStream(SAMPLES + "authentication_key.js")) {
			keys = new AuthenticationKeysConverter().makeAuthenticationKeysFromJSON(in);
		}
		// This overload of populateTerminal takes the key set and fills the Terminal's
		// CardAuthentication.
		new TerminalConverter().populateTerminal(terminal, keys);

		CardAuthentication cardAuthentication = terminal.getCardAuthentication();
		assertEquals("69F126B8477F2AB2106A16162CEB272D", cardAuthentication.getDesfireKey4());
		assertEquals("1A18ACB9A8C71B1180C25A832E39B1BD", cardAuthentication.getDesfireKey9());
		assertEquals("4D2A3A6D3BFE47F28330E6F603934165", cardAuthentication.getUlcKey());
		assertEquals("4E116387F90E9CC95CD0A3FE26A87729", cardAuthentication.getDesfireKey12());

		String xml = "<AuthenticationKeys xmlns=\"http://zentalio.com/pos/core/security\"><Value1>A1</Value1>"
				+ "<Value2>B2</Value2><Value3>C3</Value3></AuthenticationKeys>";
		keys = new AuthenticationKeysConverter().makeAuthenticationKeysFromXML(xml);
		assertEquals("C3", keys.getValue3());
	}
}
