/*
 * Jackson mix-in that ignores all three fields, so lastModifiedDate drops out of the JSON, while
 * the annotated getters keep header and deviceSetup.
 */
package com.zentalio.device.setup.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zentalio.cloud.device.common.DateType;
import com.zentalio.cloud.device.header.DeviceHeaderType;
import com.zentalio.cloud.device.setup.DeviceSetupType;

public abstract class DeviceSetupAPIMixin
{

    @JsonIgnore
    protected DeviceHeaderType header;

    @JsonIgnore
    protected DateType lastModifiedDate;

    @JsonIgnore
    protected DeviceSetupType deviceSetup;
    
    
    @JsonProperty("header")
    abstract DeviceHeaderType getHeader();
    
    @JsonProperty("deviceSetup")
    abstract DeviceSetupType getDeviceSetup();
}
