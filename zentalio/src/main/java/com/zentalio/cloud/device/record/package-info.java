/**
 * Local elements in this package are namespace-qualified with the record namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://zentalio.com/cloud/device/record", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zentalio.cloud.device.record;
