/*
 * Builds a device setup message for the cloud service and turns it into XML or JSON.
 * makeDeviceSetupAPI fills a DeviceSetupAPI with a header from makeDeviceHeader, the current time
 * as the last-modified date, and the given key and serial. That object can then go to makeXML or
 * makeJSON. The class keeps no state besides its logger: each call makes its own factories, JAXB
 * context or Jackson mapper. Both serializers log failures at WARNING and return null instead of
 * throwing.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.zentalio.cloud.device.common.DateType;
import com.zentalio.cloud.device.common.mixin.DateTypeMixin;
import com.zentalio.cloud.device.header.DeviceHeaderType;
import com.zentalio.cloud.device.header.mixin.DeviceHeaderTypeMixin;
import com.zentalio.cloud.device.setup.DeviceSetupAPI;
import com.zentalio.cloud.device.setup.DeviceSetupType;
import com.zentalio.cloud.device.setup.ObjectFactory;
import com.zentalio.device.setup.mixin.DeviceSetupAPIMixin;
import com.zentalio.device.setup.mixin.DeviceSetupTypeMixin;
import com.zentalio.pos.core.device.Terminal;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Easy way to make a DeviceSetupAPI object
 */
public class DeviceSetupConverter {
    private static final Logger log = Logger.getLogger(DeviceSetupConverter.class.getName());

    /**
     * Create the DeviceSetupAPI object
     * @param environment The target environment
     * @param tenant The tenant
     * @param serial The device serial number
     * @param key The device key
     * @return The new DeviceSetupAPI
     */
    public DeviceSetupAPI makeDeviceSetupAPI(String environment, String tenant, String serial, String key) {
        ObjectFactory objectFactory = new ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        DeviceSetupAPI deviceSetupAPI = objectFactory.createDeviceSetupAPI();
        
        // header
        DeviceHeaderType header = makeDeviceHeader(environment, tenant);
        deviceSetupAPI.setHeader(header);
        
        // last modified date
        GregorianCalendar gc = new GregorianCalendar();
        // A fresh calendar holds the current time, so this date and the header's date sent come
        // from two separate clock readings and can differ slightly.
        DateType lastModifiedDateType = dateUtil.makeXMLDateType(gc);
        deviceSetupAPI.setLastModifiedDate(lastModifiedDateType);
        
        // Device Setup
        DeviceSetupType deviceSetupType = new DeviceSetupType();
        deviceSetupType.setKey(key);
        // The serial parameter goes only into the setup body. The header's source id comes from
        // the Terminal singleton instead, so the two values can differ.
        deviceSetupType.setSerialNumber(serial);
        deviceSetupAPI.setDeviceSetup(deviceSetupType);
        
        return deviceSetupAPI;
    }
    
    /**
     * Only tenant and environment come from the arguments, and the source id comes from the
     * Terminal singleton. Every other field is a fixed value: device type apos, retry number 1,
     * action UPDATE, the same correlation id, message id and location, and test mode on.
     */
    private DeviceHeaderType makeDeviceHeader(String environment, String tenant) {
        com.zentalio.cloud.device.header.ObjectFactory headerObjectFactory = new com.zentalio.cloud.device.header.ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        DeviceHeaderType header = headerObjectFactory.createDeviceHeaderType();
        Terminal terminal = Terminal.getInstance();
        String deviceType = "apos";
        String serialNumber = terminal.getSerialNumber();

        header.setTenantName(tenant);
        header.setEnvironment(environment);
        header.setDeviceType(deviceType);

        header.setRetryNumber(1);

        header.setAction("UPDATE");
        header.setCorrelationId("CORRELATION_ID");
        header.setMessageId("MESSAGE_ID");
        header.setLocation("Northfield Transit Sales Office");
        
        GregorianCalendar gc = new GregorianCalendar();
        DateType timestamp = dateUtil.makeXMLDateType(gc);
        header.setDateSent(timestamp);

        header.setSourceId(serialNumber);

        header.setTestMode(true);
        
        return header;
    }
    
    /**
     * Make an XML string from the POJO object
     * @param setup The DeviceSetupAPI object
     * @return The XML string
     */
    public String makeXML(DeviceSetupAPI setup){
        try {
            
            // A new JAXBContext is built on each call. The object is marshalled without a
            // JAXBElement wrapper, which JAXB accepts only when DeviceSetupAPI maps to a root
            // element; otherwise marshal throws and null is returned.
            JAXBContext jaxbContext = JAXBContext.newInstance(DeviceSetupAPI.class);
            Marshaller jaxbMarshaller;
            jaxbMarshaller = jaxbContext.createMarshaller();
            StringWriter sw = new StringWriter();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(setup, sw);
            
            return sw.toString();
            
        } catch (JAXBException ex) {
            log.log(Level.WARNING,"Error converting object to XML!",ex);
        }
        return null;
    }
    
    /**
     * Create a JSON string from the POJO object
     * @param setup the DeviceSetupAPI object
     * @return JSON string
     */
    public String makeJSON(DeviceSetupAPI setup) {
        // A null setup gives null before any mapper is built. A serialization error also gives
        // null, so callers cannot tell the two apart.
        if (setup == null) {
            return null;
        }
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL leaves out properties whose value is null instead of writing them as null.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        
        // The cast holds only when the default locale's date formatter is a SimpleDateFormat. The
        // pattern then replaces the locale style, so Date values are written as year-month-day
        // with 24-hour time and seconds.
        SimpleDateFormat simpleFormat = (SimpleDateFormat) DateFormat.getDateInstance();
        simpleFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        SerializationConfig config = objectMapper.getSerializationConfig();
        // SerializationConfig is immutable: with returns a new config, which takes effect only
        // once it is set back on the mapper.
        config = config.with(simpleFormat);
        objectMapper.setConfig(config);
        
        JaxbAnnotationModule module = new JaxbAnnotationModule();
        objectMapper.registerModule(module);

        // Mix-ins attach the annotations of the Mixin classes to the generated types without
        // changing those types. They are registered before the first write because the mapper
        // caches a serializer per type.
        objectMapper.addMixInAnnotations(DeviceSetupAPI.class, DeviceSetupAPIMixin.class);
        objectMapper.addMixInAnnotations(DeviceHeaderType.class, DeviceHeaderTypeMixin.class);
        objectMapper.addMixInAnnotations(DeviceSetupType.class, DeviceSetupTypeMixin.class);
        
        objectMapper.addMixInAnnotations(DateType.class, DateTypeMixin.class);

        try {
            json = objectMapper.writeValueAsString(setup);
        } catch (JsonProcessingException ex) {
            log.log(Level.WARNING, "Error generating JSON!", ex);
        }
        return json;
    }
}
