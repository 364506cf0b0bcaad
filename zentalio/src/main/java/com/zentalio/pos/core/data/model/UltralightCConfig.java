/*
 * Holds ten integer settings, each behind a final synchronized getter and setter pair that locks
 * on the instance, so a value written by one thread is seen by a later read from another. Setters
 * store the given int as is, with no range checks, and nothing ties one field to another.
 */
package com.zentalio.pos.core.data.model;

public class UltralightCConfig {

	/**
	 * Fields are plain ints, so none can be null, and a fresh instance returns these start values,
	 * for example 2 from getCardFormatVersion, until a setter overwrites them.
	 */
	private int CardFormatVersion = 2;
	private int EndOfTransitDay = 0;
	private int MaxPendingCount = 3;
	private int MaxStoredValueAmount = 200;
	private int NumberOfBonusPasses = 0;
	private int NumberOfPayAsYouGoPasses = 0;
	private int NumberOfProducts = 1;
	private int NumberOfTransfers = 1;
	private int PrintedIdFileVersion = 0;
	private int SecurityCode = 5;
	
	/**
	 * Each accessor is final, so a subclass cannot override it and drop the lock; the lock covers
	 * one call only, so reading two fields in a row may mix values from separate updates.
	 */
	public final synchronized int getCardFormatVersion() {
		return CardFormatVersion;
	}
	public final synchronized void setCardFormatVersion(int cardFormatVersion) {
		CardFormatVersion = cardFormatVersion;
	}
	public final synchronized int getEndOfTransitDay() {
		return EndOfTransitDay;
	}
	public final synchronized void setEndOfTransitDay(int endOfTransitDay) {
		EndOfTransitDay = endOfTransitDay;
	}
	public final synchronized int getMaxPendingCount() {
		return MaxPendingCount;
	}
	public final synchronized void setMaxPendingCount(int maxPendingCount) {
		MaxPendingCount = maxPendingCount;
	}
	public final synchronized int getMaxStoredValueAmount() {
		return MaxStoredValueAmount;
	}
	public final synchronized void setMaxStoredValueAmount(int maxStoredValueAmount) {
		MaxStoredValueAmount = maxStoredValueAmount;
	}
	public final synchronized int getNumberOfBonusPasses() {
		return NumberOfBonusPasses;
	}
	public final synchronized void setNumberOfBonusPasses(int numberOfBonusPasses) {
		NumberOfBonusPasses = numberOfBonusPasses;
	}
	public final synchronized int getNumberOfPayAsYouGoPasses() {
		return NumberOfPayAsYouGoPasses;
	}
	public final synchronized void setNumberOfPayAsYouGoPasses(int numberOfPayAsYouGoPasses) {
		NumberOfPayAsYouGoPasses = numberOfPayAsYouGoPasses;
	}
	public final synchronized int getNumberOfProducts() {
		return NumberOfProducts;
	}
	public final synchronized void setNumberOfProducts(int numberOfProducts) {
		NumberOfProducts = numberOfProducts;
	}
	public final synchronized int getNumberOfTransfers() {
		return NumberOfTransfers;
	}
	public final synchronized void setNumberOfTransfers(int numberOfTransfers) {
		NumberOfTransfers = numberOfTransfers;
	}
	public final synchronized int getPrintedIdFileVersion() {
		return PrintedIdFileVersion;
	}
	public final synchronized void setPrintedIdFileVersion(int printedIdFileVersion) {
		PrintedIdFileVersion = printedIdFileVersion;
	}
	public final synchronized int getSecurityCode() {
		return SecurityCode;
	}
	public final synchronized void setSecurityCode(int securityCode) {
		SecurityCode = securityCode;
	}		
	
}
