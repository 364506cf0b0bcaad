package com.zentalio.cloud.device.common;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A ticket (fare product) of the fare table, also carried by autoloads. The converters that parse
 * fare tables and autoloads create TicketTypeExt in its place (common.ext.ObjectFactoryExt).
 * <pre>
 * &lt;complexType name="TicketType">
 *   &lt;sequence>
 *     &lt;element name="TicketId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="TicketType" minOccurs="0">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *     &lt;element name="TicketCategory" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Group" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="Designator" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *     &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *     &lt;element name="DateStart" type="{http://zentalio.com/cloud/device/common}DateType" minOccurs="0"/>
 *     &lt;element name="DateExpires" type="{http://zentalio.com/cloud/device/common}DateType" minOccurs="0"/>
 *     &lt;element name="ExpirationTypeId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *     &lt;element name="ExpirationTime" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *     &lt;element name="ReplenishValue" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *     &lt;element name="ReplenishThreshold" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *     &lt;element name="BonusThreshold" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TicketType", propOrder = { "ticketId", "description", "ticketType", "ticketCategory", "group", "designator", "value", "dateStart", "dateExpires", "expirationTypeId", "expirationTime", "replenishValue", "replenishThreshold", "bonusThreshold" })
public class TicketType {

    @XmlElement(name = "TicketId")
    protected int ticketId;
    @XmlElement(name = "Description", required = true)
    protected String description;
    // Optional; TerminalConverter looks for the type described "Bonus Ride".
    @XmlElement(name = "TicketType")
    protected TicketType.Kind ticketType;
    // "Period", "Ride" or "Value" (TicketTypeExt.getTicketCategoryId).
    @XmlElement(name = "TicketCategory", required = true)
    protected String ticketCategory;
    // The card product type (Constants.ProductType): 1 period pass, 2 stored ride, 3 stored value.
    @XmlElement(name = "Group")
    protected int group;
    // The wrappers below stay null when their element is absent; callers test for null.
    @XmlElement(name = "Designator")
    protected Integer designator;
    // Days of a period pass, rides of a stored ride product.
    @XmlElement(name = "Value")
    protected BigDecimal value;
    @XmlElement(name = "DateStart")
    protected DateType dateStart;
    @XmlElement(name = "DateExpires")
    protected DateType dateExpires;
    @XmlElement(name = "ExpirationTypeId")
    protected Integer expirationTypeId;
    @XmlElement(name = "ExpirationTime")
    protected Integer expirationTime;
    @XmlElement(name = "ReplenishValue")
    protected BigDecimal replenishValue;
    @XmlElement(name = "ReplenishThreshold")
    protected BigDecimal replenishThreshold;
    @XmlElement(name = "BonusThreshold")
    protected Integer bonusThreshold;

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int value) {
        this.ticketId = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public TicketType.Kind getTicketType() {
        return ticketType;
    }

    public void setTicketType(TicketType.Kind value) {
        this.ticketType = value;
    }

    public String getTicketCategory() {
        return ticketCategory;
    }

    public void setTicketCategory(String value) {
        this.ticketCategory = value;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int value) {
        this.group = value;
    }

    public Integer getDesignator() {
        return designator;
    }

    public void setDesignator(Integer value) {
        this.designator = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public DateType getDateStart() {
        return dateStart;
    }

    public void setDateStart(DateType value) {
        this.dateStart = value;
    }

    public DateType getDateExpires() {
        return dateExpires;
    }

    public void setDateExpires(DateType value) {
        this.dateExpires = value;
    }

    public Integer getExpirationTypeId() {
        return expirationTypeId;
    }

    public void setExpirationTypeId(Integer value) {
        this.expirationTypeId = value;
    }

    public Integer getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Integer value) {
        this.expirationTime = value;
    }

    public BigDecimal getReplenishValue() {
        return replenishValue;
    }

    public void setReplenishValue(BigDecimal value) {
        this.replenishValue = value;
    }

    public BigDecimal getReplenishThreshold() {
        return replenishThreshold;
    }

    public void setReplenishThreshold(BigDecimal value) {
        this.replenishThreshold = value;
    }

    public Integer getBonusThreshold() {
        return bonusThreshold;
    }

    public void setBonusThreshold(Integer value) {
        this.bonusThreshold = value;
    }

    // Content of the TicketType element (anonymous type).
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "description" })
    public static class Kind {

        @XmlElement(name = "Description", required = true)
        protected String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String value) {
            this.description = value;
        }

    }

}
