package com.zentalio.cloud.device.header;

import com.zentalio.cloud.device.common.DateType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The header every device API document starts with: who sent it, for which tenant and
 * environment, and when. The JSON form (DeviceHeaderTypeMixin) keeps only tenant, environment,
 * device type, date sent and test mode.
 * <pre>
 * &lt;complexType name="DeviceHeaderType">
 *   &lt;sequence>
 *     &lt;element name="TenantName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Environment" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Organization" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="Store" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="Location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="SourceId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="SourceUserId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="MessageId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="CorrelationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="DateSent" type="{http://zentalio.com/cloud/device/common}DateType"/>
 *     &lt;element name="RetryNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *     &lt;element name="Action" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="TestMode" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceHeaderType", propOrder = { "tenantName", "environment", "deviceType", "organization", "store", "location", "sourceId", "sourceUserId", "messageId", "correlationId", "dateSent", "retryNumber", "action", "testMode" })
public class DeviceHeaderType {

    @XmlElement(name = "TenantName", required = true)
    protected String tenantName;
    @XmlElement(name = "Environment", required = true)
    protected String environment;
    @XmlElement(name = "DeviceType", required = true)
    protected String deviceType;
    @XmlElement(name = "Organization")
    protected String organization;
    @XmlElement(name = "Store")
    protected String store;
    @XmlElement(name = "Location")
    protected String location;
    @XmlElement(name = "SourceId")
    protected String sourceId;
    @XmlElement(name = "SourceUserId")
    protected String sourceUserId;
    @XmlElement(name = "MessageId")
    protected String messageId;
    @XmlElement(name = "CorrelationId")
    protected String correlationId;
    @XmlElement(name = "DateSent", required = true)
    protected DateType dateSent;
    @XmlElement(name = "RetryNumber")
    protected Integer retryNumber;
    @XmlElement(name = "Action")
    protected String action;
    // Primitive, so TestMode is always written and reads false when absent.
    @XmlElement(name = "TestMode")
    protected boolean testMode;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String value) {
        this.tenantName = value;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String value) {
        this.environment = value;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String value) {
        this.organization = value;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String value) {
        this.store = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String value) {
        this.sourceId = value;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String value) {
        this.sourceUserId = value;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String value) {
        this.messageId = value;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String value) {
        this.correlationId = value;
    }

    public DateType getDateSent() {
        return dateSent;
    }

    public void setDateSent(DateType value) {
        this.dateSent = value;
    }

    public Integer getRetryNumber() {
        return retryNumber;
    }

    public void setRetryNumber(Integer value) {
        this.retryNumber = value;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String value) {
        this.action = value;
    }

    // Named getTestMode rather than isTestMode: DeviceHeaderTypeMixin binds this name.
    public boolean getTestMode() {
        return testMode;
    }

    public void setTestMode(boolean value) {
        this.testMode = value;
    }

}
