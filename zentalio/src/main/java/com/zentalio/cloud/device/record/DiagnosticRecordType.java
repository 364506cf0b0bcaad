/*
 * Records the result of one diagnostic test and adds four elements after the base record ones. Its
 * primitive fields are always written.
 */
package com.zentalio.cloud.device.record;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The result of one diagnostic test; its elements follow those of DeviceRecordType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagnosticRecordType", propOrder = { "eventCode", "iterationNumber", "reason", "set" })
public class DiagnosticRecordType extends DeviceRecordType {

    // The id of the test.
    @XmlElement(name = "EventCode")
    protected int eventCode;
    // Primitive, so IterationNumber is always written and reads 0 when the element is absent.
    @XmlElement(name = "IterationNumber")
    protected int iterationNumber;
    // Optional: null leaves Reason out.
    @XmlElement(name = "Reason")
    protected String reason;
    // Primitive boolean, so Set is always written, and its getter takes the isSet form.
    @XmlElement(name = "Set")
    protected boolean set;

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int value) {
        this.eventCode = value;
    }

    public int getIterationNumber() {
        return iterationNumber;
    }

    public void setIterationNumber(int value) {
        this.iterationNumber = value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        this.reason = value;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean value) {
        this.set = value;
    }

}
