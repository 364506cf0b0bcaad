// Stand-in for the contactless card reader and the cards on it, which the card encoder library
// (com.zentalio.smartcard) drives over PC/SC. One reader holds one DESFire card and one Ultralight C
// card, each with its UID and printed ID, blank until a terminal encodes it. The cards live in
// memory for the life of the process and are shared by every encoder opened on the reader.
package com.zentalio.smartcard;

import java.util.ArrayList;

import com.zentalio.smartcard.bean.TransitCard;
import com.zentalio.smartcard.exception.CardEncoderException;
import com.zentalio.smartcard.ultralightc.bean.TransitCardUltralightC;

public final class SimulatedReader {

	public static final String READER_NAME = "Simulated Contactless Reader 0";

	public static final long DESFIRE_UID = 0x04A23B5C6D7E80L;
	public static final String DESFIRE_PRINTED_ID = "1000000001";
	public static final long ULTRALIGHT_C_UID = 0x04C1D2E3F40581L;
	public static final String ULTRALIGHT_C_PRINTED_ID = "2000000001";

	/** The DESFire card: its card application, and whether it also carries the account application. */
	static TransitCard desfire;
	static boolean desfireEncoded;
	static boolean desfireAccountApplication;
	static boolean desfirePresent;

	/** The Ultralight C card; encoded once a product has been written to it. */
	static TransitCardUltralightC ultralightC;
	static boolean ultralightCEncoded;
	static boolean ultralightCPresent;

	static {
		reset();
	}

	private SimulatedReader() {
	}

	/** Puts two blank cards on the reader, as at the start of the process. */
	public static synchronized void reset() {
		desfire = new TransitCard();
		desfire.setUid(DESFIRE_UID);
		desfire.setPrintedId(DESFIRE_PRINTED_ID);
		desfire.setProducts(new ArrayList<>());
		desfireEncoded = false;
		desfireAccountApplication = false;
		desfirePresent = true;

		ultralightC = new TransitCardUltralightC();
		ultralightC.setUid(ULTRALIGHT_C_UID);
		ultralightC.setprinted_id(ULTRALIGHT_C_PRINTED_ID);
		ultralightCEncoded = false;
		ultralightCPresent = true;
	}

	/** Places cards on the reader or takes them off; the cards keep what was written to them. */
	public static synchronized void setCardsPresent(boolean desfireOnReader, boolean ultralightCOnReader) {
		desfirePresent = desfireOnReader;
		ultralightCPresent = ultralightCOnReader;
	}

	static void checkListed(String readerName) throws CardEncoderException {
		if (!READER_NAME.equals(readerName)) {
			throw new CardEncoderException("Card reader not found: " + readerName);
		}
	}
}
