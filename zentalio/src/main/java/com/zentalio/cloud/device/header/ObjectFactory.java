package com.zentalio.cloud.device.header;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the header package; the header is never a document root, so there is no
 * element declaration.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry reflectively, so a public no-argument constructor is needed.
     */
    public ObjectFactory() {
    }

    public DeviceHeaderType createDeviceHeaderType() {
        return new DeviceHeaderType();
    }

}
