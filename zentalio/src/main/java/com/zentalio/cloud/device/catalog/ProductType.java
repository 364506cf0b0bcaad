/*
 * Holds one catalog product as a JAXB-bound bean: field annotations map each XML element directly,
 * without going through the getters, and propOrder fixes the order in which the thirteen elements
 * are written. Getters and setters only read and write the fields, with no checks or copying; fare
 * codes sit in the nested Farecodes wrapper, whose list is created on first access.
 */
package com.zentalio.cloud.device.catalog;

import com.zentalio.cloud.device.common.DateType;
import com.zentalio.cloud.device.common.FareCodeType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access means XML names come from the annotations, but every entry in propOrder must name a
 * field exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductType", propOrder = { "identifier", "type", "category", "name", "description", "pricing", "taxRate", "dateEffective", "dateExpires", "farecodes", "attributes", "isAccountBased", "isCardBased" })
public class ProductType {
	
    @XmlElement(name = "Identifier", required = true)
    protected String identifier;
    
    @XmlElement(name = "Type", required = true)
    @XmlSchemaType(name = "string")
    protected ProductTypeEnum type;
    
    @XmlElement(name = "Category", required = true)
    protected String category;
    
    @XmlElement(name = "Name", required = true)
    protected String name;
    
    @XmlElement(name = "Description", required = true)
    protected String description;
    
    @XmlElement(name = "Pricing", required = true)
    protected PricingType pricing;
    
    // Kept as BigDecimal so a rate such as 0.0825 keeps its exact decimal digits.
    @XmlElement(name = "TaxRate", required = true)
    protected BigDecimal taxRate;
    
    @XmlElement(name = "DateEffective", required = true)
    protected DateType dateEffective;
    
    @XmlElement(name = "DateExpires", required = true)
    protected DateType dateExpires;
    
    @XmlElement(name = "Farecodes", required = true)
    protected Farecodes farecodes;
    
    // Unlike the other object fields this element is not required, so it may be absent and read
    // back as null.
    @XmlElement(name = "Attributes")
    protected AttributesType attributes;
    
    // Primitive, so an absent element and an explicit false both read as false.
    @XmlElement(name = "IsAccountBased", defaultValue = "false")
    protected boolean isAccountBased;
    
    // A new instance starts with false, since Java zeroes primitive fields; the annotation's
    // default of true does not set the field.
    @XmlElement(name = "IsCardBased", defaultValue = "true")
    protected boolean isCardBased;

    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String value) {
        this.identifier = value;
    }
    
    public ProductTypeEnum getType() {
        return type;
    }
    
    public void setType(ProductTypeEnum value) {
        this.type = value;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setCategory(String value) {
        this.category = value;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String value) {
        this.name = value;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String value) {
        this.description = value;
    }
    
    public PricingType getPricing() {
        return pricing;
    }
    
    public void setPricing(PricingType value) {
        this.pricing = value;
    }
    
    public BigDecimal getTaxRate() {
        return taxRate;
    }
    
    public void setTaxRate(BigDecimal value) {
        this.taxRate = value;
    }
    
    public DateType getDateEffective() {
        return dateEffective;
    }
    
    public void setDateEffective(DateType value) {
        this.dateEffective = value;
    }
    
    public DateType getDateExpires() {
        return dateExpires;
    }
    
    public void setDateExpires(DateType value) {
        this.dateExpires = value;
    }
    
    public Farecodes getFarecodes() {
        return farecodes;
    }
    
    public void setFarecodes(Farecodes value) {
        this.farecodes = value;
    }
    
    public AttributesType getAttributes() {
        return attributes;
    }
    
    public void setAttributes(AttributesType value) {
        this.attributes = value;
    }
    
    public boolean isIsAccountBased() {
        return isAccountBased;
    }
    
    public void setIsAccountBased(boolean value) {
        this.isAccountBased = value;
    }
    
    public boolean isIsCardBased() {
        return isCardBased;
    }
    
    public void setIsCardBased(boolean value) {
        this.isCardBased = value;
    }
	
    // Wrapper for the Farecodes element; the empty name makes it an anonymous XML type nested
    // inside the ProductType mapping.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "fareCode" })
    public static class Farecodes {
        @XmlElement(name = "FareCode", required = true)
        protected List<FareCodeType> fareCode;
        
        // Never returns null: the list is created on the first call and the live field is
        // returned, so callers add fare codes to it directly, as there is no setter.
        public List<FareCodeType> getFareCode() {
            if (fareCode == null) {
                fareCode = new ArrayList<FareCodeType>();
            }
            return this.fareCode;
        }
    }
    
}
