/*
 * Connects the point-of-sale terminal to a device authentication service, to Amazon S3 and to HTTP
 * services reached through Client. authenticate must run first. It fills resp with the bucket, the
 * S3 keys by configuration name and the service URIs, and fills credentials with session
 * credentials. The download, account, upload and log methods all read these two fields.
 * Configuration downloads look up an S3 key by name, skip objects whose ETag matches the one
 * cached in eTags, and convert the content into API types. uploadRecords moves local record rows
 * through retry, processing, processed and failed states, posting them as XML to the event
 * service. Log upload copies each local .log file to S3 and deletes it afterwards.
 */
package com.zentalio.pos.remote;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectMetadataRequest;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;
import com.amazonaws.services.s3.transfer.Upload;
import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.record.DeviceEventAPI;
import com.zentalio.cloud.device.setup.DeviceSetupAPI;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.pos.core.converters.AuthenticationKeysConverter;
import com.zentalio.pos.core.converters.AutoloadConverter;
import com.zentalio.pos.core.converters.DeviceRecordConverter;
import com.zentalio.pos.core.converters.DeviceSetupConverter;
import com.zentalio.pos.core.converters.FareTableConverter;
import com.zentalio.pos.core.converters.PersonConverter;
import com.zentalio.pos.core.converters.ProductCatalogConverter;
import com.zentalio.pos.core.converters.TerminalConfigConverter;
import com.zentalio.pos.core.data.loader.AutoloadLoader;
import com.zentalio.pos.core.data.loader.DiagnosticLoader;
import com.zentalio.pos.core.data.loader.EventLoader;
import com.zentalio.pos.core.data.loader.LoginLoader;
import com.zentalio.pos.core.data.loader.PosTransactionLoader;
import com.zentalio.pos.core.data.model.Autoload;
import com.zentalio.pos.core.data.model.Diagnostic;
import com.zentalio.pos.core.data.model.Event;
import com.zentalio.pos.core.data.model.Login;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.security.AuthenticationKeysType;
import com.zentalio.pos.core.service.LogService;
import com.zentalio.pos.remote.auth.response.AwsResponse;
import com.zentalio.pos.remote.auth.response.DeviceAuthResponse;
import com.zentalio.pos.remote.auth.response.URIResponse;
import com.zentalio.pos.remote.security.Client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.joda.time.LocalDateTime;
import org.json.JSONObject;

public class AWSRemoteSystem implements RemoteSystem {

    private static final Logger log = Logger.getLogger( AWSRemoteSystem.class.getName() );

    /**
     * Endpoint for every S3 client this class creates. It can be overridden with the system
     * property pos.s3.endpoint and otherwise defaults to the public S3 host.
     */
    private final static String remoteEndPoint = System.getProperty( "pos.s3.endpoint", "https://s3.amazonaws.com/" );

    private final static String BASE_FILE_DIR = System.getProperty("user.home") + "/APOS/";

    /**
     * Names looked up in the configurations map of the auth response, all except
     * authenticationKeyAccount and eventKey. The same names key the eTags cache, so each name has
     * its own change check.
     */
    private final static String autoloadKey = "autoload";
    private final static String fareTableKey = "faretable";
    private final static String productCatalogKey = "product_catalog";
    private final static String terminalConfigKey = "terminal_config";
    private final static String usersKey = "users";
    private final static String authenticationKey = "authentication_key";
    /**
     * Not a configuration name. It is the text that replaces authenticationKey inside the S3 key
     * for account-based terminals, and it is also the eTags slot for that download.
     */
    private final static String authenticationKeyAccount = "authentication_key_account";
    /**
     * Looked up in the services map of the auth response, not in the configurations map.
     */
    private final static String eventKey = "event";
    private final static String loggingKey = "fieldlogs";

    /**
     * Sent URL-encoded as the type query parameter during authentication.
     */
    private final static String deviceType = "apos";
    private final static String encoding = "UTF-8";

    /**
     * Maps each configuration name to the ETag of the last object downloaded for it. It lives only
     * as long as this instance, so a new instance downloads every object once before skipping
     * starts.
     */
    private HashMap<String, String> eTags = new HashMap<String, String>();

    /**
     * Singleton captured when the instance is created. Some methods fetch Terminal.getInstance()
     * again into a local variable.
     */
    private Terminal terminal = Terminal.getInstance();

    /**
     * Both fields stay null until authenticate sets them. The S3 methods check only credentials
     * for null and then read resp, so a successful authenticate has to come before them.
     */
    private DeviceAuthResponse resp = null;
    private AWSCredentials credentials = null;

    /**
     * Header name used for the Basic authorization header that authenticate, the account calls and
     * the record upload build.
     */
    public static final String AUTH_HEADER_PROPERTY = "Authorization";
    public static final String AUTH_HEADER_PREFIX = "Basic";
    public static final int AUTH_FAILED_STATUS = 401;

    @Override
    public boolean isAvailable() {
        // Stays false when the portal URL is malformed, because no connection is then attempted.
        boolean result = false;

        HttpURLConnection conn = null;
        URL webPortalUrl = null;
        try {
            // A malformed URL is only logged, and webPortalUrl stays null.
            webPortalUrl = new URL( terminal.getWebPortalUrl() );
        } catch ( MalformedURLException e ) {
            log.log( Level.WARNING, "Error getting remote url" );
        }

        if ( webPortalUrl != null ) {
            try {
                log.log( Level.INFO, "Web Portal Url: " + webPortalUrl );
                conn = (HttpURLConnection) webPortalUrl.openConnection();
                conn.setRequestMethod( "GET" );
                // A dead host can hold this call for up to 10 seconds while connecting, plus up to
                // 60 seconds while reading.
                conn.setConnectTimeout( 10 * 1000 ); // 10 seconds
                conn.setReadTimeout( 60 * 1000 ); // 60 seconds
                conn.connect();

                // getResponseCode sends the request. Any HTTP status counts as available,
                // including error statuses; only an IOException gives false.
                int code = conn.getResponseCode();

                log.log( Level.INFO, "Successfully connected. Response code is " + code );
                result = true;
            } catch ( IOException e ) {
                log.log( Level.WARNING, "Failed to connect." );
                result = false;
            } finally {
                if ( conn != null ) {
                    try {
                        // Frees the connection whatever the outcome. Failures while closing are
                        // ignored so they cannot change the result.
                        conn.disconnect();
                    } catch ( Exception e2 ) {
                        // Ignore error
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void authenticate() throws RemoteSystemException {

        // This local shadows the terminal field but refers to the same singleton.
        Terminal terminal = Terminal.getInstance();

        String serialNumber = terminal.getSerialNumber();
        String password = terminal.getAuthenticationPassword();
        // The full authentication URL is the API host followed by the authentication path, both
        // read from the terminal.
        String authenticationUrl = terminal.getRemoteApiHost() + terminal.getAuthenticationUrl();

        authenticate( authenticationUrl, serialNumber, password );


    }

    private void authenticate( String authenticationUrl, String serialNumber, String password ) throws RemoteSystemException {

        log.log( Level.INFO, "Authenticating..." );
        String encodedTenant  = null;
        String encodedDeviceType = null;

        // The tenant is the schema name in upper case, or empty when the terminal has no schema
        // name.
        String tenant = "";
        if (terminal.getSchemaName() != null) {
            tenant = terminal.getSchemaName().toUpperCase();
        }
        try {
            // UTF-8 support is required on every Java platform, so the catch below is not reached
            // in practice. If it were, the values would stay null and the text null would appear
            // in the URL.
            encodedTenant = URLEncoder.encode( tenant, encoding );
            encodedDeviceType = URLEncoder.encode( deviceType, encoding );

        } catch ( UnsupportedEncodingException e ) {
            log.log( Level.WARNING, "Error encoding values", e );
        }
        String urlString = authenticationUrl + "?&tenant=" + encodedTenant + "&type=" + encodedDeviceType;

        // Standard Basic credentials of the form serial:password, Base64-encoded. getBytes uses
        // the platform default charset.
        byte[] authorizationBytes = (serialNumber + ":" + password).getBytes();
        String authorizationHeader = "Basic " + new String( Base64.encodeBase64( authorizationBytes ) );

        // A LinkedHashMap sends the headers in the order they are added.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put( AUTH_HEADER_PROPERTY, authorizationHeader );
        headers.put( "Content-Type", "application/json" );

        Client client = new Client();

        try {

            try {
                // The response is stored in the field straight away, so it replaces the previous
                // resp even when the checks below then reject it.
                resp = client.auth( urlString, headers );
            } catch ( RemoteSystemException e ) {
                // A RemoteSystemException passes through unchanged. Any other failure is wrapped,
                // so the catch below sees only RemoteSystemException.
                throw e;
            } catch ( Exception e ) {
                log.log( Level.WARNING, "Error posting auth: " + e.getMessage() );
                throw new RemoteSystemException( e );
            }

            // A null response or a response without AWS data is turned into a
            // RemoteSystemException. That sends it to the local-environment fallback below like
            // any other failure.
            if ( resp == null ) {
                log.log( Level.WARNING, "Auth server response is null" );
                throw new RemoteSystemException( "Auth server response is null" );
            }
            if ( resp.getAws() == null ) {
                log.log( Level.WARNING, "Auth server AWS data is null" );
                throw new RemoteSystemException( "Auth server AWS data is null" );
            }
            // Convert to aws credentials
            AwsResponse.AwsCredentials authCredentials = resp.getAws().getCredentials();
            // The session triple from the auth service becomes the credentials used by every S3
            // client in this class.
            credentials = new BasicSessionCredentials( authCredentials.getAccessKey(), authCredentials.getSecretKey(), authCredentials.getSessionId() );
            log.info( "Successfully authenticated" );
        } catch ( RemoteSystemException ex ) {

            // Every failure above ends here: the request itself, a null response or missing AWS
            // data.
            log.log( Level.WARNING, "Error communicating with authentication server", ex );
            // Concatenating with an empty string turns a null environment into the text null, so
            // the lower-casing and prefix test never meet null.
            String env = terminal.getEnvironment() + "";
            env = env.toLowerCase();
            // The prefix test is done on the lower-cased name, so any letter case of local-hs2
            // matches. Every other environment rethrows.
            if ( env.startsWith( "local-hs2" ) ) {
                log.info( "Local Developer environment detected, using test creds" );

                // Fixed credentials for the local environment. Their access key and secret key are
                // copied into the mocked response below, so the S3 client and the headers built
                // from resp carry the same pair.
                credentials = new BasicAWSCredentials( "YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY" );

                // MOCK out the response
                resp = new DeviceAuthResponse();

                AwsResponse aws = new AwsResponse();
                aws.setBucket( "hs2-device-configuration" );
                AwsResponse.AwsCredentials awsCredentials = new AwsResponse.AwsCredentials();
                awsCredentials.setAccessKey( credentials.getAWSAccessKeyId() );
                awsCredentials.setSecretKey( credentials.getAWSSecretKey() );
                awsCredentials.setSessionId( "1234567890" );
                aws.setCredentials( awsCredentials );

                resp.setAws( aws );

                Map<String, URIResponse> configurations = new HashMap<>();
                URIResponse authenticationKeysUriResponse = new URIResponse();
                // Example: environment local-hs2 and schema abc give
                // "local-hs2/abc/apos/authentication_key.js". The .js ending makes
                // downloadAuthenticationKeys parse the object as JSON. The account variant
                // replaces the authentication_key part of this key.
                authenticationKeysUriResponse.setS3key( terminal.getEnvironment() + "/" + terminal.getSchemaName() + "/apos/authentication_key.js" );
                configurations.put( AWSRemoteSystem.authenticationKey, authenticationKeysUriResponse );

                URIResponse terminalUriResponse = new URIResponse();
                terminalUriResponse.setS3key( terminal.getEnvironment() + "/" + terminal.getSchemaName() + "/apos/terminal_config.xml" );
                configurations.put( AWSRemoteSystem.terminalConfigKey, terminalUriResponse );

                URIResponse autoloadUriResponse = new URIResponse();
                autoloadUriResponse.setS3key( terminal.getEnvironment() + "/" + terminal.getSchemaName() + "/apos/autoload.xml" );
                configurations.put( AWSRemoteSystem.autoloadKey, autoloadUriResponse );

                URIResponse usersUriResponse = new URIResponse();
                usersUriResponse.setS3key( terminal.getEnvironment() + "/" + terminal.getSchemaName() + "/apos/user.xml" );
                configurations.put( AWSRemoteSystem.usersKey, usersUriResponse );

                URIResponse fareTableUriResponse = new URIResponse();
                fareTableUriResponse.setS3key( terminal.getEnvironment() + "/" + terminal.getSchemaName() + "/apos/faretable.xml" );
                configurations.put( AWSRemoteSystem.fareTableKey, fareTableUriResponse );

                URIResponse productCatalogUriResponse = new URIResponse();
                productCatalogUriResponse.setS3key( terminal.getEnvironment() + "/" + terminal.getSchemaName() + "/apos/product_catalog.xml" );
                configurations.put( AWSRemoteSystem.productCatalogKey, productCatalogUriResponse );

                // No entry is added for loggingKey, so uploadLogFile throws its missing-key
                // exception in this mode.
                resp.setConfigurations( configurations );

                Map<String, URIResponse> services = new HashMap<>();
                URIResponse eventUriResponse = new URIResponse();
                eventUriResponse.setMethod( "POST" );
                // Record uploads in this mode are posted to the event path on the loopback
                // address.
                eventUriResponse.setUri( "http://127.0.0.1/event" );
                services.put( AWSRemoteSystem.eventKey, eventUriResponse );

                resp.setServices( services );


            } else {
                // Outside the local environment the failure propagates. resp may then hold the
                // rejected response, and credentials keep whatever value they had before.
                throw ex;
            }
        }

    }



    // MARK: Account configuration

    public String getAccountDetails(String type, String val) throws RemoteSystemException {
        // Authenticates again on every call and throws when that fails, like createAccountForUser.
        // Returns "" when the request itself fails for any reason.
        log.info("getting Account deatails");
        Properties prop = new Properties();
        InputStream input = null;
        String getAccountDetailsURL = "";
        String result = "";
        String tenant = "";
        String encodedTenant = "";
        String encodedval = "";
        try {
            // Fetches fresh session credentials into resp before they are used for the header
            // below.
            authenticate();
        } catch (RemoteSystemException e1) {
            e1.printStackTrace();
            throw e1;
        }
        // The tenant is built the same way as in authenticate: the schema name in upper case, or
        // empty when there is none.
        if (terminal.getSchemaName() != null) {
            tenant = terminal.getSchemaName().toUpperCase();
        }
        try {
            encodedTenant = URLEncoder.encode(tenant, encoding);
            // URLEncoder turns spaces into plus signs, so "a b" is sent as "a+b".
            encodedval = URLEncoder.encode(val, encoding);

        } catch ( UnsupportedEncodingException e ) {
            log.log(Level.WARNING, "Error encoding values", e);
        }



        // The account-details path is read from application.properties on the classpath on every
        // call.
        input = getClass().getClassLoader().getResourceAsStream("application.properties");
        try (InputStream in = input) {
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the property is missing, getProperty returns null and the text null ends up in the
        // URL.
        getAccountDetailsURL = terminal.getRemoteApiHost()+prop.getProperty("getaccountdetailsURl");
        String getAccountDetailsURLString = getAccountDetailsURL+type+"/"+encodedval+"?tenant="+encodedTenant;

        AwsResponse.AwsCredentials authCredentials = resp.getAws().getCredentials();
        // This header joins the session access key, secret key and session id with pipes, not
        // serial:password as in authenticate. The same form is used for account creation and
        // record upload.
        byte[] authorizationBytes = (authCredentials.getAccessKey() + "|" + authCredentials.getSecretKey() + "|" + authCredentials.getSessionId()).getBytes();
        String authorizationHeader = "Basic " + new String(Base64.encodeBase64(authorizationBytes));

        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put( AUTH_HEADER_PROPERTY, authorizationHeader );
        headers.put( "Accept", "application/json" );

        Client client = new Client();

        try {

            log.log(Level.INFO, "Calling "+getAccountDetailsURLString);
            log.log(Level.INFO, "Val: "+val);
            // val is passed to Client again, besides being part of the URL.
            result = client.get(getAccountDetailsURLString, headers, val);


        } catch ( RemoteValidationException e ) {
            // A validation error and any other failure are both only logged, so the caller
            // receives the empty result rather than an exception.
            log.log( Level.WARNING, "Remote Validation Error!", e );

        } catch ( Exception e ) {
            log.log( Level.WARNING, "Error getting result", e );
        }

        return result;
    }

    /**
     * Creates the customer account on the account service, authenticated like getAccountDetails,
     * and returns the service's answer, or "" when the service refuses it or the request fails.
     */
    public String createAccountForUser(String fname, String lname, String emailId) throws RemoteSystemException {
        log.info("creating account");
        Properties prop = new Properties();
        String result = "";
        String tenant = "";
        String encodedTenant = "";
        // An authentication failure propagates from here before any request is built.
        authenticate();
        if (terminal.getSchemaName() != null) {
            tenant = terminal.getSchemaName().toUpperCase();
        }
        try {
            encodedTenant = URLEncoder.encode(tenant, encoding);
        } catch ( UnsupportedEncodingException e ) {
            log.log(Level.WARNING, "Error encoding values", e);
        }

        // The path comes from "createaccountURl" in application.properties on the classpath.
        try (InputStream input = getClass().getClassLoader().getResourceAsStream("application.properties")) {
            prop.load(input);
        } catch (IOException e) {
            log.log(Level.WARNING, "Error reading application.properties", e);
        }
        String createAccountURLstring = terminal.getRemoteApiHost()+prop.getProperty("createaccountURl")+"?tenant="+encodedTenant;

        // The header is built the same way as in getAccountDetails, from the session credentials
        // just refreshed in resp.
        AwsResponse.AwsCredentials authCredentials = resp.getAws().getCredentials();
        byte[] authorizationBytes = (authCredentials.getAccessKey() + "|" + authCredentials.getSecretKey() + "|" + authCredentials.getSessionId()).getBytes();
        String authorizationHeader = "Basic " + new String(Base64.encodeBase64(authorizationBytes));

        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put( AUTH_HEADER_PROPERTY, authorizationHeader );
        headers.put( "Accept", "application/json" );
        headers.put( "Content-Type", "application/json" );

        // The request body is a JSON object with firstName, lastName and email, taken from the
        // three arguments.
        JSONObject account = new JSONObject();
        account.put("firstName", fname);
        account.put("lastName", lname);
        account.put("email", emailId);

        Client client = new Client();

        try {
            log.log(Level.INFO, "Calling "+createAccountURLstring);
            result = client.post(createAccountURLstring, headers, account.toString());
        } catch ( RemoteValidationException e ) {
            log.log( Level.WARNING, "Remote Validation Error!", e );
        } catch ( Exception e ) {
            log.log( Level.WARNING, "Error creating account", e );
        }

        return result;
    }


    // MARK: Device Config

    @Override
    public TerminalConfigAPIType downloadTerminalConfig() throws RemoteSystemException {
        // Returns null when the object has not changed since this instance last downloaded it, and
        // throws when its content cannot be converted. The other download methods below behave the
        // same way.
        log.info("AWSRemoteSystem downloadTerminalConfig called");

        TerminalConfigAPIType terminalConfigAPIType = null;
        // A null object means the ETag matched the cached one, so the method returns null without
        // converting anything.
        S3Object s3Object = downloadS3Object( terminalConfigKey );
        if (s3Object != null) {
            TerminalConfigConverter converter = new TerminalConfigConverter();
            terminalConfigAPIType = converter.makeTerminalConfig(s3Object.getObjectContent() );
            if (terminalConfigAPIType == null) {
                // Removing the ETag that downloadS3Object has just recorded makes the next call
                // download the same object again instead of skipping it as unchanged.
                eTags.remove( terminalConfigKey );
                throw new RemoteSystemException( "S3 Object " + terminalConfigKey + " could not be converted" );
            }
        }

        return terminalConfigAPIType;
    }

    @Override
    public FareTableAPIType downloadFareTable() throws RemoteSystemException {
        log.info("AWSRemoteSystem downloadFareTable called");

        FareTableAPIType fareTableAPIType = null;
        // Uses the same download, convert and roll-back-ETag steps as downloadTerminalConfig,
        // under the faretable name.
        S3Object s3Object = downloadS3Object( fareTableKey );
        if (s3Object != null) {
            FareTableConverter converter = new FareTableConverter();
            fareTableAPIType = converter.makeFareTable(s3Object.getObjectContent() );
            if (fareTableAPIType == null) {
                // After a failed conversion, dropping the cached ETag forces a fresh download on
                // the next attempt.
                eTags.remove( fareTableKey );
                throw new RemoteSystemException( "S3 Object " + fareTableKey + " could not be converted" );
            }
        }

        return fareTableAPIType;
    }

    @Override
    public CatalogAPIType downloadProductCatalog() throws RemoteSystemException {
        log.info("AWSRemoteSystem downloadProductCatalog called");

        CatalogAPIType productCatalogAPIType = null;
        // Uses the product_catalog name. The content is read and converted only when the object
        // has changed.
        S3Object s3Object = downloadS3Object( productCatalogKey );
        if (s3Object != null) {
            ProductCatalogConverter converter = new ProductCatalogConverter();
            productCatalogAPIType = converter.makeProductCatalog(s3Object.getObjectContent() );
            if (productCatalogAPIType == null) {
                // Without this removal, the unconverted object's ETag would stay cached and later
                // calls would skip it as unchanged.
                eTags.remove( productCatalogKey );
                throw new RemoteSystemException( "S3 Object " + productCatalogKey + " could not be converted" );
            }
        }

        return productCatalogAPIType;
    }

    @Override
    public AutoloadAPIType downloadAutoload() throws RemoteSystemException {
        log.info("AWSRemoteSystem downloadAutoload called");

        AutoloadAPIType autoloadAPIType = null;
        // Uses the autoload name, with the same skip and roll-back rules as the other
        // configuration downloads.
        S3Object s3Object = downloadS3Object( autoloadKey );
        if (s3Object != null) {
            AutoloadConverter converter = new AutoloadConverter();
            autoloadAPIType = converter.makeAutoload(s3Object.getObjectContent() );
            if (autoloadAPIType == null) {
                eTags.remove( autoloadKey );
                throw new RemoteSystemException( "S3 Object " + autoloadKey + " could not be converted" );
            }
        }

        return autoloadAPIType;
    }

    // MARK: People

    @Override
    public PersonAPIType downloadPeople() throws RemoteSystemException {

        log.info("AWSRemoteSystem downloadPeople called");

        PersonAPIType personAPIType = null;
        // People are fetched under the users name; in the local mock that name points at user.xml.
        S3Object s3Object = downloadS3Object( usersKey );
        if (s3Object != null) {
            PersonConverter converter = new PersonConverter();
            personAPIType = converter.makePerson(s3Object.getObjectContent() );
            if (personAPIType == null) {
                // Removing the ETag makes the next downloadPeople fetch and convert the object
                // again.
                eTags.remove( usersKey );
                throw new RemoteSystemException( "S3 Object " + usersKey + " could not be converted" );
            }
        }

        return personAPIType;
    }

    // MARK: Authentication keys

    @Override
    public AuthenticationKeysType downloadAuthenticationKeys() throws RemoteSystemException {
        log.info("AWSRemoteSystem downloadAuthenticationKeys called");

        AuthenticationKeysType authenticationKeysType = null;
        // The key ending, not the content, decides which parser is used.
        S3Object s3Object = downloadS3Object( authenticationKey );
        if (s3Object != null && s3Object!= null) {
            AuthenticationKeysConverter converter = new AuthenticationKeysConverter();
            if (s3Object.getKey() != null) {
                // Lower-casing lets endings such as .JS or .XML match too.
                String s3Key = s3Object.getKey().toLowerCase();
                if (s3Key.endsWith(".js")) {
                    authenticationKeysType = converter.makeAuthenticationKeysFromJSON(s3Object.getObjectContent());
                } else if (s3Key.endsWith(".xml")) {
                    authenticationKeysType = converter.makeAuthenticationKeysFromXML(s3Object.getObjectContent());
                }
                // A key ending in neither .js nor .xml returns null without an exception, and its
                // ETag stays cached. Only a failed parse of a recognised format rolls the ETag
                // back.
                if (authenticationKeysType == null && (s3Key.endsWith(".js") || s3Key.endsWith(".xml"))) {
                    eTags.remove( AWSRemoteSystem.authenticationKey );
                    throw new RemoteSystemException( "S3 Object " + AWSRemoteSystem.authenticationKey + " could not be converted" );
                }
            }
        }
        return authenticationKeysType;
    }


    @Override
    public AuthenticationKeysType downloadAccountAuthenticationKeys() throws RemoteSystemException {
        log.info("AWSRemoteSystem downloadAuthenticationKeys called");

        AuthenticationKeysType authenticationKeysType = null;
        // The object comes from the account helper, which caches its ETag under
        // authenticationKeyAccount rather than authenticationKey.
        S3Object s3Object = downloadS3ObjectForAccount();
        if (s3Object != null && s3Object!= null) {
            AuthenticationKeysConverter converter = new AuthenticationKeysConverter();
            if (s3Object.getKey() != null) {
                String s3Key = s3Object.getKey().toLowerCase();
                if (s3Key.endsWith(".js")) {
                    authenticationKeysType = converter.makeAuthenticationKeysFromJSON(s3Object.getObjectContent());
                } else if (s3Key.endsWith(".xml")) {
                    authenticationKeysType = converter.makeAuthenticationKeysFromXML(s3Object.getObjectContent());
                }
                if (authenticationKeysType == null && (s3Key.endsWith(".js") || s3Key.endsWith(".xml"))) {
                    // The slot removed here is the one downloadS3ObjectForAccount records under,
                    // so the two key downloads never clear each other's cache.
                    eTags.remove( AWSRemoteSystem.authenticationKeyAccount );
                    throw new RemoteSystemException( "S3 Object " + AWSRemoteSystem.authenticationKeyAccount + " could not be converted" );
                }
            }
        }
        return authenticationKeysType;
    }

    // MARK: Helper

    private S3Object downloadS3Object( String respKey ) throws RemoteSystemException {
        log.info( "Downloading S3 Object..." );

        S3Object s3Object = null;
        // Checked before any network call. Only authenticate sets credentials.
        if ( credentials == null ) {
            throw new RemoteSystemException( "Credentials are null!" );
        }

        try {
            // A new S3 client is created for each download, pointed at the configured endpoint.
            AmazonS3 s3 = new AmazonS3Client(credentials);
            s3.setEndpoint(AWSRemoteSystem.remoteEndPoint);

            String bucketName = resp.getAws().getBucket();
            
            String s3Key = null;
            // The S3 key comes only from the configurations map of the last auth response.
            if (resp.getConfigurations().containsKey(respKey)) {
                s3Key = resp.getConfigurations().get(respKey).getS3key();
            }

            if (s3Key == null) {
                // This exception is thrown inside the try, so the generic catch below wraps it in
                // a second RemoteSystemException.
                throw new RemoteSystemException("S3 Key " + respKey + " not provided by auth service");
            }

            // Check current ETag
            log.info("Checking ETag");
            // A metadata request first reads the server ETag without fetching the content. This
            // lets an unchanged object be skipped cheaply.
            GetObjectMetadataRequest objectMetadataRequest = new GetObjectMetadataRequest(bucketName, s3Key);
            ObjectMetadata objectMetadata = s3.getObjectMetadata(objectMetadataRequest);
            String serverETag = objectMetadata.getETag();

            log.info("Got object ETag (" + s3Key + ", " + serverETag + ")" );
            // Check local ETag
            if ( eTags.containsKey(respKey) ) {
                String previousETag = eTags.get( respKey );
                // A match with the cached ETag returns null, which every caller treats as nothing
                // new to apply.
                if (previousETag != null && previousETag.equals(serverETag)) {
                    // ETag is the same, skip this one
                    log.info( "Object has not changed, skipping download" );
                    return null;
                }
            }

            // The caller receives the open object and reads its content stream during conversion.
            s3Object = s3.getObject(new GetObjectRequest(bucketName, s3Key));

            // Record new ETag
            if ( s3Object.getObjectMetadata() != null ) {
                // The ETag is recorded here, before the caller converts the content. The next call
                // for the same name compares against it, unless the caller could not convert the
                // content and removed it again.
                eTags.put( respKey, s3Object.getObjectMetadata().getETag() );
            }

        } catch ( AmazonServiceException e ) {
            // AmazonServiceException extends AmazonClientException, so it has to be caught first
            // to log the S3 error details.
            log.log( Level.WARNING,
                    "Caught an AmazonServiceException, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response "
                            + "for some reason.", e );
            log.warning( "Error Message:    " + e.getMessage() );
            log.warning( "HTTP Status Code: " + e.getStatusCode() );
            log.warning( "AWS Error Code:   " + e.getErrorCode() );
            log.warning( "Error Type:       " + e.getErrorType() );
            log.warning( "Request ID:       " + e.getRequestId() );

            throw new RemoteSystemException( e );
        } catch ( AmazonClientException e ) {
            log.log( Level.WARNING,
                    "Caught an AmazonClientException, which means the client encountered "
                            + "a serious internal problem while trying to communicate with S3, "
                            + "such as not being able to access the network.", e );
            throw new RemoteSystemException( e );
        } catch ( Exception e ) {
            // Any other failure, including the missing-key exception above, is wrapped so that
            // callers see only RemoteSystemException.
            log.log( Level.WARNING, "Exception! " + e.getMessage(), e );
            throw new RemoteSystemException( e );
        }

        return s3Object;
    }


    private S3Object downloadS3ObjectForAccount() throws RemoteSystemException {
        log.info( "Downloading S3 Object..." );

        S3Object s3Object = null;
        if ( credentials == null ) {
            throw new RemoteSystemException( "Credentials are null!" );
        }

        try {
            AmazonS3 s3 = new AmazonS3Client(credentials);
            s3.setEndpoint(AWSRemoteSystem.remoteEndPoint);

            String bucketName = resp.getAws().getBucket();

            String s3Key = null;
            // The base key is the one for authenticationKey. There is no separate configuration
            // entry for the account keys.
            if (resp.getConfigurations().containsKey(AWSRemoteSystem.authenticationKey)) {
                s3Key = resp.getConfigurations().get(AWSRemoteSystem.authenticationKey).getS3key();
            }

            if (s3Key == null) {
                throw new RemoteSystemException("S3 Key " + AWSRemoteSystem.authenticationKey + " not provided by auth service");
            }



            Terminal terminal = Terminal.getInstance();
            // Example: "prod/abc/apos/authentication_key.js" becomes
            // "prod/abc/apos/authentication_key_account.js". Without account-based mode the same
            // object as downloadAuthenticationKeys is fetched, but its ETag is tracked in a
            // separate slot.
            if(terminal.getIsAposAccountBased() && null != s3Key)
                s3Key = s3Key.replace(AWSRemoteSystem.authenticationKey, AWSRemoteSystem.authenticationKeyAccount);

            // Check current ETag
            log.info("Checking ETag");
            // Reads the server ETag of the chosen key before deciding whether to download it.
            GetObjectMetadataRequest objectMetadataRequest = new GetObjectMetadataRequest(bucketName, s3Key);
            ObjectMetadata objectMetadata = s3.getObjectMetadata(objectMetadataRequest);
            String serverETag = objectMetadata.getETag();

            log.info("Got object ETag (" + s3Key + ", " + serverETag + ")" );
            // Check local ETag
            if ( eTags.containsKey(AWSRemoteSystem.authenticationKeyAccount) ) {
                String previousETag = eTags.get( AWSRemoteSystem.authenticationKeyAccount );
                if (previousETag != null && previousETag.equals(serverETag)) {
                    // ETag is the same, skip this one
                    log.info( "Object has not changed, skipping download" );
                    return null;
                }
            }

            // Fetches the object and hands it to the caller unconverted.
            s3Object = s3.getObject(new GetObjectRequest(bucketName, s3Key));

            // Record new ETag
            if ( s3Object.getObjectMetadata() != null ) {
                // The ETag is recorded before conversion. downloadAccountAuthenticationKeys
                // removes it again if parsing fails.
                eTags.put( AWSRemoteSystem.authenticationKeyAccount, s3Object.getObjectMetadata().getETag() );
            }

        } catch ( AmazonServiceException e ) {
            log.log( Level.WARNING,
                    "Caught an AmazonServiceException, which means your request made it "
                            + "to Amazon S3, but was rejected with an error response "
                            + "for some reason.", e );
            log.warning( "Error Message:    " + e.getMessage() );
            log.warning( "HTTP Status Code: " + e.getStatusCode() );
            log.warning( "AWS Error Code:   " + e.getErrorCode() );
            log.warning( "Error Type:       " + e.getErrorType() );
            log.warning( "Request ID:       " + e.getRequestId() );

            // Errors reported by S3 are logged with their details and wrapped, the same way as in
            // downloadS3Object.
            throw new RemoteSystemException( e );
        } catch ( AmazonClientException e ) {
            log.log( Level.WARNING,
                    "Caught an AmazonClientException, which means the client encountered "
                            + "a serious internal problem while trying to communicate with S3, "
                            + "such as not being able to access the network.", e );
            // Network and client-side failures are wrapped into RemoteSystemException.
            throw new RemoteSystemException( e );
        } catch ( Exception e ) {
            log.log( Level.WARNING, "Exception! " + e.getMessage(), e );
            // Any remaining failure, including the missing-key exception above, is wrapped as
            // well.
            throw new RemoteSystemException( e );
        }

        return s3Object;
    }

    // MARK: Device Upload

    @Override
    public boolean uploadRecords() throws RemoteSystemException {
        // A null or empty answer from the event service means that upload did not succeed.
        String eventSuccess = null;
        String transactionSuccess = null;
        String failedRecordRetrySuccess = null;
        // Becomes false when either new upload gets no usable answer or is rejected. Failures
        // during the retry steps do not change it.
        boolean success = true;

        DeviceRecordConverter deviceRecordConverter = new DeviceRecordConverter();
        AutoloadLoader autoloadLoader = new AutoloadLoader();
        DiagnosticLoader diagnosticLoader = new DiagnosticLoader();
        EventLoader eventLoader = new EventLoader();
        LoginLoader loginLoader = new LoginLoader();
        PosTransactionLoader posTransactionLoader = new PosTransactionLoader();

        List<Autoload> autoloads = null;
        List<Diagnostic> diagnostics = null;
        List<Event> events = null;
        List<Login> logins = null;
        List<PosTransaction> posTransactions = null;
        List<Autoload> failedAutoloads = null;
        List<Diagnostic> failedDiagnostics = null;
        List<Event> failedEvents = null;
        List<Login> failedLogins = null;
        List<PosTransaction> failedPosTransactions = null;
        String env = terminal.getEnvironment();
        String tenant = terminal.getSchemaName().toUpperCase();
        //load previously failed records so they can be re-submitted
        try {
            // Retry lists are loaded with the argument 3, which the comment above ties to
            // previously failed records.
            failedAutoloads = autoloadLoader.loadForUpload(3);
            failedDiagnostics = diagnosticLoader.loadForUpload(3);
            failedEvents = eventLoader.loadForUpload(3);
            failedLogins = loginLoader.loadForUpload(3);
            failedPosTransactions = posTransactionLoader.loadForUpload(3);
        } catch (SQLException e) {
            log.log(Level.WARNING, "Error loading failed transaction for upload retry", e);
            // A database error here stops the whole upload before anything is sent.
            throw new RemoteSystemException(e);
        }
        //upload failed event records again
        DeviceEventAPI failedEventRecords = deviceRecordConverter.makeEventsDeviceEventAPI(env, tenant, failedDiagnostics, failedEvents, failedLogins );
        try {
        	// The retry is sent only when at least one of the three record groups in the payload
        	// is non-null.
        	if(null == failedEventRecords.getRecords().getDiagnostics() 
        			&& null == failedEventRecords.getRecords().getEvents() 
        			&& null == failedEventRecords.getRecords().getLogins()){
        		log.info("There were no failed upload records to retry.");
        	}
        	else
        	{
        		log.info("Retrying upload of failed event records");
        		failedRecordRetrySuccess = uploadRecords(failedEventRecords);
        	}
            // Any non-null answer counts as success for the retry, even an empty one. This is
            // looser than the check applied to new transactions further down.
            if ( failedRecordRetrySuccess != null ) {
            	for ( Diagnostic diagnostic : failedDiagnostics ) {
    	            try {
    	                diagnosticLoader.setProcessed( diagnostic );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting diagnostic processed", e );
    	            }
    	        }
            	for ( Event event : failedEvents ) {
    	            try {
    	                eventLoader.setProcessed( event );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting event processed", e );
    	            }
    	        }
            	for ( Login login : failedLogins ) {
    	            try {
    	                loginLoader.setProcessed( login );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting login processed", e );
    	            }
    	        }
            }
        } catch ( RemoteValidationException rve ) {
        	log.log( Level.WARNING, "Remote Validation Error!", rve );
        }

        
        //upload failed transaction records again, one at a time
        try {
        	// Transactions are retried one request each, and every exception is logged, so one bad
        	// transaction cannot stop the retries for the others.
        	tryUploadingFailedTrnsactions(deviceRecordConverter, env, tenant, failedPosTransactions, posTransactionLoader);
        }
        catch (Exception e) {
        	log.log(Level.WARNING, "Exception in reposting failed transactions", e);
        }

        //upload failed autoload records again, separately from the transactions
        DeviceEventAPI failedTransactionRecords = deviceRecordConverter.makeTransactionsDeviceEventAPI(env, tenant, failedAutoloads, null);
        try {
        	if(null != failedTransactionRecords.getRecords().getAutoloads())
        	{
        		log.info("Retrying upload of failed autoload records");
        		failedRecordRetrySuccess = uploadRecords(failedTransactionRecords);
        	}
        	else
        	{
        		log.info("There were no failed upload records to retry.");
        	}
            // This check reads failedRecordRetrySuccess, the same variable the event retry above
            // also sets.
            if ( failedRecordRetrySuccess != null ) {
            	for ( Autoload autoload : failedAutoloads ) {
    	            try {
    	                autoloadLoader.setProcessed( autoload );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting autoload processed", e );
    	            }
    	        }
            }
        } catch ( RemoteValidationException rve ) {
        	log.log( Level.WARNING, "Remote Validation Error!", rve );
        }
       
        // Flip any ready to in processing
        
        
        int processingCount = 0;
        try {
        	//retreive records not yet uploaded, also sets them to processing so they can be marked as failed later in case of rejection.
            processingCount = autoloadLoader.setProcessing();
            log.info( processingCount + " autoload(s) set to processing" );

            processingCount = diagnosticLoader.setProcessing();
            log.info( processingCount + " diagnostic(s) set to processing" );

            processingCount = eventLoader.setProcessing();
            log.info( processingCount + " event(s) set to processing" );

            processingCount = loginLoader.setProcessing();
            log.info( processingCount + " login(s) set to processing" );

            processingCount = posTransactionLoader.setProcessing();
            log.info( processingCount + " transaction(s) set to processing" );

            // The upload lists are loaded with the argument 1 after the state change above.
            autoloads = autoloadLoader.loadForUpload(1);
            diagnostics = diagnosticLoader.loadForUpload(1);
            events = eventLoader.loadForUpload(1);
            logins = loginLoader.loadForUpload(1);
            posTransactions = posTransactionLoader.loadForUpload(1);
        } catch ( SQLException e ) {
            log.log( Level.WARNING, "Error loading transaction for upload", e );
            throw new RemoteSystemException( e );
        }
        //convert records into proper format
        DeviceEventAPI eventRecords = deviceRecordConverter.makeEventsDeviceEventAPI(env, tenant, diagnostics, events, logins );
        DeviceEventAPI transactionRecords = deviceRecordConverter.makeTransactionsDeviceEventAPI(env, tenant, autoloads, posTransactions);
        if( null == eventRecords.getRecords().getDiagnostics() 
        			&& null == eventRecords.getRecords().getEvents() 
        			&& null == eventRecords.getRecords().getLogins() ){
        	//No events/diagnostics to upload.
        	log.info("There were no events or diagnostics to upload");
        }
        else
        {
        	//upload events and diagnostics to portal
        	log.info("Uploading Events and Diagnostics");
        	try {
        		// A rejection goes to the catch below. A RemoteSystemException propagates out of
        		// this method with the rows still in processing.
        		eventSuccess = uploadRecords(eventRecords);
	        	// A null answer leaves the rows in processing and only clears success.
	        	if ( eventSuccess != null ) {
	                // Flip all processing to processed
	            	//set all records that were uploaded to processed
	                
	    	        for ( Diagnostic diagnostic : diagnostics ) {
	    	            try {
	    	                diagnosticLoader.setProcessed( diagnostic );
	    	            } catch ( SQLException e ) {
	    	                log.log( Level.WARNING, "Error setting diagnostic processed", e );
	    	            }
	    	        }
	    	        for ( Event event : events ) {
	    	            try {
	    	                eventLoader.setProcessed( event );
	    	            } catch ( SQLException e ) {
	    	                log.log( Level.WARNING, "Error setting event processed", e );
	    	            }
	    	        }
	    	        for ( Login login : logins ) {
	    	            try {
	    	                loginLoader.setProcessed( login );
	    	            } catch ( SQLException e ) {
	    	                log.log( Level.WARNING, "Error setting login processed", e );
	    	            }
	    	        }
	            } else {
	                success = false;
	            }
        	} catch ( RemoteValidationException rve ) {
        		// A validation rejection marks every row from this batch as failed, so a later
        		// call loads them again through the retry step.
        		success = false;
        		//set all records that were NOT uploaded to failed
        		for ( Diagnostic diagnostic : diagnostics ) {
    	            try {
    	                diagnosticLoader.setFailed( diagnostic );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting diagnostic processed", e );
    	            }
    	        }
    	        for ( Event event : events ) {
    	            try {
    	                eventLoader.setFailed( event );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting event processed", e );
    	            }
    	        }
    	        for ( Login login : logins ) {
    	            try {
    	                loginLoader.setFailed( login );
    	            } catch ( SQLException e ) {
    	                log.log( Level.WARNING, "Error setting login processed", e );
    	            }
    	        }
        	}

        }
        
        //upload transactions and autoloads to portal
        if ( null == transactionRecords.getRecords().getAutoloads() &&
        		null == transactionRecords.getRecords().getTransactions() ) {
        	//No transaction/autoload records to upload.
        	log.info("There were no transaction records to upload.");
        }
        else
        {
        	//upload autoloads and transactions to portal
        	log.info("Uploading transaction and autoload records");
        	try {
        		transactionSuccess = uploadRecords(transactionRecords);
	        	// Transaction uploads need a non-null, non-empty answer before their rows are
	        	// marked processed.
	        	if ( transactionSuccess != null && !transactionSuccess.isEmpty() && !transactionSuccess.equalsIgnoreCase("")) {
	                // Flip all processing to processed
	        		//set all records that were uploaded to processed
	        		 for ( Autoload autoload : autoloads ) {
	 	                try {
	 	                    autoloadLoader.setProcessed( autoload );
	 	                } catch ( SQLException e ) {
	 	                    log.log( Level.WARNING, "Error setting autoload processed", e );
	 	                }
	 	            }

	 	            for ( PosTransaction posTransaction : posTransactions ) {
	 	                try {
	 	                    posTransactionLoader.setProcessed( posTransaction );
	 	                } catch ( SQLException e ) {
	 	                    log.log( Level.WARNING, "Error setting transaction processed", e );
	 	                }
	 	            }    
	            } else {
	                // A missing or empty answer leaves the autoload and transaction rows in
	                // processing.
	                success = false;
	            }
        	} catch ( RemoteValidationException rve ) {
        		// A rejected transaction batch marks all of its autoloads and transactions as
        		// failed for a later retry.
        		success = false;
        		//set all records that were NOT uploaded to failed
        		for ( Autoload autoload : autoloads ) {
	 	                try {
	 	                    autoloadLoader.setFailed( autoload );
	 	                } catch ( SQLException e ) {
	 	                    log.log( Level.WARNING, "Error setting autoload failed", e );
	 	                }
	 	        }

	 	        for ( PosTransaction posTransaction : posTransactions ) {
	 	                try {
	 	                    posTransactionLoader.setFailed( posTransaction );
	 	                } catch ( SQLException e ) {
	 	                    log.log( Level.WARNING, "Error setting transaction failed", e );
	 	                }
	 	        }  
        	}
        }
        // Also true when nothing was queued for upload.
        return success;
    }
    private String uploadRecords(DeviceEventAPI events) throws RemoteSystemException, RemoteValidationException {
        String success = null;

        // Authentication happens here only if it never succeeded before. An existing resp is
        // reused as it is.
        if(resp == null){
        	authenticate();
        }
        
        String eventUrl = null;
        // The event service URL comes from the services map of the auth response; in the local
        // mock it is the loopback /event URL.
        if (resp.getServices() != null && resp.getServices().containsKey(eventKey)) {
        	URIResponse eventService = resp.getServices().get(eventKey);
        	if (eventService != null) {
        		eventUrl = resp.getServices().get(eventKey).getUri();
        	}
        }

        if (eventUrl == null) {
            throw new RemoteSystemException("Event URL not specified");
        }
        log.info("Event URL uploadRecords: " + eventUrl);

        AwsResponse.AwsCredentials authCredentials = resp.getAws().getCredentials();
        // Uses the same pipe-joined session credentials in a Basic header as the account calls.
        byte[] authorizationBytes = (authCredentials.getAccessKey() + "|" + authCredentials.getSecretKey() + "|" + authCredentials.getSessionId())
                .getBytes();
        String authorizationHeader = "Basic " + new String(Base64.encodeBase64(authorizationBytes));

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(AUTH_HEADER_PROPERTY, authorizationHeader);
        headers.put("Content-Type", "application/xml");

        DeviceRecordConverter deviceRecordConverter = new DeviceRecordConverter();
        // The payload is converted to XML to match the application/xml content type set above.
        String xml = deviceRecordConverter.makeXML(events);

        Client client = new Client();

        try {
        	log.info("XML Uploaded: "+xml);
            // Returns the service's answer unchanged. The caller decides whether a null or empty
            // answer counts as success.
            success = client.post( eventUrl, headers, xml );
        } catch ( RemoteValidationException e ) {
            log.log( Level.WARNING, "Remote Validation Error!", e );
            // Rejections are rethrown unwrapped so that uploadRecords() can tell them apart and
            // mark the rows failed. Every other failure is wrapped.
            throw e;
        } 
        catch ( Exception e ) {
            log.log( Level.WARNING, "Error uploading record", e );
            throw new RemoteSystemException( e );
        }

        return success;
    }

    // MARK: Device Setup
    @Override
    public String uploadDeviceSetup(String env, String tenant, String serial, String key) throws RemoteSystemException {
        log.info("uploadDeviceSetup");


        DeviceSetupConverter deviceSetupConverter = new DeviceSetupConverter();
        // The setup payload is built from the four arguments as given, not from the terminal.
        DeviceSetupAPI setup = deviceSetupConverter.makeDeviceSetupAPI(env, tenant, serial, key);

        // Upload!
        log.info("Uploading");
        // The env argument given here, not the terminal's environment, decides whether the local
        // canned answer is used.
        return uploadSetup(env, tenant, setup);
    }

    private String uploadSetup(
            String env,
            String schemaName,
            DeviceSetupAPI setup
    ) throws RemoteSystemException {

        String success = null;

        // Unlike authenticate, this test is case-sensitive and throws a NullPointerException if
        // env is null.
        if ( env.startsWith( "local-hs2" ) ) {
            log.info( "Local Developer environment detected, using test response" );
            // A fixed JSON answer in the shape of the setup reply, returned without any network
            // call.
            success = "{\"deviceSetup\":{\"organizationName\":\"Local Developer!\",\"organizationAddress\":\"Local Address\",\"organizationId\":2,\"password\":\"local-password\"}}";

        } else {
            String apiUrl = terminal.getRemoteApiHost();

            // The setup path is fixed in code and appended to the API host.
            String setupUrlStr = apiUrl + "/services/device/v4/setup";

            log.info( "Event URL uploadSetup: " + setupUrlStr );

            Map<String, String> headers = new LinkedHashMap<String, String>();
            headers.put( "Accept", "application/json" );

            DeviceSetupConverter deviceSetupConverter = new DeviceSetupConverter();

            String contentType = "";
            String body = null;
            // With this flag false, the body is always JSON.
            boolean useXMLSetup = false;
            if ( useXMLSetup ) {
                // XML Setup
                contentType = "application/xml";
                body = deviceSetupConverter.makeXML( setup );
            } else {
                // JSON Setup
                contentType = "application/json";
                body = deviceSetupConverter.makeJSON( setup );
            }
            // The content type follows the body format chosen above.
            headers.put( "Content-Type", contentType );

            log.log(Level.INFO, "Setup body: "+body);


            Client client = new Client();

            try {
                // No Authorization header is added; the request carries only Accept and
                // Content-Type.
                success = client.postTrySsl( setupUrlStr, headers, body );
                log.info( "Success was " + success );
            } catch ( Exception e ) {
                log.log( Level.WARNING, "Error uploading record", e );
                // Any failure is wrapped, so callers see only RemoteSystemException.
                throw new RemoteSystemException( e );
            }
        }

        return success;
    }



    // MARK: Device Log Upload

    @Override
    public void uploadLogFiles() throws RemoteSystemException {

        String directoryForLog = "APOS/data/";
        String filenamePrefix = "APOS";

        // The log directory is logs under the process's current working directory, not under the
        // user's home directory.
        String logDir = Paths.get(".").toAbsolutePath().normalize().toString() + "/logs";

        File dir = new File(logDir);
        // listFiles returns null when the directory is missing, and then nothing is uploaded.
        File[] directoryListing = dir.listFiles();

        LogService logService = new LogService();
        // The file handlers are swapped after the listing is taken, so a file the new handler
        // creates is not part of this pass.
        logService.removeAllFileHandlers();
        logService.createAndAddNewFileHandler();

        if (directoryListing != null) {
            for (File dirFile : directoryListing) {
                if (dirFile.getName().endsWith(".log")) {
                    // A RemoteSystemException from one file ends the loop, so the remaining files
                    // wait for the next call.
                    uploadLogFile(dirFile);
                }
            }
        }
    }

    private void uploadLogFile( File logFile ) throws RemoteSystemException {
        log.info( "Uploading log file: " + logFile.getName());

        // Checked before any S3 client is created, so the method fails fast when authentication
        // has not run.
        if ( credentials == null ) {
            throw new RemoteSystemException( "Credentials are null!" );
        }

        String filenamePrefix = "APOS";
        AmazonS3 s3 = new AmazonS3Client( credentials );
        s3.setEndpoint( AWSRemoteSystem.remoteEndPoint );
        // A TransferManager is built for each file. Every exit path after this point shuts it
        // down.
        TransferManager transferManager = TransferManagerBuilder.standard().withS3Client( s3 ).build();

        LocalDateTime date = new LocalDateTime();
        // Joins the year, month and day patterns with no separator, giving an eight-digit date
        // folder.
        String dateString = date.toString("YYYY") + date.toString("MM") + date.toString("dd");

        Terminal terminal = Terminal.getInstance();

        // Whole seconds since the Unix epoch, used as the file name so that uploads on the same
        // day do not collide.
        long unixTime = System.currentTimeMillis() / 1000L;
        String terminalNumber = terminal.getSerialNumber();
        // A file that disappeared after the listing is skipped quietly instead of raising an
        // error.
        if( !logFile.exists()) {
            log.info("LOG file DOES NOT EXIST! "+logFile.getAbsolutePath());
            transferManager.shutdownNow();
            return;
        }


        // The bucket comes from the last auth response, which must already be present.
        String bucketName = resp.getAws().getBucket();

        String s3Key = null;
        // The fieldlogs entry gives the key prefix for log uploads.
        if (resp.getConfigurations().containsKey(loggingKey)) {
            s3Key = resp.getConfigurations().get(loggingKey).getS3key();
        }

        if (s3Key == null) {
            transferManager.shutdownNow();
            throw new RemoteSystemException("S3 Key " + loggingKey + " not provided by auth service");
        }

        // No separator is inserted after the prefix, so the prefix needs its own trailing slash.
        // Example: prefix "prod/abc/logs/" and serial "T100" give
        // "prod/abc/logs/T100/<date>/<seconds>.log".
        String key = s3Key +
                terminalNumber + "/" +
                dateString + "/" +
                String.valueOf(unixTime) + ".log";

        PutObjectRequest request = new PutObjectRequest(bucketName, key, logFile);
        Upload logFileUpload = transferManager.upload(request);

        try {
            // Blocks until the transfer ends. On failure the method returns before the delete
            // below, so the file stays for the next upload pass.
            logFileUpload.waitForCompletion();
        } catch ( Exception ex ) {
            log.log( Level.WARNING, "Error uploading log file", ex );
            return;
        } finally {
            transferManager.shutdownNow();
        }

        log.info( "Successfully uploaded log file to S3" );

        try {
            if (logFile.exists()) {
                // Deletes the local file only after a confirmed upload. A failure to delete is
                // just logged.
                Files.delete(logFile.toPath());
                log.info("Log File deleted");
            }
        } catch (Exception e) {
            log.log( Level.WARNING, "Exception deleting log file.", e );
        }
    }
    
    private void tryUploadingFailedTrnsactions(DeviceRecordConverter deviceRecordConverter,
    		  												String environment,
    		  												String tenant, 
    		  												List<PosTransaction> failedPosTransactions, 
    		  												PosTransactionLoader posTransactionLoader){
        log.info("RETRYING FAILED TRANSACTIONS : One-By-One");
    	// Each failed transaction is wrapped in a one-item list and sent in its own request.
    	for ( PosTransaction posTransaction : failedPosTransactions ) {
    		List<PosTransaction> failedPosTransaction = new ArrayList<>();
    		failedPosTransaction.add(posTransaction);
        	// The autoload list is null, so the payload carries this one transaction only.
        	DeviceEventAPI failedTransactionRecords = deviceRecordConverter.makeTransactionsDeviceEventAPI(environment, tenant, null, failedPosTransaction);
        	// Starts as an empty string, so the processed check below also passes when the payload
        	// has no transaction group and nothing was sent.
        	String failedRecordRetrySuccess = "";
            try {
            	if(null != failedTransactionRecords.getRecords().getTransactions()){
            		log.info("Retrying upload of failed transaction record");
            		failedRecordRetrySuccess = uploadRecords(failedTransactionRecords);
            	}
            	else
            	{
            		log.info("There were no failed upload records to retry.");
            	}
                // Any non-null answer marks this transaction processed.
                if ( failedRecordRetrySuccess != null ) {
                	try {
		                posTransactionLoader.setProcessed( posTransaction );
		            } catch ( SQLException e ) {
		                log.log( Level.WARNING, "Error setting autoload processed", e );
		            }                	
    	        }
            } catch (RemoteSystemException | RemoteValidationException e) {
            	log.log( Level.WARNING, "Remote Validation Error!", e );
    		}
    	}
    }
}
