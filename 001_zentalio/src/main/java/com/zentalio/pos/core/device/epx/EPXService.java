package com.zentalio.pos.core.device.epx;

import java.util.logging.Logger;

/**
 * The EPXService is used to communicate with EPX during a POS Transaction.
 */
public class EPXService {

	private final static Logger logger = Logger.getLogger(EPXService.class.getName());
	private EPXTransactionManager epxManager = EPXTransactionManager.getInstance();

	/**
	 * Do CC Transaction
	 */
	public boolean doCreditTransaction(double amount, int timeout)   {
        // The manager submits the work to a background pool and returns true at once. The result
        // is known only once getTransactionStatus leaves 0.
        logger.fine("EPXTransactionManager.doTransaction()");
		boolean result = epxManager.doCreditTransaction(amount, timeout);
         return result;
	}
	
	/**
	 * Returns the transaction status
	 * 
	 */
	public int getTransactionStatus()
	{
		// 0 while the request is pending or after a parse failure, 1 when approved, 2 otherwise.
		return epxManager.getTransactionStatus();
	}
	
	/**
	 * Returns the masked card number from the last transaction request
	 * 
	 */
	public String getTransactionLast4() {
		// Returns AUTH_MASKED_ACCOUNT_NBR as received, not just four digits.
		String last4 = epxManager.getTransactionLast4();
		return last4;
	}
	
	/**
	 * Returns the authorization code generated in the last transaction request
	 */
	public String getTransactionAuthCode() {
		String authCode = epxManager.getTransactionAuthCode();
	    return authCode;
	}
	
	/**
	 * Returns the transaction XML
	 */
	public String getTransactionXML(){
	
		String xml = epxManager.getTransactionXML();
		return xml;
	}
	
	/**
	 * Returns the transaction ID
	 */
	public int getTransactionId(){
		int result = epxManager.getTransactionId();
		return result;
	}

	/**
	 * Returns the transaction response code
	 */
	public String getTransactionResponseCode(){
		String result = epxManager.getTransactionResponseCode();
		return result;
	}
	
	/**
	 * Returns the card issuer
	 */
	public int getTransactionCardIssuer(){
		// One of the enum codes 1, 2, 3, 4, 6 or 8, or 0 when the card type was not parsed.
		int transactionStatus = epxManager.getTransactionCardIssuer();
		return transactionStatus;
	}
	
	/**
	 * 
	 * @return Transaction host message
	 */
	public String getTransactionHostMessage(){
		String hostMessage = epxManager.getTransactionHostMessage();
		return hostMessage;
	}
	
	/**
	 * 
	 * @return App Label for EMV transactions
	 */
	public String getAppLabel()
	{
		String appLabel = epxManager.getEPXAppLabel();
		return appLabel;
	}
	
	/**
	 * 
	 * @return AID for EMV transactions
	 */
	public String getEPXAID()
	{
		String aid = epxManager.getEPXAID();
		return aid;
	}
	
	/**
	 * 
	 * @return TVR for EMV transactions
	 */
	public String getEPXTVR()
	{
		String tvr = epxManager.getEPXTVR();
		return tvr;
	}
	
	/**
	 * 
	 * @return TSI for EMV transactions
	 */
	public String getEPXTSI()
	{
		String tsi = epxManager.getEPXTSI();
		return tsi;
	}
	
}
