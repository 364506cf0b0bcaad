// Stand-in for the card encoder library's reader lookup (com.zentalio.smartcard): lists the card
// readers attached to the terminal, which here is the one simulated reader of SimulatedReader.
package com.zentalio.smartcard;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CardTerminalFacade {

	private static final Logger log = Logger.getLogger(CardTerminalFacade.class.getName());

	/** Names of the attached readers. */
	private List<String> getEncoderList() {
		return Collections.singletonList(SimulatedReader.READER_NAME);
	}

	/** The reader names as a JSON list, e.g. ["Simulated Contactless Reader 0"]. */
	public String getEncoderListJSON() {
		try {
			return new ObjectMapper().writeValueAsString(getEncoderList());
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when at least one reader is attached. */
	public boolean isAvailable() {
		boolean available = !getEncoderList().isEmpty();
		log.log(Level.FINE, "Encoder available: " + available);
		return available;
	}
}
