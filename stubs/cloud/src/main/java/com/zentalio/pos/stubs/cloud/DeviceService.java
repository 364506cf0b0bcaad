// Stand-in for the cloud's device setup service (POST /services/device/v4/setup) and device
// authentication service (/services/device/v5/auth), with the sessions they hand out.
package com.zentalio.pos.stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Device setup records a device's serial and key for its tenant and environment (kept in
 * devices.json of the work folder) and answers the tenant's organisation and the device's
 * password. Authentication checks serial:password and answers the bucket, session credentials,
 * the S3 keys of the tenant's configuration documents and the event service URI.
 */
public class DeviceService {

    private static final Logger log = Logger.getLogger( DeviceService.class.getName() );

    static final String BUCKET = System.getProperty( "cloud.bucket", "device-config" );
    private static final String[] CONFIGURATIONS = { "terminal_config", "faretable", "product_catalog", "autoload", "users", "authentication_key" };

    private final ObjectMapper mapper = new ObjectMapper();
    private final S3Stand s3;
    private final File devicesFile;
    private final String baseUrl;
    private final ObjectNode devices;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    /**
     * What an authenticated device may use: its tenant, and the secret and session id that go
     * with the access key.
     */
    static class Session {
        final String serial;
        final String tenant;
        final String secretKey;
        final String sessionId;

        Session( String serial, String tenant, String secretKey, String sessionId ) {
            this.serial = serial;
            this.tenant = tenant;
            this.secretKey = secretKey;
            this.sessionId = sessionId;
        }
    }

    public DeviceService( S3Stand s3, File devicesFile, String baseUrl ) throws IOException {
        this.s3 = s3;
        this.devicesFile = devicesFile;
        this.baseUrl = baseUrl;
        this.devices = devicesFile.exists() ? (ObjectNode) mapper.readTree( devicesFile ) : mapper.createObjectNode();
    }

    // MARK: setup

    void setup( HttpExchange exchange ) throws IOException {
        if ( !"POST".equals( exchange.getRequestMethod() ) ) {
            CloudServer.send( exchange, 405, "text/plain", "POST only" );
            return;
        }
        JsonNode body;
        try {
            body = mapper.readTree( CloudServer.readBody( exchange ) );
        } catch ( IOException e ) {
            CloudServer.send( exchange, 400, "text/plain", "Malformed JSON: " + e.getMessage() );
            return;
        }
        String tenant = text( body, "header", "tenantName" );
        String environment = text( body, "header", "environment" );
        String serial = text( body, "deviceSetup", "serialNumber" );
        String key = text( body, "deviceSetup", "key" );
        if ( tenant == null || environment == null || serial == null || key == null ) {
            CloudServer.send( exchange, 400, "text/plain", "header.tenantName, header.environment, deviceSetup.serialNumber and deviceSetup.key are required" );
            return;
        }
        String prefix = tenantPrefix( environment, tenant );
        if ( prefix == null ) {
            CloudServer.send( exchange, 404, "text/plain", "Unknown tenant " + tenant + " in environment " + environment );
            return;
        }

        ObjectNode device = mapper.createObjectNode();
        device.put( "tenant", tenant );
        device.put( "environment", environment );
        device.put( "key", key );
        synchronized ( devices ) {
            devices.set( serial, device );
            mapper.writerWithDefaultPrettyPrinter().writeValue( devicesFile, devices );
        }
        log.info( "Device " + serial + " set up for tenant " + tenant + " (" + environment + ")" );

        ObjectNode answer = mapper.createObjectNode();
        ObjectNode deviceSetup = answer.putObject( "deviceSetup" );
        organisation( prefix, tenant, deviceSetup );
        deviceSetup.put( "password", key );
        CloudServer.send( exchange, 200, "application/json", mapper.writeValueAsString( answer ) );
    }

    /**
     * Name, address and id of the organisation, from the agency of the tenant's terminal_config
     * document (the tenant name when it has none).
     */
    private void organisation( String prefix, String tenant, ObjectNode deviceSetup ) throws IOException {
        String name = tenant;
        String address = "";
        String id = null;
        String configKey = findKey( prefix, "terminal_config" );
        if ( configKey != null ) {
            try ( InputStream in = s3.open( BUCKET, configKey ) ) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware( true );
                Document document = factory.newDocumentBuilder().parse( in );
                name = first( document.getDocumentElement(), "AgencyName", name );
                id = first( document.getDocumentElement(), "AgencyId", null );
                NodeList addresses = document.getElementsByTagNameNS( "*", "AgencyAddress" );
                if ( addresses.getLength() > 0 ) {
                    List<String> parts = new ArrayList<>();
                    for ( String part : new String[] { "Address1", "Address2", "City", "State", "PostalCode" } ) {
                        String value = first( (Element) addresses.item( 0 ), part, null );
                        if ( value != null && !value.isEmpty() ) {
                            parts.add( value );
                        }
                    }
                    address = String.join( ", ", parts );
                }
            } catch ( Exception e ) {
                throw new IOException( "Unreadable " + configKey + ": " + e.getMessage(), e );
            }
        }
        deviceSetup.put( "organizationName", name );
        deviceSetup.put( "organizationAddress", address );
        if ( id != null && id.matches( "\\d+" ) ) {
            deviceSetup.put( "organizationId", Long.parseLong( id ) );
        } else {
            deviceSetup.put( "organizationId", id );
        }
    }

    private static String first( Element parent, String localName, String otherwise ) {
        NodeList nodes = parent.getElementsByTagNameNS( "*", localName );
        return nodes.getLength() > 0 ? nodes.item( 0 ).getTextContent().trim() : otherwise;
    }

    // MARK: auth

    void auth( HttpExchange exchange ) throws IOException {
        CloudServer.readBody( exchange );
        String[] login = basic( exchange, ":" );
        JsonNode device = login == null ? null : devices.get( login[0] );
        if ( device == null || !device.path( "key" ).asText().equals( login[1] ) ) {
            CloudServer.send( exchange, 401, "text/plain", "Unknown device or wrong password" );
            return;
        }
        String tenant = device.path( "tenant" ).asText();
        String askedTenant = CloudServer.query( exchange ).get( "tenant" );
        if ( askedTenant != null && !askedTenant.isEmpty() && !askedTenant.equalsIgnoreCase( tenant ) ) {
            CloudServer.send( exchange, 401, "text/plain", "Device " + login[0] + " does not belong to tenant " + askedTenant );
            return;
        }
        String prefix = tenantPrefix( device.path( "environment" ).asText(), tenant );

        String accessKey = "AK" + UUID.randomUUID().toString().replace( "-", "" ).substring( 0, 18 ).toUpperCase();
        Session session = new Session( login[0], tenant, UUID.randomUUID().toString(), UUID.randomUUID().toString() );
        sessions.put( accessKey, session );

        ObjectNode answer = mapper.createObjectNode();
        ObjectNode aws = answer.putObject( "aws" );
        aws.put( "bucket", BUCKET );
        ObjectNode credentials = aws.putObject( "credentials" );
        credentials.put( "accessKey", accessKey );
        credentials.put( "secretKey", session.secretKey );
        credentials.put( "sessionId", session.sessionId );

        ObjectNode configurations = answer.putObject( "configurations" );
        if ( prefix != null ) {
            for ( String name : CONFIGURATIONS ) {
                String key = findKey( prefix, name );
                if ( key != null ) {
                    configurations.putObject( name ).put( "s3key", key );
                }
            }
            configurations.putObject( "fieldlogs" ).put( "s3key", prefix + "fieldlogs/" );
        }

        ObjectNode event = answer.putObject( "services" ).putObject( "event" );
        event.put( "method", "POST" );
        event.put( "uri", baseUrl + EventService.PATH );

        log.info( "Device " + login[0] + " authenticated" );
        CloudServer.send( exchange, 200, "application/json", mapper.writeValueAsString( answer ) );
    }

    /**
     * The session of the Basic access|secret|session credentials of a request, or null.
     */
    Session session( HttpExchange exchange ) {
        String[] parts = basic( exchange, "\\|" );
        if ( parts == null || parts.length != 3 ) {
            return null;
        }
        Session session = sessions.get( parts[0] );
        if ( session == null || !session.secretKey.equals( parts[1] ) || !session.sessionId.equals( parts[2] ) ) {
            return null;
        }
        return session;
    }

    private static String[] basic( HttpExchange exchange, String separator ) {
        String header = exchange.getRequestHeaders().getFirst( "Authorization" );
        if ( header == null || !header.startsWith( "Basic " ) ) {
            return null;
        }
        String decoded;
        try {
            decoded = new String( Base64.getDecoder().decode( header.substring( 6 ).trim() ), StandardCharsets.UTF_8 );
        } catch ( IllegalArgumentException e ) {
            return null;
        }
        String[] parts = decoded.split( separator, separator.equals( ":" ) ? 2 : -1 );
        return parts.length < 2 ? null : parts;
    }

    // MARK: bucket

    /**
     * "<environment>/<tenant folder>/apos/" when the bucket holds documents of that tenant (the
     * tenant matched without regard to case), else null.
     */
    private String tenantPrefix( String environment, String tenant ) {
        for ( String key : s3.keys( BUCKET, environment + "/" ) ) {
            String[] parts = key.split( "/" );
            if ( parts.length > 3 && parts[1].equalsIgnoreCase( tenant ) && parts[2].equals( "apos" ) ) {
                return parts[0] + "/" + parts[1] + "/apos/";
            }
        }
        return null;
    }

    /**
     * The key of the document named name (any extension; "users" may also be "user") right
     * under prefix, or null.
     */
    private String findKey( String prefix, String name ) {
        String singular = name.endsWith( "s" ) ? name.substring( 0, name.length() - 1 ) : name;
        for ( String key : s3.keys( BUCKET, prefix ) ) {
            String file = key.substring( prefix.length() );
            int dot = file.lastIndexOf( '.' );
            String base = dot < 0 ? file : file.substring( 0, dot );
            if ( !file.contains( "/" ) && ( base.equals( name ) || base.equals( singular ) ) ) {
                return key;
            }
        }
        return null;
    }

    private static String text( JsonNode body, String object, String field ) {
        JsonNode node = body == null ? null : body.path( object ).get( field );
        return node == null || node.isNull() || node.asText().isEmpty() ? null : node.asText();
    }
}
