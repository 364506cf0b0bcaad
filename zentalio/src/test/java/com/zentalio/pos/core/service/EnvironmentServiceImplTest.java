/*
 * Loads the environments from the classpath and checks the single "test" entry, its schema and API
 * host, the fallback for an unknown name, and the JSON listing of the same set.
 */
package com.zentalio.pos.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import com.zentalio.pos.core.environment.EnvironmentConfigurationType;

/**
 * The environments shipped in env/ on the classpath, as getEnvironmentListJSON and
 * runInitialization read them.
 */
public class EnvironmentServiceImplTest {

	@Test
	public void listsShippedEnvironmentAndFallsBackToDefault() {
		EnvironmentService environmentService = new EnvironmentServiceImpl();
		assertEquals(1, environmentService.getEnvironments().size());

		EnvironmentConfigurationType test = environmentService.getByEnv("test");
		assertEquals("14", test.getSchemaName());
		assertEquals("http://127.0.0.1:8090", test.getRemoteApiHost());
		// An unknown name returns the "test" configuration, so the fallback here is that entry.
		assertEquals(test, environmentService.getByEnv("no-such-env"));

		// getJSON returns a string, which is parsed as a JSON array with one element per
		// environment.
		JSONArray json = new JSONArray(environmentService.getJSON());
		assertEquals(1, json.length());
		assertTrue(json.get(0).toString().contains("test"));
	}
}
