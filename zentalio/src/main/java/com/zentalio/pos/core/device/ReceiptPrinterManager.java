/*
 * Builds receipts and shift reports as raw ESC/POS command bytes and sends them to the first
 * matching receipt printer. Every public print method first calls getReceiptPrinterService, which
 * fills the static receiptPrintService cache. It then appends text lines and command bytes to a
 * ByteArrayBuffer and hands the buffer to PrintRaw.print. printHeader sends the shop and clerk
 * header as its own print job before the caller's body job, and printFooterByte returns footer
 * bytes for the caller to append. Only printReceipt, printCardSummary and
 * printSummaryPaymentsReport end with a cut, so the output of printReceiptHeader and
 * printSummaryReport runs on into whatever is printed next.
 */
package com.zentalio.pos.core.device;

import com.zentalio.pos.core.data.model.Address;
import com.zentalio.pos.core.data.model.AgencyInformation;
import com.zentalio.pos.core.data.model.Person;
import com.zentalio.pos.core.security.UserAuthentication;
import com.zentalio.smartcard.PrintRaw;
import com.zentalio.smartcard.PrintServiceMatcher;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintException;
import javax.print.PrintService;

import org.apache.http.util.ByteArrayBuffer;

public class ReceiptPrinterManager {
    private static final Logger log = Logger.getLogger(ReceiptPrinterManager.class.getName());
    /**
     * Platform line separator, used as the split regex for multi-line report text. On Windows it
     * is "\r\n", so text that uses only "\n" is not split and goes to the printer as one chunk.
     */
    private static final String NEWLINE = System.getProperty("line.separator");

    private static byte[] initializeCmd       = new byte[] { 0x1B, 0x40}; //Initialize printer
    private static byte[] lineFeedCmd         = new byte[] { 0x0A };      //Line feed
    /**
     * ESC d n with n = 0x10, so the printer prints the buffer and feeds 16 lines before the cut
     * command that follows it.
     */
    private static byte[] printBufferCmd      = new byte[] { 0x1B, 0x64, 0x10 }; //Print and Feed
    private static byte[] fullCutCmd          = new byte[] { 0x1D, 0x56, 0x00 }; //Full Cut
    private static byte[] leftAlignCmd        = new byte[] { 0x1B, 0x61, 0x00 }; //Align left
    private static byte[] centerAlignCmd      = new byte[] { 0x1B, 0x61, 0x01 }; //Center align
    private static byte[] unboldCmd           = new byte[] { 0x1B, 0x45, 0x00 }; //Unbold text
    private static byte[] boldCmd             = new byte[] { 0x1B, 0x45, 0x01 }; //Bold text

    /**
     * Search order for getReceiptPrinterService. Earlier names take priority when several printers
     * are installed. CashDrawerManager searches the same names, as the drawer hangs on this printer.
     */
    static final String[] receiptPrinterNames = { "EPSON BA-T500II",
                                                          "EPSON TM-T20II",
                                                          "EPSON_TM_T20II"
                                                        };
    /**
     * Printer cached across calls. It is set only by getReceiptPrinterService and stays null while
     * no listed printer is found.
     */
    private static PrintService receiptPrintService = null;
    /**
     * Column count used to right-align values. A label is padded with spaces until label plus
     * value reach this many characters.
     */
    private static final int receiptWidth = 44;

    /**
     * Prints the header job, then one body job holding the receipt lines, a starred divider, the
     * agency footer, a feed and a full cut. Returns true only if both jobs were handed to PrintRaw
     * without exception, and false when no printer is found.
     */
    public static boolean printReceipt(String receiptText, long timestamp) {
        log.info("Printing Receipt");
        boolean success = false;

        // Uses the cached printer if one is set. A printer that has disappeared since caching is
        // only noticed through a print exception or a call to isAvailable.
        getReceiptPrinterService(false);
        if(receiptPrintService != null) {

            try {
                // The header is sent immediately as a separate job, so it is already on paper if
                // building or sending the body later fails.
                printHeader(timestamp);

                ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);

                log.info("Receipt: " + receiptText);
                // String.split drops trailing empty strings, so blank lines at the end of
                // receiptText are not printed. Each remaining line is encoded with the platform
                // default charset and followed by a line feed.
                for (String receiptLine : receiptText.split(NEWLINE)) {
                    byte[] printData = receiptLine.getBytes();
                    byteBuffer.append(printData, 0, printData.length);
                    byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                }

                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                String divider = "******************************************";
                byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);
                // Returns an empty array when no agency information is set, in which case the
                // divider is followed directly by the feed and cut.
                byte[] footbyte = printFooterByte(timestamp);
                byteBuffer.append(footbyte, 0, footbyte.length);
                byteBuffer.append(printBufferCmd, 0, printBufferCmd.length);
                log.info("Cutting it!");
                byteBuffer.append( fullCutCmd, 0, fullCutCmd.length);
                // byteBuffer.buffer() hands over the buffer's backing array as the job data.
                PrintRaw.print(receiptPrintService, byteBuffer.buffer());
                byteBuffer.clear();

                success = true;
            } catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
                log.log(Level.WARNING, "Error printing!", e);
                success = false;
            }

        } else {
            log.warning("Receipt printer not installed");
        }

        log.info("Receipt printed!");

        return success;
    }

    /**
     * Prints the header, a right-aligned card ID line, a centered "Current Card Balance" title,
     * then the balance lines from receiptText, and ends with a feed and cut. cardPID must not be
     * null, because its length is read to compute the padding.
     */
    public static boolean printCardSummary(String receiptText, String cardPID, String clerkName, long timestamp) {
        boolean success = false;

        getReceiptPrinterService(false);
        if(receiptPrintService != null) {

            try {
                printHeader(timestamp);

                String cardField = "Card ID:";
                // With "Card ID:" (8 characters) and a PID of 10 characters, padSize = 44 - 18 =
                // 26 and fieldLength = 34, so the label is padded to 34 characters and the final
                // line is 44 wide. If label plus PID exceed 44, padSize goes negative, the loop
                // adds no spaces and the PID follows the colon directly.
                int padSize = receiptWidth - (cardField.length() + cardPID.length());
                int fieldLength = padSize + cardField.length();
                while (cardField.length() < fieldLength) {
                    cardField += " ";
                }
                cardField += cardPID;

                ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);
                byteBuffer.append(cardField.getBytes(), 0, cardField.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                String divider = "------------------------------------------";
                byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                String header = "Current Card Balance";
                byteBuffer.append(header.getBytes(), 0, header.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);

                for (String receiptLine : receiptText.split(NEWLINE)) {
                    byte[] printData = receiptLine.getBytes();
                    byteBuffer.append(printData, 0, printData.length);
                    byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                }

                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append( printBufferCmd, 0, printBufferCmd.length);
                log.info("Cutting it!");
                byteBuffer.append( fullCutCmd, 0, fullCutCmd.length);
                PrintRaw.print(receiptPrintService, byteBuffer.buffer() );
                byteBuffer.clear();

                success = true;
            } catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
                log.log(Level.WARNING, "Error printing!", e);
                success = false;
            }
        }


        return success;
    }

    /**
     * Builds one job with an initialize, the clerk line, the drawer report lines, a "Products
     * Sold" section and a starred divider. It does not cut or feed the paper out, so the next job
     * continues on the same paper.
     */
    public static boolean printSummaryReport(String drawerReport, String productReport, String clerkId, boolean allUsers) {
        log.info("Printing Product Summary Report");
        boolean success = false;
        log.info("drawerReport" + drawerReport);
        log.info("productReport" + productReport);
        ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);

        getReceiptPrinterService(false);
        if(receiptPrintService != null) {

            try {
                // Starts with ESC @ because, unlike the receipt methods, this method does not go
                // through printHeader, which normally resets the printer.
                byteBuffer.append(initializeCmd, 0, initializeCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);

                log.info("Drawer Report: " + drawerReport);
                log.info("Product Report: " + productReport);

                String firstname    = "";
                String lastname     = "";
                String clerkName      = clerkId;

                // Turns the ID into a display name. For a user "Ana Lopez" this gives "Ana L.";
                // with an empty or null last name it gives "Ana"; if the lookup returns null, the
                // raw clerkId is printed instead.
                Person clerk = UserAuthentication.lookupUser(clerkId);
                if (clerk != null) {
                    firstname = clerk.getFirstName();
                    if (clerk.getLastName() != null && clerk.getLastName().length() > 0) {
                        lastname = " " + clerk.getLastName().substring(0, 1) + ".";
                    }
                    clerkName = firstname + lastname;
                }

                byteBuffer.append(("Clerk: " + clerkName).getBytes(), 0, ("Clerk: " + clerkName).getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);

                // Drawer lines are printed left-aligned as given. The later section switches to
                // center only for its title and back to left for the product lines.
                for (String receiptLine : drawerReport.split(NEWLINE)) {
                    byte[] printData = receiptLine.getBytes();
                    byteBuffer.append(printData, 0, printData.length);
                    byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                }

                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);

                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                String productHeader = "Products Sold";
                byteBuffer.append(productHeader.getBytes(), 0, productHeader.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);

                for (String receiptLine : productReport.split(NEWLINE)) {
                    byte[] printData = receiptLine.getBytes();
                    byteBuffer.append(printData, 0, printData.length);
                    byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                }

                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                String divider = "******************************************";
                byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);
                // The buffer ends with a left-align command and no cut command, so the paper stays
                // in place for a following job.
                PrintRaw.print(receiptPrintService, byteBuffer.buffer() );
                byteBuffer.clear();
                success = true;
            } catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
                log.log(Level.WARNING, "Error printing!", e);
                success = false;
            }
        }

        log.info("Sales summary printed!");
        return success;
    }

    /**
     * Prints a "Payment Method Totals" section and finishes with feed and cut. It sends no
     * initialize command and no header, so it relies on the alignment and state left by the
     * earlier jobs on the same paper.
     */
    public static boolean printSummaryPaymentsReport(String paymentReport) {
        log.info("Printing Payment Summary");
        boolean success = false;

        getReceiptPrinterService(false);
        if (receiptPrintService != null) {
            try {
                ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                String paymentHeader = "Payment Method Totals";
                byteBuffer.append(paymentHeader.getBytes(), 0, paymentHeader.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);

                // paymentReport must not be null. As in the other reports, trailing empty lines
                // are dropped by split.
                for (String receiptLine : paymentReport.split(NEWLINE)) {
                    byte[] printData = receiptLine.getBytes();
                    byteBuffer.append(printData, 0, printData.length);
                    byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                }

                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                String divider = "******************************************";
                byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);
                byteBuffer.append(printBufferCmd, 0, printBufferCmd.length);
                log.info("Cutting it!");
                byteBuffer.append(fullCutCmd, 0, fullCutCmd.length);
                PrintRaw.print(receiptPrintService, byteBuffer.buffer() );
                byteBuffer.clear();
                success = true;
            } catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
                log.log(Level.WARNING, "Error printing!", e);
                success = false;
            }
        }

        log.info("Payment summary printed!");
        return success;
    }

    /**
     * Prints the header job, then a second job holding a bold centered title between dividers and
     * the first section title. The cut is left to a later job.
     */
    public static boolean printReceiptHeader(boolean allUsers, long timestamp) {
        log.info("Printing Receipt Header");
        boolean success = false;

        getReceiptPrinterService(false);
        if(receiptPrintService != null) {
            try {
                printHeader(timestamp);

                ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);

                String divider = "------------------------------------------";
                byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(boldCmd, 0, boldCmd.length);

                // allUsers chooses the wording only: "POS Shift Summary" with "Products Sold by
                // Clerk", or "Clerk Shift Summary" with "Products Sold".
                if (allUsers) {
                    String posShiftSummaryHeader = "POS Shift Summary";
                    byteBuffer.append(posShiftSummaryHeader.getBytes(), 0, posShiftSummaryHeader.getBytes().length);
                }
                else {
                    String clerkShiftSummaryHeader = "Clerk Shift Summary";
                    byteBuffer.append(clerkShiftSummaryHeader.getBytes(), 0, clerkShiftSummaryHeader.getBytes().length);
                }

                byteBuffer.append(unboldCmd, 0, unboldCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);
                // The second divider is printed while left-aligned. The line feed after the center
                // command ends that divider line, so the section title below it is centered.
                byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);

                if (allUsers) {
                    String productsByClerkHeader = "Products Sold by Clerk";
                    byteBuffer.append(productsByClerkHeader.getBytes(), 0, productsByClerkHeader.getBytes().length);
                }
                else {
                    String productHeader = "Products Sold";
                    byteBuffer.append(productHeader.getBytes(), 0, productHeader.getBytes().length);
                }

                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);
                // The job ends in left alignment with no cut, so printSummaryReport or another
                // report can continue directly below it.
                PrintRaw.print(receiptPrintService, byteBuffer.buffer());
                success = true;

            } catch (PrintException | UnsupportedEncodingException | InterruptedException e) {
                log.log(Level.WARNING, "Error printing!", e);
                success = false;
            }
        }
        return success;
    }

    /**
     * Sends the shop header as its own job: bold agency name, divider, location name, address
     * lines, the time and date line, and right-aligned terminal and clerk fields. Values come
     * first from the terminal's address and are then overridden field by field by the agency
     * information. Print and encoding exceptions propagate to the calling method's catch block.
     */
    private static void printHeader(long timestamp) throws UnsupportedEncodingException, PrintException, InterruptedException {

        getReceiptPrinterService(false);
        if(receiptPrintService != null) {
            String agencyName       = "";
            String locationName     = "";
            String address1         = "";
            String address2         = "";
            String cityStatePostalCode = "";
            String equipmentId      = "";

            Terminal terminal = Terminal.getInstance();
            Address address = terminal.getAgencyAddress();
            AgencyInformation agencyInformation = terminal.getAgencyInformation();
            // The address's location name fills both the bold agency line and the location line,
            // until agency information replaces one or both.
            if (null != address) {
                if (address.getLocationName() != null) {
                    agencyName = address.getLocationName() + "";
                    locationName = address.getLocationName() + "";
                }
                if (address.getAddress1() != null) {
                    address1 = address.getAddress1();
                }
                if (address.getAddress2() != null) {
                    address2 = address.getAddress2();
                }
                if (address.getCity() != null) {
                    cityStatePostalCode += address.getCity();
                }
                // A separator is added only when something precedes it. City null, state "IL" and
                // postal code "60601" give "IL 60601"; all three set gives "Springfield, IL
                // 60601".
                if (address.getState() != null) {
                    if (cityStatePostalCode.length() > 0) {
                        cityStatePostalCode += ", ";
                    }
                    cityStatePostalCode += address.getState();
                }
                if (address.getPostalCode() != null) {
                    if (cityStatePostalCode.length() > 0) {
                        cityStatePostalCode += " ";
                    }
                    cityStatePostalCode += address.getPostalCode();
                }
            }

            // Agency information, when present, overrides the address values
            if (null != agencyInformation) {
                if (null != agencyInformation.getAgencyName()) {
                    agencyName = agencyInformation.getAgencyName();
                }
                if (null != agencyInformation.getFullName()) {
                    locationName = agencyInformation.getFullName();
                }
                // A street address from agency information replaces the first address line and
                // clears the second, so the header never mixes an agency street with the
                // terminal's second line.
                if (null != agencyInformation.getStreetAddress()) {
                    address1 = agencyInformation.getStreetAddress();
                    address2 = "";
                }
                // The city/state/zip line is rebuilt only when the agency city is set. Without a
                // city, the agency's state and zip are ignored and the address-derived value
                // stays.
                if (null != agencyInformation.getCity()) {
                    cityStatePostalCode = "";
                    cityStatePostalCode += agencyInformation.getCity();
                    if (null != agencyInformation.getState()) {
                        if (cityStatePostalCode.length() > 0) {
                            cityStatePostalCode += ", ";
                        }
                        cityStatePostalCode += agencyInformation.getState();
                    }
                    if (null != agencyInformation.getZipCode()) {
                        if (cityStatePostalCode.length() > 0) {
                            cityStatePostalCode += " ";
                        }
                        cityStatePostalCode += agencyInformation.getZipCode();
                    }
                }
            }

            // String concatenation turns a null serial number into the text "null" instead of
            // throwing.
            equipmentId = terminal.getSerialNumber() + "";

            ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);
            // Each header job begins with ESC @, resetting bold, alignment and other modes left by
            // any earlier job.
            byteBuffer.append(initializeCmd, 0, initializeCmd.length);
            byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
            byteBuffer.append(boldCmd, 0, boldCmd.length);
            byteBuffer.append(agencyName.getBytes(), 0, agencyName.getBytes().length);
            byteBuffer.append(unboldCmd, 0, unboldCmd.length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            String divider = "------------------------------------------";
            byteBuffer.append(divider.getBytes(), 0, divider.getBytes().length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            byteBuffer.append(locationName.getBytes(), 0, locationName.getBytes().length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            byteBuffer.append(address1.getBytes(), 0, address1.getBytes().length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            // Only the second address line is skipped when empty. An empty location name, first
            // address line or city line still prints as a blank line.
            if (address2.length()>0) {
                byteBuffer.append(address2.getBytes(), 0, address2.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            }
            byteBuffer.append(cityStatePostalCode.getBytes(), 0, cityStatePostalCode.getBytes().length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            byteBuffer.append(leftAlignCmd, 0, leftAlignCmd.length);

            // The spaces place the time at the left edge and the date at the right within one
            // line. DateFormat.format accepts the Long timestamp as epoch milliseconds and renders
            // it in the default time zone.
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss                          MM/dd/yyyy");
            Calendar.getInstance();

            String currentDateStr = dateFormat.format(timestamp);
            byteBuffer.append(currentDateStr.getBytes(), 0, currentDateStr.getBytes().length);
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);

            // Right-align the value by padding the label to the receipt width
            String terminalField = "Terminal:";
            // With "Terminal:" (9 characters) and serial "T1000" (5 characters), padSize = 30 and
            // fieldLength = 39, so the serial ends at column 44.
            int padSize = receiptWidth - (terminalField.length() + equipmentId.length());
            int fieldLength = padSize + terminalField.length();
            while (terminalField.length() < fieldLength) {
                terminalField += " ";
            }
            terminalField += equipmentId;


            byteBuffer.append(terminalField.getBytes(), 0, terminalField.getBytes().length );
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);

            String username         = "Guest";
            String firstname        = "";
            String lastname         = "";
            // The current user is shown as first name, space, last-name initial and period, for
            // example "Ana L.". An empty last name gives "Ana .", and no logged-in user gives
            // "Guest".
            if (UserAuthentication.getCurrentUser() != null) {
                firstname = UserAuthentication.getCurrentUser().getFirstName();
                String currentLastName = UserAuthentication.getCurrentUser().getLastName();
                if (currentLastName != null && currentLastName.length() > 0) {
                    lastname = currentLastName.substring(0, 1);
                }
                username = firstname + " " + lastname + ".";
            }

            String clerkField = "Clerk:";
            padSize = receiptWidth - (clerkField.length() + username.length());
            fieldLength = padSize + clerkField.length();
            while (clerkField.length() < fieldLength) {
                clerkField += " ";
            }
            clerkField += username;

            byteBuffer.append(clerkField.getBytes(), 0, clerkField.getBytes().length );
            byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            // Sent at once with no cut, so the caller's body job prints directly beneath the
            // header.
            PrintRaw.print(receiptPrintService, byteBuffer.buffer() );
            byteBuffer.clear();
        }
    }

    /**
     * Searches only when nothing is cached or forceSearch is set. Names are tried in
     * receiptPrinterNames order and the first match wins. A forced search that finds no printer
     * resets the cache to null.
     */
    private static void getReceiptPrinterService(boolean forceSearch) {
        if(receiptPrintService == null || forceSearch) {
            PrintServiceMatcher.getPrinterArray(true);

            for(String printerName : receiptPrinterNames) {
                receiptPrintService = PrintServiceMatcher.findPrinter(printerName);
                if (receiptPrintService != null) {
                    break;
                }
            }
        }
    }

    /**
     * Forces a fresh search, so it reflects printers added or removed since the cache was filled.
     * Any exception is logged and reported as false instead of being thrown.
     */
    public static boolean isAvailable() {
        boolean result = false;
        try {
            PrintServiceMatcher.getPrinterArray(true);
            getReceiptPrinterService(true);
            if(receiptPrintService != null) {
                result = true;
            }
        } catch(Exception e) {
            log.log(Level.WARNING, "Error checking printer!", e);
        }
        return result;
    }

    /**
     * Sends the agency's marketing message in bold, then the survey request and the promotion
     * code, as a separate centered job. When no agency information is set, nothing is sent.
     */
    private static void printFooter(long timestamp) throws UnsupportedEncodingException, PrintException, InterruptedException {
        log.info("Printing Receipt Footer");

        getReceiptPrinterService(false);
        if(receiptPrintService != null) {
            String marketingMessage = "";
            String surveyRequest = "";
            String promoCode = "";
            Terminal terminal = Terminal.getInstance();
            AgencyInformation agencyInformation = terminal.getAgencyInformation();

            if (null != agencyInformation) {
                if (agencyInformation.getMarketingMessage() != null) {
                    marketingMessage = agencyInformation.getMarketingMessage();
                }
                if (agencyInformation.getSurveyRequest() != null) {
                    surveyRequest = agencyInformation.getSurveyRequest();
                }
                if (agencyInformation.getPromotionCode() != null) {
                    promoCode = agencyInformation.getPromotionCode();
                }

            }

            // Each message line is printed even when it is empty, giving blank lines for unset
            // fields.
            if (null != agencyInformation) {
                ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);
                byteBuffer.append(initializeCmd, 0, initializeCmd.length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(boldCmd, 0, boldCmd.length);
                byteBuffer.append(marketingMessage.getBytes(), 0, marketingMessage.getBytes().length);
                byteBuffer.append(unboldCmd, 0, unboldCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(surveyRequest.getBytes(), 0, surveyRequest.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(promoCode.getBytes(), 0, promoCode.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                PrintRaw.print(receiptPrintService, byteBuffer.buffer());
                byteBuffer.buffer();
            }
        }
    }

    /**
     * Builds the same footer bytes as printFooter but returns them instead of printing, so
     * printReceipt can put them in its body job before the feed and cut.
     */
    private static byte[] printFooterByte(long timestamp) throws UnsupportedEncodingException, PrintException, InterruptedException {
        log.info("Printing Receipt Footer");

        getReceiptPrinterService(false);
        ByteArrayBuffer byteBuffer = new ByteArrayBuffer(0);
        // Without a printer or agency information, nothing is appended and the caller gets an
        // empty array.
        if(receiptPrintService != null) {
            String marketingMessage = "";
            String surveyRequest = "";
            String promoCode = "";
            Terminal terminal = Terminal.getInstance();
            AgencyInformation agencyInformation = terminal.getAgencyInformation();

            if (null != agencyInformation) {
                if (agencyInformation.getMarketingMessage() != null) {
                    marketingMessage = agencyInformation.getMarketingMessage();
                }
                if (agencyInformation.getSurveyRequest() != null) {
                    surveyRequest = agencyInformation.getSurveyRequest();
                }
                if (agencyInformation.getPromotionCode() != null) {
                    promoCode = agencyInformation.getPromotionCode();
                }

            }

            if (null != agencyInformation) {
                byteBuffer.append(initializeCmd, 0, initializeCmd.length);
                byteBuffer.append(centerAlignCmd, 0, centerAlignCmd.length);
                byteBuffer.append(boldCmd, 0, boldCmd.length);
                byteBuffer.append(marketingMessage.getBytes(), 0, marketingMessage.getBytes().length);
                byteBuffer.append(unboldCmd, 0, unboldCmd.length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(surveyRequest.getBytes(), 0, surveyRequest.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
                byteBuffer.append(promoCode.getBytes(), 0, promoCode.getBytes().length);
                byteBuffer.append(lineFeedCmd, 0, lineFeedCmd.length);
            }
        }
        // toByteArray returns exactly the appended bytes, so the caller can append them by their
        // full length.
        return byteBuffer.toByteArray();
    }
}
