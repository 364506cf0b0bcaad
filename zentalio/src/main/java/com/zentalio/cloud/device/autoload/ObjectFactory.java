package com.zentalio.cloud.device.autoload;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry of the autoload package. AutoloadAPI is the root element. The create methods of
 * the item types are overridden by ext.ObjectFactoryExt, which hands out the Ext subclasses when
 * it is given to the unmarshaller.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _AutoloadAPI_QNAME = new QName("http://zentalio.com/cloud/device/autoload", "AutoloadAPI");

    public ObjectFactory() {
    }

    public AutoloadAPIType createAutoloadAPIType() {
        return new AutoloadAPIType();
    }

    public AutoloadsType createAutoloadsType() {
        return new AutoloadsType();
    }

    public AutoloadsType.AddProducts createAutoloadsTypeAddProducts() {
        return new AutoloadsType.AddProducts();
    }

    public AutoloadsType.AddValues createAutoloadsTypeAddValues() {
        return new AutoloadsType.AddValues();
    }

    public AutoloadsType.CardUpdates createAutoloadsTypeCardUpdates() {
        return new AutoloadsType.CardUpdates();
    }

    public AddProductType createAddProductType() {
        return new AddProductType();
    }

    public AddValueType createAddValueType() {
        return new AddValueType();
    }

    public CardStatusUpdateType createCardStatusUpdateType() {
        return new CardStatusUpdateType();
    }

    @XmlElementDecl(namespace = "http://zentalio.com/cloud/device/autoload", name = "AutoloadAPI")
    public JAXBElement<AutoloadAPIType> createAutoloadAPI(AutoloadAPIType value) {
        return new JAXBElement<AutoloadAPIType>(_AutoloadAPI_QNAME, AutoloadAPIType.class, null, value);
    }

}
