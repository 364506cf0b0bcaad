/*
 * Represents one sale line item exchanged with the front end: transaction, person and offering
 * ids, card identifiers, quantity and pricing, ticket or wallet details, the operator's user and
 * shift, and a timestamp. Most numeric and flag fields start at zero or false instead of null, so
 * a partly filled item still serializes with concrete values. The identifiers, text fields and
 * nested list stay null until set. Items nest through walletContentItems, which holds further
 * ItemFrontEnd objects, and toString prints that list through each child's own toString.
 */
package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

/**
 * @file ItemFrontEnd.java
 */
public class ItemFrontEnd {
	@JsonProperty("transactionID")
	private String transactionID;

	/**
	 * personId and offeringId, unlike the other Integer fields, have no default and stay null
	 * until set.
	 */
	@JsonProperty("personId")
	private Integer personId;

	@JsonProperty("offeringId")
	private Integer offeringId;

	@JsonProperty("cardPID")
	private String cardPID;

	@JsonProperty("cardUID")
	private String cardUID;

	/**
	 * Counters like this start at 0, so an unset value unboxes to 0 rather than throwing a
	 * NullPointerException.
	 */
	@JsonProperty("quantity")
	private Integer quantity = 0;

	@JsonProperty("productIdentifier")
	private String productIdentifier;

	@JsonProperty("ticketTypeId")
	private Integer ticketTypeId = 0;

	/**
	 * BigDecimal.valueOf(0.0) goes through Double.toString and yields 0.0 with scale 1, which
	 * equals() does not match to BigDecimal.ZERO (scale 0). Compare money fields with compareTo,
	 * which returns 0 for both.
	 */
	@JsonProperty("ticketValue")
	private BigDecimal ticketValue = BigDecimal.valueOf(0.0);

	@JsonProperty("status")
	private String status;

	@JsonProperty("slotNumber")
	private Integer slotNumber = 0;

	/**
	 * The dates and the timestamp below are Longs that default to 0; their unit and epoch are
	 * whatever the code filling them uses.
	 */
	@JsonProperty("startDate")
	private Long startDate = 0L;

	/**
	 * Marked optional for Jackson; when the key is missing from input the field keeps its 0
	 * default.
	 */
	@JsonProperty(value = "walletTypeId", required = false)
	private Long walletTypeId = 0L;

	public Long getWalletTypeId() {
		return walletTypeId;
	}

	public void setWalletTypeId(Long walletTypeId) {
		this.walletTypeId = walletTypeId;
	}

	@JsonProperty("expirationDate")
	private Long expirationDate = 0L;

	@JsonProperty("balance")
	private BigDecimal balance = BigDecimal.valueOf(0.0);

	@JsonProperty("rechargesPending")
	private Integer rechargesPending = 0;

	/**
	 * These three flags use capitalized keys while the rest are camelCase, so a front end must use
	 * these exact spellings.
	 */
	@JsonProperty("IsMerchandise")
	private Boolean isMerchandise = false;

	@JsonProperty("IsBackendMerchandise")
	private Boolean isBackendMerchandise = false;

	@JsonProperty("IsFareCard")
	private Boolean isFareCard = false;

	@JsonProperty("totalCost")
	private BigDecimal totalCost = BigDecimal.valueOf(0.0);

	@JsonProperty("unitPrice")
	private BigDecimal unitPrice = BigDecimal.valueOf(0.0);

	@JsonProperty("userID")
	private String userID;

	@JsonProperty("shiftID")
	private Integer shiftID = 0;

	@JsonProperty("fareCode")
	private String fareCode;

	@JsonProperty("shiftType")
	private Integer shiftType = 0;

	@JsonProperty("timestamp")
	private Long timestamp = 0L;

	/**
	 * Nested items of this same type, null by default. Each child can hold its own list, so the
	 * JSON can nest to any depth.
	 */
	@JsonProperty("walletContentItems")
	private List<ItemFrontEnd> walletContentItems;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getCardPID() {
		return cardPID;
	}

	public void setCardPID(String cardPID) {
		this.cardPID = cardPID;
	}

	public String getCardUID() {
		return cardUID;
	}

	public void setCardUID(String cardUID) {
		this.cardUID = cardUID;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public String getProductIdentifier() {
		return productIdentifier;
	}

	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}

	public Integer getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(Integer ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}

	public BigDecimal getTicketValue() {
		return ticketValue;
	}

	public void setTicketValue(BigDecimal ticketValue) {
		this.ticketValue = ticketValue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(Integer slotNumber) {
		this.slotNumber = slotNumber;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Integer getRechargesPending() {
		return rechargesPending;
	}

	public void setRechargesPending(Integer rechargesPending) {
		this.rechargesPending = rechargesPending;
	}

	public Boolean getIsMerchandise() {
		return isMerchandise;
	}

	public void setIsMerchandise(Boolean isMerchandise) {
		this.isMerchandise = isMerchandise;
	}

	public Boolean getIsFareCard() {
		return isFareCard;
	}

	public void setIsFareCard(Boolean isFareCard) {
		this.isFareCard = isFareCard;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(BigDecimal totalCost) {
		this.totalCost = totalCost;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public Integer getShiftID() {
		return shiftID;
	}

	public void setShiftID(Integer shiftID) {
		this.shiftID = shiftID;
	}

	public String getFareCode() {
		return fareCode;
	}

	public void getFareCode(String fareCode) {
		this.fareCode = fareCode;
	}

	public Integer getShiftType() {
		return shiftType;
	}

	public void setShiftType(Integer shiftType) {
		this.shiftType = shiftType;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getOfferingId() {
		return offeringId;
	}

	public void setOfferingId(Integer offeringId) {
		this.offeringId = offeringId;
	}

	public void setFareCode(String fareCode) {
		this.fareCode = fareCode;
	}

	public List<ItemFrontEnd> getWalletContentItems() {
		return walletContentItems;
	}

	public void setWalletContentItems(List<ItemFrontEnd> walletContentItems) {
		this.walletContentItems = walletContentItems;
	}

	/**
	 * These two accessors synchronize on the item itself, so reads and writes of this flag through
	 * them are ordered across threads. The other accessors take no lock.
	 */
	public final synchronized Boolean getIsBackendMerchandise() {
		return isBackendMerchandise;
	}

	public final synchronized void setIsBackendMerchandise(Boolean isBackendMerchandise) {
		this.isBackendMerchandise = isBackendMerchandise;
	}

	public Integer getPersonId() {
		return personId;
	}

	public void setPersonId(Integer personId) {
		this.personId = personId;
	}

	@Override
	public String toString() {
		// Prints every field, including the nested list, whose own toString calls each child
		// item's toString in turn; a deep wallet tree gives one long line.
		return "ItemFrontEnd [personId=" + personId + ", transactionID=" + transactionID + ", cardPID=" + cardPID + ", cardUID=" + cardUID
				+ ", quantity=" + quantity + ", productIdentifier=" + productIdentifier + ", ticketTypeId=" + ticketTypeId + ", ticketValue="
				+ ticketValue + ", status=" + status + ", slotNumber=" + slotNumber + ", startDate=" + startDate + ", expirationDate="
				+ expirationDate + ", balance=" + balance + ", rechargesPending=" + rechargesPending + ", isMerchandise=" + isMerchandise
				+ ", isBackendMerchandise=" + isBackendMerchandise + ", isFareCard=" + isFareCard + ", totalCost=" + totalCost + ", unitPrice="
				+ unitPrice + ", userID=" + userID + ", shiftID=" + shiftID + ", fareCode=" + fareCode + ", shiftType=" + shiftType
				+ ", timestamp=" + timestamp + ", walletContentItems=" + walletContentItems + "]";
	}

}
