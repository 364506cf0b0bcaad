/*
 * Jackson-mapped fare product with identity, type, text, price and value, Integer start and expiry
 * values, expiration settings, lists of FareCode and WalletType entries, a Zone, and two integer
 * codes. Fields bind by their @JsonProperty keys and start null, and NON_NULL drops any still-null
 * field on output. Offering embeds one Ticket under its Ticket key.
 */
package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Ticket {
    @JsonProperty("TicketId")
    private Integer ticketId;

    @JsonProperty("TicketType")
    private TicketType ticketType;

    /**
     * JSON Description binds to name and DescriptionLong to description; for example,
     * {"Description":"A","DescriptionLong":"B"} gives getName() "A" and getDescription() "B".
     */
    @JsonProperty("Description")
    private String name;

    @JsonProperty("DescriptionLong")
    private String description;

    /**
     * Price and Value are separate BigDecimal amounts taken from their own keys; nothing here
     * derives one from the other.
     */
    @JsonProperty("Price")
    private BigDecimal price;

    @JsonProperty("Value")
    private BigDecimal value;

    /**
     * Both dates are Integers, unlike Offering's Long date fields, so JSON numbers outside the int
     * range fail to bind.
     */
    @JsonProperty("DateStartEpochDays")
    private Integer dateStartEpochDays;

    @JsonProperty("DateExpiresEpochDays")
    private Integer dateExpiresEpochDays;

    @JsonProperty("IsSubscribable")
    private Boolean isSubscribable;

    @JsonProperty("ExpirationTypeId")
    private Integer expirationTypeId;

    @JsonProperty("ExpirationTime")
    private Integer expirationTime;

    /**
     * The singular JSON key FareCode carries an array here; a single non-array value would not
     * bind unless the mapper accepts single values as arrays.
     */
    @JsonProperty("FareCode")
    private List<FareCode> fareCodes;

    /**
     * Offering maps the same WalletType key to a single object, while Ticket expects an array of
     * them.
     */
    @JsonProperty("WalletType")
    private List<WalletType> walletTypes;

    @JsonProperty("Zone")
    private Zone zone;

    @JsonProperty("Group")
    private Integer group;

    @JsonProperty("Designator")
    private Integer designator;

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public TicketType getTicketType() {
        return ticketType;
    }

    public void setTicketType(TicketType ticketType) {
        this.ticketType = ticketType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public Integer getDateStartEpochDays() {
        return dateStartEpochDays;
    }

    public void setDateStartEpochDays(Integer dateStartEpochDays) {
        this.dateStartEpochDays = dateStartEpochDays;
    }

    public Integer getDateExpiresEpochDays() {
        return dateExpiresEpochDays;
    }

    public void setDateExpiresEpochDays(Integer dateExpiresEpochDays) {
        this.dateExpiresEpochDays = dateExpiresEpochDays;
    }

    public Integer getExpirationTypeId() {
        return expirationTypeId;
    }

    public void setExpirationTypeId(Integer expirationTypeId) {
        this.expirationTypeId = expirationTypeId;
    }

    public Boolean getIsSubscribable() {
        return isSubscribable;
    }

    public void setIsSubscribable(Boolean isSubscribable) {
        this.isSubscribable = isSubscribable;
    }

    public List<FareCode> getFareCodes() {
        return fareCodes;
    }

    public void setFareCodes(List<FareCode> fareCodes) {
        this.fareCodes = fareCodes;
    }

    public List<WalletType> getWalletTypes() {
        return walletTypes;
    }

    public void setWalletType(List<WalletType> walletTypes) {
        this.walletTypes = walletTypes;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public Integer getDesignator() {
        return designator;
    }

    public void setDesignator(Integer designator) {
        this.designator = designator;
    }

    /**
     * Only this pair of accessors is synchronized on the instance, and final blocks overriding;
     * the other getters and setters take no lock, so this locking covers expirationTime alone.
     */
    public synchronized final Integer getExpirationTime() {
        return expirationTime;
    }

    public synchronized final void setExpirationTime(Integer expirationTime) {
        this.expirationTime = expirationTime;
    }
}
