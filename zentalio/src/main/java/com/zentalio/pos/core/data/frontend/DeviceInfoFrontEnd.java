/*
 * Holds a device's sync status for the front end. This covers the remote sync address, the times
 * of the last attempted and last successful sync, the time of each data set's last sync, and
 * whether the last sync succeeded. Jackson writes each field under the upper-case key in its
 * annotation, so the JSON keys differ from the Java names. The getters and setters only read and
 * write the fields.
 */
package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceInfoFrontEnd {

    /**
     * Serialized as CDS_SYNC_ADDRESS: Java callers use the field and accessor names, while the
     * front end sees only the key.
     */
    @JsonProperty("CDS_SYNC_ADDRESS")
    protected String remoteAPIAddress;

    /**
     * Timestamps are plain strings, so whatever format the caller supplies passes into the JSON
     * unchanged; nothing here parses, orders or compares them.
     */
    @JsonProperty("LAST_ATTEMPTED_SYNC")
    protected String attemptedSyncTimestamp;

    @JsonProperty("LAST_SUCCESSFUL_SYNC")
    protected String successfulSyncTimestamp;

    /**
     * Starts false, so a newly made object reports the last sync as failed until a caller sets it.
     */
    @JsonProperty("LAST_SYNC_WAS_SUCCESS")
    protected boolean lastSyncSuccess = false;

    /**
     * Each per-data-set timestamp is set independently of the overall sync times and of the
     * others. Any one may stay null while the rest are filled, and Jackson by default writes a
     * null field as JSON null.
     */
    @JsonProperty("LAST_FARE_TABLE_SYNC")
    protected String fareTableSyncTimestamp;

    @JsonProperty("LAST_ACTION_LIST_SYNC")
    protected String actionListSyncTimestamp;

    @JsonProperty("LAST_PEOPLE_LIST_SYNC")
    protected String peopleListSyncTimestamp;

    @JsonProperty("LAST_PRODUCT_CATALOG_SYNC")
    protected String productCatalogSyncTimestamp;

    @JsonProperty("LAST_TERMINAL_CONFIG_SYNC")
    protected String terminalConfigSyncTimestamp;

    @JsonProperty("LAST_RECORD_UPLOAD_SYNC")
    protected String uploadSyncTimestamp;


    public String getRemoteAPIAddress() {
        return remoteAPIAddress;
    }

    public void setRemoteAPIAddress(String remoteAPIAddress) {
        this.remoteAPIAddress = remoteAPIAddress;
    }

    public String getAttemptedSyncTimestamp() {
        return attemptedSyncTimestamp;
    }

    public void setAttemptedSyncTimestamp(String attemptedSyncTimestamp) {
        this.attemptedSyncTimestamp = attemptedSyncTimestamp;
    }

    public String getSuccessfulSyncTimestamp() {
        return successfulSyncTimestamp;
    }

    public void setSuccessfulSyncTimestamp(String successfulSyncTimestamp) {
        this.successfulSyncTimestamp = successfulSyncTimestamp;
    }

    public boolean isLastSyncSuccess() {
        return lastSyncSuccess;
    }

    public void setLastSyncSuccess(boolean lastSyncSuccess) {
        this.lastSyncSuccess = lastSyncSuccess;
    }

    public String getFareTableSyncTimestamp() {
        return fareTableSyncTimestamp;
    }

    public void setFareTableSyncTimestamp(String fareTableSyncTimestamp) {
        this.fareTableSyncTimestamp = fareTableSyncTimestamp;
    }

    public String getActionListSyncTimestamp() {
        return actionListSyncTimestamp;
    }

    public void setActionListSyncTimestamp(String actionListSyncTimestamp) {
        this.actionListSyncTimestamp = actionListSyncTimestamp;
    }

    public String getPeopleListSyncTimestamp() {
        return peopleListSyncTimestamp;
    }

    public void setPeopleListSyncTimestamp(String peopleListSyncTimestamp) {
        this.peopleListSyncTimestamp = peopleListSyncTimestamp;
    }

    public String getProductCatalogSyncTimestamp() {
        return productCatalogSyncTimestamp;
    }

    public void setProductCatalogSyncTimestamp(String productCatalogSyncTimestamp) {
        this.productCatalogSyncTimestamp = productCatalogSyncTimestamp;
    }

    public String getTerminalConfigSyncTimestamp() {
        return terminalConfigSyncTimestamp;
    }

    public void setTerminalConfigSyncTimestamp(String terminalConfigSyncTimestamp) {
        this.terminalConfigSyncTimestamp = terminalConfigSyncTimestamp;
    }

    public String getUploadSyncTimestamp() {
        return uploadSyncTimestamp;
    }

    public void setUploadSyncTimestamp(String uploadSyncTimestamp) {
        this.uploadSyncTimestamp = uploadSyncTimestamp;
    }

}
