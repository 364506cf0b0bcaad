package com.zentalio.pos.core.service;

import java.math.BigDecimal;
import java.util.Map;

/** Service layer for making credit service operations */
public interface CreditServiceService {

	/**
	 * Returns the service name of the credit service.
	 *
	 * @return The service name.
	 *
	 * @throws UnsupportedOperationException if the credit service name is invalid.
	 */
	String getServiceName();

	/**
	 * A method to return a list of data required by the credit card gateway.  This is a general value map.
	 * Details from this collection will be populated into a map for use by the payment form.
	 *
	 * @param transactionHeaderId The transaction we are trying to populate the credit card data for.
	 * @param amount The amount (in dollars) of the credit card transaction.
	 *
	 * @return A map with data to use in the credit card form.
	 *
	 * @throws UnsupportedOperationException if the credit service name is invalid.
	 */
	Map<String,Object> getFormData(Integer transactionHeaderId, BigDecimal amount);
	
	/**
	 * Return true if the MD5_Hash validates against the json data.
	 *
	 * @param MD5_Hash The MD5 value returned from the credit service.
	 * @param x_login The json value of the login field.
	 * @param x_trans_id The json value of the transaction id field.
	 * @param x_amount The json value of the amount field.
	 *
	 * @return True if the hash validates else false.
	 *
	 * @throws UnsupportedOperationException if the credit service name is invalid.
	 */
	boolean validatePost(String MD5_Hash, String x_login, String x_trans_id, String x_amount);

	/** 
	 * A method that will void a prior voidable transaction.
	 *
	 * @param token the MD5 Hash of the request 
	 * @param authCode The authorization code for the voided transaction.
	 * @param amount The amount being voided.
	 *
	 * @return True if the voided was successful else false.
	 *
	 * @throws UnsupportedOperationException if the credit service name is invalid.
	 */
	boolean sendDataToGateWayForVoid(String token, String authCode, BigDecimal amount);
}
