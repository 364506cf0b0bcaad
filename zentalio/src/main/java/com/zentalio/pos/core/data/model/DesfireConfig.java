/*
 * Mutable settings object of int values, most of them starting with fixed defaults. The values
 * cover card-file versions, counts of products, purses and transfers, a pending-count limit, a
 * stored-value maximum and a bonus-ride threshold. Getters and setters pass values straight
 * through without range checks, so zero, negative or very large ints are accepted as they are.
 * Because every field is a primitive int, nothing here can be null, and a new instance is usable
 * without calling any setter.
 */
package com.zentalio.pos.core.data.model;

public class DesfireConfig {
    /**
     * This field has no initializer, so it starts at 0. The same is true of
     * userProfileExpirationDate.
     */
    private int cardExpirationDate;
    /**
     * The file-version fields each have their own default: 4, 1, 2, 3, 3 and 1 in declaration
     * order. The setters let a caller replace any of them.
     */
    private int cardPropertiesFileVersion = 4;
    private int defaultStoredValueDesignator = 31;
    private int defaultUserProfile = 1;
    private int endOfTransitDay = 0;
    private int journalFileVersion = 1;
    /**
     * maxPendingCount starts at 3. Nothing in this class enforces it; it is only stored and
     * returned.
     */
    private int maxPendingCount = 3;
    /**
     * numberOfProducts, numberOfPurses and numberOfTransfers start at 4, 1 and 3. Their setters
     * accept any int, including 0 or negative.
     */
    private int numberOfProducts = 4;
    private int numberOfPurses = 1;
    private int numberOfTransfers = 3;
    private int printedIdFileVersion = 2;
    private int prioritiesAndConfigurationType = 1;
    private int productFileVersion = 3;
    private int productListFileVersion = 3;
    /**
     * securityCode starts at 5 and is kept as an ordinary int like the other settings.
     */
    private int securityCode = 5;
    private int transferFileVersion = 1;
    private int userProfileExpirationDate;
    /**
     * The default is the int 200; this class gives it no unit, scale or currency.
     */
    private int maxStoredValueAmount = 200;
	/**
	 * The default is 10. Like maxStoredValueAmount, it is a plain int with no unit attached here.
	 */
	private int bonusRideThreshold = 10;

    public int getCardExpirationDate() {
		return cardExpirationDate;
	}

	public void setCardExpirationDate(int cardExpirationDate) {
		this.cardExpirationDate = cardExpirationDate;
	}

	public int getCardPropertiesFileVersion() {
		return cardPropertiesFileVersion;
	}

	public void setCardPropertiesFileVersion(int cardPropertiesFileVersion) {
		this.cardPropertiesFileVersion = cardPropertiesFileVersion;
	}

	public int getDefaultStoredValueDesignator() {
		return defaultStoredValueDesignator;
	}

	public void setDefaultStoredValueDesignator(int defaultStoredValueDesignator) {
		this.defaultStoredValueDesignator = defaultStoredValueDesignator;
	}

	public int getDefaultUserProfile() {
		return defaultUserProfile;
	}

	public void setDefaultUserProfile(int defaultUserProfile) {
		this.defaultUserProfile = defaultUserProfile;
	}

	public int getEndOfTransitDay() {
		return endOfTransitDay;
	}

	public void setEndOfTransitDay(int endOfTransitDay) {
		this.endOfTransitDay = endOfTransitDay;
	}

	public int getJournalFileVersion() {
		return journalFileVersion;
	}

	public void setJournalFileVersion(int journalFileVersion) {
		this.journalFileVersion = journalFileVersion;
	}

	public int getMaxPendingCount() {
		return maxPendingCount;
	}

	public void setMaxPendingCount(int maxPendingCount) {
		this.maxPendingCount = maxPendingCount;
	}

	public int getNumberOfProducts() {
		return numberOfProducts;
	}

	public void setNumberOfProducts(int numberOfProducts) {
		this.numberOfProducts = numberOfProducts;
	}

	public int getNumberOfPurses() {
		return numberOfPurses;
	}

	public void setNumberOfPurses(int numberOfPurses) {
		this.numberOfPurses = numberOfPurses;
	}

	public int getNumberOfTransfers() {
		return numberOfTransfers;
	}

	public void setNumberOfTransfers(int numberOfTransfers) {
		this.numberOfTransfers = numberOfTransfers;
	}

	public int getPrintedIdFileVersion() {
		return printedIdFileVersion;
	}

	public void setPrintedIdFileVersion(int printedIdFileVersion) {
		this.printedIdFileVersion = printedIdFileVersion;
	}

	public int getPrioritiesAndConfigurationType() {
		return prioritiesAndConfigurationType;
	}

	public void setPrioritiesAndConfigurationType(int prioritiesAndConfigurationType) {
		this.prioritiesAndConfigurationType = prioritiesAndConfigurationType;
	}

	public int getProductFileVersion() {
		return productFileVersion;
	}

	public void setProductFileVersion(int productFileVersion) {
		this.productFileVersion = productFileVersion;
	}

	public int getProductListFileVersion() {
		return productListFileVersion;
	}

	public void setProductListFileVersion(int productListFileVersion) {
		this.productListFileVersion = productListFileVersion;
	}

	public int getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(int securityCode) {
		this.securityCode = securityCode;
	}

	public int getTransferFileVersion() {
		return transferFileVersion;
	}

	public void setTransferFileVersion(int transferFileVersion) {
		this.transferFileVersion = transferFileVersion;
	}

	public int getUserProfileExpirationDate() {
		return userProfileExpirationDate;
	}

	public void setUserProfileExpirationDate(int userProfileExpirationDate) {
		this.userProfileExpirationDate = userProfileExpirationDate;
	}

	public int getMaxStoredValueAmount() {
		return maxStoredValueAmount;
	}

	public void setMaxStoredValueAmount(int maxStoredValueAmount) {
		this.maxStoredValueAmount = maxStoredValueAmount;
	}

    public int getBonusRideThreshold() {
        return bonusRideThreshold;
    }

    public void setBonusRideThreshold(int bonusRideThreshold) {
        this.bonusRideThreshold = bonusRideThreshold;
    }
}
