package com.zentalio.pos.core.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zentalio.pos.core.data.model.Equipment;
import com.zentalio.pos.core.device.Terminal;

/**
 * The SQLite store as POSApplet.runInitialization and registerDevice use it.
 */
public class ConnectionManagerTest {

	@Before
	@After
	public void deleteStore() throws IOException {
		deleteDataDir();
	}

	@Test
	public void newStoreClimbsToSchema14AndIsSetUpAfterRegistration() throws Exception {
		ConnectionManager connectionManager = new ConnectionManager();
		assertFalse(connectionManager.checkIfSetup());
		assertTrue(new File("data/apos.db").isFile());
		assertEquals(14, new SchemaVersionLoader().loadCurrentVersion().getVersion().intValue());

		// as POSApplet.registerDevice stores the equipment
		Equipment equipment = new Equipment();
		equipment.setEquipmentId(1);
		equipment.setSerialNumber("APOS-0001");
		equipment.setAuthenticationUrl("/services/device/v5/auth");
		equipment.setAuthenticationPassword("device-key");
		equipment.setEventUrl("");
		equipment.setEnv("test");
		new EquipmentLoader().insert(equipment);

		assertTrue(connectionManager.checkIfSetup());
		Terminal terminal = Terminal.getInstance();
		terminal.initialize();
		assertEquals(1, terminal.getEquipmentId());
		assertEquals("APOS-0001", terminal.getSerialNumber());
		assertEquals("test", terminal.getEnvironment());
		assertEquals(14, new SchemaVersionLoader().loadCurrentVersion().getVersion().intValue());
	}

	static void deleteDataDir() throws IOException {
		Path data = Paths.get("data");
		if (Files.exists(data)) {
			try (Stream<Path> paths = Files.walk(data)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
}
