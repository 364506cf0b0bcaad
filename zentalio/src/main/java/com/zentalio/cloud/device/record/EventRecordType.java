package com.zentalio.cloud.device.record;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An event of the terminal; its elements follow those of DeviceRecordType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventRecordType", propOrder = { "eventCode", "eventData" })
public class EventRecordType extends DeviceRecordType {

    // The EventCode number as text, as it is stored.
    @XmlElement(name = "EventCode", required = true)
    protected String eventCode;
    @XmlElement(name = "EventData")
    protected String eventData;

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String value) {
        this.eventCode = value;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String value) {
        this.eventData = value;
    }

}
