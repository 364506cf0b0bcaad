// Stand-in for the card encoder library's constants (com.zentalio.smartcard): the product types
// written on DESFire cards and the reason codes reported for autoload attempts.
package com.zentalio.smartcard.bean;

public class Constants {

	/**
	 * Product type of a card product; the values are the ticket groups of the product catalog
	 * (1 period pass, 2 stored ride, 3 stored value, as the ticket categories).
	 */
	public enum ProductType {
		PERIOD_PASS(1),
		STORED_RIDE(2),
		STORED_VALUE(3);

		private final int productType;

		ProductType(int productType) {
			this.productType = productType;
		}

		public int getProductType() {
			return productType;
		}

		public static ProductType getByValue(int value) {
			for (ProductType type : values()) {
				if (type.productType == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("Unknown product type " + value);
		}
	}

	/**
	 * Outcome of an autoload. CARD_ERROR (0) is a failure before the card was changed, so the load
	 * may be tried again.
	 */
	public enum AutoloadReasonCode {
		CARD_ERROR(0),
		SUCCESS(1),
		LOAD_SEQUENCE_OUT_OF_SYNC(2),
		CARD_NOT_ENCODED(3),
		PRODUCT_NOT_FOUND(4),
		NO_FREE_SLOT(5),
		MAX_VALUE_EXCEEDED(6),
		UNKNOWN(99);

		private final int autoloadReasonCode;

		AutoloadReasonCode(int autoloadReasonCode) {
			this.autoloadReasonCode = autoloadReasonCode;
		}

		public int getAutoloadReasonCode() {
			return autoloadReasonCode;
		}

		public static AutoloadReasonCode getByValue(int value) {
			for (AutoloadReasonCode code : values()) {
				if (code.autoloadReasonCode == value) {
					return code;
				}
			}
			throw new IllegalArgumentException("Unknown autoload reason code " + value);
		}
	}
}
