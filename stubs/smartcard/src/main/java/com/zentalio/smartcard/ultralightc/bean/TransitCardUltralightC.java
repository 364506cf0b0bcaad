// Stand-in for the card encoder library's Ultralight C card bean (com.zentalio.smartcard): what a
// read of the simulated Ultralight C card returns. toString gives the card as JSON for the page.
package com.zentalio.smartcard.ultralightc.bean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class TransitCardUltralightC {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private long uid;
	private String printed_id;
	private boolean badlisted;
	private ProductBase product;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getprinted_id() {
		return printed_id;
	}

	public void setprinted_id(String printed_id) {
		this.printed_id = printed_id;
	}

	public boolean isBadlisted() {
		return badlisted;
	}

	public void setBadlisted(boolean badlisted) {
		this.badlisted = badlisted;
	}

	public ProductBase getProduct() {
		return product;
	}

	public void setProduct(ProductBase product) {
		this.product = product;
	}

	@Override
	public String toString() {
		try {
			return MAPPER.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}
}
