package com.zentalio.cloud.device.terminal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.zentalio.cloud.device.terminal package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _TerminalConfigAPI_QNAME = new QName("http://zentalio.com/cloud/device/terminal", "TerminalConfigAPI");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.zentalio.cloud.device.terminal
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AttributesType }
     * 
     */
    public AttributesType createAttributesType() {
        return new AttributesType();
    }

    /**
     * Create an instance of {@link TerminalConfigAPIType }
     * 
     */
    public TerminalConfigAPIType createTerminalConfigAPIType() {
        // Returns an empty instance in which every reference field is null and agencyId is 0.
        // Required elements must be set before marshalling to get a schema-valid document.
        return new TerminalConfigAPIType();
    }

    /**
     * Create an instance of {@link FormsOfPaymentType }
     * 
     */
    public FormsOfPaymentType createFormsOfPaymentType() {
        return new FormsOfPaymentType();
    }

    /**
     * Create an instance of {@link CreditServiceType }
     * 
     */
    public CreditServiceType createCreditServiceType() {
        return new CreditServiceType();
    }

    /**
     * Create an instance of {@link RealTimeMonitoringType }
     * 
     */
    public RealTimeMonitoringType createRealTimeMonitoringType() {
        return new RealTimeMonitoringType();
    }

    /**
     * Create an instance of {@link AddressType }
     * 
     */
    public AddressType createAddressType() {
        return new AddressType();
    }

    /**
     * Create an instance of {@link AgencyInformationType }
     * 
     */
    public AgencyInformationType createAgencyInformationType() {
        return new AgencyInformationType();
    }

    /**
     * Create an instance of {@link CardConfigType }
     * 
     */
    public CardConfigType createCardConfigType() {
        return new CardConfigType();
    }

    /**
     * Create an instance of {@link ZoneType }
     * 
     */
    public ZoneType createZoneType() {
        return new ZoneType();
    }

    /**
     * Create an instance of {@link FarecodeType }
     * 
     */
    public FarecodeType createFarecodeType() {
        return new FarecodeType();
    }

    /**
     * Create an instance of {@link AttributesType.Attribute }
     * 
     */
    public AttributesType.Attribute createAttributesTypeAttribute() {
        return new AttributesType.Attribute();
    }

    /**
     * Create an instance of {@link TerminalConfigAPIType.CardConfigs }
     * 
     */
    public TerminalConfigAPIType.CardConfigs createTerminalConfigAPITypeCardConfigs() {
        // The wrapper classes are static nested types, so they are created without an outer
        // TerminalConfigAPIType and attached later through its setters.
        return new TerminalConfigAPIType.CardConfigs();
    }

    /**
     * Create an instance of {@link TerminalConfigAPIType.Farecodes }
     * 
     */
    public TerminalConfigAPIType.Farecodes createTerminalConfigAPITypeFarecodes() {
        return new TerminalConfigAPIType.Farecodes();
    }

    /**
     * Create an instance of {@link TerminalConfigAPIType.Zones }
     * 
     */
    public TerminalConfigAPIType.Zones createTerminalConfigAPITypeZones() {
        return new TerminalConfigAPIType.Zones();
    }

    /**
     * Create an instance of {@link TerminalConfigAPIType.FormsOfPayment }
     * 
     */
    public TerminalConfigAPIType.FormsOfPayment createTerminalConfigAPITypeFormsOfPayment() {
        return new TerminalConfigAPIType.FormsOfPayment();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TerminalConfigAPIType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://zentalio.com/cloud/device/terminal", name = "TerminalConfigAPI")
    public JAXBElement<TerminalConfigAPIType> createTerminalConfigAPI(TerminalConfigAPIType value) {
        // TerminalConfigAPIType carries only @XmlType and no root-element annotation, so it must
        // be wrapped in this JAXBElement to be marshalled as a document root. A null scope makes
        // the declaration global.
        return new JAXBElement<TerminalConfigAPIType>(_TerminalConfigAPI_QNAME, TerminalConfigAPIType.class, null, value);
    }

}
