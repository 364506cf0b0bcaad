// Stand-in for the EPX payment device's request handling (see the class comment below).
package com.zentalio.pos.stubs.epx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the EPX payment device's request handling: takes the DETAIL XML the POS posts
 * (TRAN_TYPE CCR1 sale with AMOUNT, CCR7 void with ORIG_AUTH_GUID) and answers a RESPONSE XML.
 * The simulated card is a Visa test card; a sale of a positive amount is approved, a void is
 * approved once for the GUID of an approved sale.
 */
public class EpxHandler implements HttpHandler {

	private static final Logger log = Logger.getLogger(EpxHandler.class.getName());

	/**
	 * The card details are fixed, so every sale and void reports the same test card, whereas a
	 * real payment device reports the card that was actually presented.
	 */
	private static final String CARD_TYPE = "V";
	private static final String CARD_MASKED = "XXXXXXXXXXXX1111";
	private static final String EMV_APP_LABEL = "VISA CREDIT";
	private static final String EMV_AID = "A0000000031010";
	private static final String EMV_TVR = "0000008000";
	private static final String EMV_TSI = "E800";

	private final SecureRandom random = new SecureRandom();
	private int tranNbr = 0;
	/** Amounts of the approved sales that are not voided yet, by AUTH_GUID. */
	private final Map<String, String> sales = new HashMap<String, String>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int code = 200;
		try (InputStream in = exchange.getRequestBody()) {
			String request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			log.info("EPX request: " + request);
			body = respond(request).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			log.log(Level.WARNING, "Bad EPX request", e);
			code = 400;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String respond(String request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document detail = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)));
		String tranType = text(detail, "TRAN_TYPE");
		tranNbr++;
		if ("CCR1".equals(tranType)) {
			String amount = text(detail, "AMOUNT");
			// The only declines are for a missing or non-positive amount, so every positive sale
			// is approved; a real card authorization can also be declined by the card issuer.
			if (amount == null || new BigDecimal(amount).signum() <= 0) {
				return response("13", "INVALID AMOUNT", null, null, amount, true);
			}
			String guid = guid();
			sales.put(guid, amount);
			return response("00", "APPROVAL", authCode(), guid, amount, true);
		}
		if ("CCR7".equals(tranType)) {
			String original = text(detail, "ORIG_AUTH_GUID");
			String amount = original == null ? null : sales.remove(original);
			if (amount == null) {
				return response("25", "RECORD NOT FOUND", null, null, null, false);
			}
			return response("00", "APPROVAL", authCode(), guid(), amount, true);
		}
		return response("12", "INVALID TRAN TYPE", null, null, null, false);
	}

	private static String text(Document document, String name) {
		NodeList nodes = document.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	private String response(String resp, String respText, String authCode, String guid, String amount,
			boolean cardRead) {
		StringBuilder xml = new StringBuilder("<RESPONSE>");
		element(xml, "AUTH_RESP", resp);
		element(xml, "AUTH_RESP_TEXT", respText);
		element(xml, "AUTH_CODE", authCode);
		element(xml, "AUTH_GUID", guid);
		element(xml, "TRAN_NBR", String.valueOf(tranNbr));
		element(xml, "AMOUNT", amount);
		if (cardRead) {
			element(xml, "AUTH_CARD_TYPE", CARD_TYPE);
			element(xml, "AUTH_MASKED_ACCOUNT_NBR", CARD_MASKED);
			element(xml, "SI_EMV_APP_LABEL", EMV_APP_LABEL);
			element(xml, "SI_EMV_AID", EMV_AID);
			element(xml, "SI_EMV_TVR", EMV_TVR);
			element(xml, "SI_EMV_TSI", EMV_TSI);
		}
		return xml.append("</RESPONSE>").toString();
	}

	private static void element(StringBuilder xml, String name, String value) {
		if (value != null) {
			String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append('<').append(name).append('>').append(escaped).append("</").append(name).append('>');
		}
	}

	private String authCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private String guid() {
		String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder guid = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			guid.append(chars.charAt(random.nextInt(chars.length())));
		}
		return guid.toString();
	}
}
