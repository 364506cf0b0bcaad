/*
 * A plain mutable holder for nine text fields used on receipts: getters return exactly what
 * setters stored, with no validation, length limit or default text, so code that prints a receipt
 * must handle null for any field never set.
 */
package com.zentalio.pos.core.data.model;

/**
 * The agency's name, address and receipt messages as printed on receipts. Every field starts null.
 */
public class AgencyInformation {
    private String agencyName;
    /**
     * fullName is stored separately from agencyName, and neither is derived from the other.
     */
    private String fullName;
    /**
     * Unlike Address, the street is a single string, so a second address line has no field of its
     * own.
     */
    private String streetAddress;
    private String city;
    private String state;
    /**
     * Kept as a String, so a code such as "01234" keeps its leading zero.
     */
    private String zipCode;
    /**
     * This and the next two fields are free text passed through unchanged; nothing here checks
     * their content.
     */
    private String marketingMessage;
    private String surveyRequest;
    private String promotionCode;

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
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

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getMarketingMessage() {
        return marketingMessage;
    }

    public void setMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    public String getSurveyRequest() {
        return surveyRequest;
    }

    public void setSurveyRequest(String surveyRequest) {
        this.surveyRequest = surveyRequest;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }
}
