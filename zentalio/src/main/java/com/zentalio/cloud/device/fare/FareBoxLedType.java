package com.zentalio.cloud.device.fare;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * State of one farebox key light (FareCellType Led1 and Led2).
 */
@XmlType(name = "FareBoxLedType")
@XmlEnum
public enum FareBoxLedType {

    @XmlEnumValue("Off")
    OFF("Off"),
    @XmlEnumValue("On")
    ON("On"),
    @XmlEnumValue("Flash")
    FLASH("Flash");
    private final String value;

    FareBoxLedType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; an unknown value throws IllegalArgumentException.
     */
    public static FareBoxLedType fromValue(String v) {
        for (FareBoxLedType c: FareBoxLedType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
