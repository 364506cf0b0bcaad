/*
 * Jackson-mapped catalog entry that ties a product identifier to its price, tax settings, quantity
 * limit, validity window, a nested Ticket and a WalletType. Each private field carries a
 * @JsonProperty key with a leading capital. There is no constructor, so every field is null until
 * Jackson or a setter fills it, and the NON_NULL rule leaves unset fields out when the entry is
 * written back to JSON.
 */
package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * On serialization a property whose value is null is omitted; for example, an offering with only
 * OfferingId 5 set writes as {"OfferingId":5}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Offering {
    public Boolean getIsAccountBased() {
        return isAccountBased;
    }

    public void setIsAccountBased(Boolean isAccountBased) {
        this.isAccountBased = isAccountBased;
    }

    public Boolean getIsCardBased() {
        return isCardBased;
    }

    public void setIsCardBased(Boolean isCardBased) {
        this.isCardBased = isCardBased;
    }

    /**
     * Read through getOfferingId; the field's own annotation fixes its JSON key to OfferingId.
     */
    @JsonProperty("OfferingId")
    private Integer offeringId;
    public Integer getOfferingId() {
        return offeringId;
    }
    public void setOfferingid(Integer offeringId) {
        this.offeringId = offeringId;
    }

    @JsonProperty("ProductIdentifier")
    private String productIdentifier;

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }


    @JsonProperty("Description")
    private String description;
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Held as BigDecimal so prices keep their exact decimal digits; the JSON key is UnitPrice
     * although the Java name is price.
     */
    @JsonProperty("UnitPrice")
    private BigDecimal price;
    public BigDecimal getPrice() {
        return price;
    }
    public void setPrice(BigDecimal price) {
        this.price = price;
    }


    @JsonProperty("TaxRate")
    private BigDecimal taxRate;
    public BigDecimal getTaxRate() {
        return taxRate;
    }
    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    @JsonProperty("IsTaxable")
    private Boolean isTaxable;
    public Boolean getIsTaxable() {
        return isTaxable;
    }
    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }



    @JsonProperty("IsMerchandise")
    private Boolean isMerchandise;
    public Boolean getIsMerchandise() {
        return isMerchandise;
    }
    public void setIsMerchandise(Boolean isMerchandise) {
        this.isMerchandise = isMerchandise;
    }

    @JsonProperty("QuantityMax")
    private Integer quantityMax;

    public Integer getQuantityMax() {
        return quantityMax;
    }

    public void setQuantityMax(Integer quantityMax) {
        this.quantityMax = quantityMax;
    }


    /**
     * Both dates are raw Long values exactly as they arrive in JSON; no conversion happens in this
     * class.
     */
    @JsonProperty("DateEffective")
    private Long dateEffective;

    public Long getDateEffective() {
        return dateEffective;
    }

    public void setDateEffective(Long dateEffective) {
        this.dateEffective = dateEffective;
    }


    @JsonProperty("DateExpires")
    private Long dateExpires;

    public Long getDateExpires() {
        return dateExpires;
    }

    public void setDateExpires(Long dateExpires) {
        this.dateExpires = dateExpires;
    }


    /**
     * Nested object that Jackson builds with Ticket's own key mappings; a missing Ticket key
     * leaves it null.
     */
    @JsonProperty("Ticket")
    private Ticket ticket;
    public Ticket getTicket() {
        return ticket;
    }
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }


    @JsonProperty("WalletType")
    private WalletType walletType;
    public WalletType getWalletType() {
        return walletType;
    }
    public void setWalletType(WalletType walletType) {
        this.walletType = walletType;
    }
    /**
     * Both flags are Boolean objects, so three states are possible: true, false and null when the
     * JSON omits the key.
     */
    @JsonProperty("IsAccountBased")
    private Boolean isAccountBased;
    @JsonProperty("IsCardBased")
    private Boolean isCardBased;


}
