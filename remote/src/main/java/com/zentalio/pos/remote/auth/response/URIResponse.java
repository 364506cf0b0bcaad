package com.zentalio.pos.remote.auth.response;

/**
 * One entry of the configurations or services map of the device authentication response: an S3
 * key for a configuration document, or the method and URI of a service.
 */
public class URIResponse {

	private String s3key;
	private String method;
	private String uri;

	public String getS3key() {
		return s3key;
	}

	public void setS3key(String s3key) {
		this.s3key = s3key;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
