// Stand-in for S3 (the device configuration bucket and the uploaded log files): an embedded
// s3proxy with its filesystem backend in the work folder, path-style, without authorization.
package com.zentalio.pos.stubs.cloud;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.Blob;
import org.jclouds.blobstore.domain.StorageMetadata;
import org.jclouds.blobstore.domain.StorageType;
import org.jclouds.blobstore.options.ListContainerOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * The S3 server, plus the reads the cloud services make of the bucket contents.
 */
public class S3Stand {

    private static final Logger log = Logger.getLogger( S3Stand.class.getName() );

    private final URI endpoint;
    private final File baseDir;
    private BlobStoreContext context;
    private S3Proxy s3Proxy;

    public S3Stand( String host, int port, File baseDir ) {
        this.endpoint = URI.create( "http://" + host + ":" + port );
        this.baseDir = baseDir;
    }

    public URI getEndpoint() {
        return endpoint;
    }

    public void start() throws Exception {
        baseDir.mkdirs();
        Properties properties = new Properties();
        properties.setProperty( "jclouds.filesystem.basedir", baseDir.getAbsolutePath() );
        context = ContextBuilder.newBuilder( "filesystem" ).overrides( properties ).build( BlobStoreContext.class );
        // The proxy is built without any credentials, so it takes unsigned requests such as those
        // that put sends, whereas S3 itself answers an anonymous write to a private bucket with
        // 403 Access Denied.
        s3Proxy = S3Proxy.builder().blobStore( context.getBlobStore() ).endpoint( endpoint ).build();
        s3Proxy.start();
        while ( !"STARTED".equals( s3Proxy.getState() ) ) {
            Thread.sleep( 50 );
        }
    }

    public void stop() {
        try {
            if ( s3Proxy != null ) {
                s3Proxy.stop();
                s3Proxy = null;
            }
        } catch ( Exception e ) {
            log.warning( "Error stopping s3proxy: " + e );
        }
        if ( context != null ) {
            context.close();
            context = null;
        }
    }

    /**
     * Puts every file under samples/<bucket>/<key...> through the S3 API, creating the buckets,
     * so each object carries the ETag S3 gives it.
     */
    public void putSamples( File samples ) throws IOException {
        File[] buckets = samples.listFiles( File::isDirectory );
        if ( buckets == null ) {
            log.warning( "No sample documents in " + samples );
            return;
        }
        for ( File bucket : buckets ) {
            int code = put( "/" + bucket.getName(), null );
            if ( code != 200 && code != 409 ) {
                throw new IOException( "Creating bucket " + bucket.getName() + " failed: HTTP " + code );
            }
            List<Path> files = new ArrayList<>();
            try ( Stream<Path> walk = Files.walk( bucket.toPath() ) ) {
                walk.filter( Files::isRegularFile ).forEach( files::add );
            }
            for ( Path file : files ) {
                String key = bucket.toPath().relativize( file ).toString().replace( File.separatorChar, '/' );
                code = put( "/" + bucket.getName() + "/" + key, Files.readAllBytes( file ) );
                if ( code != 200 ) {
                    throw new IOException( "Putting " + key + " failed: HTTP " + code );
                }
                log.info( "Put s3://" + bucket.getName() + "/" + key );
            }
        }
    }

    private int put( String path, byte[] body ) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL( endpoint + path ).openConnection();
        conn.setRequestMethod( "PUT" );
        conn.setDoOutput( true );
        try ( OutputStream out = conn.getOutputStream() ) {
            if ( body != null ) {
                out.write( body );
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        if ( in != null ) {
            in.readAllBytes();
            in.close();
        }
        return code;
    }

    /**
     * All object keys of the bucket that start with prefix (empty when the bucket is missing).
     */
    public List<String> keys( String bucket, String prefix ) {
        List<String> keys = new ArrayList<>();
        BlobStore blobStore = context.getBlobStore();
        // S3 answers a listing of a bucket that does not exist with 404 NoSuchBucket, while this
        // stand gives the caller an empty list.
        if ( !blobStore.containerExists( bucket ) ) {
            return keys;
        }
        for ( StorageMetadata metadata : blobStore.list( bucket, ListContainerOptions.Builder.prefix( prefix ).recursive() ) ) {
            if ( metadata.getType() == StorageType.BLOB ) {
                keys.add( metadata.getName() );
            }
        }
        return keys;
    }

    /**
     * The content of an object, or null when there is none.
     */
    public InputStream open( String bucket, String key ) throws IOException {
        Blob blob = context.getBlobStore().getBlob( bucket, key );
        return blob == null ? null : blob.getPayload().openStream();
    }
}
