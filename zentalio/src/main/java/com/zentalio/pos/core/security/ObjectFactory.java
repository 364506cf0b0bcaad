package com.zentalio.pos.core.security;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.zentalio.pos.core.security package. 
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
    private final static QName _AuthenticationKeys_QNAME = new QName("http://zentalio.com/pos/core/security", "AuthenticationKeys");


    // Constructors

    /**
     * Public Constructor method of class.
     */
    public ObjectFactory() {

    }

    // Methods

    /**
     * Create an instance of {@link AuthenticationKeysType }
     * 
     */
    public AuthenticationKeysType createAuthenticationKeysType() {
        // JAXB uses this factory to create the keys type while unmarshalling.
        return new AuthenticationKeysType();
    }


    /**
     * Declares the global AuthenticationKeys element, so a document whose root has that name in
     * the security namespace unmarshals into AuthenticationKeysType.
     */
    @XmlElementDecl(namespace = "http://zentalio.com/pos/core/security", name = "AuthenticationKeys")
    public JAXBElement<AuthenticationKeysType> createAuthenticationKeys(AuthenticationKeysType value) {
        // The null scope marks the element as global rather than local to another type.
        return new JAXBElement<AuthenticationKeysType>(_AuthenticationKeys_QNAME, AuthenticationKeysType.class, null, value);
    }


}
