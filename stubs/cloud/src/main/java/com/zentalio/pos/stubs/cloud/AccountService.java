// Stand-in for the cloud's customer account service (account creation and look-up).
package com.zentalio.pos.stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * POST /services/account/v1/accounts?tenant=T with {"firstName","lastName","email"} creates an
 * account of the tenant; GET /services/account/v1/accounts/{type}/{value}?tenant=T finds one by
 * accountId, email, firstName or lastName. Both need the credentials of an authenticated device
 * of that tenant. Accounts are kept in accounts.json of the work folder.
 */
public class AccountService {

    private static final Logger log = Logger.getLogger( AccountService.class.getName() );

    static final String PATH = "/services/account/v1/accounts";
    private static final List<String> FIELDS = Arrays.asList( "accountId", "email", "firstName", "lastName" );

    private final ObjectMapper mapper = new ObjectMapper();
    private final DeviceService deviceService;
    private final File accountsFile;
    private final ObjectNode store;

    public AccountService( DeviceService deviceService, File accountsFile ) throws IOException {
        this.deviceService = deviceService;
        this.accountsFile = accountsFile;
        if ( accountsFile.exists() ) {
            store = (ObjectNode) mapper.readTree( accountsFile );
        } else {
            store = mapper.createObjectNode();
            store.put( "nextId", 1000001 );
            store.putArray( "accounts" );
        }
    }

    void handle( HttpExchange exchange ) throws IOException {
        String body = CloudServer.readBody( exchange );
        DeviceService.Session session = deviceService.session( exchange );
        if ( session == null ) {
            CloudServer.send( exchange, 401, "text/plain", "Not authenticated" );
            return;
        }
        String tenant = CloudServer.query( exchange ).get( "tenant" );
        if ( tenant == null || !tenant.equalsIgnoreCase( session.tenant ) ) {
            CloudServer.send( exchange, 403, "text/plain", "Device " + session.serial + " is not of tenant " + tenant );
            return;
        }
        String rest = exchange.getRequestURI().getRawPath().substring( PATH.length() );
        if ( "POST".equals( exchange.getRequestMethod() ) && rest.isEmpty() ) {
            create( exchange, session.tenant, body );
        } else if ( "GET".equals( exchange.getRequestMethod() ) && rest.matches( "/[^/]+/[^/]+" ) ) {
            String[] parts = rest.substring( 1 ).split( "/" );
            find( exchange, session.tenant, URLDecoder.decode( parts[0], StandardCharsets.UTF_8 ), URLDecoder.decode( parts[1], StandardCharsets.UTF_8 ) );
        } else {
            CloudServer.send( exchange, 404, "text/plain", "Not found" );
        }
    }

    private void create( HttpExchange exchange, String tenant, String body ) throws IOException {
        JsonNode request;
        try {
            request = mapper.readTree( body );
        } catch ( IOException e ) {
            CloudServer.send( exchange, 400, "text/plain", "Malformed JSON: " + e.getMessage() );
            return;
        }
        String firstName = request == null ? "" : request.path( "firstName" ).asText( "" ).trim();
        String lastName = request == null ? "" : request.path( "lastName" ).asText( "" ).trim();
        String email = request == null ? "" : request.path( "email" ).asText( "" ).trim();
        if ( firstName.isEmpty() || lastName.isEmpty() || !email.matches( "[^@\\s]+@[^@\\s]+" ) ) {
            CloudServer.send( exchange, 400, "text/plain", "firstName, lastName and a valid email are required" );
            return;
        }
        ObjectNode account;
        synchronized ( store ) {
            if ( match( tenant, "email", email ) != null ) {
                CloudServer.send( exchange, 409, "text/plain", "An account with email " + email + " exists" );
                return;
            }
            long id = store.path( "nextId" ).asLong();
            store.put( "nextId", id + 1 );
            account = ( (ArrayNode) store.get( "accounts" ) ).addObject();
            account.put( "tenant", tenant );
            account.put( "accountId", String.valueOf( id ) );
            account.put( "firstName", firstName );
            account.put( "lastName", lastName );
            account.put( "email", email );
            mapper.writerWithDefaultPrettyPrinter().writeValue( accountsFile, store );
        }
        log.info( "Account " + account.path( "accountId" ).asText() + " created for tenant " + tenant );
        CloudServer.send( exchange, 201, "application/json", mapper.writeValueAsString( account ) );
    }

    private void find( HttpExchange exchange, String tenant, String type, String value ) throws IOException {
        if ( !FIELDS.contains( type ) ) {
            CloudServer.send( exchange, 400, "text/plain", "Type must be one of " + FIELDS );
            return;
        }
        JsonNode account;
        synchronized ( store ) {
            account = match( tenant, type, value );
        }
        if ( account == null ) {
            CloudServer.send( exchange, 404, "text/plain", "No account with " + type + " " + value );
            return;
        }
        CloudServer.send( exchange, 200, "application/json", mapper.writeValueAsString( account ) );
    }

    private JsonNode match( String tenant, String field, String value ) {
        for ( JsonNode account : store.get( "accounts" ) ) {
            if ( account.path( "tenant" ).asText().equalsIgnoreCase( tenant ) && account.path( field ).asText().equalsIgnoreCase( value ) ) {
                return account;
            }
        }
        return null;
    }
}
