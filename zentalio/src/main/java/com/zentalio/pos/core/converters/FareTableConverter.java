/*
 * Reads fare tables from XML into FareTableAPIType objects and writes them back as XML or JSON.
 * Both makeFareTable overloads follow one path: a JAXB context from the fare ObjectFactory, an
 * unmarshaller that creates objects through ObjectFactoryExt, and a SAX source from
 * makeSecureSource. They differ only in whether the XML comes from a stream or a string. makeXML
 * wraps the table in the factory's root element before marshalling. makeJSON uses a mix-in that
 * names TicketTypeExt as a subtype of TicketType.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.zentalio.cloud.device.common.TicketType;
import com.zentalio.cloud.device.common.ext.ObjectFactoryExt;
import com.zentalio.cloud.device.common.ext.TicketTypeExt;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.fare.ObjectFactory;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FareTableConverter {
    private static final Logger log = Logger.getLogger(FareTableConverter.class.getName());

    /**
     * Only JAXBException is caught. If the root does not unmarshal to a JAXBElement, the cast
     * throws ClassCastException to the caller.
     */
    public FareTableAPIType makeFareTable(InputStream inputStream) {
        JAXBElement<FareTableAPIType> fareTable = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // This property of the JAXB runtime (com.sun.xml.bind) makes the unmarshaller create
            // objects through ObjectFactoryExt. Under an implementation that does not know it
            // setProperty throws, and the method logs the error and returns null.
            jaxbUnmarshaller.setProperty("com.sun.xml.bind.ObjectFactory", new ObjectFactoryExt());
            fareTable = (JAXBElement<FareTableAPIType>) jaxbUnmarshaller.unmarshal(makeSecureSource(new InputSource(inputStream)));
        } catch (JAXBException ex) {
            log.log(Level.WARNING, "Error creating fare table from XML!", ex);
        }
        // fareTable is still null after a failed parse, so null is returned rather than a partial
        // table.
        if (fareTable != null) {
            return fareTable.getValue();
        }
        return null;
    }
    
    /**
     * Same steps as the stream overload. A null xmlString makes StringReader throw
     * NullPointerException outside the catch.
     */
    public FareTableAPIType makeFareTable(String xmlString) {
        JAXBElement<FareTableAPIType> fareTable = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            jaxbUnmarshaller.setProperty("com.sun.xml.bind.ObjectFactory", new ObjectFactoryExt());
            fareTable = (JAXBElement<FareTableAPIType>) jaxbUnmarshaller.unmarshal(makeSecureSource(new InputSource(new StringReader(xmlString))));
        } catch (JAXBException ex) {
            log.log(Level.WARNING, "Error creating fare table from XML!", ex);
        }
        if (fareTable != null) {
            return fareTable.getValue();
        }
        return null;
    }

    /**
     * Wraps the input in a source whose parser does not resolve external entities.
     */
    private static SAXSource makeSecureSource(InputSource inputSource) throws JAXBException {
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // JAXB binds elements by namespace and local name, so the parser must report
            // namespaces.
            parserFactory.setNamespaceAware(true);
            // Features set on the factory carry over to each parser it makes. A parser that does
            // not know a feature makes setFeature throw, which ends up as the JAXBException below.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            return new SAXSource(xmlReader, inputSource);
        } catch (ParserConfigurationException | SAXException ex) {
            // Wrapping parser errors in JAXBException lets the callers' single catch handle them,
            // so they log and return null.
            throw new JAXBException(ex);
        }
    }

    public String makeXML(FareTableAPIType fareTable) {
        try {
            
            ObjectFactory objectFactory = new ObjectFactory();
            // The factory's JAXBElement supplies the root element name the table is written under.
            JAXBElement<FareTableAPIType> fareTableJaxb = objectFactory.createFareTableAPI(fareTable);
            
            // This context comes from FareTableAPIType rather than from the ObjectFactory used for
            // reading, and a new one is built on each call.
            JAXBContext jaxbContext = JAXBContext.newInstance(FareTableAPIType.class);
            Marshaller jaxbMarshaller;
            jaxbMarshaller = jaxbContext.createMarshaller();
            StringWriter sw = new StringWriter();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(fareTableJaxb, sw);
            
            return sw.toString();
            
        } catch (JAXBException ex) {
            log.log(Level.WARNING,"Error converting object to XML!",ex);
        }
        return null;
    }

    public String makeJSON(FareTableAPIType ft) {
        if (ft == null) {
            return null;
        }
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        JaxbAnnotationModule module = new JaxbAnnotationModule();
        objectMapper.registerModule(module);
        
        // The mix-in tells Jackson that TicketTypeExt is a subtype of TicketType without changing
        // either class.
        objectMapper.addMixInAnnotations(TicketType.class, TicketTypeMixin.class);

        try {
            json = objectMapper.writeValueAsString(ft);
        } catch (JsonProcessingException ex) {
            log.log(Level.WARNING, "Error generating JSON!", ex);
        }
        return json;
    }
    
    /**
     * Jackson reads only this annotation; the class is abstract and is never instantiated.
     */
    @JsonSubTypes({
        @JsonSubTypes.Type(value = TicketTypeExt.class)})
    abstract class TicketTypeMixin {
        
    }
}
