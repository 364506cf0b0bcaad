package com.zentalio.pos.core.environment;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.zentalio.pos.core.environment package. 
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

    // Static Variables
    private final static QName _EnvironmentConfiguration_QNAME = new QName("http://zentalio.com/pos/core/environment", "EnvironmentConfiguration");


    // Constructors

    /**
     * Public Constructor method of class.
     */
    public ObjectFactory() {

    }

    // Methods

    /**
     * Create an instance of {@link EnvironmentConfigurationType }
     * 
     */
    public EnvironmentConfigurationType createEnvironmentConfigurationType() {
        // JAXB uses this factory to create the root type while unmarshalling.
        return new EnvironmentConfigurationType();
    }

    /**
     * Create an instance of {@link DomainListType }
     * 
     */
    public DomainListType createDomainListType() {
        return new DomainListType();
    }


    /**
     * Binds the global EnvironmentConfiguration element to EnvironmentConfigurationType. Without
     * this declaration, a document with that root element cannot be unmarshalled.
     */
    @XmlElementDecl(namespace = "http://zentalio.com/pos/core/environment", name = "EnvironmentConfiguration")
    public JAXBElement<EnvironmentConfigurationType> createEnvironmentConfiguration(EnvironmentConfigurationType value) {
        // The null scope marks the element as global. The QName must match the namespace and name
        // in the annotation above.
        return new JAXBElement<EnvironmentConfigurationType>(_EnvironmentConfiguration_QNAME, EnvironmentConfigurationType.class, null, value);
    }

}
