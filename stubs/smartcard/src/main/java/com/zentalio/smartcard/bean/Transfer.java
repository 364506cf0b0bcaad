// Stand-in for the card encoder library's DESFire transfer record (com.zentalio.smartcard): the
// bonus ride and pay-as-you-go passes the simulated card keeps beside its products.
package com.zentalio.smartcard.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transfer {

	private short designator;
	private short sourceZone;
	private short destinationZone;
	private long expirationTime;
	private int originatingRoute;
	private byte originatingDirection;
	private short originatingFarePaid;
	private short latestFarePaid;
	private int latestRoute;
	private byte latestDirection;
	private short rideCount;
	private long startTime;

	/** Rides left on the transfer. */
	public int getBalance() {
		return rideCount;
	}

	public short getDesignator() {
		return designator;
	}

	public void setDesignator(short designator) {
		this.designator = designator;
	}

	public short getSourceZone() {
		return sourceZone;
	}

	public void setSourceZone(short sourceZone) {
		this.sourceZone = sourceZone;
	}

	public short getDestinationZone() {
		return destinationZone;
	}

	public void setDestinationZone(short destinationZone) {
		this.destinationZone = destinationZone;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public int getOriginatingRoute() {
		return originatingRoute;
	}

	public void setOriginatingRoute(int originatingRoute) {
		this.originatingRoute = originatingRoute;
	}

	public byte getOriginatingDirection() {
		return originatingDirection;
	}

	public void setOriginatingDirection(byte originatingDirection) {
		this.originatingDirection = originatingDirection;
	}

	public short getOriginatingFarePaid() {
		return originatingFarePaid;
	}

	public void setOriginatingFarePaid(short originatingFarePaid) {
		this.originatingFarePaid = originatingFarePaid;
	}

	public short getLatestFarePaid() {
		return latestFarePaid;
	}

	public void setLatestFarePaid(short latestFarePaid) {
		this.latestFarePaid = latestFarePaid;
	}

	public int getLatestRoute() {
		return latestRoute;
	}

	public void setLatestRoute(int latestRoute) {
		this.latestRoute = latestRoute;
	}

	public byte getLatestDirection() {
		return latestDirection;
	}

	public void setLatestDirection(byte latestDirection) {
		this.latestDirection = latestDirection;
	}

	public short getRideCount() {
		return rideCount;
	}

	public void setRideCount(short rideCount) {
		this.rideCount = rideCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
