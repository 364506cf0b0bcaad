package com.zentalio.pos.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentalio.pos.core.data.loader.EventLoader;
import com.zentalio.pos.remote.sync.SyncScheduler;
import com.zentalio.pos.stubs.cloud.CloudProcess;
import com.zentalio.smartcard.SimulatedReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Drives one POSApplet the way the launcher and the page do, against the cloud, card, pinpad
 * stand-ins: init, registration and sync first, then each job of the POS day.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class POSAppletTest {

    private static Process cloud;
    private static POSApplet applet;
    private static long start;

    @BeforeClass
    public static void setUp() throws Exception {
        deleteTree(Paths.get("data"));
        cloud = CloudProcess.start();
        SimulatedReader.reset();
        start = System.currentTimeMillis() - 1000;
        applet = new POSApplet();
        applet.init(null);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        SyncScheduler.getInstance().pauseSyncProcess();
        if (applet != null) {
            applet.destroy();
        }
        CloudProcess.stop(cloud);
        deleteTree(Paths.get("data"));
        deleteTree(Paths.get("logs"));
    }

    @Test
    public void a1StartCreatesStoreAndListsEnvironments() {
        assertTrue(new File("data/apos.db").isFile());
        assertTrue(applet.getEnvironmentListJSON().contains("test"));
        assertEquals((int) LocalDate.now().toEpochDay(), applet.getCurrentEpochDays());
    }

    @Test
    public void a2RegisterAndSync() throws Exception {
        assertTrue(applet.validateRegisterDevice("test", "POS-T1", "setup-key").getSuccess());
        assertTrue(applet.registerDevice("test", "POS-T1", "setup-key").getSuccess());
        assertEquals("true", applet.isPinpadOpen().getValue());
        assertTrue(applet.triggerSync().getSuccess());
        for (int i = 0; i < 120 && !applet.isSyncComplete(); i++) {
            Thread.sleep(500);
        }
        assertTrue(applet.isSyncComplete());
        assertTrue(applet.getTerminalConfigJSON().length() > 2);
        assertTrue(applet.getFareTableJSON().length() > 2);
        assertTrue(applet.getProductCatalogJSON().length() > 2);
        assertTrue(applet.getDeviceInfoJSON(), applet.getDeviceInfoJSON().contains("\"LAST_SYNC_WAS_SUCCESS\":true"));
    }

    @Test
    public void b1LoginWithSyncedClerk() {
        POSApplet.ResultObject login = applet.authenticate("clerk1", "wrong");
        assertFalse(login.getSuccess());
        assertEquals("Login failed", login.getMessage());
        assertFalse(applet.getAuthenticated().getSuccess());
        login = applet.authenticate("clerk1", "casey-1111");
        assertTrue(login.getMessage(), login.getSuccess());
        assertTrue(login.getValue(), login.getValue().contains("clerk1"));
        assertTrue(applet.getAuthenticated().getSuccess());
        assertFalse(applet.getTimedOut().getSuccess());
        assertTrue(applet.logout().getSuccess());
        assertFalse(applet.getAuthenticated().getSuccess());
    }

    @Test
    public void c1CardsNeedEncoderThenReadAndEncode() {
        assertEquals("Encoder not set", applet.getCardPID().getMessage());
        assertTrue(applet.getEncoderList().getValue().contains(SimulatedReader.READER_NAME));
        assertTrue(applet.setEncoder(SimulatedReader.READER_NAME).getMessage(), applet.setEncoder(SimulatedReader.READER_NAME).getSuccess());
        POSApplet.ResultObject pid = applet.getCardPID();
        assertEquals(SimulatedReader.DESFIRE_PRINTED_ID, pid.getValue());
        int today = applet.getCurrentEpochDays();
        POSApplet.ResultObject encoded = applet.encodeCard(pid.getValue(), 1, 0, 0,
                "[{\"productType\":3,\"ticketId\":5,\"startDateEpochDays\":" + today + ",\"expDateEpochDays\":" + (today + 365)
                + ",\"slotNumber\":0,\"remainingValue\":500}]");
        assertTrue(encoded.getMessage(), encoded.getSuccess());
        assertTrue(applet.readCard().getValue().contains("500"));
        assertTrue(applet.processAutoload().getSuccess());
    }

    @Test
    public void d1SalesAndReports() throws Exception {
        assertEquals("[]", applet.getSalesreport(1, start / 1000, 0L));
        assertEquals("[]", applet.getTotalPaymentReport(false, 1, start / 1000, 0, 0, 0, 0));
        assertFalse(applet.saveTransaction("").getSuccess());
        String seq = applet.generateSequenceNumber();
        assertTrue(Long.parseLong(seq) > 0);
        assertTrue(applet.saveOffering("{\"data\":[{\"OfferingId\":1,\"ProductIdentifier\":\"101\",\"Description\":\"Day Pass\"}]}").getSuccess());
        long now = System.currentTimeMillis();
        String item = "\"productIdentifier\":\"101\",\"quantity\":1,\"unitPrice\":5.00,\"shiftType\":1,\"timestamp\":" + now;
        POSApplet.ResultObject saved = applet.saveTransaction("{\"userID\":\"clerk1\",\"timestamp\":" + now
                + ",\"personId\":1,\"transactionID\":\"" + seq + "\",\"transactionType\":\"1\",\"transactionAmount\":5.00,"
                + "\"salesAmount\":5.00,\"taxAmount\":0,\"shiftType\":1,\"items\":[{\"IsFareCard\":true,\"cardUID\":\""
                + SimulatedReader.DESFIRE_UID + "\"," + item + ",\"walletContentItems\":[{\"status\":\"A\"," + item + "}]}],"
                + "\"payments\":[{\"paymentMethodId\":1,\"amount\":5.00}]}");
        assertTrue(saved.getMessage(), saved.getSuccess());
        assertTrue(applet.getSalesreport(1, start / 1000, 0L), applet.getSalesreport(1, start / 1000, 0L).contains("Day Pass"));
        assertTrue(applet.getSalesreport(1, String.valueOf(start / 1000), "0").contains("Day Pass"));
        assertTrue(applet.getTotalPaymentReport(false, 1, start / 1000, 0, 0, 0, 0), applet.getTotalPaymentReport(false, 1, start / 1000, 0, 0, 0, 0).contains("5"));
        String refundable = applet.getRefundableTransactions(15, SimulatedReader.DESFIRE_UID);
        assertTrue(refundable, refundable.contains("101"));
        assertTrue(applet.logRefundTransaction(1, SimulatedReader.DESFIRE_PRINTED_ID, "clerk1", System.currentTimeMillis()));
    }

    @Test
    public void e1EventsAreStored() throws Exception {
        assertTrue(applet.saveEvent("100", "page event").getSuccess());
        assertTrue(applet.logEvent("100", "logged event").getSuccess());
        String stored = new EventLoader().loadForUpload(0).stream().map(e -> e.getEventData()).collect(Collectors.joining(","));
        assertTrue(stored, stored.contains("page event") && stored.contains("logged event"));
    }

    @Test
    public void f1DiagnosticsAccountsAndPinpad() throws Exception {
        assertTrue(applet.getOnDemandDiag().contains("Network Available: <font color=\"blue\">true"));
        assertTrue(applet.isInternetAvailable());
        String account = applet.createAccount("Ada", "Lane", "ada@example.org");
        assertTrue(account, account.contains("accountId"));
        assertTrue(applet.getAccountDetails("email", "ada@example.org").contains("Lane"));
        assertTrue(applet.doPinpadPaymentTransaction(500).getSuccess());
        assertTrue(applet.getPinpadTransactionData().getValue().contains("last4"));
    }

    private static void deleteTree(Path root) throws Exception {
        if (Files.exists(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
