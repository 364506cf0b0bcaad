// Stand-in for the cloud's event service, which takes the device records (transactions, autoloads,
// events, diagnostics, logins) as DeviceEventAPI XML.
package com.zentalio.pos.stubs.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Accepts a DeviceEventAPI document from an authenticated device, keeps each record of its
 * Records lists as a file in events/<tenant>/ of the work folder, and answers a receipt.
 * A body that is not a DeviceEventAPI document is refused with 400.
 */
public class EventService {

    private static final Logger log = Logger.getLogger( EventService.class.getName() );

    static final String PATH = "/services/device/authenticated/v2/event";

    private final DeviceService deviceService;
    private final File folder;

    public EventService( DeviceService deviceService, File folder ) {
        this.deviceService = deviceService;
        this.folder = folder;
    }

    void handle( HttpExchange exchange ) throws IOException {
        String body = CloudServer.readBody( exchange );
        if ( !"POST".equals( exchange.getRequestMethod() ) ) {
            CloudServer.send( exchange, 405, "text/plain", "POST only" );
            return;
        }
        DeviceService.Session session = deviceService.session( exchange );
        if ( session == null ) {
            CloudServer.send( exchange, 401, "text/plain", "Not authenticated" );
            return;
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware( true );
            document = factory.newDocumentBuilder().parse( new ByteArrayInputStream( body.getBytes( StandardCharsets.UTF_8 ) ) );
        } catch ( Exception e ) {
            CloudServer.send( exchange, 400, "text/plain", "Malformed XML: " + e.getMessage() );
            return;
        }
        Element root = document.getDocumentElement();
        if ( !"DeviceEventAPI".equals( root.getLocalName() ) ) {
            CloudServer.send( exchange, 400, "text/plain", "Expected DeviceEventAPI, got " + root.getLocalName() );
            return;
        }

        String receipt = UUID.randomUUID().toString();
        File tenantFolder = new File( folder, session.tenant );
        tenantFolder.mkdirs();
        int count = 0;
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            for ( Element records : children( root, "Records" ) ) {
                for ( Element list : children( records, null ) ) {
                    for ( Element record : children( list, null ) ) {
                        count++;
                        File file = new File( tenantFolder, receipt + "-" + count + "-" + record.getLocalName() + ".xml" );
                        transformer.transform( new DOMSource( record ), new StreamResult( file ) );
                    }
                }
            }
        } catch ( Exception e ) {
            throw new IOException( "Keeping records failed: " + e.getMessage(), e );
        }
        log.info( "Event upload from " + session.serial + ": " + count + " record(s), receipt " + receipt );
        ObjectNode answer = new ObjectMapper().createObjectNode();
        answer.put( "receipt", receipt );
        answer.put( "tenant", session.tenant );
        answer.put( "accepted", count );
        CloudServer.send( exchange, 200, "application/json", answer.toString() );
    }

    private static List<Element> children( Element parent, String localName ) {
        List<Element> elements = new ArrayList<>();
        for ( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() ) {
            if ( node instanceof Element && ( localName == null || localName.equals( node.getLocalName() ) ) ) {
                elements.add( (Element) node );
            }
        }
        return elements;
    }
}
