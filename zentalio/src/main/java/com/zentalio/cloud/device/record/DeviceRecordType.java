/*
 * Holds the three elements that start every upload record and is the base class that the record
 * kinds extend. JAXB writes these fields first, in this propOrder, before any subclass fields.
 * XmlSeeAlso names seven subclasses, so a context built from this class also binds them. The
 * accessors only read and store fields, with no checks.
 */
package com.zentalio.cloud.device.record;

import com.zentalio.cloud.device.common.DateType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of every record: these three elements come first, then those of the subclass.
 * <pre>
 * &lt;complexType name="DeviceRecordType">
 *   &lt;sequence>
 *     &lt;element name="SequenceNumber" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *     &lt;element name="Timestamp" type="{http://zentalio.com/cloud/device/common}DateType"/>
 *     &lt;element name="TerminalNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceRecordType", propOrder = { "sequenceNumber", "timestamp", "terminalNumber" })
@XmlSeeAlso({ TransactionRecordType.class, AutoloadRecordType.class, LoginRecordType.class, EventRecordType.class, DiagnosticRecordType.class, UsageRecordType.class, VersionRecordType.class })
public class DeviceRecordType {

    // BigInteger matches the unbounded xs:integer type, so a large sequence number is never cut to
    // 32 or 64 bits.
    @XmlElement(name = "SequenceNumber", required = true)
    protected BigInteger sequenceNumber;
    @XmlElement(name = "Timestamp", required = true)
    protected DateType timestamp;
    // The terminal's serial number.
    @XmlElement(name = "TerminalNumber", required = true)
    protected String terminalNumber;

    // Returns null until the value is set or unmarshalled, and the setter below stores any value,
    // null included, without checking it.
    public BigInteger getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(BigInteger value) {
        this.sequenceNumber = value;
    }

    public DateType getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateType value) {
        this.timestamp = value;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String value) {
        this.terminalNumber = value;
    }

}
