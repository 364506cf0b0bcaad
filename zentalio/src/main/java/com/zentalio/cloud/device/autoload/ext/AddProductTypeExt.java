/*
 * Gives the bound add-product type an ordering by load sequence, so it sorts among the other
 * AutoloadItem kinds.
 */
package com.zentalio.cloud.device.autoload.ext;

import com.zentalio.cloud.device.autoload.AddProductType;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public class AddProductTypeExt extends AddProductType implements AutoloadItem {
	
	@Override
	public int compareTo(AutoloadItem other) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;
		
		// Lower sequence sorts first: a sequence of 2 against 5 returns -1.
		if (this.getLoadSequence() < other.getLoadSequence()) return BEFORE;
		if (this.getLoadSequence() > other.getLoadSequence()) return AFTER;
		return EQUAL;
	}
}
