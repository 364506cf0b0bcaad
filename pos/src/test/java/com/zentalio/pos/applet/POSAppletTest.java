/*
 * Runs one POSApplet, created and initialised once in setUp, through the calls the page makes.
 * Every test reads and changes the same static applet, store and card reader. Because methods run
 * in name order, each test depends on those before it by name, not by place in the file: c2 to c4
 * run right after c1 and see the card it encoded. setUp clears the data directory, registers two
 * print services whose jobs land in byte buffers, and starts the cloud process; tearDown undoes
 * these steps. The private helpers build those print services and collect stored diagnostic
 * reasons.
 */
package com.zentalio.pos.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.zentalio.pos.core.data.loader.DiagnosticLoader;
import com.zentalio.pos.core.data.loader.EventLoader;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.device.epx.EPXAuthorization;
import com.zentalio.pos.diagnostics.DiagnosticJobScheduler;
import com.zentalio.pos.remote.sync.SyncScheduler;
import com.zentalio.pos.stubs.cloud.CloudProcess;
import com.zentalio.pos.stubs.epx.EpxDevice;
import com.zentalio.smartcard.SimulatedReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Drives one POSApplet the way the launcher and the page do, against the cloud, card, pinpad
 * stand-ins (EPX device too) and printers recording their bytes: init, registration and sync
 * first, then each job of the POS day.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class POSAppletTest {

    /**
     * Process handle from setUp, handed back to CloudProcess.stop in tearDown.
     */
    private static Process cloud;
    private static POSApplet applet;
    /**
     * Report window start in milliseconds, one second before the applet is created; the reports
     * take start / 1000 as seconds, so setup at 12345 ms gives start 11345 and a window from
     * second 11, one second of margin before anything the applet records.
     */
    private static long start;
    /**
     * Collects every byte of each job printed to the service named EPSON_TM_T20II; g1 resets and
     * reads it.
     */
    private static final ByteArrayOutputStream receiptPrinter = new ByteArrayOutputStream();
    /**
     * Collects every byte of each job sent to the service named XP8200, which g1 checks as the
     * line display output.
     */
    private static final ByteArrayOutputStream lineDisplay = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() throws Exception {
        // Removes any store left by an earlier run, so a1's check that data/apos.db exists shows
        // that init created it.
        deleteTree(Paths.get("data"));
        // Both services are registered before init, so the print lookup lists them from the
        // applet's first call on.
        PrintServiceLookup.registerService(printer("EPSON_TM_T20II", receiptPrinter));
        PrintServiceLookup.registerService(printer("XP8200", lineDisplay));
        cloud = CloudProcess.start();
        SimulatedReader.reset();
        start = System.currentTimeMillis() - 1000;
        applet = new POSApplet();
        // The page window object is null here because no WebView exists; the launcher passes the
        // real window.
        applet.init(null);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // The scheduler's threads outlive the applet, so its work is paused before destroy and
        // before the store is deleted.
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
        // init alone creates the store file; no registration has happened yet.
        assertTrue(new File("data/apos.db").isFile());
        assertTrue(applet.getEnvironmentListJSON().contains("test"));
        // Must equal today's local date as days since the epoch, the same unit encodeCard's start
        // and end dates use in c1.
        assertEquals((int) LocalDate.now().toEpochDay(), applet.getCurrentEpochDays());
    }

    @Test
    public void a2RegisterAndSync() throws Exception {
        // Validation and registration take the same environment, serial and setup key;
        // registration also leaves the pinpad open, which the next line reads as the string true.
        assertTrue(applet.validateRegisterDevice("test", "POS-T1", "setup-key").getSuccess());
        assertTrue(applet.registerDevice("test", "POS-T1", "setup-key").getSuccess());
        assertEquals("true", applet.isPinpadOpen().getValue());
        assertTrue(applet.triggerSync().getSuccess());
        // Polls every 500 ms, at most 120 times (60 seconds), because triggerSync returns before
        // the sync finishes.
        for (int i = 0; i < 120 && !applet.isSyncComplete(); i++) {
            Thread.sleep(500);
        }
        assertTrue(applet.isSyncComplete());
        // A length above two means more than an empty JSON object or array came back.
        assertTrue(applet.getTerminalConfigJSON().length() > 2);
        assertTrue(applet.getFareTableJSON().length() > 2);
        assertTrue(applet.getProductCatalogJSON().length() > 2);
        // The device info JSON is the failure message, so a failing run shows what the last sync
        // reported.
        assertTrue(applet.getDeviceInfoJSON(), applet.getDeviceInfoJSON().contains("\"LAST_SYNC_WAS_SUCCESS\":true"));
    }

    @Test
    public void b1LoginWithSyncedClerk() {
        // A wrong password must fail with this exact message and leave no session.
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
        // Before setEncoder, card calls report the missing encoder instead of reading.
        assertEquals("Encoder not set", applet.getCardPID().getMessage());
        assertTrue(applet.getEncoderList().getValue().contains(SimulatedReader.READER_NAME));
        // setEncoder is called twice, once for the message and once for the success, so selecting
        // the same reader a second time must still succeed.
        assertTrue(applet.setEncoder(SimulatedReader.READER_NAME).getMessage(), applet.setEncoder(SimulatedReader.READER_NAME).getSuccess());
        POSApplet.ResultObject pid = applet.getCardPID();
        assertEquals(SimulatedReader.DESFIRE_PRINTED_ID, pid.getValue());
        int today = applet.getCurrentEpochDays();
        // One product in slot 0 with a value of 500, valid from today to 365 days later; today
        // 20000 gives an end day of 20365.
        POSApplet.ResultObject encoded = applet.encodeCard(pid.getValue(), 1, 0, 0,
                "[{\"productType\":3,\"ticketId\":5,\"startDateEpochDays\":" + today + ",\"expDateEpochDays\":" + (today + 365)
                + ",\"slotNumber\":0,\"remainingValue\":500}]");
        assertTrue(encoded.getMessage(), encoded.getSuccess());
        assertTrue(applet.readCard().getValue().contains("500"));
        assertTrue(applet.processAutoload().getSuccess());
    }

    @Test
    public void d1SalesAndReports() throws Exception {
        // Before any sale, both reports for the window from start are empty JSON arrays.
        assertEquals("[]", applet.getSalesreport(1, start / 1000, 0L));
        assertEquals("[]", applet.getTotalPaymentReport(false, 1, start / 1000, 0, 0, 0, 0));
        // An empty body is refused rather than stored.
        assertFalse(applet.saveTransaction("").getSuccess());
        // The sequence number serves as the transaction ID below and must parse as a positive
        // long.
        String seq = applet.generateSequenceNumber();
        assertTrue(Long.parseLong(seq) > 0);
        // Offering 101, described as Day Pass, is the name the sales report shows for sold product
        // 101.
        assertTrue(applet.saveOffering("{\"data\":[{\"OfferingId\":1,\"ProductIdentifier\":\"101\",\"Description\":\"Day Pass\"}]}").getSuccess());
        long now = System.currentTimeMillis();
        // The same item fields go into the sold item and into its wallet content item, so both
        // carry product 101, quantity 1, price 5.00 and one timestamp.
        String item = "\"productIdentifier\":\"101\",\"quantity\":1,\"unitPrice\":5.00,\"shiftType\":1,\"timestamp\":" + now;
        // A 5.00 charge by clerk1 for one fare card item on the simulated DESFire card, paid in
        // full with payment method 1.
        POSApplet.ResultObject saved = applet.saveTransaction("{\"userID\":\"clerk1\",\"timestamp\":" + now
                + ",\"personId\":1,\"transactionID\":\"" + seq + "\",\"transactionType\":\"Charge\",\"transactionAmount\":5.00,"
                + "\"salesAmount\":5.00,\"taxAmount\":0,\"shiftType\":1,\"items\":[{\"IsFareCard\":true,\"cardUID\":\""
                + SimulatedReader.DESFIRE_UID + "\"," + item + ",\"walletContentItems\":[{\"status\":\"A\"," + item + "}]}],"
                + "\"payments\":[{\"paymentMethodId\":1,\"amount\":5.00}]}");
        assertTrue(saved.getMessage(), saved.getSuccess());
        assertTrue(applet.getSalesreport(1, start / 1000, 0L), applet.getSalesreport(1, start / 1000, 0L).contains("Day Pass"));
        // an offering list that fails to parse leaves the stored offerings, which the report names
        assertThrows(Exception.class, () -> applet.saveOffering("{\"data\":[{\"OfferingId\":\"x\",\"ProductIdentifier\":\"102\"}]}"));
        // The overload that takes strings must give the same report for the same window.
        assertTrue(applet.getSalesreport(1, String.valueOf(start / 1000), "0").contains("Day Pass"));
        assertTrue(applet.getTotalPaymentReport(false, 1, start / 1000, 0, 0, 0, 0), applet.getTotalPaymentReport(false, 1, start / 1000, 0, 0, 0, 0).contains("5"));
        // The refundable transactions for the card just sold to must include product 101.
        String refundable = applet.getRefundableTransactions(15, SimulatedReader.DESFIRE_UID);
        assertTrue(refundable, refundable.contains("101"));
        assertTrue(applet.logRefundTransaction(1, SimulatedReader.DESFIRE_PRINTED_ID, "clerk1", System.currentTimeMillis()));
    }

    @Test
    public void e1EventsAreStored() throws Exception {
        assertTrue(applet.saveEvent("100", "page event").getSuccess());
        assertTrue(applet.logEvent("100", "logged event").getSuccess());
        // Both events must be among those loadForUpload(0) returns, joined with commas into one
        // string.
        String stored = new EventLoader().loadForUpload(0).stream().map(e -> e.getEventData()).collect(Collectors.joining(","));
        assertTrue(stored, stored.contains("page event") && stored.contains("logged event"));
    }

    @Test
    public void f1DiagnosticsAccountsAndPinpad() throws Exception {
        // The on-demand diagnostic is HTML, and network availability is one of its colored lines.
        assertTrue(applet.getOnDemandDiag().contains("Network Available: <font color=\"blue\">true"));
        assertTrue(applet.isInternetAvailable());
        String account = applet.createAccount("Ada", "Lane", "ada@example.org");
        assertTrue(account, account.contains("accountId"));
        assertTrue(applet.getAccountDetails("email", "ada@example.org").contains("Lane"));
        // A pinpad payment of 500, after which the transaction data must carry a last4 field.
        assertTrue(applet.doPinpadPaymentTransaction(500).getSuccess());
        assertTrue(applet.getPinpadTransactionData().getValue().contains("last4"));
    }

    /**
     * Runs right after c1 in name order, so the DESFire card still holds the stored value c1
     * encoded.
     */
    @Test
    public void c2DesfireProductsValueAndCardData() throws Exception {
        String pid = SimulatedReader.DESFIRE_PRINTED_ID;
        // Adds a 30-day pass and a 10-ride product; the value is a JSON array whose entries give
        // the slot each product got, in the order sent.
        POSApplet.ResultObject added = applet.addProducts(pid, "[{\"productType\":1,\"designator\":1,\"ticketId\":101,\"days\":30},"
                + "{\"productType\":2,\"designator\":2,\"ticketId\":102,\"remainingRides\":10}]");
        assertTrue(added.getMessage(), added.getSuccess());
        JsonNode slots = new ObjectMapper().readTree(added.getValue());
        String card = applet.readCard().getValue();
        assertTrue(card, card.contains("\"ticketId\":101") && card.contains("\"ticketId\":102"));
        // Each product is taken off by a different call, each given the type and the slot that
        // addProducts reported.
        assertTrue(applet.removeProducts(pid, "[{\"productType\":1,\"slotNumber\":" + slots.get(0).get("slotNumber") + "}]").getSuccess());
        assertTrue(applet.deleteProductsFromCard(pid, "[{\"productType\":2,\"slotNumber\":" + slots.get(1).get("slotNumber") + "}]").getSuccess());
        card = applet.readCard().getValue();
        assertFalse(card, card.contains("\"ticketId\":101") || card.contains("\"ticketId\":102"));
        // Charges 100 and keeps what remains; with 500 before, 400 is left, and charging balance +
        // 1, here 401, must then be refused.
        int balance = new ObjectMapper().readTree(applet.chargeStoredValue(pid, 100).getValue()).get("remainingValue").asInt();
        POSApplet.ResultObject overdrawn = applet.chargeStoredValue(pid, balance + 1);
        assertFalse(overdrawn.getSuccess());
        assertTrue(overdrawn.getMessage(), overdrawn.getMessage().contains("Insufficient"));
        // A refused charge leaves the balance as it was.
        assertTrue(applet.readCard().getValue().contains("\"remainingValue\":" + balance));
        // On success updateCardData answers with the card's printed ID.
        assertEquals(pid, applet.updateCardData("changeuserprofile", "4").getValue());
        // A value that is not a date is refused with this message.
        assertEquals("Invalid date format", applet.updateCardData("cardexpiration", "soon").getMessage());
        assertTrue(applet.readCard().getValue(), applet.readCard().getValue().contains("\"userProfile\":4"));
    }

    @Test
    public void c3UltralightCCard() {
        String pid = applet.getCardPIDUltralightC().getValue();
        assertEquals(SimulatedReader.ULTRALIGHT_C_PRINTED_ID, pid);
        POSApplet.ResultObject encoded = applet.encodeCardUltralightC(pid, null, "{\"ticketId\":102,\"remaining_rides\":10}", null);
        assertTrue(encoded.getMessage(), encoded.getSuccess());
        // Adding 5 rides to the 10 encoded gives 15.
        assertTrue(applet.addValueUltralightC(pid, null, "{\"ticketId\":102,\"remaining_rides\":5}", null).getSuccess());
        assertTrue(applet.readCardUltralightC().getValue(), applet.readCardUltralightC().getValue().contains("\"remaining_rides\":15"));
        // Removing ticket 102 leaves a count of 0 rides on the card rather than removing the
        // field.
        assertTrue(applet.removeProductsUltralightC(pid, null, "{\"ticketId\":102}", null).getSuccess());
        assertTrue(applet.readCardUltralightC().getValue(), applet.readCardUltralightC().getValue().contains("\"remaining_rides\":0"));
    }

    @Test
    public void c4AccountTerminalReportsCardWithoutAccountNotEncoded() {
        Terminal terminal = Terminal.getInstance();
        // Makes the terminal account based and not card based for this test only; the finally
        // block sets both flags back so later tests see the card-based setup.
        terminal.setIsAposAccountBased(true);
        terminal.setIsAposCardBased(false);
        try {
            // With no account behind the card, encoding is refused with this message.
            POSApplet.ResultObject encoded = applet.encodeCard(SimulatedReader.DESFIRE_PRINTED_ID, 1, 0, 0, "[]");
            assertFalse(encoded.getSuccess());
            assertEquals("Card not encoded", encoded.getMessage());
        } finally {
            terminal.setIsAposAccountBased(false);
            terminal.setIsAposCardBased(true);
        }
    }

    @Test
    public void g1PrintingCashDrawerAndLineDisplay() {
        // Cleared so the check sees only this test's jobs.
        receiptPrinter.reset();
        assertTrue(applet.printReceipt("1 x Day Pass   5.00", 0L).getSuccess());
        assertTrue(applet.printCardSummary("Stored Value   4.00", SimulatedReader.DESFIRE_PRINTED_ID, "clerk1", 0L).getSuccess());
        assertTrue(applet.printSummaryPaymentsReport("CASH   5.00").getSuccess());
        // ISO-8859-1 maps each byte to one character, so the bytes compare exactly as written.
        String printed = receiptPrinter.toString(StandardCharsets.ISO_8859_1);
        assertTrue(printed, printed.contains("1 x Day Pass   5.00") && printed.contains(SimulatedReader.DESFIRE_PRINTED_ID)
                && printed.contains("Payment Method Totals"));
        receiptPrinter.reset();
        assertTrue(applet.openCashDrawer().getSuccess());
        // The cash drawer is driven through the receipt printer's service, and its bytes must
        // match exactly.
        assertEquals("\u001Bp07\u00FA", receiptPrinter.toString(StandardCharsets.ISO_8859_1));
        lineDisplay.reset();
        assertTrue(applet.writeLineDisplay("Total", "$5.00").getSuccess());
        // After a two-character prefix, each text is padded with spaces to 20 characters: 5
        // characters plus 15 spaces for both Total and $5.00.
        assertEquals("\u001B@Total" + " ".repeat(15) + "$5.00" + " ".repeat(15), lineDisplay.toString(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void h1ScheduledDiagnosticsStoredThenUploaded() throws Exception {
        // The diagnostic job runs on its scheduler's thread, so the test polls the store for its
        // results.
        DiagnosticJobScheduler.getInstance().triggerSyncProcess();
        // Polls every 250 ms, at most 60 times (15 seconds), until a reason naming the Credit Card
        // Processor is stored under any of statuses 0 to 3.
        for (int i = 0; i < 60 && !diagnostics(0, 1, 2, 3).contains("Credit Card Processor"); i++) {
            Thread.sleep(250);
        }
        String stored = diagnostics(0, 1, 2, 3);
        // Every device check must have passed, including the two printers this test registered and
        // the simulated reader.
        assertTrue(stored, stored.contains("Receipt Printer Installed: true") && stored.contains("Cash Drawer Available: true")
                && stored.contains("Patron Display Available: true")
                && stored.contains("Encoder Available: true") && stored.contains("Network Available: true"));
        // After the elevated sync, the loop waits up to 120 × 250 ms (30 seconds) for statuses 0,
        // 1 and 3 to hold no diagnostics; status 2 is left out of the check.
        assertTrue(applet.triggerElevatedSync().getSuccess());
        for (int i = 0; i < 120 && !diagnostics(0, 1, 3).isEmpty(); i++) {
            Thread.sleep(250);
        }
        assertEquals("", diagnostics(0, 1, 3));
    }

    @Test
    public void i1EpxPayment() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the device
        // URL.
        HttpServer device = EpxDevice.start(0);
        Path props = Paths.get("epx.properties");
        try {
            String url = "http://127.0.0.1:" + device.getAddress().getPort() + "/epx";
            // The file is written before runInitialization runs again, so that run sees EPX mode
            // and this device URL.
            Files.write(props, ("epx.mode=true\nepx.device.url=" + url + "\n").getBytes(StandardCharsets.ISO_8859_1));
            applet.runInitialization();
            // The authorization URL is a static field, pointed at the same local device.
            EPXAuthorization.authUrl = url;
            assertTrue(applet.doPinpadPaymentTransaction(250).getSuccess());
            // Waits while the status reads 0, checking every 50 ms, at most 100 times (5 seconds);
            // the status must then read 1.
            for (int i = 0; i < 100 && "0".equals(applet.getPinpadTransactionStatus().getValue()); i++) {
                Thread.sleep(50);
            }
            assertEquals("1", applet.getPinpadTransactionStatus().getValue());
            String data = applet.getPinpadTransactionData().getValue();
            assertTrue(data, data.contains("rc: '00'") && data.contains("appLabel: 'VISA CREDIT'"));
            // The sale's GUID is kept so the test can show that the void replaces it.
            String sale = EPXAuthorization.getTransAuthGUID();
            assertTrue(applet.doPinpadVoidTransaction(250).getSuccess());
            assertFalse(sale.equals(EPXAuthorization.getTransAuthGUID()));
        } finally {
            // Runs on failure too, so no later run reads EPX settings from the file and the
            // device's port is freed.
            Files.deleteIfExists(props);
            device.stop(0);
        }
    }

    /**
     * Appends each stored diagnostic's reason and a ';' for the statuses in the order given; the
     * result is empty when none are stored, which h1 relies on.
     */
    private static String diagnostics(int... statuses) throws Exception {
        StringBuilder reasons = new StringBuilder();
        for (int status : statuses) {
            new DiagnosticLoader().loadForUpload(status).forEach(d -> reasons.append(d.getReason()).append(';'));
        }
        return reasons.toString();
    }

    /** A javax.print service named name: each job appends its bytes to out and reports itself complete. */
    private static PrintService printer(String name, ByteArrayOutputStream out) {
        // Each call is answered by method name: the name for getName and toString, identity for
        // equals, the name's hash for hashCode, a new job for createPrintJob, and false or null
        // for anything else.
        return (PrintService) Proxy.newProxyInstance(PrintService.class.getClassLoader(), new Class<?>[] { PrintService.class },
                (service, method, args) -> method.getName().equals("getName") || method.getName().equals("toString") ? name
                        : method.getName().equals("equals") ? service == args[0]
                        : method.getName().equals("hashCode") ? name.hashCode()
                        : method.getName().equals("createPrintJob") ? job((PrintService) service, out)
                        : method.getReturnType() == boolean.class ? false : null);
    }

    private static DocPrintJob job(PrintService service, ByteArrayOutputStream out) {
        // Listeners belong to this one job, so each print notifies only those added to it.
        List<PrintJobListener> listeners = new ArrayList<>();
        return (DocPrintJob) Proxy.newProxyInstance(DocPrintJob.class.getClassLoader(), new Class<?>[] { DocPrintJob.class },
                (job, method, args) -> {
                    if (method.getName().equals("addPrintJobListener")) {
                        listeners.add((PrintJobListener) args[0]);
                    } else if (method.getName().equals("print")) {
                        // The document's print data must be a byte array; listeners are told the
                        // job completed at once, on the thread that called print.
                        out.write((byte[]) ((Doc) args[0]).getPrintData());
                        listeners.forEach(l -> l.printJobCompleted(new PrintJobEvent((DocPrintJob) job, PrintJobEvent.JOB_COMPLETE)));
                    }
                    return method.getName().equals("getPrintService") ? service : null;
                });
    }

    /**
     * Reverse order deletes files before their directories; File.delete returns false instead of
     * throwing, so any failure is ignored.
     */
    private static void deleteTree(Path root) throws Exception {
        if (Files.exists(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
