/*
 * Adds three derived values that Jackson writes under the given JSON names: start and expiry dates
 * as whole days since the Unix epoch, and the category text as a small numeric id.
 */
package com.zentalio.cloud.device.common.ext;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zentalio.cloud.device.common.TicketType;

import javax.xml.bind.annotation.XmlTransient;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

@XmlTransient
public class TicketTypeExt extends TicketType {

	private static final int PERIOD = 1;
	private static final int RIDE = 2;
	private static final int VALUE = 3;
	
	// Basic getters and setters inherited from TicketType
	
	// Extension getters
	
	@JsonProperty("DateStartEpochDays")
	public int getDateStartEpochDays() {
		// A missing start yields 0, the same as a start on the epoch day itself.
		int startDateDays = 0;
		if (this.getDateStart() != null) {
			// Both ends are local date-times built in the default time zone, and daysBetween
			// counts whole days only: noon on the third day gives 2, and dates before the epoch
			// give negatives.
			LocalDateTime epoch = new LocalDateTime(1970, 1, 1, 0, 0, 0, 0);
			LocalDateTime startDate = new LocalDateTime(this.getDateStart().getValue().toGregorianCalendar().getTime());
			Days days = Days.daysBetween(epoch, startDate);
			startDateDays = days.getDays();
		}
		return startDateDays;
	}

	@JsonProperty("DateExpiresEpochDays")
	public int getDateExpiresEpochDays() {
		int expiresDateDays = 0;
		if (this.getDateExpires() != null) {
			LocalDateTime epoch = new LocalDateTime(1970, 1, 1, 0, 0, 0, 0);
			LocalDateTime expiresDate = new LocalDateTime(this.getDateExpires().getValue().toGregorianCalendar().getTime());
			Days days = Days.daysBetween(epoch, expiresDate);
			expiresDateDays = days.getDays();
		}
		return expiresDateDays;
	}

	@JsonProperty("TicketCategoryId")
	public int getTicketCategoryId() {
		int ticketCategoryId = 0;
		String ticketCategory = this.getTicketCategory();
		if (ticketCategory != null) {
			ticketCategory = ticketCategory.toLowerCase();
			// Matching is case-insensitive, so "Ride" gives 2; null or any other text gives 0.
			switch (ticketCategory) {
			case "period":
				ticketCategoryId = PERIOD;
				break;
			case "ride":
				ticketCategoryId = RIDE;
				break;
			case "value":
				ticketCategoryId = VALUE;
				break;
			}
		}
		return ticketCategoryId;
	}
}
