/*
 * Binds a wallet type id and description to JSON through Jackson, reading and writing the
 * capitalized keys WalletTypeId and Description instead of the field names.
 */
package com.zentalio.pos.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WalletType {
	@JsonProperty("WalletTypeId")
	private Integer walletTypeId = 0;
	@JsonProperty("Description")
	private String description;
	public Integer getWalletTypeId() {
		return walletTypeId;
	}
	public void setWalletTypeId(Integer walletTypeId) {
		this.walletTypeId = walletTypeId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
