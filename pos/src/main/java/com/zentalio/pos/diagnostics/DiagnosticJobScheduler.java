/*
 * Runs the diagnostic job on a one-thread, in-memory Quartz scheduler owned by a singleton that
 * builds the scheduler, job detail and listener once. startStandardProcess registers the listener
 * and a repeating trigger and starts the scheduler, so the job fires every five minutes.
 * triggerSyncProcess fires the same job at once unless it is already executing, pauseSyncProcess
 * puts the scheduler in standby, and stopProcess shuts it down for good.
 */
package com.zentalio.pos.diagnostics;

import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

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

public class DiagnosticJobScheduler {
	
	private static final Logger log = Logger.getLogger(DiagnosticJobScheduler.class.getName());
	
	//Job information
	private static final String jobName = "POS_DIAGNOSTIC_JOB";
	private static final String jobGroup = "POS_DIAGNOSTIC_GROUP";
	/**
	 * One key names the job detail, scopes the listener and is matched against running jobs, so
	 * all three must use it.
	 */
	private static final JobKey jobKey = new JobKey(jobName, jobGroup);
	
	//Standard Job trigger information
	private static final String standardTriggerName = "POS_STANDARD_DIAGNOSTIC_TRIGGER";
	private static final String diagnosticTriggerGroup = "POS_DIAGNOSTIC_TRIGGER_GROUP";
	private static final TriggerKey standardTriggerKey = new TriggerKey(standardTriggerName, diagnosticTriggerGroup);
	
	protected SchedulerFactory schedulerFactory;
	/**
	 * If createScheduler fails, the error is only logged and these fields stay null.
	 */
	protected Scheduler scheduler;
	private JobDetail jobDetail;
	private JobListener jobListener;
	
	//Create proverbial singleton via the Lazy Loaded Singleton Design Pattern
	private static class SchedulerHolder {
		/**
		 * The holder loads on the first getInstance call, and JVM class initialization guarantees
		 * exactly one scheduler is built.
		 */
		public static final DiagnosticJobScheduler INSTANCE = new DiagnosticJobScheduler();
	}
	
	public static DiagnosticJobScheduler getInstance() {
		return SchedulerHolder.INSTANCE;
	}
	
	/**
	 * Private constructor for singleton
	 */
	private DiagnosticJobScheduler() {
		createScheduler();
	}
	
	/**
	 * Reusable method to create a Scheduler and associated Quartz objects
	 */
	private void createScheduler() {
		try {
			Properties props = new Properties();
			props.put("org.quartz.scheduler.instanceName", "DiagnosticScheduler");
			props.put("org.quartz.scheduler.instanceId", "diagnostic_instance_one");
			props.put("org.quartz.scheduler.rmi.export", "false");
			props.put("org.quartz.scheduler.rmi.proxy", "false");
			props.put("org.quartz.scheduler.skipUpdateCheck", "true");
			props.put("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			// A single worker thread means at most one job of this scheduler runs at any moment.
			props.put("org.quartz.threadPool.threadCount", "1");
			// RAMJobStore keeps jobs and triggers in memory only, so nothing survives a restart.
			props.put("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");

			schedulerFactory = new StdSchedulerFactory(props);
			scheduler = schedulerFactory.getScheduler();
			jobDetail = JobBuilder.newJob(DiagnosticJob.class).withIdentity(jobKey).build();
			jobListener = new DiagnosticJobListener();
			
		} catch (Exception e) {
			log.log(Level.WARNING, "ERROR with DiagnosticScheduler!", e);	
		}		
	}
	
	/**
	 * Reusable method to schedule diagnostic job with a standard trigger
	 */
	private void scheduleStandardProcess() {
		try {
			int standardInterval = 300;
			
			// Make sure job is unscheduled, then schedule a new one
			scheduler.unscheduleJob(standardTriggerKey);
			// Dropping the listener first keeps repeat calls from registering it twice.
			scheduler.getListenerManager().removeJobListener(jobListener.getName());
			
			// The first firing is 10 seconds from now, then every 300 seconds: called at 12:00:00,
			// it runs at 12:00:10, 12:05:10, 12:10:10 and so on.
			Trigger trigger = TriggerBuilder.newTrigger()
					.withIdentity(standardTriggerKey)
					.withSchedule(SimpleScheduleBuilder.simpleSchedule()
							.withIntervalInSeconds(standardInterval)
							.repeatForever())
							.startAt(new Date(System.currentTimeMillis() + 10000))
							.build();

			//Register the listener before scheduling the job
			scheduler.getListenerManager().addJobListener(jobListener, KeyMatcher.keyEquals(jobKey));
			scheduler.scheduleJob(jobDetail, trigger);
			// Also resumes a scheduler left in standby by pauseSyncProcess.
			scheduler.start();
			
			log.info("DiagnosticScheduler has scheduled standard process");
		} catch (Exception e) {
			log.log(Level.WARNING, "ERROR with DiagnosticScheduler!", e);
		}
	}
	
	/**
	 * Public method to trigger standard process to run
	 */
	public void startStandardProcess() {
		scheduleStandardProcess();
	}
	
	/**
	 * Public method to stop the entire process
	 */
	public void stopProcess() {
		try {
			// A Quartz scheduler that has been shut down cannot be started again, so after this
			// the singleton can no longer run diagnostics until the process restarts.
			if (!this.scheduler.isShutdown()) {
				this.scheduler.shutdown();
				log.info("Diagnostic Process Scheduler shutdown!");
			}
			
		} catch (Exception e) {
			log.warning("Error stopping Diagnostic Process! " + e.getMessage());
		}
	}
	
	/**
	 * Public method to pause the diagnostic process
	 */
	public void pauseSyncProcess() {
		try {
			if (!this.scheduler.isInStandbyMode()) {
				this.scheduler.standby();
				log.info("Diagnostic Process paused");
			} 
			
		} catch (Exception e) {
			log.warning("Error pausing Diagnostic Process! " + e.getMessage());
		}
	}
	
	/**
	 * Public method to trigger the diagnostic job on demand, unless it is already running
	 */
	public void triggerSyncProcess() {
		try {
			List<JobExecutionContext> currentJobs = scheduler.getCurrentlyExecutingJobs();

			for (JobExecutionContext jobCtx : currentJobs) {

				KeyMatcher<JobKey> keyMatcher = KeyMatcher.keyEquals(jobKey);
				// Any running firing of this job, scheduled or on demand, makes the call return
				// without queuing another.
				if (keyMatcher.isMatch(jobCtx.getJobDetail().getKey())) {
					log.info("Job already running");
					return;
				}
			}
			// Fires the stored job once with a one-off trigger; if startStandardProcess has not
			// stored it yet, Quartz throws and the warning below is logged.
			scheduler.triggerJob(jobKey);
			log.info("Diagnostic triggered.");
			
		} catch (SchedulerException e) {
			log.warning("Error triggering Diagnostic Process! " + e.getMessage());
		}
	}
}
