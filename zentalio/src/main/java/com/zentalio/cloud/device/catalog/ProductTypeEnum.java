package com.zentalio.cloud.device.catalog;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of a catalog product: a MEDIA parent (the card or wallet), a FARE child loaded onto it,
 * or MERCHANDISE sold on its own.
 */
@XmlType(name = "ProductTypeEnum")
@XmlEnum
public enum ProductTypeEnum {

    @XmlEnumValue("MEDIA")
    MEDIA("MEDIA"),
    @XmlEnumValue("FARE")
    FARE("FARE"),
    @XmlEnumValue("MERCHANDISE")
    MERCHANDISE("MERCHANDISE");
    private final String value;

    ProductTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match; an unknown value throws IllegalArgumentException.
     */
    public static ProductTypeEnum fromValue(String v) {
        for (ProductTypeEnum c: ProductTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
