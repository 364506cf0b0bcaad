package com.zentalio.pos.core.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/** Service for logging system information */
public class LogService {
    private Logger logParent = null;
    private String logDir;
    private Level loggingLevel = Level.INFO;
    /** The Constant LOG_FOLDER. */
    private static final String LOG_FOLDER = "logs";
    /** The Constant FILENAME_PREFIX. */
    private static final String FILENAME_PREFIX = "APOS";
    /** The Constant log. */
    private static final Logger log = Logger.getLogger(LogService.class.getName());

    /**
     * Gets the logging level.
     *
     * @return the logging level
     */
    public Level getLoggingLevel() {
        return loggingLevel;
    }

    /**
     * Sets the logging level.
     *
     * @param loggingLevel the new logging level
     */
    public void setLoggingLevel(Level loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    /** Instantiates a new log service. */
    public LogService() {
        // The folder sits under the working directory at construction time, so starting the
        // process elsewhere moves the logs.
        logDir = new StringBuilder().append(Paths.get(".").toAbsolutePath().normalize().toString()).append("/").append(LOG_FOLDER).toString();

        // Create log directory if needed
        File logDirectory = new File(logDir);

        if (!logDirectory.exists()) {
            log.info("Creating log directory: " + logDir);

            // mkdirs also returns false on ordinary failures. Construction continues either way,
            // and creating a file handler later then fails and is logged.
            boolean result = false;

            try {
                result = logDirectory.mkdirs();
            } catch (SecurityException e) {
                log.warning("Failed to create log directory due to security restrictions [" + e.getMessage() + "]");
            }

            if (result) {
                log.info("Log directory created");
            } else {
                log.info("Log directory NOT created");
            }
        }

        // Load the logging configuration from the classpath
        try (InputStream in = LogService.class.getResourceAsStream("/logging.properties")) {
            // readConfiguration resets the LogManager, dropping existing handlers. It therefore
            // runs before the root logger is located and handlers are added.
            LogManager.getLogManager().readConfiguration(in);
        } catch (IOException ioe) {
            log.info("Error in reading logging.properties file " + ioe.getMessage());
        }

        // Grab the top-most parent logger.
        if (log.getParent() != null) {
            logParent = log.getParent();

            while (logParent.getParent() != null) {
                logParent = logParent.getParent();
            }
        } else {
            logParent = log;
        }
    }

    /** Resets all handlers on the log manager */
    public void resetAllHandlers() {
        log.info("Resetting all logging");

        // Closes and removes the handlers on every logger, including file handlers added here, and
        // resets levels.
        LogManager.getLogManager().reset();
    }

    /** Adds a new file log handler to the log manager */
    public void createAndAddNewFileHandler() {
        try {
            if (logParent != null) {
                // The creation time in milliseconds gives each call a new set of files. %u
                // resolves name clashes and %g is the rotation index.
                String logFileName = new StringBuilder().append(logDir).append("/").append(FILENAME_PREFIX).append(".").
                        append(new Date().getTime()).append(".%u.%g.log").toString();

                // Rotates between 2 files of 5,120,000 bytes each and appends to existing files,
                // capping one set at 10,240,000 bytes.
                FileHandler fh = new FileHandler(logFileName, 5120000, 2, true);

                logParent.setUseParentHandlers(true);
                fh.setFormatter(new SimpleFormatter());
                logParent.addHandler(fh);
                // The level is applied only now, so a later setLoggingLevel takes effect when a
                // new handler is added.
                logParent.setLevel(loggingLevel);

                log.info("Parent log configured, future logs will go to log file: " + logFileName);
            } else {
                log.warning("Error setting up logger!");
            }
        } catch (Exception e) {
            log.log(Level.WARNING, "Exception setting up logger.", e);
        }
    }

    /** Removes all file handlers used by the log manager */
    public void removeAllFileHandlers() {
        if (logParent != null) {
            Handler[] logHandlers = logParent.getHandlers();

            // getHandlers returns an array, so removing handlers inside this loop does not disturb
            // the iteration.
            for (Handler logHandler : logHandlers) {
                if (logHandler instanceof FileHandler) {
                    logHandler.close();
                    logParent.removeHandler(logHandler);

                    log.info("Closed and removed log file handler");
                }
            }
        }
    }
}
