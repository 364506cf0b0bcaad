/*
 * Tests AWSRemoteSystem against the cloud process, which is started once for the class, with each
 * test starting and ending with no local data directory. The two public helpers repeat what
 * POSApplet does before those calls. uploadSetup fills the shared Terminal singleton from the
 * environment and uploads the device setup. registerDevice stores the equipment and reinitializes
 * the Terminal from it. The refusal tests skip the setup upload, so the cloud refuses that device.
 */
package com.zentalio.pos.remote;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.zentalio.pos.core.converters.TerminalConverter;
import com.zentalio.pos.core.data.loader.ConnectionManager;
import com.zentalio.pos.core.data.loader.EquipmentLoader;
import com.zentalio.pos.core.data.model.Equipment;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.environment.EnvironmentConfigurationType;
import com.zentalio.pos.core.service.EnvironmentServiceImpl;
import com.zentalio.pos.stubs.cloud.CloudProcess;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Registration and accounts against the cloud stand-in, as POSApplet calls AWSRemoteSystem.
 */
public class AWSRemoteSystemTest {

    private static final String ENV = "test";
    private static Process cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Set before the cloud starts; the fare table test writes to this same endpoint directly.
        System.setProperty( "pos.s3.endpoint", "http://127.0.0.1:8091" );
        cloud = CloudProcess.start();
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        CloudProcess.stop( cloud );
    }

    /**
     * Running both before and after each test keeps one test's store from reaching the next.
     */
    @Before
    @After
    public void deleteStore() throws IOException {
        deleteTree( new File( "data" ).toPath() );
    }

    /**
     * validateRegisterDevice: the environment into the Terminal, then the setup upload.
     */
    public static String uploadSetup( String serial, String password ) throws RemoteSystemException {
        EnvironmentConfigurationType environment = new EnvironmentServiceImpl().getByEnv( ENV );
        // The shared Terminal is filled from the environment first, as validateRegisterDevice
        // does.
        new TerminalConverter().populateTerminal( Terminal.getInstance(), environment );
        return new AWSRemoteSystem().uploadDeviceSetup( ENV, environment.getSchemaName(), serial, password );
    }

    /**
     * registerDevice, after the store check runInitialization makes at start: the equipment into
     * the store, then the Terminal from it.
     */
    public static void registerDevice( String serial, String password ) throws Exception {
        new ConnectionManager().checkIfSetup();
        Equipment equipment = new Equipment();
        equipment.setEquipmentId( 1 );
        equipment.setSerialNumber( serial );
        equipment.setAuthenticationUrl( "/services/device/v5/auth" );
        equipment.setAuthenticationPassword( password );
        equipment.setEventUrl( "" );
        equipment.setEnv( ENV );
        new EquipmentLoader().insert( equipment );
        // Reloads the singleton from the stored equipment, so later AWSRemoteSystem calls use this
        // serial and password.
        Terminal.getInstance().initialize();
    }

    public static void deleteTree( Path root ) throws IOException {
        if ( Files.exists( root ) ) {
            try ( Stream<Path> walk = Files.walk( root ) ) {
                // Reverse order deletes children before their directory; Files.delete throws on
                // any failure, which fails the setup or teardown.
                for ( Path path : (Iterable<Path>) walk.sorted( Comparator.reverseOrder() )::iterator ) {
                    Files.delete( path );
                }
            }
        }
    }

    @Test
    public void registrationReturnsTheCloudsAnswer() throws Exception {
        // The cloud's answer echoes the setup password and names an organization.
        JSONObject setup = new JSONObject( uploadSetup( "RT-REG-1", "reg-key-1" ) ).getJSONObject( "deviceSetup" );
        assertEquals( "reg-key-1", setup.getString( "password" ) );
        assertFalse( setup.getString( "organizationName" ).isEmpty() );
    }

    @Test( expected = RemoteSystemException.class )
    public void refusedSetupIsARemoteSystemException() throws Exception {
        new TerminalConverter().populateTerminal( Terminal.getInstance(), new EnvironmentServiceImpl().getByEnv( ENV ) );
        // A tenant the cloud holds no documents for.
        new AWSRemoteSystem().uploadDeviceSetup( ENV, "999", "RT-REG-2", "reg-key-2" );
    }

    @Test
    public void createdAccountIsFound() throws Exception {
        uploadSetup( "RT-ACC-1", "acc-key-1" );
        registerDevice( "RT-ACC-1", "acc-key-1" );
        AWSRemoteSystem remoteSystem = new AWSRemoteSystem();

        JSONObject created = new JSONObject( remoteSystem.createAccountForUser( "Ada", "Lovelace", "ada@example.org" ) );
        JSONObject found = new JSONObject( remoteSystem.getAccountDetails( "email", "ada@example.org" ) );
        // A lookup by email must find the account just created, with the same ID and last name.
        assertEquals( created.getString( "accountId" ), found.getString( "accountId" ) );
        assertEquals( "Lovelace", found.getString( "lastName" ) );
    }

    @Test( expected = RemoteSystemException.class )
    public void accountDetailsOfARefusedDeviceIsARemoteSystemException() throws Exception {
        new TerminalConverter().populateTerminal( Terminal.getInstance(), new EnvironmentServiceImpl().getByEnv( ENV ) );
        // Never set up at the cloud, so its login is refused.
        registerDevice( "RT-ACC-2", "acc-key-2" );
        new AWSRemoteSystem().getAccountDetails( "email", "ada@example.org" );
    }

    @Test
    public void unreadableFareTableFailsOnEveryDownload() throws Exception {
        uploadSetup( "RT-CFG-1", "cfg-key-1" );
        registerDevice( "RT-CFG-1", "cfg-key-1" );
        // A direct S3 client on the same local endpoint, used only to overwrite the fare table.
        AmazonS3 s3 = new AmazonS3Client( new BasicAWSCredentials( "any", "any" ) );
        s3.setEndpoint( "http://127.0.0.1:8091" );
        // A cut-off document: every download reports it, none passes it as unchanged.
        s3.putObject( "device-config", "test/14/apos/faretable.xml", "<FareTable" );
        s3.shutdown();
        AWSRemoteSystem remoteSystem = new AWSRemoteSystem();
        // Logs in once before both downloads.
        remoteSystem.authenticate();
        // fail throws an AssertionError, which the RemoteSystemException catch does not catch, so
        // a download that returns normally ends the test.
        for ( int i = 0; i < 2; i++ ) {
            try {
                remoteSystem.downloadFareTable();
                fail( "download " + i + " gave no error" );
            } catch ( RemoteSystemException expected ) {
            }
        }
    }
}
