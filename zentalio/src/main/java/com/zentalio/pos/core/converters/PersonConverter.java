/*
 * Converts person data between XML, JSON and the POS Person model. The two makePerson overloads
 * unmarshal a PersonAPIType from a stream or a string through a SAX source from makeSecureSource.
 * makeXML writes one back under the factory's root element, and the three makeJSON overloads write
 * a PersonAPIType, PersonType or Person with Jackson. makePerson(PersonType) copies one generated
 * person into a Person. JAXB and Jackson errors are logged at WARNING and become null results.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.zentalio.cloud.device.person.ObjectFactory;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.person.PersonType;
import com.zentalio.pos.core.data.model.Person;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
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

public class PersonConverter {
    private static final Logger log = Logger.getLogger(PersonConverter.class.getName());

    /**
     * Unlike the fare table reader, no object factory property is set, so the JAXB runtime creates
     * objects its default way. Only JAXBException is caught; a root that is not a JAXBElement
     * makes the cast throw ClassCastException to the caller.
     */
    public PersonAPIType makePerson(InputStream inputStream) {
        JAXBElement<PersonAPIType> userList = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            userList = (JAXBElement<PersonAPIType>) jaxbUnmarshaller.unmarshal(makeSecureSource(new InputSource(inputStream)));
            
        } catch (JAXBException ex) {
            log.log(Level.WARNING, "Error creating person list from XML!", ex);
        }
        if (userList != null) {
            return userList.getValue();
        }
        return null;
    }
    
    /**
     * Same steps as the stream overload. A null string makes StringReader throw
     * NullPointerException outside the catch.
     */
    public PersonAPIType makePerson(String xmlString) {
        JAXBElement<PersonAPIType> userList = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            userList = (JAXBElement<PersonAPIType>) jaxbUnmarshaller.unmarshal(makeSecureSource(new InputSource(new StringReader(xmlString))));
            
        } catch (JAXBException ex) {
            log.log(Level.WARNING, "Error creating person list from XML!", ex);
        }
        if (userList != null) {
            return userList.getValue();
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
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            return new SAXSource(xmlReader, inputSource);
        } catch (ParserConfigurationException | SAXException ex) {
            // Turning parser setup errors into JAXBException lets both makePerson overloads log
            // them and return null.
            throw new JAXBException(ex);
        }
    }
    
    /**
     * This is the only makeJSON overload with a null check. It registers no mix-in, so the object
     * and everything inside it are written with their JAXB annotations alone.
     */
    public String makeJSON(PersonAPIType personAPIType) {
        log.info("Make JSON from PersonAPIType.");
        if (personAPIType == null) {
            return null;
        }
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        JaxbAnnotationModule module = new JaxbAnnotationModule();
        objectMapper.registerModule(module);
        
        try {
            json = objectMapper.writeValueAsString(personAPIType);
            log.info("Got Person API JSON.");
        } catch (JsonProcessingException ex) {
            log.log(Level.WARNING, "Error generating JSON!", ex);
        }
        return json;
    }
    
    /**
     * There is no null check here: a null personType goes to Jackson, which writes the text null.
     */
    public String makeJSON(PersonType personType) {
        log.info("Make JSON from personType.");
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        JaxbAnnotationModule module = new JaxbAnnotationModule();
        objectMapper.registerModule(module);
        // The mix-in drops hashedPassword from the output; the rest of PersonType follows its JAXB
        // annotations.
        objectMapper.addMixInAnnotations(PersonType.class, PersonTypeMixin.class);
        
        try {
            json = objectMapper.writeValueAsString(personType);
            log.info("Got Person JSON.");
        } catch (JsonProcessingException ex) {
            log.log(Level.WARNING, "Error generating JSON!", ex);
        }
        return json;
    }
    
    public String makeJSON(Person person) {
        log.info("Make JSON from Person.");
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        JaxbAnnotationModule module = new JaxbAnnotationModule();
        objectMapper.registerModule(module);
        // The same mix-in is applied to Person, so Person's hashedPassword is left out as well.
        // Jackson matches mix-in fields by name, so this depends on Person calling its property
        // hashedPassword.
        objectMapper.addMixInAnnotations(Person.class, PersonTypeMixin.class);
        
        try {
            json = objectMapper.writeValueAsString(person);
            log.info("Got Person JSON.");
        } catch (JsonProcessingException ex) {
            log.log(Level.WARNING, "Error generating JSON!", ex);
        }
        return json;
    }

    public String makeXML(PersonAPIType personAPIType) {
        log.info("Make XML from PersonAPIType.");
        try {

            ObjectFactory objectFactory = new ObjectFactory();
            // The factory's JAXBElement supplies the root element name for the list.
            JAXBElement<PersonAPIType> userListJaxb = objectFactory.createPersonAPI(personAPIType);

            // A new context is built from PersonAPIType on each call, separate from the
            // ObjectFactory context used for reading.
            JAXBContext jaxbContext = JAXBContext.newInstance(PersonAPIType.class);
            Marshaller jaxbMarshaller;
            jaxbMarshaller = jaxbContext.createMarshaller();
            StringWriter sw = new StringWriter();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(userListJaxb, sw);

            log.info("Done making XML from PersonAPIType.");
            return sw.toString();

        } catch (JAXBException ex) {
            log.log(Level.WARNING, "Error converting object to XML!", ex);
        }
        return null;
    }
    
    /**
     * Hashed password and PIN are copied unchanged. getPermissions() must not be null, or the loop
     * throws NullPointerException. Permission strings go into a new ArrayList in the same order:
     * for example, ADMIN then SALES becomes a separate list ADMIN, SALES, so later changes to one
     * list do not reach the other.
     */
    public Person makePerson(PersonType personType) {
        Person person = new Person();
        person.setPersonId(personType.getPersonId());
        person.setUsername(personType.getUsername());
        person.setFirstName(personType.getFirstName());
        person.setLastName(personType.getLastName());
        person.setHashedPassword(personType.getHashedPassword());
        person.setPin(personType.getPin());
        List<String> permissions = new ArrayList<String>();
        for (String permission : personType.getPermissions().getPermission()) {
            permissions.add(permission);
        }
        person.setPermissions(permissions);
        return person;
    }
    
    private class PersonTypeMixin {
        @JsonIgnore protected String hashedPassword;
    }

}
