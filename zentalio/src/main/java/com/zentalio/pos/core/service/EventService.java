/*
 * Contract for recording an event code together with string data.
 */
package com.zentalio.pos.core.service;

public interface EventService {
	public void logEvent(String eventCode, String eventData);
}
