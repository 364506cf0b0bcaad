// Stand-in for the card encoder library's Ultralight C encoding configuration
// (com.zentalio.smartcard): the terminal settings the simulated Ultralight C encoder is built with.
package com.zentalio.smartcard.ultralightc.bean;

public class EncoderConfigUltralightC {

	private int agencyID;
	private int endOfTransitDayULC;
	private int prioritiesAndConfigurationType;
	private int printedIDFileVersion;
	private int cardPropertiesFileVersion;
	private int productListFileVersion;
	private int productFileVersion;
	private int journalFileVersion;
	private long equipmentID;

	public void setAgencyID(int agencyID) {
		this.agencyID = agencyID;
	}

	public void setEndOfTransitDayULC(int endOfTransitDayULC) {
		this.endOfTransitDayULC = endOfTransitDayULC;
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
}
