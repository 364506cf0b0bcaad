/*
 * Converts terminal configuration between XML, JAXB objects and JSON. Both makeTerminalConfig
 * overloads unmarshal XML, with DTDs and external entities turned off, into a
 * TerminalConfigAPIType; makeJSON and makeXML serialize such an object back out. Errors are logged
 * and the methods return null.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.zentalio.cloud.device.terminal.ObjectFactory;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class TerminalConfigConverter {

	private static final Logger log = Logger.getLogger(TerminalConfigConverter.class.getName());

	/**
	 * @param is InputStream of XML file
	 */
	public TerminalConfigAPIType makeTerminalConfig(InputStream is) {

		// Null until unmarshalling succeeds, so a parse failure returns null.
		JAXBElement<TerminalConfigAPIType> terminalConfig = null;

		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

			// No custom object factory is set here, so the generated classes are created as they
			// are.
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			// The root must be a declared element so unmarshal returns a JAXBElement, which is
			// unwrapped below.
			terminalConfig = (JAXBElement<TerminalConfigAPIType>) jaxbUnmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(is));
		} catch (JAXBException | XMLStreamException ex) {
			log.log(Level.WARNING, "Error creating terminal config from XML", ex);
		}

		if (terminalConfig != null) {
			return terminalConfig.getValue();
		} else {
			return null;
		}
	}

	/**
	 * @param xmlString XML in String form
	 */
	public TerminalConfigAPIType makeTerminalConfig(String xmlString) {

		// Same steps as the stream overload, with the string read through a StringReader.
		JAXBElement<TerminalConfigAPIType> terminalConfig = null;

		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			terminalConfig = (JAXBElement<TerminalConfigAPIType>) jaxbUnmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(new StringReader(xmlString)));
		} catch (JAXBException | XMLStreamException ex) {
			log.log(Level.WARNING, "Error creating terminal config from XML", ex);
		}

		if (terminalConfig != null) {
			return terminalConfig.getValue();
		} else {
			return null;
		}
	}

	public String makeJSON(TerminalConfigAPIType terminalConfigAPIType) {
		// A null config gives null JSON without touching Jackson.
		if (terminalConfigAPIType == null) {
			return null;
		}

		String json = null;

		// serialize JAXB object into JSON
		ObjectMapper objectMapper = new ObjectMapper();
		// The JAXB annotations on the generated classes drive the JSON names and inclusion.
		JaxbAnnotationModule module = new JaxbAnnotationModule();
		objectMapper.registerModule(module);

		try {
			json = objectMapper.writeValueAsString(terminalConfigAPIType);
			// The full JSON is logged at INFO level on every successful call.
			log.info("TerminalConfig JSON: " + json);
		} catch (JsonProcessingException ex) {
			log.log(Level.WARNING, "Error generating JSON!", ex);
		}

		return json;
	}

	public String makeXML(TerminalConfigAPIType terminalConfig) {
		try {
			ObjectFactory objectFactory = new ObjectFactory();
			// Wrapping supplies the root element the bare type lacks, which JAXB needs to marshal
			// a document.
			JAXBElement<TerminalConfigAPIType> terminalConfigJaxb = objectFactory.createTerminalConfigAPI(terminalConfig);

			JAXBContext jaxbContext = JAXBContext.newInstance(TerminalConfigAPIType.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			StringWriter sw = new StringWriter();

			// Indented output, so the returned string is readable.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			jaxbMarshaller.marshal(terminalConfigJaxb, sw);

			return sw.toString();
		} catch (JAXBException ex) {
			log.log(Level.WARNING, "Error converting object to XML!", ex);
		}

		// Null only when marshalling threw.
		return null;
	}
}
