package com.zentalio.pos.core.device.epx;

import java.io.Serializable;

/**
 * Representation of a EPX transaction
 */
public class EPXTransaction implements Serializable {

	/**
	 * Held as a long, unlike the double amounts EPXService accepts.
	 */
	private long transAmount;

	public long getTransAmount()
	{
		return transAmount;
	}

	/**
	 * Sets the amount for this transaction.
	 */
	public void setTransAmount(long transAmount) {
		this.transAmount = transAmount;
	}

}
