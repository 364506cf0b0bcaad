package com.zentalio.pos.remote;

import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.pos.core.security.AuthenticationKeysType;

/*
 * This is the interface to all remote systems that the POS system may connect
 * to for downloading/uploading data.
 */
public interface RemoteSystem {
	
	// indicates whether the remote system is available
	public boolean isAvailable();
	
	// perform authentication to get bearer token for use with remote system
	public void authenticate() throws RemoteSystemException;
	
	// this API call will download the latest fare table available for the vehicle
	public FareTableAPIType downloadFareTable() throws RemoteSystemException;
	
	/**
	 * Downloads the product catalog. Failures are reported through RemoteSystemException.
	 */
	public CatalogAPIType downloadProductCatalog() throws RemoteSystemException;
	
	/**
	 * Downloads autoload data from the remote system.
	 */
	public AutoloadAPIType downloadAutoload() throws RemoteSystemException;
	
	/**
	 * Downloads person records from the remote system.
	 */
	public PersonAPIType downloadPeople() throws RemoteSystemException;
	
	/**
	 * Downloads this terminal's configuration.
	 */
	public TerminalConfigAPIType downloadTerminalConfig() throws RemoteSystemException;
	
	/**
	 * Downloads authentication keys.
	 */
	public AuthenticationKeysType downloadAuthenticationKeys() throws RemoteSystemException;
	
	/**
	 * Returns the same type as downloadAuthenticationKeys but is a separate call for account keys,
	 * so the two results are not interchangeable.
	 */
	public AuthenticationKeysType downloadAccountAuthenticationKeys() throws RemoteSystemException;
	
	// this API call will upload all transaction data to the remote system
	// returns true if successful for all data
	public boolean uploadRecords() throws RemoteSystemException;
	
	// this API call will upload all system log files to the remote system
	public void uploadLogFiles() throws RemoteSystemException;
	
	
	// This is a utility method used for uploading setup data from the device to the remote system
	public String uploadDeviceSetup(String env, String tenant, String serial, String key) throws RemoteSystemException;
	
}
