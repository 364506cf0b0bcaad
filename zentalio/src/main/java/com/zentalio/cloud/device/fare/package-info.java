/**
 * Puts the fare types and their child elements in the fare namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://zentalio.com/cloud/device/fare", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zentalio.cloud.device.fare;
