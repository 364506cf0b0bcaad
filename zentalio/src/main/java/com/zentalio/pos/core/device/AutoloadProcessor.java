/*
 * Applies pending autoloads to the transit card presented at the terminal and stores a database
 * record of each attempt. setAutoloads takes a downloaded batch and splits it into per-card lists
 * for DESFire and Ultralight C wallets, plus a sorted list of value loads addressed by printed-id
 * range. processCard reads whichever card is present and passes it to the matching per-card
 * method. That method compares each item's load sequence with the number stored on the card,
 * builds a product or transfer through the create helpers, writes it through the terminal's
 * encoder and hands the outcome to logAutoload. The single instance keeps the lists between calls,
 * and they start empty, so no card receives anything until setAutoloads has run.
 */
package com.zentalio.pos.core.device;

import com.zentalio.cloud.device.autoload.AddProductType;
import com.zentalio.cloud.device.autoload.AddValueType;
import com.zentalio.cloud.device.autoload.AutoloadAPIType;
import com.zentalio.cloud.device.autoload.CardStatusUpdateType;
import com.zentalio.cloud.device.autoload.ext.AddProductTypeExt;
import com.zentalio.cloud.device.autoload.ext.AddValueTypeExt;
import com.zentalio.cloud.device.autoload.ext.AutoloadItem;
import com.zentalio.cloud.device.autoload.ext.CardStatusUpdateTypeExt;
import com.zentalio.cloud.device.common.ext.TicketTypeExt;
import com.zentalio.pos.core.data.loader.AutoloadLoader;
import com.zentalio.pos.core.data.model.Autoload;
import com.zentalio.pos.core.util.RecordUtil;
import com.zentalio.smartcard.CardEncoder;
import com.zentalio.smartcard.CardEncoderUltralightC;
import com.zentalio.smartcard.bean.Constants;
import com.zentalio.smartcard.bean.PeriodPassProduct;
import com.zentalio.smartcard.bean.ProductBase;
import com.zentalio.smartcard.bean.StoredRideProduct;
import com.zentalio.smartcard.bean.Transfer;
import com.zentalio.smartcard.bean.TransitCard;
import com.zentalio.smartcard.exception.CardEncoderException;
import com.zentalio.smartcard.ultralightc.bean.StoredValueProduct;
import com.zentalio.smartcard.ultralightc.bean.TransitCardUltralightC;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Singleton whose three collections are the state shared between loading a batch and the card taps
 * that follow it; setAutoloads replaces them and the card-processing methods only read them.
 */
public class AutoloadProcessor {

    private static final Logger log = Logger.getLogger(AutoloadProcessor.class.getName());

    /**
     * Terminal singleton, the source of both card encoders, which processCard fetches again on
     * every tap.
     */
    private Terminal terminal = Terminal.getInstance();
    /**
     * Set at the start of each processCard call, so the per-card methods always write through the
     * encoders current for that tap and must not be called before it.
     */
    private CardEncoder cardEncoder;
    private CardEncoderUltralightC cardEncoderULC;
    /**
     * Writes one Autoload row per attempted item, used only by logAutoload.
     */
    private AutoloadLoader autoloadLoader = new AutoloadLoader();

    /**
     * Individual loads for SMART_CARD and ADHESIVE_SMART_MEDIA wallets, keyed by the card's
     * electronic id string. Each list mixes product, value and status items in batch order until a
     * tap sorts it.
     */
    private HashMap<String, List<AutoloadItem>> desfireAutoloads = new HashMap<>();
    /**
     * Individual loads for LUCC wallets, keyed by electronic id like the DESFire map, and read
     * only by processUltralightCCard.
     */
    private HashMap<String, List<AutoloadItem>> ulcAutoloads = new HashMap<>();
    /**
     * Value loads addressed by an inclusive printed-id range rather than an electronic id. Only
     * DESFire cards are checked against them, and setAutoloads keeps the list sorted.
     */
    private List<AddValueTypeExt> rangeAutoloads = new ArrayList<>();

    /**
     * An item whose group and designator equal this pair (0 and 31) is loaded as a bonus-ride
     * transfer instead of a product; the slot value is only what is logged for it.
     */
    private static final int BONUS_RIDE_GROUP = 0;
    private static final int BONUS_RIDE_DESIGNATOR = 31;
    private static final int BONUS_RIDE_SLOT = 11;

    /**
     * Group 0 with designator 30 routes an item to the pay-as-you-go transfer call; slot 12 is
     * what the log row receives.
     */
    private static final int PAY_AS_YOU_GO_GROUP = 0;
    private static final int PAY_AS_YOU_GO_DESIGNATOR = 30;
    private static final int PAY_AS_YOU_GO_SLOT = 12;

    /**
     * Wallet type strings from the batch: the first and third select the DESFire map, LUCC selects
     * the Ultralight C map.
     */
    private static final String SMART_CARD          = "SMART_CARD";
    private static final String LUCC                = "LUCC";
    private static final String ADHESIVE_SMART_MEDIA= "ADHESIVE_SMART_MEDIA";

    /**
     * Holder idiom: the instance is created when the holder class is first initialised, on the
     * first getInstance call, and the JVM runs that class initialisation once.
     */
    private static class AutoloadProcessorHolder {
        public static final AutoloadProcessor INSTANCE = new AutoloadProcessor();
    }

    /**
     * Returns the one shared processor, so every caller sees the same loaded lists.
     */
    public static AutoloadProcessor getInstance() {
        return AutoloadProcessorHolder.INSTANCE;
    }

    /**
     * Private constructor. Singleton
     */
    private AutoloadProcessor() {

    }

    /**
     * Rebuilds all three collections from one downloaded batch. The batch's add-product, add-value
     * and card-update lists must all be present, because each count is logged before its loop
     * runs. Items for the same card are appended in batch order, and no deduplication is done, so
     * an item sent twice appears twice.
     */
    public void setAutoloads(AutoloadAPIType autoloadAPIType) {

        // Create temp autoload lists/maps
        HashMap<String, List<AutoloadItem>> newDesfireAutoloads = new HashMap<>();
        // Filling fresh collections and assigning the fields only at the end means an exception
        // partway through, such as a failed cast, leaves the previous batch fully in effect.
        HashMap<String, List<AutoloadItem>> newUlcAutoloads = new HashMap<>();
        List<AddValueTypeExt> newRangeAutoloads = new ArrayList<>();

        //Add Products requests (AUTOPROD)
        log.info("AddProduct count: " + autoloadAPIType.getAutoloads().getAddProducts().getAddProduct().size());
        // An add-product item with a null or empty electronic id is ignored without a log line;
        // products have no range form.
        for (AddProductType addProductItem : autoloadAPIType.getAutoloads().getAddProducts().getAddProduct()) {
            String electronicId = addProductItem.getElectronicId();
            if (null != electronicId && electronicId.length() > 0) {
                List<AutoloadItem> autoloadItems;
                // Parse WalletType to determine DESFire or ULC card
                AutoloadItem autoloadItem = (AddProductTypeExt)addProductItem;
                // The cast on the line above needs every element to really be an
                // AddProductTypeExt, or a ClassCastException ends the whole call. A wallet type
                // outside the three known strings drops the item silently, unlike the two loops
                // below.
                if (SMART_CARD.equals(addProductItem.getWallettype()) || ADHESIVE_SMART_MEDIA.equals(addProductItem.getWallettype())) {
                    // Add to DESFire hash map
                    if (newDesfireAutoloads.containsKey(electronicId)) {
                        // An id seen before reuses its list, so a card with three product items
                        // ends up with one list of three; storing the list again under the same
                        // key changes nothing when it already existed.
                        autoloadItems = newDesfireAutoloads.get(electronicId);
                    } else {
                        autoloadItems = new ArrayList<>();
                    }
                    autoloadItems.add(autoloadItem);
                    newDesfireAutoloads.put(electronicId, autoloadItems);
                } else if (LUCC.equals(addProductItem.getWallettype())) {
                    // Add to Ultralight hash map
                    if (newUlcAutoloads.containsKey(electronicId)) {
                        autoloadItems = newUlcAutoloads.get(electronicId);
                    } else {
                        autoloadItems = new ArrayList<>();
                    }
                    autoloadItems.add(autoloadItem);
                    newUlcAutoloads.put(electronicId, autoloadItems);
                } else {
                    // Unknown WalletType
                }
            }
        }

        //Add Value requests (AUTOADDVALUE)
        log.info("AddValue count: " + autoloadAPIType.getAutoloads().getAddValues().getAddValue().size());
        // Unlike products, an add-value item without an electronic id is not dropped but read as a
        // range load selected by printed id.
        for (AddValueType addValueItem : autoloadAPIType.getAutoloads().getAddValues().getAddValue()) {
            String electronicId = addValueItem.getElectronicId();
            // The cast runs before the id check, so range items must also be AddValueTypeExt
            // instances.
            AutoloadItem autoloadItem = (AddValueTypeExt)addValueItem;
            if (null != electronicId && electronicId.length() > 0) {
                List<AutoloadItem> autoloadItems;
                // Parse WalletType to determine DESFire or ULC card
                if (SMART_CARD.equals(addValueItem.getWallettype()) || ADHESIVE_SMART_MEDIA.equals(addValueItem.getWallettype())) {
                    // Add to DESFire hash map
                    if (newDesfireAutoloads.containsKey(electronicId)) {
                        autoloadItems = newDesfireAutoloads.get(electronicId);
                    } else {
                        autoloadItems = new ArrayList<>();
                    }
                    autoloadItems.add(autoloadItem);
                    newDesfireAutoloads.put(electronicId, autoloadItems);
                } else if (LUCC.equals(addValueItem.getWallettype())) {
                    // Add to Ultralight hash map
                    if (newUlcAutoloads.containsKey(electronicId)) {
                        autoloadItems = newUlcAutoloads.get(electronicId);
                    } else {
                        autoloadItems = new ArrayList<>();
                    }
                    autoloadItems.add(autoloadItem);
                    newUlcAutoloads.put(electronicId, autoloadItems);
                } else {
                    // Unknown WalletType
                    log.info("Could not perform autoload for unrecognized WalletType " + addValueItem.getWallettype());
                }
            } else {
                // Range autoload
                AddValueTypeExt addValueTypeExt = (AddValueTypeExt)addValueItem;
                // Both bounds are read as longs; processDESFireCard treats them as inclusive, so
                // 100 to 199 covers exactly 100 printed ids.
                long startPrintedId = addValueTypeExt.getStartPrintedIdLong();
                long endPrintedId = addValueTypeExt.getEndPrintedIdLong();
                // A negative start or end, or a start above the end such as 500 to 100, keeps the
                // item out of the range list; either case is only written to the log.
                if (startPrintedId >= 0 && endPrintedId >= 0) {
                    if (startPrintedId > endPrintedId) {
                        log.log(Level.WARNING, "Range autoload Start Printed ID greater than End Printed ID [" + addValueTypeExt.getStartPrintedIdLong() + "] - [" + addValueTypeExt.getEndPrintedIdLong() + "]");
                        Locale locale = new Locale("en", "US");
                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
                        decimalFormat.setParseBigDecimal(true);
                        BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                        try {
                            valueActivity = new BigDecimal(addValueItem.getValueActivity());
                        } catch (NumberFormatException e) {
                            // Error
                            log.log(Level.WARNING, "Error parsing value activity", e);
                        }
                    } else {
                        // Only a range with 0 <= start <= end reaches the list a card is checked
                        // against.
                        newRangeAutoloads.add(addValueTypeExt);
                    }
                } else {
                    log.log(Level.WARNING, "Range autoload Printed IDs not valid [" + addValueTypeExt.getStartPrintedIdLong() + "] - [" + addValueTypeExt.getEndPrintedIdLong() + "]");
                    Locale locale = new Locale("en", "US");
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
                    decimalFormat.setParseBigDecimal(true);
                    BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                    try {
                        valueActivity = new BigDecimal(addValueItem.getValueActivity());
                    } catch (NumberFormatException e) {
                        // Error
                        log.log(Level.WARNING, "Error parsing value activity", e);
                    }
                }
            }
        }

        //Card Status Update requests (CARDUPDATE)
        log.info("CardUpdate count: " + autoloadAPIType.getAutoloads().getCardUpdates().getCardUpdate().size());
        // Status updates skip the empty-id check of the loops above: the id is used as the key as
        // given, and HashMap also accepts a null key.
        for (CardStatusUpdateType cardStatusUpdateItem : autoloadAPIType.getAutoloads().getCardUpdates().getCardUpdate()) {
            String electronicId = cardStatusUpdateItem.getElectronicId();
            AutoloadItem autoloadItem = (CardStatusUpdateTypeExt)cardStatusUpdateItem;
            List<AutoloadItem> autoloadItems;
            // Parse WalletType to determine DESFire or ULC card
            if (SMART_CARD.equals(cardStatusUpdateItem.getWallettype()) || ADHESIVE_SMART_MEDIA.equals(cardStatusUpdateItem.getWallettype())) {
                // Add to DESFire hash map
                if (newDesfireAutoloads.containsKey(electronicId)) {
                    autoloadItems = newDesfireAutoloads.get(electronicId);
                } else {
                    autoloadItems = new ArrayList<>();
                }
                autoloadItems.add(autoloadItem);
                newDesfireAutoloads.put(electronicId, autoloadItems);
            } else if (LUCC.equals(cardStatusUpdateItem.getWallettype())) {
                // Add to Ultralight hash map
                if (newUlcAutoloads.containsKey(electronicId)) {
                    autoloadItems = newUlcAutoloads.get(electronicId);
                } else {
                    autoloadItems = new ArrayList<>();
                }
                autoloadItems.add(autoloadItem);
                newUlcAutoloads.put(electronicId, autoloadItems);
            } else {
                // Unknown WalletType
                log.info("Could not perform autoload for unrecognized WalletType " + cardStatusUpdateItem.getWallettype());
            }
        }

        // Set lists/maps that will be used
        desfireAutoloads = newDesfireAutoloads;
        // Both maps and the range list are replaced together here, after every item has been
        // sorted into them.
        ulcAutoloads = newUlcAutoloads;
        // Sorted once by AddValueTypeExt's natural ordering; processDESFireCard sorts its per-card
        // subset again before applying it.
        Collections.sort(newRangeAutoloads);
        rangeAutoloads = newRangeAutoloads;
    }

    /**
     * Handles one tap. It tries a DESFire read first and falls back to an Ultralight C read only
     * when that yields no card, so a card readable as DESFire never reaches the Ultralight C path.
     */
    public void processCard() {
        log.info("processCard()");

        // Taken from the terminal on each call, so the encoders used by the per-card methods are
        // always the ones for this tap.
        cardEncoder = terminal.getCardEncoder();
        cardEncoderULC = terminal.getCardEncoderUltralightC();

        //First check for DESFire
        TransitCard transitCard = null;
        try {
            // A read exception is logged and treated the same as no card, so the Ultralight C
            // attempt below still runs.
            transitCard = cardEncoder.readCard(false);
        } catch (CardEncoderException e) {
            // Error
            log.log(Level.WARNING, "Error reading DESFire card", e);
        }

        if (null != transitCard) {
            // Found DESFire card
            processDESFireCard(transitCard);
        } else {
            // Not a DESFire, check for ULC
            TransitCardUltralightC transitCardULC = null;

            // Attempt card read on ULC
            transitCardULC = cardEncoderULC.readCardUltralightC();
            // When neither read returns a card, nothing is written and no record is stored.
            if (null != transitCardULC) {
                // Found ULC card
                processUltralightCCard(transitCardULC);
            } else {
                // No card found
                return;
            }
        }
    }

    /**
     * Applies range loads first and then individual loads to a DESFire card. Each kind keeps its
     * own load sequence on the card, read from getRangeLoadSeqNo and getIndividualLoadSeqNo. Every
     * attempted item produces one logAutoload call, except items skipped as already applied and
     * items whose product or transfer could not be built.
     */
    private void processDESFireCard(TransitCard transitCard) {
        // Local copy of the card's range sequence. It moves forward after every attempted range
        // item, so later items in the same tap are compared against it rather than against the
        // value read before any writes.
        long currentRangeLoadSeqNo = transitCard.getRangeLoadSeqNo();
        int reasonCode;

        // The card UID as a string is the key looked up in desfireAutoloads, so it must match the
        // electronic id text in the batch exactly.
        String electronicId = String.valueOf(transitCard.getUid());
        log.info("ElectronicId: " + electronicId);
        long printedId = -1;
        try {
            // A printed id that is not a plain decimal long leaves printedId at -1, and the check
            // below then skips every load for the card, range and individual alike.
            printedId = Long.parseLong(transitCard.getPrintedId());
        } catch (NumberFormatException e) {
            log.log(Level.WARNING, "Error performing autoload, Printed ID not valid", e);
        }
        if ((null != electronicId) && (printedId >= 0)) {
            Locale locale = new Locale("en", "US");
            // A US-locale format with BigDecimal parsing turns value strings such as "1,234.50"
            // into an exact 1234.50. DecimalFormat.parse(String) stops at the first character it
            // cannot use, so "12.5x" gives 12.5; only a string with no leading number throws
            // ParseException.
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
            decimalFormat.setParseBigDecimal(true);
            // Range loads are only ever checked against this card's printed id, never its
            // electronic id.
            if (null == rangeAutoloads) {
                log.log(Level.INFO, "No Range Autoloads set");
            } else
            {
                // Gather all range autoloads for card
                log.log(Level.INFO, "Checking " + rangeAutoloads.size() + " Range Autoloads");
                List<AddValueTypeExt> cardRangeAutoloads = new ArrayList<>();
                for (AddValueTypeExt addValueItem : rangeAutoloads) {
                    // Both bounds are inclusive: a range from 1000 to 1999 matches printed ids
                    // 1000 and 1999 but not 2000.
                    if ((addValueItem.getStartPrintedIdLong() <= printedId) && (printedId <= addValueItem.getEndPrintedIdLong())) {
                        cardRangeAutoloads.add(addValueItem);
                    }
                }
                // The matching items are sorted before use, so they are applied in a fixed order
                // within the tap.
                Collections.sort(cardRangeAutoloads);

                // Process sorted range autoloads for card
                log.log(Level.INFO, "Found " + cardRangeAutoloads.size() + " Range Autoloads for card");
                for (AddValueTypeExt addValueItem : cardRangeAutoloads) {
                    try {
                        long expectedLoadSequenceNumber;
                        // The next expected sequence is one past the card's; at Integer.MAX_VALUE
                        // it restarts at 1, so a card at 2147483647 expects 1 rather than
                        // 2147483648.
                        if (Integer.MAX_VALUE == currentRangeLoadSeqNo) {
                            expectedLoadSequenceNumber = 1;
                        } else {
                            expectedLoadSequenceNumber = currentRangeLoadSeqNo + 1;
                        }
                        boolean doAutoload = false;
                        // Java binds && tighter than ||, so this reads (A and B) or (C and D). An
                        // item is due when its sequence is at or above the expected one and both
                        // share bit 30 (mask 0x40000000), or when it is below the expected one and
                        // bit 30 differs. Example: expected 5 and item 7 gives load; expected 5
                        // and item 3 gives skip; expected 0x40000002 and item 4 gives load.
                        if (
                                (expectedLoadSequenceNumber <= addValueItem.getLoadSequence()) && ((expectedLoadSequenceNumber & 0x40000000) == (addValueItem.getLoadSequence() & 0x40000000))
                                        ||
                                        (expectedLoadSequenceNumber > addValueItem.getLoadSequence()) && ((expectedLoadSequenceNumber & 0x40000000) != (addValueItem.getLoadSequence() & 0x40000000))
                                ) {
                            doAutoload = true;
                        }
                        if(doAutoload) {
                            log.info("Adding new product from Range Autoload");
                            // The ticket carries the product definition and the ticket id written
                            // to the log row; this cast requires an item's ticket to be a
                            // TicketTypeExt.
                            TicketTypeExt ticket = (TicketTypeExt) addValueItem.getTicket();
                            short slot = 0;
                            BigDecimal balance = BigDecimal.ZERO;
                            // The reason code starts as SUCCESS and changes only when an encoder
                            // call throws, so it alone decides success below.
                            reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                            BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                            try {
                                // A value string that cannot be parsed leaves 0.0, and processing
                                // continues with that amount.
                                valueActivity = (BigDecimal) decimalFormat.parse(addValueItem.getValueActivity());
                            } catch (ParseException e) {
                                // Error
                                log.log(Level.WARNING, "Error parsing value activity", e);
                            }

                            boolean success = false;
                            // Group and designator, not the ticket's product type, pick between
                            // bonus-ride transfer, pay-as-you-go transfer and a regular product.
                            if ((BONUS_RIDE_GROUP == addValueItem.getGroup()) && (BONUS_RIDE_DESIGNATOR == addValueItem.getDesignator())) {
                                // Create Bonus Ride transfer
                                Transfer newTransfer = createTransfer(ticket, valueActivity);
                                if (null == newTransfer) {
                                    log.log(Level.WARNING, "Error creating bonus ride");
                                    continue;
                                }
                                try {
                                    // The (short) cast keeps only the low 16 bits of the sequence,
                                    // so 70000 is passed as 4464; the product branch below passes
                                    // the sequence without this cast.
                                    cardEncoder.addBonusRideAutoload((short) addValueItem.getLoadSequence(), true, newTransfer);
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                } catch (CardEncoderException cardEx) {
                                    // Encoder failures become a reason code rather than ending the
                                    // loop, so the following items for this card are still
                                    // processed; an argument error is recorded as UNKNOWN.
                                    reasonCode = cardEx.getReasonCode();
                                } catch (IllegalArgumentException argEx) {
                                    reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                }
                                slot = BONUS_RIDE_SLOT;
                                // Transfer balances are logged as whole numbers, with no cent
                                // scaling.
                                balance = BigDecimal.valueOf(newTransfer.getBalance());
                            } else if ((PAY_AS_YOU_GO_GROUP == addValueItem.getGroup()) && (PAY_AS_YOU_GO_DESIGNATOR == addValueItem.getDesignator())) {
                                Transfer newTransfer = createTransfer(ticket, valueActivity);
                                if (null == newTransfer) {
                                    log.log(Level.WARNING, "Error creating pay as you go pass");
                                    // The continue skips the sequence update and the database
                                    // record alike, so nothing is stored for this item on this
                                    // tap.
                                    continue;
                                }
                                try {
                                    cardEncoder.addPayAsYouGoAutoload((short) addValueItem.getLoadSequence(), true, newTransfer);
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                } catch (CardEncoderException cardEx) {
                                    reasonCode = cardEx.getReasonCode();
                                } catch (IllegalArgumentException argEx) {
                                    reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                }
                                slot = PAY_AS_YOU_GO_SLOT;
                                balance = BigDecimal.valueOf(newTransfer.getBalance());
                            } else {
                                // Create product
                                ProductBase newProduct = createProduct(ticket, valueActivity);
                                if (null == newProduct) {
                                    log.log(Level.WARNING, "Error creating product");
                                    // Without a buildable product the item is skipped with no
                                    // record and no sequence change on the card.
                                    continue;
                                }
                                try {
                                    cardEncoder.addProductAutoload(addValueItem.getLoadSequence(), true, newProduct);
                                } catch (CardEncoderException cardEx) {
                                    reasonCode = cardEx.getReasonCode();
                                } catch (IllegalArgumentException argEx) {
                                    reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                }
                                // The logged slot is whatever slot number the product holds after
                                // the encoder call.
                                slot = newProduct.getSlotNumber();
                                if (Constants.ProductType.STORED_VALUE.getProductType() == newProduct.getProductType()) {
                                    // Stored value balances are kept in cents, so valueOf(x, 2)
                                    // logs 1250 as 12.50; ride counts and pass days are logged
                                    // unscaled.
                                    balance = BigDecimal.valueOf(newProduct.getBalance(), 2);
                                } else {
                                    balance = BigDecimal.valueOf(newProduct.getBalance());
                                }
                            }
                            // On success the local sequence moves to this item. On any failure the
                            // item's own sequence is still written to the card and taken as
                            // current, so from then on the comparison above treats this range item
                            // as already applied and does not try it again.
                            if (Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode) {
                                success = true;
                                // Set current load sequence number
                                currentRangeLoadSeqNo = addValueItem.getLoadSequence();
                            } else {
                                // The autoload did not complete successfully
                                cardEncoder.setLoadSeqNumber((short) addValueItem.getLoadSequence(), true);
                                // Set current to last attempted load sequence
                                currentRangeLoadSeqNo = addValueItem.getLoadSequence();
                            }
                            // Log the autoload
                            logAutoload(addValueItem, electronicId, slot, success, ticket.getTicketId(), valueActivity, null, reasonCode, balance);
                        } else {
                            // Items judged already applied are only written to the log and get no
                            // database row.
                            log.info("Range Autoload " + addValueItem.getLoadSequence() + " already on card (currently " + currentRangeLoadSeqNo + "), skipping...");
                        }
                    } catch (IllegalArgumentException e) {
                        // Error
                        log.log(Level.WARNING, "Error performing autoload", e);
                        // An argument exception from anywhere in this item's handling stores a
                        // FAILED row with reason UNKNOWN, slot 0 and no ticket, value or balance,
                        // and the loop moves on to the next item.
                        logAutoload(addValueItem, electronicId, 0, false, null, null, null, Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode(), null);
                    }
                }
            }

            // Individual loads run after the range loads on the same tap and compare against their
            // own sequence number on the card.
            if (null == desfireAutoloads) {
                log.log(Level.INFO, "No Individual Autoloads set");
            } else if (desfireAutoloads.containsKey(electronicId)) {
                List<AutoloadItem> autoloadItems = desfireAutoloads.get(electronicId);
                log.info("Found " + autoloadItems.size());
                // The sort happens in place on the list held in desfireAutoloads, so the stored
                // order also changes for later taps of this card.
                if (null != autoloadItems && autoloadItems.size() > 0) {
                    // Sort the items
                    Collections.sort(autoloadItems);

                    // A short read straight from the card, before any individual item has been
                    // written in this tap.
                    short currentLoadSeqNo = transitCard.getIndividualLoadSeqNo();
                    // Process the autoload items for card
                    for (AutoloadItem autoloadItem : autoloadItems) {
                        try {
                            // Items at or below the card's number are skipped as already applied.
                            // Example: card at 4 with items 3, 5 and 6 skips 3 and applies 5 and
                            // then 6, leaving 6 as current if both succeed.
                            if (autoloadItem.getLoadSequence() > currentLoadSeqNo) {
                                // Three item kinds are handled by their runtime class; an item of
                                // any other class passes through with no write and no record.
                                if (autoloadItem instanceof AddProductTypeExt) {
                                    log.info("Adding new product");
                                    AddProductTypeExt addProductType = (AddProductTypeExt)autoloadItem;

                                    // Read TicketId
                                    TicketTypeExt ticket = (TicketTypeExt)addProductType.getTicket();

                                    // Stays 0 unless the built product turns out to be a period
                                    // pass.
                                    int pendingCount = 0;
                                    short slot = 0;
                                    BigDecimal balance = BigDecimal.ZERO;
                                    // Reset for each item, so a failure code from an earlier item
                                    // cannot carry over.
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                                    BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                                    try {
                                        valueActivity = (BigDecimal) decimalFormat.parse(addProductType.getValueActivity());
                                    } catch (ParseException e) {
                                        // Error
                                        log.log(Level.WARNING, "Error parsing value activity", e);
                                    }

                                    boolean success = false;
                                    if ((BONUS_RIDE_GROUP == addProductType.getGroup()) && (BONUS_RIDE_DESIGNATOR == addProductType.getDesignator())) {
                                        // Create Bonus Ride transfer
                                        Transfer newTransfer = createTransfer(ticket, valueActivity);
                                        if (null == newTransfer) {
                                            log.log(Level.WARNING, "Error creating bonus ride");
                                            continue;
                                        }
                                        try {
                                            // Individual loads pass false as the second argument
                                            // where the range path passes true; the rest of the
                                            // call is the same.
                                            cardEncoder.addBonusRideAutoload((short)autoloadItem.getLoadSequence(), false, newTransfer);
                                            reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                        } catch (CardEncoderException cardEx) {
                                            reasonCode = cardEx.getReasonCode();
                                        } catch (IllegalArgumentException argEx) {
                                            reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                        }
                                        slot = BONUS_RIDE_SLOT;
                                        balance = BigDecimal.valueOf(newTransfer.getBalance());
                                    } else if ((PAY_AS_YOU_GO_GROUP == addProductType.getGroup()) && (PAY_AS_YOU_GO_DESIGNATOR == addProductType.getDesignator())) {
                                        Transfer newTransfer = createTransfer(ticket, valueActivity);
                                        if (null == newTransfer) {
                                            log.log(Level.WARNING, "Error creating pay as you go pass");
                                            continue;
                                        }
                                        try {
                                            cardEncoder.addPayAsYouGoAutoload((short)autoloadItem.getLoadSequence(), false, newTransfer);
                                        } catch (CardEncoderException cardEx) {
                                            reasonCode = cardEx.getReasonCode();
                                        } catch (IllegalArgumentException argEx) {
                                            reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                        }
                                        slot = PAY_AS_YOU_GO_SLOT;
                                        balance = BigDecimal.valueOf(newTransfer.getBalance());
                                    } else {
                                        // Create product
                                        ProductBase newProduct = createProduct(ticket, valueActivity);
                                        if (null == newProduct) {
                                            log.log(Level.WARNING, "Error creating product");
                                            continue;
                                        }
                                        try {
                                            cardEncoder.addProductAutoload(autoloadItem.getLoadSequence(), false, newProduct);
                                        } catch (CardEncoderException cardEx) {
                                            reasonCode = cardEx.getReasonCode();
                                        } catch (IllegalArgumentException argEx) {
                                            reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                        }
                                        slot = newProduct.getSlotNumber();
                                        // For a period pass the log records the pending recharge
                                        // count held by the product after the encoder call.
                                        if (Constants.ProductType.PERIOD_PASS.getProductType() == newProduct.getProductType()) {
                                            pendingCount = ((PeriodPassProduct) newProduct).getRechargesPending();
                                        }
                                        if (Constants.ProductType.STORED_VALUE.getProductType() == newProduct.getProductType()) {
                                            balance = BigDecimal.valueOf(newProduct.getBalance(), 2);
                                        } else {
                                            balance = BigDecimal.valueOf(newProduct.getBalance());
                                        }
                                    }
                                    if(Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode) {
                                        success = true;
                                        // set current load sequence number
                                        currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                    } else {
                                        // A reason code of 0 or LOAD_SEQUENCE_OUT_OF_SYNC leaves
                                        // both the card and the local number untouched, so the
                                        // item is offered again on a later tap. Any other failure
                                        // writes this item's sequence to the card, so later taps
                                        // skip it.
                                        if (0 == reasonCode || Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode() == reasonCode) {
                                            // Leave the load sequence number unchanged
                                        } else {
                                            // The autoload did not complete successfully
                                            cardEncoder.setLoadSeqNumber((short)autoloadItem.getLoadSequence(), false);
                                            // Set current load sequence to last attempted
                                            currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                        }
                                    }
                                    // One record per attempted item, holding the ticket id, the
                                    // parsed value, the pending count and the balance computed
                                    // above.
                                    logAutoload(autoloadItem, electronicId, slot, success, ticket.getTicketId(), valueActivity, pendingCount, reasonCode, balance);
                                } else if (autoloadItem instanceof AddValueTypeExt) {
                                    AddValueTypeExt addValueType = (AddValueTypeExt)autoloadItem;
                                    // Value items name an existing slot on the card, and that slot
                                    // is passed to the encoder below.
                                    log.info("Adding value to existing product in slot " + addValueType.getSlot());

                                    // Read TicketId
                                    TicketTypeExt ticket = (TicketTypeExt)addValueType.getTicket();
                                    short slot = 0;
                                    BigDecimal balance = BigDecimal.ZERO;
                                    int pendingCount = 0;
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                                    BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                                    try {
                                        valueActivity = (BigDecimal) decimalFormat.parse(addValueType.getValueActivity());
                                    } catch (ParseException e) {
                                        // Error
                                        log.log(Level.WARNING, "Error parsing value activity", e);
                                    }

                                    boolean success = false;
                                    if ((BONUS_RIDE_GROUP == addValueType.getGroup()) && (BONUS_RIDE_DESIGNATOR == addValueType.getDesignator())) {
                                        // Create Bonus Ride transfer
                                        Transfer newTransfer = createTransfer(ticket, valueActivity);
                                        if (null == newTransfer) {
                                            log.log(Level.WARNING, "Error creating bonus ride");
                                            continue;
                                        }
                                        try {
                                            cardEncoder.addBonusRideAutoload((short)autoloadItem.getLoadSequence(), false, newTransfer);
                                        } catch (CardEncoderException cardEx) {
                                            reasonCode = cardEx.getReasonCode();
                                        } catch (IllegalArgumentException argEx) {
                                            reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                        }
                                        slot = BONUS_RIDE_SLOT;
                                        balance = BigDecimal.valueOf(newTransfer.getBalance());
                                    } else if ((PAY_AS_YOU_GO_GROUP == addValueType.getGroup()) && (PAY_AS_YOU_GO_DESIGNATOR == addValueType.getDesignator())) {
                                        Transfer newTransfer = createTransfer(ticket, valueActivity);
                                        if (null == newTransfer) {
                                            log.log(Level.WARNING, "Error creating pay as you go pass");
                                            continue;
                                        }
                                        try {
                                            cardEncoder.addPayAsYouGoAutoload((short) autoloadItem.getLoadSequence(), false, newTransfer);
                                        } catch (CardEncoderException cardEx) {
                                            reasonCode = cardEx.getReasonCode();
                                        } catch (IllegalArgumentException argEx) {
                                            reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                        }
                                        slot = PAY_AS_YOU_GO_SLOT;
                                        balance = BigDecimal.valueOf(newTransfer.getBalance());
                                    } else {
                                        // Create product
                                        ProductBase newProduct = createProduct(ticket, valueActivity);
                                        if (null == newProduct) {
                                            log.log(Level.WARNING, "Error creating product");
                                            continue;
                                        }
                                        try {
                                            // Unlike add-product, the encoder receives the target
                                            // slot taken from the item; the slot that gets logged
                                            // is read from newProduct after the call.
                                            cardEncoder.addValueAutoload(addValueType.getLoadSequence(), false, addValueType.getSlot(), newProduct);
                                        } catch (CardEncoderException cardEx) {
                                            reasonCode = cardEx.getReasonCode();
                                        } catch (IllegalArgumentException argEx) {
                                            reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                        }
                                        log.log(Level.INFO, "newProduct.getSlotNumber(): " + newProduct.getSlotNumber());
                                        slot = newProduct.getSlotNumber();
                                        if (Constants.ProductType.PERIOD_PASS.getProductType() == newProduct.getProductType()) {
                                            pendingCount = ((PeriodPassProduct)newProduct).getRechargesPending();
                                        }
                                        if (Constants.ProductType.STORED_VALUE.getProductType() == newProduct.getProductType()) {
                                            balance = BigDecimal.valueOf(newProduct.getBalance(), 2);
                                        } else {
                                            balance = BigDecimal.valueOf(newProduct.getBalance());
                                        }
                                    }

                                    log.log(Level.INFO, "Add Value Slot: " + slot);
                                    if (Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode) {
                                        success = true;
                                        // set current load sequence number
                                        currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                    } else {
                                        if (0 == reasonCode || Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode() == reasonCode) {
                                            // Leave the load sequence number unchanged
                                        } else {
                                            // The autoload did not complete successfully
                                            cardEncoder.setLoadSeqNumber((short)autoloadItem.getLoadSequence(), false);
                                            // Set current to last attempted load sequence
                                            currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                        }
                                    }
                                    logAutoload(autoloadItem, electronicId, slot, success, ticket.getTicketId(), valueActivity, pendingCount, reasonCode, balance);
                                } else if (autoloadItem instanceof CardStatusUpdateTypeExt) {
                                    // Status items change the card or product list flag by type
                                    // name and carry no ticket, value or balance.
                                    log.info("Updating status on card [" + autoloadItem.getLoadSequence() + "]");
                                    CardStatusUpdateTypeExt cardStatusUpdateType = (CardStatusUpdateTypeExt)autoloadItem;
                                    short slot = 0;
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                                    boolean success = false;
                                    // Each case passes false for a goodlist and true for a
                                    // badlist. A type string matching no case leaves the reason
                                    // code at SUCCESS, so such an item is logged as successful and
                                    // advances the sequence number.
                                    switch (cardStatusUpdateType.getAutoloadType()) {
                                        case "CARD_GOODLIST":
                                            try {
                                                cardEncoder.setCardBadlistAutoload((short) autoloadItem.getLoadSequence(), false);
                                            } catch (CardEncoderException cardEx) {
                                                reasonCode = cardEx.getReasonCode();
                                            } catch (IllegalArgumentException argEx) {
                                                reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                            }
                                            break;
                                        case "CARD_BADLIST":
                                            try {
                                                cardEncoder.setCardBadlistAutoload((short) autoloadItem.getLoadSequence(), true);
                                            } catch (CardEncoderException cardEx) {
                                                reasonCode = cardEx.getReasonCode();
                                            } catch (IllegalArgumentException argEx) {
                                                reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                            }
                                            break;
                                        case "PRODUCT_GOODLIST":
                                            try {
                                                // Product flags target the slot named in the item,
                                                // and that slot is also logged; the card-level cases
                                                // log slot 0.
                                                cardEncoder.setProductBadlistAutoload((short)autoloadItem.getLoadSequence(), cardStatusUpdateType.getSlot(), false);
                                            } catch (CardEncoderException cardEx) {
                                                reasonCode = cardEx.getReasonCode();
                                            } catch (IllegalArgumentException argEx) {
                                                reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                            }
                                            slot = (short)cardStatusUpdateType.getSlot();
                                            break;
                                        case "PRODUCT_BADLIST":
                                            try {
                                                cardEncoder.setProductBadlistAutoload((short)autoloadItem.getLoadSequence(), cardStatusUpdateType.getSlot(), true);
                                            } catch (CardEncoderException cardEx) {
                                                reasonCode = cardEx.getReasonCode();
                                            } catch (IllegalArgumentException argEx) {
                                                reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                            }
                                            slot = (short)cardStatusUpdateType.getSlot();
                                            break;
                                    }

                                    if((Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode)) {
                                        success = true;
                                        // set current load sequence number
                                        currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                    } else {
                                        if (0 == reasonCode || Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode() == reasonCode) {
                                            // Leave the load sequence number unchanged
                                        } else {
                                            // The autoload did not complete successfully
                                            cardEncoder.setLoadSeqNumber((short) autoloadItem.getLoadSequence(), false);
                                            // Set current to last attempted load sequence
                                            currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                        }
                                    }
                                    // Status records carry ticket id 0 and no value, pending count
                                    // or balance.
                                    logAutoload(autoloadItem, electronicId, slot, success, 0, null, null, reasonCode, null);
                                }
                            } else {
                                log.info("Autoload " + autoloadItem.getLoadSequence() + " already on card (currently " + currentLoadSeqNo + "), skipping...");
                            }
                        } catch (IllegalArgumentException e) {
                            // Error
                            log.log(Level.WARNING, "Error performing autoload", e);
                            // The catch-all failure row here uses ticket id 0, matching the status
                            // record above.
                            logAutoload(autoloadItem, electronicId, 0, false, 0, null, null, Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode(), null);
                        }
                    }
                } else {
                    log.info("No individual autoload items found");
                }
            } else {
                // Card not in Individual Autoloads
                log.info("Card not in individual autoload list");
            }
        }
    }

    /**
     * Same sequencing rules as the individual DESFire path, but for an Ultralight C card. Only
     * individual loads apply, since range loads are never checked here. Items are encoded through
     * the Ultralight C encoder, and only the card-level good/badlist status changes are handled.
     */
    private void processUltralightCCard(TransitCardUltralightC transitCard) {
        int reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

        String electronicId = String.valueOf(transitCard.getUid());
        log.info("ElectronicId: " + electronicId);
        long printedId = -1;
        try {
            // Non-numeric printed ids leave -1, and that skips every load for this card even
            // though only the electronic id is used for the lookup.
            printedId = Long.parseLong(transitCard.getprinted_id());
        } catch (NumberFormatException e) {
            log.log(Level.WARNING, "Error performing autoload, Printed ID not valid", e);
        }
        if((null != electronicId) && (printedId >= 0)) {
            Locale locale = new Locale("en", "US");
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
            decimalFormat.setParseBigDecimal(true);
            if (null == ulcAutoloads) {
                log.log(Level.INFO, "No Individual Autoloads set");
            } else if (ulcAutoloads.containsKey(electronicId)) {
                List<AutoloadItem> autoloadItems = ulcAutoloads.get(electronicId);
                log.info("Found " + autoloadItems.size());
                if (null != autoloadItems && autoloadItems.size() > 0) {
                    // Sort the items
                    Collections.sort(autoloadItems);

                    // The card's single load sequence number is read from its product data, and
                    // items must exceed it to be applied.
                    short currentLoadSeqNo = transitCard.getProduct().getLoadSequenceNumber();
                    // Process the autoload items for card
                    for (AutoloadItem autoloadItem : autoloadItems) {
                        try {
                            if (autoloadItem.getLoadSequence() > currentLoadSeqNo) {
                                boolean success = false;
                                if(autoloadItem instanceof AddProductTypeExt) {
                                    log.info("Adding new product");
                                    AddProductTypeExt addProductType = (AddProductTypeExt)autoloadItem;

                                    TicketTypeExt ticket = (TicketTypeExt)addProductType.getTicket();
                                    int pendingCount = 0;
                                    short slot = 0;
                                    BigDecimal balance = BigDecimal.ZERO;
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                                    BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                                    try {
                                        // Here a value that cannot be parsed skips the item
                                        // entirely with no record, whereas the add-value branch
                                        // below continues with 0.0.
                                        valueActivity = (BigDecimal) decimalFormat.parse(addProductType.getValueActivity());
                                    } catch (ParseException e) {
                                        // Error
                                        log.log(Level.WARNING, "Error parsing value activity", e);
                                        continue;
                                    }

                                    // create the product
                                    com.zentalio.smartcard.ultralightc.bean.ProductBase newProduct = createUlcProduct(ticket, autoloadItem.getLoadSequence(), valueActivity);
                                    // The item's load sequence is built into the product itself,
                                    // so writing the product also records the new sequence on the
                                    // card.
                                    if (null == newProduct) {
                                        // Error
                                        log.log(Level.WARNING, "Error creating product");
                                        continue;
                                    }
                                    try {
                                        // encodeCard writes the whole new product to the card;
                                        // SUCCESS is set again only when the call returns
                                        // normally.
                                        cardEncoderULC.encodeCard(newProduct);
                                        reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                    } catch (CardEncoderException cardEx) {
                                        reasonCode = cardEx.getReasonCode();
                                    } catch (IllegalArgumentException argEx) {
                                        reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                    }
                                    slot = newProduct.getSlotNumber();
                                    if (newProduct instanceof com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct) {
                                        pendingCount = ((com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct) newProduct).getRechargesPending();
                                    }
                                    if (newProduct instanceof StoredValueProduct) {
                                        balance = BigDecimal.valueOf(newProduct.getBalance(), 2);
                                    } else {
                                        balance = BigDecimal.valueOf(newProduct.getBalance());
                                    }
                                    if(Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode) {
                                        success = true;
                                        // set current load sequence number
                                        currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                    }

                                    // Same rule as the DESFire path: a code of 0 or
                                    // LOAD_SEQUENCE_OUT_OF_SYNC allows a retry on a later tap,
                                    // while other failures write the item's sequence to the card
                                    // so later taps skip it.
                                    if (false == success) {
                                        if (0 == reasonCode || Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode() == reasonCode) {
                                            // Leave the load sequence number unchanged
                                        } else {
                                            // The autoload did not complete successfully
                                            cardEncoderULC.setLoadSeqNumber((short)autoloadItem.getLoadSequence());
                                            // Set current load sequence to last attempted
                                            currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                        }
                                    }

                                    logAutoload(autoloadItem, electronicId, slot, success, ticket.getTicketId(), valueActivity, pendingCount, reasonCode, balance);
                                } else if(autoloadItem instanceof AddValueTypeExt) {
                                    log.info("Adding value to existing product");
                                    AddValueTypeExt addValueType = (AddValueTypeExt)autoloadItem;

                                    TicketTypeExt ticket = (TicketTypeExt)addValueType.getTicket();
                                    short slot = 0;
                                    BigDecimal balance = BigDecimal.ZERO;
                                    int pendingCount = 0;
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                                    BigDecimal valueActivity = BigDecimal.valueOf(0.0);
                                    try {
                                        valueActivity = (BigDecimal) decimalFormat.parse(addValueType.getValueActivity());
                                    } catch (ParseException e) {
                                        // Error
                                        log.log(Level.WARNING, "Error parsing value activity", e);
                                    }

                                    // Create the product
                                    com.zentalio.smartcard.ultralightc.bean.ProductBase newProduct = createUlcProduct(ticket, autoloadItem.getLoadSequence(), valueActivity);
                                    if (null == newProduct) {
                                        // Error
                                        log.log(Level.WARNING, "Error creating product");
                                        continue;
                                    }
                                    try {
                                        // Value is added to the card's existing product through
                                        // addValue instead of replacing it with encodeCard.
                                        cardEncoderULC.addValue(newProduct, true);
                                        reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                    } catch (CardEncoderException cardEx) {
                                        reasonCode = cardEx.getReasonCode();
                                    } catch (IllegalArgumentException argEx) {
                                        reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                    }
                                    slot = newProduct.getSlotNumber();
                                    if (newProduct instanceof com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct) {
                                        pendingCount = ((com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct) newProduct).getRechargesPending();
                                    }
                                    if (newProduct instanceof StoredValueProduct) {
                                        balance = BigDecimal.valueOf(newProduct.getBalance(), 2);
                                    } else {
                                        balance = BigDecimal.valueOf(newProduct.getBalance());
                                    }
                                    if (Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode) {
                                        success = true;
                                        // set current load sequence number
                                        currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                    }

                                    if (false == success) {
                                        if (0 == reasonCode || Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode() == reasonCode) {
                                            // Leave the load sequence number unchanged
                                        } else {
                                            // The autoload did not complete successfully
                                            cardEncoderULC.setLoadSeqNumber((short)autoloadItem.getLoadSequence());
                                            // Set current to last attempted load sequence
                                            currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                        }
                                    }
                                    logAutoload(autoloadItem, electronicId, slot, success, ticket.getTicketId(), valueActivity, pendingCount, reasonCode, balance);
                                } else if(autoloadItem instanceof CardStatusUpdateTypeExt) {
                                    log.info("Updating status on card [" + autoloadItem.getLoadSequence() + "]");
                                    CardStatusUpdateTypeExt cardStatusUpdateType = (CardStatusUpdateTypeExt) autoloadItem;
                                    short slot = 0;
                                    reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();

                                    // Only the card-level goodlist and badlist types are handled
                                    // here; product-level types match no case, stay at SUCCESS and
                                    // are logged as successful.
                                    switch (cardStatusUpdateType.getAutoloadType()) {
                                        case "CARD_GOODLIST":
                                            try {
                                                cardEncoderULC.setCardBadlistAutoload((short) autoloadItem.getLoadSequence(), false);
                                                reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                            } catch (CardEncoderException cardEx) {
                                                reasonCode = cardEx.getReasonCode();
                                            } catch (IllegalArgumentException argEx) {
                                                reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                            }
                                            break;
                                        case "CARD_BADLIST":
                                            try {
                                                cardEncoderULC.setCardBadlistAutoload((short) autoloadItem.getLoadSequence(), true);
                                                reasonCode = Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode();
                                            } catch (CardEncoderException cardEx) {
                                                reasonCode = cardEx.getReasonCode();
                                            } catch (IllegalArgumentException argEx) {
                                                reasonCode = Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode();
                                            }
                                            break;
                                    }

                                    if(Constants.AutoloadReasonCode.SUCCESS.getAutoloadReasonCode() == reasonCode) {
                                        success = true;
                                        // set current load sequence number
                                        currentLoadSeqNo = (short) autoloadItem.getLoadSequence();
                                    }

                                    if(false == success) {
                                        if (0 == reasonCode || Constants.AutoloadReasonCode.LOAD_SEQUENCE_OUT_OF_SYNC.getAutoloadReasonCode() == reasonCode) {
                                            // Leave the load sequence number unchanged
                                        } else {
                                            // The autoload did not complete successfully
                                            cardEncoderULC.setLoadSeqNumber((short)autoloadItem.getLoadSequence());
                                            // Set current to last attempted load sequence
                                            currentLoadSeqNo = (short)autoloadItem.getLoadSequence();
                                        }
                                    }
                                    // Status records carry no ticket id, value, pending count or
                                    // balance.
                                    logAutoload(autoloadItem, electronicId, slot, success, 0, null, null, reasonCode, null);
                                }
                            } else {
                                log.info("Autoload " + autoloadItem.getLoadSequence() + " already on card (currently " + currentLoadSeqNo + "), skipping...");
                            }
                        } catch (IllegalArgumentException e) {
                            // Error
                            log.log(Level.WARNING, "Error performing autoload", e);
                            // Any argument exception during the item stores a FAILED row with
                            // reason UNKNOWN and slot 0, and the loop continues with the next
                            // item.
                            logAutoload(autoloadItem, electronicId, 0, false, null, null, null, Constants.AutoloadReasonCode.UNKNOWN.getAutoloadReasonCode(), null);
                        }
                    }
                } else {
                    log.info("No individual autoload items found");
                }
            } else {
                // Card not in Individual Autoloads
                log.info("Card not in individual autoload list");
            }
        }
    }

    // For DESFire cards
    private ProductBase createProduct(TicketTypeExt ticket, BigDecimal valueActivity) {
        // Builds the DESFire product object for a ticket, choosing its class from the ticket's
        // group. It returns null for an unknown group or any type without a case, and callers then
        // skip the item with no record. All types get designator details 0, the ticket's start and
        // expiry epoch days and no link to a user profile.
        ProductBase newProduct = null;
        Constants.ProductType productType;
        try {
            // The ticket's group, not the item's group, selects the product type; getByValue
            // throws for an unknown value.
            productType = Constants.ProductType.getByValue(ticket.getGroup());
        } catch (IllegalArgumentException e) {
            // Log and move on
            log.log(Level.WARNING, "Unknown Product Type: " + ticket.getGroup(), e);
            // A null result makes every caller skip the item without a record or a sequence
            // change.
            return null;
        }
        switch (productType) {
            case PERIOD_PASS:
                newProduct = new PeriodPassProduct();
                newProduct.setProductType(Constants.ProductType.PERIOD_PASS.getProductType());
                newProduct.setDesignator(ticket.getDesignator());
                newProduct.setTicketId(ticket.getTicketId());

                int designatorDetails = 0;
                newProduct.setDesignatorDetails(designatorDetails);
                newProduct.setStartDateEpochDays(ticket.getDateStartEpochDays());
                newProduct.setExpDateEpochDays(ticket.getDateExpiresEpochDays());
                newProduct.setIsLinkedToUserProfile(false);
                // Period passes take their day count from the ticket value cut to an int; a
                // missing expiration type defaults to 0 and pending recharges start at 0.
                int expirationTypeId = 0;
                if (null != ticket.getExpirationTypeId()) {
                    expirationTypeId = ticket.getExpirationTypeId();
                }
                ((PeriodPassProduct) newProduct).setTypeExpiration(expirationTypeId);
                ((PeriodPassProduct) newProduct).setRechargesPending(0);
                ((PeriodPassProduct) newProduct).setDays(ticket.getValue().intValue());
                break;
            case STORED_RIDE:
                // Stored rides take the remaining count from the activity value cut to an int, so
                // 10.9 gives 10 rides.
                newProduct = new StoredRideProduct();
                newProduct.setProductType(Constants.ProductType.STORED_RIDE.getProductType());
                newProduct.setDesignator(ticket.getDesignator());
                newProduct.setTicketId(ticket.getTicketId());

                int designatorDetailsRS = 0;
                newProduct.setDesignatorDetails(designatorDetailsRS);
                newProduct.setStartDateEpochDays(ticket.getDateStartEpochDays());
                newProduct.setExpDateEpochDays(ticket.getDateExpiresEpochDays());
                newProduct.setIsLinkedToUserProfile(false);
                ((StoredRideProduct)newProduct).setRemainingRides(valueActivity.intValue());

                // A missing replenish value or threshold defaults to 0, and a present one is cut
                // to an int without rounding.
                int storedRideReplenishValue = 0;
                if (null != ticket.getReplenishValue()) {
                    storedRideReplenishValue = ticket.getReplenishValue().intValue();
                }
                ((StoredRideProduct) newProduct).setRechargeRides(storedRideReplenishValue);

                int storedRideReplenishThreshold = 0;
                if (null != ticket.getReplenishThreshold()) {
                    storedRideReplenishThreshold = ticket.getReplenishThreshold().intValue();
                }
                ((StoredRideProduct) newProduct).setThreshold(storedRideReplenishThreshold);
                break;
            case STORED_VALUE:
                // The cent conversion below multiplies by 100 and cuts to an int without rounding,
                // so 12.345 becomes 1234 and 0.999 becomes 99.
                newProduct = new com.zentalio.smartcard.bean.StoredValueProduct();
                newProduct.setProductType(Constants.ProductType.STORED_VALUE.getProductType());
                newProduct.setDesignator(ticket.getDesignator());
                newProduct.setTicketId(ticket.getTicketId());

                int designatorDetailsSV = 0;
                newProduct.setDesignatorDetails(designatorDetailsSV);
                newProduct.setStartDateEpochDays(ticket.getDateStartEpochDays());
                newProduct.setExpDateEpochDays(ticket.getDateExpiresEpochDays());
                newProduct.setIsLinkedToUserProfile(false);

                // Stored value is kept on the card in cents
                int storedValueAmount = valueActivity.multiply(BigDecimal.valueOf(100)).intValue();
                ((com.zentalio.smartcard.bean.StoredValueProduct) newProduct).setRemainingValue(storedValueAmount);

                // The replenish amount and threshold are taken from the ticket as given, with no
                // multiplication by 100, and a null becomes 0.
                int storedValueReplenishValue = 0;
                if (null != ticket.getReplenishValue()) {
                    storedValueReplenishValue = ticket.getReplenishValue().intValue();
                }
                ((com.zentalio.smartcard.bean.StoredValueProduct)newProduct).setReplenishAmount(storedValueReplenishValue);

                int storedValueReplenishThreshold = 0;
                if (null != ticket.getReplenishThreshold()) {
                    storedValueReplenishThreshold = ticket.getReplenishThreshold().intValue();
                }
                ((com.zentalio.smartcard.bean.StoredValueProduct)newProduct).setThreshold(storedValueReplenishThreshold);
                break;
            // Any other product type leaves newProduct null, so the method returns null.
            default:
                log.log(Level.WARNING, "Unhandled group: " + productType.getProductType());
                break;
        }
        return newProduct;
    }

    /**
     * Builds the transfer used for bonus-ride and pay-as-you-go items. Only the designator and
     * ride count come from the inputs; zones, routes, directions, fares and times are all set to
     * zero. Each call returns a new object.
     */
    private Transfer createTransfer(TicketTypeExt ticket, BigDecimal valueActivity) {
        Transfer newTransfer = new Transfer();
        short designator = 0;
        // A missing designator becomes 0.
        if (null != ticket.getDesignator()) {
            designator = ticket.getDesignator().shortValue();
        }
        newTransfer.setDesignator(designator);
        newTransfer.setSourceZone((short)0);
        newTransfer.setDestinationZone((short)0);
        newTransfer.setExpirationTime(0L);
        newTransfer.setOriginatingRoute(0);
        newTransfer.setOriginatingDirection((byte) 0);
        newTransfer.setOriginatingFarePaid((short)0);
        newTransfer.setLatestFarePaid((short)0);
        newTransfer.setLatestRoute(0);
        newTransfer.setLatestDirection((byte)0);
        // shortValue drops any fraction, so 3.7 gives 3 rides; values above 32767 wrap to negative
        // numbers.
        newTransfer.setRideCount(valueActivity.shortValue());
        newTransfer.setStartTime(0L);
        return newTransfer;
    }

    // For Ultralight C
    private com.zentalio.smartcard.ultralightc.bean.ProductBase createUlcProduct(TicketTypeExt ticket, int loadSequenceNumber, BigDecimal valueActivity) {
        // Declared as Object because the three Ultralight C product classes are cast to their
        // shared ProductBase type only once the common fields are set.
        Object newProduct = null;
        Constants.ProductType productType;
        try {
            // As in createProduct, the ticket's group picks the type, and an unknown group returns
            // null so the caller skips the item without a record.
            productType = Constants.ProductType.getByValue(ticket.getGroup());
        } catch (IllegalArgumentException e) {
            // Log and move on
            log.log(Level.WARNING, "Unknown Product Type: " + ticket.getGroup(), e);
            return null;
        }
        switch (productType) {
            case PERIOD_PASS:
                newProduct = new com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct();
                int expirationTypeId = 0;
                if (null != ticket.getExpirationTypeId()) {
                    expirationTypeId = ticket.getExpirationTypeId();
                }
                ((com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct) newProduct).setTypeExpiration((short)expirationTypeId);
                ((com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct)newProduct).setAddTime((short)0);
                ((com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct)newProduct).setRechargesPending((short)0);
                ((com.zentalio.smartcard.ultralightc.bean.PeriodPassProduct)newProduct).setDays(ticket.getValue().shortValue());
                break;
            case STORED_RIDE:
                // Remaining rides are the activity value cut to a short, so 5.9 gives 5.
                newProduct = new com.zentalio.smartcard.ultralightc.bean.StoredRideProduct();
                ((com.zentalio.smartcard.ultralightc.bean.StoredRideProduct)newProduct).setRemaining_rides(valueActivity.shortValue());
                break;
            case STORED_VALUE:
                newProduct = new StoredValueProduct();
                // Converted to cents without rounding, so 7.255 becomes 725.
                int storedValueAmount = valueActivity.multiply(BigDecimal.valueOf(100)).intValue();
                ((StoredValueProduct)newProduct).setRemainingValue(storedValueAmount);
                break;
            default:
                log.log(Level.WARNING, "Unhandled group: " + productType.getProductType());
                break;
        }
        // The fields shared by every Ultralight C product are set only when a case built one.
        if (null != newProduct) {
            // Without a ticket start date the start is the string "0".
            String startDateStr = "0";
            if (null != ticket.getDateStart()) {
                // The start date is stored as text in month/day/four-digit-year form; Joda prints
                // the instant in the JVM's default time zone because the formatter sets none.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy");
                startDateStr = formatter.print(ticket.getDateStart().getValue().toGregorianCalendar().getTime().getTime());

            }

            com.zentalio.smartcard.ultralightc.bean.ProductBase ulcProduct = (com.zentalio.smartcard.ultralightc.bean.ProductBase) newProduct;
            ulcProduct.setTicketId(ticket.getTicketId());
            // The product carries the item's load sequence cut to 16 bits, which is how the card's
            // sequence advances when the product is written.
            ulcProduct.setLoadSequenceNumber((short)loadSequenceNumber);
            short designator = 0;
            if (null != ticket.getDesignator()) {
                designator = ticket.getDesignator().shortValue();
            }
            ulcProduct.setDesignator(designator);
            ulcProduct.setStartDate(startDateStr);
            // Every Ultralight C product gets the same fixed expiration value of 3, whatever the
            // ticket says.
            ulcProduct.setExpirationDate((short)3);
        }
        return (com.zentalio.smartcard.ultralightc.bean.ProductBase) newProduct;
    }

    // Log the autoload to the database
    private void logAutoload(AutoloadItem autoloadItem, String electronicId, int slot, boolean success, Integer ticketId, BigDecimal valueActivity, Integer pendingCount, int reasonCode, BigDecimal balance) {
        // Stores one Autoload row describing an attempted item. A null ticket id, value, pending
        // count or balance leaves that field unset on the record. A database failure is only
        // logged, so the card write stands even when its record is lost.
        String status;

        if (success) {
            status = "SUCCESS";
        } else {
            status = "FAILED";
        }
        // Generate a sequence number
        Long sequenceNumber = RecordUtil.generateSequenceNumber();

        // The record takes its type, order id and order item number from the item itself, and the
        // card id and outcome from the caller.
        Autoload autoload = new Autoload();
        autoload.setAutoloadType(autoloadItem.getAutoloadType());
        autoload.setSequenceNumber(sequenceNumber);
        autoload.setElectronicId(electronicId);
        // The item's load sequence is stored as an int cast.
        autoload.setLoadSequence((int)autoloadItem.getLoadSequence());
        autoload.setOrderId(autoloadItem.getOrderId());
        autoload.setOrderItemNumber(autoloadItem.getOrderItemNumber());
        autoload.setSlot(slot);
        autoload.setStatus(status);
        if(null != ticketId) {
            autoload.setTicketId(ticketId);
        }
        // Stamped with the time the record is built, after the card write has been attempted.
        autoload.setTimestamp(Calendar.getInstance().getTimeInMillis());
        if(null != valueActivity) {
            autoload.setValueActivity(valueActivity);
        }
        if(null != pendingCount) {
            autoload.setPendingCount(pendingCount);
        }
        // The numeric reason code is stored as the name of the matching AutoloadReasonCode
        // constant.
        autoload.setReasonCode(Constants.AutoloadReasonCode.getByValue(reasonCode).toString());
        if(null != balance) {
            autoload.setBalance(balance);
        }

        try {
            // The SQLException is caught here, so the card-processing loops continue with the next
            // item.
            autoloadLoader.insert(autoload);
        } catch (SQLException e) {
            // Log error
            log.log(Level.WARNING, "Error saving autoload record", e);
        }
    }
}
