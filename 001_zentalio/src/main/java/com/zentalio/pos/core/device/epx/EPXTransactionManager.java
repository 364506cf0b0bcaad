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
		// Three shared threads serve every transaction. Their results all write the same static
		// fields in EPXAuthorization.
		threadpool = Executors.newFixedThreadPool(3);
	}
	
	/**
	 * The holder class creates the instance on first getInstance call, with thread safety provided
	 * by class initialization.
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
        // Reset must come before submit so stale results are cleared before the new task can
        // write.
        EPXAuthorization.reset();
        EPXAuthorization task = new EPXAuthorization(amount);
        // The Future is discarded, so an exception from call() is never seen here. Callers only
        // notice it as status staying 0.
        threadpool.submit(task);
        // Always true; this says only that the task was queued.
        return true;
	}
	
	public int getTransactionStatus()
	{
		return EPXAuthorization.getTransactionStatus();
	}
	
	public String getTransactionLast4() {
		String last4 = EPXAuthorization.getTransactionLast4();
		return last4;
	}
	
	public String getTransactionAuthCode() {
		String authCode = EPXAuthorization.getTransactionAuthCode();
	    return authCode;
	}
	
	public String getTransactionXML(){
		String xml = EPXAuthorization.getTransactionXML();
		return xml;
	}
	
	public int getTransactionId(){
		int result = EPXAuthorization.getTransactionId();
		return result;
	}
	
	public String getTransactionResponseCode(){
		String result = EPXAuthorization.getTransactionResponseCode();
		return result;
	}
	
	public int getTransactionCardIssuer()
	{
		int result = EPXAuthorization.getTransactionCardIssuer();
		return result;
	}
	
	public String getTransactionHostMessage()
	{
		String result = EPXAuthorization.getTransactionHostMessage();
		return result;
	}
	
	public String getEPXAppLabel()
	{
		String result = EPXAuthorization.getAppLabel();
		return result;
	}
	
	public String getEPXTSI()
	{
		String result = EPXAuthorization.getTsi();
		return result;
	}
	
	public String getEPXTVR()
	{
		String result = EPXAuthorization.getTvr();
		return result;
	}
	
	public String getEPXAID()
	{
		String result = EPXAuthorization.getAid();
		return result;
	}
}
