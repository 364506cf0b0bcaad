package com.zentalio.cloud.device.fare;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry of the fare package. FareTableAPI is the root element; a context built from this
 * class unmarshals it into a JAXBElement holding a FareTableAPIType.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _FareTableAPI_QNAME = new QName("http://zentalio.com/cloud/device/fare", "FareTableAPI");

    public ObjectFactory() {
    }

    public FareTableAPIType createFareTableAPIType() {
        return new FareTableAPIType();
    }

    public FareTableAPIType.Tickets createFareTableAPITypeTickets() {
        return new FareTableAPIType.Tickets();
    }

    public FareTableAPIType.FareCells createFareTableAPITypeFareCells() {
        return new FareTableAPIType.FareCells();
    }

    public FareCellType createFareCellType() {
        return new FareCellType();
    }

    @XmlElementDecl(namespace = "http://zentalio.com/cloud/device/fare", name = "FareTableAPI")
    public JAXBElement<FareTableAPIType> createFareTableAPI(FareTableAPIType value) {
        return new JAXBElement<FareTableAPIType>(_FareTableAPI_QNAME, FareTableAPIType.class, null, value);
    }

}
