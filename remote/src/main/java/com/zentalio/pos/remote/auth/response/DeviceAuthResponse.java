package com.zentalio.pos.remote.auth.response;

import java.util.Map;

/**
 * The JSON answer of the device authentication service: S3 access, the S3 keys of the
 * configuration documents by name, and the service URIs by name.
 */
public class DeviceAuthResponse {

	private AwsResponse aws;
	private Map<String, URIResponse> configurations;
	private Map<String, URIResponse> services;

	public AwsResponse getAws() {
		return aws;
	}

	public void setAws(AwsResponse aws) {
		this.aws = aws;
	}

	public Map<String, URIResponse> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(Map<String, URIResponse> configurations) {
		this.configurations = configurations;
	}

	public Map<String, URIResponse> getServices() {
		return services;
	}

	public void setServices(Map<String, URIResponse> services) {
		this.services = services;
	}
}
