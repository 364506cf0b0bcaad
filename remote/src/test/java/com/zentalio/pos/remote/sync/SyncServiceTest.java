package com.zentalio.pos.remote.sync;

import com.zentalio.pos.core.cache.FileCacheService;
import com.zentalio.pos.core.data.frontend.FrontEndJSONCache;
import com.zentalio.pos.core.data.loader.AutoloadLoader;
import com.zentalio.pos.core.data.loader.DiagnosticLoader;
import com.zentalio.pos.core.data.loader.EventLoader;
import com.zentalio.pos.core.data.loader.LoginLoader;
import com.zentalio.pos.core.data.loader.PosTransactionLoader;
import com.zentalio.pos.core.data.model.Autoload;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.security.UserAuthentication;
import com.zentalio.pos.core.service.DeviceInfoServiceImpl;
import com.zentalio.pos.core.service.DiagnosticServiceImpl;
import com.zentalio.pos.core.util.RecordUtil;
import com.zentalio.pos.remote.AWSRemoteSystemTest;
import com.zentalio.pos.stubs.cloud.CloudProcess;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sync job against the cloud stand-in: registered as POSApplet registers, run by SyncScheduler,
 * then run again through SyncService as SyncJob runs it.
 */
public class SyncServiceTest {

    private static final String SERIAL = "RT-SYNC-1";
    private static final Path CLOUD_WORK = Paths.get( "../stubs/cloud/target/work" );

    private Process cloud;

    @Before
    public void setUp() throws Exception {
        System.setProperty( "pos.s3.endpoint", "http://127.0.0.1:8091" );
        cloud = CloudProcess.start();
        AWSRemoteSystemTest.deleteTree( Paths.get( "data" ) );
        AWSRemoteSystemTest.deleteTree( Paths.get( "logs" ) );
    }

    @After
    public void tearDown() throws Exception {
        SyncScheduler.getInstance().pauseSyncProcess();
        CloudProcess.stop( cloud );
        AWSRemoteSystemTest.deleteTree( Paths.get( "data" ) );
        AWSRemoteSystemTest.deleteTree( Paths.get( "logs" ) );
    }

    @Test
    public void syncDownloadsDocumentsUploadsRecordsAndLogs() throws Exception {
        // Registered at the cloud first: a refused login (401) would wipe the cache and the store.
        AWSRemoteSystemTest.uploadSetup( SERIAL, "sync-key-1" );
        AWSRemoteSystemTest.registerDevice( SERIAL, "sync-key-1" );
        storeRecords();
        Files.createDirectories( Paths.get( "logs" ) );
        Files.writeString( Paths.get( "logs", "APOS.field.log" ), "field log line\n" );

        SyncScheduler scheduler = SyncScheduler.getInstance();
        scheduler.startStandardSyncProcess();
        for ( int i = 0; i < 600 && !scheduler.isSyncComplete(); i++ ) {
            Thread.sleep( 100 );
        }
        scheduler.pauseSyncProcess();
        assertTrue( "sync did not finish", scheduler.isSyncComplete() );
        assertEquals( Integer.valueOf( 1 ), new DeviceInfoServiceImpl().load().getLastSyncSuccess() );

        // The six documents: cache, Terminal, AutoloadProcessor (through the cache), users, front end.
        FileCacheService cache = new FileCacheService();
        assertNotNull( cache.loadTerminalConfig() );
        assertNotNull( cache.loadFareTable() );
        assertNotNull( cache.loadProductCatalog() );
        assertNotNull( cache.loadAutoload() );
        assertNotNull( cache.loadPeople() );
        Terminal terminal = Terminal.getInstance();
        assertNotNull( terminal.getCardAuthentication() );
        assertNotNull( terminal.getAgencyName() );
        assertFalse( terminal.getFareCodes().isEmpty() );
        assertTrue( UserAuthentication.getIsUserMapInitialized() );
        FrontEndJSONCache frontEnd = FrontEndJSONCache.getInstance();
        assertNotNull( frontEnd.getTerminalConfigJSON() );
        assertNotNull( frontEnd.getFareTableJSON() );
        assertNotNull( frontEnd.getProductCatalogJSON() );

        // Every stored record uploaded and processed (status 2), and kept by the event service.
        assertEquals( 1, new PosTransactionLoader().loadForUpload( 2 ).size() );
        assertEquals( 1, new AutoloadLoader().loadForUpload( 2 ).size() );
        assertEquals( 1, new DiagnosticLoader().loadForUpload( 2 ).size() );
        assertEquals( 1, new LoginLoader().loadForUpload( 2 ).size() );
        assertFalse( new EventLoader().loadForUpload( 2 ).isEmpty() );
        assertTrue( new EventLoader().loadForUpload( 1 ).isEmpty() );
        assertTrue( count( CLOUD_WORK.resolve( "events" ) ) >= 5 );

        // The log file went to S3 under the fieldlogs key and was removed here.
        assertEquals( 1, count( CLOUD_WORK.resolve( "s3/device-config/test/14/apos/fieldlogs/" + SERIAL ) ) );
        assertFalse( Files.exists( Paths.get( "logs", "APOS.field.log" ) ) );

        // The next run skips the unchanged documents by their ETags.
        Long configTimestamp = new DeviceInfoServiceImpl().load().getTerminalConfigSyncTimestamp();
        SyncService.getInstance().runSync();
        assertEquals( configTimestamp, new DeviceInfoServiceImpl().load().getTerminalConfigSyncTimestamp() );
        assertEquals( Integer.valueOf( 1 ), new DeviceInfoServiceImpl().load().getLastSyncSuccess() );
    }

    private static void storeRecords() throws Exception {
        // Monitored, as the sample configuration sets it; no configuration is loaded yet.
        Terminal.getInstance().setRtmEnabled( 1 );
        long now = System.currentTimeMillis();
        PosTransaction transaction = new PosTransaction();
        transaction.setSequenceNumber( RecordUtil.generateSequenceNumber() );
        transaction.setLogRecordId( 0 );
        transaction.setTimestamp( now );
        transaction.setSyncStatus( 0 );
        transaction.setTransType( 0 );
        transaction.setFrontEndTransactionId( now );
        transaction.setIsRefunded( 0 );
        transaction.setTransactionType( "Charge" );
        transaction.setUserId( 0 );
        transaction.setTransactionValue( new BigDecimal( "2.50" ) );
        transaction.setSalesAmount( new BigDecimal( "2.50" ) );
        transaction.setTaxAmount( BigDecimal.ZERO );
        transaction.setShiftType( 0 );
        new PosTransactionLoader().insert( transaction );

        Autoload autoload = new Autoload();
        autoload.setTimestamp( now );
        autoload.setSequenceNumber( RecordUtil.generateSequenceNumber() );
        autoload.setAutoloadType( "AUTOPROD" );
        autoload.setElectronicId( "04A1B2C3D4E5F6" );
        autoload.setStatus( "LOADED" );
        new AutoloadLoader().insert( autoload );

        new DiagnosticServiceImpl().logDiagnostic( 900, "sync test", false );
        UserAuthentication.authenticate( "nobody", "wrong" );
    }

    private static long count( Path folder ) throws Exception {
        if ( !Files.isDirectory( folder ) ) {
            return 0;
        }
        try ( Stream<Path> walk = Files.walk( folder ) ) {
            return walk.filter( Files::isRegularFile ).count();
        }
    }
}
