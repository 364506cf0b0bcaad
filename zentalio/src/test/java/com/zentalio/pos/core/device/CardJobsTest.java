/*
 * Runs the card operations against SimulatedReader, which setUp resets before each test. setUp
 * fills the shared Terminal from the sample configuration and card key files and takes the first
 * reader from CardTerminalFacade's JSON list. It then builds a DESFire encoder and an Ultralight C
 * encoder from the Terminal and stores both in the fields and on the Terminal. The tests issue,
 * read, change and autoload cards. They also check that AutoloadProcessor's result rows reach the
 * store and that a load already on the card, or already failed, is not applied twice. The data
 * directory is deleted before and after each test, so tests that need the store create it
 * themselves.
 */
package com.zentalio.pos.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.zentalio.pos.core.converters.AuthenticationKeysConverter;
import com.zentalio.pos.core.converters.AutoloadConverter;
import com.zentalio.pos.core.converters.TerminalConfigConverter;
import com.zentalio.pos.core.converters.TerminalConverter;
import com.zentalio.pos.core.data.loader.AutoloadLoader;
import com.zentalio.pos.core.data.loader.ConnectionManager;
import com.zentalio.pos.core.data.model.Autoload;
import com.zentalio.pos.core.data.model.DesfireConfig;
import com.zentalio.pos.core.data.model.UltralightCConfig;
import com.zentalio.smartcard.CardEncoder;
import com.zentalio.smartcard.CardEncoderUltralightC;
import com.zentalio.smartcard.CardTerminalFacade;
import com.zentalio.smartcard.SimulatedReader;
import com.zentalio.smartcard.bean.EncoderConfig;
import com.zentalio.smartcard.bean.ProductBase;
import com.zentalio.smartcard.bean.ProductBaseMixIn;
import com.zentalio.smartcard.bean.StoredValueProduct;
import com.zentalio.smartcard.bean.TransitCard;
import com.zentalio.smartcard.exception.CardEncoderException;
import com.zentalio.smartcard.ultralightc.bean.EncoderConfigUltralightC;
import com.zentalio.smartcard.ultralightc.bean.StoredRideProduct;
import com.zentalio.smartcard.ultralightc.bean.TransitCardUltralightC;

/**
 * The card jobs through the classes POSApplet calls: the reader list, the encoders built from the
 * synced terminal configuration and card keys as setEncoder builds them, the card calls with the
 * page's JSON read as POSApplet reads it, and AutoloadProcessor with the synced autoload list.
 */
public class CardJobsTest {

	private static final String SAMPLES = "../stubs/cloud/s3/device-config/test/14/apos/";

	/**
	 * Shared singleton. The account flag that one test sets is cleared in deleteData, so the next
	 * encoder build starts card-based.
	 */
	private final Terminal terminal = Terminal.getInstance();
	private CardEncoder encoder;
	private CardEncoderUltralightC encoderULC;

	/**
	 * The Terminal must hold the configuration and the keys before setEncoder reads them.
	 */
	@Before
	public void setUp() throws Exception {
		deleteData();
		SimulatedReader.reset();
		TerminalConverter terminalConverter = new TerminalConverter();
		try (InputStream config = new FileInputStream(SAMPLES + "terminal_config.xml");
				InputStream keys = new FileInputStream(SAMPLES + "authentication_key.js")) {
			terminalConverter.populateTerminal(terminal, new TerminalConfigConverter().makeTerminalConfig(config));
			terminalConverter.populateTerminal(terminal, new AuthenticationKeysConverter().makeAuthenticationKeysFromJSON(keys));
		}
		String readers = new CardTerminalFacade().getEncoderListJSON();
		// The reader list is JSON text, and its first name is used for both encoders.
		setEncoder(new ObjectMapper().readValue(readers, String[].class)[0]);
	}

	/**
	 * Also called at the start of setUp. Besides removing the data directory, it clears the
	 * account flag that accountCardIssuedReadAndChanged sets on the shared Terminal.
	 */
	@After
	public void deleteData() throws IOException {
		terminal.setIsAposAccountBased(false);
		Path data = Paths.get("data");
		if (Files.exists(data)) {
			try (Stream<Path> paths = Files.walk(data)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/** Builds both encoders from the Terminal as POSApplet.setEncoder does. */
	private void setEncoder(String readerName) throws CardEncoderException {
		// The Ultralight C configuration takes its end of transit day and printed ID version from
		// the Ultralight C settings. Every other version number comes from the DESFire settings.
		DesfireConfig desfire = terminal.getDesfireConfig();
		UltralightCConfig ulc = terminal.getUltralightCConfig();
		EncoderConfig config = new EncoderConfig();
		config.setAccountFlag(terminal.getIsAposAccountBased());
		config.setAgencyID(terminal.getAgencyId());
		config.setEndOfTransitDayDESFire(desfire.getEndOfTransitDay());
		config.setPrioritiesAndConfigurationType(desfire.getPrioritiesAndConfigurationType());
		config.setPrintedIDFileVersion(desfire.getPrintedIdFileVersion());
		config.setCardPropertiesFileVersion(desfire.getCardPropertiesFileVersion());
		config.setProductListFileVersion(desfire.getProductListFileVersion());
		config.setProductFileVersion(desfire.getProductFileVersion());
		config.setJournalFileVersion(desfire.getJournalFileVersion());
		config.setEquipmentID((long) terminal.getEquipmentId());
		config.setTransferFileVersion(desfire.getTransferFileVersion());
		config.setMaxStoredValue(desfire.getMaxStoredValueAmount());
		EncoderConfigUltralightC configULC = new EncoderConfigUltralightC();
		configULC.setAgencyID(terminal.getAgencyId());
		configULC.setEndOfTransitDayULC(ulc.getEndOfTransitDay());
		configULC.setPrioritiesAndConfigurationType(desfire.getPrioritiesAndConfigurationType());
		configULC.setPrintedIDFileVersion(ulc.getPrintedIdFileVersion());
		configULC.setCardPropertiesFileVersion(desfire.getCardPropertiesFileVersion());
		configULC.setProductListFileVersion(desfire.getProductListFileVersion());
		configULC.setProductFileVersion(desfire.getProductFileVersion());
		configULC.setJournalFileVersion(desfire.getJournalFileVersion());
		configULC.setEquipmentID((long) terminal.getEquipmentId());
		// When the key set has no key 12, key 9 is passed in its place as the third DESFire key.
		String key12 = terminal.getCardAuthentication().getDesfireKey12();
		encoder = new CardEncoder(readerName, config, terminal.getCardAuthentication().getDesfireKey4(),
				terminal.getCardAuthentication().getDesfireKey9(), key12 == null ? terminal.getCardAuthentication().getDesfireKey9() : key12);
		encoderULC = new CardEncoderUltralightC(readerName, configULC, terminal.getCardAuthentication().getUlcKey());
		// Registered on the Terminal as well as kept in the fields, so code that reads the
		// encoders from the Terminal gets these same instances.
		terminal.setCardEncoder(encoder);
		terminal.setCardEncoderUltralightC(encoderULC);
	}

	/** The page's product list read as encodeCard, addProducts and removeProducts read it. */
	private static List<ProductBase> products(String json) throws IOException {
		// ProductBase is read with the ProductBaseMixIn annotations applied, without changing the
		// class itself.
		ObjectMapper mapper = new ObjectMapper().addMixIn(ProductBase.class, ProductBaseMixIn.class);
		return mapper.readValue(json, TypeFactory.defaultInstance().constructCollectionType(List.class, ProductBase.class));
	}

	/**
	 * Returns the first stored value product on the card, or null when there is none, in which
	 * case a caller's getRemainingValue would throw.
	 */
	private static StoredValueProduct purse(TransitCard card) {
		for (ProductBase product : card.getProducts()) {
			if (product instanceof StoredValueProduct) {
				return (StoredValueProduct) product;
			}
		}
		return null;
	}

	@Test
	public void desfireCardIssuedReadChangedAndAutoloaded() throws Exception {
		// The simulated DESFire card reports fixed printed and unique ids, and encodeCard is
		// expected to return the printed id.
		String pid = encoder.getCardPID();
		assertEquals(SimulatedReader.DESFIRE_PRINTED_ID, pid);
		assertEquals(SimulatedReader.DESFIRE_UID, encoder.getCardUID());

		// encodeCard: a 5.00 purse and 10 rides
		assertEquals(pid, encoder.encodeCard(2, 1, 0, products("[{\"productType\":3,\"designator\":3,\"ticketId\":103,\"remainingValue\":500},"
				+ "{\"productType\":2,\"designator\":2,\"ticketId\":102,\"remainingRides\":10}]")));
		// The first encodeCard argument, 2, is read back as the user profile. remainingValue 500
		// is the 5.00 purse in cents.
		TransitCard card = encoder.quickReadCard();
		assertEquals(2, card.getUserProfile());
		assertEquals(2, card.getProducts().size());
		assertTrue(card.toString().contains("\"printedId\":\"" + pid + "\""));

		// addProducts, then removeProducts / deleteProductsFromCard with the slot the card gave it
		encoder.addProducts(products("[{\"productType\":1,\"designator\":1,\"ticketId\":101,\"days\":30}]"));
		// The added pass becomes the third product, and removing slot 3 takes it off again,
		// leaving the purse and the rides.
		assertEquals(3, encoder.quickReadCard().getProducts().size());
		encoder.removeProducts(products("[{\"productType\":1,\"slotNumber\":3}]"));
		assertEquals(2, encoder.quickReadCard().getProducts().size());

		// chargeStoredValue, and a charge above the balance is refused
		assertEquals(300, ((StoredValueProduct) encoder.chargeStoredValue(200)).getRemainingValue());
		// Charging 200 from 500 leaves 300. Charging 301 is one more than the balance, so it must
		// throw and the purse must still read 300 afterwards.
		try {
			encoder.chargeStoredValue(301);
			fail("charged more than the card holds");
		} catch (CardEncoderException expected) {
			assertEquals(300, purse(encoder.quickReadCard()).getRemainingValue());
		}

		// updateCardData
		encoder.updateCardData("changeuserprofile", null, (short) 4);
		// The date is parsed in the default time zone, and the card is expected to store it as
		// epoch day 1.
		encoder.updateCardData("cardexpiration", new SimpleDateFormat("MM/dd/yyyy").parse("01/02/1970"), (short) 0);
		assertEquals(4, encoder.quickReadCard().getUserProfile());
		assertEquals(1, encoder.quickReadCard().getCardExpDateEpochDays());

		// processAutoload: the synced list adds 10.00 (sequence 1) and 20.00 to slot 1 (sequence 2)
		new ConnectionManager().checkIfSetup();
		// The store is opened before processing because the autoload rows checked below are read
		// from it.
		try (InputStream autoload = new FileInputStream(SAMPLES + "autoload.xml")) {
			AutoloadProcessor.getInstance().setAutoloads(new AutoloadConverter().makeAutoload(autoload));
		}
		// From the 300 left after the charge, the two loads of 10.00 and 20.00 give 300 + 1000 +
		// 2000 = 3300 cents. The card's load sequence ends at 2.
		AutoloadProcessor.getInstance().processCard();
		card = encoder.quickReadCard();
		assertEquals(3300, purse(card).getRemainingValue());
		assertEquals(2, card.getIndividualLoadSeqNo());
		List<Autoload> rows = new AutoloadLoader().loadForUpload(0);
		assertEquals(2, rows.size());
		// The row for sequence 2 records SUCCESS, the card UID as text, and a balance of 33.0,
		// which is 3300 cents in currency units.
		Autoload addValue = rows.stream().filter(row -> row.getLoadSequence() == 2).findFirst().get();
		assertEquals("SUCCESS", addValue.getStatus());
		assertEquals(String.valueOf(SimulatedReader.DESFIRE_UID), addValue.getElectronicId());
		assertEquals(33.0, addValue.getBalance().doubleValue(), 0);

		// the same list on the next read: both loads are already on the card
		AutoloadProcessor.getInstance().processCard();
		// A second pass over the same list changes neither the balance nor the row count.
		assertEquals(3300, purse(encoder.quickReadCard()).getRemainingValue());
		assertEquals(2, new AutoloadLoader().loadForUpload(0).size());
	}

	/**
	 * Switches the shared Terminal to account-based and rebuilds the encoders so the flag reaches
	 * EncoderConfig. The card is first issued through the ordinary encodeCard with no products,
	 * then read and changed only through the account calls.
	 */
	@Test
	public void accountCardIssuedReadAndChanged() throws Exception {
		terminal.setIsAposAccountBased(true);
		setEncoder(SimulatedReader.READER_NAME);
		encoder.encodeCard(1, 1, 0, products("[]"));

		// readAccounBasedCard, getCardPID/getCardUID on an account-based terminal
		TransitCard card = encoder.quickAccountReadCard();
		assertTrue(card.isAccountEnabled());
		assertEquals(SimulatedReader.DESFIRE_PRINTED_ID, encoder.getAccountCardPID());
		assertEquals(SimulatedReader.DESFIRE_UID, encoder.getAccountCardUID());

		// encodeCard and updateCardData through the account application
		encoder.encodeAccountCard(3, 2, 1, products("[{\"productType\":3,\"remainingValue\":700}]"));
		encoder.updateAccountCardData("changeuserprofile", null, (short) 5);
		// The 700 purse from encodeAccountCard and the profile 5 from updateAccountCardData are
		// both read back through quickAccountReadCard.
		card = encoder.quickAccountReadCard();
		assertEquals(5, card.getUserProfile());
		assertEquals(700, purse(card).getRemainingValue());
	}

	@Test
	public void ultralightCCardIssuedReadAndChanged() throws Exception {
		// Ultralight C product JSON uses the snake_case key remaining_rides, unlike the DESFire
		// product list.
		String pid = encoderULC.getCardPID();
		assertEquals(SimulatedReader.ULTRALIGHT_C_PRINTED_ID, pid);
		assertEquals(SimulatedReader.ULTRALIGHT_C_UID, encoderULC.getCardUID());

		// encodeCardUltralightC, addValueUltralightC and removeProductsUltralightC with the page's JSON
		ObjectMapper mapper = new ObjectMapper();
		assertEquals(pid, encoderULC.encodeCard(mapper.readValue("{\"ticketId\":102,\"remaining_rides\":10}", StoredRideProduct.class)));
		// Adding 5 rides to the 10 encoded gives 15, which also shows in the card's JSON text.
		// Removing the product by ticket id leaves a balance of 0.
		assertTrue(encoderULC.addValue(mapper.readValue("{\"ticketId\":102,\"remaining_rides\":5}", StoredRideProduct.class)));
		TransitCardUltralightC card = encoderULC.quickReadCardUltralightC();
		assertEquals(15, card.getProduct().getBalance());
		assertTrue(card.toString().contains("\"remaining_rides\":15"));
		encoderULC.removeProduct(mapper.readValue("{\"ticketId\":102}", StoredRideProduct.class));
		assertEquals(0, encoderULC.quickReadCardUltralightC().getProduct().getBalance());
	}

	@Test
	public void ultralightCFailedAutoloadIsNotRetried() throws Exception {
		// the card holds rides at load sequence 1; the synced add value (sequence 2) of stored value fails on it
		encoderULC.encodeCard(new ObjectMapper().readValue("{\"ticketId\":102,\"remaining_rides\":10,\"loadSequenceNumber\":1}", StoredRideProduct.class));
		new ConnectionManager().checkIfSetup();
		// The sample list is edited as text so its loads address the simulated Ultralight C card.
		// The DESFire electronic id is replaced by that card's UID, and SMART_CARD by LUCC.
		String list = new String(Files.readAllBytes(Paths.get(SAMPLES + "autoload.xml")), "UTF-8")
				.replace("1304275744292480", String.valueOf(SimulatedReader.ULTRALIGHT_C_UID)).replace("SMART_CARD", "LUCC");
		// This makeAutoload overload takes the edited string rather than a stream.
		AutoloadProcessor.getInstance().setAutoloads(new AutoloadConverter().makeAutoload(list));
		// processCard runs twice on the same list. Afterwards the card's load sequence is 2 and
		// only one row exists, marked FAILED, so the second pass recorded nothing new.
		AutoloadProcessor.getInstance().processCard();
		AutoloadProcessor.getInstance().processCard();

		assertEquals(2, encoderULC.quickReadCardUltralightC().getProduct().getLoadSequenceNumber());
		List<Autoload> rows = new AutoloadLoader().loadForUpload(0);
		assertEquals(1, rows.size());
		assertEquals("FAILED", rows.get(0).getStatus());
	}

	@Test
	public void encoderRefusesUnlistedReader() throws Exception {
		// A name that is not one of the listed readers must make setEncoder throw
		// CardEncoderException.
		try {
			setEncoder("No Such Reader");
			fail("opened an encoder on a reader that is not listed");
		} catch (CardEncoderException expected) {
		}
	}
}
