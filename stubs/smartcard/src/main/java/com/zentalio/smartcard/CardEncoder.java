// Stand-in for the card encoder library's DESFire encoder (com.zentalio.smartcard): reads and writes
// the DESFire card on the simulated reader (SimulatedReader) the way the terminal's encoder does:
// issuing the card with its profile and products, reloads, charges, card data changes and the
// autoloads with their load sequence counters. A failed write changes nothing on the card.
package com.zentalio.smartcard;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.smartcard.bean.Constants;
import com.zentalio.smartcard.bean.EncoderConfig;
import com.zentalio.smartcard.bean.ProductBase;
import com.zentalio.smartcard.bean.ProductBaseMixIn;
import com.zentalio.smartcard.bean.StoredValueProduct;
import com.zentalio.smartcard.bean.Transfer;
import com.zentalio.smartcard.bean.TransitCard;
import com.zentalio.smartcard.exception.CardEncoderException;

public class CardEncoder {

	private static final Logger log = Logger.getLogger(CardEncoder.class.getName());

	/** Product slots of the card; the bonus ride and pay-as-you-go transfers sit apart from them. */
	private static final int PRODUCT_SLOTS = 10;

	private static final ObjectMapper MAPPER = new ObjectMapper().addMixIn(ProductBase.class, ProductBaseMixIn.class);

	private final String readerName;
	private final EncoderConfig config;
	private final String key4;
	private final String key9;
	private final String key12;

	public CardEncoder(String readerName, EncoderConfig config, String key4, String key9, String key12) throws CardEncoderException {
		SimulatedReader.checkListed(readerName);
		this.readerName = readerName;
		this.config = config;
		this.key4 = key4;
		this.key9 = key9;
		this.key12 = key12;
		log.info("DESFire encoder opened on " + readerName);
	}

	// Reads

	public String getCardPID() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return presentCard().getPrintedId();
		}
	}

	public long getCardUID() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return presentCard().getUid();
		}
	}

	public String getAccountCardPID() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return accountCard().getPrintedId();
		}
	}

	public long getAccountCardUID() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return accountCard().getUid();
		}
	}

	public TransitCard quickReadCard() throws CardEncoderException {
		return readCard(false);
	}

	/** Reads the card application; the simulated card keeps no journal, so includeJournal changes nothing. */
	public TransitCard readCard(boolean includeJournal) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return copy(encodedCard());
		}
	}

	public TransitCard quickAccountReadCard() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return copy(accountCard());
		}
	}

	// Issue and change

	/**
	 * Issues the card: writes the printed ID, profile, language, accessibility and products, and
	 * when the encoder is configured for accounts also the account application. Returns the printed ID.
	 */
	public String encodeCard(int userProfile, int language, int accessibility, List<ProductBase> products) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = presentCard();
			writeCard(card, userProfile, language, accessibility, products);
			SimulatedReader.desfireEncoded = true;
			if (config.getAccountFlag()) {
				SimulatedReader.desfireAccountApplication = true;
				card.setAccountEnabled(true);
			}
			log.info("Encoded card " + card.getPrintedId());
			return card.getPrintedId();
		}
	}

	/** Issues the card through its account application. Returns the printed ID. */
	public String encodeAccountCard(int userProfile, int language, int accessibility, List<ProductBase> products) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = accountCard();
			writeCard(card, userProfile, language, accessibility, products);
			SimulatedReader.desfireEncoded = true;
			log.info("Encoded account card " + card.getPrintedId());
			return card.getPrintedId();
		}
	}

	/** Adds the products in free slots, or to the card's stored value purse. Returns the printed ID. */
	public String addProducts(List<ProductBase> products) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			List<ProductBase> onCard = copyProducts(card.getProducts());
			if (products != null) {
				for (ProductBase product : products) {
					addProduct(onCard, product);
				}
			}
			card.setProducts(onCard);
			return card.getPrintedId();
		}
	}

	/** Removes the products in the slots the given products name. Returns the printed ID. */
	public String removeProducts(List<ProductBase> products) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			List<ProductBase> onCard = copyProducts(card.getProducts());
			if (products != null) {
				for (ProductBase product : products) {
					onCard.remove(productInSlot(onCard, product.getSlotNumber(), product.getProductType()));
				}
			}
			card.setProducts(onCard);
			return card.getPrintedId();
		}
	}

	/** Takes amount cents from the stored value purse and returns the purse as it is afterwards. */
	public ProductBase chargeStoredValue(int amount) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			StoredValueProduct purse = null;
			for (ProductBase product : card.getProducts()) {
				if (product instanceof StoredValueProduct) {
					purse = (StoredValueProduct) product;
				}
			}
			if (purse == null) {
				throw new CardEncoderException("No stored value on card",
						Constants.AutoloadReasonCode.PRODUCT_NOT_FOUND.getAutoloadReasonCode());
			}
			if (amount > purse.getRemainingValue()) {
				throw new CardEncoderException("Insufficient stored value: " + purse.getRemainingValue() + " cents on card, " + amount + " charged");
			}
			purse.setRemainingValue(purse.getRemainingValue() - amount);
			return copy(purse);
		}
	}

	/**
	 * Changes one field of the card application: "changeuserprofile" writes userProfile,
	 * "cardexpiration" and "userprofileexpiration" write the date (none when null). Returns the printed ID.
	 */
	public String updateCardData(String field, Date date, short userProfile) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return updateField(encodedCard(), field, date, userProfile);
		}
	}

	/** As updateCardData, through the account application. */
	public String updateAccountCardData(String field, Date date, short userProfile) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return updateField(accountCard(), field, date, userProfile);
		}
	}

	// Autoloads. range selects the range counter, otherwise the individual counter is used.

	public void addProductAutoload(int loadSequenceNumber, boolean range, ProductBase product) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			checkLoadSequence(card, loadSequenceNumber, range);
			List<ProductBase> onCard = copyProducts(card.getProducts());
			addProduct(onCard, product);
			card.setProducts(onCard);
			storeLoadSequence(card, loadSequenceNumber, range);
		}
	}

	/** Reloads the product in slot; product then shows that slot as it is on the card. */
	public void addValueAutoload(int loadSequenceNumber, boolean range, int slot, ProductBase product) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			checkLoadSequence(card, loadSequenceNumber, range);
			List<ProductBase> onCard = copyProducts(card.getProducts());
			ProductBase target = productInSlot(onCard, slot, product.getProductType());
			target.addValue(product);
			checkMaxStoredValue(target);
			card.setProducts(onCard);
			storeLoadSequence(card, loadSequenceNumber, range);
			update(product, target);
		}
	}

	public void addBonusRideAutoload(short loadSequenceNumber, boolean range, Transfer transfer) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			checkLoadSequence(card, loadSequenceNumber, range);
			card.setBonusRide(addRides(card.getBonusRide(), transfer));
			storeLoadSequence(card, loadSequenceNumber, range);
		}
	}

	public void addPayAsYouGoAutoload(short loadSequenceNumber, boolean range, Transfer transfer) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			checkLoadSequence(card, loadSequenceNumber, range);
			card.setPayAsYouGo(addRides(card.getPayAsYouGo(), transfer));
			storeLoadSequence(card, loadSequenceNumber, range);
		}
	}

	public void setCardBadlistAutoload(short loadSequenceNumber, boolean badlisted) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			checkLoadSequence(card, loadSequenceNumber, false);
			card.setBadlisted(badlisted);
			storeLoadSequence(card, loadSequenceNumber, false);
		}
	}

	public void setProductBadlistAutoload(short loadSequenceNumber, int slot, boolean badlisted) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCard card = encodedCard();
			checkLoadSequence(card, loadSequenceNumber, false);
			ProductBase target = null;
			for (ProductBase product : card.getProducts()) {
				if (product.getSlotNumber() == slot) {
					target = product;
				}
			}
			if (target == null) {
				throw new CardEncoderException("No product in slot " + slot,
						Constants.AutoloadReasonCode.PRODUCT_NOT_FOUND.getAutoloadReasonCode());
			}
			target.setBadlisted(badlisted);
			storeLoadSequence(card, loadSequenceNumber, false);
		}
	}

	/** Moves a counter past a load that failed. Without an encoded card on the reader nothing is written. */
	public void setLoadSeqNumber(short loadSequenceNumber, boolean range) {
		synchronized (SimulatedReader.class) {
			try {
				storeLoadSequence(encodedCard(), loadSequenceNumber, range);
			} catch (CardEncoderException e) {
				log.log(Level.WARNING, "Load sequence number not written", e);
			}
		}
	}

	// The simulated card

	private TransitCard presentCard() throws CardEncoderException {
		if (!SimulatedReader.desfirePresent) {
			throw new CardEncoderException("No DESFire card on reader " + readerName);
		}
		return SimulatedReader.desfire;
	}

	private TransitCard encodedCard() throws CardEncoderException {
		TransitCard card = presentCard();
		if (!SimulatedReader.desfireEncoded) {
			throw new CardEncoderException("Card " + card.getPrintedId() + " is not encoded",
					Constants.AutoloadReasonCode.CARD_NOT_ENCODED.getAutoloadReasonCode());
		}
		return card;
	}

	private TransitCard accountCard() throws CardEncoderException {
		TransitCard card = presentCard();
		if (!SimulatedReader.desfireAccountApplication) {
			throw new CardEncoderException("Card " + card.getPrintedId() + " has no account application");
		}
		return card;
	}

	private void writeCard(TransitCard card, int userProfile, int language, int accessibility, List<ProductBase> products) throws CardEncoderException {
		List<ProductBase> onCard = new ArrayList<>();
		if (products != null) {
			for (ProductBase product : products) {
				addProduct(onCard, product);
			}
		}
		card.setUserProfile(userProfile);
		card.setLanguage(language);
		card.setAccessibility(accessibility);
		card.setProducts(onCard);
	}

	/**
	 * A stored value product goes into the purse when the card has one; any other product takes
	 * the lowest free slot, which product then shows.
	 */
	private void addProduct(List<ProductBase> onCard, ProductBase product) throws CardEncoderException {
		if (product instanceof StoredValueProduct) {
			for (ProductBase existing : onCard) {
				if (existing instanceof StoredValueProduct) {
					existing.addValue(product);
					checkMaxStoredValue(existing);
					update(product, existing);
					return;
				}
			}
		}
		for (short slot = 1; slot <= PRODUCT_SLOTS; slot++) {
			if (!slotTaken(onCard, slot)) {
				product.setSlotNumber(slot);
				ProductBase stored = copy(product);
				checkMaxStoredValue(stored);
				onCard.add(stored);
				return;
			}
		}
		throw new CardEncoderException("No free product slot",
				Constants.AutoloadReasonCode.NO_FREE_SLOT.getAutoloadReasonCode());
	}

	private static boolean slotTaken(List<ProductBase> onCard, short slot) {
		for (ProductBase existing : onCard) {
			if (existing.getSlotNumber() == slot) {
				return true;
			}
		}
		return false;
	}

	private static ProductBase productInSlot(List<ProductBase> onCard, int slot, int productType) throws CardEncoderException {
		for (ProductBase existing : onCard) {
			if (existing.getSlotNumber() == slot && existing.getProductType() == productType) {
				return existing;
			}
		}
		throw new CardEncoderException("No product of type " + productType + " in slot " + slot,
				Constants.AutoloadReasonCode.PRODUCT_NOT_FOUND.getAutoloadReasonCode());
	}

	private void checkMaxStoredValue(ProductBase product) throws CardEncoderException {
		if (product instanceof StoredValueProduct && config.getMaxStoredValue() > 0
				&& ((StoredValueProduct) product).getRemainingValue() > config.getMaxStoredValue()) {
			throw new CardEncoderException("Stored value above the maximum of " + config.getMaxStoredValue() + " cents",
					Constants.AutoloadReasonCode.MAX_VALUE_EXCEEDED.getAutoloadReasonCode());
		}
	}

	/** Adds the transfer's rides to the card's transfer; transfer then shows the rides on the card. */
	private static Transfer addRides(Transfer onCard, Transfer transfer) {
		Transfer result = copy(transfer);
		if (onCard != null) {
			result.setRideCount((short) (onCard.getRideCount() + transfer.getRideCount()));
		}
		transfer.setRideCount(result.getRideCount());
		return result;
	}

	private static void checkLoadSequence(TransitCard card, int loadSequenceNumber, boolean range) throws CardEncoderException {
		boolean inSync = range ? loadSequenceNumber != card.getRangeLoadSeqNo() : loadSequenceNumber > card.getIndividualLoadSeqNo();
		if (!inSync) {
			throw new CardEncoderException("Load sequence " + loadSequenceNumber + " already on card",
					Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode());
		}
	}

	private static void storeLoadSequence(TransitCard card, int loadSequenceNumber, boolean range) {
		if (range) {
			card.setRangeLoadSeqNo(loadSequenceNumber);
		} else {
			card.setIndividualLoadSeqNo((short) loadSequenceNumber);
		}
	}

	private static String updateField(TransitCard card, String field, Date date, short userProfile) throws CardEncoderException {
		int epochDays = date == null ? 0 : (int) date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
		switch (field) {
			case "changeuserprofile":
				card.setUserProfile(userProfile);
				break;
			case "cardexpiration":
				card.setCardExpDateEpochDays(epochDays);
				break;
			case "userprofileexpiration":
				card.setUserProfileExpDateEpochDays(epochDays);
				break;
			default:
				throw new CardEncoderException("Unknown card field " + field);
		}
		return card.getPrintedId();
	}

	// Copies keep the caller's beans and the card's memory apart.

	@SuppressWarnings("unchecked")
	private static <T> T copy(T bean) {
		return (T) MAPPER.convertValue(bean, bean.getClass());
	}

	private static List<ProductBase> copyProducts(List<ProductBase> products) {
		List<ProductBase> copies = new ArrayList<>();
		for (ProductBase product : products) {
			copies.add(copy(product));
		}
		return copies;
	}

	private static void update(ProductBase product, ProductBase onCard) {
		try {
			MAPPER.updateValue(product, onCard);
		} catch (JsonMappingException e) {
			throw new IllegalStateException(e);
		}
	}
}
