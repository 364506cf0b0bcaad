/*
 * A plain mutable holder for seven text fields: each getter returns what its setter stored, with
 * no trimming, validation or formatting, and nothing here joins the fields into a printable
 * address.
 */
package com.zentalio.pos.core.data.model;

/**
 * A postal address of the agency or of the terminal's location. Every field starts null.
 */
public class Address {
    private String locationName;
    /**
     * address1 and address2 are kept apart, so a caller that prints the address combines them and
     * must skip address2 when it is null.
     */
    private String address1;
    private String address2;
    private String city;
    private String state;
    /**
     * Held as a String, so leading zeros survive: "02134" stays "02134" rather than becoming 2134.
     */
    private String postalCode;
    private String country;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
