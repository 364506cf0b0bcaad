// Stand-in for the card encoder library's DESFire encoding configuration (com.zentalio.smartcard):
// the terminal settings the simulated DESFire encoder writes with a card.
package com.zentalio.smartcard.bean;

public class EncoderConfig {

	private boolean accountFlag;
	private int agencyID;
	private int endOfTransitDayDESFire;
	private int prioritiesAndConfigurationType;
	private int printedIDFileVersion;
	private int cardPropertiesFileVersion;
	private int productListFileVersion;
	private int productFileVersion;
	private int journalFileVersion;
	private long equipmentID;
	private int transferFileVersion;
	private int maxStoredValue;

	public boolean getAccountFlag() {
		return accountFlag;
	}

	/** A null flag (terminal mode not configured) counts as false. */
	public void setAccountFlag(Boolean accountFlag) {
		this.accountFlag = Boolean.TRUE.equals(accountFlag);
	}

	public void setAgencyID(int agencyID) {
		this.agencyID = agencyID;
	}

	public void setEndOfTransitDayDESFire(int endOfTransitDayDESFire) {
		this.endOfTransitDayDESFire = endOfTransitDayDESFire;
	}

	public void setPrioritiesAndConfigurationType(int prioritiesAndConfigurationType) {
		this.prioritiesAndConfigurationType = prioritiesAndConfigurationType;
	}

	public void setPrintedIDFileVersion(int printedIDFileVersion) {
		this.printedIDFileVersion = printedIDFileVersion;
	}

	public void setCardPropertiesFileVersion(int cardPropertiesFileVersion) {
		this.cardPropertiesFileVersion = cardPropertiesFileVersion;
	}

	public void setProductListFileVersion(int productListFileVersion) {
		this.productListFileVersion = productListFileVersion;
	}

	public void setProductFileVersion(int productFileVersion) {
		this.productFileVersion = productFileVersion;
	}

	public void setJournalFileVersion(int journalFileVersion) {
		this.journalFileVersion = journalFileVersion;
	}

	public void setEquipmentID(long equipmentID) {
		this.equipmentID = equipmentID;
	}

	public void setTransferFileVersion(int transferFileVersion) {
		this.transferFileVersion = transferFileVersion;
	}

	/** Largest stored value in cents a card may hold; 0 means no limit. */
	public int getMaxStoredValue() {
		return maxStoredValue;
	}

	public void setMaxStoredValue(int maxStoredValue) {
		this.maxStoredValue = maxStoredValue;
	}
}
