package com.zentalio.pos.remote.auth.response;

/**
 * The "aws" part of the device authentication response: the bucket that holds the device's
 * configuration and the temporary credentials for it.
 */
public class AwsResponse {

	private String bucket;
	private AwsCredentials credentials;

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public AwsCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(AwsCredentials credentials) {
		this.credentials = credentials;
	}

	/**
	 * Temporary credentials: access key, secret key and session id.
	 */
	public static class AwsCredentials {

		private String accessKey;
		private String secretKey;
		private String sessionId;

		public String getAccessKey() {
			return accessKey;
		}

		public void setAccessKey(String accessKey) {
			this.accessKey = accessKey;
		}

		public String getSecretKey() {
			return secretKey;
		}

		public void setSecretKey(String secretKey) {
			this.secretKey = secretKey;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}
	}
}
