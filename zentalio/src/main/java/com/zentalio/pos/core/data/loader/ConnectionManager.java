/*
 * Manages one SQLite file kept in a data folder under the working directory: it opens and closes
 * connections to it, backs it up, moves it aside, purges rows, and brings its schema up to date.
 * checkIfSetup is the main path. It makes sure the folder exists and builds every table through
 * createTables when the Equipment table is missing. It adds the SchemaVersion table to older
 * stores, then walks a chain of version steps that each change tables or the stored Equipment row
 * and record the next version number. Connections are opened per step and released through
 * closeConnection rather than kept as state, while the three paths are fixed once in the
 * constructor and shared by every method. After migrating, it initializes the Terminal singleton
 * and reports setup by whether that terminal's equipment id is non-zero.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.Equipment;
import com.zentalio.pos.core.data.model.SchemaVersion;
import com.zentalio.pos.core.device.Terminal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.DateTime;

/**
 * Responsible for managing connections to sqlite data store.
 *
 */
public class ConnectionManager {
    private static final Logger log = Logger.getLogger(ConnectionManager.class.getName());

    /**
     * Joined onto dbDir in the constructor to form dbPath, and used by warningDeleteDatabase as
     * the base of the moved-aside file name.
     */
    private static final String DB_FILENAME = "apos.db";
    /**
     * Target of backupDatabase. Unlike the timestamped copies made by warningDeleteDatabase, each
     * backup reuses this single name.
     */
    private static final String BACKUP_DB_FILENAME = "apos_backup.db";

    /**
     * Absolute folder holding both database files; checkIfSetup creates it when missing, before
     * any connection is opened.
     */
    private String dbDir;
    private String dbPath;
    private String backupDbPath;

    /**
     * Singleton read during the version steps for its schema name and environment, and initialized
     * at the end of checkIfSetup to decide the setup result.
     */
    private Terminal terminal = Terminal.getInstance();

    /**
     * Creates a ConnectionManager using the data directory under the working directory.
     */
    public ConnectionManager() {
        // The working directory is resolved once, when the object is built, so later changes to it
        // don't move the store. For example, a working directory of /opt/pos gives /opt/pos/data
        // and /opt/pos/data/apos.db.
        dbDir = Paths.get(".").toAbsolutePath().normalize().toString() + "/data";
        dbPath = dbDir + "/" + DB_FILENAME;
        backupDbPath = dbDir + "/" + BACKUP_DB_FILENAME;
    }

    /**
     * Opens the connection to the sqlite database.
     * @return a new connection.
     * @throws SQLException thrown for SQL errors.
     */
    public Connection openConnection() throws SQLException {
        Connection conn = null;
        try {
            // Loading the driver class registers it with DriverManager. A missing driver is
            // rethrown as SQLException, so callers only ever handle SQLException.
            Class.forName("org.sqlite.JDBC");
            // Each call returns a fresh connection that the caller owns and must pass to
            // closeConnection. The database file itself can be created by SQLite here, but only
            // inside an existing folder, which is why checkIfSetup creates dbDir first.
            conn = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
        } catch (ClassNotFoundException e) {
            log.log(Level.WARNING, e.getMessage(), e);
            throw new SQLException(e);
        }
        return conn;
    }

    /**
     * Closes the connection to the sqlite database.
     * @param connection the connection to close.
     */
    public void closeConnection(Connection connection) {
        // Accepts null so that finally blocks can call it even when openConnection threw before
        // assigning. Close errors are logged and swallowed, so they don't replace an exception
        // already on its way out.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, e.getMessage(), e);
        }
    }

    /**
     * Backup database to file.
     *
     * @throws SQLException thrown for SQL errors.
     */
    public void backupDatabase() throws SQLException {
        Connection conn = null;
        try {
            conn = openConnection();
            Statement stmt = conn.createStatement();
            // A statement waits at most 30 seconds before giving up with an SQLException.
            stmt.setQueryTimeout(30); // seconds
            // Uses the SQLite JDBC driver's BACKUP TO command to write a copy of the open database
            // to backupDbPath. The connection is closed in the finally block whether or not the
            // backup succeeds.
            stmt.executeUpdate("BACKUP TO " + backupDbPath);
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Moves the data store aside to a timestamped backup file.
     *
     * @throws java.sql.SQLException thrown for SQL errors.
     * @throws java.io.IOException thrown for IO errors, also when the store could not be moved.
     */
    public void warningDeleteDatabase() throws SQLException, IOException {
        log.warning("DELETING DATABASE!");
        // Only a request to the JVM. It runs before the rename so that unreachable objects still
        // holding the file can be collected first.
        System.gc();

        File dbFile = new File(dbPath);

        // The name gets the current epoch milliseconds appended, giving apos.db.<millis>.backup.
        // Calls made in different milliseconds therefore don't collide.
        File dbBackupFile = new File(dbPath + "." + new Date().getTime() + ".backup");

        // Up to 5 rename attempts. Before each one the code sleeps tries × 100 ms (0, 100, 200,
        // 300 and 400 ms), so the waits add up to at most one second.
        int tries = 0;
        boolean worked = false;
        while (tries < 5 && !worked) {
            try {
                Thread.sleep(tries * 100);
                // The file is renamed, not deleted: the data survives under the backup name, and
                // the next openConnection starts from an empty file.
                worked = dbFile.renameTo(dbBackupFile);
            } catch (InterruptedException e) {
                // When the sleep is interrupted, that attempt skips the rename but still counts
                // toward the five.
                log.log(Level.WARNING, "Interrupted Exception in Connection Manager", e);
            }
            tries++;
        }
        if (!worked) {
            // Thrown only after all five attempts failed, leaving the original file in place.
            throw new IOException("Unable to close file" + dbFile);
        }

        log.info("Terminal was successfully deleted.");
    }

    /**
     * Creates and migrates the data store as needed and checks whether the terminal has been set up.
     *
     * @return true if the terminal has an equipment id.
     * @throws SQLException thrown for SQL errors.
     */
    public boolean checkIfSetup() throws SQLException {
        boolean isSetup = false;

        // If db directory does not exist then create it
        File dbDirectory = new File(dbDir);
        // SQLite won't create missing parent folders, so the folder must exist before the first
        // openConnection below.
        if (!dbDirectory.exists()) {
            log.info("Creating DB directory: " + dbDir);
            boolean result = false;

            try {
                // Creates the directory named by this abstract pathname, including any necessary but nonexistent parent directories.
                result = dbDirectory.mkdirs();

            } catch (SecurityException e) {
                log.warning("Failed to create database directory due to security restrictions [" + e.getMessage() + "]");
            }
            // A false result from mkdirs and a SecurityException both end up here as false, and
            // both stop setup with an SQLException.
            if (!result) {
                log.info("DB directory NOT created");
                throw new SQLException("Error creating database directory");
            } else {
                log.info("DB directory created");
            }
        }

        // The Equipment table is taken as the sign that the full table set exists. If it is
        // missing, every table is rebuilt.
        boolean isDatabaseCreated = false;

        Statement stmt = null;
        Connection conn = null;
        try {
            conn = openConnection();
            // sqlite_master lists the schema's tables. This query returns a row only when a table
            // named Equipment exists.
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='Equipment'";
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // seconds
            ResultSet rs = stmt.executeQuery(sql);
            if (rs.next()) {
                isDatabaseCreated = "Equipment".equalsIgnoreCase(rs.getString(1));
            }
        } finally {
            try {
                // The statement is closed before its connection, and errors while closing are
                // ignored so they can't hide an error from the query.
                if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
                }
            } catch (SQLException e) {
                // NOP
            }
            closeConnection(conn);
        }

        if (!isDatabaseCreated) {
            // createTables drops and recreates every table and records version 1. A brand-new
            // store then goes through each version step below, starting from 1.
            createTables();
        }

        // Separates stores whose tables existed before the SchemaVersion table did. Those need the
        // one-time upgrade below before any version can be read.
        boolean isDatabaseUpdated = false;
        try {
            conn = openConnection();
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='SchemaVersion'";
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // seconds
            ResultSet rs = stmt.executeQuery(sql);
            if (rs.next()) {
                isDatabaseUpdated = "SchemaVersion".equalsIgnoreCase(rs.getString(1));
            }
        } finally {
            try {
                if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
                }
            } catch (SQLException e) {
                // NOP
            }
            closeConnection(conn);
        }

        SchemaVersionLoader schemaVersionLoader = new SchemaVersionLoader();
        // Older-store upgrade: creates the SchemaVersion table and adds SequenceNumber to four
        // tables, all on one connection.
        if (!isDatabaseUpdated) {
            try {
                conn = openConnection();
                schemaVersionLoader.createTable(conn);
                stmt = conn.createStatement();
                stmt.execute("ALTER TABLE Autoload ADD SequenceNumber INTEGER");
                stmt.execute("ALTER TABLE Diagnostic ADD SequenceNumber INTEGER");
                stmt.execute("ALTER TABLE Event ADD SequenceNumber INTEGER");
                stmt.execute("ALTER TABLE Login ADD SequenceNumber INTEGER");
                // A column added with ALTER TABLE is NULL in existing rows. This delete therefore
                // removes every Login row present before the upgrade.
                stmt.execute("DELETE FROM Login WHERE SequenceNumber IS NULL");
            } finally {
                try {
                    if (stmt != null && !stmt.isClosed()) {
                        stmt.close();
                    }
                } catch (SQLException e) {
                    // NOP
                }
                closeConnection(conn);
            }
            // Recording version 1 lets the chain below start at its first step, just as it does
            // for a newly created store.
            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(1);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Initial creation");
            schemaVersionLoader.insert(schemaVersion);
        }

        // Each block below tests this value, applies one change, inserts the next number and
        // reloads it, so the blocks run one after another in a single call. For example, a store
        // at version 3 runs the steps for 3 through 13 and ends at 14, while a store already at 14
        // skips them all. A new step must follow the last block, testing 14 and inserting 15.
        SchemaVersion currentSchema = schemaVersionLoader.loadCurrentVersion();
        if (currentSchema.getVersion() == 1) {
            // Update /v1/ to /v2/
            EquipmentLoader equipmentLoader = new EquipmentLoader();
            Equipment equipment = equipmentLoader.loadEquipment();
            // When the equipment id is 0, the row is left unchanged but the version still
            // advances. A terminal registered later therefore never gets this rewrite.
            if (equipment.getEquipmentId() != 0) {
                String schemaName = terminal.getSchemaName();
                String environment = terminal.getEnvironment();
                // The host is built from the terminal's schema name and environment, joined by a
                // hyphen.
                String authenticationUrl = "http://" + schemaName + "-" + environment + ".devices.example/services/device/v2/auth";
                equipment.setAuthenticationUrl(authenticationUrl);
                equipmentLoader.update(equipment);
            }
            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(2);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Data update");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 2) {
            // Update /v2/ to /v3/
            EquipmentLoader equipmentLoader = new EquipmentLoader();
            Equipment equipment = equipmentLoader.loadEquipment();
            if (equipment.getEquipmentId() != 0) {
                String schemaName = terminal.getSchemaName();
                String environment = terminal.getEnvironment();
                String authenticationUrl = "http://" + schemaName + "-" + environment + ".devices.example/services/device/v3/auth";
                equipment.setAuthenticationUrl(authenticationUrl);
                equipmentLoader.update(equipment);
            }
            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(3);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Update auth server to /v3/");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 3) {
            EquipmentLoader equipmentLoader = new EquipmentLoader();
            Equipment equipment = equipmentLoader.loadEquipment();
            if (equipment.getEquipmentId() != 0) {
                String schemaName = terminal.getSchemaName();
                String environment = terminal.getEnvironment();
                // This step rewrites the event URL instead of the authentication URL.
                String eventUrl = "http://" + schemaName + "-" + environment + ".devices.example/services/device/authenticated/v2/event";
                equipment.setEventUrl(eventUrl);
                equipmentLoader.update(equipment);
            }
            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(4);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Update event server to /v2/");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 4) {
            // Update /v3/ to /v4/
            EquipmentLoader equipmentLoader = new EquipmentLoader();
            Equipment equipment = equipmentLoader.loadEquipment();
            if (equipment.getEquipmentId() != 0) {
                String schemaName = terminal.getSchemaName();
                String environment = terminal.getEnvironment();
                String authenticationUrl = "http://" + schemaName + "-" + environment + ".devices.example/services/device/v4/auth";
                equipment.setAuthenticationUrl(authenticationUrl);
                equipmentLoader.update(equipment);
            }
            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(5);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Update auth server to /v4/");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 5) {
            // Point auth at a relative /v5/ path and clear the event url
            EquipmentLoader equipmentLoader = new EquipmentLoader();
            Equipment equipment = equipmentLoader.loadEquipment();
            if (equipment.getEquipmentId() != 0) {
                // Only a relative path is stored from here on, with no host. The event URL is set
                // to an empty string rather than null.
                String authenticationUrl = "/services/device/v5/auth";
                equipment.setAuthenticationUrl(authenticationUrl);
                equipment.setEventUrl("");
                equipmentLoader.update(equipment);
            }
            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(6);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Update auth server to /v5/, clear out event url (no longer used)");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 6) {
            // add fields to the WalletContent and WalletLineItem tables
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE WalletContent ADD Status TEXT");
            stmt.execute("ALTER TABLE WalletContent ADD StartDate INTEGER");
            stmt.execute("ALTER TABLE WalletContent ADD ExpirationDate INTEGER");
            stmt.execute("ALTER TABLE WalletContent ADD RechargesPending INTEGER");
            stmt.execute("ALTER TABLE WalletLineItem ADD ExpirationDate INTEGER");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(7);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added fields to WalletContent");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 7) {
            // add PendingCount field to the Autoload table
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE Autoload ADD PendingCount INTEGER");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(8);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added PendingCount to Autoload");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 8) {
            // add ReasonCode field to the Autoload table
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE Autoload ADD ReasonCode TEXT");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(9);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added ReasonCode to Autoload");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 9) {
            // add Stored Value fields to the Payment table
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE Payment ADD StoredValueElectronicId TEXT");
            stmt.execute("ALTER TABLE Payment ADD StoredValueSlot INTEGER");
            stmt.execute("ALTER TABLE Payment ADD StoredValueBalance REAL");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(10);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added Stored Value columns to Payment");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 10) {
            // add Balance column to the Autoload table
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE Autoload ADD Balance REAL");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(11);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added Balance to Autoload table");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 11) {
            // add FareCode column to the Payment table
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE Payment ADD FareCode TEXT");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(12);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added FareCode to Payment");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 12) {
            // createTables doesn't include this table, so both new and older stores get it only
            // through this step.
            conn = openConnection();
            DeviceInfoLoader deviceInfoLoader = new DeviceInfoLoader();
            deviceInfoLoader.createTable(conn);
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(13);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added device info table");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }
        if (currentSchema.getVersion() == 13) {
            // add Env column to the Equipment table
            conn = openConnection();
            stmt = conn.createStatement();
            stmt.execute("ALTER TABLE Equipment ADD Env TEXT");
            closeConnection(conn);

            SchemaVersion schemaVersion = new SchemaVersion();
            schemaVersion.setVersion(14);
            Long appliedTimestamp = DateTime.now().getMillis();
            schemaVersion.setAppliedTimestamp(appliedTimestamp);
            schemaVersion.setNotes("Added Env to Equipment");
            schemaVersionLoader.insert(schemaVersion);
            currentSchema = schemaVersionLoader.loadCurrentVersion();
        }

        // Runs only after every version step has finished. The result depends only on the
        // equipment id the terminal then reports: 0 gives false, and any other value gives true.
        terminal.initialize();
        if (terminal.getEquipmentId() == 0) {
            isSetup = false;
        } else {
            isSetup = true;
        }

        return isSetup;
    }

    /**
     * Creates the database tables used for store and forward.
     * @throws SQLException thrown for SQL errors.
     */
    public void createTables() throws SQLException {
        log.log(Level.INFO, "Creating tables");

        Connection conn = null;
        try {
            // One connection is shared by all of the loaders below and closed in the finally
            // block, even if a drop or create fails partway.
            conn = openConnection();

            PosTransactionLoader posTransactionLoader = new PosTransactionLoader();
            // Each table is dropped before it is created, so running this on an existing store
            // erases the data in every listed table.
            posTransactionLoader.dropTable(conn);
            posTransactionLoader.createTable(conn);

            WalletLineItemLoader walletLineItemLoader = new WalletLineItemLoader();
            walletLineItemLoader.dropTable(conn);
            walletLineItemLoader.createTable(conn);

            WalletContentLoader walletContentLoader = new WalletContentLoader();
            walletContentLoader.dropTable(conn);
            walletContentLoader.createTable(conn);

            OfferingLoader offeringLoader = new OfferingLoader();
            offeringLoader.dropTable(conn);
            offeringLoader.createTable(conn);

            ProductLineItemLoader productLineItemLoader = new ProductLineItemLoader();
            productLineItemLoader.dropTable(conn);
            productLineItemLoader.createTable(conn);

            PaymentLoader paymentLoader = new PaymentLoader();
            paymentLoader.dropTable(conn);
            paymentLoader.createTable(conn);

            EquipmentLoader equipmentLoader = new EquipmentLoader();
            equipmentLoader.dropTable(conn);
            equipmentLoader.createTable(conn);

            AutoloadLoader autoloadLoader = new AutoloadLoader();
            autoloadLoader.dropTable(conn);
            autoloadLoader.createTable(conn);

            DiagnosticLoader diagnosticLoader = new DiagnosticLoader();
            diagnosticLoader.dropTable(conn);
            diagnosticLoader.createTable(conn);

            EventLoader eventLoader = new EventLoader();
            eventLoader.dropTable(conn);
            eventLoader.createTable(conn);

            LoginLoader loginLoader = new LoginLoader();
            loginLoader.dropTable(conn);
            loginLoader.createTable(conn);

            LogRecordLoader logRecordLoader = new LogRecordLoader();
            logRecordLoader.dropTable(conn);
            logRecordLoader.createTable(conn);

            SchemaVersionLoader schemaVersionLoader = new SchemaVersionLoader();
            // The SchemaVersion table is recreated empty here, before the version 1 row is
            // inserted after the connection closes.
            schemaVersionLoader.dropTable(conn);
            schemaVersionLoader.createTable(conn);

            AccountBalanceInfoLoader accountBalanceInfoLoader = new AccountBalanceInfoLoader();
            accountBalanceInfoLoader.dropTable(conn);
            accountBalanceInfoLoader.createTable(conn);

            AccountlineItemLoader accountLineItemLoader = new AccountlineItemLoader();
            accountLineItemLoader.dropTable(conn);
            accountLineItemLoader.createTable(conn);

        } finally {
            closeConnection(conn);
        }

        SchemaVersionLoader schemaVersionLoader = new SchemaVersionLoader();
        SchemaVersion schemaVersion = new SchemaVersion();
        schemaVersion.setVersion(1);
        Long appliedTimestamp = DateTime.now().getMillis();
        schemaVersion.setAppliedTimestamp(appliedTimestamp);
        schemaVersion.setNotes("Initial creation");
        // The insert runs through the loader without the connection above. It therefore happens
        // only once the table rebuild has finished and the connection is closed.
        schemaVersionLoader.insert(schemaVersion);
    }

    // Deletes the given file, or a directory with all files and subdirectories under it
    private boolean delete(File file) throws IOException {
        // Works depth first: children are removed before their folder, because File.delete removes
        // a folder only when it is empty.
        if (file.isDirectory()) {
            //directory is empty, then delete it
            if (file.list().length == 0) {
                return file.delete();
            } else {
                //list all the directory contents
                String[] files = file.list();
                // Each entry is a plain name that is resolved against the parent folder before the
                // recursive call.
                for (String temp : files) {
                    //construct the file structure
                    File fileDelete = new File(file, temp);
                    //recursive delete
                    delete(fileDelete);
                }

                //check the directory again, if empty then delete it
                if (file.list().length == 0) {
                    return file.delete();
                }
                return true;
            }
        } else {
            //if file, then delete it
            return file.delete();
        }
    }

    /**
     * Cleanup data store.
     * @throws SQLException thrown for SQL errors.
     */
    public void cleanupDatabase() throws SQLException {
        log.log(Level.INFO, "Cleaning up database");

        // Each purge runs by itself, with no shared connection or transaction. A failure partway
        // leaves the earlier tables already purged and stops the rest.
        AutoloadLoader autoloadLoader = new AutoloadLoader();
        autoloadLoader.purge();

        DiagnosticLoader diagnosticLoader = new DiagnosticLoader();
        diagnosticLoader.purge();

        EventLoader eventLoader = new EventLoader();
        eventLoader.purge();

        LoginLoader loginLoader = new LoginLoader();
        loginLoader.purge();

        PaymentLoader paymentLoader = new PaymentLoader();
        paymentLoader.purge();

        ProductLineItemLoader productLineItemLoader = new ProductLineItemLoader();
        productLineItemLoader.purge();

        WalletContentLoader walletContentLoader = new WalletContentLoader();
        walletContentLoader.purge();

        WalletLineItemLoader walletLineItemLoader = new WalletLineItemLoader();
        walletLineItemLoader.purge();

        PosTransactionLoader posTransactionLoader = new PosTransactionLoader();
        // Equipment, Offering, LogRecord, SchemaVersion and the two account tables made by
        // createTables aren't purged here, so setup and version data survive a cleanup.
        posTransactionLoader.purge();
    }
}
