/*
 * Quartz job that hands each firing, scheduled or on demand, to the shared diagnostic service,
 * which probes the devices.
 */
package com.zentalio.pos.diagnostics;

import java.util.logging.Logger;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz never runs two firings of this job at once, so diagnostic passes cannot overlap.
 */
@DisallowConcurrentExecution
public class DiagnosticJob implements Job  {
	
	private static final Logger log = Logger.getLogger(DiagnosticJob.class.getName());
	
	private static DiagnosticJobService diagnosticService = DiagnosticJobService.getInstance();
	
	/**
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info("DiagnosticJob executing...");
		diagnosticService.runDiagnostics();
	}
}
