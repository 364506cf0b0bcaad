package com.zentalio.pos.core.service;

import com.zentalio.pos.core.data.loader.DiagnosticLoader;
import com.zentalio.pos.core.data.model.Diagnostic;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.util.RecordUtil;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation for logging diagnostic test passes and failures to audit logs
 */
public class DiagnosticServiceImpl implements DiagnosticService {
	private static final Logger log = Logger.getLogger(DiagnosticServiceImpl.class.getName());
	
	private Terminal terminal = Terminal.getInstance();
	
	/**
	 * Logs a diagnostic test event code (pass/fail) to audit logs
	 * 
	 * @param eventCode diagnostic test event code
	 * @param reason description of the test event code
	 * @param errorDetected whether the diagnostic test detected an error with the hardware component
	 */
	@Override
	public void logDiagnostic(int eventCode, String reason, boolean errorDetected) {
		log.info("Logging diagnostic event code " + eventCode + " with reason " + reason);
		
		// A record is written only when the flag is exactly 1. Otherwise only the log line above
		// is produced.
		if (terminal.getRtmEnabled() == 1) {
			Diagnostic diagnostic = new Diagnostic();
			diagnostic.setTestId(eventCode);
			diagnostic.setTimestamp(Calendar.getInstance().getTimeInMillis());
			diagnostic.setReason(reason);
			// Stored as the text "true" or "false".
			diagnostic.setAdditionalData(String.valueOf(errorDetected));
			// Each call records a single iteration.
			diagnostic.setIterationNumber(1);

			// Generates Sequence Number
			Long sequenceNumber = RecordUtil.generateSequenceNumber();
			diagnostic.setSequenceNumber(sequenceNumber);

			// Insert failures are logged and not rethrown, so a failed write never reaches the
			// caller.
			try {
				DiagnosticLoader diagnosticLoader = new DiagnosticLoader();
				diagnosticLoader.insert(diagnostic);
			} catch (Exception e) {
				log.log(Level.WARNING, "Error logging event!", e);
			}
		}
	}
}
