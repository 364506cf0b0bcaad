package com.zentalio.pos.core.environment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnvironmentConfigurationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EnvironmentConfigurationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RemoteApiHost" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="WebPortalUrl" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DomainNames" type="{http://zentalio.com/pos/core/environment}DomainListType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DefaultEnvironment" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="TenantName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SchemaName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Environment" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvironmentConfigurationType", propOrder = {

    "remoteApiHost", "webPortalUrl", "domainNames"})
public class EnvironmentConfigurationType {

    // Instance Variables

    /**
     * Property used for storing the value of the 'RemoteApiHost' element.
     */
    @XmlElement(name = "RemoteApiHost", required = true)
    protected String remoteApiHost;

    /**
     * Property used for storing the value of the 'WebPortalUrl' element.
     */
    @XmlElement(name = "WebPortalUrl", required = true)
    protected String webPortalUrl;


    /**
     * Property used for storing the value of the 'DomainNames' element.
     */
    @XmlElement(name = "DomainNames", required = true)
    protected DomainListType domainNames;

    /**
     * Property used for storing the value of the 'DefaultEnvironment' attribute.
     */
    @XmlAttribute(name = "DefaultEnvironment")
    protected Boolean defaultEnvironment;

    /**
     * Property used for storing the value of the 'TenantName' attribute.
     */
    @XmlAttribute(name = "TenantName", required = true)
    protected String tenantName;

    /**
     * Property used for storing the value of the 'SchemaName' attribute.
     */
    @XmlAttribute(name = "SchemaName", required = true)
    protected String schemaName;

    /**
     * Property used for storing the value of the 'Environment' attribute.
     */
    @XmlAttribute(name = "Environment", required = true)
    protected String environment;


    // Constructors

    /**
     * Default constructor.
     */
    public EnvironmentConfigurationType() {
        // JAXB needs this no-argument constructor to create instances while unmarshalling. Every
        // field stays null until the document or a setter fills it.
        super();

    }


    // Methods

    /**
     * Gets the value of the remoteApiHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemoteApiHost() {
        // Can be null. The required flag on the annotation does not stop this, because JAXB checks
        // it only when schema validation is enabled.
        return remoteApiHost;
    }

    /**
     * Sets the value of the remoteApiHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemoteApiHost(String value) {
        // No check is made here. A null value drops the RemoteApiHost element from marshalled
        // output even though the schema marks it required.
        this.remoteApiHost = value;
    }

    /**
     * Gets the value of the webPortalUrl.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebPortalUrl() {
        return webPortalUrl;
    }

    /**
     * Sets the value of the webPortalUrl property.
     * 
     * @param webPortalUrl
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebPortalUrl(String webPortalUrl) {
        // A null value drops the WebPortalUrl element from marshalled output.
        this.webPortalUrl = webPortalUrl;
    }


    /**
     * Gets the value of the domainNames property.
     * 
     * @return
     *     possible object is
     *     {@link DomainListType }
     *     
     */
    public DomainListType getDomainNames() {
        // Returns the held object itself, not a copy, so changes made through it alter this
        // configuration.
        return domainNames;
    }

    /**
     * Sets the value of the domainNames property.
     * 
     * @param value
     *     allowed object is
     *     {@link DomainListType }
     *     
     */
    public void setDomainNames(DomainListType value) {
        // A null value drops the DomainNames element from marshalled output.
        this.domainNames = value;
    }

    /**
     * Gets the value of the defaultEnvironment property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isDefaultEnvironment() {
        // An absent DefaultEnvironment attribute leaves the field null. It is read as false, so
        // callers never unbox null.
        if (defaultEnvironment == null) {
            return false;
        } else {
            // Unboxing happens only after the null check above.
            return defaultEnvironment;
        }
    }

    /**
     * Sets the value of the defaultEnvironment property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setDefaultEnvironment(Boolean value) {
        // Passing null leaves the attribute out on marshalling and makes isDefaultEnvironment
        // return false.
        this.defaultEnvironment = value;
    }

    /**
     * Gets the value of the tenantName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTenantName() {
        return tenantName;
    }

    /**
     * Sets the value of the tenantName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTenantName(String value) {
        // TenantName is a required attribute, but a null value here is written without it.
        this.tenantName = value;
    }

    /**
     * Gets the value of the schemaName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchemaName() {
        return schemaName;
    }

    /**
     * Sets the value of the schemaName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchemaName(String value) {
        // SchemaName is a required attribute, but a null value here is written without it.
        this.schemaName = value;
    }

    /**
     * Gets the value of the environment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvironment() {
        return environment;
    }

    /**
     * Sets the value of the environment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnvironment(String value) {
        // Environment is a required attribute, but a null value here is written without it.
        this.environment = value;
    }

}
