/*
 * Quartz job whose every run logs and then hands off to the shared SyncService singleton.
 * @DisallowConcurrentExecution stops Quartz from starting this job key again while a run is still
 * in progress.
 */
package com.zentalio.pos.remote.sync;

import java.util.logging.Logger;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@DisallowConcurrentExecution
public class SyncJob implements Job {
	private static final Logger log = Logger.getLogger(SyncJob.class.getName());
	private static SyncService syncService = SyncService.getInstance();
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		
		log.info("SyncJob executing...");
		syncService.runSync();
	}
}
