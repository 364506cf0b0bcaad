/*
 * Exercises FileCacheService against the real disk. One test counts open file descriptors around
 * repeated loads. The other saves five sample documents parsed by their converters, reloads them
 * through a second service instance and checks the effects on static singletons. deleteData clears
 * the data directory around every test, so each test starts from an empty cache.
 */
package com.zentalio.pos.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.management.UnixOperatingSystemMXBean;
import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.autoload.ext.AddProductTypeExt;
import com.zentalio.cloud.device.autoload.ext.AddValueTypeExt;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.pos.core.converters.AutoloadConverter;
import com.zentalio.pos.core.converters.FareTableConverter;
import com.zentalio.pos.core.converters.PersonConverter;
import com.zentalio.pos.core.converters.ProductCatalogConverter;
import com.zentalio.pos.core.converters.TerminalConfigConverter;
import com.zentalio.pos.core.data.frontend.FrontEndJSONCache;
import com.zentalio.pos.core.data.loader.ConnectionManager;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.security.UserAuthentication;

/**
 * The downloaded documents saved to the file cache as the sync does, and read back by
 * initFromCache as runInitialization does into what the page, the autoload processor and the
 * clerk login read.
 */
public class FileCacheServiceTest {

	/**
	 * A relative path, resolved against the JVM's working directory, so the tests must run from a
	 * directory with ../stubs beside it.
	 */
	private static final String SAMPLES = "../stubs/cloud/s3/device-config/test/14/apos/";

	/**
	 * The two annotations make deleteData run both before and after each test, so no cached file
	 * carries over between tests or outlives the suite.
	 */
	@Before
	@After
	public void deleteData() throws IOException {
		Path data = Paths.get("data");
		if (Files.exists(data)) {
			try (Stream<Path> paths = Files.walk(data)) {
				// Reverse order puts children before their parents, because File.delete cannot
				// remove a directory that still has entries.
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void loadsCloseTheCacheFile() {
		FileCacheService cacheService = new FileCacheService();
		cacheService.saveStoredData("PEOPLE_DATA", "<people/>");
		// The cast needs a Unix-like JVM; on other platforms it throws ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long openFiles = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 20; i++) {
			assertEquals("<people/>", cacheService.loadStoredData("PEOPLE_DATA"));
		}
		// Twenty loads that each left a file open would add about 20 descriptors, so staying under
		// 10 extra shows that each load closes its file.
		assertTrue(os.getOpenFileDescriptorCount() < openFiles + 10);
	}

	@Test
	public void documentsSurviveCacheAndReachTheirConsumers() throws Exception {
		new ConnectionManager().checkIfSetup();
		CacheService cacheService = new FileCacheService();
		// Try-with-resources closes all five sample streams once the converters have read them.
		try (InputStream terminalConfig = new FileInputStream(SAMPLES + "terminal_config.xml");
				InputStream fareTable = new FileInputStream(SAMPLES + "faretable.xml");
				InputStream catalog = new FileInputStream(SAMPLES + "product_catalog.xml");
				InputStream autoload = new FileInputStream(SAMPLES + "autoload.xml");
				InputStream users = new FileInputStream(SAMPLES + "user.xml")) {
			cacheService.saveTerminalConfig(new TerminalConfigConverter().makeTerminalConfig(terminalConfig));
			cacheService.saveFareTable(new FareTableConverter().makeFareTable(fareTable));
			cacheService.saveProductCatalog(new ProductCatalogConverter().makeProductCatalog(catalog));
			cacheService.saveAutoload(new AutoloadConverter().makeAutoload(autoload));
			cacheService.savePeople(new PersonConverter().makePerson(users));
		}

		// A fresh instance, so the loads below must come from the files on disk and not from state
		// kept by the first service.
		cacheService = new FileCacheService();
		// The assertions below expect initFromCache to have filled Terminal, FrontEndJSONCache and
		// UserAuthentication, as well as the service itself.
		cacheService.initFromCache();

		TerminalConfigAPIType terminalConfig = cacheService.loadTerminalConfig();
		assertEquals(2, terminalConfig.getZones().getZone().size());
		assertEquals("Northfield Transit", Terminal.getInstance().getAgencyName());

		FareTableAPIType fareTable = cacheService.loadFareTable();
		assertEquals(3, fareTable.getTickets().getTicket().size());
		JSONObject fareTableJSON = new JSONObject(FrontEndJSONCache.getInstance().getFareTableJSON());
		assertTrue(fareTableJSON.toString().contains("31-Day Pass"));

		CatalogAPIType catalog = cacheService.loadProductCatalog();
		assertEquals(4, catalog.getProducts().getProduct().size());
		JSONObject offerings = new JSONObject(FrontEndJSONCache.getInstance().getProductCatalogJSON());
		JSONArray offeringList = offerings.getJSONArray("Offerings");
		// The page's JSON lists five offerings against the catalog's four products, so the two
		// counts are checked separately.
		assertEquals(5, offeringList.length());
		assertEquals(1, offeringList.getJSONObject(0).getJSONObject("WalletType").getInt("WalletTypeId"));
		JSONObject pass = offeringList.getJSONObject(1).getJSONObject("Ticket");
		assertEquals("Period Pass", pass.getJSONObject("TicketType").getString("Description"));
		assertEquals("Local", pass.getJSONObject("Zone").getString("Description"));

		AutoloadAPIType autoloads = cacheService.loadAutoload();
		// The reloaded autoload must hold the Ext subclasses, not plain base types, for the
		// autoload processor.
		assertTrue(autoloads.getAutoloads().getAddProducts().getAddProduct().get(0) instanceof AddProductTypeExt);
		assertTrue(autoloads.getAutoloads().getAddValues().getAddValue().get(0) instanceof AddValueTypeExt);

		PersonAPIType people = cacheService.loadPeople();
		assertEquals(2, people.getPerson().size());
		assertTrue(UserAuthentication.getIsUserMapInitialized());
		// A wrong password returns false and leaves the session unauthenticated.
		assertFalse(UserAuthentication.authenticate("clerk1", "wrong-password"));
		assertFalse(UserAuthentication.getAuthenticated());
		assertTrue(UserAuthentication.authenticate("Clerk1", "casey-1111"));
		assertEquals(Integer.valueOf(1), UserAuthentication.getCurrentUser().getPersonId());
		assertTrue(UserAuthentication.checkPermission("ENCODE_CARD"));
		assertFalse(UserAuthentication.checkPermission("REFUND"));
		// UserAuthentication is static, so logging out keeps the signed-in clerk from carrying
		// over into later tests in the same JVM.
		UserAuthentication.logout();
	}
}
