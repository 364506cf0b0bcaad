// Stand-in for the device cloud, started by tests as a separate JVM: the cloud stand-in's s3proxy
// libraries clash with the POS modules' JAXB, so CloudServer runs on its own classpath
// (target/classes plus the dependency classpath the module's build writes to target/classpath.txt).
package com.zentalio.pos.stubs.cloud;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Starts CloudServer in its own JVM with a fresh work folder (stubs/cloud/target/work) and stops it.
 * The module folder is found from the working directory (a module of the reactor, or its root).
 */
public class CloudProcess {

    private static final Logger log = Logger.getLogger( CloudProcess.class.getName() );

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 8090;
    private static final int S3_PORT = 8091;
    private static final long START_TIMEOUT_MILLIS = 120000;

    public static Process start() throws Exception {
        File home = new File( new File( "../stubs/cloud/s3" ).isDirectory() ? "../stubs/cloud" : "stubs/cloud" ).getCanonicalFile();
        File target = new File( home, "target" );
        File work = new File( target, "work" );
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
        while ( accepts( PORT ) || accepts( S3_PORT ) ) {
            if ( System.currentTimeMillis() > deadline ) {
                throw new IOException( "Ports " + PORT + " and " + S3_PORT + " are taken by another server" );
            }
            Thread.sleep( 500 );
        }
        deleteTree( work.toPath() );

        String classPath = new File( target, "classes" ).getPath() + File.pathSeparator
                + Files.readString( new File( target, "classpath.txt" ).toPath(), StandardCharsets.UTF_8 ).trim();
        String java = new File( System.getProperty( "java.home" ), "bin/java" ).getPath();
        ProcessBuilder builder = new ProcessBuilder( java, "-cp", classPath,
                "-Dcloud.home=" + home.getPath(), "-Dcloud.work=" + work.getPath(),
                CloudServer.class.getName() );
        builder.redirectErrorStream( true );
        builder.redirectOutput( ProcessBuilder.Redirect.appendTo( new File( target, "cloud.log" ) ) );
        Process process = builder.start();

        deadline = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
        while ( !accepts( PORT ) || !accepts( S3_PORT ) ) {
            if ( !process.isAlive() ) {
                throw new IOException( "Cloud stand-in exited with " + process.exitValue() + ", see " + new File( target, "cloud.log" ) );
            }
            if ( System.currentTimeMillis() > deadline ) {
                stop( process );
                throw new IOException( "Cloud stand-in did not start, see " + new File( target, "cloud.log" ) );
            }
            Thread.sleep( 200 );
        }
        // Another server may have taken the ports meanwhile; then this one has stopped.
        Thread.sleep( 500 );
        if ( !process.isAlive() ) {
            throw new IOException( "Cloud stand-in exited with " + process.exitValue() + ", see " + new File( target, "cloud.log" ) );
        }
        log.info( "Cloud stand-in started, work folder " + work );
        return process;
    }

    public static void stop( Process process ) throws InterruptedException {
        if ( process == null ) {
            return;
        }
        process.destroy();
        if ( !process.waitFor( 20, TimeUnit.SECONDS ) ) {
            process.destroyForcibly().waitFor();
        }
    }

    private static boolean accepts( int port ) {
        try ( Socket socket = new Socket() ) {
            socket.connect( new InetSocketAddress( HOST, port ), 500 );
            return true;
        } catch ( IOException e ) {
            return false;
        }
    }

    private static void deleteTree( Path root ) throws IOException {
        if ( !Files.exists( root ) ) {
            return;
        }
        try ( Stream<Path> walk = Files.walk( root ) ) {
            for ( Path path : (Iterable<Path>) walk.sorted( Comparator.reverseOrder() )::iterator ) {
                Files.delete( path );
            }
        }
    }
}
