/*
 * Maps a fare code between Java and JSON through Jackson. The capitalized JSON keys FareCodeId and
 * Description bind to the two fields.
 */
package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FareCode {

    /**
     * The JSON key FareCodeId differs in case from the field name, so this annotation is what
     * makes it bind. A missing key leaves the int at 0.
     */
    @JsonProperty("FareCodeId")
    private int fareCodeId;

    @JsonProperty("Description")
    private String description;

	public int getFareCodeId() {
		return fareCodeId;
	}

	public void setFareCodeId(int fareCodeId) {
		this.fareCodeId = fareCodeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
    
    
}
