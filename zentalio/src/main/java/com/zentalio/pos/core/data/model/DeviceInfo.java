/*
 * Mutable holder for device sync bookkeeping. It records attempted and successful sync timestamps,
 * a last-sync-success flag, and a separate timestamp for each kind of sync: fare table, action
 * list, people list, product catalog, terminal config and upload. All fields begin at 0 and are
 * exposed through plain getters and setters, with no logic tying one timestamp to another.
 */
package com.zentalio.pos.core.data.model;

public class DeviceInfo {
	
    private Integer deviceInfoId = 0;
    /**
     * A timestamp of 0 marks a sync that has not been recorded. The fields are boxed Longs, so a
     * setter can also store null, which would throw on unboxing.
     */
    private Long attemptedSyncTimestamp = 0l;
    private Long successfulSyncTimestamp = 0l;
    /**
     * Kept as an Integer rather than a boolean, and it starts at 0. Nothing in this class limits
     * it to particular values.
     */
    private Integer lastSyncSuccess = 0;
    private Long fareTableSyncTimestamp = 0l;
    private Long actionListSyncTimestamp = 0l;
    private Long peopleListSyncTimestamp = 0l;
    private Long productCatalogSyncTimestamp = 0l;
    private Long terminalConfigSyncTimestamp = 0l;
    private Long uploadSyncTimestamp = 0l;
    
	public Integer getDeviceInfoId() {
		return deviceInfoId;
	}
	public void setDeviceInfoId(Integer deviceInfoId) {
		this.deviceInfoId = deviceInfoId;
	}
	public Long getAttemptedSyncTimestamp() {
		return attemptedSyncTimestamp;
	}
	public void setAttemptedSyncTimestamp(Long attemptedSyncTimestamp) {
		this.attemptedSyncTimestamp = attemptedSyncTimestamp;
	}
	public Long getSuccessfulSyncTimestamp() {
		return successfulSyncTimestamp;
	}
	public void setSuccessfulSyncTimestamp(Long successfulSyncTimestamp) {
		this.successfulSyncTimestamp = successfulSyncTimestamp;
	}
	public Integer getLastSyncSuccess() {
		return lastSyncSuccess;
	}
	public void setLastSyncSuccess(Integer lastSyncSuccess) {
		this.lastSyncSuccess = lastSyncSuccess;
	}
	public Long getFareTableSyncTimestamp() {
		return fareTableSyncTimestamp;
	}
	public void setFareTableSyncTimestamp(Long fareTableSyncTimestamp) {
		this.fareTableSyncTimestamp = fareTableSyncTimestamp;
	}
	public Long getActionListSyncTimestamp() {
		return actionListSyncTimestamp;
	}
	public void setActionListSyncTimestamp(Long actionListSyncTimestamp) {
		this.actionListSyncTimestamp = actionListSyncTimestamp;
	}
	public Long getPeopleListSyncTimestamp() {
		return peopleListSyncTimestamp;
	}
	public void setPeopleListSyncTimestamp(Long peopleListSyncTimestamp) {
		this.peopleListSyncTimestamp = peopleListSyncTimestamp;
	}
	public Long getProductCatalogSyncTimestamp() {
		return productCatalogSyncTimestamp;
	}
	public void setProductCatalogSyncTimestamp(Long productCatalogSyncTimestamp) {
		this.productCatalogSyncTimestamp = productCatalogSyncTimestamp;
	}
	public Long getTerminalConfigSyncTimestamp() {
		return terminalConfigSyncTimestamp;
	}
	public void setTerminalConfigSyncTimestamp(Long terminalConfigSyncTimestamp) {
		this.terminalConfigSyncTimestamp = terminalConfigSyncTimestamp;
	}
	public Long getUploadSyncTimestamp() {
		return uploadSyncTimestamp;
	}
	public void setUploadSyncTimestamp(Long uploadSyncTimestamp) {
		this.uploadSyncTimestamp = uploadSyncTimestamp;
	}
		
}
