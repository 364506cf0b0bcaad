/*
 * Turns serialized authentication keys into an AuthenticationKeysType, either from XML through
 * JAXB (from a stream or a string) or from JSON through Jackson. The three methods are independent
 * and share only the logger. Each builds its own context or mapper on every call. A parse failure
 * is logged as a warning and reported to the caller as a null result rather than an exception.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.pos.core.security.AuthenticationKeysType;
import com.zentalio.pos.core.security.ObjectFactory;

import java.io.InputStream;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class AuthenticationKeysConverter
{
    private static final Logger log = Logger.getLogger(AuthenticationKeysConverter.class.getName());

    public AuthenticationKeysType makeAuthenticationKeysFromXML(InputStream inputStream)
    {
        JAXBElement<AuthenticationKeysType> authenticationKeys = null;

        try
        {
            // The context is created from the generated ObjectFactory on every call, so each parse
            // pays the setup cost again; the factory supplies the mapping from the root element to
            // AuthenticationKeysType.
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

            // The cast relies on the root element unmarshalling to a JAXBElement wrapper; only
            // JAXBException is caught, so any other runtime exception reaches the caller.
            authenticationKeys = (JAXBElement<AuthenticationKeysType>) jaxbUnmarshaller.unmarshal(inputStream);
        }
        catch (JAXBException e)
        {
            log.log(Level.WARNING, "Error creating authentication keys from xml!", e);
        }

        // authenticationKeys is still null when unmarshalling threw, so this guard turns a parse
        // error into a null return.
        if (authenticationKeys != null)
        {
            return authenticationKeys.getValue();
        }

        return null;
    }

    public AuthenticationKeysType makeAuthenticationKeysFromXML(String xmlString)
    {
        JAXBElement<AuthenticationKeysType> authenticationKeys = null;

        try
        {
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

            // Same steps as the stream overload; the string is wrapped in a StringReader so the
            // same unmarshaller can read it.
            authenticationKeys = (JAXBElement<AuthenticationKeysType>) jaxbUnmarshaller.unmarshal(new StringReader(xmlString));
        }
        catch (JAXBException e)
        {
            log.log(Level.WARNING, "Error creating authentication keys from xml!", e);
        }

        if (authenticationKeys != null)
        {
            return authenticationKeys.getValue();
        }

        return null;
    }

    public AuthenticationKeysType makeAuthenticationKeysFromJSON(InputStream inputStream)
    {
        AuthenticationKeysType authenticationKeys = null;

        ObjectMapper mapper = new ObjectMapper();

        try
        {
            // Jackson binds the JSON fields to AuthenticationKeysType's properties; because every
            // Exception is caught, both I/O and mapping errors leave the result null.
            authenticationKeys = mapper.readValue(inputStream, AuthenticationKeysType.class);
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "Error creating authentication keys from json!", e);
        }

        return authenticationKeys;
    }
}
