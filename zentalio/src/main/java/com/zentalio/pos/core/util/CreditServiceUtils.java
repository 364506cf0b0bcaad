package com.zentalio.pos.core.util;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Util setup to interact with the connection to the Credit Service
 */
public interface CreditServiceUtils {

  /**
   * Return the name of the service
   * @return Return the name of the service for use in the UI
   */
  public String getServiceName();
  
  /**
   * Create the form data for the credit service connection
   * 
   * @param transactionId
   * @param amt
   */
  public Map<String, Object> getFormData(Integer transactionId, BigDecimal amt);

  /**
   * To Validate the response data from Payment Gateway
   */
  public boolean validatePost(String MD5_Hash, 
        String x_login, String x_trans_id, String x_amount
        );

  public boolean sendDataToGateWayForVoid(String transactionId, String authToken,
          BigDecimal amount);
}
