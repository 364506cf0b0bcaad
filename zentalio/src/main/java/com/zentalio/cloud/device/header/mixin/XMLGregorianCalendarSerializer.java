/*
 * Writes an XMLGregorianCalendar as a JSON string of the form yyyy-MM-dd'T'HH:mm:ss in UTC. A null
 * calendar is logged and no value is written.
 */
package com.zentalio.cloud.device.header.mixin;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalendarSerializer extends JsonSerializer<XMLGregorianCalendar> {

	private static final Logger log = Logger.getLogger(XMLGregorianCalendarSerializer.class.getName());

	@Override
	public void serialize(XMLGregorianCalendar cal, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException, JsonProcessingException {

		// Stays empty if formatting throws, so a bad date is written as "" and does not fail the
		// whole serialization.
		String val = "";

		if (cal != null) {
			GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
			Date date = gregorianCalendar.getTime();
			// A new formatter is made on each call because SimpleDateFormat holds mutable state.
			// The pattern drops fractional seconds and any zone suffix.
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			// The instant is shifted to UTC before formatting, so 10:00:00+02:00 comes out as
			// 08:00:00.
			simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				val = simpleFormat.format(date);
			} catch (IllegalArgumentException e) {
				log.warning("Could not format XMLGregorianCalendar");
			}
		} else {
			log.warning("XMLGregorianCalendar is null");
			return;
		}

		jsonGenerator.writeString(val);
	}
}
