/*
 * Lazily created singleton around a private in-memory Quartz scheduler that runs SyncJob on a
 * repeating interval taken from Terminal settings. Starting the standard or elevated process
 * removes both triggers and the listener, then reschedules the one job under a single trigger, so
 * only one interval is active at a time. triggerSyncProcess runs the job on demand unless it is
 * already executing. SyncJobListener writes the completion flag that callers read through
 * isSyncComplete.
 */
package com.zentalio.pos.remote.sync;

import com.zentalio.pos.core.device.Terminal;

import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import netscape.javascript.JSObject;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.KeyMatcher;

public class SyncScheduler {
	private static final Logger log = Logger.getLogger(SyncScheduler.class.getName());
	
	/**
	 * The single job key is shared by the job detail, the listener's matcher and manual
	 * triggering; two trigger keys let either interval be unscheduled by name.
	 */
	private static final String syncJobName = "POS_SYNC_JOB";
    private static final String syncJobGroup = "POS_SYNC_GROUP";
    private static final JobKey syncJobKey = new JobKey(syncJobName, syncJobGroup);
    private static final String standardTriggerName = "POS_STANDARD_SYNC_TRIGGER";
    private static final String elevatedTriggerName = "POS_ELEVATED_SYNC_TRIGGER";
    private static final String syncTriggerGroup = "POS_SYNC_TRIGGER_GROUP";
    private static final TriggerKey standardSyncTriggerKey = new TriggerKey(standardTriggerName, syncTriggerGroup);
    private static final TriggerKey elevatedSyncTriggerKey = new TriggerKey(elevatedTriggerName, syncTriggerGroup);
    
    /**
     * Volatile because the listener writes it on the Quartz worker thread while other threads read
     * it.
     */
    private volatile boolean isSyncComplete = false;
    
    protected SchedulerFactory schedulerFactory;
    protected Scheduler syncScheduler;
	private JobDetail syncJobDetail;
	private JobListener syncJobListener;
	
    private JSObject win = null;
    
    /**
     * Takes effect only at the next scheduling call, which copies the current reference into the
     * scheduler context.
     */
    public void setWin(JSObject win) {
		this.win = win;
	}
    
    
    /**
     * Holder idiom: the JVM builds INSTANCE, and with it the Quartz scheduler, once and
     * thread-safely on the first getInstance call.
     */
    private static class SyncSchedulerHolder { 
        public static final SyncScheduler INSTANCE = new SyncScheduler();
    }
    
    public static SyncScheduler getInstance() {
        return SyncSchedulerHolder.INSTANCE;
    }
	
	private SyncScheduler()
	{
		createSyncScheduler();
	}
	
	private void createSyncScheduler() {
		try{
			// One worker thread and RAMJobStore mean sync runs are handled by a single thread and
			// jobs and triggers are not persisted, so nothing survives a process restart.
			Properties props = new Properties();
			props.put("org.quartz.scheduler.instanceName", "SyncScheduler");
			props.put("org.quartz.scheduler.instanceId", "instance_one");
			props.put("org.quartz.scheduler.rmi.export", "false");
			props.put("org.quartz.scheduler.rmi.proxy", "false");
			props.put("org.quartz.scheduler.skipUpdateCheck", "true");
			props.put("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			props.put("org.quartz.threadPool.threadCount", "1");
			props.put("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			schedulerFactory = new StdSchedulerFactory(props);
			syncScheduler = schedulerFactory.getScheduler();
			
			// Built once and reused by every standard scheduling call.
			syncJobDetail = JobBuilder.newJob(SyncJob.class).withIdentity(syncJobKey).build();
			syncJobListener = new SyncJobListener();
		} catch (Exception e){
			log.log(Level.WARNING, "ERROR with SyncScheduler!", e);
		}
	}
	
	private void scheduleStandardSyncProcess() {
		try
		{
			Terminal terminal = Terminal.getInstance();
			int standardInterval = terminal.getStandardSyncInterval();
			// Interval is in seconds with a floor of 120: a setting of 30 becomes 120, while 300
			// stays 300.
			if(standardInterval < 120){standardInterval = 120;}  //Set a minimum of 2 minutes
			
			// Unscheduling the last trigger of a non-durable job also deletes the job, which lets
			// scheduleJob below store the detail again without a duplicate-key error.
			syncScheduler.unscheduleJob(standardSyncTriggerKey);
			syncScheduler.unscheduleJob(elevatedSyncTriggerKey);
			// Removed and re-added so repeated scheduling calls do not register the listener
			// twice.
			syncScheduler.getListenerManager().removeJobListener(syncJobListener.getName());
			
			// Use a standard trigger for Sync INTERVAL JOB
			Trigger syncTrigger = TriggerBuilder.newTrigger().withIdentity(standardSyncTriggerKey).withSchedule(
					SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(standardInterval).repeatForever()).build();

			// Add listener
	    	syncScheduler.getListenerManager().addJobListener(syncJobListener, KeyMatcher.keyEquals(syncJobKey));
			
	        // Schedule it
			syncScheduler.getContext().put("win", win);
			syncScheduler.scheduleJob(syncJobDetail, syncTrigger);			
			// Also resumes a scheduler left in standby by pauseSyncProcess; after stopSyncProcess
			// has shut it down, Quartz refuses to start again and the exception is only logged.
			syncScheduler.start();
			
			log.info("SyncScheduler has scheduled standard sync");
		} catch(Exception e) {
			log.log(Level.WARNING, "ERROR with SyncScheduler!", e);
		}
	}
	
	private void scheduleElevatedSyncProcess() {
		try
		{
			Terminal terminal = Terminal.getInstance();
			int elevatedInterval = terminal.getElevatedSyncInterval();
			// Same 120-second floor as the standard interval.
			if(elevatedInterval < 120){elevatedInterval = 120;}  //Set a minimum of 2 minutes
			
			syncScheduler.unscheduleJob(standardSyncTriggerKey);
			syncScheduler.unscheduleJob(elevatedSyncTriggerKey);
			// Same name that syncJobListener.getName returns, so this removes the same listener
			// the standard path removes.
			syncScheduler.getListenerManager().removeJobListener(SyncJobListener.LISTENER_NAME);
			
			// A new detail under the same key wrapping the same job class, equivalent to the
			// field.
			JobDetail syncJobDetail = JobBuilder.newJob(SyncJob.class).withIdentity(syncJobKey).build();
			
			
			// Use an elevated trigger for Sync INTERVAL JOB
			Trigger syncTrigger = TriggerBuilder.newTrigger().withIdentity(elevatedSyncTriggerKey).withSchedule(
					SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(elevatedInterval).repeatForever()).build();

			// Add listener
	    	syncScheduler.getListenerManager().addJobListener(syncJobListener, KeyMatcher.keyEquals(syncJobKey));
			
	        // Schedule it
			syncScheduler.getContext().put("win", win);
			syncScheduler.scheduleJob(syncJobDetail, syncTrigger);			
			syncScheduler.start();
			
			log.info("SyncScheduler has scheduled standard sync");
		} catch(Exception e) {
			log.log(Level.WARNING, "ERROR with SyncScheduler!", e);
		}
	}

	public void startStandardSyncProcess() {	
		scheduleStandardSyncProcess();
	}
	
	public void startElevatedSyncProcess() {	
		scheduleElevatedSyncProcess();
	}
	
	public void stopSyncProcess() {
		try
		{
			// Shutdown is permanent for a Quartz scheduler, and this singleton keeps the same
			// instance, so later start calls cannot restart syncing.
			if(!syncScheduler.isShutdown()){
				syncScheduler.shutdown();
				log.info("Sync Process Scheduler shutdown!");
			}
		} catch (Exception e) {
			log.warning("Error stopping Sync Process! "+e.getMessage());
		}
	}
	
	public void pauseSyncProcess() {
		try
		{
			// Standby stops triggers from firing but keeps the job and triggers stored, so a later
			// schedule call's start resumes them.
			if(!syncScheduler.isInStandbyMode()){
				syncScheduler.standby();
				log.info("Sync Process paused");
			}
		} catch (Exception e) {
			log.warning("Error pausing Sync Process! "+e.getMessage());
		}
	}
	
	public void triggerSyncProcess() 
	{
		try {
			List<JobExecutionContext> currentJobs = syncScheduler.getCurrentlyExecutingJobs();
			// A manual request during an active sync run is dropped rather than queued.
			for (JobExecutionContext jobCtx: currentJobs) {
				KeyMatcher<JobKey> keyMatcher = KeyMatcher.keyEquals(syncJobKey);
				if (keyMatcher.isMatch(jobCtx.getJobDetail().getKey())){
					log.info("Job already running");
					return;
				}	
			}
			
			// Needs the job to be stored already, so before any schedule call this throws and the
			// error is only logged.
			syncScheduler.triggerJob(syncJobKey);
			log.info("Sync triggered.");
		} catch (SchedulerException e) {
			log.warning("Error triggering Sync Process! "+e.getMessage());
		}
	}
	
	public boolean isSyncComplete(){
		// False until the first run finishes and again while each run is in progress.
		return isSyncComplete;
	}
	
	public void setSyncStarted(){
		isSyncComplete = false;
	}

	public void setSyncComplete() {
		isSyncComplete = true;
	}
}
