/*
 * Sets up card payments through the FirstData gateway in three ways: it builds the hosted payment
 * form fields with an HMAC-MD5 fingerprint, it checks the MD5 hash on the gateway's reply post,
 * and it sends void requests as signed JSON over HTTPS. All settings come from the Terminal, read
 * once into final fields when the instance is built. A void goes from sendDataToGateWayForVoid to
 * submitRequest, which hashes the body, stamps a UTC time and signs both with HMAC-SHA1 in
 * authHeader. httpRequest then posts the body, and the JSON reply is read into a map to check
 * approval.
 */
package com.zentalio.pos.core.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.service.HashingService;
import com.zentalio.pos.core.service.HashingServiceImpl;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;

/**
 * Util setup to interact with the connection to the FirstData service from
 * FirstData
 */
public class CreditServiceUtilFirstData implements CreditServiceUtils {

  private static final Logger log = Logger.getLogger(CreditServiceUtilFirstData.class.getName());

  /**
   * Returned by getServiceName as the name shown for this service.
   */
  private static final String SERVICE_NAME="FirstData";
  
  private static final String FORWARD_TO_PARAM = "x_user1";
  private static final String USER_DATA = "x_user2";

  /**
   * Replaced with a new HashingServiceImpl on every hash call, so no state carries from one call
   * to the next.
   */
  private HashingService hasher;

  private static final String creditServiceBillingFirstName 

    = "x_first_name";
  
  private static final String creditServiceBillingLastName 
    = "x_last_name";
  
  private static final String creditServiceBillingAddress 
    = "x_address";
  
  private static final String creditServiceBillingCity 

    = "x_city";
  
  private static final String creditServiceBillingCountry 

    = "x_country";
  
  private static final String creditServiceBillingState 

    = "x_state";
  
  private static final String creditServiceBillingZip 

    = "x_zip";
  
  private static final String creditServiceBillingEmail 

    = "x_email";
  
  private static final String creditServiceBillingPhone 

    = "x_phone";
  
  private static final String creditServiceMaskedCreditCardNumber 


      = "Card_Number";

  private static final String creditServiceTransactionId 

      = "Transaction_Tag";

  private static final String creditServiceTransactionDatestamp 

      = "x_fp_timestamp";
  
  private static final String creditServiceAuthorizationNumber 
  
      = "Authorization_Num";

  private static final String creditServiceCreditCardTypeCode 


      = "TransactionCardType";

  private static final String creditServiceCreditCardExp 

      = "Expiry_Date";

  private static final String referenceNumber 

      = "SequenceNo";

  public String getServiceName() {
    return SERVICE_NAME;
  }

  /**
   * Whole seconds since the epoch, cut by integer division, e.g. 1700000000123 ms becomes
   * 1700000000.
   */
  private Long getTimestamp() {
    Date date = new Date();
    return new Long(date.getTime() / 1000);
  }

  /**
   * Random sequence value for the fingerprint hash
   */
  private String getSequence() {
    // The 8 random bytes are read as an unsigned number because of signum 1, so the result is
    // never negative: from 0 up to 18446744073709551615 (all bytes 0xFF), at most 20 digits.
    SecureRandom rand = new SecureRandom();
    byte[] sequence = new byte[8];
    rand.nextBytes(sequence);
    return new BigInteger(1, sequence).toString();
  }

  /**
   * Create the hash value for Credit Transaction
   * 
   * @param sequence
   * @param timestamp
   * @param amount
   * @return HmacMD5 digest of the login, sequence, timestamp and amount
   */
  private String calculateHash(String sequence, String timestamp, String amount) {
    // Fields are joined with carets in a fixed order, e.g. "id^123^1700000000^10.50". The amount
    // text must match x_amount exactly, which holds because both come from the same
    // amt.toString().
    String s = paymentPageId + "^" + sequence + "^" + timestamp + "^" + amount;
    hasher = new HashingServiceImpl();
    return hasher.hmacDigest(s, transactionKey, "HmacMD5");
  }

  /**
   * Must stay above the configuration fields, because instance initializers run in textual order.
   * Below them, those initializers would call methods on a null terminal and construction would
   * throw NullPointerException.
   */
  private Terminal terminal = Terminal.getInstance();

  /** Load the value from our terminal configuration **/
  private final String postUrl = terminal.getCreditServicePostURL();
  /**
   * Read once per instance, so changes to the terminal settings are only seen by new instances.
   */
  private final String paymentPageId = terminal.getCreditServiceXLogin();
  private final String transactionKey = terminal.getCreditServiceAgencyKey();
  private final String responseKey = terminal.getCreditServiceRelayResponseKey();
  private final String showForm = terminal.getCreditServiceXShowForm();

  @Override
  public Map<String, Object> getFormData(Integer transactionId, BigDecimal amt) {
    Map<String, Object> map = new HashMap<String, Object>();
    log.info("getFormData called (using terminalconfig vals) (" + transactionId + ", " + amt + ")");
    // Timestamp and sequence are made once and used both in the map and in the hash, so the posted
    // values match the fingerprint.
    String timestamp = getTimestamp().toString();
    log.info("timestamp: " + timestamp);
    String sequence = getSequence();
    log.info("sequence: " + sequence);

    map.put("post_url", postUrl);
    map.put("x_login", paymentPageId);
    map.put("x_fp_timestamp", timestamp);
    map.put("x_fp_sequence", sequence);
    // BigDecimal.toString keeps the scale, so 10.5 and 10.50 give different strings and different
    // hashes. A null amt or transactionId throws NullPointerException here or below.
    map.put("x_fp_hash", calculateHash(sequence, timestamp, amt.toString()));
    map.put("x_amount", amt.toString());
    map.put("x_currency_code", "USD");
    map.put("x_test_request", "TRUE");
    map.put("x_po_number", transactionId.toString());
    map.put("x_show_form", showForm);

    return map;
  }

  /**
   * Returns false at once if any argument is null.
   */
  public boolean validatePost(String MD5_Hash, String x_login,
      String x_trans_id, String x_amount) {
    if ((MD5_Hash != null) && (x_login != null) && (x_trans_id != null)
        && (x_amount != null)) {
      String amountFormatted = "";
      try {

        // Normalize the amount to two decimal places
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Parsing to BigDecimal instead of Double keeps the exact value. Then "12" becomes
        // "12.00", "12.5" becomes "12.50", and "12.345" becomes "12.34" under the default
        // half-even rounding. Parsing stops at the first character it cannot read, so "12.5abc"
        // gives "12.50". If parsing fails, amountFormatted stays empty.
        decimalFormat.setParseBigDecimal(true);
        BigDecimal amount = (BigDecimal) decimalFormat.parse(x_amount);
        amountFormatted = decimalFormat.format(amount);

      } catch (ParseException e) {
      }
      // Parts are joined with no separators, in the order key, login, transaction id, amount.
      String hash_concat = responseKey + x_login + x_trans_id
          + amountFormatted;
      hasher = new HashingServiceImpl();
      String reply_content_hash = hasher.md5Hash(hash_concat);
      // Byte-for-byte comparison through MessageDigest.isEqual, whose run time does not depend on
      // where the first difference falls.
      return MessageDigest.isEqual(
          reply_content_hash.getBytes(StandardCharsets.UTF_8),
          MD5_Hash.getBytes(StandardCharsets.UTF_8));
    } else {
      return false;
    }
  }

  /**
   * Like the fields above, these need terminal to be set first. The path added to API_URL is also
   * part of the string signed in authHeader.
   */
  private final String GATEWAY_ID = terminal.getCreditServiceGatewayId();
  private final String PASSWORD = terminal.getCreditServiceAPIPassword();
  private final String KEY_ID = terminal.getCreditServiceAPIKeyId();
  private final String HMAC_KEY = terminal.getCreditServiceAPIKey();
  private final String API_URL = terminal.getCreditServiceAPIURL()+"/transaction/v13";

  private static final String myEncoding = "UTF-8";
  private static final String myMessageDigest = "SHA-1";
  private static final String myKeySpec = "HmacSHA1";

  private static final String NEWLINE = "\n";
  /**
   * Sent as the string "33" in the JSON transaction_type field.
   */
  private static final int TAGGED_VOID = 33;

  /**
   * The same values set the request headers in buildConnection and form the signed string in
   * authHeader, so headers and signature stay in step.
   */
  public static String headerMethod = "POST";
  public static String headerContentType = "application/json";
  public static String headerAccept = "application/json";

  @Override
  public boolean sendDataToGateWayForVoid(String transactionId, String authToken, BigDecimal amount) {
    log.info("Credit Service Util - sendDataToGateWayForVoid");

    // Amount goes in unquoted as a JSON number, e.g. "amount":12.50. All other values are quoted
    // strings, and cvd_presence_ind is fixed at 0.
    String content = "{\"gateway_id\":\""+GATEWAY_ID+"\",\"password\":\""+PASSWORD+"\","
            + "\"transaction_type\":\""+TAGGED_VOID+"\",\"amount\":"+amount+","
            + "\"transaction_tag\":\""+transactionId+"\","
            + "\"authorization_num\":\""+authToken+"\","
            + "\"cvd_presence_ind\":0}";

    boolean success = false;
    try {
      log.info("Submtting request");
      // GATEWAY_ID is passed only to be logged inside submitRequest.
      String response = submitRequest(GATEWAY_ID, content);
      Map<String, String> map = new HashMap<String, String>();
      ObjectMapper mapper = new ObjectMapper();
      // convert JSON string to Map
      map = mapper.readValue(response, 
          new TypeReference<HashMap<String,String>>(){});
      // Result key = "transaction_approved", 1 = success
      if (map.containsKey("transaction_approved") && "1".equals(map.get("transaction_approved"))){
        success = true;
      }
    } catch (Exception e) {
        success = false;
        log.log(Level.SEVERE, "Error processing void", e);
    }
    return success;
  }

  /*Method will submit request to gateway and return response*/
  private String submitRequest(String gateway_id, String content) throws Exception {

      // Body hash and time are made once and passed both to authHeader and to httpRequest. The
      // signature and the x-gge4 headers then carry the same values, while a second hashTime()
      // call could fall in a later second.
      String contentSha1 = contentSha1(content);
      String hashTime = hashTime();
      String authorizationHeader = authHeader(hashTime, contentSha1, API_URL);

      log.info("gateway_id: " + gateway_id);
      log.info("API_URL: " + API_URL);
      log.info("authorizationHeader: " + authorizationHeader);
      log.info("contentSha1: " + contentSha1);
      log.info("hashTime: " + hashTime);

      String responseString = httpRequest(content,
              API_URL, authorizationHeader, contentSha1, hashTime);

      return responseString;

  }

  private String authHeader(String hashTime, String contentSha1, String url) {
      String authorizationHeader = null;
      try {
          String hmacString =
                  headerMethod + NEWLINE +
                          headerContentType + NEWLINE +
                          contentSha1 + NEWLINE +
                          hashTime + NEWLINE +
                          new URI(url).getPath();

          // Result has the form "GGE4_API keyId:base64hmac". URI syntax errors are rethrown
          // unchecked.
          authorizationHeader = "GGE4_API " + KEY_ID + ":"
                  + sha1(hmacString, HMAC_KEY);
      } catch (Exception e) {
          throw new RuntimeException(e);
      }

      return authorizationHeader;
  }

  private String contentSha1(String content) throws Exception {
      MessageDigest md = MessageDigest.getInstance(myMessageDigest);

      // The 40-byte array is replaced by the 20-byte SHA-1 result of digest().
      byte[] sha1hash = new byte[40];
      md.update(content.getBytes(myEncoding));
      sha1hash = md.digest();

      // 20 bytes become 40 lowercase hex characters.
      return convertToHex(sha1hash);
  }

  private String convertToHex(byte[] data) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < data.length; i++) {
          // A byte shifted with >>> is first widened to a sign-extended int, so the mask keeps
          // only the high nibble. For byte -1 (0xFF) that gives 15, which prints 'f'.
          int halfbyte = (data[i] >>> 4) & 0x0F;
          int two_halfs = 0;
          do {
              if ((0 <= halfbyte) && (halfbyte <= 9))
                  buf.append((char) ('0' + halfbyte));
              else
                  buf.append((char) ('a' + (halfbyte - 10)));
              halfbyte = data[i] & 0x0F;
          } while (two_halfs++ < 1);
      }
      return buf.toString();
  }

  /**
   * HMAC-SHA1 with a UTF-8 key, Base64-encoded, so the 20-byte MAC becomes 28 characters ending in
   * one '='.
   */
  private String sha1(String s, String keyString) {
      Base64 base64 = new Base64();
      try {
          SecretKeySpec key = new SecretKeySpec(keyString.getBytes(myEncoding), myKeySpec);

          Mac mac = Mac.getInstance(myKeySpec);
          mac.init(key);

          byte[] bytes = mac.doFinal(s.getBytes(myEncoding));

          return new String(base64.encode(bytes));

      } catch (Exception e) {
          throw new RuntimeException(e);
      }

  }

  private String hashTime() {
      // Second-level precision in UTC, with Z written as a literal character.
      return getUTCFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'");
  }

  private String getUTCFormattedDate(String format) {
      // A new SimpleDateFormat is made on each call because the class is not thread-safe to share.
      SimpleDateFormat dateFormat = new SimpleDateFormat(format);
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      return dateFormat.format(new Date());
  }

  private String httpRequest(String json, String urlStr,
                             String authorizationHeader, String contentSha1, String hashTime) {
      String response = null;
      try {

          HttpsURLConnection connection = buildConnection(urlStr, authorizationHeader, contentSha1, hashTime);
          OutputStream os = connection.getOutputStream();
          BufferedWriter writer = new BufferedWriter(
                  new OutputStreamWriter(os, "UTF-8"));

          // The body is written and the stream closed before getResponseCode, which is the call
          // that reads the gateway's reply.
          writer.write(json);
          writer.flush();
          writer.close();
          os.close();

          // Any code but 200 or 201 throws with the error body as message. A null error stream
          // makes inputStreamToString throw, and that is wrapped below as well.
          if (isErrorCode(connection.getResponseCode())) {
              throwHttpStatusException(connection.getResponseCode(),
                      inputStreamToString(connection.getErrorStream()));
          }

          InputStream responseStream = connection.getInputStream();
          response = inputStreamToString(responseStream);
          responseStream.close();

      } catch (Exception e) {
          // Every failure becomes a RuntimeException, which sendDataToGateWayForVoid catches.
          throw new RuntimeException(e.getMessage(), e);
      }

      return response;
  }

  private static String inputStreamToString(InputStream inputStream) throws IOException
  {
      // Decodes with the platform default charset and reads 4096-character chunks until read
      // returns -1. The stream is not closed here.
      InputStreamReader inputReader = new InputStreamReader(inputStream);
      StringBuilder builder = new StringBuilder();
      char[] buffer = new char[4096];

      for (int bytesRead = inputReader.read(buffer, 0, buffer.length); bytesRead >= 0; bytesRead = inputReader.read(buffer, 0, buffer.length))
      {
          builder.append(buffer, 0, bytesRead);
      }

      return builder.toString();
  }

  private static void throwHttpStatusException(int statusCode, String message)
  {
      log.severe("Error! " + statusCode );
      // Always throws: 400 uses the body alone, 401 puts the code in front, and any other code is
      // marked unexpected.
      switch (statusCode) {
          case 400:
              throw new RuntimeException(message);
          case 401:
              throw new RuntimeException(statusCode + ": " + message);
          default:
              throw new RuntimeException("Unexpected HTTP Response Code: " + statusCode + ": " + message);
      }
  }

  private static boolean isErrorCode(int responseCode)
  {
      // Only 200 and 201 count as success, so 204 or any 3xx code is handled as an error.
      return responseCode != 200 && responseCode != 201;
  }

  private HttpsURLConnection buildConnection(String urlStr,
                                             String authorizationHeader, String contentSha1, String hashTime) throws IOException
  {
      URL url = new URL(urlStr);
      HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
      connection.setRequestMethod(headerMethod);
      connection.setRequestProperty("Accept", headerAccept);
      connection.setRequestProperty("Content-Type", headerContentType);
      connection.setRequestProperty("Authorization", authorizationHeader);
      connection.setRequestProperty("x-gge4-content-sha1", contentSha1);
      connection.setRequestProperty("x-gge4-date", hashTime);
      connection.setDoInput(true);
      // Output must be enabled to send a body. Reads wait up to 30 seconds.
      connection.setDoOutput(true);
      connection.setReadTimeout(30000);

      return connection;
  }

}
