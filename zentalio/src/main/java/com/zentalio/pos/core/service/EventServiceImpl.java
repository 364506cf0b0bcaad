package com.zentalio.pos.core.service;

import com.zentalio.pos.core.data.loader.EventLoader;
import com.zentalio.pos.core.data.model.Event;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.util.RecordUtil;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation for logging events to audit logs
 */
public class EventServiceImpl implements EventService {
	private static final Logger log = Logger.getLogger(EventServiceImpl.class.getName());
	
	private Terminal terminal = Terminal.getInstance();
	
	/**
	 * Logs an event using passed-in event code and data to audit logs
	 * Event data should always be given as a string value
	 * 
	 * @param eventCode the event code
	 * @param eventData additional data pertaining to event code
	 */
	@Override
	public void logEvent(String eventCode, String eventData) {
		log.info("Logging event " + eventCode + " with data " + eventData);
		
		// Nothing is persisted unless the flag is exactly 1.
		if (terminal.getRtmEnabled() == 1) {
			EventLoader eventLoader = new EventLoader();
			Event eventRecord = new Event();
			eventRecord.setEventCode(eventCode);
			eventRecord.setEventData(eventData);
			// Epoch milliseconds at the time of logging.
			eventRecord.setTimestamp(Calendar.getInstance().getTimeInMillis());

			// Generates Sequence Number
			Long sequenceNumber = RecordUtil.generateSequenceNumber();
			eventRecord.setSequenceNumber(sequenceNumber);

			// Only the insert is guarded. A failed insert is logged and the event is lost without
			// the caller knowing.
			try {
				eventLoader.insert(eventRecord);
			} catch (Exception e) {
				log.log(Level.WARNING, "Error logging event!", e);
			}
		}
	}
}
