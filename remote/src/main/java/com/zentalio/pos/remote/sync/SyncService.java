/*
 * Runs one synchronization pass between the terminal and a remote system through one shared
 * instance. Each run authenticates, then downloads authentication keys, terminal config, fare
 * table, product catalog, autoloads and the people list in a fixed order. Each new result is
 * applied to in-memory singletons, turned into JSON for the front-end cache where a converter
 * exists, and persisted through the cache service. Records and log files are then uploaded, the
 * outcome and per-step timestamps are saved in DeviceInfo, and the database is cleaned up.
 * deviceInfo is reloaded every run, fareTable carries the fare download into the catalog
 * conversion, and networkStatusOnline persists across runs.
 */
package com.zentalio.pos.remote.sync;

import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.pos.core.cache.CacheService;
import com.zentalio.pos.core.cache.FileCacheService;
import com.zentalio.pos.core.converters.FareTableConverter;
import com.zentalio.pos.core.converters.ProductCatalogConverter;
import com.zentalio.pos.core.converters.TerminalConverter;
import com.zentalio.pos.core.converters.TerminalFrontEndConverter;
import com.zentalio.pos.core.data.frontend.FrontEndJSONCache;
import com.zentalio.pos.core.data.loader.ConnectionManager;
import com.zentalio.pos.core.data.model.DeviceInfo;
import com.zentalio.pos.core.device.AutoloadProcessor;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.enums.EventCode;
import com.zentalio.pos.core.security.AuthenticationKeysType;
import com.zentalio.pos.core.security.UserAuthentication;
import com.zentalio.pos.core.service.DeviceInfoServiceImpl;
import com.zentalio.pos.core.service.DiagnosticServiceImpl;
import com.zentalio.pos.core.service.EventServiceImpl;
import com.zentalio.pos.remote.AWSRemoteSystem;
import com.zentalio.pos.remote.RemoteSystem;
import com.zentalio.pos.remote.RemoteSystemException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collaborators are created once in the private constructor and reused by every runSync call, so
 * all runs share the same cache, remote system and event service.
 */
public class SyncService {

    private static final Logger log = Logger.getLogger(SyncService.class.getName());

    private CacheService cacheService = null;
    private EventServiceImpl eventService = null;
    private RemoteSystem remoteSystem = null;
    
    /**
     * Holds the most recent fare table downloaded in this process. It stays null until a fare
     * download returns a non-null table, and it is passed into the product catalog conversion.
     */
    private FareTableAPIType fareTable = null;

    /**
     * Null until the first run that gets past authentication ends. It is then true after an
     * error-free run and false after a failed one, so the network diagnostic is logged only on a
     * change from true to false.
     */
    private Boolean networkStatusOnline = null;

    //keep track of upload status
    private static final int UPLOAD_STATE_UNKNOWN = 0;
    private static final int UPLOAD_STATE_FAILED  = 1;
    private static final int UPLOAD_STATE_SUCCESS = 2;
    private int cdsUploadSuccess        = UPLOAD_STATE_UNKNOWN;
    
    //Diagnostic service
    private DiagnosticServiceImpl diagnosticService = null;
    
    //zentalio device info
    private DeviceInfo deviceInfo = null;
    
    //data to be sent to the front end
    private FrontEndJSONCache frontEndJSONCache = null;
    
    /**
     * Holder idiom: INSTANCE is built when the JVM initializes SyncServiceHolder on the first
     * getInstance call, so construction is lazy and class initialization runs it once even with
     * several threads.
     */
    private static class SyncServiceHolder {
        public static final SyncService INSTANCE = new SyncService();
    }
    
    public static SyncService getInstance() {
        return SyncServiceHolder.INSTANCE;
    }
    
    /**
     * A RuntimeException from any step is logged and swallowed, so the field being built and every
     * field assigned after it stay null.
     */
    private SyncService() {

        log.info("SyncService constructor");

        try {
            this.frontEndJSONCache = FrontEndJSONCache.getInstance();
            
            //File based cache
            this.cacheService = new FileCacheService();
            //Remote system
            this.remoteSystem = new AWSRemoteSystem();
            
            //Event service
            this.eventService = new EventServiceImpl();
        } catch (RuntimeException e){
            log.log(Level.WARNING,"Runtime error!!",e);
        }
        
    }



    /////////////////////////////////////////////////////////////////////////////////////////

    public void runSync() {

        log.info("Running sync!");
        
        // Set by any failed download or record upload. Each step has its own try, so one failure
        // does not skip the steps after it.
        boolean wasError = false;
        
        // DeviceInfo is reloaded each run, so the timestamps set below land on the current
        // persisted state.
        final DeviceInfoServiceImpl deviceInfoService = new DeviceInfoServiceImpl();
        this.deviceInfo = deviceInfoService.load();
        // The attempted timestamp is saved on every path except the forbidden-response branch,
        // which returns without saving deviceInfo.
        this.deviceInfo.setAttemptedSyncTimestamp(Calendar.getInstance().getTimeInMillis());
        //log heartbeat
        eventService.logEvent(String.valueOf(EventCode.HEARTBEAT.getIntValue()),"APOS Heartbeat");

        try{
            // Authentication gates the whole run: every failure here returns before any download
            // or upload.
            remoteSystem.authenticate();
        }catch(RemoteSystemException e){
            // A 403 or the remote system's AUTH_FAILED_STATUS is treated as the terminal not being
            // recognized, unlike every other response code.
            if(e.getResponseCode()==403 || e.getResponseCode()==AWSRemoteSystem.AUTH_FAILED_STATUS){
                //Forbidden / unauthorized responses: the terminal is not recognized.
                //Clear fare data, block terminal
                SyncScheduler scheduler = SyncScheduler.getInstance();
                // Scheduled syncs are paused first, then cached files are cleared, then the
                // database is deleted only if checkIfSetup reports it is set up.
                scheduler.pauseSyncProcess();
                ConnectionManager connectionManager = new ConnectionManager();
                cacheService.clearCache();
                boolean isSetup = false;
                try{
                    // A SQLException leaves isSetup false, so database deletion is skipped rather
                    // than attempted.
                    isSetup = connectionManager.checkIfSetup();
                } catch(SQLException e2){
                    log.log(Level.WARNING, "SQL exception checking if db setup!", e2);
                }
                if(isSetup){
                    try{
                        connectionManager.warningDeleteDatabase();
                    } catch(SQLException e2){
                        log.log(Level.WARNING, "SQL exception clearing db!", e2);
                    } catch(IOException e2){
                        log.log(Level.WARNING, "IO exception clearing db", e2);
                    }
                }
                // Returning here skips both the deviceInfo save and the database cleanup at the
                // end of runSync.
                return;
            }
            //Any other response code, not able to authenticate
            log.warning("Failed to authenticate, aborting sync!");
            // Any other RemoteSystemException marks the last sync as failed and persists it, but
            // leaves networkStatusOnline unchanged.
            logSyncStatus(false);
            this.deviceInfo.setLastSyncSuccess(0);
            deviceInfoService.save(this.deviceInfo);
            return;
        }catch (Exception e){
            // Any other exception type from authenticate is handled the same way as a
            // non-forbidden response code.
            log.log(Level.WARNING,"Failed to authenticate, aborting sync!",e);
            logSyncStatus(false);
            this.deviceInfo.setLastSyncSuccess(0);
            deviceInfoService.save(this.deviceInfo);
            return;
        }
        
        //Security Keys Download
        try{
            // Runs before downloadTerminalConfig, so the account-based flag it reads comes from
            // whatever the Terminal singleton already holds, not from a config downloaded in this
            // run.
            this.downloadAuthenticationKeys();
        } catch(RemoteSystemException e3){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading authentication keys.",e3);
        } catch(RuntimeException e3){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading authentication keys.",e3);
        }

        //Terminal Configuration Download
        try{
            this.downloadTerminalConfig();
        } catch (RemoteSystemException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading terminal config.",e);
        } catch (RuntimeException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading terminal config.",e);
        }
        
        //Fare Table Download
        try{
            // The fare table must come before the product catalog, because the catalog conversion
            // reads this.fareTable.
            this.downloadFareTable();
        } catch (RemoteSystemException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading fare table.",e);
       } catch (RuntimeException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading fare table.",e);
        }

        try{
            // If the fare download failed or returned null in this run, the catalog is converted
            // with the table from an earlier run, or with null.
            this.downloadProductCatalog();
        } catch (RemoteSystemException e){
            wasError = true;
            log.log(Level.WARNING,"Error downloading product catalog.",e);
        } catch (RuntimeException e){
            wasError = true;
            log.log(Level.WARNING,"Error downloading product catalog.",e);
        }
        
        //Pending Activity Download
        try{
            this.downloadAutoloads();
        } catch (RemoteSystemException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading autoloads.",e);
        } catch (RuntimeException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading autoloads.",e);
        }
        
        //Person List Download
        try{
            this.downloadPeople();
        } catch (RemoteSystemException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading people.",e);
        } catch (RuntimeException e){
            wasError = true;
            log.log(Level.WARNING,"Exception downloading people.",e);
        } 

        //Upload records
        try{
            // uploadRecords reports remote failures by returning false instead of throwing, so
            // both a false result and a RuntimeException mark the run failed.
            if(!uploadRecords()){
                log.warning("Error uploading records");
                wasError=true;
            }
        } catch (RuntimeException e){
            wasError = true;
            log.log(Level.WARNING,"Exception uploading records",e);
        } 

        //Upload log files
        try{
            // Failures here are logged but never set wasError, so log uploads do not affect
            // lastSyncSuccess.
            this.uploadLogFiles();
        } catch (RuntimeException e){
            log.log(Level.WARNING,"Exception uploading records",e);
        }

        log.info("Finished running sync service and error state was = " + wasError);
        // Example: run 1 fails, status goes from null to false with no diagnostic; run 2 succeeds
        // and sets true with no diagnostic; run 3 fails, true differs from false, so one
        // diagnostic is logged; run 4 fails with no new diagnostic.
        if(!wasError) {
            this.deviceInfo.setLastSyncSuccess(1);
            log.info("Sync success!");
            this.networkStatusOnline = true;
        } else {
            this.deviceInfo.setLastSyncSuccess(0);
            log.info("Sync reported error!");
            boolean newNetworkStatus = false;
            // alert on state change to failure
            if (this.networkStatusOnline != null){
                if(!this.networkStatusOnline.equals(newNetworkStatus)){
                    DiagnosticServiceImpl diagnosticService = new DiagnosticServiceImpl();
                    // The third argument is !newNetworkStatus, which is always true in this branch
                    // because newNetworkStatus is always false.
                    diagnosticService.logDiagnostic(EventCode.DIAGNOSTICS_NETWORK.getIntValue(), "Network up: " + newNetworkStatus, !newNetworkStatus);
                    this.networkStatusOnline = newNetworkStatus;
                }
            } else {
                this.networkStatusOnline = newNetworkStatus;
            }
        }
        // Saving after the outcome is decided persists lastSyncSuccess together with the
        // timestamps set by the steps that succeeded.
        deviceInfoService.save(this.deviceInfo);

	try {
	    // Cleanup runs after every run that got past authentication, whether or not steps failed.
	    // A SQLException here is only logged.
	    ConnectionManager connectionManager = new ConnectionManager();
	    connectionManager.cleanupDatabase();
	} catch (SQLException ex) {
	    log.log(Level.WARNING, "Error cleaning up database", ex);
	}
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    //METHODS FOR DOWNLOAD

    private void downloadTerminalConfig() throws RemoteSystemException {

        log.info("downloadTerminalConfig!");

        TerminalConfigAPIType newTerminalConfig = null;

        // Every download method follows this pattern: a remote failure logs a SYNC_FAILURE event
        // and is rethrown so runSync marks the run failed. A null result means no update and
        // leaves the timestamp, singletons and cache unchanged.
        try {
            newTerminalConfig = remoteSystem.downloadTerminalConfig();
        } catch (RemoteSystemException ex) {
            log.warning("Error calling remote system: " + ex.getMessage());
            eventService.logEvent(String.valueOf(EventCode.SYNC_FAILURE.getIntValue()),"Terminal Config Download Failed");
            throw ex;
        }

        // Order: timestamp, in-memory Terminal, front-end JSON, event, then the cache save. If the
        // save throws a RuntimeException, memory and JSON are already updated but the run is still
        // marked failed.
        if (newTerminalConfig != null) {
            this.deviceInfo.setTerminalConfigSyncTimestamp(Calendar.getInstance().getTimeInMillis());
            log.info("New terminal config downloaded");
            
            //Update the in-memory Terminal singleton from the configuration
            Terminal terminal = Terminal.getInstance();
            TerminalConverter terminalConverter = new TerminalConverter();
            terminalConverter.populateTerminal(terminal,newTerminalConfig);
            
            //Updating the FrontEndJSONCache property which will be sent to front end by the REST services
            TerminalFrontEndConverter converter = new TerminalFrontEndConverter();
            // The JSON is built from the whole Terminal singleton, not only the new config, so it
            // also reflects fare and key data populated onto the same object.
            String terminalConfigJSON = converter.makeJSON(terminal);
            frontEndJSONCache.setTerminalConfigJSON(terminalConfigJSON);
            
            //Log Configuration Update event
            eventService.logEvent(String.valueOf(EventCode.CONFIGURATION_UPDATE.getIntValue()),"Terminal Config downloaded");
            
            cacheService.saveTerminalConfig(newTerminalConfig);

            
        } else {
            log.info("Terminal Config - No updates");
        }


    }
    
    /**
     * Besides persisting the table, this updates this.fareTable, the Terminal singleton and the
     * fare-table JSON.
     */
    private void downloadFareTable() throws RemoteSystemException {

        log.info("downloadFareTable!");
        FareTableAPIType newFareTable = null;

        try {
            newFareTable = remoteSystem.downloadFareTable();
        } catch (RemoteSystemException ex) {
            log.warning("Error calling remote system: " + ex.getMessage());
            eventService.logEvent(String.valueOf(EventCode.SYNC_FAILURE.getIntValue()),"Fare Table Download Failed");
            throw ex;
        }

        if (newFareTable != null) {
            log.info("New fare table downloaded");
            
            this.deviceInfo.setFareTableSyncTimestamp(Calendar.getInstance().getTimeInMillis());
            
            //Updating fare table in memory attribute, which is used in other places, such as when getting Product Catalog from remote system
            this.fareTable = newFareTable;
            
            //Update fares in in-memory Terminal singleton
            Terminal terminal = Terminal.getInstance();
            TerminalConverter terminalConverter = new TerminalConverter();
            terminalConverter.populateTerminal(terminal, newFareTable);
            
            //Updating the FrontEndJSONCache property which will be sent to front end by the REST services
            FareTableConverter converter = new FareTableConverter();
            String fareTableJSON = converter.makeJSON(newFareTable);
            frontEndJSONCache.setFareTableJSON(fareTableJSON);
            
           //Save fare table in non-volatile form
            cacheService.saveFareTable(newFareTable);

        } else {
            log.info("Fare Table - No updates");
        }

    }
    
    private void downloadProductCatalog() throws RemoteSystemException {
       
        log.info("downloadProductCatalog!");
        CatalogAPIType newProductCatalog = null;

        try {
            newProductCatalog = remoteSystem.downloadProductCatalog();
        } catch (RemoteSystemException ex) {
            log.warning("Error calling remote system: " + ex.getMessage());
            eventService.logEvent(String.valueOf(EventCode.SYNC_FAILURE.getIntValue()),"Product Catalog Download Failed");
            throw ex;
        }

        if (newProductCatalog != null) {
            log.info("New product catalog downloaded");
            this.deviceInfo.setProductCatalogSyncTimestamp(Calendar.getInstance().getTimeInMillis());
            
            ProductCatalogConverter productCatalogConverter = new ProductCatalogConverter();
            // this.fareTable may be null if no fare table has been downloaded since the process
            // started.
            String productCatalogJSON = productCatalogConverter.convertToFrontEnd(newProductCatalog, this.fareTable);
            
            //Updating the FrontEndJSONCache property which will be sent to front end by the REST services
            frontEndJSONCache.setProductCatalogJSON(productCatalogJSON);

            cacheService.saveProductCatalog(newProductCatalog);
            
        } else {
            log.info("Product Catalog - No updates");
        }
        
    }

    /**
     * A new autoload list replaces the one held by the AutoloadProcessor singleton before it is
     * written to the cache.
     */
    private void downloadAutoloads() throws RemoteSystemException {

        log.info("downloadAutoloads!");
        AutoloadAPIType newAutoload = null;

        try {
            newAutoload = remoteSystem.downloadAutoload();
        } catch (RemoteSystemException ex){
            log.warning("Error calling remote system: " + ex.getMessage());
            eventService.logEvent(String.valueOf(EventCode.SYNC_FAILURE.getIntValue()),"Autoload Download Failed");
            throw ex;
        }

        if(newAutoload != null){
            log.info("New autoload downloaded");
            // The pending-activity download is stamped in the action-list timestamp field of
            // DeviceInfo.
            this.deviceInfo.setActionListSyncTimestamp(Calendar.getInstance().getTimeInMillis());
            //Set autoload list in AutoloadProcessor
            AutoloadProcessor autoloadProcessor = AutoloadProcessor.getInstance();
            autoloadProcessor.setAutoloads(newAutoload);
                       
            //save new autoload file
            cacheService.saveAutoload(newAutoload);
            
        } else {
            log.info("Pending Activity - No updates");
        }

    }

    private void downloadPeople() throws RemoteSystemException {

        log.info("downloadPeople!");
        PersonAPIType newPerson = null;

        try {
            newPerson = remoteSystem.downloadPeople();
        } catch (RemoteSystemException ex){
            log.warning("Error calling remote system: " + ex.getMessage());
            eventService.logEvent(String.valueOf(EventCode.SYNC_FAILURE.getIntValue()),"People Download Failed");
            throw ex;
        }

        // The user map is replaced through a static call on UserAuthentication, then persisted so
        // the list survives a restart.
        if(newPerson != null){
            log.info("New person list downloaded");
            this.deviceInfo.setPeopleListSyncTimestamp(Calendar.getInstance().getTimeInMillis());
            
            //Set the users list in UserAuthentication singleton
            UserAuthentication.setUserMap(newPerson);
            
            //Save to cache
            cacheService.savePeople(newPerson);

        } else {
            log.info("Person List - No updates");
        }
    }

    /**
     * Picks the key endpoint from the Terminal singleton's account-based flag, which was set
     * before this run's config download.
     */
    private void downloadAuthenticationKeys() throws RemoteSystemException {

        log.info("downloadAuthenticationKeys!");
        AuthenticationKeysType newAuthenticationKeys = null;
        
        Terminal terminal = Terminal.getInstance();

        try {
            if (null == terminal){
                newAuthenticationKeys = remoteSystem.downloadAuthenticationKeys();
            } else {
                log.info("terminal.getIsAposAccountBased() : "+ terminal.getIsAposAccountBased());
                // The account endpoint is used only when the flag is non-null and true. A null
                // Terminal or a null or false flag uses the standard endpoint.
                if(null != terminal.getIsAposAccountBased() && terminal.getIsAposAccountBased()){
                   newAuthenticationKeys = remoteSystem.downloadAccountAuthenticationKeys();
                } else {
                    newAuthenticationKeys = remoteSystem.downloadAuthenticationKeys();
                }
            }
        } catch (RemoteSystemException ex) {
            log.warning("Error calling remote system: " + ex.getMessage());
            eventService.logEvent(String.valueOf(EventCode.SYNC_FAILURE.getIntValue()),"Authentication Key Download Failed");
            throw ex;
        }

        if (newAuthenticationKeys != null) { 
            log.info("New Authentication Keys downloaded");
            TerminalConverter terminalConverter = new TerminalConverter();
            // New keys are applied only to the in-memory Terminal. Unlike the other downloads,
            // nothing is written to the cache service or the front-end JSON.
            terminalConverter.populateTerminal(terminal,newAuthenticationKeys);
        } else {
            log.info("Authentication Keys - No updates");
        }

    }
  
    
    /////////////////////////////////////////////////////////////////////////////////////////

    //METHODS FOR UPLOAD
    
    
    //return false if error
    private boolean uploadRecords() {
        
        // Starts false and becomes true only when the remote upload returns true, so a
        // RemoteSystemException leaves it false.
        boolean success = false;
        
        try {
            success = remoteSystem.uploadRecords();
            if(success){
                // The upload timestamp moves only on a successful upload, so it keeps marking the
                // last upload that worked.
                this.deviceInfo.setUploadSyncTimestamp(Calendar.getInstance().getTimeInMillis());
            }
            
        } catch (RemoteSystemException e) {
            success = false;
            log.log(Level.WARNING,"Error calling remote system",e);
        }
        
        //SYNC RESULTS + EVENTS
        logSyncStatus(success);
        
        // Returns a boolean instead of throwing, and runSync turns a false result into an error
        // for the run.
        return success;
    }

    /**
     * Catches every Exception, RemoteSystemException included, so a log-file upload failure never
     * reaches runSync and never fails a run.
     */
    private void uploadLogFiles() {
        try{
            remoteSystem.uploadLogFiles();
        } catch (RemoteSystemException e){
            log.log(Level.WARNING,"Error calling remote system",e);
        }catch (Exception e){
            log.log(Level.WARNING,"Error uploading log files",e);
        }
    }

    private void logSyncStatus(boolean syncSuccess) {
        String diagMessage=null;
    }

}
