/*
 * Drives ConnectionManager against a real SQLite file under the data directory, which is deleted
 * before and after each test. The tests cover first-time creation and the schema version it
 * reaches, and checkIfSetup turning true once an equipment row exists. They also cover generated
 * keys for account line items and their balances, and moving the database file aside.
 * deleteDataDir is static and package-visible.
 */
package com.zentalio.pos.core.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zentalio.pos.core.data.model.AccountBalance;
import com.zentalio.pos.core.data.model.AccountLineItem;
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
		// After initialize, the Terminal is expected to carry the id, serial number and
		// environment of the stored equipment row.
		terminal.initialize();
		assertEquals(1, terminal.getEquipmentId());
		assertEquals("APOS-0001", terminal.getSerialNumber());
		assertEquals("test", terminal.getEnvironment());
		assertEquals(14, new SchemaVersionLoader().loadCurrentVersion().getVersion().intValue());
	}

	@Test
	public void newAccountLineItemsAndBalancesGetFreshKeysAndLoadBack() throws Exception {
		new ConnectionManager().checkIfSetup();
		AccountlineItemLoader loader = new AccountlineItemLoader();
		int first = loader.insert(accountLineItem(7, "5.00", "2.50"));
		int second = loader.insert(accountLineItem(7, "1.25", "0.75"));
		assertNotEquals(first, second);

		// Items come back in insertion order. Each balance carries its own line item's key plus a
		// balance id distinct from its sibling's.
		List<AccountLineItem> items = loader.loadByPosTransaction(7);
		assertEquals(2, items.size());
		assertEquals(first, items.get(0).getAccountLineItemId().intValue());
		List<AccountBalance> balances = items.get(1).getAccountBalance();
		assertEquals(2, balances.size());
		assertEquals(second, balances.get(0).getAccountLineItemId().intValue());
		assertNotEquals(balances.get(0).getBalanceId(), balances.get(1).getBalanceId());
		// compareTo is used because BigDecimal.equals also compares scale, so 0.75 and 0.750 would
		// count as different.
		assertEquals(0, new BigDecimal("0.75").compareTo(balances.get(1).getBalance()));
	}

	@Test
	public void deletingTheStoreMovesItAsideAndFailsWhenThereIsNoStore() throws Exception {
		ConnectionManager connectionManager = new ConnectionManager();
		connectionManager.checkIfSetup();
		connectionManager.warningDeleteDatabase();
		assertFalse(new File("data/apos.db").exists());
		assertEquals(1, new File("data").list((dir, name) -> name.startsWith("apos.db.") && name.endsWith(".backup")).length);
		try {
			connectionManager.warningDeleteDatabase();
			fail("nothing was moved");
		} catch (IOException expected) {
		}
	}

	/**
	 * Builds a line item for the given transaction with one AccountBalance per string, leaving all
	 * ids unset so the loader assigns them.
	 */
	private static AccountLineItem accountLineItem(int transactionId, String... balances) {
		AccountLineItem item = new AccountLineItem();
		item.setTransactionId(transactionId);
		item.setAccountBalance(Arrays.stream(balances).map(value -> {
			AccountBalance balance = new AccountBalance();
			balance.setBalance(new BigDecimal(value));
			return balance;
		}).collect(Collectors.toList()));
		return item;
	}

	/**
	 * Walks the tree and deletes the deepest paths first, since File.delete cannot remove a
	 * directory that still has entries.
	 */
	static void deleteDataDir() throws IOException {
		Path data = Paths.get("data");
		if (Files.exists(data)) {
			try (Stream<Path> paths = Files.walk(data)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
}
