/*
 * Quartz job listener that keeps SyncScheduler's completion flag in step with the sync job. It
 * clears the flag just before each run and sets it after each run. Its fixed name is what
 * SyncScheduler uses to remove it before registering it again.
 */
package com.zentalio.pos.remote.sync;

import java.util.logging.Level;
import java.util.logging.Logger;

import netscape.javascript.JSObject;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class SyncJobListener implements JobListener {

	public static final String LISTENER_NAME = "syncJobListenerName";
    private static final Logger log = Logger.getLogger(SyncJobListener.class.getName());
	
    private JSObject win = null;
	@Override
	public String getName() {
		return LISTENER_NAME;
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		log.info("Listener for sync reports job scheduled.");
		SyncScheduler syncScheduler = SyncScheduler.getInstance();
    	syncScheduler.setSyncStarted();
	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
		log.info("Listener for sync reports veto.");
	}

	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		log.info("Listener for sync reports job finished.");
		SyncScheduler syncScheduler = SyncScheduler.getInstance();
    	syncScheduler.setSyncComplete();
		
    	// A null jobException means the run returned normally; the flag is set either way, so it
    	// marks that a run ended, not that it succeeded.
    	if(jobException != null){
    		log.log(Level.WARNING, "Exception occcurred while running job!", jobException);
    	}
	}
}
