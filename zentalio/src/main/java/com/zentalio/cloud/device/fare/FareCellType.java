package com.zentalio.cloud.device.fare;

import com.zentalio.cloud.device.common.FareBoxAttributeType;
import com.zentalio.cloud.device.common.FareBoxSoundType;
import com.zentalio.cloud.device.common.TicketType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder maps to xs:all, so child elements may arrive in any order, each at most once.
 * Required flags only shape the schema; nothing here validates, and null fields are omitted on
 * marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FareCellType", propOrder = { })
public class FareCellType {

    // BigInteger matches an unbounded schema integer, so ids beyond the long range still
    // round-trip.
    @XmlElement(name = "Id", required = true)
    protected BigInteger id;
    
    @XmlElement(name = "Description", required = true)
    protected String description;
    
    @XmlElement(name = "DisplayText", required = true)
    protected String displayText;
    
    // Ticket and Document share TicketType but are separate elements and may hold different
    // content.
    @XmlElement(name = "Ticket", required = true)
    protected TicketType ticket;
   
    @XmlElement(name = "Document", required = true)
    protected TicketType document;
   
    // The only optional element, but a primitive: an absent Value reads as 0.0, the same as an
    // explicit zero.
    @XmlElement(name = "Value")
    protected float value;
    
    @XmlElement(name = "PreSound", required = true)
    protected FareBoxSoundType preSound;
    
    @XmlElement(name = "PostSound", required = true)
    protected FareBoxSoundType postSound;
    
    @XmlElement(name = "Attribute1", required = true)
    protected FareBoxAttributeType attribute1;
    
    @XmlElement(name = "Attribute2", required = true)
    protected FareBoxAttributeType attribute2;
    
    // Order is held as given; this class neither checks its range nor sorts cells by it.
    @XmlElement(name = "Order", required = true)
    protected BigInteger order;
    
    // Enabled stays raw text; nothing here parses it as a boolean, so callers decide which
    // spellings count.
    @XmlElement(name = "Enabled", required = true)
    protected String enabled;
    
    @XmlElement(name = "Led1", required = true)
    protected FareBoxLedType led1;
    
    @XmlElement(name = "Led2", required = true)
    protected FareBoxLedType led2;
    
    // Flags is kept as one integer; no bits are named or tested in this class.
    @XmlElement(name = "Flags", required = true)
    protected BigInteger flags;    
    
    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *    
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *    
     */
    public void setId(BigInteger value) {
        // Stores the reference as given; null clears the field and drops the element on output.
        this.id = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the displayText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Sets the value of the displayText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayText(String value) {
        this.displayText = value;
    }

    /**
     * Gets the value of the ticket property.
     * 
     * @return
     *     possible object is
     *     {@link TicketType }
     *     
     */
    public TicketType getTicket() {
        // Returns the stored object, or null if the element was absent.
        return ticket;
    }

    /**
     * Sets the value of the ticket property.
     * 
     * @param value
     *     allowed object is
     *     {@link TicketType }
     *     
     */
    public void setTicket(TicketType value) {
        // Holds the passed object itself, so later changes to that ticket show through this cell.
        this.ticket = value;
    }

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link TicketType }
     *     
     */
    public TicketType getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link TicketType }
     *     
     */
    public void setDocument(TicketType value) {
        // Same sharing as the ticket: the object is stored, not copied.
        this.document = value;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(float value) {
        // Any float is accepted, including negatives and NaN.
        this.value = value;
    }

    /**
     * Gets the value of the preSound property.
     * 
     * @return
     *     possible object is
     *     {@link FareBoxSoundType }
     *     
     */
    public FareBoxSoundType getPreSound() {
        return preSound;
    }

    /**
     * Sets the value of the preSound property.
     * 
     * @param value
     *     allowed object is
     *     {@link FareBoxSoundType }
     *     
     */
    public void setPreSound(FareBoxSoundType value) {
        this.preSound = value;
    }

    /**
     * Gets the value of the postSound property.
     * 
     * @return
     *     possible object is
     *     {@link FareBoxSoundType }
     *     
     */
    public FareBoxSoundType getPostSound() {
        return postSound;
    }

    /**
     * Sets the value of the postSound property.
     * 
     * @param value
     *     allowed object is
     *     {@link FareBoxSoundType }
     *     
     */
    public void setPostSound(FareBoxSoundType value) {
        this.postSound = value;
    }

    /**
     * Gets the value of the attribute1 property.
     * 
     * @return
     *     possible object is
     *     {@link FareBoxAttributeType }
     *     
     */
    public FareBoxAttributeType getAttribute1() {
        return attribute1;
    }

    /**
     * Sets the value of the attribute1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link FareBoxAttributeType }
     *     
     */
    public void setAttribute1(FareBoxAttributeType value) {
        this.attribute1 = value;
    }

    /**
     * Gets the value of the attribute2 property.
     * 
     * @return
     *     possible object is
     *     {@link FareBoxAttributeType }
     *     
     */
    public FareBoxAttributeType getAttribute2() {
        return attribute2;
    }

    /**
     * Sets the value of the attribute2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link FareBoxAttributeType }
     *     
     */
    public void setAttribute2(FareBoxAttributeType value) {
        this.attribute2 = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOrder(BigInteger value) {
        // No range check: zero, negative or very large values are stored unchanged.
        this.order = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnabled(String value) {
        // Accepts any string, including empty; case and spaces are not normalised.
        this.enabled = value;
    }

    /**
     * Gets the value of the led1 property.
     * 
     * @return
     *     possible object is
     *     {@link FareBoxLedType }
     *     
     */
    public FareBoxLedType getLed1() {
        return led1;
    }

    /**
     * Sets the value of the led1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link FareBoxLedType }
     *     
     */
    public void setLed1(FareBoxLedType value) {
        this.led1 = value;
    }

    /**
     * Gets the value of the led2 property.
     * 
     * @return
     *     possible object is
     *     {@link FareBoxLedType }
     *     
     */
    public FareBoxLedType getLed2() {
        return led2;
    }

    /**
     * Sets the value of the led2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link FareBoxLedType }
     *     
     */
    public void setLed2(FareBoxLedType value) {
        this.led2 = value;
    }

    /**
     * Gets the value of the flags property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getFlags() {
        return flags;
    }

    /**
     * Sets the value of the flags property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setFlags(BigInteger value) {
        // Stored unchanged; a negative BigInteger is accepted here.
        this.flags = value;
    }
}
