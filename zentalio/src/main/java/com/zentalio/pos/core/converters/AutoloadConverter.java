/*
 * Converts autoload API documents between XML and AutoloadAPIType with JAXB. Two overloads read
 * from a stream or a string, and makeXML writes an object back out as indented XML. Reading
 * registers two extension object factories on the unmarshaller, so the resulting tree is built
 * through them. Writing uses only the generated ObjectFactory to wrap the root object. Every
 * method creates its JAXB context per call, and on a JAXBException it logs a warning and returns
 * null.
 */
package com.zentalio.pos.core.converters;

import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.autoload.ObjectFactory;
import com.zentalio.cloud.device.common.ext.ObjectFactoryExt;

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

public class AutoloadConverter
{
    private static final Logger log = Logger.getLogger(AutoloadConverter.class.getName());

    public AutoloadAPIType makeAutoload(InputStream inputStream)
    {
        JAXBElement<AutoloadAPIType> autoload = null;

        try
        {
            // The context takes its element mapping from the generated ObjectFactory; the
            // extension factories set below work on top of this same context.
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

            // This registers the extension factories, so the unmarshaller creates objects through
            // them instead of the generated ObjectFactory alone. This is the JAXB runtime's
            // (com.sun.xml.bind) name for the property; an implementation that does not know it
            // throws PropertyException, which is caught below and makes the method return null.
            jaxbUnmarshaller.setProperty("com.sun.xml.bind.ObjectFactory", new Object[] { new ObjectFactoryExt(),
                    new com.zentalio.cloud.device.autoload.ext.ObjectFactoryExt() });

            autoload = (JAXBElement<AutoloadAPIType>) jaxbUnmarshaller.unmarshal(inputStream);
        }
        catch (JAXBException e)
        {
            log.log(Level.WARNING, "Error creating pending activity from xml!", e);
        }

        // autoload is only non-null when unmarshal completed, so any JAXB failure above ends in a
        // null return.
        if (autoload != null)
        {
            return autoload.getValue();
        }

        return null;
    }

    public AutoloadAPIType makeAutoload(String xmlString)
    {
        JAXBElement<AutoloadAPIType> autoload = null;

        try
        {
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

            // This registration must match the stream overload's, otherwise the two entry points
            // would build different object classes from the same XML.
            jaxbUnmarshaller.setProperty("com.sun.xml.bind.ObjectFactory", new Object[] { new ObjectFactoryExt(),
                    new com.zentalio.cloud.device.autoload.ext.ObjectFactoryExt() });

            autoload = (JAXBElement<AutoloadAPIType>) jaxbUnmarshaller.unmarshal(new StringReader(xmlString));
        }
        catch (JAXBException e)
        {
            log.log(Level.WARNING, "Error creating pending activity from xml!", e);
        }

        if (autoload != null)
        {
            return autoload.getValue();
        }

        return null;
    }

    public String makeXML(AutoloadAPIType autoload)
    {
        try
        {
            ObjectFactory objectFactory = new ObjectFactory();

            // Wrapping the object in the factory's JAXBElement gives it the root element name that
            // the marshaller writes as the outermost tag.
            JAXBElement<AutoloadAPIType> jaxb = objectFactory.createAutoloadAPI(autoload);

            // Unlike the read methods, this context is built from the type itself rather than the
            // ObjectFactory, and no extension factories take part in writing.
            JAXBContext jaxbContext = JAXBContext.newInstance(AutoloadAPIType.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

            StringWriter sw = new StringWriter();

            // Formatted output adds line breaks and indentation, so the returned string is
            // readable rather than one long line.
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            jaxbMarshaller.marshal(jaxb, sw);

            return sw.toString();
        }
        catch (JAXBException e)
        {
            log.log(Level.WARNING, "Error converting object to XML!", e);
        }
        // Reached only when creating the context or marshalling failed.
        return null;
    }
}
