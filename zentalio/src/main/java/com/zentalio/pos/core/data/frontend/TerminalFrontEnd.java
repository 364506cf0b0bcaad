/*
 * Holds the terminal configuration in the shape the front end reads and is filled through setters.
 * It has no getters, yet Jackson writes each field because each carries @JsonProperty, which also
 * names the key. Limits use int, float or double as declared, the two Apos flags are boxed
 * Boolean, and the location address is flattened into top-level keys instead of a nested object.
 * Card settings appear once for DESFire and again with a ULC suffix for Ultralight C, and each
 * pair is set independently.
 */
package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zentalio.pos.core.data.model.FareCode;
import com.zentalio.pos.core.data.model.FormOfPayment;
import com.zentalio.pos.core.data.model.Zone;

import java.util.List;

/**
 * The terminal configuration as sent to the front end by getTerminalConfigJSON. Each JSON key
 * comes from the annotation, in the capitalized form of the nested FareCode, FormOfPayment and
 * Zone objects. Numbers start at 0 and objects at null, which is what the page gets for a card
 * configuration or location address the terminal does not have.
 */
public class TerminalFrontEnd {

    /**
     * An unset int is written as 0, so on the page a missing equipment id and an id of 0 look
     * alike.
     */
    @JsonProperty("EquipmentId")
    protected int equipmentId;

    @JsonProperty("AppMode")
    protected String appMode;

    @JsonProperty("SerialNumber")
    protected String serialNumber;

    @JsonProperty("AgencyName")
    protected String agencyName;

    @JsonProperty("WebPortalUrl")
    protected String webPortalUrl;

    /**
     * Holds the caller's list itself, not a copy, so changes made to that list before
     * serialization show up in the JSON.
     */
    @JsonProperty("Zones")
    protected List<Zone> zones;

    /**
     * The field is farecodes but the key is FareCodes, and the setter is setFarecodes; the
     * annotation alone decides the key.
     */
    @JsonProperty("FareCodes")
    protected List<FareCode> farecodes;

    @JsonProperty("FormsOfPayment")
    protected List<FormOfPayment> formsOfPayment;

    /**
     * Both unsynced limits are whole numbers; a fractional value cannot be stored in these fields.
     */
    @JsonProperty("MaxUnsyncedTransactionNumber")
    protected int maxUnsyncedTransactionNumber;

    @JsonProperty("MaxUnsyncedTransactionValue")
    protected int maxUnsyncedTransactionValue;

    @JsonProperty("StandardSyncInterval")
    protected int standardSyncInterval;

    @JsonProperty("ElevatedSyncInterval")
    protected int elevatedSyncInterval;

    /**
     * Transaction limits are float while the account balances below are double, so the two kinds
     * of amount differ in precision.
     */
    @JsonProperty("MinTransAmount")
    protected float minTransAmount;

    @JsonProperty("MaxTransAmount")
    protected float maxTransAmount;

    /**
     * A double is written with a decimal part, so a balance of 50 appears as 50.0 in the JSON.
     */
    @JsonProperty("MaximumAccountBalance")
    protected double maximumAccountBalance;

    @JsonProperty("MinimumAccountBalance")
    protected double minimumAccountBalance;

    /**
     * Boxed Boolean: left unset, it serializes as null rather than false under Jackson's default
     * inclusion, so the page can see three states.
     */
    @JsonProperty("IsAposAccountBased")
    protected Boolean isAposAccountBased;

    @JsonProperty("IsAposCardBased")
    protected Boolean isAposCardBased;

    @JsonProperty("NumberOfProducts")
    protected int numberOfProducts;

    @JsonProperty("MaxPendingCount")
    protected int maxPendingCount;

    @JsonProperty("MaxStoredValueAmount")
    protected int maxStoredValueAmount;

    @JsonProperty("DefaultStoredValueDesignator")
    protected int defaultStoredValueDesignator;

    @JsonProperty("DefaultUserProfile")
    protected int defaultUserProfile;

    @JsonProperty("BonusRideThreshold")
    protected int bonusRideThreshold;

    /**
     * DESFire value; the Ultralight C one is a separate field, so setting one leaves the other
     * unchanged.
     */
    @JsonProperty("EndOfTransitDayDESFire")
    protected int endOfTransitDayDESFire;

    @JsonProperty("EndOfTransitDayULC")
    protected int endOfTransitDayULC;

    /**
     * Each ULC field is separate from its unsuffixed counterpart and must be set on its own.
     */
    @JsonProperty("MaxPendingCountULC")
    protected int maxPendingCountULC;

    @JsonProperty("MaxStoredValueAmountULC")
    protected int maxStoredValueAmountULC;

    @JsonProperty("NumberOfProductsULC")
    protected int numberOfProductsULC;

    /**
     * Address parts sit at the top level of the JSON, not under an address object.
     */
    @JsonProperty("LocationName")
    protected String locationName;

    @JsonProperty("Address1")
    protected String address1;

    @JsonProperty("Address2")
    protected String address2;

    @JsonProperty("City")
    protected String city;

    /**
     * A string, so postal codes with a leading zero reach the page unchanged.
     */
    @JsonProperty("PostalCode")
    protected String postalCode;

    @JsonProperty("State")
    protected String state;

    @JsonProperty("Country")
    protected String country;

    /**
     * Setters only assign; none of them check ranges or nulls.
     */
    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setWebPortalUrl(String webPortalUrl) {
        this.webPortalUrl = webPortalUrl;
    }

    /**
     * Stores the reference given; null is accepted and, with default inclusion, written as JSON
     * null.
     */
    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public void setFarecodes(List<FareCode> farecodes) {
        this.farecodes = farecodes;
    }

    public void setFormsOfPayment(List<FormOfPayment> formsOfPayment) {
        this.formsOfPayment = formsOfPayment;
    }

    public void setMaxUnsyncedTransactionNumber(int maxUnsyncedTransactionNumber) {
        this.maxUnsyncedTransactionNumber = maxUnsyncedTransactionNumber;
    }

    public void setMaxUnsyncedTransactionValue(int maxUnsyncedTransactionValue) {
        this.maxUnsyncedTransactionValue = maxUnsyncedTransactionValue;
    }

    public void setStandardSyncInterval(int standardSyncInterval) {
        this.standardSyncInterval = standardSyncInterval;
    }

    public void setElevatedSyncInterval(int elevatedSyncInterval) {
        this.elevatedSyncInterval = elevatedSyncInterval;
    }

    /**
     * Takes a float, so a caller holding a BigDecimal or double has to narrow it first.
     */
    public void setMinTransAmount(float minTransAmount) {
        this.minTransAmount = minTransAmount;
    }

    public void setMaxTransAmount(float maxTransAmount) {
        this.maxTransAmount = maxTransAmount;
    }

    public void setMaximumAccountBalance(double maximumAccountBalance) {
        this.maximumAccountBalance = maximumAccountBalance;
    }

    public void setMinimumAccountBalance(double minimumAccountBalance) {
        this.minimumAccountBalance = minimumAccountBalance;
    }

    /**
     * Accepts null, which clears the flag back to JSON null.
     */
    public void setIsAposAccountBased(Boolean isAposAccountBased) {
        this.isAposAccountBased = isAposAccountBased;
    }

    public void setIsAposCardBased(Boolean isAposCardBased) {
        this.isAposCardBased = isAposCardBased;
    }

    public void setNumberOfProducts(int numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
    }

    public void setMaxPendingCount(int maxPendingCount) {
        this.maxPendingCount = maxPendingCount;
    }

    public void setMaxStoredValueAmount(int maxStoredValueAmount) {
        this.maxStoredValueAmount = maxStoredValueAmount;
    }

    public void setDefaultStoredValueDesignator(int defaultStoredValueDesignator) {
        this.defaultStoredValueDesignator = defaultStoredValueDesignator;
    }

    public void setDefaultUserProfile(int defaultUserProfile) {
        this.defaultUserProfile = defaultUserProfile;
    }

    public void setBonusRideThreshold(int bonusRideThreshold) {
        this.bonusRideThreshold = bonusRideThreshold;
    }

    public void setEndOfTransitDayDESFire(int endOfTransitDayDESFire) {
        this.endOfTransitDayDESFire = endOfTransitDayDESFire;
    }

    public void setEndOfTransitDayULC(int endOfTransitDayULC) {
        this.endOfTransitDayULC = endOfTransitDayULC;
    }

    public void setMaxPendingCountULC(int maxPendingCountULC) {
        this.maxPendingCountULC = maxPendingCountULC;
    }

    public void setMaxStoredValueAmountULC(int maxStoredValueAmountULC) {
        this.maxStoredValueAmountULC = maxStoredValueAmountULC;
    }

    public void setNumberOfProductsULC(int numberOfProductsULC) {
        this.numberOfProductsULC = numberOfProductsULC;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The last address part; like the others, it is null unless set.
     */
    public void setCountry(String country) {
        this.country = country;
    }
}
