/*
 * Keeps five kinds of device data (terminal config, fare table, product catalog, autoload list and
 * people list) as Base64-encoded files under data/cache beneath the working directory, one file
 * per fixed key. Each save method turns its object into XML through a converter and hands it to
 * saveStoredData, which encodes and writes it. Each load method reads and decodes the file through
 * loadStoredData, parses it back, and returns null when nothing was read. initFromCache runs all
 * five loads and pushes the results into the shared Terminal, FrontEndJSONCache, AutoloadProcessor
 * and UserAuthentication. I/O errors inside the store, load and delete steps are logged rather
 * than thrown, so callers see null or an unwritten file instead of an exception.
 */
package com.zentalio.pos.core.cache;

import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.pos.core.converters.AutoloadConverter;
import com.zentalio.pos.core.converters.FareTableConverter;
import com.zentalio.pos.core.converters.PersonConverter;
import com.zentalio.pos.core.converters.ProductCatalogConverter;
import com.zentalio.pos.core.converters.TerminalConfigConverter;
import com.zentalio.pos.core.converters.TerminalConverter;
import com.zentalio.pos.core.converters.TerminalFrontEndConverter;
import com.zentalio.pos.core.data.frontend.FrontEndJSONCache;
import com.zentalio.pos.core.device.AutoloadProcessor;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.security.UserAuthentication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.apache.commons.codec.binary.Base64;

public class FileCacheService implements CacheService
{
    /**
     * Both paths are fixed in the constructor from the JVM working directory, so starting the
     * process from another folder reads and writes a different cache.
     */
    private String cacheDir;
    private String downloadDir;

    private static final Logger log = Logger.getLogger(FileCacheService.class.getName());
    /**
     * Each key is also the file name inside cacheDir, and clearCache deletes exactly these five.
     * The test-mode copy uses the lowercased key plus ".xml", e.g. FARE_TABLE_DATA becomes
     * fare_table_data.xml in downloadDir.
     */
    private static final String AUTOLOAD_KEY = "AUTOLOAD_DATA";
    private static final String FARE_TABLE_KEY = "FARE_TABLE_DATA";
    private static final String PRODUCT_CATALOG_KEY = "PRODUCT_CATALOG_DATA";
    private static final String TERMINAL_CONFIG_KEY = "TERMINAL_CONFIG_DATA";
    private static final String PEOPLE_KEY = "PEOPLE_DATA";
    
    /**
     * Terminal singleton captured at construction; initFromCache fills it from the cache and
     * saveStoredData reads its app mode.
     */
    Terminal terminal = Terminal.getInstance();

    public FileCacheService()
    {
        log.info("Starting FileCacheService.");

        //set the path information
        String appPath = Paths.get(".").toAbsolutePath().normalize().toString();
        this.cacheDir = appPath + "/data/cache";
        this.downloadDir = appPath + "/data/download";

        //create the cache directory if it does not exist
        File cacheDirectory = new File(cacheDir);
        File downloadDirectory = new File(downloadDir);
        // A failed mkdirs is only logged; later saves into the missing folder then fail with
        // FileNotFoundException, which saveStoredData also only logs.
        if (!cacheDirectory.exists())
        {
            log.info("Creating cache directory: " + cacheDir);
            boolean result = false;
            try
            {
                result = cacheDirectory.mkdirs();
            }
            catch (SecurityException e)
            {
                log.warning("Failed to create cache directory due to security restrictions [" + e.getMessage() + "]");
            }
            if (result)
                log.info("Cache directory created");
            else
                log.info("Cache directory NOT created");
        }
        
        //create the download directory if it does not exist
        if (!downloadDirectory.exists())
        {
            log.info("Creating download directory: " + downloadDir);
            boolean result = false;
            try
            {
                result = downloadDirectory.mkdirs();
            }
            catch (SecurityException e)
            {
                log.warning("Failed to create download directory due to security restrictions [" + e.getMessage() + "]");
            }
            if (result)
                log.info("Download directory created");
            else
                log.info("Download directory NOT created");
        }
        
        log.info("Done running FileCacheService.");
    }

    /**
     * Loads run in a fixed order and each step is skipped when its cached file gave nothing. The
     * terminal JSON is built right after the config is applied and before the fare table is
     * applied to the terminal.
     */
    @Override
    public void initFromCache()
    {
        log.info("initFromCache()");
        FrontEndJSONCache frontEndJSONCache = FrontEndJSONCache.getInstance();
        //load terminal config from cache
        TerminalConverter terminalConverter = new TerminalConverter();
        TerminalConfigAPIType terminalConfig = loadTerminalConfig();
        if(terminalConfig != null){
            terminalConverter.populateTerminal(terminal, terminalConfig);
            TerminalFrontEndConverter converter = new TerminalFrontEndConverter();
            String terminalConfigJSON = converter.makeJSON(terminal);
            frontEndJSONCache.setTerminalConfigJSON(terminalConfigJSON);
        }

        //load fare table from cache
        FareTableAPIType fareTable = loadFareTable();
        if (fareTable != null)
        {
            // The same TerminalConverter instance is reused to apply the fare table onto the
            // terminal already filled from the config.
            terminalConverter.populateTerminal(terminal, fareTable);
            FareTableConverter fareTableConverter = new FareTableConverter();
            String fareTableJSON = fareTableConverter.makeJSON(fareTable);
            frontEndJSONCache.setFareTableJSON(fareTableJSON);
        }

        //load product catalog from cache
        CatalogAPIType productCatalog = loadProductCatalog();
        // The catalog JSON is built from both catalog and fare table, so with no cached fare table
        // the catalog is loaded but never published to the front end.
        if (productCatalog != null && fareTable != null)
        {
            ProductCatalogConverter productCatalogConverter = new ProductCatalogConverter();
            String productCatalogJSON = productCatalogConverter.convertToFrontEnd(productCatalog, fareTable);
            frontEndJSONCache.setProductCatalogJSON(productCatalogJSON);
        }
        
        //load autoload from cache
        AutoloadAPIType autoload = loadAutoload();
        if (autoload != null)
        {
            AutoloadProcessor autoloadProcessor = AutoloadProcessor.getInstance();
            autoloadProcessor.setAutoloads(autoload);
        }
        
        // With no cached people file setUserMap is not called, so whatever user map
        // UserAuthentication already held stays in place.
        PersonAPIType userList = loadPeople();
        if (userList != null)
            UserAuthentication.setUserMap(userList);
        else
            log.info("User list IS null");
    }

    /**
     * Only the files in cacheDir are deleted; test-mode copies in downloadDir stay.
     */
    @Override
    public void clearCache()
    {
        log.info("Clear cache.");
        deleteStoredData(AUTOLOAD_KEY);
        deleteStoredData(FARE_TABLE_KEY);
        deleteStoredData(PRODUCT_CATALOG_KEY);
        deleteStoredData(TERMINAL_CONFIG_KEY);
        deleteStoredData(PEOPLE_KEY);
    }

    /**
     * Reads the file for aKey, joins its lines and Base64-decodes the result as UTF-8. A missing
     * file or a read error leaves the buffer empty instead of throwing, and the load methods treat
     * a zero-length result as no cached data.
     */
    public String loadStoredData(String aKey)
    {
        log.info("loadStoredData");

        String filePath = cacheDir + "/" + aKey;
        StringBuffer lines = new StringBuffer();

        try
        {
            Path path = Paths.get(filePath);
            if (Files.exists(path))
                try (Stream<String> fileLines = Files.lines(path, StandardCharsets.UTF_8))
                {
                    // Files.lines drops line terminators, so lines are joined with nothing between
                    // them; this matches saveStoredData, which writes the Base64 text with no line
                    // breaks.
                    fileLines.forEach(line ->
                    {
                        lines.append(line);
                    });
                }
            else
                log.log(Level.INFO, "File does not exist: " + filePath);
        }
        catch (IOException ioe)
        {
            log.log(Level.WARNING, "IOException loading file from disk", ioe);
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "Exception loading file from disk", e);
        }

        // Decoding happens after the try blocks, so it also runs when the read failed and only
        // what was appended so far is decoded.
        String info = new String(Base64.decodeBase64(lines.toString()), StandardCharsets.UTF_8);

        return info;
    }

    /**
     * Writes info as Base64 of its UTF-8 bytes to cacheDir/key, replacing any earlier file for
     * that key. A null info throws NullPointerException from getBytes, which runs before the try
     * and so is not caught.
     */
    public void saveStoredData(String key, String info)
    {
        log.info("saveStoredData");

        PrintWriter printWriter = null;
        String filePath = cacheDir + "/" + key;
        log.info("filePath: " + filePath);
        //encode info
        String base64Info = new String(Base64.encodeBase64(info.getBytes(StandardCharsets.UTF_8)));

        try
        {
            // PrintWriter with a file name creates the file or truncates an existing one; a
            // missing directory surfaces as FileNotFoundException and nothing is saved.
            printWriter = new PrintWriter(filePath, "UTF-8");
            printWriter.print(base64Info);
        }
        catch (FileNotFoundException e)
        {
            log.log(Level.WARNING, "Error saving to disk", e);
        }
        catch (UnsupportedEncodingException e)
        {
            log.log(Level.WARNING, "Error saving to disk", e);
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "Error saving to disk", e);
        }
        finally
        {
            try
            {
                if (printWriter != null)
                    printWriter.close();
            }
            catch (Exception e)
            {
                log.log(Level.WARNING, "Error closing printWriter", e);
            }
        }
        
        //if running in test mode, save a copy of the unencoded data to a second location for testing/debugging purposes
        if ("test".equalsIgnoreCase(terminal.getAppMode()))
        {
            // The plain (unencoded) XML goes to downloadDir; the cached Base64 file written above
            // is unaffected if this copy fails.
            filePath = downloadDir + "/" + key.toLowerCase() + ".xml";
            try
            {
                printWriter = new PrintWriter(filePath, "UTF-8");
                printWriter.print(info);
            }
            catch (FileNotFoundException e)
            {
                log.log(Level.WARNING, "Error saving to disk", e);
            }
            catch (UnsupportedEncodingException e)
            {
                log.log(Level.WARNING, "Error saving to disk", e);
            }
            catch (Exception e)
            {
                log.log(Level.WARNING, "Error saving to disk", e);
            }
            finally
            {
                try
                {
                    if (printWriter != null)
                        printWriter.close();
                }
                catch (Exception e)
                {
                    log.log(Level.WARNING, "Error closing printWriter", e);
                }
            }
        }
    }

    /**
     * deleteIfExists makes deleting an absent key a no-op; other failures such as permissions are
     * logged and swallowed.
     */
    public void deleteStoredData(String aKey)
    {
        log.info("deleteStoredData");
        String filePath = cacheDir + "/" + aKey;
        log.info("filePath: " + filePath);
        try
        {
            File file = new File(filePath);
            Files.deleteIfExists(file.toPath());
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "Error deleting file", e);
        }
    }

    /**
     * Returns null when the cached file is missing, unreadable or empty; otherwise the decoded XML
     * is parsed by FareTableConverter.
     */
    @Override
    public FareTableAPIType loadFareTable()
    {
        log.info("loadFareTable()");
        FareTableAPIType fareTable = null;
        String fileContents = loadStoredData(FARE_TABLE_KEY);

        if (fileContents == null || fileContents.length() == 0)
            log.info("Cached Fare Table file is null");
        else
        {
            FareTableConverter fareTableConverter = new FareTableConverter();
            fareTable = fareTableConverter.makeFareTable(fileContents);
            log.info("SUCCESS! Loaded Cached Fare Table file!");
        }

        return fareTable;
    }

    /**
     * Converts the fare table to XML and stores it under FARE_TABLE_KEY; loadFareTable reverses
     * both steps.
     */
    @Override
    public void saveFareTable(FareTableAPIType fareTable)
    {
        log.info("saveFareTable");

        FareTableConverter fareTableConverter = new FareTableConverter();
        String xml = fareTableConverter.makeXML(fareTable);
        saveStoredData(FARE_TABLE_KEY, xml);
    }

    /**
     * Returns null when there is no cached catalog content, otherwise the catalog parsed from the
     * decoded XML.
     */
    @Override
    public CatalogAPIType loadProductCatalog()
    {
        log.info("loadProductCatalog()");
        CatalogAPIType productCatalog = null;
        String fileContents = loadStoredData(PRODUCT_CATALOG_KEY);
        if (fileContents == null || fileContents.length() == 0)
            log.info("Cached Product Catalog file is null");
        else
        {
            ProductCatalogConverter productCatalogConverter = new ProductCatalogConverter();
            productCatalog = productCatalogConverter.makeProductCatalog(fileContents);
            log.info("SUCCESS! Loaded Cached Product Catalog file!");
        }

        return productCatalog;
    }

    /**
     * Stores the catalog as XML under PRODUCT_CATALOG_KEY, overwriting any earlier copy.
     */
    @Override
    public void saveProductCatalog(CatalogAPIType productCatalog)
    {
        log.info("saveProductCatalog");
        ProductCatalogConverter productCatalogConverter = new ProductCatalogConverter();
        String xml = productCatalogConverter.makeXML(productCatalog);
        saveStoredData(PRODUCT_CATALOG_KEY, xml);
    }

    /**
     * Returns null with no cached content; otherwise AutoloadConverter parses the decoded XML into
     * the autoload list.
     */
    @Override
    public AutoloadAPIType loadAutoload()
    {
        log.info("loadAutoload()");
        AutoloadAPIType list = null;
        String fileContents = loadStoredData(AUTOLOAD_KEY);
        if (fileContents == null || fileContents.length() == 0)
            log.info("Cached Autoload file is null");
        else
        {
            AutoloadConverter converter = new AutoloadConverter();
            list = converter.makeAutoload(fileContents);
            log.info("SUCCESS! Loaded Cached Pending Activity file!");
        }

        return list;
    }

    /**
     * Serializes the autoload list to XML and stores it under AUTOLOAD_KEY for the next
     * initFromCache.
     */
    @Override
    public void saveAutoload(AutoloadAPIType list)
    {
        log.info("saveAutoload");
        AutoloadConverter converter = new AutoloadConverter();
        String xml = converter.makeXML(list);
        saveStoredData(AUTOLOAD_KEY, xml);
    }
    
    /**
     * Returns null with no cached content, which makes initFromCache leave the user map untouched.
     */
    @Override
    public PersonAPIType loadPeople()
    {
        log.info("loadPeople()");
        PersonAPIType list = null;
        String fileContents = loadStoredData(PEOPLE_KEY);
        if (fileContents == null || fileContents.length() == 0)
            log.info("Cached People file is null");
        else
        {
            PersonConverter converter = new PersonConverter();
            list = converter.makePerson(fileContents);
            log.info("SUCCESS! Loaded cached people file!");
        }

        return list;
    }

    /**
     * Stores the people list as XML under PEOPLE_KEY; in test mode a readable copy also goes to
     * downloadDir.
     */
    @Override
    public void savePeople(PersonAPIType list)
    {
        log.info("savePeople");
        PersonConverter converter = new PersonConverter();
        String xml = converter.makeXML(list);
        saveStoredData(PEOPLE_KEY, xml);
    }

    /**
     * Returns null with no cached content; otherwise TerminalConfigConverter parses the decoded
     * XML.
     */
    @Override
    public TerminalConfigAPIType loadTerminalConfig(){
        log.info("loadTerminalConfig()");
        TerminalConfigAPIType terminalConfig = null;
        String fileContents = loadStoredData(TERMINAL_CONFIG_KEY);
        if (fileContents == null || fileContents.length() == 0)
            log.info("Cached Terminal Config file is null");
        else
        {
            TerminalConfigConverter converter = new TerminalConfigConverter(); 
            terminalConfig = converter.makeTerminalConfig(fileContents);
            log.info("SUCCESS! Loaded cached terminal config file!"); 
        }

        return terminalConfig;
    }

    /**
     * Stores the terminal config as XML under TERMINAL_CONFIG_KEY, which initFromCache reads
     * first.
     */
    @Override
    public void saveTerminalConfig(TerminalConfigAPIType terminalConfig) {
        log.info("saveTerminalConfig");
        TerminalConfigConverter converter = new TerminalConfigConverter();
        String xml = converter.makeXML(terminalConfig);
        saveStoredData(TERMINAL_CONFIG_KEY, xml);
    }
}
