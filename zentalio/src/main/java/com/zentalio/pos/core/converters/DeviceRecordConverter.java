/*
 * Turns the handheld's stored records (transactions, autoloads, events, logins and diagnostics)
 * into a JAXB DeviceEventAPI tree, and can marshal that tree to indented XML. Three public
 * builders choose which record kinds go into one message. Each builder attaches a header from
 * makeDeviceHeader and a RecordsType whose sections are filled by one private make…Records method
 * per record kind, called only for non-empty lists. Every record gets the serial number from
 * Terminal.getInstance(), and its millisecond timestamp is turned into a DateType through
 * ConverterDateUtil. Callers build the tree first and then pass it to makeXML; nothing is kept
 * between calls except the static logger.
 */
package com.zentalio.pos.core.converters;

import com.zentalio.cloud.device.common.DateType;
import com.zentalio.cloud.device.common.FareCodeType;
import com.zentalio.cloud.device.header.DeviceHeaderType;
import com.zentalio.cloud.device.record.AutoloadRecordType;
import com.zentalio.cloud.device.record.DeviceEventAPI;
import com.zentalio.cloud.device.record.DiagnosticRecordType;
import com.zentalio.cloud.device.record.EventRecordType;
import com.zentalio.cloud.device.record.LoginRecordType;
import com.zentalio.cloud.device.record.ObjectFactory;
import com.zentalio.cloud.device.record.PaymentGatewayType;
import com.zentalio.cloud.device.record.PaymentType;
import com.zentalio.cloud.device.record.Producttype;
import com.zentalio.cloud.device.record.RecordsType;
import com.zentalio.cloud.device.record.TransactionRecordType;
import com.zentalio.cloud.device.record.TransactionType;
import com.zentalio.cloud.device.record.Wallettype;
import com.zentalio.pos.core.data.model.Autoload;
import com.zentalio.pos.core.data.model.Diagnostic;
import com.zentalio.pos.core.data.model.Event;
import com.zentalio.pos.core.data.model.Login;
import com.zentalio.pos.core.data.model.Payment;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.data.model.ProductLineItem;
import com.zentalio.pos.core.data.model.WalletContent;
import com.zentalio.pos.core.data.model.WalletLineItem;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.enums.EventCode;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.joda.time.LocalDateTime;

/**
 * Converts records from the hand held into JAXB objects for sending to the middleware web service.
 *
 */
public class DeviceRecordConverter {

    /**
     * Shared by all instances; only makeXML writes to it, to report marshalling failures.
     */
    private final static Logger log = Logger.getLogger(DeviceRecordConverter.class.getName());

    /**
     * Holds no state; every method creates its own object factories and date helper, so one
     * instance can be reused for any number of calls.
     */
    public DeviceRecordConverter(){}

    /**
     * Top level method for making the POJOs for marshalling into XML for sending to the middleware.
     * @param tenant The client handling the deposit.
     */
    public DeviceEventAPI makeDeviceEventAPI(String environment, String tenant, List<Autoload> posAutoloads, List<Diagnostic> posDiagnostics, List<Event> posEvents, List<Login> posLogins, List<PosTransaction> posTransactions){
        DeviceEventAPI deviceEventAPI;
        ObjectFactory objectFactory = new ObjectFactory();
        // The result is always a new object. When all five lists are null it comes back with
        // neither header nor records set. A single non-null list is enough to get a header, even
        // if that list is empty: posEvents as an empty list with the rest null gives a header plus
        // a RecordsType with no sections.
        deviceEventAPI = objectFactory.createDeviceEventAPI();
        // If there was stuff
        if(null != posAutoloads
                || null != posDiagnostics
                || null != posEvents
                || null != posLogins
                || null != posTransactions ){
            // Load the header.
            DeviceHeaderType header = makeDeviceHeader(environment, tenant);
            deviceEventAPI.setHeader(header);

            // Each section is set only when its list has at least one element, so an empty list
            // leaves that section absent rather than adding an empty wrapper.
            RecordsType records = objectFactory.createRecordsType();
            // Load the transactions if any.
            if(posTransactions != null && posTransactions.size() > 0){
                RecordsType.Transactions transactionRecords = makeTransactionRecords(posTransactions);
                records.setTransactions(transactionRecords);
            }
            // Load the events if any.
            if(posEvents != null && posEvents.size() > 0){
                RecordsType.Events eventRecords = makeEventRecords(posEvents);
                records.setEvents(eventRecords);
            }

            // Load the logins if any.
            if(posLogins != null && posLogins.size() > 0){
                RecordsType.Logins loginRecords = makeLoginRecords(posLogins);
                records.setLogins(loginRecords);
            }
            // Load the autoloads if any.
            if(posAutoloads != null && posAutoloads.size() > 0){
                RecordsType.Autoloads autoloadRecords = makeAutoloadRecords(posAutoloads);
                records.setAutoloads(autoloadRecords);
            }

            // Load the diagnostics if any.
            if(posDiagnostics != null && posDiagnostics.size() > 0){
                RecordsType.Diagnostics diagnosticRecords = makeDiagnosticRecords(posDiagnostics);
                records.setDiagnostics(diagnosticRecords);
            }
            // Records are attached even if every non-null list was empty, which gives an empty
            // records element under the header.
            deviceEventAPI.setRecords(records);
        }
        return deviceEventAPI;
    }

    /**
     * Follows the same pattern as makeDeviceEventAPI, limited to diagnostics, events and logins;
     * if all three lists are null the result has no header and no records.
     */
    public DeviceEventAPI makeEventsDeviceEventAPI(String environment, String tenant, List<Diagnostic> posDiagnostics, List<Event> posEvents, List<Login> posLogins){
        DeviceEventAPI deviceEventAPI;
        ObjectFactory objectFactory = new ObjectFactory();
        deviceEventAPI = objectFactory.createDeviceEventAPI();
        // If there was stuff
        if(null != posDiagnostics
                || null != posEvents
                || null != posLogins ){
            // Load the header.
            DeviceHeaderType header = makeDeviceHeader(environment, tenant);
            deviceEventAPI.setHeader(header);

            RecordsType records = objectFactory.createRecordsType();
            // Load the events if any.
            if(posEvents != null && posEvents.size() > 0){
                RecordsType.Events eventRecords = makeEventRecords(posEvents);
                records.setEvents(eventRecords);
            }

            // Load the logins if any.
            if(posLogins != null && posLogins.size() > 0){
                RecordsType.Logins loginRecords = makeLoginRecords(posLogins);
                records.setLogins(loginRecords);
            }

            // Load the diagnostics if any.
            if(posDiagnostics != null && posDiagnostics.size() > 0){
                RecordsType.Diagnostics diagnosticRecords = makeDiagnosticRecords(posDiagnostics);
                records.setDiagnostics(diagnosticRecords);
            }
            deviceEventAPI.setRecords(records);
        }
        return deviceEventAPI;
    }

    /**
     * Unlike the other two builders, this one has no all-null guard: the header and RecordsType
     * are always set, so two null lists still give a message with a header and an empty records
     * section.
     */
    public DeviceEventAPI makeTransactionsDeviceEventAPI(String environment, String tenant, List<Autoload> posAutoloads, List<PosTransaction> posTransactions){
        DeviceEventAPI deviceEventAPI;
        ObjectFactory objectFactory = new ObjectFactory();
        deviceEventAPI = objectFactory.createDeviceEventAPI();
        // Load the header.
        DeviceHeaderType header = makeDeviceHeader(environment, tenant);
        deviceEventAPI.setHeader(header);

        RecordsType records = objectFactory.createRecordsType();
        // Load the transactions if any.
        if(posTransactions != null && posTransactions.size() > 0){
            RecordsType.Transactions transactionRecords = makeTransactionRecords(posTransactions);
            records.setTransactions(transactionRecords);
        }

        // Load the autoloads if any.
        if(posAutoloads != null && posAutoloads.size() > 0){
            RecordsType.Autoloads autoloadRecords = makeAutoloadRecords(posAutoloads);
            records.setAutoloads(autoloadRecords);
        }
        deviceEventAPI.setRecords(records);
        return deviceEventAPI;
    }

    /**
     * Make JAXB (XML version) for Device header
     * @param tenant Client handling the deposit
     */
    private DeviceHeaderType makeDeviceHeader(String environment, String tenant){
        // Header types come from the ObjectFactory of the header package, which is separate from
        // the record ObjectFactory used in the other methods.
        com.zentalio.cloud.device.header.ObjectFactory headerObjectFactory = new com.zentalio.cloud.device.header.ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        DeviceHeaderType header = headerObjectFactory.createDeviceHeaderType();

        // The same serial number becomes the header's source id here and each record's terminal
        // number in the record makers, so every part of one message names the same device.
        Terminal terminal = Terminal.getInstance();
        String deviceType = "apos";
        String serialNumber = terminal.getSerialNumber();
        String organizationName = terminal.getOrganization();

        header.setTenantName(tenant);
        header.setEnvironment(environment);
        header.setDeviceType(deviceType); //e.g. apos
        // Retry number, action, correlation id, message id, location and test mode are fixed
        // literals for every header. Only tenant, environment, organization, source id and send
        // time vary between calls.
        header.setRetryNumber(1);
        header.setOrganization(organizationName);
        header.setAction("UPDATE");
        header.setCorrelationId("CORRELATION_ID");
        header.setMessageId("MESSAGE_ID");
        header.setLocation("Agency Sales Office");
        // A new GregorianCalendar holds the current time, so dateSent is when the header was
        // built, not when any record happened.
        GregorianCalendar gc = new GregorianCalendar();
        DateType timestamp = dateUtil.makeXMLDateType(gc);
        header.setDateSent(timestamp);

        header.setSourceId(serialNumber);
        header.setTestMode(true);

        return header;
    }

    /**
     * Makes the transaction records for a given trip.
     * @param posTransactions List of POS Transactions that have happened.
     * @return A JAXB representation of all the transaction records in the given trip.
     */
    private RecordsType.Transactions makeTransactionRecords(List<PosTransaction> posTransactions) {
        // Builds one TransactionRecordType per PosTransaction, in list order. Each one carries its
        // wallets, products and payments.
        ObjectFactory objectFactory = new ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        Terminal terminal = Terminal.getInstance();
        RecordsType.Transactions transactionRecords = objectFactory.createRecordsTypeTransactions();

        // Wallet and ticket expiration dates arrive as day counts from this epoch. plusDays
        // followed by toDate() reads the result in the default time zone, so a count of 3 becomes
        // local midnight three days after the epoch, not UTC midnight.
        LocalDateTime epoch = new LocalDateTime(1970, 1, 1, 0, 0, 0, 0);
        // A null list yields an empty Transactions wrapper instead of throwing.
        if(posTransactions != null) {
            for (PosTransaction posTransaction : posTransactions) {
                TransactionRecordType transactionRecord = objectFactory.createTransactionRecordType();
                transactionRecord.setSequenceNumber(BigInteger.valueOf(posTransaction.getSequenceNumber()));

                GregorianCalendar gc = new GregorianCalendar();
                // getTimestamp is read as epoch milliseconds; ConverterDateUtil then turns the
                // calendar into the schema's DateType. Events, logins, autoloads and diagnostics
                // follow the same steps.
                gc.setTimeInMillis(posTransaction.getTimestamp());
                DateType timestamp = dateUtil.makeXMLDateType(gc);
                transactionRecord.setTimestamp(timestamp);

                transactionRecord.setTerminalNumber(terminal.getSerialNumber());
                // The stored type string must be a value that TransactionType.fromValue accepts.
                transactionRecord.setType(TransactionType.fromValue(posTransaction.getTransactionType()));
                transactionRecord.setTransactionValue(posTransaction.getTransactionValue());
                transactionRecord.setSalesAmount(posTransaction.getSalesAmount());
                transactionRecord.setTaxAmount(posTransaction.getTaxAmount());
                transactionRecord.setUserId(posTransaction.getUserId());

                // These four containers are created for every transaction, even one with no line
                // items, so each record carries wallets, products and payments elements, possibly
                // empty.
                TransactionRecordType.TransactionInformation transactionInformation = objectFactory.createTransactionRecordTypeTransactionInformation();

                TransactionRecordType.TransactionInformation.Wallets wallets = objectFactory.createTransactionRecordTypeTransactionInformationWallets();

                TransactionRecordType.TransactionInformation.Products products = objectFactory.createTransactionRecordTypeTransactionInformationProducts();

                TransactionRecordType.Payments payments = objectFactory.createTransactionRecordTypePayments();

                // Run through wallet line items and add to wallets.
                for (WalletLineItem walletLineItem : posTransaction.getWalletLineItems()) {
                    Wallettype wallet = objectFactory.createWallettype();

                    wallet.setPersonId(walletLineItem.getPersonId());
                    wallet.setElectronicId(walletLineItem.getElectronicId());
                    wallet.setProductIdentifier(walletLineItem.getProductIdentifier());
                    wallet.setQuantity(walletLineItem.getQuantity());
                    wallet.setUnitPrice(walletLineItem.getUnitPrice());

                    // The expiration day count is narrowed with intValue, and a null count throws
                    // here. For example, 10 gives local midnight ten days after the epoch, which
                    // is then converted like any other timestamp.
                    LocalDateTime expDateLocalDateTime = epoch.plusDays(walletLineItem.getExpirationDate().intValue());
                    GregorianCalendar walletExpDate = new GregorianCalendar();
                    walletExpDate.setTimeInMillis(expDateLocalDateTime.toDate().getTime());
                    DateType expirationDateType = dateUtil.makeXMLDateType(walletExpDate);
                    wallet.setExpirationDate(expirationDateType);
                    // Run through ticket/wallet contents and add to wallets.
                    for (WalletContent walletContent : walletLineItem.getWalletContents()) {
                        Wallettype.Ticket ticket = objectFactory.createWallettypeTicket();

                        ticket.setProductIdentifier(walletContent.getProductIdentifier());
                        String status = walletContent.getStatus();
                        ticket.setStatus(status);
                        // byteValue keeps only the low 8 bits, so a slot above 127 wraps (200
                        // becomes -56), and a null slot throws a NullPointerException.
                        ticket.setSlot(walletContent.getSlot().byteValue());

                        GregorianCalendar gcExpDate = new GregorianCalendar();
                        LocalDateTime ticketExpDateLocalDateTime = epoch.plusDays(walletContent.getExpirationDate().intValue());
                        // The pending count is narrowed to byte here for the check below, and
                        // again when setPendingCount copies it further down.
                        byte pendingCount = walletContent.getRechargesPending().byteValue();
                        // Set the expiration date unless the whole quantity is still pending.
                        if(0 == pendingCount
                                || pendingCount < walletContent.getQuantity().intValue()) {
                            // With pending 0 the date is set. With pending 2 and quantity 3 it is
                            // set. With pending 3 and quantity 3, or pending 4 and quantity 3, the
                            // ticket has no expiration date. The calendar made above stays unused
                            // in that case.
                            gcExpDate.setTimeInMillis(ticketExpDateLocalDateTime.toDate().getTime());
                            DateType gcExpDateType = dateUtil.makeXMLDateType(gcExpDate);
                            ticket.setExpirationDate(gcExpDateType);
                        }

                        ticket.setAddedValue(walletContent.getAddedValue());
                        ticket.setBalance(walletContent.getBalance());
                        ticket.setPendingCount(walletContent.getRechargesPending().byteValue());
                        ticket.setQuantity(walletContent.getQuantity());
                        ticket.setUnitPrice(walletContent.getUnitPrice());

                        // Fare codes are passed through exactly as the wallet content returns
                        // them.
                        ticket.setFarecodes(walletContent.getFareCodes());

                        wallet.getTicket().add(ticket);
                    }
                    wallets.getWallet().add(wallet);
                }

                // Run through new product line items, selling products and services
                for (ProductLineItem productLineItem : posTransaction.getProductLineItems()) {
                    // Each product line item becomes a Producttype carrying only identifier,
                    // quantity and unit price; products are appended in line-item order.
                    Producttype product = objectFactory.createProducttype();
                    product.setProductIdentifier(productLineItem.getProductIdentifier());
                    product.setQuantity(productLineItem.getQuantity());
                    product.setUnitPrice(productLineItem.getUnitPrice());

                    products.getProduct().add(product);
                }

                // Run through payment line items
                for (Payment paymentItem : posTransaction.getPayments()) {
                    // One PaymentType per Payment, in order. A payment may also get a gateway
                    // block and, for stored value, an extra wallet on this transaction.
                    PaymentType payment = objectFactory.createPaymentType();
                    payment.setPaymentMethod(paymentItem.getPaymentMethod());
                    payment.setPaymentAmount(paymentItem.getPaymentAmount());
                    payment.setPaymentComment(paymentItem.getPaymentComment());

                    // If this was a credit card payment
                    // Add the info about the call to the credit card gateway
                    if ((paymentItem.getGatewayTransactionNumber() != null) && (paymentItem.getGatewayTransactionNumber().intValue() > 0)) {
                        // The gateway block is added only when the gateway transaction number is
                        // non-null and its intValue is above zero; zero or a negative number
                        // leaves it out, just as null does. The number is narrowed to int before
                        // becoming a BigInteger.
                        PaymentGatewayType paymentGateway = objectFactory.createPaymentGatewayType();
                        paymentGateway.setGatewayTransactionNumber(BigInteger.valueOf(paymentItem.getGatewayTransactionNumber().intValue()));
                        paymentGateway.setGatewayReturnCode(paymentItem.getGatewayReturnCode());
                        paymentGateway.setGatewayReturnText(paymentItem.getGatewayReturnText());
                        // The gateway timestamp comes from a newly created calendar, so it records
                        // the time of conversion, not the time of the gateway call.
                        GregorianCalendar gc2 = new GregorianCalendar();
                        DateType gc2DateType = dateUtil.makeXMLDateType(gc2);
                        paymentGateway.setGatewayTimeStamp(gc2DateType);
                        paymentGateway.setToken(paymentItem.getToken());
                        payment.setPaymentGatewayInfo(paymentGateway);
                    }
                    // If this was a stored value payment.
                    if (paymentItem.getStoredValueElectronicId() != null && !"".equals(paymentItem.getStoredValueElectronicId())){
                        // A non-null, non-empty stored-value electronic id adds a wallet to the
                        // same wallets list that the line items filled, after all of them. That
                        // wallet and its single ticket use product identifier "0" and zero unit
                        // prices. The ticket's added value is the payment amount and its balance
                        // is the stored-value balance. No person id, quantity or expiration date
                        // is set on this wallet.
                        Wallettype wallet = objectFactory.createWallettype();
                        wallet.setElectronicId(paymentItem.getStoredValueElectronicId());
                        wallet.setProductIdentifier("0");
                        Wallettype.Ticket ticket = objectFactory.createWallettypeTicket();

                        wallet.setUnitPrice(BigDecimal.valueOf(0.0));

                        ticket.setUnitPrice(BigDecimal.valueOf(0.0));
                        ticket.setAddedValue(paymentItem.getPaymentAmount());
                        ticket.setFarecodes(paymentItem.getFareCode());
                        ticket.setProductIdentifier("0");
                        // The stored-value slot is narrowed to byte, like the content slots above;
                        // a null slot throws here.
                        ticket.setSlot(paymentItem.getStoredValueSlot().byteValue());
                        ticket.setBalance(paymentItem.getStoredValueBalance());

                        wallet.getTicket().add(ticket);
                        wallets.getWallet().add(wallet);

                    }
                    // The payment is appended whether or not either optional branch ran.
                    payments.getPayment().add(payment);
                }

                // The containers are attached only after all three loops, because the payment loop
                // can still add wallets.
                transactionInformation.setWallets(wallets);
                transactionInformation.setProducts(products);
                transactionRecord.setTransactionInformation(transactionInformation);
                transactionRecord.setPayments(payments);

                transactionRecords.getTransaction().add(transactionRecord);

            }
        }
        return transactionRecords;
    }

    /**
     * Makes the event records for a given trip.
     * @param posEvents Given event records
     * @return A collection of all the event records in the given trip.
     */
    private RecordsType.Events makeEventRecords(List<Event> posEvents) {
        // One EventRecordType per Event, in list order; event code and event data are passed
        // through unchanged.
        ObjectFactory objectFactory = new ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        Terminal terminal = Terminal.getInstance();
        RecordsType.Events eventRecords = objectFactory.createRecordsTypeEvents();
        if(posEvents != null) {
            for (Event posEvent : posEvents) {
                EventRecordType eventRecord = objectFactory.createEventRecordType();
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(posEvent.getTimestamp());
                DateType timestamp = dateUtil.makeXMLDateType(gc);
                eventRecord.setTimestamp(timestamp);

                eventRecord.setSequenceNumber(BigInteger.valueOf(posEvent.getSequenceNumber()));
                eventRecord.setTerminalNumber(terminal.getSerialNumber());
                eventRecord.setEventCode(posEvent.getEventCode());
                eventRecord.setEventData(posEvent.getEventData());

                eventRecords.getEvent().add(eventRecord);
            }
        }
        return eventRecords;
    }

    /**
     * Makes the login records for a given trip.
     * @param posLogins Given login records.
     * @return A collection of all the login records in teh given trip.
     */
    private RecordsType.Logins makeLoginRecords(List<Login> posLogins) {
        // One LoginRecordType per Login, in list order, each with an event code derived from its
        // login type.
        ObjectFactory objectFactory = new ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        Terminal terminal = Terminal.getInstance();
        RecordsType.Logins loginRecords = objectFactory.createRecordsTypeLogins();
        if(posLogins != null) {
            for (Login posLogin : posLogins) {
                LoginRecordType loginRecord = objectFactory.createLoginRecordType();
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(posLogin.getTimestamp());
                DateType timestamp = dateUtil.makeXMLDateType(gc);
                loginRecord.setTimestamp(timestamp);

                loginRecord.setSequenceNumber(BigInteger.valueOf(posLogin.getSequenceNumber()));
                loginRecord.setTerminalNumber(terminal.getSerialNumber());
                loginRecord.setStatus(posLogin.getStatus());
                // The login type string is compared with the decimal text of the LOGIN and LOGOFF
                // integer codes, so it must match that text exactly. A null type, or any other
                // text, gives UNKNOWN. Each code is cast to short.
                String loginType = posLogin.getLoginType();
                short eventCode;
                if (loginType == null) {
                    eventCode = (short) EventCode.UNKNOWN.getIntValue();
                } else if (loginType.equals(String.valueOf(EventCode.LOGIN.getIntValue()))) {
                    eventCode = (short) EventCode.LOGIN.getIntValue();
                } else if (loginType.equals(String.valueOf(EventCode.LOGOFF.getIntValue()))) {
                    eventCode = (short) EventCode.LOGOFF.getIntValue();
                } else {
                    eventCode = (short) EventCode.UNKNOWN.getIntValue();
                }
                // The type field keeps the raw string even when the event code fell back to
                // UNKNOWN.
                loginRecord.setType(loginType);
                loginRecord.setUserId(posLogin.getUserId());
                loginRecord.setEventCode(eventCode);

                loginRecords.getLogin().add(loginRecord);
            }
        }
        return loginRecords;
    }

    /**
     * Makes the auto load records for a given trip.
     * @param posAutoloads Given auto load records.
     * @return A collection of all the auto load records in the given trip.
     */
    private RecordsType.Autoloads makeAutoloadRecords(List<Autoload> posAutoloads) {
        ObjectFactory objectFactory = new ObjectFactory();
        // The common-package factory is needed only for the FareCodeType that an autoload may
        // carry.
        com.zentalio.cloud.device.common.ObjectFactory commonObjectFactory = new com.zentalio.cloud.device.common.ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        Terminal terminal = Terminal.getInstance();
        RecordsType.Autoloads autoloadRecords = objectFactory.createRecordsTypeAutoloads();
        if(posAutoloads != null) {
            for (Autoload posAutoload : posAutoloads) {
                AutoloadRecordType autoloadRecord = objectFactory.createAutoloadRecordType();

                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(posAutoload.getTimestamp());

                DateType timestamp = dateUtil.makeXMLDateType(gc);
                autoloadRecord.setTimestamp(timestamp);

                autoloadRecord.setTerminalNumber(terminal.getSerialNumber());

                autoloadRecord.setSequenceNumber(BigInteger.valueOf(posAutoload.getSequenceNumber()));
                autoloadRecord.setAutoloadType(posAutoload.getAutoloadType());
                autoloadRecord.setElectronicId(posAutoload.getElectronicId());
                // Ticket id, fare code, value activity, pending count and balance are left unset
                // when null. Slot and load sequence have no such guard, so a null in either throws
                // a NullPointerException.
                if (posAutoload.getTicketId() != null)
                    autoloadRecord.setTicketId(posAutoload.getTicketId());
                autoloadRecord.setOrderId(posAutoload.getOrderId());
                autoloadRecord.setOrderItemNumber(posAutoload.getOrderItemNumber());
                autoloadRecord.setSlot(posAutoload.getSlot().byteValue());

                if (posAutoload.getFareCodeId() != null) {
                    // The fare code element is built only when an id is present; the description
                    // is copied as is, even if null.
                    FareCodeType fareCodeType = commonObjectFactory.createFareCodeType();
                    fareCodeType.setFareCodeId(posAutoload.getFareCodeId());
                    fareCodeType.setDescription(posAutoload.getFareCodeDescription());
                    autoloadRecord.setFarecodes(fareCodeType);
                }
                if (posAutoload.getValueActivity() != null) {
                    autoloadRecord.setValueActivity(posAutoload.getValueActivity());
                }

                // The load sequence is narrowed to byte the same way as the slot, so values above
                // 127 wrap.
                autoloadRecord.setLoadSequence(posAutoload.getLoadSequence().byteValue());

                autoloadRecord.setStatus(posAutoload.getStatus());

                if (posAutoload.getPendingCount() != null)
                    autoloadRecord.setPendingCount(posAutoload.getPendingCount().byteValue());

                autoloadRecord.setReasonCode(posAutoload.getReasonCode());

                if (posAutoload.getBalance() != null)
                    autoloadRecord.setAmountRemaining(posAutoload.getBalance());

                autoloadRecords.getAutoload().add(autoloadRecord);
            }
        }
        return autoloadRecords;
    }

    /**
     * Makes the diagnostic records for a given trip.
     * @param posDiagnostics Given diagnostic records.
     * @return A collection of all the diagnostic records in the given trip.
     */
    private RecordsType.Diagnostics makeDiagnosticRecords(List<Diagnostic> posDiagnostics) {
        // One DiagnosticRecordType per Diagnostic, in list order.
        ObjectFactory objectFactory = new ObjectFactory();
        ConverterDateUtil dateUtil = new ConverterDateUtil();
        Terminal terminal = Terminal.getInstance();
        RecordsType.Diagnostics diagnosticRecords = objectFactory.createRecordsTypeDiagnostics();
        if(posDiagnostics != null) {
            for (Diagnostic posDiagnostic : posDiagnostics) {
                DiagnosticRecordType diagnosticRecord = objectFactory.createDiagnosticRecordType();
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(posDiagnostic.getTimestamp());
                DateType timestamp = dateUtil.makeXMLDateType(gc);
                diagnosticRecord.setTimestamp(timestamp);

                diagnosticRecord.setSequenceNumber(BigInteger.valueOf(posDiagnostic.getSequenceNumber()));
                diagnosticRecord.setTerminalNumber(terminal.getSerialNumber());
                // The diagnostic's test id is sent in the event code field.
                diagnosticRecord.setEventCode(posDiagnostic.getTestId());
                diagnosticRecord.setIterationNumber(posDiagnostic.getIterationNumber());
                diagnosticRecord.setReason(posDiagnostic.getReason());
                // parseBoolean returns true only for "true" in any letter case. Null, an empty
                // string or "yes" all give false.
                boolean isSet = Boolean.parseBoolean(posDiagnostic.getAdditionalData());
                diagnosticRecord.setSet(isSet);

                diagnosticRecords.getDiagnostic().add(diagnosticRecord);
            }
        }
        return diagnosticRecords;
    }

    /**
     * Creates the XML representation of the events and sales
     * @param eventRecord The collection of event records
     * @return The XML version, with indents, for viewability.
     */
    public String makeXML(DeviceEventAPI eventRecord){
            try {
                // A new JAXBContext is built on every call, so nothing is cached between
                // conversions.
                JAXBContext jaxbContext = JAXBContext.newInstance(DeviceEventAPI.class);

                Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
                StringWriter sw = new StringWriter();
                // "jaxb.formatted.output" is the standard Marshaller.JAXB_FORMATTED_OUTPUT
                // property; true adds line breaks and indentation to the output.
                jaxbMarshaller.setProperty("jaxb.formatted.output", true);

                // The whole tree, header and records together, is written into the StringWriter in
                // one marshal call.
                jaxbMarshaller.marshal(eventRecord, sw);
                return sw.toString();
            } catch (JAXBException e) {
                // On a JAXBException the cause is logged at WARNING and the method falls through
                // to return null, so callers must check for null before sending.
                log.log(Level.WARNING, "Error converting object to XML!", e);
            }
            return null;
    }
}
