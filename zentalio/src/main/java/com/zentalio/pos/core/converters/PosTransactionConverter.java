/*
 * Converts a front-end transaction payload into a PosTransaction model in one pass, filling the
 * header fields, then the line items, then the payments. Along the way it inserts a new LogRecord
 * through LogRecordLoader and stores the returned id on the transaction. It also reads the
 * signed-in user from UserAuthentication. Items become product line items or wallet line items
 * with nested wallet contents, chosen by their merchandise, fare card and backend merchandise
 * flags. Each payment gets a method name from a numeric id table, plus gateway and stored-value
 * details when they are present.
 */
package com.zentalio.pos.core.converters;

import com.zentalio.pos.core.data.frontend.ItemFrontEnd;
import com.zentalio.pos.core.data.frontend.PaymentFrontEnd;
import com.zentalio.pos.core.data.frontend.PosTransactionFrontEnd;
import com.zentalio.pos.core.data.loader.LogRecordLoader;
import com.zentalio.pos.core.data.model.LogRecord;
import com.zentalio.pos.core.data.model.Payment;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.data.model.ProductLineItem;
import com.zentalio.pos.core.data.model.WalletContent;
import com.zentalio.pos.core.data.model.WalletLineItem;
import com.zentalio.pos.core.security.UserAuthentication;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state; apart from the static logger, each call works only on locals. One
 * instance can therefore serve any number of conversions.
 */
public class PosTransactionConverter
{
    private static final Logger log = Logger.getLogger(PosTransactionConverter.class.getName());
    
    public PosTransactionConverter() {}
    
    /**
     * Iterates frontEnd.getItems() and frontEnd.getPayments() with for-each, so both must be
     * non-null. An empty list gives an empty item or payment list on the result.
     */
    public PosTransaction createPosTransaction(PosTransactionFrontEnd frontEnd)
    {
        PosTransaction posTransaction = new PosTransaction();
        
        // Stays 0 when the front-end ID is not a decimal long. For example, "A17" logs a warning
        // and yields 0. A null ID also makes Long.parseLong throw NumberFormatException, so it
        // ends up 0 too.
        Long sequenceNumber = 0L;
        try
        {
            sequenceNumber = Long.parseLong(frontEnd.getTransactionID());
        }
        catch(NumberFormatException e)
        {
            log.log(Level.WARNING, "Error recording transaction ID", e);
        }
        // The same parsed value is reused below as the front-end transaction id, so the two fields
        // always match.
        posTransaction.setSequenceNumber(sequenceNumber);
        posTransaction.setTimestamp(frontEnd.getTimestamp());
        // Every newly converted transaction starts with sync status 0, whatever the front end
        // sent.
        posTransaction.setSyncStatus(0);
        posTransaction.setTransactionType(frontEnd.getTransactionType());
        
        log.info("Logging transaction event.........");
        
        int logId = 0;
        
        // The log record takes the transaction's timestamp and a fixed terminal ID of 0, so both
        // records carry the same time.
        LogRecord newLogRecord = new LogRecord();
        newLogRecord.setTerminalID(0);
        newLogRecord.setTimestamp(frontEnd.getTimestamp());
        LogRecordLoader loader = new LogRecordLoader();
        
        // If the insert fails, the stack trace is printed and logId stays 0. The transaction is
        // still returned, carrying log record id 0.
        try 
        {
                logId = loader.insert(newLogRecord);
        } 
        catch (SQLException e) 
        {
                e.printStackTrace();
        }
        
        // Links the transaction to the log entry just inserted.
        posTransaction.setLogRecordId(logId);
        // Defaults to 0 when nobody is signed in; otherwise it takes the current user's person id.
        int userId = 0;
        if(UserAuthentication.getCurrentUser() != null)
            userId = UserAuthentication.getCurrentUser().getPersonId();
        posTransaction.setUserId(userId);
        // Amounts are copied as given; nothing here checks them against the line items or
        // payments.
        posTransaction.setTransactionValue(frontEnd.getTransactionAmount());
        posTransaction.setSalesAmount(frontEnd.getSalesAmount());
        // Trans type and refund flag are fixed values, not taken from the front end.
        posTransaction.setTransType(1);
        posTransaction.setFrontEndTransactionId(sequenceNumber);
        posTransaction.setIsRefunded(0);
        posTransaction.setTaxAmount(frontEnd.getTaxAmount());        
        posTransaction.setShiftType(frontEnd.getShiftType());
                
        List<WalletLineItem> walletLineItems = new ArrayList<WalletLineItem>();
        List<ProductLineItem> productLineItems = new ArrayList<ProductLineItem>();
        
        // Merchandise is tested before fare card, so an item with both flags becomes a plain
        // product line. An item with neither flag matches no branch and is dropped from the
        // transaction.
        for (ItemFrontEnd item : frontEnd.getItems())
        {
            log.info("TEST item.getIsMerchandise() " + item.getIsMerchandise() + ", item.getIsBackendMerchandise() " +item.getIsBackendMerchandise() + " item.getIsFareCard() " + item.getIsFareCard()  );
                    
            // straight product (non-backend merchandise)
            if(item.getIsMerchandise() == true)
            {
                ProductLineItem productLineItem = new ProductLineItem();
                productLineItem.setProductIdentifier(item.getProductIdentifier());
                productLineItem.setQuantity(item.getQuantity());
                productLineItem.setUnitPrice(item.getUnitPrice());
                productLineItem.setShiftType(item.getShiftType());
                productLineItem.setTimestamp(item.getTimestamp());
                // Only plain merchandise sets the merchandise flag to 1; the backend product
                // branch leaves it unset.
                productLineItem.setIsMerchandise(1);
                productLineItem.setOfferingId(0);
                productLineItems.add(productLineItem);
            }
            
            else if(item.getIsFareCard() == true)
            {
                // backend product
                if(item.getIsBackendMerchandise() == true)
                {
                    // For backend merchandise, the fare card itself becomes a product line. Each
                    // of its wallet content items is then flattened into a further product line at
                    // the same level, carrying its own offering id. A card with two content items
                    // therefore yields three product lines.
                    ProductLineItem productLineItem = new ProductLineItem();
                    productLineItem.setProductIdentifier(item.getProductIdentifier());
                    productLineItem.setQuantity(item.getQuantity());
                    productLineItem.setUnitPrice(item.getUnitPrice());
                    productLineItem.setShiftType(item.getShiftType());
                    productLineItem.setTimestamp(item.getTimestamp());
                    productLineItem.setOfferingId(0);
                    productLineItems.add(productLineItem);
                    
                    if(item.getWalletContentItems() != null)
                    {
                        for (ItemFrontEnd walletContentItem : item.getWalletContentItems())
                        {
                            productLineItem = new ProductLineItem();
                            productLineItem.setProductIdentifier(walletContentItem.getProductIdentifier());
                            productLineItem.setQuantity(walletContentItem.getQuantity());
                            productLineItem.setUnitPrice(walletContentItem.getUnitPrice());
                            productLineItem.setShiftType(walletContentItem.getShiftType());
                            productLineItem.setTimestamp(walletContentItem.getTimestamp());
                            productLineItem.setOfferingId(walletContentItem.getOfferingId());
                            productLineItems.add(productLineItem);
                        }
                    }
                }
                else
                {
                    // Any other fare card becomes a wallet line item keyed by the person and the
                    // card UID, with its contents nested inside it.
                    WalletLineItem walletLineItem = new WalletLineItem();
                    walletLineItem.setPersonId(item.getPersonId());
                    walletLineItem.setElectronicId(item.getCardUID());
                    walletLineItem.setExpirationDate(item.getExpirationDate());
                    walletLineItem.setTimestamp(item.getTimestamp());
                    walletLineItem.setShiftType(item.getShiftType());
                                    
                    //////////////////////////////////////
                    // when there are valid items for this fare card
                    //////////////////////////////////////
                    if(item.getProductIdentifier() != null)
                    {
                        // A card sold with a product carries that product's identifier, quantity
                        // and unit price on the wallet line.
                        walletLineItem.setProductIdentifier(item.getProductIdentifier());
                        walletLineItem.setQuantity(item.getQuantity());
                        walletLineItem.setUnitPrice(item.getUnitPrice());
                    }
                    else
                    {
                        // With no product identifier the card is treated as already existing, and
                        // the line gets placeholder identifier "0" with quantity 0 and unit price
                        // 0.
                        log.info("Null product identifier id - Existing fare card?");
                        walletLineItem.setProductIdentifier("0");
                        walletLineItem.setQuantity(0);
                        walletLineItem.setUnitPrice(BigDecimal.valueOf(0));
                    }
                    
                    // Built even when there are no content items, so the wallet line item always
                    // receives a non-null, possibly empty list.
                    List<WalletContent> walletContents = new ArrayList<WalletContent>();
                    
                    if(item.getWalletContentItems() != null)
                    {
                        //////////////////////////////////////
                        // Wallet Content
                        //////////////////////////////////////
                        for (ItemFrontEnd walletContentItem : item.getWalletContentItems()) 
                        {
                            // Each content's total value is the unit price times the quantity,
                            // with the quantity cut to an int first. For example, 2.50 × 3 = 7.50.
                            WalletContent walletContent = new WalletContent();
                            BigDecimal itemCost = BigDecimal.ZERO;
                            itemCost = walletContentItem.getUnitPrice().multiply(new BigDecimal(walletContentItem.getQuantity().intValue()));
                            walletContent.setProductIdentifier(walletContentItem.getProductIdentifier());
                            walletContent.setStatus(walletContentItem.getStatus());
                            walletContent.setSlot(walletContentItem.getSlotNumber());
                            // The offering id is parsed from the product identifier string, so it
                            // must be an integer string. A non-numeric identifier throws a
                            // NumberFormatException that is not caught here, and that ends the
                            // whole conversion.
                            walletContent.setOfferingId(Integer.parseInt(walletContentItem.getProductIdentifier()));
                            walletContent.setStartDate(walletContentItem.getStartDate());
                            walletContent.setExpirationDate(walletContentItem.getExpirationDate());
                            // Pending count and ticket type always start at 0 for converted
                            // contents.
                            walletContent.setPendingCount(0);
                            walletContent.setTicketType(0);
                            walletContent.setAddedValue(walletContentItem.getTicketValue());
                            walletContent.setBalance(walletContentItem.getBalance());
                            // A null recharges-pending count from the front end is stored as 0.
                            if(walletContentItem.getRechargesPending() != null)
                            {
                                walletContent.setRechargesPending(walletContentItem.getRechargesPending());
                            }
                            else
                                walletContent.setRechargesPending(0);
                            walletContent.setQuantity(walletContentItem.getQuantity());
                            walletContent.setUnitPrice(walletContentItem.getUnitPrice());
                            walletContent.setFareCodes(walletContentItem.getFareCode());
                            walletContent.setTimestamp(walletContentItem.getTimestamp());
                            walletContent.setShiftType(walletContentItem.getShiftType());
                            walletContent.setTotalValue(itemCost);
                            walletContents.add(walletContent);
                        }
                    }
                    //////////////////////////////////////
                    // end if there are valid items for this fare card
                    //////////////////////////////////////
                    walletLineItem.setWalletContents(walletContents);
                    walletLineItems.add(walletLineItem);
                }
            }
        }
        
        // Both lists are set even when empty, so callers never see null line-item lists from this
        // method.
        posTransaction.setWalletLineItems(walletLineItems);
        posTransaction.setProductLineItems(productLineItems);
        
        List<Payment> payments = new ArrayList<Payment>();
        
        for (PaymentFrontEnd paymentFrontEnd : frontEnd.getPayments())
        {
            Payment payment = new Payment();
            
            // Stays empty for an unrecognised method id. In that case the switch only logs a
            // warning, and the payment is still added with an empty method name.
            String paymentMethodName = "";
            // Maps the numeric id to a stored method name. For example, id 2 gives "CASH" and id
            // 12 gives "STORED_VALUE".
            switch(paymentFrontEnd.getPaymentMethodId())
            {
                case 1:
                    paymentMethodName = "INVOICED";
                    break;
                case 2:
                    paymentMethodName = "CASH";
                    break;
                case 3:
                    paymentMethodName = "CHECK";
                    break;
                case 4:
                    paymentMethodName = "AMEX";
                    break;
                case 5:
                    paymentMethodName = "VISA";
                    break;
                case 6:
                    paymentMethodName = "MASTERCARD";
                    break;
                case 7:
                    paymentMethodName = "DISCOVER";
                    break;
                case 8:
                    paymentMethodName = "COMP";
                    break;
                case 9:
                    paymentMethodName = "CREDIT";
                    break;
                case 10:
                    paymentMethodName = "EXISTING_FARECARD";
                    break;
                case 11:
                    paymentMethodName = "VOUCHER";
                    break;
                case 12:
                    paymentMethodName = "STORED_VALUE";
                    break;
                default:
                    log.warning("UNKNOWN Payment Method: " + paymentFrontEnd.getPaymentMethodId());
                    break;
            }
            payment.setPaymentMethod(paymentMethodName);
            payment.setPaymentAmount(paymentFrontEnd.getAmount());
            payment.setPaymentComment(paymentFrontEnd.getComment());
            
            // Gateway fields are copied only when the gateway transaction number is present and
            // positive. A null or 0 number, as with a payment that never went through a gateway,
            // leaves them unset.
            if(paymentFrontEnd.getGatewayTransactionNumber() != null && paymentFrontEnd.getGatewayTransactionNumber() > 0)
            {
                payment.setGatewayTransactionNumber(paymentFrontEnd.getGatewayTransactionNumber());
                payment.setGatewayReturnCode(paymentFrontEnd.getGatewayResponseCode());
                payment.setGatewayReturnText(paymentFrontEnd.getGatewayResponseReasonText());
                payment.setGatewayTimeStamp(paymentFrontEnd.getGatewayTimeStamp());
                payment.setToken(paymentFrontEnd.getToken());
            }
            
            // Stored-value fields are copied only when the card UID is neither null nor empty.
            // They are the card UID, slot, balance and fare code.
            if((paymentFrontEnd.getStoredValueCardUID() != null) && (!paymentFrontEnd.getStoredValueCardUID().equals("")))
            {
                payment.setStoredValueElectronicId(paymentFrontEnd.getStoredValueCardUID());

                payment.setStoredValueSlot(paymentFrontEnd.getStoredValueSlot());
                payment.setStoredValueBalance(paymentFrontEnd.getStoredValueBalance());
                payment.setFareCode(paymentFrontEnd.getFareCode());
            }
            
            // Every front-end payment yields exactly one Payment, so the result keeps the same
            // count and order as the input.
            payments.add(payment);
        }
        
        posTransaction.setPayments(payments);
        
        // Returns the built transaction even when the log insert or the ID parse failed. In those
        // cases the log record id or sequence number is 0.
        return posTransaction;
    }
}
