/*
 * Jackson mix-in that exposes serialNumber and key through annotated getters while ignoring the
 * fields of the same names.
 */
package com.zentalio.device.setup.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class DeviceSetupTypeMixin
{

    @JsonIgnore
    protected String serialNumber;

    @JsonIgnore
    protected String key;

    
    @JsonProperty("serialNumber")
    abstract String getSerialNumber();
    
    @JsonProperty("key")
    abstract String getKey();
}
