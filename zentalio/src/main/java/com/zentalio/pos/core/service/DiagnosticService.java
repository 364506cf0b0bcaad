package com.zentalio.pos.core.service;

/**
 * Interface for logging diagnostic test passes and failures to audit logs
 */
public interface DiagnosticService {
	/**
	 * Logs a diagnostic test event code (pass/fail) to audit logs
	 * 
	 * @param eventCode diagnostic test event code
	 * @param reason description of the test event code
	 * @param errorDetected whether the diagnostic test detected an error with the hardware component
	 */
	void logDiagnostic(int eventCode, String reason, boolean errorDetected);
}
