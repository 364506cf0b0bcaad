package com.zentalio.pos.core.cache;

import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;

/**
 * Cache Service interface, with methods used to manage local cache files and their contents
 * <p>
 * Cache service has a simple interface for managing the interaction between permanent storage and the in memory objects for configuration data.
 */
public interface CacheService
{

    /**
     * Initialize all in-memory caches with values from their locally saved files, if they exist.
     */
    void initFromCache();

    /**
     * Clears the caches this service manages. Whether memory, saved files or both are removed is
     * left to the implementation.
     */
    void clearCache();

    /**
     * Each load method pairs with the save method below it and uses the same type, so data that
     * was saved is read back as that type.
     */
    FareTableAPIType loadFareTable();

    void saveFareTable( FareTableAPIType fareTable );

    CatalogAPIType loadProductCatalog();

    void saveProductCatalog( CatalogAPIType catalogAPIType );

    AutoloadAPIType loadAutoload();

    void saveAutoload( AutoloadAPIType autoloadAPIType );

    PersonAPIType loadPeople();

    void savePeople( PersonAPIType personAPIType );

    TerminalConfigAPIType loadTerminalConfig();

    void saveTerminalConfig( TerminalConfigAPIType terminalConfigAPIType );
}
