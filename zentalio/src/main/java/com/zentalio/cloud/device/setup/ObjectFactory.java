package com.zentalio.cloud.device.setup;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the setup package. DeviceSetupAPI carries its own root element, so no
 * element declaration is needed here.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry reflectively, so a public no-argument constructor is needed.
     */
    public ObjectFactory() {
    }

    public DeviceSetupAPI createDeviceSetupAPI() {
        return new DeviceSetupAPI();
    }

    public DeviceSetupType createDeviceSetupType() {
        return new DeviceSetupType();
    }

}
