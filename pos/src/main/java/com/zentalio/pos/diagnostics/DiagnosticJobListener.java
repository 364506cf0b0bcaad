/*
 * Quartz job listener that only logs the lifecycle of the diagnostic job and reports any exception
 * it threw; the scheduler attaches it to that one job by key.
 */
package com.zentalio.pos.diagnostics;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class DiagnosticJobListener implements JobListener {

	/**
	 * The scheduler removes this listener by this name before adding it again, so the name
	 * identifies it within the listener manager.
	 */
	public static final String LISTENER_NAME = "diagnosticJobListenerName";
	
	private static final Logger log = Logger.getLogger(DiagnosticJobListener.class.getName());
	
	/**
	 * @see org.quartz.JobListener#getName()
	 */
	@Override
	public String getName() {
		log.info("Got listener name");

		return LISTENER_NAME;
	}

	/**
	 * @see org.quartz.JobListener#jobToBeExecuted(org.quartz.JobExecutionContext)
	 */
	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		log.info("Listener for diagnostic reports job scheduled.");
	}

	/**
	 * @see org.quartz.JobListener#jobExecutionVetoed(org.quartz.JobExecutionContext)
	 */
	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
		log.info("Listener for diagnostic reports veto.");
	}

	/**
	 * @see org.quartz.JobListener#jobWasExecuted(org.quartz.JobExecutionContext, org.quartz.JobExecutionException)
	 */
	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		log.info("Listener for diagnostic reports job finished.");
		// Quartz passes null here when the job finished without throwing, so only failures produce
		// a warning.
		if (jobException != null) {
			log.log(Level.WARNING, "Exception occcurred while running job!", jobException);
		}
	}

}
