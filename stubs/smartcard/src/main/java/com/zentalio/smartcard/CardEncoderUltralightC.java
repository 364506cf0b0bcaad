// Stand-in for the card encoder library's Ultralight C encoder (com.zentalio.smartcard): reads and
// writes the Ultralight C card on the simulated reader (SimulatedReader). The card holds one
// product, which also carries the card's load sequence number; writing a product issues the card.
package com.zentalio.smartcard;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.smartcard.bean.Constants;
import com.zentalio.smartcard.exception.CardEncoderException;
import com.zentalio.smartcard.ultralightc.bean.EncoderConfigUltralightC;
import com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct;
import com.zentalio.smartcard.ultralightc.bean.ProductBase;
import com.zentalio.smartcard.ultralightc.bean.StoredRideProduct;
import com.zentalio.smartcard.ultralightc.bean.StoredValueProduct;
import com.zentalio.smartcard.ultralightc.bean.TransitCardUltralightC;

public class CardEncoderUltralightC {

	private static final Logger log = Logger.getLogger(CardEncoderUltralightC.class.getName());

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String readerName;
	private final EncoderConfigUltralightC config;
	private final String key;

	public CardEncoderUltralightC(String readerName, EncoderConfigUltralightC config, String key) throws CardEncoderException {
		SimulatedReader.checkListed(readerName);
		this.readerName = readerName;
		this.config = config;
		this.key = key;
		log.info("Ultralight C encoder opened on " + readerName);
	}

	public String getCardPID() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return presentCard().getprinted_id();
		}
	}

	public long getCardUID() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			return presentCard().getUid();
		}
	}

	public TransitCardUltralightC quickReadCardUltralightC() throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCardUltralightC card = encodedCard();
			TransitCardUltralightC result = new TransitCardUltralightC();
			result.setUid(card.getUid());
			result.setprinted_id(card.getprinted_id());
			result.setBadlisted(card.isBadlisted());
			result.setProduct(copy(card.getProduct()));
			return result;
		}
	}

	/** As quickReadCardUltralightC, but returns null when no encoded Ultralight C card can be read. */
	public TransitCardUltralightC readCardUltralightC() {
		try {
			return quickReadCardUltralightC();
		} catch (CardEncoderException e) {
			log.log(Level.INFO, "No Ultralight C card read: " + e.getMessage());
			return null;
		}
	}

	/** Writes product as the card's product (slot 1, with its load sequence). Returns the printed ID. */
	public String encodeCard(ProductBase product) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCardUltralightC card = presentCard();
			product.setSlotNumber(ProductBase.SLOT);
			card.setProduct(copy(product));
			SimulatedReader.ultralightCEncoded = true;
			log.info("Encoded Ultralight C card " + card.getprinted_id());
			return card.getprinted_id();
		}
	}

	public boolean addValue(ProductBase product) throws CardEncoderException {
		return addValue(product, false);
	}

	/**
	 * Reloads the card's product with the value product carries; an autoload also stores the
	 * product's load sequence. product then shows the product as it is on the card.
	 */
	public boolean addValue(ProductBase product, boolean autoload) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			ProductBase onCard = copy(productOnCard(product));
			onCard.addValue(product);
			if (autoload) {
				onCard.setLoadSequenceNumber(product.getLoadSequenceNumber());
			}
			encodedCard().setProduct(onCard);
			try {
				MAPPER.updateValue(product, onCard);
			} catch (JsonMappingException e) {
				throw new IllegalStateException(e);
			}
			return true;
		}
	}

	/** Empties the card's product; the product record and its load sequence stay on the card. */
	public boolean removeProduct(ProductBase product) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			ProductBase onCard = productOnCard(product);
			if (onCard instanceof PeriodPassProduct) {
				((PeriodPassProduct) onCard).setDays((short) 0);
				((PeriodPassProduct) onCard).setRechargesPending((short) 0);
			} else if (onCard instanceof StoredRideProduct) {
				((StoredRideProduct) onCard).setRemaining_rides((short) 0);
			} else if (onCard instanceof StoredValueProduct) {
				((StoredValueProduct) onCard).setRemainingValue(0);
			}
			return true;
		}
	}

	public void setCardBadlistAutoload(short loadSequenceNumber, boolean badlisted) throws CardEncoderException {
		synchronized (SimulatedReader.class) {
			TransitCardUltralightC card = encodedCard();
			if (loadSequenceNumber <= card.getProduct().getLoadSequenceNumber()) {
				throw new CardEncoderException("Load sequence " + loadSequenceNumber + " already on card",
						Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode());
			}
			card.setBadlisted(badlisted);
			card.getProduct().setLoadSequenceNumber(loadSequenceNumber);
		}
	}

	/** Moves the card's load sequence. Without an encoded card on the reader nothing is written. */
	public void setLoadSeqNumber(short loadSequenceNumber) {
		synchronized (SimulatedReader.class) {
			try {
				encodedCard().getProduct().setLoadSequenceNumber(loadSequenceNumber);
			} catch (CardEncoderException e) {
				log.log(Level.WARNING, "Load sequence number not written", e);
			}
		}
	}

	private TransitCardUltralightC presentCard() throws CardEncoderException {
		if (!SimulatedReader.ultralightCPresent) {
			throw new CardEncoderException("No Ultralight C card on reader " + readerName);
		}
		return SimulatedReader.ultralightC;
	}

	private TransitCardUltralightC encodedCard() throws CardEncoderException {
		TransitCardUltralightC card = presentCard();
		if (!SimulatedReader.ultralightCEncoded) {
			throw new CardEncoderException("Card " + card.getprinted_id() + " is not encoded",
					Constants.AutoloadReasonCode.CARD_NOT_ENCODED.getAutoloadReasonCode());
		}
		return card;
	}

	/** The card's product, which must be of the same kind as product. */
	private ProductBase productOnCard(ProductBase product) throws CardEncoderException {
		ProductBase onCard = encodedCard().getProduct();
		if (onCard.getClass() != product.getClass()) {
			throw new CardEncoderException("Card holds a " + onCard.getClass().getSimpleName() + ", not a " + product.getClass().getSimpleName(),
					Constants.AutoloadReasonCode.PRODUCT_NOT_FOUND.getAutoloadReasonCode());
		}
		return onCard;
	}

	private static ProductBase copy(ProductBase product) {
		return MAPPER.convertValue(product, product.getClass());
	}
}
