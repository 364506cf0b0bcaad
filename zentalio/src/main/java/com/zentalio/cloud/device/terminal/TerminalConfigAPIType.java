package com.zentalio.cloud.device.terminal;

import com.zentalio.cloud.device.header.DeviceHeaderType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TerminalConfigAPIType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TerminalConfigAPIType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Header" type="{http://zentalio.com/cloud/device/header}DeviceHeaderType"/>
 *         &lt;element name="TenantName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AgencyName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AgencyId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Attributes" type="{http://zentalio.com/cloud/device/terminal}AttributesType" minOccurs="0"/>
 *         &lt;element name="AgencyAddress" type="{http://zentalio.com/cloud/device/terminal}AddressType"/>
 *         &lt;element name="LocationAddress" type="{http://zentalio.com/cloud/device/terminal}AddressType"/>
 *         &lt;element name="CreditService" type="{http://zentalio.com/cloud/device/terminal}CreditServiceType"/>
 *         &lt;element name="AgencyInformation" type="{http://zentalio.com/cloud/device/terminal}AgencyInformationType" minOccurs="0"/>
 *         &lt;element name="RealTimeMonitoring" type="{http://zentalio.com/cloud/device/terminal}RealTimeMonitoringType"/>
 *         &lt;element name="CardConfigs">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="CardConfig" type="{http://zentalio.com/cloud/device/terminal}CardConfigType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Farecodes">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Farecode" type="{http://zentalio.com/cloud/device/terminal}FarecodeType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Zones">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Zone" type="{http://zentalio.com/cloud/device/terminal}ZoneType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="FormsOfPayment">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="FormOfPayment" type="{http://zentalio.com/cloud/device/terminal}FormsOfPaymentType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TerminalConfigAPIType", propOrder = {
    "header",
    "tenantName",
    "agencyName",
    "agencyId",
    "attributes",
    "agencyAddress",
    "locationAddress",
    "creditService",
    "agencyInformation",
    "realTimeMonitoring",
    "cardConfigs",
    "farecodes",
    "zones",
    "formsOfPayment"
})
public class TerminalConfigAPIType {

    // Access is by field, so JAXB reads and writes these fields directly and the getters and
    // setters play no part in binding. Element order on output follows propOrder, which names the
    // fields, not the XML elements. A field added or renamed without updating propOrder makes JAXB
    // fail when the context is built. required = true shapes the schema JAXB would produce, but it
    // does not stop a null value: a null field is simply left out on marshal unless schema
    // validation is switched on.
    @XmlElement(name = "Header", required = true)
    protected DeviceHeaderType header;
    @XmlElement(name = "TenantName", required = true)
    protected String tenantName;
    @XmlElement(name = "AgencyName", required = true)
    protected String agencyName;
    // A primitive int cannot be null, so this element is always written, as 0 when never set. A
    // document lacking AgencyId also unmarshals to 0, so a stored 0 cannot be told apart from a
    // missing value.
    @XmlElement(name = "AgencyId")
    protected int agencyId;
    // Optional in the schema (minOccurs 0). Null here means the element was absent, and nothing is
    // written for it on marshal.
    @XmlElement(name = "Attributes")
    protected AttributesType attributes;
    // Agency and location addresses share AddressType, and only the element name tells them apart.
    // Swapping the two setters still produces XML that looks valid.
    @XmlElement(name = "AgencyAddress", required = true)
    protected AddressType agencyAddress;
    @XmlElement(name = "LocationAddress", required = true)
    protected AddressType locationAddress;
    @XmlElement(name = "CreditService", required = true)
    protected CreditServiceType creditService;
    // Also optional, so callers reading agency information must allow for null after unmarshalling
    // a document without it.
    @XmlElement(name = "AgencyInformation")
    protected AgencyInformationType agencyInformation;
    @XmlElement(name = "RealTimeMonitoring", required = true)
    protected RealTimeMonitoringType realTimeMonitoring;
    // Each list is held in its own wrapper class, mirroring the wrapper element in the schema. The
    // schema asks for at least one entry inside each wrapper, since the inner elements set only
    // maxOccurs, but nothing here enforces that. An empty list marshals as an empty wrapper
    // element, and a null wrapper drops the wrapper element entirely.
    @XmlElement(name = "CardConfigs", required = true)
    protected CardConfigs cardConfigs;
    @XmlElement(name = "Farecodes", required = true)
    protected Farecodes farecodes;
    @XmlElement(name = "Zones", required = true)
    protected Zones zones;
    @XmlElement(name = "FormsOfPayment", required = true)
    protected FormsOfPayment formsOfPayment;

    /**
     * Gets the value of the header property.
     * 
     * @return
     *     possible object is
     *     {@link DeviceHeaderType }
     *     
     */
    public DeviceHeaderType getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeviceHeaderType }
     *     
     */
    public void setHeader(DeviceHeaderType value) {
        this.header = value;
    }

    /**
     * Gets the value of the tenantName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTenantName() {
        return tenantName;
    }

    /**
     * Sets the value of the tenantName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTenantName(String value) {
        this.tenantName = value;
    }

    /**
     * Gets the value of the agencyName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgencyName() {
        return agencyName;
    }

    /**
     * Sets the value of the agencyName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgencyName(String value) {
        this.agencyName = value;
    }

    /**
     * Gets the value of the agencyId property.
     * 
     */
    public int getAgencyId() {
        // Returns 0 when no value was set or read, as explained at the field.
        return agencyId;
    }

    /**
     * Sets the value of the agencyId property.
     * 
     */
    public void setAgencyId(int value) {
        this.agencyId = value;
    }

    /**
     * Gets the value of the attributes property.
     * 
     * @return
     *     possible object is
     *     {@link AttributesType }
     *     
     */
    public AttributesType getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributesType }
     *     
     */
    public void setAttributes(AttributesType value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the agencyAddress property.
     * 
     * @return
     *     possible object is
     *     {@link AddressType }
     *     
     */
    public AddressType getAgencyAddress() {
        return agencyAddress;
    }

    /**
     * Sets the value of the agencyAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressType }
     *     
     */
    public void setAgencyAddress(AddressType value) {
        this.agencyAddress = value;
    }

    /**
     * Gets the value of the locationAddress property.
     * 
     * @return
     *     possible object is
     *     {@link AddressType }
     *     
     */
    public AddressType getLocationAddress() {
        return locationAddress;
    }

    /**
     * Sets the value of the locationAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressType }
     *     
     */
    public void setLocationAddress(AddressType value) {
        this.locationAddress = value;
    }

    /**
     * Gets the value of the creditService property.
     * 
     * @return
     *     possible object is
     *     {@link CreditServiceType }
     *     
     */
    public CreditServiceType getCreditService() {
        return creditService;
    }

    /**
     * Sets the value of the creditService property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreditServiceType }
     *     
     */
    public void setCreditService(CreditServiceType value) {
        this.creditService = value;
    }

    /**
     * Gets the value of the agencyInformation property.
     * 
     * @return
     *     possible object is
     *     {@link AgencyInformationType }
     *     
     */
    public AgencyInformationType getAgencyInformation() {
        return agencyInformation;
    }

    /**
     * Sets the value of the agencyInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link AgencyInformationType }
     *     
     */
    public void setAgencyInformation(AgencyInformationType value) {
        this.agencyInformation = value;
    }

    /**
     * Gets the value of the realTimeMonitoring property.
     * 
     * @return
     *     possible object is
     *     {@link RealTimeMonitoringType }
     *     
     */
    public RealTimeMonitoringType getRealTimeMonitoring() {
        return realTimeMonitoring;
    }

    /**
     * Sets the value of the realTimeMonitoring property.
     * 
     * @param value
     *     allowed object is
     *     {@link RealTimeMonitoringType }
     *     
     */
    public void setRealTimeMonitoring(RealTimeMonitoringType value) {
        this.realTimeMonitoring = value;
    }

    /**
     * Gets the value of the cardConfigs property.
     * 
     * @return
     *     possible object is
     *     {@link TerminalConfigAPIType.CardConfigs }
     *     
     */
    public TerminalConfigAPIType.CardConfigs getCardConfigs() {
        return cardConfigs;
    }

    /**
     * Sets the value of the cardConfigs property.
     * 
     * @param value
     *     allowed object is
     *     {@link TerminalConfigAPIType.CardConfigs }
     *     
     */
    public void setCardConfigs(TerminalConfigAPIType.CardConfigs value) {
        // Stores the reference as given, so later changes made through that wrapper's live list
        // show up here too. Passing null removes the element from output.
        this.cardConfigs = value;
    }

    /**
     * Gets the value of the farecodes property.
     * 
     * @return
     *     possible object is
     *     {@link TerminalConfigAPIType.Farecodes }
     *     
     */
    public TerminalConfigAPIType.Farecodes getFarecodes() {
        return farecodes;
    }

    /**
     * Sets the value of the farecodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link TerminalConfigAPIType.Farecodes }
     *     
     */
    public void setFarecodes(TerminalConfigAPIType.Farecodes value) {
        this.farecodes = value;
    }

    /**
     * Gets the value of the zones property.
     * 
     * @return
     *     possible object is
     *     {@link TerminalConfigAPIType.Zones }
     *     
     */
    public TerminalConfigAPIType.Zones getZones() {
        return zones;
    }

    /**
     * Sets the value of the zones property.
     * 
     * @param value
     *     allowed object is
     *     {@link TerminalConfigAPIType.Zones }
     *     
     */
    public void setZones(TerminalConfigAPIType.Zones value) {
        this.zones = value;
    }

    /**
     * Gets the value of the formsOfPayment property.
     * 
     * @return
     *     possible object is
     *     {@link TerminalConfigAPIType.FormsOfPayment }
     *     
     */
    public TerminalConfigAPIType.FormsOfPayment getFormsOfPayment() {
        return formsOfPayment;
    }

    /**
     * Sets the value of the formsOfPayment property.
     * 
     * @param value
     *     allowed object is
     *     {@link TerminalConfigAPIType.FormsOfPayment }
     *     
     */
    public void setFormsOfPayment(TerminalConfigAPIType.FormsOfPayment value) {
        this.formsOfPayment = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="CardConfig" type="{http://zentalio.com/cloud/device/terminal}CardConfigType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "cardConfig"
    })
    public static class CardConfigs {

        // There is no setter. The list is filled by JAXB on unmarshal, or by callers through the
        // live list the getter hands back. Entries marshal in list order as repeated CardConfig
        // elements.
        @XmlElement(name = "CardConfig", required = true)
        protected List<CardConfigType> cardConfig;

        /**
         * Gets the value of the cardConfig property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the cardConfig property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCardConfig().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CardConfigType }
         * 
         * 
         */
        public List<CardConfigType> getCardConfig() {
            // Created lazily, so the getter never returns null. If the document had no CardConfig
            // elements, the first call yields an empty list, so after any getter call an absent
            // list and an empty one look the same.
            if (cardConfig == null) {
                cardConfig = new ArrayList<CardConfigType>();
            }
            // This is the live list, not a copy: adding, removing or clearing through it changes
            // what this object marshals.
            return this.cardConfig;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Farecode" type="{http://zentalio.com/cloud/device/terminal}FarecodeType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "farecode"
    })
    public static class Farecodes {

        @XmlElement(name = "Farecode", required = true)
        protected List<FarecodeType> farecode;

        /**
         * Gets the value of the farecode property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the farecode property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFarecode().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FarecodeType }
         * 
         * 
         */
        public List<FarecodeType> getFarecode() {
            // Same lazy creation and live-list rule as in CardConfigs, so this getter never
            // returns null.
            if (farecode == null) {
                farecode = new ArrayList<FarecodeType>();
            }
            return this.farecode;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="FormOfPayment" type="{http://zentalio.com/cloud/device/terminal}FormsOfPaymentType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "formOfPayment"
    })
    public static class FormsOfPayment {

        // Each entry is written as a FormOfPayment element, even though its Java type is
        // FormsOfPaymentType.
        @XmlElement(name = "FormOfPayment", required = true)
        protected List<FormsOfPaymentType> formOfPayment;

        /**
         * Gets the value of the formOfPayment property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the formOfPayment property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFormOfPayment().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FormsOfPaymentType }
         * 
         * 
         */
        public List<FormsOfPaymentType> getFormOfPayment() {
            if (formOfPayment == null) {
                formOfPayment = new ArrayList<FormsOfPaymentType>();
            }
            return this.formOfPayment;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Zone" type="{http://zentalio.com/cloud/device/terminal}ZoneType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "zone"
    })
    public static class Zones {

        // Declared after FormsOfPayment in this file, but Zones is still marshalled before
        // FormsOfPayment, because the outer propOrder decides element order, not source order.
        @XmlElement(name = "Zone", required = true)
        protected List<ZoneType> zone;

        /**
         * Gets the value of the zone property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the zone property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getZone().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ZoneType }
         * 
         * 
         */
        public List<ZoneType> getZone() {
            if (zone == null) {
                zone = new ArrayList<ZoneType>();
            }
            return this.zone;
        }

    }

}
