/*
 * A singleton that starts each credit sale on a shared pool of three threads. doCreditTransaction
 * clears EPXAuthorization's static results, submits a new task and returns true at once, and the
 * getters read those same static fields. Callers poll getTransactionStatus until it leaves 0. With
 * overlapping sales every task writes the same fields, so the response parsed last wins.
 */
package com.zentalio.pos.core.device.epx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * @desc Manages the transactions for CC Transactions
 */
public class EPXTransactionManager {
	
	EPXAuthorization EPX_INSTANCE = null;
	private final static Logger log = Logger.getLogger(EPXTransactionManager.class.getName());
	private boolean epxInit = false;
	private final static ExecutorService threadpool;
	
	static
	{
		// The default thread factory creates non-daemon threads, so idle pool threads keep the JVM
		// alive.
		threadpool = Executors.newFixedThreadPool(3);
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, which the JVM does once and
	 * thread-safely.
	 */
	private static class EPXTransactionManagerHolder {
		public static final EPXTransactionManager INSTANCE = new EPXTransactionManager();
	}

	public static EPXTransactionManager getInstance() {
		return EPXTransactionManagerHolder.INSTANCE;
	}

	private EPXTransactionManager() {
				
	}
	
	/**
	 * Starts the authorization in the background; results are read through the getters
	 */
	public boolean doCreditTransaction(double amount, int timeout)   {
        log.fine("EPXTransactionManager.doTransaction()");
        EPXAuthorization.reset();
        EPXAuthorization task = new EPXAuthorization(amount);
        // The Future is not kept, so results and exceptions from call() reach callers only through
        // the static getters.
        threadpool.submit(task);
        return true;
	}
	
	public int getTransactionStatus()
	{
		return EPXAuthorization.getTransactionStatus();
	}
	
	public String getTransactionLast4() {
		return EPXAuthorization.getTransactionLast4();
	}
	
	public String getTransactionAuthCode() {
		return EPXAuthorization.getTransactionAuthCode();
	}
	
	public String getTransactionXML(){
		return EPXAuthorization.getTransactionXML();
	}
	
	public int getTransactionId(){
		return EPXAuthorization.getTransactionId();
	}
	
	public String getTransactionResponseCode(){
		return EPXAuthorization.getTransactionResponseCode();
	}
	
	public int getTransactionCardIssuer()
	{
		return EPXAuthorization.getTransactionCardIssuer();
	}
	
	public String getTransactionHostMessage()
	{
		return EPXAuthorization.getTransactionHostMessage();
	}
	
	public String getEPXAppLabel()
	{
		return EPXAuthorization.getAppLabel();
	}
	
	public String getEPXTSI()
	{
		return EPXAuthorization.getTsi();
	}
	
	public String getEPXTVR()
	{
		return EPXAuthorization.getTvr();
	}
	
	public String getEPXAID()
	{
		return EPXAuthorization.getAid();
	}
}
