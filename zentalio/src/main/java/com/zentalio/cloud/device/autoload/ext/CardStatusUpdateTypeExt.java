/*
 * Lets card status updates sort with the other autoload items, ordering them only by load
 * sequence.
 */
package com.zentalio.cloud.device.autoload.ext;

import com.zentalio.cloud.device.autoload.CardStatusUpdateType;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public class CardStatusUpdateTypeExt extends CardStatusUpdateType implements AutoloadItem  {
	
	@Override
	public int compareTo(AutoloadItem other) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;
		
		// Bytes compare numerically, so a sequence of -3 sorts before 1.
		if (this.getLoadSequence() < other.getLoadSequence()) return BEFORE;
		if (this.getLoadSequence() > other.getLoadSequence()) return AFTER;
		return EQUAL;
	}
}
