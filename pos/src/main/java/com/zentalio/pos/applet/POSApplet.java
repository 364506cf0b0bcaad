/*
 * Exposes point-of-sale operations to a JavaScript page as one object: reading and encoding
 * DESFire and Ultralight C transit cards, pinpad and payment calls, printing, the line display,
 * user login, events, reports and device registration. Most public methods catch their own
 * exceptions and return a ResultObject whose success, value and message describe the outcome. init
 * calls runInitialization to load configuration and start the schedulers, and setEncoder must
 * succeed before the card methods can work, since they rely on the two encoder fields it fills.
 * Card writes first re-read the card's PID and go ahead only when it matches the PID the caller
 * passed in. Arguments and results are kept in per-method instance fields that persist between
 * calls, and no method here is synchronized.
 */
package com.zentalio.pos.applet;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.zentalio.pos.core.cache.CacheService;
import com.zentalio.pos.core.cache.FileCacheService;
import com.zentalio.pos.core.converters.PosTransactionConverter;
import com.zentalio.pos.core.converters.TerminalConverter;
import com.zentalio.pos.core.converters.TerminalFrontEndConverter;
import com.zentalio.pos.core.data.frontend.DeviceOfferingFrontEnd;
import com.zentalio.pos.core.data.frontend.FrontEndJSONCache;
import com.zentalio.pos.core.data.frontend.PosTransactionFrontEnd;
import com.zentalio.pos.core.data.loader.ConnectionManager;
import com.zentalio.pos.core.data.loader.EquipmentLoader;
import com.zentalio.pos.core.data.loader.OfferingLoader;
import com.zentalio.pos.core.data.loader.PaymentLoader;
import com.zentalio.pos.core.data.loader.PosTransactionLoader;
import com.zentalio.pos.core.data.model.DesfireConfig;
import com.zentalio.pos.core.data.model.Equipment;
import com.zentalio.pos.core.data.model.PosPaymentReport;
import com.zentalio.pos.core.data.model.PosReport;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.data.model.Refund;
import com.zentalio.pos.core.data.model.UltralightCConfig;
import com.zentalio.pos.core.device.AutoloadProcessor;
import com.zentalio.pos.core.device.CashDrawerManager;
import com.zentalio.pos.core.device.LineDisplayManager;
import com.zentalio.pos.core.device.ReceiptPrinterManager;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.device.epx.EPXAuthorization;
import com.zentalio.pos.core.device.epx.EPXService;
import com.zentalio.pos.core.device.pinpad.PinpadService;
import com.zentalio.pos.core.environment.EnvironmentConfigurationType;
import com.zentalio.pos.core.security.CardAuthentication;
import com.zentalio.pos.core.security.UserAuthentication;
import com.zentalio.pos.core.service.DeviceInfoServiceImpl;
import com.zentalio.pos.core.service.DiagnosticServiceImpl;
import com.zentalio.pos.core.service.EnvironmentService;
import com.zentalio.pos.core.service.EnvironmentServiceImpl;
import com.zentalio.pos.core.service.EventServiceImpl;
import com.zentalio.pos.core.service.LogService;
import com.zentalio.pos.core.util.RecordUtil;
import com.zentalio.pos.diagnostics.DiagnosticJobScheduler;
import com.zentalio.pos.diagnostics.OnDemandDiagnosticService;
import com.zentalio.pos.remote.AWSRemoteSystem;
import com.zentalio.pos.remote.RemoteSystem;
import com.zentalio.pos.remote.RemoteSystemException;
import com.zentalio.pos.remote.sync.SyncScheduler;
import com.zentalio.smartcard.CardEncoder;
import com.zentalio.smartcard.CardEncoderUltralightC;
import com.zentalio.smartcard.CardTerminalFacade;
import com.zentalio.smartcard.bean.EncoderConfig;
import com.zentalio.smartcard.bean.ProductBase;
import com.zentalio.smartcard.bean.ProductBaseMixIn;
import com.zentalio.smartcard.bean.TransitCard;
import com.zentalio.smartcard.exception.CardEncoderException;
import com.zentalio.smartcard.ultralightc.bean.EncoderConfigUltralightC;
import com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct;
import com.zentalio.smartcard.ultralightc.bean.StoredRideProduct;
import com.zentalio.smartcard.ultralightc.bean.StoredValueProduct;
import com.zentalio.smartcard.ultralightc.bean.TransitCardUltralightC;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.HostServices;

import netscape.javascript.JSObject;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main javascript interface for all POS devices.
 * 
 */
public class POSApplet {

    private static final Logger log = Logger.getLogger(POSApplet.class.getName());
    private static final long serialVersionUID = -8016186980589184469L;
    /**
     * The sync scheduler, diagnostic scheduler and Terminal are singletons fetched once when this
     * object is built. runInitialization starts the two schedulers, and the card and update
     * methods reassign terminal from Terminal.getInstance before reading its account and card
     * flags.
     */
    private SyncScheduler syncScheduler = SyncScheduler.getInstance();
    private DiagnosticJobScheduler diagnosticJobScheduler = DiagnosticJobScheduler.getInstance();
    private Terminal terminal = Terminal.getInstance();
    /**
     * Built by setEncoder and null until that succeeds. Most card calls return "Encoder not set"
     * while either encoder is null.
     */
    private CardEncoder encoder = null;
    /**
     * Built in setEncoder together with encoder, on the same reader name, and used by every
     * Ultralight C read, PID, UID, encode, add value and remove method.
     */
    private CardEncoderUltralightC encoderUltralightC = null;
    /**
     * Used only by validateRegisterDevice; getAccountDetails and createAccount each build their
     * own AWSRemoteSystem instead of using this field.
     */
    private RemoteSystem remoteSystem = new AWSRemoteSystem();
    DiagnosticServiceImpl diagnosticService = new DiagnosticServiceImpl();
    /**
     * Created with this object and opened in runInitialization only when the database is set up.
     * The pinpad methods here call it without checking isOpen first, except destroy.
     */
    PinpadService pinpadService = new PinpadService();
    /**
     * Used in place of pinpadService for payment, status and data calls when isEPX is true; the
     * void on that branch goes through the static EPXAuthorization calls instead.
     */
    EPXService epxService = new EPXService();
    private Boolean cardProcessorDiagnosticStatus = null;
    /**
     * Set from epx.properties in runInitialization. It selects EPX over the pinpad for payment,
     * void, status and data calls, while cancel, open, display and clear always use the pinpad.
     */
    private boolean isEPX = false;

    /**
     * Public results object shared across all calls from JS to this applet.
     *
     */
    public class ResultObject {
        /**
         * Defaults are success false with empty value and message, so a result returned without
         * explicit setters reads as a failure with no message. Every catch in this class takes the
         * message from the exception's cause when there is one, otherwise from the exception
         * itself.
         */
        private boolean success = false;
        private String value = "";
        private String message = "";

        public ResultObject() {

        }

        public boolean getSuccess() {
            return this.success;
        }
        public void setSuccess(boolean success) {
            this.success = success;
        }
        public String getValue() {
            return this.value;
        }
        public void setValue(String value) {
            this.value = value;
        }
        public String getMessage() {
            return this.message;
        }
        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            // The value is left out of this text.
            return "Success: " + this.success + " and the Message: " + this.message;
        }
    }

    /**
     * The reference to the JSObject (win) which represents the window that contains this applet.
     */
    public static JSObject win = null;
    /**
     * Replaced by validateRegisterDevice and by each runInitialization run that finds the database
     * set up; each time it is passed to TerminalConverter.populateTerminal, which fills the
     * Terminal singleton from it.
     */
    private EnvironmentConfigurationType environmentConfiguration;

    /**
     * Nothing in this class changes these two flags, so each runInitialization adds a file handler
     * and keeps the console handlers in place.
     */
    private boolean logToFile = true;
    private boolean logToFileAlsoDisablesConsole = false;

    /**
     * Initialize the pos.
     *
     */
    public void init(JSObject win){
        log.info("Initializing.");
        log.info("POSApplet init");
        // The window goes into a static field, so every instance sees the window passed to the
        // most recent init call.
        POSApplet.win = win;
        // runInitialization catches its own exceptions, so init reaches the final log line and
        // returns normally even when an exception stopped initialization part way.
        this.runInitialization();
        log.info("Done initializing.");
    }

    /***
     * Validate the device serial and key with the remote system.
     * @param environment
     * @param serial
     * @param password
     * @return ResultObject
     */
    public ResultObject validateRegisterDevice(String environment, String serial, String password){

        // The key is shown masked in this log line; the serial is logged as given.
        log.info("Validate register device serial " + serial + " key XXXXXX");

        ResultObject _validateRegisterDeviceResult = new ResultObject();
        try {

            // The environment is resolved and the Terminal populated before the upload, so both
            // stay changed even when the upload fails.
            EnvironmentService environmentService = new EnvironmentServiceImpl();
            this.environmentConfiguration = environmentService.getByEnv(environment);

            //Get system details and run all tests.
            TerminalConverter terminalConverter = new TerminalConverter();
            terminalConverter.populateTerminal(terminal, environmentConfiguration);

            // The schema name is read from the configuration just resolved for the caller's
            // environment, not from the environment the Terminal held before.
            String schemaName = environmentConfiguration.getSchemaName();

            try {
                //upload the device setup to the remote system
                String result = remoteSystem.uploadDeviceSetup(environment, schemaName ,serial, password);
                log.info("result " + result);
                // A null upload result counts as failure. Any non-null text means success and
                // becomes the message.
                _validateRegisterDeviceResult.setSuccess(result != null);
                _validateRegisterDeviceResult.setMessage(result);
            } catch (RemoteSystemException e) {
                _validateRegisterDeviceResult.setSuccess(false);
                _validateRegisterDeviceResult.setMessage(e.getMessage());
            }

            log.info("Done validate register device.");
        } catch (Exception e) {
            // Failures outside the upload, such as a failing environment lookup or an error while
            // populating the Terminal, land here, as do upload exceptions other than
            // RemoteSystemException. For a RemoteSystemException the inner catch reports that
            // exception's own message, not its cause's.
            log.log(Level.WARNING, "Exception validating registration", e);
            _validateRegisterDeviceResult.setSuccess(false);

            if (e.getCause() != null) {
                _validateRegisterDeviceResult.setMessage(e.getCause().getMessage());
            } else {
                _validateRegisterDeviceResult.setMessage(e.getMessage());
            }
        }

        log.info("_validateRegisterDeviceResult getSuccess " + _validateRegisterDeviceResult.getSuccess());
        log.info("_validateRegisterDeviceResult getMessage " + _validateRegisterDeviceResult.getMessage());

        return _validateRegisterDeviceResult;
    }

    /**
     * Register the device with the system.
     * @param environment
     * @param serialNumber
     * @param password
     * @return
     */
    public ResultObject registerDevice (String environment, String serialNumber, String password){

        ResultObject _registerDeviceResult = new ResultObject();

        try {
               String authenticationUrl = "/services/device/v5/auth";
            String eventUrl = "";
            Equipment equipment = new Equipment();
            // Registration always writes equipment ID 1, an empty event URL and the relative
            // device auth path; only the serial, password and environment come from the caller.
            equipment.setEquipmentId(1);

            equipment.setSerialNumber(serialNumber);
            equipment.setAuthenticationUrl(authenticationUrl);
            equipment.setAuthenticationPassword(password);
            equipment.setEventUrl(eventUrl);
            equipment.setEnv(environment);

            // insert stores the equipment record through EquipmentLoader. Once it is stored, the
            // re-initialization below can find ConnectionManager.checkIfSetup true and run the
            // full startup.
            EquipmentLoader equipmentLoader = new EquipmentLoader();
            //insert the equipment
            equipmentLoader.insert(equipment);

            //ready to re-initialize if everything went successfully
            this.terminal.initialize();
            // Called after Terminal.initialize, so the environment lookup inside runInitialization
            // reads whatever environment initialize left on the Terminal. This second run also
            // sets up logging again and calls createAndAddNewFileHandler once more.
            runInitialization();

            // Success only means insert, initialize and runInitialization returned.
            // runInitialization catches and logs its own exceptions, so a startup failure after a
            // good insert still reports success here.
            _registerDeviceResult.setSuccess(true);

            log.info("Registered device.");

        } catch (Exception e) {
            log.log(Level.WARNING, "Exception registering device: " + e.getMessage(), e);
            _registerDeviceResult.setSuccess(false);

            if (e.getCause() != null) {
                _registerDeviceResult.setMessage(e.getCause().getMessage());
            } else {
                _registerDeviceResult.setMessage(e.getMessage());
            }
        }
        return _registerDeviceResult;
    }

    /**
     * Sets up logging, app mode and payment mode, then, only when the database reports it is set
     * up, loads the environment and cache, opens the pinpad and starts the diagnostic and sync
     * schedulers. Called from init and again after registerDevice. Any exception is logged and
     * stops the remaining steps, so an early failure leaves the schedulers unstarted.
     */
    public void runInitialization() {
        log.info("Running initialization.");
        try {
            // Log to file if necessary
            if (this.logToFile) {
                LogService logService = new LogService();
                // Disable console logging if necessary
                if (this.logToFileAlsoDisablesConsole) {
                    log.info("Disable console logging.");
                    logService.resetAllHandlers();
                }
                // createAndAddNewFileHandler is called on every run, including the rerun from
                // registerDevice.
                logService.createAndAddNewFileHandler();
            } else {
                log.info("Logging to console.");
            }
            
            //Assign app mode
            Properties props = new Properties();
            // app.properties is read from the classpath. If it is absent, getResourceAsStream
            // yields null and load throws, which ends initialization here through the outer catch.
            try (InputStream appIn = this.getClass().getResourceAsStream("/app.properties")) {
                props.load(appIn);
            }
            String appMode = props.getProperty("app.mode");
            // A missing app.mode key defaults to test rather than stopping initialization.
            if (appMode != null) {
                log.log(Level.INFO, "App mode: " + appMode);
            } else {
                log.log(Level.INFO, "App mode is null, defaulting to test");
                appMode = "test";
            }
            // The mode text is stored on the Terminal singleton as read, with no validation; only
            // a missing key is replaced by test.
            terminal.setAppMode(appMode);

            //Check epx feature configuration
            Properties epxProps = new Properties();
            try (FileInputStream epxIn = new FileInputStream("./epx.properties")) {
                // epx.properties is read from the working directory, not the classpath.
                // Boolean.valueOf is true only for the text "true" in any letter case, so a
                // missing key gives false. isEPX is not reset before this read, so a later run
                // that cannot open the file keeps the earlier value.
                epxProps.load(epxIn);
                this.isEPX = Boolean.valueOf(epxProps.getProperty("epx.mode"));
            } catch (Exception ex) {
                // Failing to open, read or parse epx.properties is logged at INFO only, and
                // initialization carries on to the database check.
                log.log(Level.INFO, "No other payment configurations found, switching back to MX-915");
            }
            log.info("EPX Mode: " + isEPX);

            //Make sure connection manager has set up a db
            ConnectionManager connectionManager = new ConnectionManager();
            boolean isSetup = connectionManager.checkIfSetup();
            // The cache service is created on every run but only used when the database reports it
            // is set up.
            CacheService service = new FileCacheService();

            // Without a set-up database nothing below runs: no environment, pinpad or schedulers.
            // registerDevice inserts the equipment and then calls this method again.
            if (isSetup) {
                log.info("Connection manager reported it is set up.");
                //create environment service
                EnvironmentService environmentService = new EnvironmentServiceImpl();
                // The environment key comes from the Terminal rather than from a caller, unlike
                // validateRegisterDevice, which takes it as an argument.
                this.environmentConfiguration = environmentService.getByEnv(terminal.getEnvironment());

                //Get system details and run all tests.
                TerminalConverter terminalConverter = new TerminalConverter();
                terminalConverter.populateTerminal(terminal, environmentConfiguration);

                // initFromCache runs after the Terminal is populated and before the pinpad opens;
                // an exception from it skips the pinpad and both schedulers.
                service.initFromCache();

                //Initialize pinpad
                try {
                    // Only UnsatisfiedLinkError is caught here, so a missing native library skips
                    // the rest of the pinpad setup but still lets the schedulers start. Any
                    // Exception from init, open or clearScreen goes to the outer catch instead,
                    // and then neither scheduler is started.
                    pinpadService.init();
                    // The open result is only logged; false does not stop initialization, and
                    // clearScreen is still attempted.
                    boolean openResult = pinpadService.open(9);
                    log.info("openResult: " + openResult);
                    pinpadService.clearScreen();
                } catch (UnsatisfiedLinkError e) {
                    log.warning("Error initializing pinpad: " + e.getMessage());
                }

                //Begin download and diagnostic jobs
                this.diagnosticJobScheduler.startStandardProcess();
                // The schedulers are singletons, so a second run, as after registerDevice, calls
                // both start methods again on the same instances. Diagnostics are started just
                // before this sync call.
                this.syncScheduler.startStandardSyncProcess();  //always make sure we're in standard sync mode at first
            }

            log.info("Done with running initialization script.");
        } catch (Exception e) {
            // Logged at WARNING and not rethrown, so callers of runInitialization get no signal
            // that a step failed.
            log.log(Level.WARNING, "Exception initializing applet: " + e.getMessage(), e);
        }

    }
    public void destroy(){
        log.info("POSApplet destroy");
        // Only the pinpad is closed here, and only if it is open.
        if (pinpadService.isOpen()) {
            pinpadService.close();
        }
    }

    /**
     * Public temporary storage objects for each call from JS to this applet.
     */
    private ResultObject _setEncoderResult; private String _setEncoderEncoderName;
    /**
     * Builds the DESFire and Ultralight C encoders for the named reader from the Terminal
     * singleton's configuration and keys, and stores them both here and on the Terminal. All three
     * checks below run before either encoder is built, so a missing configuration leaves any
     * previous encoders in place.
     */
    public ResultObject setEncoder(String encoderName) {
        log.info("Setting up encoder: " + encoderName);
        // Each call puts a new result object in the field, so a result returned by an earlier call
        // is not changed later.
        this._setEncoderResult = new ResultObject();
        this._setEncoderEncoderName = encoderName;
        try {
            EncoderConfig config = new EncoderConfig();
            EncoderConfigUltralightC configULC = new EncoderConfigUltralightC();

            // This local shadows the terminal field; both name the same singleton, so the reads
            // here match what the other methods see.
            Terminal terminal = Terminal.getInstance();
            if (terminal.getDesfireConfig() == null) {
                throw new CardEncoderException("Terminal DESFire Encoding Configuration not loaded");
            }
            if (terminal.getUltralightCConfig() == null) {
                throw new CardEncoderException("Terminal ULC Encoding Configuration not loaded");
            }
            if (terminal.getCardAuthentication() == null) {
                throw new CardEncoderException("Terminal Authentication Keys not loaded");
            }

            DesfireConfig desfireConfig = terminal.getDesfireConfig();
            UltralightCConfig ulcConfig = terminal.getUltralightCConfig();

            // The DESFire config carries the Terminal's account-based flag, the same flag
            // readCard, getCardPID and encodeCard branch on. The Ultralight C config gets no such
            // flag.
            config.setAccountFlag(terminal.getIsAposAccountBased());
            config.setAgencyID(terminal.getAgencyId());
            config.setEndOfTransitDayDESFire(desfireConfig.getEndOfTransitDay());
            config.setPrioritiesAndConfigurationType(desfireConfig.getPrioritiesAndConfigurationType());
            config.setPrintedIDFileVersion(desfireConfig.getPrintedIdFileVersion());
            config.setCardPropertiesFileVersion(desfireConfig.getCardPropertiesFileVersion());
            config.setProductListFileVersion(desfireConfig.getProductListFileVersion());
            config.setProductFileVersion(desfireConfig.getProductFileVersion());
            
            config.setJournalFileVersion(desfireConfig.getJournalFileVersion());

            // The same equipment ID, agency ID and journal file version go into both configs.
            config.setEquipmentID(terminal.getEquipmentId());
            config.setTransferFileVersion(desfireConfig.getTransferFileVersion());

            // Only the DESFire config receives the transfer file version and the maximum stored
            // value amount.
            config.setMaxStoredValue(desfireConfig.getMaxStoredValueAmount());

            // The Ultralight C config takes only its end of transit day and printed ID file
            // version from the ULC settings. Priorities, card properties, product list, product
            // and journal file versions come from the DESFire settings.
            configULC.setAgencyID(terminal.getAgencyId());
            configULC.setEndOfTransitDayULC(ulcConfig.getEndOfTransitDay());
            configULC.setPrioritiesAndConfigurationType(desfireConfig.getPrioritiesAndConfigurationType());
            configULC.setPrintedIDFileVersion(ulcConfig.getPrintedIdFileVersion());
            configULC.setCardPropertiesFileVersion(desfireConfig.getCardPropertiesFileVersion());
            configULC.setProductListFileVersion(desfireConfig.getProductListFileVersion());
            configULC.setProductFileVersion(desfireConfig.getProductFileVersion());
            
            configULC.setJournalFileVersion(desfireConfig.getJournalFileVersion());

            configULC.setEquipmentID(terminal.getEquipmentId());

            // Apart from key 12, the keys are passed to the encoders as read, with no null check.
            CardAuthentication cardAuthentication = terminal.getCardAuthentication();
            String key4 = cardAuthentication.getDesfireKey4();
            String key9 = cardAuthentication.getDesfireKey9();
            String key12 = cardAuthentication.getDesfireKey12();
            String keyULC = cardAuthentication.getUlcKey();

            //key 12 can be empty, fall back to key 9
            if (null == key12 ) {
                // Only null triggers this; a non-null key 12 is used as given. With key 12 null,
                // the DESFire encoder gets key 9 twice, once as key 9 and once as key 12.
                key12 = key9;
            }

            // Both encoders are opened on the same reader name.
            encoder = new CardEncoder(this._setEncoderEncoderName, config, key4, key9, key12);
            // If this constructor throws, encoder already holds the new DESFire encoder while
            // encoderUltralightC keeps its previous value, and neither is set on the Terminal
            // because the catch skips those lines.
            encoderUltralightC = new CardEncoderUltralightC(this._setEncoderEncoderName, configULC, keyULC);

            // The encoders are also set on the Terminal singleton, so code that reaches them
            // through Terminal sees the same instances as this class.
            terminal.setCardEncoder(encoder);
            terminal.setCardEncoderUltralightC(encoderUltralightC);
            // Success is set only after both constructors and both Terminal setters have returned.
            this._setEncoderResult.setSuccess(true);
            log.info("Completing encoder setup.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception setting encoder", e);
            this._setEncoderResult.setSuccess(false);
            if (e.getCause() != null) {
                this._setEncoderResult.setMessage(e.getCause().getMessage());
            } else {
                this._setEncoderResult.setMessage(e.getMessage());
            }
        }
        return this._setEncoderResult;
    }

    private ResultObject _getEncoderListResult;
    public ResultObject getEncoderList() {
        log.info("Getting list of encoders.");
        this._getEncoderListResult = new ResultObject();
        try {
            // A new facade is built per call, and the encoder list JSON it returns goes into the
            // value unchanged.
            CardTerminalFacade terminalFacade = new CardTerminalFacade();
            String encoderList = terminalFacade.getEncoderListJSON();
            this._getEncoderListResult.setSuccess(true);
            this._getEncoderListResult.setValue(encoderList);
            log.info("Done getting encoder list.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception getting encoder list", e);
            this._getEncoderListResult.setSuccess(false);
            if (e.getCause() != null) {
                this._getEncoderListResult.setMessage(e.getCause().getMessage());
            } else {
                this._getEncoderListResult.setMessage(e.getMessage());
            }
        }
        return this._getEncoderListResult;
    }

    private ResultObject _processAutoloadResult;
    public ResultObject processAutoload() {
        log.info("processAutoload called.");
        this._processAutoloadResult = new ResultObject();
        try {
            // No encoder check runs before processCard, unlike the card read and write methods
            // here; AutoloadProcessor is reached through its own singleton.
            AutoloadProcessor autoloadProcessor = AutoloadProcessor.getInstance();
            autoloadProcessor.processCard();
            // The value is the fixed text Processed.., not data read from the card.
            this._processAutoloadResult.setValue("Processed..");
            this._processAutoloadResult.setSuccess(true);
            log.info("Done calling autoload process.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception processing autoload", e);
            this._processAutoloadResult.setSuccess(false);
            if (e.getCause() != null) {
                this._processAutoloadResult.setMessage(e.getCause().getMessage());
            } else {
                this._processAutoloadResult.setMessage(e.getMessage());
            }
        }
        return this._processAutoloadResult;
    }

    private ResultObject _readCardResultUltralightC;
    /**
     * A failed read, including one made with no Ultralight C encoder set, sets the value "Couldn't
     * read a card." and success false, with an empty message. On success the value is the card
     * bean's toString.
     */
    public ResultObject readCardUltralightC() {
        log.info("readCardResultUltralightC called");
        this._readCardResultUltralightC = new ResultObject();

        TransitCardUltralightC cardBeanUltralightC = null;

        try {

            try {

                log.info("Reading ULC");
                cardBeanUltralightC = encoderUltralightC.quickReadCardUltralightC();
                this._readCardResultUltralightC.setValue(cardBeanUltralightC.toString());
                this._readCardResultUltralightC.setSuccess(true);

            } catch (Exception ex) {
                log.info("Couldn't read UltralightC " + ex);
                log.info("Card types exhausted, aborting read.");
                this._readCardResultUltralightC.setValue("Couldn't read a card.");
                this._readCardResultUltralightC.setSuccess(false);
            }

        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading Ultralight C card", e);
            this._readCardResultUltralightC.setSuccess(false);
            if (e.getCause() != null) {
                this._readCardResultUltralightC.setMessage(e.getCause().getMessage());
            } else {
                this._readCardResultUltralightC.setMessage(e.getMessage());
            }
        }
        return this._readCardResultUltralightC;
    }

    /**
     * Returns the remote account details, or "No Internet" both when the connectivity probe fails
     * and when the remote call throws, so the return value cannot tell those cases apart. Despite
     * the throws clause, every exception is caught here.
     */
    public String getAccountDetails(String type, String value) throws RemoteSystemException {

        log.info("Getting Account details");
        // A new remote system instance is made for this call rather than using the remoteSystem
        // field.
        AWSRemoteSystem awsRemoteSystem = new AWSRemoteSystem();

        String result = "";
        try {

            // The connectivity probe runs first and can block for up to 10 seconds connecting plus
            // 60 seconds reading before the remote call starts.
            if(!isInternetAvailable()){
                log.log(Level.WARNING,"Internet not available ");
                return "No Internet";
            }
            else{
                // type and value go to the remote call unchanged, and its text is returned as is;
                // the value and the result are both written to the log.
                result =  awsRemoteSystem.getAccountDetails(type, value);
                log.log(Level.INFO,"Account details for: " +value +" are " +result);
                return result;
            }
        }
        catch (Exception e){
            log.log(Level.WARNING,"Exception occured", e);
            return "No Internet";
        }
    }

    /**
     * Returns an empty string when the remote call throws; the exception is only logged.
     */
    public String createAccount(String fname, String lname, String emailId) throws RemoteSystemException {

        log.info("Calling create account API");
        // Unlike getAccountDetails, no connectivity probe runs first, so an offline device goes
        // straight to the remote call and gets an empty string back once it throws.
        AWSRemoteSystem awsRemoteSystem = new AWSRemoteSystem();

        String result = "";
        try {

            // The three names go to the remote call unchanged; the raw result text is both logged
            // and returned.
            result =  awsRemoteSystem.createAccountForUser(fname, lname, emailId);
            log.info("Create Account API result :"+result);

        }
        catch (Exception e){
            log.log(Level.WARNING,"Exception occured", e);
        }

        return result;
    }

    public boolean isInternetAvailable() {
        try {
            // The pos.internet.probeUrl system property overrides the probe address; without it a
            // fixed default is used. A malformed value throws MalformedURLException, an
            // IOException, so the method returns false.
            URL url = new URL(System.getProperty("pos.internet.probeUrl", "http://www.google.com"));
    
            HttpURLConnection urlConnect = (HttpURLConnection)url.openConnection();
            // Timeouts are in milliseconds: 10 * 1000 = 10000 for connecting and 60 * 1000 = 60000
            // for reading, so one probe can take about 70 seconds before it reports false.
            urlConnect.setConnectTimeout(10 * 1000);
            urlConnect.setReadTimeout(60 * 1000);
    
            // Opening the input stream sends the request. HttpURLConnection throws IOException on
            // a response status of 400 or above, so such a reply counts as no internet even though
            // the host answered, while a lower final status counts as available.
            urlConnect.getInputStream().close();
        } catch (UnknownHostException e) {
            // UnknownHostException is an IOException subtype, so this branch and the next give the
            // same false result; both print the stack trace to standard error rather than to the
            // logger.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private ResultObject _readCardResult;
    /**
     * Reads only through the account application and never falls back to the anonymous read. It
     * shares _readCardResult with readCard.
     */
    public ResultObject readAccounBasedCard() {
        log.info("readCard called");
        this._readCardResult = new ResultObject();
        
        TransitCard cardBeanDESFire = null;

        try {
        	
            try {
            	
                log.info("Reading DESFire");
                // The Terminal is re-fetched on each read, so the account flag reflects the
                // singleton's current state.
                this.terminal = Terminal.getInstance();
                log.info("APOS Account based falg: " + this.terminal.getIsAposAccountBased());
                // On a terminal that is not account based nothing is read here, so cardBeanDESFire
                // stays null.
                if (this.terminal.getIsAposAccountBased()) {
                	try {
                		cardBeanDESFire = encoder.quickAccountReadCard();
                    }catch (Exception e) {
                    	log.info("Unable to read account based card " + e.getMessage());
                	}
                }                
                // A null card bean, from a terminal that is not account based or from a failed
                // account read, makes toString throw NullPointerException, which the inner catch
                // turns into success false with a null value.
                this._readCardResult.setValue(cardBeanDESFire.toString());
                this._readCardResult.setSuccess(true);

            } catch (Exception e) {
                log.info("Couldn't read DESFIRE " + e);
                // The value is set to null rather than left as the empty default, and the message
                // stays empty, so the error text is only in the log.
                this._readCardResult.setValue(null);
                this._readCardResult.setSuccess(false);
            }
           
            log.info("Done reading DESFire");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading DESFire card", e);
            this._readCardResult.setSuccess(false);
            if (e.getCause() != null) {
                this._readCardResult.setMessage(e.getCause().getMessage());
            } else {
                this._readCardResult.setMessage(e.getMessage());
            }
        }
        
        return this._readCardResult;
    }
    
    /**
     * Reads the DESFire card. On account-based terminals it tries the account application first,
     * and falls back to the anonymous read when that read fails, returns nothing, or reports the
     * account disabled. On any read failure the value is null, success false and the message
     * empty.
     */
    public ResultObject readCard() {
        log.info("readCard called");
        this._readCardResult = new ResultObject();
        
        TransitCard cardBeanDESFire = null;

        try {

            try {
            	
                log.info("Reading DESFire");
                // Re-fetched on each call, so a change to the account flag on the singleton is
                // seen by the next read.
                this.terminal = Terminal.getInstance();
                log.info("APOS Account based falg: " + this.terminal.getIsAposAccountBased());
                if (this.terminal.getIsAposAccountBased()) {
                	try {
                		cardBeanDESFire = encoder.quickAccountReadCard();
                    }catch (Exception e) {
                    	log.info("Unable to read account based card " + e.getMessage());
                	}
                }                
                // Fall back to reading the card as an anonymous card
                if (null == cardBeanDESFire || (null !=cardBeanDESFire && !cardBeanDESFire.isAccountEnabled())) {
                	// The anonymous read runs on terminals that are not account based, after a
                	// failed or empty account read, and when the account read reports the account
                	// disabled. If it throws, the inner catch reports success false.
                	cardBeanDESFire = encoder.quickReadCard();
                }
                // The value is the toString of whichever read produced the bean last; for an
                // enabled account card that is the account read.
                this._readCardResult.setValue(cardBeanDESFire.toString());
                this._readCardResult.setSuccess(true);

            } catch (Exception e) {
                log.info("Couldn't read DESFIRE " + e);
                this._readCardResult.setValue(null);
                this._readCardResult.setSuccess(false);
            }
           
            log.info("Done reading DESFire");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading DESFire card", e);
            this._readCardResult.setSuccess(false);
            if (e.getCause() != null) {
                this._readCardResult.setMessage(e.getCause().getMessage());
            } else {
                this._readCardResult.setMessage(e.getMessage());
            }
        }
        
        return this._readCardResult;
    }

    private ResultObject _getCardPIDResult;
    /**
     * Needs both encoders set. On account-based terminals the account application's PID is tried
     * first; an exception or a null PID falls back to the card-based PID. The encode and product
     * methods use it to confirm the card is still on the reader.
     */
    public ResultObject getCardPID() {
        log.info("Getting card PID");
        this._getCardPIDResult = new ResultObject();
        // Both encoders must be set even though only the DESFire encoder is used below, so with
        // the Ultralight C encoder missing this returns Encoder not set.
        if (!this.isEncoderSet()){
            this._getCardPIDResult.setSuccess(false);
            this._getCardPIDResult.setMessage("Encoder not set");
            return this._getCardPIDResult;
        }
        try {
            String cardPID = null;
            this.terminal = Terminal.getInstance();
            log.info("APOS Account based: " + this.terminal.getIsAposAccountBased());
            if (this.terminal.getIsAposAccountBased()) {
            	try {
            		cardPID = encoder.getAccountCardPID();
                }catch (Exception e) {
                	// The account read's exception is logged at SEVERE without its message or
                	// stack trace, and the card-based read then runs.
                	log.log(Level.SEVERE, "Error in reading card PID using account based application ");
            	}
            }
            if (null == cardPID) {
            	// An exception from the card-based read goes to the outer catch and becomes the
            	// failure message. A null from it is returned as success with a null value.
            	cardPID = encoder.getCardPID();
            }
            this._getCardPIDResult.setSuccess(true);
            // The PID text is returned as read; the encode and product methods compare it with
            // their cardPID argument ignoring case, so a PID of ab12 matches a caller's AB12.
            this._getCardPIDResult.setValue(cardPID);
            log.info("Done getting card PID.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading card PID", e);
            this._getCardPIDResult.setSuccess(false);
            if (e.getCause() != null) {
                this._getCardPIDResult.setMessage(e.getCause().getMessage());
            } else {
                this._getCardPIDResult.setMessage(e.getMessage());
            }
        }
        return this._getCardPIDResult;
    }

    private ResultObject _getCardPIDResultUltralightC;
    public ResultObject getCardPIDUltralightC() {
        log.info("Getting PID for UltralightC.");
        this._getCardPIDResultUltralightC = new ResultObject();
        // Both encoders are required here too, though only the Ultralight C encoder is read. The
        // Ultralight C write methods use this call for their card presence check.
        if (!this.isEncoderSet()){
            this._getCardPIDResultUltralightC.setSuccess(false);
            this._getCardPIDResultUltralightC.setMessage("Encoder not set");
            return this._getCardPIDResultUltralightC;
        }
        try {
            String cardPID = null;
            // An exception from the read goes to the catch below and becomes the message; a null
            // PID is returned with success true.
            cardPID = encoderUltralightC.getCardPID();
            this._getCardPIDResultUltralightC.setSuccess(true);
            this._getCardPIDResultUltralightC.setValue(cardPID);
            log.info("Done getting PID for UltralightC.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading Ultralight C card PID", e);
            this._getCardPIDResultUltralightC.setSuccess(false);
            if (e.getCause() != null) {
                this._getCardPIDResultUltralightC.setMessage(e.getCause().getMessage());
            } else {
                this._getCardPIDResultUltralightC.setMessage(e.getMessage());
            }
        }
        return this._getCardPIDResultUltralightC;
    }

    private ResultObject _getCardUIDResult;
    /**
     * The order is the reverse of getCardPID: the card-based UID is read first, and the account
     * UID only when that read throws or returns 0, so 0 counts as no UID. The account fallback
     * runs whatever the terminal's account-based flag, and an exception from it goes to the outer
     * catch.
     */
    public ResultObject getCardUID() {
        log.info("Getting card UID.");
        this._getCardUIDResult = new ResultObject();
        if (!this.isEncoderSet()){
            this._getCardUIDResult.setSuccess(false);
            this._getCardUIDResult.setMessage("Encoder not set");
            return this._getCardUIDResult;
        }
        try {
            long cardUID = 0;
            try {
            	
            	// Any exception from the card-based UID read is logged at SEVERE and printed,
            	// leaving cardUID at 0 so the account read below runs.
            	cardUID = encoder.getCardUID();
            } catch (Exception e) {
            	log.severe("Exception in reading card based application and card UID " + e.getMessage());
            	e.printStackTrace();
            }
            if (0 == cardUID) {
            	// Runs when the card-based read failed or returned 0. An exception here reaches
            	// the outer catch, so when both reads fail the message is this second read's
            	// error.
            	cardUID = encoder.getAccountCardUID();
            }
            
            this._getCardUIDResult.setSuccess(true);
            // The long is returned as decimal text; if both reads return 0 without throwing, the
            // result is success with the value 0.
            this._getCardUIDResult.setValue(String.valueOf(cardUID));
            log.info("Done getting card UID.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading card UID", e);
            this._getCardUIDResult.setSuccess(false);
            if (e.getCause() != null) {
                this._getCardUIDResult.setMessage(e.getCause().getMessage());
            } else {
                this._getCardUIDResult.setMessage(e.getMessage());
            }
        }
        return this._getCardUIDResult;
    }

    private ResultObject _getCardUIDUltralightCResult;
    public ResultObject getCardUIDUltralightC() {
        log.info("Getting UID for UltralightC.");
        this._getCardUIDUltralightCResult = new ResultObject();
        if (!this.isEncoderSet()){
            this._getCardUIDUltralightCResult.setSuccess(false);
            this._getCardUIDUltralightCResult.setMessage("Encoder not set");
            return this._getCardUIDUltralightCResult;
        }
        try {
            // The UID is returned as a decimal string of the long value.
            long cardUID = encoderUltralightC.getCardUID();
            this._getCardUIDUltralightCResult.setSuccess(true);
            this._getCardUIDUltralightCResult.setValue(String.valueOf(cardUID));
            log.info("Done getting UID for UltralightC.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception reading Ultralight C card UID", e);
            this._getCardUIDUltralightCResult.setSuccess(false);
            if (e.getCause() != null) {
                this._getCardUIDUltralightCResult.setMessage(e.getCause().getMessage());
            } else {
                this._getCardUIDUltralightCResult.setMessage(e.getMessage());
            }
        }
        return this._getCardUIDUltralightCResult;
    }

    private ResultObject _encodeCardResult;
    private int _encodeCardUserProfile;
    private int _encodeCardLanguage;
    private int _encodeCardAccessibility;
    private String _encodeCardProductListJSON;    
    /**
     * These fields hold copies of the latest encodeCard and encodeCardUltralightC arguments and
     * keep them between calls; the three product JSON fields are set only by
     * encodeCardUltralightC.
     */
    private String _encodeCardPeriodPassProductJSON;
    private String _encodeCardStoredRideProductJSON;
    private String _encodeCardStoredValueProductJSON;

    /**
     * Writes a card profile and a list of DESFire products to the card on the reader, once the
     * card's PID matches cardPID. It picks the account or card-based encode from the Terminal's
     * flags. The PID the encoder returns is only logged; the result value is the requested product
     * list serialized as JSON.
     */
    public ResultObject encodeCard(String cardPID, int userProfile, int language,
                                   int accessibility, String productListJSON) {
        log.info("Encoding card.");
        this._encodeCardResult = new ResultObject();

        // Both encoders are required, which matches what the getCardPID presence check below needs
        // anyway.
        if (!this.isEncoderSet()){

            this._encodeCardResult.setSuccess(false);
            this._encodeCardResult.setMessage("Encoder not set");
            return this._encodeCardResult;
        }

        log.info("Detected encoder was set.");

        //Save off the user profile and language code and list of products to be added
        this._encodeCardUserProfile = userProfile;
        this._encodeCardLanguage = language;
        this._encodeCardAccessibility = accessibility;
        this._encodeCardProductListJSON = productListJSON;

        // The arguments above are copied into fields before the presence check, so they are
        // updated even when the call then fails with Card has been removed. The full product list
        // JSON is written to the log.
        log.info("The products to be added are: " + productListJSON);

        // Re-reads the PID from the card on the reader and compares it with the caller's cardPID,
        // ignoring case, so products are written only to the card the caller identified. A null
        // cardPID, a failed read or a different card all end in "Card has been removed". This call
        // also replaces the _getCardPIDResult field.
        ResultObject cardPIDResult = this.getCardPID();
        
        log.info("Encode card got return from getCardPID");
        
        if ((
                cardPID != null &&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card is still there.");

            try {

                //Process array of product beans here.
                List<ProductBase> products = null;
                // A null product list skips parsing and leaves products null. That null is passed
                // to the encoder and serializes as the text null in the result value.
                if (this._encodeCardProductListJSON != null) {
                    log.info("Detected list of products, mapping.");
                    ObjectMapper objMapper = new ObjectMapper();
                    // ProductBaseMixIn supplies the Jackson annotations applied while reading each
                    // ProductBase element; without it only ProductBase's own annotations apply.
                    objMapper.addMixInAnnotations(ProductBase.class, ProductBaseMixIn.class);
                    try {
                        products = objMapper.readValue(this._encodeCardProductListJSON,
                          TypeFactory
                            .defaultInstance()
                            .constructCollectionType(List.class,
                                                     ProductBase.class));
                        log.info("Mapped products.");
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing product list", e);
                        // A parse failure is wrapped in a CardEncoderException with the parse
                        // error as its cause. The outer catch reports the cause's message, so the
                        // caller sees Jackson's own text rather than "Product List invalid".
                        throw new CardEncoderException("Product List invalid", e);
                    }
                }

                // Re-fetched so the account and card-based flags read below reflect the
                // singleton's current state.
                this.terminal = Terminal.getInstance();

                // An exception from either encode call is rethrown to the outer catch, which
                // reports it in the result.
                try {
                	boolean isEncoded = false;
                	// On account-based terminals the card is first read through the account
                	// application. It is encoded as an account card only if that read succeeds and
                	// reports the account enabled; read failures are logged and fall through to
                	// the card-based branch.
                	if (this.terminal.getIsAposAccountBased()) {
                		log.info("Trying to encode as account based card");
                		TransitCard tempCardBeanDESFire = null;
                		try {
                			// This read only decides the branch; its card bean is discarded after
                			// the enabled check.
                			tempCardBeanDESFire = encoder.quickAccountReadCard();
                        }catch (Exception e) {
                        	log.info("Unable to read account based card " + e.getMessage());
                    	}
                    	if (null != tempCardBeanDESFire && tempCardBeanDESFire.isAccountEnabled()) {
                    		log.info("The products to be added are: " + this._encodeCardProductListJSON);
                    		// The cardPID argument is overwritten with the PID the encoder
                    		// returns, which is only logged afterwards.
                    		cardPID = encoder.encodeAccountCard(this._encodeCardUserProfile, this._encodeCardLanguage, this._encodeCardAccessibility, products);
                    		isEncoded = true;
                    	}
                	}
                	// Card-based encoding runs only when the account path did not encode, and only
                	// on terminals flagged card based. When neither path encodes, that is reported
                	// as a failure.
                	if (this.terminal.getIsAposCardBased() && !isEncoded) {
                		// On a terminal flagged both account and card based, an enabled account
                		// card takes the account branch and this one is skipped, while a disabled
                		// or unreadable one falls through to here. A terminal flagged neither way
                		// always ends in Card not encoded.
                		cardPID = encoder.encodeCard(this._encodeCardUserProfile, this._encodeCardLanguage, this._encodeCardAccessibility, products);
                		isEncoded = true;
                	}
                	if (!isEncoded) {
                		throw new CardEncoderException("Card not encoded");
                	}
	                log.info("If encodeCard was successful this should return cardPid: " + cardPID);
                    // Success is set before the value is built, so a serialization error below
                    // still leaves success true, with an empty value.
                    this._encodeCardResult.setSuccess(true);
					} catch (Exception e){
                    	log.severe("Problem in adding products to card");
                    	throw e;
                    }
                // The value echoes the requested product list, not data read back from the card.
                // This mapper has no mix-in, so each ProductBase is written with its own
                // annotations only.
                String value = "";
                try {
                    ObjectMapper objMapper = new ObjectMapper();
                    value = objMapper.writeValueAsString(products);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSON", e);
                }
                // The value mirrors the parsed request, so a request list of two products comes
                // back as a two-element JSON array whatever the card now holds.
                this._encodeCardResult.setValue(value);

                log.info("Done encoding card.");
            } catch (Exception e) {
                // Reached by a parse failure, a failed encode or Card not encoded. The message
                // comes from the cause when there is one, so Card not encoded, which is built
                // without a cause, is reported as written.
                log.log(Level.WARNING, "Exception encoding card", e);
                this._encodeCardResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._encodeCardResult.setMessage(e.getCause().getMessage());
                } else {
                    this._encodeCardResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._encodeCardResult.setSuccess(false);
            // Covers a null cardPID, a failed PID read and a PID that differs from cardPID in more
            // than letter case.
            this._encodeCardResult.setMessage("Card has been removed");
        }
        return this._encodeCardResult;
    }

    private ResultObject _encodeCardUltralightCResult;
    /**
     * Writes at most one Ultralight C product. The JSON arguments are checked in the order period
     * pass, stored ride, stored value, and only the first non-null one is parsed and encoded; the
     * others are ignored. With all three null nothing is written and the result is success with
     * the value [].
     */
    public ResultObject encodeCardUltralightC(String cardPID, String periodPassProductJSON, String storedRideProductJSON, String storedValueProductJSON) {
        log.info("Encode UltralightC.");
        this._encodeCardUltralightCResult = new ResultObject();

        if (!this.isEncoderSet()){

            this._encodeCardUltralightCResult.setSuccess(false);
            this._encodeCardUltralightCResult.setMessage("Encoder not set");
            return this._encodeCardUltralightCResult;
        }

        // Stored in fields before the presence check, like encodeCard's arguments, so they change
        // even when the card check fails.
        this._encodeCardPeriodPassProductJSON = periodPassProductJSON;
        this._encodeCardStoredRideProductJSON = storedRideProductJSON;
        this._encodeCardStoredValueProductJSON = storedValueProductJSON;

        // Same presence check as encodeCard, but through the Ultralight C PID. A mismatch reports
        // the printed-ID message instead of "Card has been removed".
        ResultObject cardPIDResult = this.getCardPIDUltralightC();
        
        log.info("Got card and PID was " + cardPIDResult.getValue());
        
        if ((
                cardPID != null &&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card still on reader.");
            try {
                // One mapper with no mix-ins serves both the read of the chosen product and the
                // final serialization of the list.
                ObjectMapper objMapper = new ObjectMapper();
                String value = "";
                // Collects the product that was encoded without an exception, for the result
                // value; with one branch taken it never holds more than one.
                List<com.zentalio.smartcard.ultralightc.bean.ProductBase> products = new ArrayList<com.zentalio.smartcard.ultralightc.bean.ProductBase>();

                /* Period Pass */
                if (this._encodeCardPeriodPassProductJSON != null) {
                    log.info("Deserializing period pass product JSON.");
                    try {
                        // The JSON is read straight into the concrete bean class for this product
                        // type.
                        PeriodPassProduct periodPassProduct = objMapper.readValue(this._encodeCardPeriodPassProductJSON, PeriodPassProduct.class);
                        log.info("Got Period Pass Product!");
                        try {
                            // The product is written before it is added to the list, so the list,
                            // and the result value, holds only a product the encoder call
                            // accepted; the PID the call returns is only logged.
                            String cardResult = encoderUltralightC.encodeCard(periodPassProduct);
                            log.info("If encodeCard was successful this should show cardPid: " + cardResult);
                            products.add(periodPassProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing period pass", e);
                        // Encoder errors are rethrown into this catch as well and wrapped as
                        // "Period Pass invalid". Because the result message prefers the cause, the
                        // caller sees the encoder's or the parser's own message either way, and
                        // the wrapper text only reaches the log.
                        throw new CardEncoderException("Period Pass invalid", e);
                    }
                }
                /* Stored Ride */
                else if (this._encodeCardStoredRideProductJSON != null) {
                    log.info("Deserializing stored ride product JSON.");
                    try {
                        StoredRideProduct storedRideProduct = objMapper.readValue(this._encodeCardStoredRideProductJSON, StoredRideProduct.class);
                        log.info("Got Stored Ride Product!");
                        try {
                            String cardResult = encoderUltralightC.encodeCard(storedRideProduct);
                            log.info("If encodeCard was successful this should show cardPid: " + cardResult);
                            products.add(storedRideProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing stored ride", e);
                        throw new CardEncoderException("Stored Ride invalid", e);
                    }
                }
                /* Stored Value */
                else if (this._encodeCardStoredValueProductJSON != null) {
                    log.info("Deserializing stored value product JSON.");
                    try {
                        StoredValueProduct storedValueProduct = objMapper.readValue(this._encodeCardStoredValueProductJSON, StoredValueProduct.class);
                        log.info("Got Stored Value Product!");
                        try {
                            String cardResult = encoderUltralightC.encodeCard(storedValueProduct);
                            log.info("If encodeCard was successful this should show cardPid: " + cardResult);
                            products.add(storedValueProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing stored value", e);
                        throw new CardEncoderException("Stored Value invalid", e);
                    }
                }

                try {
                    // The value is the chosen product as a one-element JSON array, or [] when none
                    // was given. A mapping error leaves it empty while success is still set true
                    // below.
                    value = objMapper.writeValueAsString(products);
                    log.info("Got value from object mapper.");
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSON", e);
                }

                log.info("Done encoding UltralightC.");
                this._encodeCardUltralightCResult.setSuccess(true);
                this._encodeCardUltralightCResult.setValue(value);
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception encoding Ultralight C card", e);
                this._encodeCardUltralightCResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._encodeCardUltralightCResult.setMessage(e.getCause().getMessage());
                } else {
                    this._encodeCardUltralightCResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._encodeCardUltralightCResult.setSuccess(false);
            // The same text is returned when the Ultralight C PID read fails, when cardPID is null
            // and when the PIDs differ.
            this._encodeCardUltralightCResult.setMessage("Cannot read card Printed ID. Retry card on reader, or card may be damaged.");
        }
        return this._encodeCardUltralightCResult;
    }

    private ResultObject _addValueUltralightCResult;
    private String _addValueUltralightCPeriodPassProductJSON;
    private String _addValueUltralightCStoredRideProductJSON;
    private String _addValueUltralightCStoredValueProductJSON;

    /**
     * Same presence check and single-product choice as encodeCardUltralightC, but each branch
     * calls addValue, and the outcome follows the boolean it returns rather than just the absence
     * of an exception.
     */
    public ResultObject addValueUltralightC(String cardPID, String periodPassProductJSON, String storedRideProductJSON, String storedValueProductJSON) {
        log.info("Adding value to UltralightC");
        this._addValueUltralightCResult = new ResultObject();

        if (!this.isEncoderSet()){

            this._addValueUltralightCResult.setSuccess(false);
            this._addValueUltralightCResult.setMessage("Encoder not set");
            return this._addValueUltralightCResult;
        }

        this._addValueUltralightCPeriodPassProductJSON = periodPassProductJSON;
        this._addValueUltralightCStoredRideProductJSON = storedRideProductJSON;
        this._addValueUltralightCStoredValueProductJSON = storedValueProductJSON;

        // A failed read, a null cardPID or a mismatch gives the printed-ID message below.
        ResultObject cardPIDResult = this.getCardPIDUltralightC();
        if ((
                cardPID != null &&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Validated card is still there.");
            try {
                ObjectMapper objMapper = new ObjectMapper();
                String value = "";
                // Holds at most one product, the one whose addValue call returned without
                // throwing.
                List<com.zentalio.smartcard.ultralightc.bean.ProductBase> products = new ArrayList<com.zentalio.smartcard.ultralightc.bean.ProductBase>();

                // Stays false when all three JSON strings are null, so that case reports "Failed
                // to add value" rather than success.
                boolean success = false;
                /* Period Pass */
                if (this._addValueUltralightCPeriodPassProductJSON != null) {
                    log.info("Deserializing period pass product JSON.");
                    try {
                        PeriodPassProduct periodPassProduct = objMapper.readValue(this._addValueUltralightCPeriodPassProductJSON, PeriodPassProduct.class);
                        log.info("Got Period Pass Product.");
                        try {
                            // The product joins the list whether addValue returns true or false;
                            // only an exception skips the add.
                            success = encoderUltralightC.addValue(periodPassProduct);
                            products.add(periodPassProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing period pass", e);
                        throw new CardEncoderException("Period Pass invalid", e);
                    }
                }
                /* Stored Ride */
                else if (this._addValueUltralightCStoredRideProductJSON != null) {
                    log.info("Deserializing stored ride product JSON.");
                    try {
                        StoredRideProduct storedRideProduct = objMapper.readValue(this._addValueUltralightCStoredRideProductJSON, StoredRideProduct.class);
                        log.info("Got Stored Ride Product.");
                        try {
                            success = encoderUltralightC.addValue(storedRideProduct);
                            products.add(storedRideProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing stored ride", e);
                        throw new CardEncoderException("Stored Ride invalid", e);
                    }
                }
                /* Stored Value */
                else if (this._addValueUltralightCStoredValueProductJSON != null) {
                    log.info("Deserializing stored value product JSON.");
                    try {
                        StoredValueProduct storedValueProduct = objMapper.readValue(this._addValueUltralightCStoredValueProductJSON, StoredValueProduct.class);
                        log.info("Got Stored Value Product.");
                        try {
                            success = encoderUltralightC.addValue(storedValueProduct);
                            products.add(storedValueProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing stored value", e);
                        throw new CardEncoderException("Stored Value invalid", e);
                    }
                }
                try {
                    log.info("Got products, attempt to map to string.");
                    // Serialized before the success check; a true return from addValue gives a
                    // one-element array as the value.
                    value = objMapper.writeValueAsString(products);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSOn", e);
                }

                // The outcome follows addValue's return. On false the value is left unset even
                // though the products were serialized.
                if(success) {
                    this._addValueUltralightCResult.setSuccess(true);
                    this._addValueUltralightCResult.setValue(value);
                } else {
                    this._addValueUltralightCResult.setSuccess(false);
                    this._addValueUltralightCResult.setMessage("Failed to add value");
                }
                log.info("Done adding value to UltralightC.");
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception adding value to Ultralight C", e);
                this._addValueUltralightCResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._addValueUltralightCResult.setMessage(e.getCause().getMessage());
                } else {
                    this._addValueUltralightCResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._addValueUltralightCResult.setSuccess(false);
            this._addValueUltralightCResult.setMessage("Cannot read card Printed ID. Retry card on reader, or card may be damaged.");
        }
        return this._addValueUltralightCResult;
    }

    private ResultObject _removeProductsUltralightCResult;
    private String _removeProductsUltralightCPeriodPassProductJSON;
    private String _removeProductsUltralightCStoredRideProductJSON;
    private String _removeProductsUltralightCStoredValueProductJSON;

    /**
     * Removes one Ultralight C product, chosen in the same period pass, stored ride, stored value
     * order as the other Ultralight C methods. With all three JSON strings null nothing is removed
     * and the result is success with the value [].
     */
    public ResultObject removeProductsUltralightC(String cardPID, String periodPassProductJSON, String storedRideProductJSON, String storedValueProductJSON) {
        log.info("Removing products from UltralightC.");
        this._removeProductsUltralightCResult = new ResultObject();

        if (!this.isEncoderSet()){

            this._removeProductsUltralightCResult.setSuccess(false);
            this._removeProductsUltralightCResult.setMessage("Encoder not set");
            return this._removeProductsUltralightCResult;
        }

        this._removeProductsUltralightCPeriodPassProductJSON = periodPassProductJSON;
        this._removeProductsUltralightCStoredRideProductJSON = storedRideProductJSON;
        this._removeProductsUltralightCStoredValueProductJSON = storedValueProductJSON;

        ResultObject cardPIDResult = this.getCardPIDUltralightC();
        if ((
                cardPID != null &&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card still on reader.");
            try {
                ObjectMapper objMapper = new ObjectMapper();
                String value = "";
                // Holds the product removed without an exception, echoed back as the value.
                List<com.zentalio.smartcard.ultralightc.bean.ProductBase> products = new ArrayList<com.zentalio.smartcard.ultralightc.bean.ProductBase>();
                /* Period Pass */
                if (this._removeProductsUltralightCPeriodPassProductJSON != null) {
                    log.info("Deserializing period pass product JSON.");
                    try {
                        PeriodPassProduct periodPassProduct = objMapper.readValue(this._removeProductsUltralightCPeriodPassProductJSON, PeriodPassProduct.class);
                        log.info("Got Period Pass Product.");
                        try {
                            // removeProduct's return is not examined; success is reported whenever
                            // no exception is thrown.
                            encoderUltralightC.removeProduct(periodPassProduct);
                            products.add(periodPassProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing period pass", e);
                        throw new CardEncoderException("Period Pass invalid", e);
                    }
                }
                /* Stored Ride */
                else if (this._removeProductsUltralightCStoredRideProductJSON != null) {
                    log.info("Deserializing stored ride product JSON.");
                    try {
                        StoredRideProduct storedRideProduct = objMapper.readValue(this._removeProductsUltralightCStoredRideProductJSON, StoredRideProduct.class);
                        log.info("Got Stored Ride Product.");
                        try {
                            encoderUltralightC.removeProduct(storedRideProduct);
                            products.add(storedRideProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing stored ride", e);
                        throw new CardEncoderException("Stored Ride invalid", e);
                    }
                }
                /* Stored Value */
                else if (this._removeProductsUltralightCStoredValueProductJSON != null) {
                    log.info("Deserializing stored value product JSON.");
                    try {
                        StoredValueProduct storedValueProduct = objMapper.readValue(this._removeProductsUltralightCStoredValueProductJSON, StoredValueProduct.class);
                        log.info("Got Stored Value Product.");
                        try {
                            encoderUltralightC.removeProduct(storedValueProduct);
                            products.add(storedValueProduct);
                        } catch (Exception e) {
                            throw e;
                        }
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing stored value", e);
                        throw new CardEncoderException("Stored Value invalid", e);
                    }
                }

                try {
                    value = objMapper.writeValueAsString(products);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSOn", e);
                }

                log.info("Done removing product from UltralightC.");
                this._removeProductsUltralightCResult.setSuccess(true);
                // The value is the requested product as a one-element array, not a read-back of
                // what the card still holds.
                this._removeProductsUltralightCResult.setValue(value);
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception removing product", e);
                this._removeProductsUltralightCResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._removeProductsUltralightCResult.setMessage(e.getCause().getMessage());
                } else {
                    this._removeProductsUltralightCResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._removeProductsUltralightCResult.setSuccess(false);
            this._removeProductsUltralightCResult.setMessage("Cannot read card Printed ID. Retry card on reader, or card may be damaged.");
        }
        return this._removeProductsUltralightCResult;
    }

    private ResultObject _addProductsResult;
    private String _addProductsProductListJSON;

    /**
     * Adds DESFire products to the card on the reader after the presence check. Unlike encodeCard
     * there is no account or card-based branch: encoder.addProducts is called whenever the PID
     * matches and the list has parsed.
     */
    public ResultObject addProducts(String cardPID, String productListJSON) {
        log.info("Add products.");
        this._addProductsResult = new ResultObject();

        // This check accepts either encoder, but the getCardPID call below needs both. With only
        // one encoder set, the PID check fails and the call reports "Card has been removed".
        if (this.encoder == null && this.encoderUltralightC == null){

            this._addProductsResult.setSuccess(false);
            this._addProductsResult.setMessage("Encoder not set");
            return this._addProductsResult;
        }

        // Stored before the presence check, so the field changes even when the card check fails.
        this._addProductsProductListJSON = productListJSON;

        ResultObject cardPIDResult = this.getCardPID();
        if ((
                cardPID != null &&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card still on reader.");
            try {

                //Process array of product beans here.
                List<ProductBase> products = null;
                // A null list skips parsing; null then reaches encoder.addProducts, and if that
                // returns, the value is the text null.
                if (this._addProductsProductListJSON != null) {
                    ObjectMapper objMapper = new ObjectMapper();
                    objMapper.addMixInAnnotations(ProductBase.class, ProductBaseMixIn.class);
                    try {
                        products = objMapper.readValue(this._addProductsProductListJSON,
                          TypeFactory
                            .defaultInstance()
                            .constructCollectionType(List.class,
                                                     ProductBase.class));
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing product list", e);
                        // As in encodeCard, the result message is the parser's own text taken from
                        // the cause.
                        throw new CardEncoderException("Product List invalid", e);
                    }
                }
                // The PID returned by the encoder is only logged. The result value is the
                // requested product list as JSON.
                cardPID = encoder.addProducts(products);
                log.info("If addProducts was successful this should show cardPid: " + cardPID);

                String value = "";
                try {
                    ObjectMapper objMapper = new ObjectMapper();
                    value = objMapper.writeValueAsString(products);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSON", e);
                }
                this._addProductsResult.setSuccess(true);
                this._addProductsResult.setValue(value);

                log.info("Done adding products.");
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception adding products", e);
                this._addProductsResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._addProductsResult.setMessage(e.getCause().getMessage());
                } else {
                    this._addProductsResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._addProductsResult.setSuccess(false);
            this._addProductsResult.setMessage("Card has been removed");
        }
        return this._addProductsResult;
    }

    private ResultObject _removeProductsResult;
    private String _removeProductsProductListJSON;

    /**
     * Declares CardEncoderException, but every exception is caught here and reported in the
     * result.
     */
    public ResultObject removeProducts(String cardPID, String productListJSON) throws CardEncoderException  {
    	
    	log.info("Remove products................");
    	log.info("cardPID :" +cardPID);
    	log.info("productListJSON....... :" +productListJSON);

        this._removeProductsResult = new ResultObject();

        // Same either-encoder check as addProducts: with only one encoder set the check passes,
        // but the getCardPID call below fails and the result is Card has been removed.
        if (this.encoder == null  && this.encoderUltralightC == null){
            this._removeProductsResult.setSuccess(false);
            this._removeProductsResult.setMessage("Encoder not set");
            return this._removeProductsResult;
        }

        // The same field is written by deleteProductsFromCard.
        this._removeProductsProductListJSON = productListJSON;

        ResultObject cardPIDResult = this.getCardPID();
        if ((
                cardPID != null &&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card still on reader.");
            try {


                //Process array of product beans here.
                List<ProductBase> products = null;
                if (this._removeProductsProductListJSON != null) {
                    ObjectMapper objMapper = new ObjectMapper();
                    objMapper.addMixInAnnotations(ProductBase.class, ProductBaseMixIn.class);
                    try {
                        products = objMapper.readValue(this._removeProductsProductListJSON,
                          TypeFactory
                            .defaultInstance()
                            .constructCollectionType(List.class,
                                                     ProductBase.class));
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing product list", e);
                        throw new CardEncoderException("Product List invalid", e);
                    }
                }
                // Nothing returned by removeProducts is read; the value below reports the
                // requested list, not what remains on the card.
                encoder.removeProducts(products);

                String value = "";
                try {
                    ObjectMapper objMapper = new ObjectMapper();
                    value = objMapper.writeValueAsString(products);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSON", e);
                }
                this._removeProductsResult.setSuccess(true);
                this._removeProductsResult.setValue(value);

                log.info("Done removing products.");
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception removing product", e);
                this._removeProductsResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._removeProductsResult.setMessage(e.getCause().getMessage());
                } else {
                    this._removeProductsResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._removeProductsResult.setSuccess(false);
            this._removeProductsResult.setMessage("Card has been removed");
        }
        return this._removeProductsResult;
    }

    private ResultObject _chargeStoredValueResult;
    private int _chargeStoredValueAmount;
    /**
     * Passes amount to the DESFire encoder's chargeStoredValue after the card presence check and
     * returns the product the encoder gives back, serialized as JSON.
     */
    public ResultObject chargeStoredValue(String cardPID, int amount) {
        log.info("Charging stored value.");
        this._chargeStoredValueResult = new ResultObject();

        // Only the DESFire encoder is checked here, yet the getCardPID call below still requires
        // both encoders.
        if (this.encoder == null){

            this._chargeStoredValueResult.setSuccess(false);
            this._chargeStoredValueResult.setMessage("Encoder not set");
            return this._chargeStoredValueResult;
        }

        // Stored in a field and passed on unchanged, with no range or sign check here; zero and
        // negative amounts reach the encoder as given.
        this._chargeStoredValueAmount = amount;

        ResultObject cardPIDResult = this.getCardPID();
        if ((
                cardPID != null&&
                cardPIDResult.getSuccess()
                ) &&
                cardPID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card still on reader.");
            try {
                // The amount is passed to the encoder as given. The product it returns is
                // serialized as the result value.
                ProductBase storedValueProduct = encoder.chargeStoredValue(this._chargeStoredValueAmount);
                // Success is set before serialization, so a mapping error leaves success true with
                // an empty value.
                this._chargeStoredValueResult.setSuccess(true);

                String value = "";
                try {
                    ObjectMapper objMapper = new ObjectMapper();
                    value = objMapper.writeValueAsString(storedValueProduct);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSON", e);
                }
                this._chargeStoredValueResult.setValue(value);
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception charging stored value", e);
                this._chargeStoredValueResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._chargeStoredValueResult.setMessage(e.getCause().getMessage());
                } else {
                    this._chargeStoredValueResult.setMessage(e.getMessage());
                }
            }
            log.info("Done charging stored value.");
            // Both outcomes of the charge return from here; the log line above runs for either,
            // but not for the removed-card branch below.
            return this._chargeStoredValueResult;
        } else {
            this._chargeStoredValueResult.setSuccess(false);
            this._chargeStoredValueResult.setMessage("Card has been removed");
            return this._chargeStoredValueResult;
        }
    }

    private ResultObject _openCashDrawerResult;
    public ResultObject openCashDrawer() {
        log.info("openCashDrawer called!");
        this._openCashDrawerResult = new ResultObject();
        try {
            // A false return sets only the message; success stays at the default false and the
            // value stays empty.
            if (CashDrawerManager.openCashDrawer()) {
                this._openCashDrawerResult.setValue("Cash Drawer Opened");
                this._openCashDrawerResult.setSuccess(true);
            } else {
                this._openCashDrawerResult.setMessage("Error opening cash drawer");
            }
            log.info("Done opening cash drawer.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception opening cash drawer", e);
            this._openCashDrawerResult.setSuccess(false);
            if (e.getCause() != null) {
                this._openCashDrawerResult.setMessage(e.getCause().getMessage());
            } else {
                this._openCashDrawerResult.setMessage(e.getMessage());
            }
        }
        return this._openCashDrawerResult;
    }

    private ResultObject _printReceiptResult;
    private String _printReceiptReceipt;
    private long _printReceiptTimestamp;
    public ResultObject printReceipt(String receipt, long timestamp) {
        // The arguments are stored in fields and passed to the printer manager from there,
        // unchanged.
        this._printReceiptResult = new ResultObject();
        this._printReceiptReceipt = receipt;
        this._printReceiptTimestamp = timestamp;
        
        log.info("printing...!");
        try {
            // No encoder check here, unlike printCardSummary; a false return reports Error
            // printing receipt with success false.
            boolean result = ReceiptPrinterManager.printReceipt(this._printReceiptReceipt, this._printReceiptTimestamp);
            if (result) {
                this._printReceiptResult.setSuccess(true);
                this._printReceiptResult.setValue("Receipt printed");
            } else {
                this._printReceiptResult.setSuccess(false);
                this._printReceiptResult.setMessage("Error printing receipt");
            }           
            log.info("Done printing");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception printing receipt", e);
            this._printReceiptResult.setSuccess(false);
            if (e.getCause() != null) {
                this._printReceiptResult.setMessage(e.getCause().getMessage());
            } else {
                this._printReceiptResult.setMessage(e.getMessage());
            }
        }
        return this._printReceiptResult;
    }

    private ResultObject _printCardSummaryResult;
    private String _printCardSummarySummary;
    private String _printCardSummaryPID;
    private String _printCardSummaryClerk;
    private long _printCardSummaryTimestamp;
    public ResultObject printCardSummary(String cardSummary, String PID, String clerkName, long timestamp) {
        log.info("Printing card summary.");
        // All four arguments are stored before the encoder check, so they change even when
        // printing is refused.
        this._printCardSummaryResult = new ResultObject();
        this._printCardSummarySummary = cardSummary;
        this._printCardSummaryPID = PID;
        this._printCardSummaryClerk = clerkName;
        this._printCardSummaryTimestamp = timestamp;

        // Printing is turned away while no DESFire encoder is set, even though the printer call
        // does not use it. The arguments are already stored in the fields by this point.
        if (this.encoder == null){

            this._printCardSummaryResult.setSuccess(false);
            this._printCardSummaryResult.setMessage("Encoder not set");
            return this._printCardSummaryResult;
        }

        try {
            boolean result = ReceiptPrinterManager.printCardSummary(this._printCardSummarySummary, this._printCardSummaryPID, this._printCardSummaryClerk, this._printCardSummaryTimestamp);
            if (result) {
                this._printCardSummaryResult.setSuccess(true);
                this._printCardSummaryResult.setValue("Card summary printed");
            } else {
                this._printCardSummaryResult.setSuccess(false);
                this._printCardSummaryResult.setMessage("Error printing card summary");
            }
            log.info("Done printing card summary.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception printing card summary", e);
            this._printCardSummaryResult.setSuccess(false);
            if (e.getCause() != null) {
                this._printCardSummaryResult.setMessage(e.getCause().getMessage());
            } else {
                this._printCardSummaryResult.setMessage(e.getMessage());
            }
        }
        return this._printCardSummaryResult;
    }
    
    /**
     * Returns the refundable transactions as JSON, or an empty string when the query or the
     * serialization fails. Those errors are printed to standard error only.
     */
    public String getRefundableTransactions(int refundPeriod ,long cardID){
    	log.info("Getting refundable Transactions......... .");    	
    	PosTransactionLoader loader = new PosTransactionLoader();    	
    	Refund refundableTransactions = null;
    	String jsonStr = "";
		try {
			// refundPeriod and cardID are passed to the loader unchecked; only a SQLException is
			// caught around the query.
			refundableTransactions = loader.fetchRefundableTransactions(refundPeriod ,cardID);
			ObjectMapper mapper = new ObjectMapper();
	    	try {
				// Jackson's JsonProcessingException is an IOException, so a serialization failure
				// is caught here and leaves jsonStr empty.
				jsonStr = mapper.writeValueAsString(refundableTransactions);
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
    	return jsonStr;
    }

    private ResultObject _printPaymentReportResult;
    private String _printSummaryReportReport;
    public ResultObject printSummaryPaymentsReport(String paymentReport) {
        log.info("Printing Summary Payments Report.");
        this._printPaymentReportResult = new ResultObject();
        // Stored in _printSummaryReportReport, a field separate from the four that
        // printSummaryReport fills.
        this._printSummaryReportReport = paymentReport;

        try {
            boolean result = ReceiptPrinterManager.printSummaryPaymentsReport(this._printSummaryReportReport);
            if (result) {
                this._printPaymentReportResult.setSuccess(true);
                this._printPaymentReportResult.setValue("Recipt printed");
            } else {
                this._printPaymentReportResult.setSuccess(false);
                this._printPaymentReportResult.setMessage("Error printing receipt");
            }
            log.info("Done printing summary payments report.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception printing summary payments report", e);
            this._printPaymentReportResult.setSuccess(false);
            if (e.getCause() != null) {
                this._printPaymentReportResult.setMessage(e.getCause().getMessage());
            } else {
                this._printPaymentReportResult.setMessage(e.getMessage());
            }
        }
        return this._printPaymentReportResult;
    }

    private ResultObject _printReceiptHeaderResult;
    private boolean _printReceiptHeaderAllUsers;
    private long _printReceiptHeaderTimestamp;
    public ResultObject printReceiptHeader(boolean bAllUsers, long timestamp) {
        log.info("Printing Receipt Header.");
        this._printReceiptHeaderResult = new ResultObject();
        this._printReceiptHeaderAllUsers = bAllUsers;
        this._printReceiptHeaderTimestamp = timestamp;

        try {
            boolean result = ReceiptPrinterManager.printReceiptHeader(this._printReceiptHeaderAllUsers, this._printReceiptHeaderTimestamp);
            if (result) {
                this._printReceiptHeaderResult.setSuccess(true);
                // The value and failure message are the same texts printCardSummary uses.
                this._printReceiptHeaderResult.setValue("Card summary printed");
            } else {
                this._printReceiptHeaderResult.setSuccess(false);
                this._printReceiptHeaderResult.setMessage("Error printing card summary");
            }
            log.info("Printing receipt header.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception printing receipt header", e);
            this._printReceiptHeaderResult.setSuccess(false);
            if (e.getCause() != null) {
                this._printReceiptHeaderResult.setMessage(e.getCause().getMessage());
            } else {
                this._printReceiptHeaderResult.setMessage(e.getMessage());
            }
        }
        return this._printReceiptHeaderResult;
    }

    private ResultObject _printSummaryReportResult;
    private String _printSummaryReportDrawerReport;
    private String _printSummaryReportProductsReport;
    private String _printSummaryReportUserID;
    private boolean _printSummaryReportAllUsers;
    public ResultObject printSummaryReport(String drawerReport, String productsReport, String userID, boolean bAllUsers) {
        log.info("Printing Summary Report.");
        this._printSummaryReportResult = new ResultObject();
        this._printSummaryReportDrawerReport = drawerReport;
        this._printSummaryReportProductsReport = productsReport;
        this._printSummaryReportUserID = userID;
        this._printSummaryReportAllUsers = bAllUsers;

        try {
            // Passed in the order drawer report, products report, user ID, all-users flag, as
            // received.
            boolean result = ReceiptPrinterManager.printSummaryReport(
              this._printSummaryReportDrawerReport,
              this._printSummaryReportProductsReport,
              this._printSummaryReportUserID,
              this._printSummaryReportAllUsers
            );
            if (result) {
                this._printSummaryReportResult.setSuccess(true);
                // As in printReceiptHeader, the value and message reuse the card summary texts.
                this._printSummaryReportResult.setValue("Card summary printed");
            } else {
                this._printSummaryReportResult.setSuccess(false);
                this._printSummaryReportResult.setMessage("Error printing card summary");
            }
            log.info("Done printing summary report.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception printing summary report", e);
            this._printSummaryReportResult.setSuccess(false);
            if (e.getCause() != null) {
                this._printSummaryReportResult.setMessage(e.getCause().getMessage());
            } else {
                this._printSummaryReportResult.setMessage(e.getMessage());
            }
        }
        return this._printSummaryReportResult;
    }

    private ResultObject _writeLineDisplayResult;
    private String _writeLineDisplayLine1;
    private String _writeLineDisplayLine2;
    public ResultObject writeLineDisplay(String line1, String line2) {
        log.info("Writing Line Display.");
        this._writeLineDisplayResult = new ResultObject();
        this._writeLineDisplayLine1 = line1;
        this._writeLineDisplayLine2 = line2;

        try {
            // Both lines go to LineDisplayManager as given, null or long ones included. Success
            // mirrors its boolean return.
            boolean result = LineDisplayManager.writeMessage(this._writeLineDisplayLine1, this._writeLineDisplayLine2);
            if (result) {
                this._writeLineDisplayResult.setSuccess(true);
                this._writeLineDisplayResult.setValue("Line display updated");
            } else {
                this._writeLineDisplayResult.setSuccess(false);
                this._writeLineDisplayResult.setMessage("Error writing line display");
            }
            log.info("Done writing line display.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception writing line display", e);
            this._writeLineDisplayResult.setSuccess(false);
            if (e.getCause() != null) {
                this._writeLineDisplayResult.setMessage(e.getCause().getMessage());
            } else {
                this._writeLineDisplayResult.setMessage(e.getMessage());
            }
        }
        return this._writeLineDisplayResult;
    }

    /**
     * Created once with the field, not per call. A call with null JSON returns it exactly as the
     * previous call left it.
     */
    private ResultObject _saveTransactionResult = new ResultObject();
    private String _saveTransactionJSON;
    public ResultObject saveTransaction(String transactionJSON) {
        log.info("Saving transaction."+transactionJSON);
        // Stored even when null; a null value then skips all the work below.
        this._saveTransactionJSON = transactionJSON;
        if (this._saveTransactionJSON != null) {
            log.info("Deserializing transaction JSON.");
            ObjectMapper objMapper = new ObjectMapper();
            try {
            	// The home directory is read only for this log line and plays no part in the save.
            	String userHomePath = System.getProperty("user.home");
            	log.info("User Home Path: "+userHomePath);
                // The JSON is read into the front-end bean, converted to a PosTransaction and then
                // inserted; an exception at any step skips the rest and goes to the catch.
                PosTransactionFrontEnd frontEnd = objMapper.readValue(this._saveTransactionJSON, PosTransactionFrontEnd.class);
                PosTransactionConverter converter = new PosTransactionConverter();
                PosTransaction posTransaction = converter.createPosTransaction(frontEnd);
                PosTransactionLoader loader = new PosTransactionLoader();
                // The ID insert returns is logged and not returned to the caller.
                int transId = loader.insert(posTransaction);
                log.info("Generated POS transaction ID: " + transId);

                this._saveTransactionResult.setSuccess(true);
                // The message carries an ID from Terminal.generateTransactionId, not the row ID
                // returned by insert, which is only logged.
                this._saveTransactionResult.setMessage(Terminal.getInstance().generateTransactionId());
                log.info("Done saving transaction");
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception saving transaction", e);
                // Because the result object is reused across calls, this overwrites the previous
                // call's success and message; the value is never set in this method, so it stays
                // empty.
                this._saveTransactionResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._saveTransactionResult.setMessage(e.getCause().getMessage());
                } else {
                    this._saveTransactionResult.setMessage(e.getMessage());
                }
            }
        }
        return this._saveTransactionResult;
     }
     
     /**
      * Returns the summary report rows as JSON, or an empty string if the query or the
      * serialization fails.
      */
     public String getSalesreport(int shiftType, long shiftStartTimeStamp,long endTimeStamp){  
		 OfferingLoader loader = new OfferingLoader();
		 List<PosReport> posReports = null;
		 String jsonStr = "";
		try {
			// The three arguments go to the loader unchanged, and the list it returns is
			// serialized whole.
			posReports = loader.fetchSummaryReport(shiftType, shiftStartTimeStamp,endTimeStamp);
			ObjectMapper mapper = new ObjectMapper();
			try {
				 jsonStr = mapper.writeValueAsString(posReports);
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (SQLException e) {

			// Either failure leaves jsonStr as the empty string and is printed to standard error,
			// not to the logger.
			e.printStackTrace();
		}
		return jsonStr;
     }
     
     /**
      * String overload for callers that pass timestamps as text. A non-numeric value throws
      * NumberFormatException out of this method, since only SQL and IO exceptions are caught.
      */
     public String getSalesreport( int shiftType, String shiftStartTimeStamp,String endTimeStamp){

    	 log.info("values passed -------------:shift Type :"+ shiftType+"----shiftStartTimeStamp"+shiftStartTimeStamp +" ------endTimeStamp :"+endTimeStamp );
		 OfferingLoader loader = new OfferingLoader();
		 List<PosReport> posReports = null;
		 String jsonStr = "";
		try {
			log.info("just before calling fetch summary report");
			// Long.parseLong takes an optional sign followed by decimal digits: 12345 parses,
			// while 12345 with a leading space, or 1.2e4, throws.
			posReports = loader.fetchSummaryReport(shiftType, Long.parseLong(shiftStartTimeStamp),Long.parseLong(endTimeStamp));
			log.info("Size of the pos returned :"+posReports.size());
			ObjectMapper mapper = new ObjectMapper();
			try {
				 jsonStr = mapper.writeValueAsString(posReports);
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		log.info("get sales report -------------------> :   "+jsonStr);
		return jsonStr;
     }
     
     /**
      * Both shift windows and allUsers go to the loader unchecked. Returns an empty string on
      * failure.
      */
     public String getTotalPaymentReport(boolean allUsers, int shiftType, long shiftStartTimeStamp,long endTimeStamp,int shiftType1, long shiftStartTimeStamp1,long endTimeStamp1){
    	
    	log.info("Getting Payment report.............");
    	PaymentLoader loader = new PaymentLoader();    	
    	List<PosPaymentReport> paymentReport = null;
    	String jsonStr = "";
		try {
			// Both shift windows and the all-users flag go to loadByPaymentGroup in the order
			// received, and the returned list is serialized as one JSON array.
			paymentReport = loader.loadByPaymentGroup(allUsers, shiftType, shiftStartTimeStamp,endTimeStamp, shiftType1 , shiftStartTimeStamp1,endTimeStamp1);
			ObjectMapper mapper = new ObjectMapper();
	    	try {
				jsonStr = mapper.writeValueAsString(paymentReport);
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
    	return jsonStr;
    }
     
    /**
     * Created once with the field; a call with null JSON returns it as the previous call left it.
     */
    private ResultObject _saveOfferingResult = new ResultObject();
    private String _saveOfferingJSON;
    /**
     * Replaces the stored offerings with the "data" array of the given JSON. Unlike most calls
     * here, parse and database errors are not caught and reach the caller as exceptions.
     */
    public ResultObject saveOffering(String offeringJSON) throws Exception {
     	 log.info("Saving offering.");
         this._saveOfferingJSON = offeringJSON;
         if (this._saveOfferingJSON != null) {
             log.info("Deserializing offering JSON.---------------"+offeringJSON);
             // new JSONObject throws JSONException when the text is not a JSON object, and that
             // exception leaves this method uncaught.
             JSONObject jsonObj = new JSONObject(offeringJSON);            
             // The JSON must carry a "data" array; getJSONArray throws JSONException when the key
             // is missing or not an array.
             JSONArray jsonArray = jsonObj.getJSONArray("data");
             int offeringId = 0;
             int offeringCount= 0;
             OfferingLoader loader = new OfferingLoader();
             ObjectMapper objMapper = new ObjectMapper();
             // Unknown properties in each offering are ignored instead of failing the parse.
             objMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
             // A raw TypeReference is used, so the cast below is unchecked; the generic type in
             // the anonymous subclass still tells Jackson to build DeviceOfferingFrontEnd
             // elements.
             TypeReference ref = new TypeReference<Set<DeviceOfferingFrontEnd>>() {};
             // The offerings are read into a Set, so entries equal under DeviceOfferingFrontEnd's
             // equals collapse into one before the insert.
             Set<DeviceOfferingFrontEnd> products = (Set<DeviceOfferingFrontEnd>) objMapper.readValue(jsonArray.toString().getBytes(), ref);
             Iterator<DeviceOfferingFrontEnd> it = products.iterator();
             // The set is copied into a list for the loader, in the set's iteration order.
             List<DeviceOfferingFrontEnd> offeringsArray = new ArrayList<DeviceOfferingFrontEnd>();
             while (it.hasNext()) {
            	 offeringsArray.add(it.next());
             }
             // The stored offerings are deleted only once the new data has parsed, so bad JSON
             // leaves them in place. An insert that throws still leaves the table empty.
             offeringCount = loader.deleteOfferingData();
             // insert's return is kept in offeringId and only logged; an exception from it leaves
             // the method after the delete has already run.
             offeringId = loader.insert(offeringsArray);
             try{
             	String userHomePath = System.getProperty("user.home");
             	log.info("User Home Path: "+userHomePath);            	
                 log.info("Generated Offering: "+offeringId);

                 // The message replaces any earlier one on the shared result object.
                 this._saveOfferingResult.setSuccess(true);
                 this._saveOfferingResult.setMessage("Offering is Saved");
                 log.info("Done saving Offering");
             } catch (Exception e) {
                 log.log(Level.WARNING, "Exception saving offering", e);
                 this._saveOfferingResult.setSuccess(false);
                 if (e.getCause() != null) {
                     this._saveTransactionResult.setMessage(e.getCause().getMessage());
                 } else {
                     this._saveTransactionResult.setMessage(e.getMessage());
                 }
             }
         }
         return this._saveOfferingResult;
      }
    
    
    /**
     * Save an event.
     * @param code
     * @param details
     * @return
     */
    public ResultObject saveEvent(String code, String details) {
        log.info("Saving event.");
        ResultObject saveEventResult = new ResultObject();
        // No exception is caught here, so a failure in logEvent propagates to the caller; unlike
        // logEvent below, this builds a new result on each call.
        new EventServiceImpl().logEvent(code, details);
        saveEventResult.setSuccess(true);
        saveEventResult.setMessage("Event logged");
        log.info("Done saving event.");
        return saveEventResult;
    }

    ResultObject _authenticateResult;
    private String _authenticateUsername;
    private String _authenticatePassword;

    /**
     * Authenticate a user
     * @param username
     * @param password
     * @return the user's userpojo json on success.
     */
    public ResultObject authenticate(String username, String password) {
        log.info("Authenticating.");
        this._authenticateResult = new ResultObject();
        this._authenticateUsername = username;
        this._authenticatePassword = password;
        try {
            // Authentication and the current user are reached through static UserAuthentication
            // calls; this class keeps no login state beyond the stored arguments.
            boolean success = UserAuthentication.authenticate(this._authenticateUsername, this._authenticatePassword);
            if (success) {
                // log in the user
                String userJSON = UserAuthentication.getCurrentUserJSON();
                this._authenticateResult.setSuccess(true);
                // On success the value is the current user's JSON from UserAuthentication; on a
                // false return the message is Login failed.
                this._authenticateResult.setValue(userJSON);
            } else {
                this._authenticateResult.setSuccess(false);
                this._authenticateResult.setMessage("Login failed");
            }
            log.info("Done authenticating");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception authenticating", e);
            this._authenticateResult.setSuccess(false);
            if (e.getCause() != null) {
                this._authenticateResult.setMessage(e.getCause().getMessage());
            } else {
                this._authenticateResult.setMessage(e.getMessage());
            }
        }
        return this._authenticateResult;
    }

    /**
     * Get authentication status.
     * @return success=true is authenticated
     */
    public ResultObject getAuthenticated() {
        log.info("Getting authentication status.");
        ResultObject result = new ResultObject();
        // No try block here, so an exception from getAuthenticated propagates to the caller.
        boolean success = UserAuthentication.getAuthenticated();
        log.info("Authentication status was: " + success);
        if (success) {
            result.setSuccess(true);
            result.setValue("");
        } else {
            result.setSuccess(false);
            result.setMessage("Not authenticated!");
        }
        log.info("Done getting authentication status.");
        return result;
    }

    /**
     * Get the time out status.
     * @return success=true if timed out
     */
    public ResultObject getTimedOut() {
        log.info("Getting timed out status.");
        ResultObject result = new ResultObject();
        // getTimedOut is passed true, and as in getAuthenticated the call is not wrapped in a try.
        boolean success = UserAuthentication.getTimedOut(true);
        log.info("Timed out status was: " + success);
        // success carries the timed-out state itself: true when timed out. The message Timed out!
        // goes with success false, the not-timed-out case.
        if (success) {
            result.setSuccess(true);
            result.setValue("");
        } else {
            result.setSuccess(false);
            result.setMessage("Timed out!");
        }
        log.info("Done getting timed out status.");
        return result;
    }

    private ResultObject _logoutResult = new ResultObject();
    /**
     * Perform log out.
     * @return
     */
    public ResultObject logout() {
        log.info("Logging out.");
        // A new result on each call, replacing the one created with the field.
        this._logoutResult = new ResultObject();
        try {
            boolean success = UserAuthentication.logout();
            log.info("Logout result was: " + success);
            if (success) {
                this._logoutResult.setSuccess(true);
                this._logoutResult.setValue("");
            } else {
                this._logoutResult.setSuccess(false);
                this._logoutResult.setMessage("Failed to logout!");
            }
            log.info("Done logging out.");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception logging out", e);
            this._logoutResult.setSuccess(false);
            if (e.getCause() != null) {
                this._logoutResult.setMessage(e.getCause().getMessage());
            } else {
                this._logoutResult.setMessage(e.getMessage());
            }
        }
        return this._logoutResult;
    }

    /**
     * Created once. Each call resets success and value, but a message from an earlier failure
     * stays.
     */
    private ResultObject _logEventResult = new ResultObject();
    private String _logEventCode;
    private String _logEventData;
    /**
     * Log an event to database.
     * @param eventCode
     * @param eventData
     * @return
     */
    public ResultObject logEvent(String eventCode, String eventData) {
        log.info("Logging event.");
        this._logEventCode = eventCode;
        this._logEventData = eventData;
        try {
            // Unlike saveEvent, exceptions from the event service are caught and reported in the
            // result.
            EventServiceImpl eventService = new EventServiceImpl();
            eventService.logEvent(this._logEventCode, this._logEventData);
            this._logEventResult.setSuccess(true);
            this._logEventResult.setValue("");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception logging event", e);
            this._logEventResult.setSuccess(false);
            if (e.getCause() != null) {
                this._logEventResult.setMessage(e.getCause().getMessage());
            } else {
                this._logEventResult.setMessage(e.getMessage());
            }
        }
        return this._logEventResult;
    }

    /**
     * Get the current number of days since January 1st 1970.
     * @return
     */
    public int getCurrentEpochDays() {
        log.info("Getting current epoch days.");
        // Both points are LocalDateTime, so the count follows local wall-clock time and steps at
        // local midnight, not UTC midnight. Days.daysBetween counts whole days only: 36 hours
        // after the epoch gives 1.
        LocalDateTime epoch = new LocalDateTime(1970,1,1,0,0,0,0);
        LocalDateTime now = LocalDateTime.now();
        Days days = Days.daysBetween(epoch, now);
        int currentEpochDays = days.getDays(); 
        log.info("Done getting current epoch days, result was " + currentEpochDays);
        return currentEpochDays;
    }

    /**
     * Whether the sync scheduler reports the sync as complete.
     */
    private boolean _isSyncComplete = false;
    public boolean isSyncComplete() {
        log.info("Checking isSyncComplete.");
        // Refreshed from the scheduler on every call; the field holds only the last answer.
        this._isSyncComplete = this.syncScheduler.isSyncComplete();
        log.info("Does applet report sync complete? " + this._isSyncComplete);
        return this._isSyncComplete;
    }
    
    private ResultObject _ondemandDiag;
    public String getOnDemandDiag() {
    	log.info("Getting on demand diagnostics");
    	this._ondemandDiag = new ResultObject();
    	// The singleton's runDiagnostics is called with no try, so its exceptions reach the
    	// caller.
    	OnDemandDiagnosticService onDemandDiagnosticService = OnDemandDiagnosticService.getInstance();
    	// The diagnostics run on the calling thread, and their text is returned directly.
    	return onDemandDiagnosticService.runDiagnostics();
    }

    /**
     * Trigger a sync.
     */
    private ResultObject _triggerSyncResult;
    public ResultObject triggerSync() {
        log.info("Triggering sync");
        this._triggerSyncResult = new ResultObject();
        // Success only means the trigger call returned; it says nothing about the outcome of the
        // sync.
        this.syncScheduler.triggerSyncProcess();
        this._triggerSyncResult.setSuccess(true);
        log.info("Done triggering sync.");
        return this._triggerSyncResult;
    }

    /**
     * Trigger the schedulers to move to elevated state when elevated state has been selected
     */
    private ResultObject _triggerElevatedSyncResult;
    public ResultObject triggerElevatedSync() {
        log.info("Triggering elevated sync.");
        this._triggerElevatedSyncResult = new ResultObject();
        // runInitialization puts the scheduler back into standard mode whenever it runs again.
        this.syncScheduler.startElevatedSyncProcess();
        this._triggerElevatedSyncResult.setSuccess(true);
        log.info("Done triggering elevated sync.");
        return this._triggerElevatedSyncResult;
    }

    /**
     * Helper method to check if both encoders are set, logging the result.
     * @return
     */
    private boolean isEncoderSet() {
        // The encoders' toString text is logged; an unset encoder logs as null.
        log.info("DESFire encoder is: " + encoder);
        log.info("UltralightC encoder is: " + encoderUltralightC);
        // Both must be non-null. Methods that use only one encoder still get false when the other
        // is missing.
        if (encoder != null && encoderUltralightC != null) {
            log.info("Is encoder set? Yes.");
            return true;
        } else {
            log.info("Is encoder set? No.");
            return false;
        }
    }

    private ResultObject _updateCardDataResult;
    private String _updateCardDataField;
    private String _updateCardDataInput;
    /**
     * Updates one field on the DESFire card. For "changeuserprofile" the input is a user profile
     * parsed as a short. For any other field a non-null input is a date in MM/dd/yyyy, and a null
     * input sends the field with no date.
     */
    public ResultObject updateCardData(String field, String input) {
        this._updateCardDataResult = new ResultObject();
        this._updateCardDataField = field;
        this._updateCardDataInput = input;
        // Either encoder passes this check, but every update below calls the DESFire encoder; with
        // only the Ultralight C encoder set, the call on the null encoder throws and the catch
        // reports it.
        if (this.encoder == null && this.encoderUltralightC == null) {
            this._updateCardDataResult.setSuccess(false);
            this._updateCardDataResult.setMessage("Encoder not set");
            return this._updateCardDataResult;
        }

        // A null field is turned away before the encoder is touched. A null input is allowed and
        // sends the field alone, with profile 0.
        if (field == null){
            this._updateCardDataResult.setSuccess(false);
            this._updateCardDataResult.setMessage("Choose field to update");
            return this._updateCardDataResult;
        }

        // Holds the PID the update call returns; it becomes the value on success.
        String cardPID = "";
        Date inputDate = null;
        try {
			log.info("Updating card details field: " + this._updateCardDataField + " input is: " + this._updateCardDataInput);
			if (null != this._updateCardDataInput) {				
				// The field name is compared exactly, with case, so ChangeUserProfile takes the
				// date branch.
				if (this._updateCardDataField.equals("changeuserprofile")) {
					log.info("Change user profile");
					// Short.parseShort accepts -32768 to 32767. Any other text throws
					// NumberFormatException, which the outer catch reports with that exception's
					// message.
					cardPID = encoder.updateCardData(this._updateCardDataField, null, Short.parseShort(this._updateCardDataInput));	
					this._updateCardDataResult.setSuccess(true);
					this._updateCardDataResult.setValue(cardPID);
				} else {
					log.info("Fixing date and field was  " + this._updateCardDataField);
					try {
						// SimpleDateFormat is lenient by default, so out-of-range parts roll over
						// instead of failing; a month of 13 becomes January of the following year.
						// Only text that does not fit the pattern at all raises ParseException,
						// and trailing text after a valid date is ignored.
						inputDate = new SimpleDateFormat("MM/dd/yyyy").parse(this._updateCardDataInput);
						log.info("Date object generated as :" +inputDate.toString());
						// Fields other than changeuserprofile are sent with the parsed date and
						// profile 0.
						cardPID = encoder.updateCardData(this._updateCardDataField, inputDate, new Short("0"));
							this._updateCardDataResult.setSuccess(true);
							this._updateCardDataResult.setValue(cardPID);
					} catch (ParseException e1) {					
						log.info("Parse exception");
						this._updateCardDataResult.setSuccess(false);
						this._updateCardDataResult.setMessage("Invalid date format");
					}
				}				
			} else {
				log.info("Input null and field was " + this._updateCardDataField);
				cardPID = encoder.updateCardData(this._updateCardDataField, null, new Short("0"));
				this._updateCardDataResult.setSuccess(true);
				this._updateCardDataResult.setValue(cardPID);
				// Only the null-input branch sets this message; other successes leave it empty.
				this._updateCardDataResult.setMessage("Successful encode operation.");
				log.info("Completed");
			}

        } catch (Exception e) {
            log.log(Level.WARNING, "Exception updating card data", e);
            this._updateCardDataResult.setSuccess(false);
            if (e.getCause() != null) {
                this._updateCardDataResult.setMessage(e.getCause().getMessage());
            } else {
                this._updateCardDataResult.setMessage(e.getMessage());
            }
        }
        // This block runs even when the card-based update above failed. Its success or failure
        // then replaces that earlier result, so on account-based terminals the returned result
        // reflects only the account update.
        this.terminal = Terminal.getInstance();
        // On account-based terminals the account update runs after the card-based attempt,
        // repeating the same three branches against updateAccountCardData.
        if (this.terminal.getIsAposAccountBased()){
        	try {
        		if (null != this._updateCardDataInput) {				
        			if (this._updateCardDataField.equals("changeuserprofile")) {
        				log.info("Change user profile");
        				// Same parse as the card-based block: text outside -32768 to 32767, such
        				// as 40000, throws NumberFormatException into this block's catch.
        				cardPID = encoder.updateAccountCardData(this._updateCardDataField, null, Short.parseShort(this._updateCardDataInput));	
        				this._updateCardDataResult.setSuccess(true);
        				this._updateCardDataResult.setValue(cardPID);
        			} else {
        				log.info("Fixing date and field was  " + this._updateCardDataField);
        				try {
        					// The input is parsed again with a new SimpleDateFormat of the same
        					// pattern, so the account update receives a date equal to the
        					// card-based one.
        					inputDate = new SimpleDateFormat("MM/dd/yyyy").parse(this._updateCardDataInput);
        					log.info("Date object generated as :" +inputDate.toString());
        					cardPID = encoder.updateAccountCardData(this._updateCardDataField, inputDate, new Short("0"));
        						this._updateCardDataResult.setSuccess(true);
        						this._updateCardDataResult.setValue(cardPID);
        				} catch (ParseException e1) {					
        					log.info("Parse exception");
        					this._updateCardDataResult.setSuccess(false);
        					this._updateCardDataResult.setMessage("Invalid date format");
        				}
        			}				
        		} else {
        			log.info("Input null and field was " + this._updateCardDataField);
        			cardPID = encoder.updateAccountCardData(this._updateCardDataField, null, new Short("0"));
        			this._updateCardDataResult.setSuccess(true);
        			this._updateCardDataResult.setValue(cardPID);
        			this._updateCardDataResult.setMessage("Successful encode operation.");
        			log.info("Completed");
        		}
        	} catch (Exception e) {
        		log.log(Level.WARNING, "Exception updating card data", e);
        		this._updateCardDataResult.setSuccess(false);
        		if (e.getCause() != null) {
        			this._updateCardDataResult.setMessage(e.getCause().getMessage());
        		} else {
        			this._updateCardDataResult.setMessage(e.getMessage());
        		}
        	}
        }
        return this._updateCardDataResult;
    }

    public String generateSequenceNumber(){
        // Returns the toString of RecordUtil's sequence number.
        return RecordUtil.generateSequenceNumber().toString();
    }

    private ResultObject _doPinpadPaymentTransactionResult;
    private int _doPinpadPaymentTransactionAmount;
    public ResultObject doPinpadPaymentTransaction(int amount) {
        this._doPinpadPaymentTransactionResult = new ResultObject();
        // The amount is stored and passed on unchanged; no range or sign check is made here.
        this._doPinpadPaymentTransactionAmount = amount;

        try {
            log.info("Sending payment of " + this._doPinpadPaymentTransactionAmount + " to pindpad.");
            boolean result = false;
            // isEPX is set by runInitialization from epx.properties. Success mirrors the device
            // result, so a declined or failed payment gives success false with an empty message.
            if (this.isEPX) {
            	// The EPX call takes the raw amount argument with a fixed second argument of 100.
            	result = epxService.doCreditTransaction(amount, 100);
            } else {
            	// The pinpad call takes the stored copy, which equals amount.
            	result = this.pinpadService.doRobustCreditTransaction(this._doPinpadPaymentTransactionAmount);
            }
            log.info("Called PinpadService.processTransaction()");
            this._doPinpadPaymentTransactionResult.setSuccess(result);
            this._doPinpadPaymentTransactionResult.setValue("");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception doing pinpad transaction", e);
            this._doPinpadPaymentTransactionResult.setSuccess(false);
            if (e.getCause() != null) {
                this._doPinpadPaymentTransactionResult.setMessage(e.getCause().getMessage());
            } else {
                this._doPinpadPaymentTransactionResult.setMessage(e.getMessage());
            }
        }
        return this._doPinpadPaymentTransactionResult;

    }

    private ResultObject _cancelPinpadTransactionResult;
    public ResultObject cancelPinpadTransaction() {
        this._cancelPinpadTransactionResult = new ResultObject();

        try {
            log.info("Canceling pinpad transaction.");
            // Success means cancelOperation returned without throwing; no status from the pinpad
            // is read.
            this.pinpadService.cancelOperation();
            this._cancelPinpadTransactionResult.setSuccess(true);
            this._cancelPinpadTransactionResult.setValue("");
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception cancelling pinpad transaction", e);
            this._cancelPinpadTransactionResult.setSuccess(false);
            if (e.getCause() != null) {
                this._cancelPinpadTransactionResult.setMessage(e.getCause().getMessage());
            } else {
                this._cancelPinpadTransactionResult.setMessage(e.getMessage());
            }
        }
        return this._cancelPinpadTransactionResult;

    }


    private ResultObject _doPinpadVoidTransactionResult;
    public ResultObject doPinpadVoidTransaction(int amountInt) {
        this._doPinpadVoidTransactionResult = new ResultObject();

        try {
            log.info("Sending void to pindpad.");
            boolean result = false;
            if (this.isEPX) {
            	// On EPX the void uses the GUID that EPXAuthorization holds from its last
            	// authorization, so amountInt is not used on that path.
            	String responseGUID = EPXAuthorization.getTransAuthGUID();
            	log.info("Trans Auth Code: " + responseGUID);
            	result = EPXAuthorization.doVoidTransaction(responseGUID);
            } else {
            	// On the pinpad path amountInt is passed to the void call.
            	result = this.pinpadService.doCreditVoidTransaction(amountInt);
            }

            log.info("Called PinpadService.doCreditVoidTransaction()");

            // Success mirrors the void result on either path; a false result leaves the message
            // empty.
            this._doPinpadVoidTransactionResult.setSuccess(result);
            this._doPinpadVoidTransactionResult.setValue("");

        } catch (Exception e) {
            log.log(Level.WARNING, "Exception voiding pinpad transaction", e);
            this._doPinpadVoidTransactionResult.setSuccess(false);
            if (e.getCause() != null) {
                this._doPinpadVoidTransactionResult.setMessage(e.getCause().getMessage());
            } else {
                this._doPinpadVoidTransactionResult.setMessage(e.getMessage());
            }
        }
        return this._doPinpadVoidTransactionResult;
    }

    private ResultObject _getPinpadTransactionStatusResult;
    public ResultObject getPinpadTransactionStatus() {
        this._getPinpadTransactionStatusResult = new ResultObject();
        try {
            log.info("Getting pinpad transaction status.");
            int status = 0;
            if (this.isEPX) {
            	// Read from whichever service isEPX selects at the time of this call.
            	status = this.epxService.getTransactionStatus();
            } else {
            	status = this.pinpadService.getTransactionStatus();
            }
            log.info("Pinpad transaction status: " + status);
            this._getPinpadTransactionStatusResult.setSuccess(true);
            // The status code is passed on as a decimal string. Its meaning is defined by
            // whichever service produced it.
            this._getPinpadTransactionStatusResult.setValue(String.valueOf(status));
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception getting pinpad transaction status", e);
            this._getPinpadTransactionStatusResult.setSuccess(false);
            if (e.getCause() != null) {
                this._getPinpadTransactionStatusResult.setMessage(e.getCause().getMessage());
            } else {
                this._getPinpadTransactionStatusResult.setMessage(e.getMessage());
            }
        }
        return this._getPinpadTransactionStatusResult;
    }

    private ResultObject _getPinpadTransactionDataResult;
    public ResultObject getPinpadTransactionData() {
        this._getPinpadTransactionDataResult = new ResultObject();
        try {
            log.info("Getting pinpad transaction data.");

            // Each field starts null or 0 and is filled from the one service isEPX selects.
            int cardIssuer = 0;
            String last4 = null;
            String rc = null;
            String message = null;
            int id = 0;
            String authCode = null;
            String appLabel = null;
            String tvr = null;
            String aid = null;
            String tsi = null;            
            // appLabel, tvr, tsi and aid are filled only on the EPX path. On the pinpad path they
            // stay null and appear as the text null in the output.
            if (this.isEPX) {
            	cardIssuer = epxService.getTransactionCardIssuer();
            	last4 = epxService.getTransactionLast4();
            	id = epxService.getTransactionId();
            	rc = epxService.getTransactionResponseCode();
            	message = epxService.getTransactionHostMessage();
            	authCode = epxService.getTransactionAuthCode();
            	
            	appLabel = epxService.getAppLabel();
            	tvr = epxService.getEPXTVR();
            	tsi = epxService.getEPXTSI();
            	aid = epxService.getEPXAID();
            } else {
            	cardIssuer = this.pinpadService.getTransactionCardIssuer();
            	last4 = this.pinpadService.getTransactionLast4();
            	id = this.pinpadService.getTransactionId();
            	rc = this.pinpadService.getTransactionResponseCode();
            	message = this.pinpadService.getTransactionHostMessage();
            	authCode = this.pinpadService.getTransactionAuthCode();
            }
            
            log.info("**** cardIssuer: " + cardIssuer);
            log.info("**** authCode: " + authCode);
            log.info("**** last4: "+last4);
            log.info("**** id: "+id);
            log.info("**** rc: "+rc);
            log.info("**** message: "+message);

            //build json manually. this is not very flexible or reusable but it works
            String dataJSON = "{issuer:"+cardIssuer+", auth_code: '" + authCode + "', last4: '"+last4+"'," +
              "id: "+id+"," +
              "rc: '"+rc+"', " +
              "message: '"+message+"', " +
            		"appLabel: '" + appLabel + "', " +
            		"tvr: '" + tvr + "', " +
            		"aid: '" + aid + "', " +
            		"tsi: '" + tsi + "' " +
              "}";

            // The value is text built by hand with unquoted keys and single-quoted strings, so a
            // strict parser such as JSON.parse rejects it. Values are inserted as they are: with
            // issuer 3 and last4 1234 it begins {issuer:3, auth_code: and ends with the tsi entry.
            this._getPinpadTransactionDataResult.setSuccess(true);
            this._getPinpadTransactionDataResult.setValue(dataJSON);

        } catch (Exception e) {
            log.log(Level.WARNING, "Exception getting pinpad transaction result", e);
            this._getPinpadTransactionDataResult.setSuccess(false);
            if (e.getCause() != null) {
                this._getPinpadTransactionDataResult.setMessage(e.getCause().getMessage());
            } else {
                this._getPinpadTransactionDataResult.setMessage(e.getMessage());
            }
        }
        return this._getPinpadTransactionDataResult;
    }

    private ResultObject _isPinpadOpenResult;
    public ResultObject isPinpadOpen() {
        this._isPinpadOpenResult = new ResultObject();
        try {
            log.info("Getting pinpad isOpen.");
            boolean isOpen = this.pinpadService.isOpen();
            log.info("Pinpad isOpen: " + isOpen);
            this._isPinpadOpenResult.setSuccess(true);
            // Success is true whenever the check itself runs; the open state is in the value as
            // "true" or "false".
            this._isPinpadOpenResult.setValue(String.valueOf(isOpen));
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception checking pinpad open", e);
            this._isPinpadOpenResult.setSuccess(false);
            if (e.getCause() != null) {
                this._isPinpadOpenResult.setMessage(e.getCause().getMessage());
            } else {
                this._isPinpadOpenResult.setMessage(e.getMessage());
            }
        }
        return this._isPinpadOpenResult;
    }

    private ResultObject _pinpadDisplayMessageResult;
    private String _pinpadDisplayMessageMessage;
    public ResultObject pinpadDisplayMessage(String message) {
        this._pinpadDisplayMessageResult = new ResultObject();
        this._pinpadDisplayMessageMessage = message;
        try {
            log.info("Getting pinpad isOpen.");
            // The message goes to the pinpad unchanged; a false return gives success false with an
            // empty message.
            boolean result = this.pinpadService.displayMessage(this._pinpadDisplayMessageMessage);
            // Success mirrors what the pinpad reports for the display call.
            this._pinpadDisplayMessageResult.setSuccess(result);
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception displaying pinpad message", e);
            this._pinpadDisplayMessageResult.setSuccess(false);
            if (e.getCause() != null) {
                this._pinpadDisplayMessageResult.setMessage(e.getCause().getMessage());
            } else {
                this._pinpadDisplayMessageResult.setMessage(e.getMessage());
            }
        }
        return this._pinpadDisplayMessageResult;
    }

    private ResultObject _pinpadClearScreenResult;
    public ResultObject pinpadClearScreen() {
        this._pinpadClearScreenResult = new ResultObject();
        try {
            log.info("Getting pinpad isOpen.");
            // Success mirrors clearScreen's boolean; the startup clear in runInitialization makes
            // the same call without checking it.
            boolean result = this.pinpadService.clearScreen();
            this._pinpadClearScreenResult.setSuccess(result);
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception clearing pinpad", e);
            this._pinpadClearScreenResult.setSuccess(false);
            if (e.getCause() != null) {
                this._pinpadClearScreenResult.setMessage(e.getCause().getMessage());
            } else {
                this._pinpadClearScreenResult.setMessage(e.getMessage());
            }
        }
        return this._pinpadClearScreenResult;
    }

    public String getTerminalConfigJSON() {
        TerminalFrontEndConverter converter = new TerminalFrontEndConverter();
        // Builds the JSON from the Terminal singleton held in the terminal field, as populated by
        // runInitialization or validateRegisterDevice.
        return converter.makeJSON(this.terminal);
    }

    public String getFareTableJSON() {
        FrontEndJSONCache frontEndJSONCache = FrontEndJSONCache.getInstance();
        // Both catalog getters return text held by the FrontEndJSONCache singleton, with no
        // conversion here.
        return frontEndJSONCache.getFareTableJSON();

    }

    public String getProductCatalogJSON() {
        FrontEndJSONCache frontEndJSONCache = FrontEndJSONCache.getInstance();
        return frontEndJSONCache.getProductCatalogJSON();

    }

    /**
     * Get the current device information (my device)
     * @return
     */
    public String getDeviceInfoJSON() {
        DeviceInfoServiceImpl deviceInfoService = new DeviceInfoServiceImpl();
        // A new service is made per call, and its JSON is returned unchanged.
        return deviceInfoService.getJSON();
    }

    /**
     * Get all environments available on the classpath.
     * @return
     */
    public String getEnvironmentListJSON() {
        EnvironmentService environmentService = new EnvironmentServiceImpl();
        return environmentService.getJSON();
    }

    /**
     * Stays null until setHostServices is called; popWindow checks for that.
     */
    private HostServices hostServices;

  public HostServices getHostServices() {
    return this.hostServices;
  }

  public void setHostServices(HostServices hostServices) {
    this.hostServices = hostServices;
  }

  public void popWindow(String url) {
    // Without host services set, this call does nothing.
    if (this.hostServices != null) {
      // HostServices.showDocument asks the host platform to open the URL, for example in a browser
      // window.
      this.hostServices.showDocument(url);
    }
  }

  /**
   * Same steps as removeProducts and the same result and product-list fields, so the two calls
   * overwrite each other's stored state.
   */
  public ResultObject deleteProductsFromCard(String theCardID, String productsToDelete) {
        log.info("Remove products................");
        log.info("cardPID :" +theCardID);
        log.info("productListJSON....... :" +productsToDelete);

        this._removeProductsResult = new ResultObject();

        // Uses the same either-encoder check and getCardPID presence check as removeProducts, with
        // theCardID in place of cardPID.
        if (this.encoder == null  && this.encoderUltralightC == null){
            this._removeProductsResult.setSuccess(false);
            this._removeProductsResult.setMessage("Encoder not set");
            return this._removeProductsResult;
        }

        this._removeProductsProductListJSON = productsToDelete;

        ResultObject cardPIDResult = this.getCardPID();
        if ((
                theCardID != null &&
                cardPIDResult.getSuccess()
                ) &&
                theCardID.equalsIgnoreCase(cardPIDResult.getValue())) {
            log.info("Verified card still on reader.");
            try {


                //Process array of product beans here.
                List<ProductBase> products = null;
                if (this._removeProductsProductListJSON != null) {
                    ObjectMapper objMapper = new ObjectMapper();
                    objMapper.addMixInAnnotations(ProductBase.class, ProductBaseMixIn.class);
                    try {
                        products = objMapper.readValue(this._removeProductsProductListJSON,
                          TypeFactory
                            .defaultInstance()
                            .constructCollectionType(List.class,
                                                     ProductBase.class));
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Exception parsing product list", e);
                        throw new CardEncoderException("Product List invalid", e);
                    }
                }
                // As in removeProducts, nothing returned here is read; the value echoes the
                // requested list.
                encoder.removeProducts(products);

                String value = "";
                try {
                    ObjectMapper objMapper = new ObjectMapper();
                    value = objMapper.writeValueAsString(products);
                } catch(JsonProcessingException e) {
                    log.log(Level.WARNING, "Exception mapping JSON", e);
                }
                this._removeProductsResult.setSuccess(true);
                this._removeProductsResult.setValue(value);

                log.info("Done removing products.");
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception removing product", e);
                this._removeProductsResult.setSuccess(false);
                if (e.getCause() != null) {
                    this._removeProductsResult.setMessage(e.getCause().getMessage());
                } else {
                    this._removeProductsResult.setMessage(e.getMessage());
                }
            }
        } else {
            this._removeProductsResult.setSuccess(false);
            this._removeProductsResult.setMessage("Card has been removed");
        }
        return this._removeProductsResult;
    }
  
  private ResultObject _printRefundReceiptResult ;
  private String _printRefundReceipt;
  private long _printRefundReceiptTimestamp;
  
  public ResultObject printRefundReceipt(String refundReceipt,long timestamp) {
	  
	  	 log.info("refundReceipt........."+refundReceipt);
	      // Its own result and argument fields, separate from printReceipt's, though both call the
	      // same printer method.
	      this._printRefundReceiptResult = new ResultObject();
	      this._printRefundReceipt = refundReceipt;
	      this._printRefundReceiptTimestamp = timestamp;	      
	      log.info("printing refund Receipt...!");
	      
	        try {
	            // Refund receipts go through the same printReceipt call as sale receipts; only the
	            // result texts differ.
	            boolean result = ReceiptPrinterManager.printReceipt(this._printRefundReceipt, this._printRefundReceiptTimestamp);
	            if (result) {
	                this._printRefundReceiptResult.setSuccess(true);
	                this._printRefundReceiptResult.setValue("Refund Receipt printed");
	            } else {
	                this._printRefundReceiptResult.setSuccess(false);
	                this._printRefundReceiptResult.setMessage("Error in  printing refund receipt");
	            }           
	            log.info("Done printing refund receipt");
	        } catch (Exception e) {
	            log.log(Level.WARNING, "Exception printing refund receipt", e);
	            this._printRefundReceiptResult.setSuccess(false);
	            if (e.getCause() != null) {
	                this._printRefundReceiptResult.setMessage(e.getCause().getMessage());
	            } else {
	                this._printRefundReceiptResult.setMessage(e.getMessage());
	            }
	        }
	        return this._printRefundReceiptResult;
  } 
  
  public boolean logRefundTransaction(int transactionID, String cardPrintedID, String userID, long transactionTime){
	  
	  log.info("Tried to call DB log refund transaction with params: " + userID + " :" + String.valueOf(transactionID) + " :" + cardPrintedID + " :" + String.valueOf(transactionTime));
	  PosTransactionLoader loader = new PosTransactionLoader();
	  // The loader's boolean is returned directly and its exceptions are not caught here, unlike
	  // the ResultObject methods.
	  return loader.LogRefundTransaction(transactionID, cardPrintedID, userID, transactionTime);
  }

}
