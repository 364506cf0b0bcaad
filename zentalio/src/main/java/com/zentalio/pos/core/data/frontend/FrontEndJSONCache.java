package com.zentalio.pos.core.data.frontend;

/**
 * Manages setter/getter methods to store and retrieve the different JSON objects sent FE side.
 *
 */

public class FrontEndJSONCache {

    /**
     * Each cached string is null until its setter is first called, so callers must treat null as
     * not yet built.
     */
    private String terminalConfigJSON;
    private String fareTableJSON;
    private String productCatalogJSON;

    private static class FrontEndJSONCacheHolder {
        public static final FrontEndJSONCache INSTANCE = new FrontEndJSONCache(); // instantiation is lazy and thread safe
    }

    /**
     * This always returns the same instance. To clear an entry, call its setter with null.
     */
    public static FrontEndJSONCache getInstance() {
        return FrontEndJSONCacheHolder.INSTANCE;
    }

    // private constructor prevents other classes from instantiating this
    private FrontEndJSONCache() {
    }

    public String getTerminalConfigJSON() {
        return terminalConfigJSON;
    }

    public void setTerminalConfigJSON(String terminalConfigJSON) {
        this.terminalConfigJSON = terminalConfigJSON;
    }

    public String getFareTableJSON() {
        return fareTableJSON;
    }

    public void setFareTableJSON(String fareTableJSON) {
        this.fareTableJSON = fareTableJSON;
    }

    public String getProductCatalogJSON() {
        return productCatalogJSON;
    }

    public void setProductCatalogJSON(String productCatalogJSON) {
        this.productCatalogJSON = productCatalogJSON;
    }


}
