/*
 * Records a clerk's login or logoff after the base record elements. Status and Type are free
 * strings that the code does not restrict.
 */
package com.zentalio.cloud.device.record;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A clerk's login or logoff; its elements follow those of DeviceRecordType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoginRecordType", propOrder = { "status", "type", "userId", "eventCode" })
public class LoginRecordType extends DeviceRecordType {

    // Required in the schema only, since the setter accepts null.
    @XmlElement(name = "Status", required = true)
    protected String status;
    @XmlElement(name = "Type", required = true)
    protected String type;
    // Primitive, so UserId is always written and reads 0 when absent.
    @XmlElement(name = "UserId")
    protected int userId;
    // Held as a short, so only codes from -32768 to 32767 fit, unlike the int EventCode of
    // diagnostic records.
    @XmlElement(name = "EventCode")
    protected short eventCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public short getEventCode() {
        return eventCode;
    }

    public void setEventCode(short value) {
        this.eventCode = value;
    }

}
