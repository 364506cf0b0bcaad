/*
 * Defines three transaction outcomes, each tied to the text JAXB writes and reads for it in XML;
 * value and fromValue convert between constant and that text.
 */
package com.zentalio.cloud.device.record;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TransactionType")
@XmlEnum
public enum TransactionType {

	@XmlEnumValue("Charge")
	CHARGE("Charge"), @XmlEnumValue("Reverse")
	REVERSE("Reverse"), @XmlEnumValue("Failed")
	FAILED("Failed");
	/**
	 * Holds the text given at construction, which matches each constant's XmlEnumValue.
	 */
	private final String value;

	private TransactionType(String v) {
		this.value = v;
	}

	public String value() {
		return this.value;
	}

	/**
	 * Exact, case-sensitive match: "charge" is not "Charge". Null or an unknown string throws
	 * IllegalArgumentException.
	 */
	public static TransactionType fromValue(String v) {
		// Scans the constants in declaration order and returns the first whose text equals v.
		for (TransactionType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}

		throw new IllegalArgumentException(v);
	}
}
