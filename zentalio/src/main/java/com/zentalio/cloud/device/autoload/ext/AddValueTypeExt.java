/*
 * Extends the bound add-value type with numeric views of its printed-id range and an ordering by
 * load sequence alone, matching the other AutoloadItem kinds.
 */
package com.zentalio.cloud.device.autoload.ext;

import com.zentalio.cloud.device.autoload.AddValueType;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public class AddValueTypeExt extends AddValueType implements AutoloadItem {
	
	public long getStartPrintedIdLong() {
		// -1 is returned for a missing, empty, non-numeric or out-of-range id; "00123" gives 123,
		// while "12a" gives -1.
		long startPrintedIdLong = -1;
		String startPrintedIdStr = this.getStartPrintedId();
		if (startPrintedIdStr != null && startPrintedIdStr.length() > 0) {
			try {
				startPrintedIdLong = Long.parseLong(startPrintedIdStr);
			}
			catch (NumberFormatException exc) { }
		}
		return startPrintedIdLong;
	}
	
	public long getEndPrintedIdLong() {
		long endPrintedIdLong = -1;
		String endPrintedIdStr = this.getEndPrintedId();
		if (endPrintedIdStr != null && endPrintedIdStr.length() > 0) {
			try {
				endPrintedIdLong = Long.parseLong(endPrintedIdStr);
			}
			catch (NumberFormatException exc) { }
		}
		return endPrintedIdLong;
	}
	
	@Override
	public int compareTo(AutoloadItem other) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;
		
		// Compare only by load sequence
		if (this.getLoadSequence() < other.getLoadSequence()) return BEFORE;
		if (this.getLoadSequence() > other.getLoadSequence()) return AFTER;
		// Equal sequences return 0, so a stable sort such as List.sort keeps such items in their
		// existing order.
		return EQUAL;
	}
	
}
