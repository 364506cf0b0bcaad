package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Zone {
	/**
	 * Jackson binds these fields to the capitalized JSON keys ZoneId and Description, as in the
	 * terminal configuration and ticket JSON.
	 */
	@JsonProperty("ZoneId")
	private Integer zoneId = 0;
	@JsonProperty("Description")
	private String description;
	public Integer getZoneId() {
		return zoneId;
	}
	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
