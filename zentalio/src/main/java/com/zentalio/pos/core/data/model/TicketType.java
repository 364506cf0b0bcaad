package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TicketType {
	/**
	 * Jackson binds these fields to the capitalized JSON keys TicketTypeId and Description.
	 */
	@JsonProperty("TicketTypeId")
	private Integer ticketTypeId = 0;
	@JsonProperty("Description")
	private String description;
	public Integer getTicketTypeId() {
		return ticketTypeId;
	}
	public void setTicketTypeId(Integer ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
