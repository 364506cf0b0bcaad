package com.zentalio.cloud.device.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Sound a farebox plays before or after a fare key (FareCellType PreSound and PostSound).
 */
@XmlType(name = "FareBoxSoundType")
@XmlEnum
public enum FareBoxSoundType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Beep")
    BEEP("Beep"),
    @XmlEnumValue("DoubleBeep")
    DOUBLE_BEEP("DoubleBeep");
    private final String value;

    FareBoxSoundType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; an unknown value throws IllegalArgumentException.
     */
    public static FareBoxSoundType fromValue(String v) {
        for (FareBoxSoundType c: FareBoxSoundType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
