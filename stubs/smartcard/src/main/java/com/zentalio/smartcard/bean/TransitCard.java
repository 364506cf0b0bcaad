// Stand-in for the card encoder library's DESFire card bean (com.zentalio.smartcard): what a read of
// the simulated DESFire card returns. toString gives the card as JSON for the page.
package com.zentalio.smartcard.bean;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class TransitCard {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private long uid;
	private String printedId;
	private int userProfile;
	private int language;
	private int accessibility;
	private boolean accountEnabled;
	private boolean badlisted;
	private int cardExpDateEpochDays;
	private int userProfileExpDateEpochDays;
	private List<ProductBase> products = new ArrayList<>();
	private Transfer bonusRide;
	private Transfer payAsYouGo;
	private int rangeLoadSeqNo;
	private short individualLoadSeqNo;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getPrintedId() {
		return printedId;
	}

	public void setPrintedId(String printedId) {
		this.printedId = printedId;
	}

	public int getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(int userProfile) {
		this.userProfile = userProfile;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getAccessibility() {
		return accessibility;
	}

	public void setAccessibility(int accessibility) {
		this.accessibility = accessibility;
	}

	public boolean isAccountEnabled() {
		return accountEnabled;
	}

	public void setAccountEnabled(boolean accountEnabled) {
		this.accountEnabled = accountEnabled;
	}

	public boolean isBadlisted() {
		return badlisted;
	}

	public void setBadlisted(boolean badlisted) {
		this.badlisted = badlisted;
	}

	public int getCardExpDateEpochDays() {
		return cardExpDateEpochDays;
	}

	public void setCardExpDateEpochDays(int cardExpDateEpochDays) {
		this.cardExpDateEpochDays = cardExpDateEpochDays;
	}

	public int getUserProfileExpDateEpochDays() {
		return userProfileExpDateEpochDays;
	}

	public void setUserProfileExpDateEpochDays(int userProfileExpDateEpochDays) {
		this.userProfileExpDateEpochDays = userProfileExpDateEpochDays;
	}

	public List<ProductBase> getProducts() {
		return products;
	}

	public void setProducts(List<ProductBase> products) {
		this.products = products;
	}

	public Transfer getBonusRide() {
		return bonusRide;
	}

	public void setBonusRide(Transfer bonusRide) {
		this.bonusRide = bonusRide;
	}

	public Transfer getPayAsYouGo() {
		return payAsYouGo;
	}

	public void setPayAsYouGo(Transfer payAsYouGo) {
		this.payAsYouGo = payAsYouGo;
	}

	public int getRangeLoadSeqNo() {
		return rangeLoadSeqNo;
	}

	public void setRangeLoadSeqNo(int rangeLoadSeqNo) {
		this.rangeLoadSeqNo = rangeLoadSeqNo;
	}

	public short getIndividualLoadSeqNo() {
		return individualLoadSeqNo;
	}

	public void setIndividualLoadSeqNo(short individualLoadSeqNo) {
		this.individualLoadSeqNo = individualLoadSeqNo;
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
