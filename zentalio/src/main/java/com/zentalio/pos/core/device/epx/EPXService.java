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
		return epxManager.doCreditTransaction(amount, timeout);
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
		return epxManager.getTransactionLast4();
	}
	
	/**
	 * Returns the authorization code generated in the last transaction request
	 */
	public String getTransactionAuthCode() {
		return epxManager.getTransactionAuthCode();
	}
	
	/**
	 * Returns the transaction XML
	 */
	public String getTransactionXML(){
	
		return epxManager.getTransactionXML();
	}
	
	/**
	 * Returns the transaction ID
	 */
	public int getTransactionId(){
		return epxManager.getTransactionId();
	}

	/**
	 * Returns the transaction response code
	 */
	public String getTransactionResponseCode(){
		return epxManager.getTransactionResponseCode();
	}
	
	/**
	 * Returns the card issuer
	 */
	public int getTransactionCardIssuer(){
		// One of the enum codes 1, 2, 3, 4, 6 or 8, or 0 when the card type was not parsed.
		return epxManager.getTransactionCardIssuer();
	}
	
	/**
	 * 
	 * @return Transaction host message
	 */
	public String getTransactionHostMessage(){
		return epxManager.getTransactionHostMessage();
	}
	
	/**
	 * 
	 * @return App Label for EMV transactions
	 */
	public String getAppLabel()
	{
		return epxManager.getEPXAppLabel();
	}
	
	/**
	 * 
	 * @return AID for EMV transactions
	 */
	public String getEPXAID()
	{
		return epxManager.getEPXAID();
	}
	
	/**
	 * 
	 * @return TVR for EMV transactions
	 */
	public String getEPXTVR()
	{
		return epxManager.getEPXTVR();
	}
	
	/**
	 * 
	 * @return TSI for EMV transactions
	 */
	public String getEPXTSI()
	{
		return epxManager.getEPXTSI();
	}
	
}
