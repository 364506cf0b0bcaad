/*
 * Each public method opens a fresh connection through open, which sets method, timeouts and
 * headers, and reads the status before any body. get and post reject 400 and 422 through
 * checkRefused, before readResponse turns any other answer outside 2xx into a
 * RemoteSystemException that carries the code. auth skips checkRefused and handles 401 itself, so
 * on that path a 400 is a RemoteSystemException. No state is kept between calls.
 */
package com.zentalio.pos.remote.security;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.pos.remote.RemoteSystemException;
import com.zentalio.pos.remote.RemoteValidationException;
import com.zentalio.pos.remote.auth.response.DeviceAuthResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * HTTP client for the device cloud services. Every call sends the given headers and returns the
 * response text. A 400 or 422 answer means the service refused what was sent
 * (RemoteValidationException); any other answer outside 2xx is a RemoteSystemException.
 */
public class Client {

    private static final Logger log = Logger.getLogger( Client.class.getName() );

    /**
     * Ten seconds to connect and sixty to read; either timeout surfaces as an IOException from the
     * call.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000; // 10 seconds
    private static final int READ_TIMEOUT = 60 * 1000; // 60 seconds

    /**
     * Device login. The answer is the DeviceAuthResponse JSON; a refused login (HTTP 401) is a
     * RemoteSystemException.
     */
    public DeviceAuthResponse auth( String url, Map<String, String> headers ) throws RemoteSystemException, IOException {
        HttpURLConnection conn = open( url, "POST", headers );
        conn.setDoOutput( true );
        // Closing the output stream at once sends the POST with an empty body.
        conn.getOutputStream().close();

        int code = conn.getResponseCode();
        // Checked before readResponse so a refused login gets its own message; it is still a
        // RemoteSystemException, with code 401.
        if ( code == HttpURLConnection.HTTP_UNAUTHORIZED ) {
            log.log( Level.WARNING, "Authentication refused by " + url );
            throw new RemoteSystemException( "Authentication refused (HTTP 401)", code );
        }
        String text = readResponse( conn, code );

        ObjectMapper objectMapper = new ObjectMapper();
        // Fields of the answer that DeviceAuthResponse does not declare are ignored rather than
        // failing the parse.
        objectMapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
        return objectMapper.readValue( text, DeviceAuthResponse.class );
    }

    /**
     * GET of url; val is the value looked up, used for logging only.
     */
    public String get( String url, Map<String, String> headers, String val ) throws RemoteSystemException, RemoteValidationException, IOException {
        log.log( Level.FINE, "Looking up " + val );
        HttpURLConnection conn = open( url, "GET", headers );
        int code = conn.getResponseCode();
        // Validation refusals are checked first; otherwise readResponse would report 400 and 422
        // as system errors.
        checkRefused( conn, code );
        return readResponse( conn, code );
    }

    /**
     * POST of body to url.
     */
    public String post( String url, Map<String, String> headers, String body ) throws RemoteSystemException, RemoteValidationException, IOException {
        HttpURLConnection conn = open( url, "POST", headers );
        conn.setDoOutput( true );
        // The body is written as UTF-8, and the stream is closed before the status is read.
        try ( OutputStream out = conn.getOutputStream() ) {
            out.write( body.getBytes( StandardCharsets.UTF_8 ) );
        }
        int code = conn.getResponseCode();
        checkRefused( conn, code );
        return readResponse( conn, code );
    }

    /**
     * POST of body to url; an https url is posted over SSL, with the platform's trust store.
     */
    public String postTrySsl( String url, Map<String, String> headers, String body ) throws RemoteSystemException, RemoteValidationException, IOException {
        // Same path as post; HttpURLConnection uses HTTPS for an https URL on its own.
        return post( url, headers, body );
    }

    private HttpURLConnection open( String url, String method, Map<String, String> headers ) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL( url ).openConnection();
        conn.setRequestMethod( method );
        conn.setConnectTimeout( CONNECT_TIMEOUT );
        conn.setReadTimeout( READ_TIMEOUT );
        // Null headers are allowed, and then none are sent.
        if ( headers != null ) {
            for ( Map.Entry<String, String> header : headers.entrySet() ) {
                conn.setRequestProperty( header.getKey(), header.getValue() );
            }
        }
        return conn;
    }

    private void checkRefused( HttpURLConnection conn, int code ) throws RemoteValidationException, IOException {
        // 422 has no HttpURLConnection constant, so it is written as a number.
        if ( code == HttpURLConnection.HTTP_BAD_REQUEST || code == 422 ) {
            String text = read( conn.getErrorStream() );
            log.log( Level.WARNING, "Request refused (" + code + "): " + text );
            throw new RemoteValidationException( "HTTP " + code + ": " + text );
        }
    }

    private String readResponse( HttpURLConnection conn, int code ) throws RemoteSystemException, IOException {
        // For example, a 500 with error text boom gives the message HTTP 500: boom and response
        // code 500.
        if ( code < 200 || code >= 300 ) {
            String text = read( conn.getErrorStream() );
            log.log( Level.WARNING, "HTTP " + code + " from " + conn.getURL() + ": " + text );
            throw new RemoteSystemException( "HTTP " + code + ": " + text, code );
        }
        return read( conn.getInputStream() );
    }

    private String read( InputStream in ) throws IOException {
        // getErrorStream can return null when the error answer has no body; that reads as an empty
        // string.
        if ( in == null ) {
            return "";
        }
        try ( InputStream input = in ) {
            return new String( input.readAllBytes(), StandardCharsets.UTF_8 );
        }
    }
}
