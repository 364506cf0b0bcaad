package com.zentalio.pos.remote.security;

/**
 * The data part of a JSONWrapper. No caller reads any member of it.
 */
public class SecurityTokenResponse {

	public SecurityTokenResponse() {
	}
}
