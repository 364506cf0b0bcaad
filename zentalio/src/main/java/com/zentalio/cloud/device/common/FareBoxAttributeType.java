package com.zentalio.cloud.device.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * What a farebox records with a fare key (FareCellType Attribute1 and Attribute2).
 */
@XmlType(name = "FareBoxAttributeType")
@XmlEnum
public enum FareBoxAttributeType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Transfer")
    TRANSFER("Transfer"),
    @XmlEnumValue("Pass")
    PASS("Pass");
    private final String value;

    FareBoxAttributeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; an unknown value throws IllegalArgumentException.
     */
    public static FareBoxAttributeType fromValue(String v) {
        for (FareBoxAttributeType c: FareBoxAttributeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
