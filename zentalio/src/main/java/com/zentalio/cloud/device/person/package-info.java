/**
 * Puts the person types and their child elements in the person namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://zentalio.com/cloud/device/person", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zentalio.cloud.device.person;
