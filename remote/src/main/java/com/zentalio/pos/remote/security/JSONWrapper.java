/*
 * Read-only holder pairing a SecurityTokenResponse with a version string; it has no setters.
 */
package com.zentalio.pos.remote.security;

public class JSONWrapper {
	private SecurityTokenResponse data;
	private String version;
	
	public JSONWrapper(){		
	}
	
	public SecurityTokenResponse getData() {
		return data;
	}
	public String getVersion() {
		return version;
	}
	
	
}
