/*
 * Sends sale (CCR1) and void (CCR7) XML requests by HTTP POST to the URL read from
 * ./epx.properties at class load. Each XML reply is unmarshalled through JAXB into EPXResponse,
 * and its fields are copied into static fields read by the static getters. An instance only
 * carries an amount into call(), which EPXTransactionManager runs on a thread pool. All results
 * live in static fields shared by every instance, so the getters report whichever response was
 * parsed last. The expected order is reset(), then call() or doVoidTransaction(), then polling
 * getTransactionStatus().
 */
package com.zentalio.pos.core.device.epx;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * @desc Performs the credit card txn operations against the EPX gateway
 */
public class EPXAuthorization implements Callable<String> {

	public static String headerMethod = "POST";
	public static String headerContentType = "application/xml";
	/**
	 * Set only by the static block below and left null if epx.properties can't be read;
	 * buildConnection always connects to this URL.
	 */
	public static String authUrl;
	private static final Logger log = Logger.getLogger(EPXAuthorization.class.getName());
	/**
	 * 0 after reset() and until a response gets past the card type lookup, 1 when AUTH_RESP is
	 * "00", 2 for any other or missing code.
	 */
	private static int transactionStatus = 0;
	private static String transactionRespCode;
	private static int transactionId;
	private static String transactionXML;
	private static String transactionAuthCode;
	private static String transactionLast4;
	private static int transactionCardIssuer;
	private static String transactionHostMessage;
	private static String appLabel;
	private static String tvr;
	private static String aid;
	private static String tsi;
	/**
	 * Amount in cents: call() divides by 100 and formats to two decimals, so 2050 is sent as
	 * 20.50.
	 */
	private final double transAmount;
	private static EPXResponse epxResponse;
	private static String transAuthGUID;
	
	/**
	 * Runs once, on first use of the class, with the path resolved against the process working
	 * directory. epx.mode is only logged. On an IOException only the message is logged and authUrl
	 * stays null, so building the URL fails on every later request.
	 */
	static
	{
		try{	
			Properties props = new Properties();
			props.load(new FileInputStream("./epx.properties"));
			String appMode = props.getProperty("epx.mode");
			log.info("EPX: APP MODE: "+appMode);
			authUrl = props.getProperty("epx.device.url");
			log.info("EPX: IP MODE: "+authUrl);
		}catch(IOException ioe){
			log.info("Exception: "+ioe.getMessage());
		}
	}
	
	/**
	 * Puts the parsed result fields back to their defaults so the getters don't show the previous
	 * response while a new one is pending; EPXTransactionManager calls it before each sale.
	 */
	public static void reset()
	{
		transactionAuthCode = null;
		transactionStatus = 0;
		transactionRespCode = null;
		transactionId = 0;
		transactionLast4 = null;
		transactionCardIssuer = 0;
		transactionHostMessage = null;
		epxResponse = null;
		transAuthGUID=null;
		appLabel = null;
		tvr = null;
		aid = null;
		tsi = null;
	}

	public static String getTransAuthGUID() {
		return transAuthGUID;
	}

	public EPXAuthorization(double amount) 
	{
		super();
		this.transAmount = amount;
	}

	public static int getTransactionCardIssuer() {
		return transactionCardIssuer;
	}

	public static String getTransactionLast4() {
		return transactionLast4;
	}

	public static String getTransactionAuthCode() {
		return transactionAuthCode;
	}

	public static void main(String[] args) {
		EPXAuthorization.doTransactionTest(20d);
	}

	public static String getTransactionXML()
	{
		return transactionXML;
	}
	
	public static int getTransactionId()
	{
		return transactionId;
	}
	
	public static int getTransactionStatus()
	{
		return transactionStatus;
	}
	
	public static String getTransactionResponseCode()
	{
		return transactionRespCode;
	}
	
	public static String getTransactionHostMessage()
	{
		return transactionHostMessage;
	}
	
	public static String getAppLabel()
	{
		return appLabel;
	}
	
	public static String getTvr()
	{
		return tvr;
	}
	
	public static String getAid()
	{
		return aid;
	}
	
	public static String getTsi()
	{
		return tsi;
	}
	
	private static boolean doTransactionTest(double transAmount)
	{
		// Same sale as call() but on the caller's thread; main passes 20, which is sent as 0.20
		// because the amount is in cents.
		String params = "<DETAIL><TRAN_TYPE>CCR1</TRAN_TYPE><AMOUNT>"+String.format("%.2f", transAmount/100)+"</AMOUNT></DETAIL>";
		log.info("Sending to epx gateway: "+params);
		String response = httpRequest(params, authUrl, null, null, null);
		convertResp(response);
		return true;
	}

	/**
	 * @desc Void transaction for the transaction with the txn GUID specified
	 * @return Status of request - true / false
	 */
	public static boolean doVoidTransaction(String transAuthGUID)
	{
		// The GUID goes into the XML as given. reset() isn't called here, so a field the new
		// response doesn't reach keeps its earlier value. true comes back whenever httpRequest
		// returns, since its failures escape as RuntimeException.
		String params = "<DETAIL><TRAN_TYPE>CCR7</TRAN_TYPE><ORIG_AUTH_GUID>"+transAuthGUID+"</ORIG_AUTH_GUID></DETAIL>";
		log.info("Sending to epx gateway: "+params);
		String response = httpRequest(params, authUrl,null, null, null);
		convertResp(response);
		return true;
	}
	
	/**
     * Posts the XML request to the gateway and returns the response
     * @param xml - XML request
     * @param urlStr - URL of the gateway (the configured authUrl is used)
     * @param authorizationHeader - unused
     * @param contentSha1 - unused
     * @param hashTime - unused
     * @return - response from the gateway
     */
    private static String httpRequest(String xml, String urlStr, String authorizationHeader, String contentSha1, 
            String hashTime) 
    {
        String response = null;
        try 
        {
            HttpURLConnection connection = buildConnection(xml, urlStr, authorizationHeader, contentSha1, hashTime);
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The body has to be fully written before getInputStream below, which completes the
            // request and blocks for the reply.
            writer.write(xml);
            writer.flush();
            writer.close();
            os.close();
            // For an HTTP status of 400 or more, HttpURLConnection throws an IOException here
            // instead of returning the body.
            InputStream responseStream = connection.getInputStream();
            response = inputStreamToString(responseStream);
            responseStream.close();
            return response;
        } 
        catch (Exception e) 
        {
            // Any failure becomes a RuntimeException; inside call() it ends up only in the Future
            // returned by the executor.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Reads 4096-character chunks until read returns -1 and joins them, decoding with the platform
     * default charset since none is given.
     */
    private static String inputStreamToString(InputStream inputStream) throws IOException 
    {
        InputStreamReader inputReader = new InputStreamReader(inputStream);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        for (int bytesRead = inputReader.read(buffer, 0, buffer.length); bytesRead >= 0; bytesRead = inputReader.read(buffer, 0, buffer.length)) 
        {
            builder.append(buffer, 0, bytesRead);
        }
        return builder.toString();
    }

    private static HttpURLConnection buildConnection(String xml, String urlStr, String authorizationHeader, 
            String contentSha1, String hashTime) throws IOException 
    {
        URL url = new URL(authUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(headerMethod);
        connection.setRequestProperty("Content-Type", headerContentType);
        // This is the XML's char count, which equals the UTF-8 byte count only while the request
        // text is ASCII.
        connection.setRequestProperty("Content-Length", String.valueOf(xml.length()));
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // The read timeout is 1000*1000 ms, about 16.7 minutes. No connect timeout is set, so it
        // stays at the default of 0, meaning no limit.
        connection.setReadTimeout(1000*1000);
        return connection;
    }

	/**
	 * Runs a sale for the amount given in cents and returns the raw gateway response
	 */
	@Override
	public String call() throws Exception {
		// convertResp updates the static fields before the raw XML is returned, so both are
		// current once the task finishes.
		String params = "<DETAIL><TRAN_TYPE>CCR1</TRAN_TYPE><AMOUNT>"+String.format("%.2f", transAmount/100)+"</AMOUNT></DETAIL>";
		log.info("Sending to epx gateway: "+params);
		String response = httpRequest(params, authUrl, null, null, null);
		convertResp(response);
		return response;
	}

	/**
	 * @desc Convert HTTP response to JAXB
	 * @param response - HTTP Response
	 */
	private static void convertResp(String response) 
	{	
		try{
			log.info("Response from EPX: "+response);
			JAXBContext jaxbContext = JAXBContext.newInstance(EPXResponse.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
	 
			//XML string to Java Object, without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(new StringReader(response));
			// Unmarshalling expects a RESPONSE root; any other root, or malformed XML, throws into
			// the catch below.
			epxResponse = (EPXResponse) jaxbUnmarshaller.unmarshal(xmlReader);
	 
			log.info(epxResponse.getAuthResponse());
			log.info(epxResponse.getCcNumberMasked());
			log.info(epxResponse.getAuthRespText());
			log.info(epxResponse.getAmount());
			transactionAuthCode = epxResponse.getAuthCode();
			transactionRespCode = epxResponse.getAuthResponse();
			// valueOf throws for a null card type or for any value outside V, M, R, S, N and J.
			// The catch then leaves status, masked number, host message, GUID and EMV fields
			// unset, although the auth code and response code are already stored.
			transactionCardIssuer = CreditCardTypeMapping.valueOf(epxResponse.getCcType()).getCCType();
			transactionLast4 = epxResponse.getCcNumberMasked();
			// Only the exact code "00" gives status 1; null or any other code, such as "05", gives
			// 2.
			if(null != transactionRespCode && transactionRespCode.equals("00")) {
				transactionStatus = 1;
			}else {
				transactionStatus = 2;
			}
			transactionHostMessage = epxResponse.getAuthRespText();
			transAuthGUID = epxResponse.getAuthGUID();
			appLabel = epxResponse.getEmvAppLabel();
			tvr = epxResponse.getEmvTVR();
			aid = epxResponse.getEmvAID();
			tsi = epxResponse.getEmvTSI();
		}catch(Exception e) {
			// Exceptions are only printed, so a failed parse shows only as a status that keeps its
			// earlier value, which is 0 after reset().
			e.printStackTrace();
		}
	}
}
