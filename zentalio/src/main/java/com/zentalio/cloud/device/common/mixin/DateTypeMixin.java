/*
 * Jackson mix-in for the date wrapper: it hides both fields and exposes the value and localTime
 * getters instead, with the calendar written by the custom XMLGregorianCalendarSerializer.
 */
package com.zentalio.cloud.device.common.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zentalio.cloud.device.header.mixin.XMLGregorianCalendarSerializer;

import javax.xml.datatype.XMLGregorianCalendar;

public abstract class DateTypeMixin {
	
	@JsonIgnore
	protected XMLGregorianCalendar value;

	@JsonIgnore
	protected Boolean localTime;

	@JsonProperty("value")
	@JsonSerialize(using = XMLGregorianCalendarSerializer.class)
	abstract XMLGregorianCalendar getValue();
	
	@JsonProperty("localTime")	
	abstract Boolean isLocalTime();

}
