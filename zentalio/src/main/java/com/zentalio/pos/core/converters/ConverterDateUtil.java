/*
 * Wraps a GregorianCalendar in the common DateType, converting it to an XML timestamp expressed in
 * UTC and marking it as not local time.
 */
package com.zentalio.pos.core.converters;

import com.zentalio.cloud.device.common.DateType;
import com.zentalio.cloud.device.common.ObjectFactory;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class ConverterDateUtil
{
    private static final Logger log = Logger.getLogger(ConverterDateUtil.class.getName());

    private ObjectFactory commonObjectFactory;

    public ConverterDateUtil()
    {
        commonObjectFactory = new ObjectFactory();
    }

    public DateType makeXMLDateType(GregorianCalendar gc)
    {
        DateType dateType = commonObjectFactory.createDateType();

        // This changes the caller's calendar: the instant stays the same, but its fields now read
        // in UTC, so 10:00 at UTC+2 is written as 08:00 with a zero offset.
        gc.setTimeZone(TimeZone.getTimeZone("UTC"));

        XMLGregorianCalendar timestamp = null;

        try
        {
            timestamp = DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
        }
        catch (DatatypeConfigurationException e)
        {
            log.log(Level.WARNING, "Error creating XML timestamp!", e);
        }

        // If no DatatypeFactory could be created, timestamp is still null and the DateType is
        // returned with a null value instead of failing.
        dateType.setValue(timestamp);
        dateType.setLocalTime(false);

        return dateType;
    }

}
