/**
 * Local elements in this package are qualified with the setup namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://zentalio.com/cloud/device/setup", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zentalio.cloud.device.setup;
