/*
 * Carries one product the device offers to the front end: its id, product identifier, description
 * and unit price, plus flags for merchandise, tax, account-based and card-based sale. Fields with
 * capitalized Java names get matching JSON keys from their annotations. The two lower-case flags
 * are mapped to IsAccountBased and IsCardBased the same way. Accessors only read and write fields,
 * and toString gives a one-line summary.
 */
package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * @file DeviceOfferingFrontEnd.java
 *
 * The front-end object to represent a DeviceOffering, a product offered by the device.
 */
public class DeviceOfferingFrontEnd {

    /**
     * Id of this offering.
     */
    @JsonProperty("OfferingId")
    private int OfferingId;

    /**
     * Plain integer serialized under the key data. It defaults to 0 and is the one field left out
     * of toString.
     */
    @JsonProperty("data")
    private int data;

    /**
     * The product identifier of the offering.
     */
    @JsonProperty("ProductIdentifier")
    private String ProductIdentifier;

    /**
     * The description of the offering.
     */
    @JsonProperty("Description")
    private String Description;

    /**
     * Price of the product/offering.
     */
    @JsonProperty("UnitPrice")
    private BigDecimal UnitPrice;

    /**
     * True if this is a merchandise offering.
     */
    @JsonProperty("IsMerchandise")
    private Boolean IsMerchandise;

    /**
     * True if sales of this item are taxed.
     */
    @JsonProperty("IsTaxable")
    private Boolean IsTaxable;
    
    /**
     * Like the other flags these are wrapper Booleans that stay null until set, so the JSON can
     * carry null as a third state beside true and false.
     */
    @JsonProperty("IsAccountBased")
    private Boolean isAccountBased;
    
    @JsonProperty("IsCardBased")
    private Boolean isCardBased;
    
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



    public int getData() {
        return data;
    }
    public void setData(int data) {
        this.data = data;
    }

    /**
     * The price is a BigDecimal, so decimal digits are kept exactly. It is null until set, unlike
     * the zero defaults used by the item and payment classes.
     */
    public BigDecimal getUnitPrice() {
        return UnitPrice;
    }
    public void setUnitPrice(BigDecimal unitPrice) {
        UnitPrice = unitPrice;
    }

    public Boolean getIsMerchandise() {
        return IsMerchandise;
    }
    public void setIsMerchandise(Boolean isMerchandise) {
        IsMerchandise = isMerchandise;
    }

    public Boolean getIsTaxable() {
        return IsTaxable;
    }
    public void setIsTaxable(Boolean isTaxable) {
        IsTaxable = isTaxable;
    }

    public int getOfferingId() {
        return OfferingId;
    }
    public void setOfferingId(int offeringId) {
        OfferingId = offeringId;
    }

    public String getProductIdentifier() {
        return ProductIdentifier;
    }
    public void setProductIdentifier(String productIdentifier) {
        ProductIdentifier = productIdentifier;
    }

    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }

    @Override
    public String toString() {
        // Null flags and a null price print as the word null.
        return "DeviceOfferingFrontEnd [OfferingId=" + OfferingId + ", ProductIdentifier=" + ProductIdentifier + ", Description=" + Description
                + ", UnitPrice=" + UnitPrice + ", IsMerchandise=" + IsMerchandise + ", IsTaxable=" + IsTaxable + ", IsAccountBased=" + isAccountBased + ", IsCardBased=" + isCardBased + "]";
    }
    
}
