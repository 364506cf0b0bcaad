/*
 * Declares the JSON view of a device header under Jackson mix-in rules, where each annotation
 * applies to the member of the same name on the class this is mixed into. Only tenantName,
 * environment, deviceType, dateSent and testMode are exposed, and they are read through their
 * getters. Every field is marked @JsonIgnore, so each value is reached through its getter or not
 * at all.
 */
package com.zentalio.cloud.device.header.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zentalio.cloud.device.common.DateType;

public abstract class DeviceHeaderTypeMixin {

	@JsonProperty("tenantName")
	abstract String getTenantName();

	@JsonIgnore
	protected String tenantName;

	@JsonProperty("environment")
	abstract String getEnvironment();

	@JsonIgnore
	protected String environment;

	@JsonProperty("deviceType")
	abstract String getDeviceType();

	@JsonIgnore
	protected String deviceType;

	/**
	 * These fields have no annotated getter here, so the ignore covers the whole property and
	 * these header values are left out of the JSON.
	 */
	@JsonIgnore
	protected String organization;
	@JsonIgnore
	protected String store;
	@JsonIgnore
	protected String location;
	@JsonIgnore
	protected String sourceId;
	@JsonIgnore
	protected String sourceUserId;
	@JsonIgnore
	protected String messageId;
	@JsonIgnore
	protected String correlationId;

	@JsonProperty("dateSent")
	abstract DateType getDateSent();

	@JsonIgnore
	protected DateType dateSent;
	@JsonIgnore
	protected Integer retryNumber;
	@JsonIgnore
	protected String action;

	@JsonProperty("testMode")
	abstract boolean getTestMode();

	@JsonIgnore
	protected boolean testMode;

}
