/*
 * Copies configuration from five kinds of source objects into a Terminal through overloads of
 * populateTerminal, each overload writing only the terminal fields its source covers. The
 * terminal-config overload copies zone, fare code and payment lists one to one. It turns a
 * free-form key/value attribute list into typed settings by case-insensitive key matching, and
 * fills card settings for two card identifiers. Those card settings live in DesfireConfig and
 * UltralightCConfig objects held by the terminal, and both the card-config pass and the fare-table
 * overload reuse the object already there, so successive calls merge into it and each call
 * overwrites only the keys it carries. The environment overload ends with terminal.initialize(),
 * and both it and the equipment overload set the environment, so whichever of the two runs last
 * decides that value.
 */
package com.zentalio.pos.core.converters;

import com.zentalio.cloud.device.common.TicketType;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.cloud.device.terminal.AddressType;
import com.zentalio.cloud.device.terminal.AgencyInformationType;
import com.zentalio.cloud.device.terminal.AttributesType;
import com.zentalio.cloud.device.terminal.CardConfigType;
import com.zentalio.cloud.device.terminal.CreditServiceType;
import com.zentalio.cloud.device.terminal.FarecodeType;
import com.zentalio.cloud.device.terminal.FormsOfPaymentType;
import com.zentalio.cloud.device.terminal.TerminalConfigAPIType;
import com.zentalio.cloud.device.terminal.ZoneType;
import com.zentalio.pos.core.data.model.Address;
import com.zentalio.pos.core.data.model.AgencyInformation;
import com.zentalio.pos.core.data.model.DesfireConfig;
import com.zentalio.pos.core.data.model.Equipment;
import com.zentalio.pos.core.data.model.FareCode;
import com.zentalio.pos.core.data.model.FormOfPayment;
import com.zentalio.pos.core.data.model.UltralightCConfig;
import com.zentalio.pos.core.data.model.Zone;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.environment.EnvironmentConfigurationType;
import com.zentalio.pos.core.security.AuthenticationKeysType;
import com.zentalio.pos.core.security.CardAuthentication;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Populates a {@link Terminal} from configuration data
 *
 */
public class TerminalConverter {

    /**
     * Info messages trace progress; warnings report attribute values that could not be parsed,
     * after which conversion continues with the next attribute.
     */
    private static final Logger log = Logger.getLogger(TerminalConverter.class.getName());

    // Terminal attributes
    private static final String ElevatedSyncInterval = "ElevatedSyncInterval";
    /**
     * Terminal attribute keys are matched with equalsIgnoreCase, so a key sent as "idletimeout" or
     * "IDLETIMEOUT" selects the same setting as the spelling stored here.
     */
    private static final String IdleTimeOut = "IdleTimeOut";
    private static final String MaxTransAmount = "MaxTransAmount";
    private static final String MaxUnsyncedTransactionNumber = "MaxUnsyncedTransactionNumber";
    private static final String MaxUnsyncedTransactionValue = "MaxUnsyncedTransactionValue";
    private static final String MinTransAmount = "MinTransAmount";
    private static final String RtmEnabled = "RtmEnabled";
    private static final String StandardSyncInterval = "StandardSyncInterval";

    // Card config attributes
    private static final String CardPropertiesFileVersion = "CardPropertiesFileVersion";
    /**
     * Card config keys are shared by the two card branches where the names match; for example
     * EndOfTransitDay, MaxPendingCount and SecurityCode are read by both, while NumberOfPurses is
     * read only for identifier "3" and NumberOfBonusPasses only for identifier "4".
     */
    private static final String DefaultStoredValueDesignator = "DefaultStoredValueDesignator";
    private static final String DefaultUserProfile = "DefaultUserProfile";
    private static final String EndOfTransitDay = "EndOfTransitDay";
    private static final String JournalFileVersion = "JournalFileVersion";
    private static final String MaxPendingCount = "MaxPendingCount";
    private static final String MaxStoredValueAmount = "MaxStoredValueAmount";
    private static final String NumberOfBonusPasses = "NumberOfBonusPasses";
    private static final String NumberOfPayAsYouGoPasses = "NumberOfPayAsYouGoPasses";
    private static final String NumberOfProducts = "NumberOfProducts";
    private static final String NumberOfPurses = "NumberOfPurses";
    private static final String NumberOfTransfers = "NumberOfTransfers";
    private static final String PrintedIdFileVersion = "PrintedIdFileVersion";
    private static final String PrioritiesAndConfigurationType = "PrioritiesAndConfigurationType";
    private static final String ProductFileVersion = "ProductFileVersion";
    private static final String ProductListFileVersion = "ProductListFileVersion";
    private static final String SecurityCode = "SecurityCode";
    private static final String TransferFileVersion = "TransferFileVersion";
    private static final String UserProfileExpirationDate = "UserProfileExpirationDate";

    // Terminal attributes
    private static final String MaximumAccountBalance = "MaximumAccountBalance";
    /**
     * The two balance keys are parsed as doubles and the two lowercase-prefixed flag keys as
     * booleans; matching ignores case, so "IsAposCardBased" also matches.
     */
    private static final String MinimumAccountBalance = "MinimumAccountBalance";
    private static final String IsAposCardBased = "isAposCardBased";
    private static final String IsAposAccountBased = "isAposAccountBased";

    // ULC
    private static final String CardFormatVersion = "CardFormatVersion";

    /**
     * The class has only static constants and no instance fields, so a single instance can
     * populate any number of terminals.
     */
    public TerminalConverter() {
    }

    /**
     * Populates a {@link Terminal} object from a {@link TerminalConfigAPIType} object
     *
     * @param terminal        terminal to populate
     * @param terminalConfig  the terminal config data
     */
    public void populateTerminal(Terminal terminal, TerminalConfigAPIType terminalConfig) {

        // Marks the start of the full terminal-config pass in the log.
        log.info("POPULATE TERMINAL");

        // Agency id and name come from the top level of the config, while organization and
        // location come from its header.
        terminal.setAgencyId(terminalConfig.getAgencyId());
        terminal.setAgencyName(terminalConfig.getAgencyName());
        // The header is dereferenced twice here, so every terminal config passed in is expected to
        // carry one.
        terminal.setOrganization(terminalConfig.getHeader().getOrganization());
        terminal.setLocation(terminalConfig.getHeader().getLocation());

        // Zones
        List<Zone> zones = new ArrayList<Zone>();
        // A new list is built on each call and handed to the terminal, so earlier zones are
        // replaced, not merged; zones keep the order they have in the config.
        for (ZoneType zoneType : terminalConfig.getZones().getZone()) {
            Zone zone = new Zone();
            zone.setZoneId(zoneType.getZoneId());
            zone.setDescription(zoneType.getDescription());
            zones.add(zone);
        }
        terminal.setZones(zones);

        // Fare Codes
        List<FareCode> fareCodes = new ArrayList<FareCode>();
        // Fare codes follow the same pattern as zones: a fresh list, config order kept, earlier
        // entries replaced.
        for (FarecodeType fareCodeType : terminalConfig.getFarecodes().getFarecode()) {
            FareCode fareCode = new FareCode();
            fareCode.setFareCodeId(fareCodeType.getFareCodeId());
            fareCode.setDescription(fareCodeType.getDescription());
            fareCodes.add(fareCode);
        }
        terminal.setFareCodes(fareCodes);

        // Forms of Payment
        List<FormOfPayment> formsOfPayment = new ArrayList<FormOfPayment>();
        // Forms of payment are optional: when the block is absent the terminal still receives an
        // empty list rather than null, which also clears any earlier list.
        if (null != terminalConfig.getFormsOfPayment()) {
            for (FormsOfPaymentType formOfPaymentType : terminalConfig.getFormsOfPayment().getFormOfPayment()) {
                FormOfPayment formOfPayment = new FormOfPayment();
                formOfPayment.setPaymentMethod(formOfPaymentType.getPaymentMethod());
                formOfPayment.setDisplayName(formOfPaymentType.getDisplayName());
                formsOfPayment.add(formOfPayment);
            }
        }
        else {
            // Only logged; the empty list set below is what the rest of the terminal sees.
            log.info("Device not configured with form of payment");
        }
        terminal.setFormsOfPayment(formsOfPayment);

        // Credit service settings are copied only when the block exists; when it is absent, the
        // terminal's earlier credit service values are left as they were.
        if (terminalConfig.getCreditService() != null) {

            CreditServiceType creditService = terminalConfig.getCreditService();

            // Each credit service field is copied one to one with no parsing or checks, including
            // the key and password values.
            terminal.setCreditServiceName(creditService.getCreditServiceName());
            terminal.setCreditServicePostURL(creditService.getCreditServicePostURL());
            terminal.setCreditServiceXLogin(creditService.getCreditServiceXLogin());
            terminal.setCreditServiceAgencyKey(creditService.getCreditServiceAgencyKey());
            terminal.setCreditServiceRelayResponseKey(creditService.getCreditServiceRelayResponseKey());
            terminal.setCreditServiceXShowForm(creditService.getCreditServiceXShowForm());
            terminal.setCreditServiceGatewayId(creditService.getCreditServiceGatewayId());
            terminal.setCreditServiceAPIPassword(creditService.getCreditServiceAPIPassword());
            terminal.setCreditServiceAPIKeyId(creditService.getCreditServiceAPIKeyId());
            terminal.setCreditServiceAPIKey(creditService.getCreditServiceAPIKey());
            terminal.setCreditServiceAPIURL(creditService.getCreditServiceAPIURL());
        }

        // The attribute list is optional; without it, none of the terminal settings below are
        // touched and earlier values stay.
        if (terminalConfig.getAttributes() != null) {

            // Attributes arrive as untyped key/value strings and are converted to the type each
            // terminal setter needs.
            AttributesType attributeList = terminalConfig.getAttributes();

            // Attributes
            if (null != attributeList) {

                // Each attribute is handled on its own: an unknown key is ignored without a log
                // entry, and when a key repeats, the later value overwrites the earlier one
                // because its setter runs again.
                for (AttributesType.Attribute attribute : attributeList.getAttribute()) {

                    // The key decides which setting is written; the value is parsed only inside
                    // the matching branch, so an unparsable value under an unknown key raises
                    // nothing.
                    String key = attribute.getKey();
                    String value = attribute.getValue();

                    try {
                        // The else-if chain stops at the first matching key; each key matches at
                        // most one branch because the constants are distinct ignoring case.
                        if (MaxUnsyncedTransactionNumber.equalsIgnoreCase(key)) {
                            terminal.setMaxUnsyncedTransactionNumber(Integer.parseInt(value));
                        }
                        else if (ElevatedSyncInterval.equalsIgnoreCase(key)) {
                            // The parsed value is multiplied by 60 before it is stored, so "5"
                            // becomes 300; int arithmetic wraps for values above 35,791,394.
                            terminal.setElevatedSyncInterval(Integer.parseInt(value) * 60);
                        }
                        else if (StandardSyncInterval.equalsIgnoreCase(key)) {
                            // Same scaling as the elevated interval: "15" is stored as 900.
                            terminal.setStandardSyncInterval(Integer.parseInt(value) * 60);
                        }
                        else if (IdleTimeOut.equalsIgnoreCase(key)) {
                            // Stored exactly as parsed, unlike the two sync intervals, which are
                            // scaled by 60.
                            terminal.setIdleTimeOut(Integer.parseInt(value));
                        }
                        else if (MaxUnsyncedTransactionValue.equalsIgnoreCase(key)) {
                            // Parsed as an int, so a decimal such as "100.50" raises
                            // NumberFormatException and leaves the previous value in place.
                            terminal.setMaxUnsyncedTransactionValue(Integer.parseInt(value));
                        }
                        else if (MinTransAmount.equalsIgnoreCase(key)) {
                            // Float.parseFloat accepts decimals and exponent forms, so both "2.50"
                            // and "2.5e0" give 2.5.
                            terminal.setMinTransAmount(Float.parseFloat(value));
                        }
                        else if (MaxTransAmount.equalsIgnoreCase(key)) {
                            terminal.setMaxTransAmount(Float.parseFloat(value));
                        }
                        else if (RtmEnabled.equalsIgnoreCase(key)) {
                            // Stored as an int, not a boolean, so the terminal receives the number
                            // sent, for example 1 or 0.
                            terminal.setRtmEnabled(Integer.parseInt(value));
                        }
                        else if (MaximumAccountBalance.equalsIgnoreCase(key)) {
                            // Account balance limits use double precision, unlike the float
                            // transaction amounts above.
                            terminal.setMaximumAccountBalance(Double.parseDouble(value));
                        }
                        else if (MinimumAccountBalance.equalsIgnoreCase(key)) {
                            terminal.setMinimumAccountBalance(Double.parseDouble(value));
                        }
                        else if (IsAposCardBased.equalsIgnoreCase(key)) {
                            // Boolean.parseBoolean never throws: only "true" in any case gives
                            // true, and every other value, including null or "yes", gives false.
                            terminal.setIsAposCardBased(Boolean.parseBoolean(value));
                        }
                        else if (IsAposAccountBased.equalsIgnoreCase(key)) {
                            terminal.setIsAposAccountBased(Boolean.parseBoolean(value));
                        }
                    } catch (NumberFormatException | NullPointerException e) {
                        // Integer.parseInt reports a null value as NumberFormatException, while
                        // Float.parseFloat and Double.parseDouble throw NullPointerException, so a
                        // missing value of any number key ends up here.
                        log.warning("Error reading attribute [" + key + "], expected number");
                    }
                }
            }
        }

        // A new Address is built from the config each time; when the block is absent, the terminal
        // keeps whatever agency address it had.
        if (terminalConfig.getAgencyAddress() != null) {
            AddressType configAgencyAddress = terminalConfig.getAgencyAddress();
            Address agencyAddress = new Address();
            // Address fields are copied one to one, with the same mapping as the location address
            // below.
            agencyAddress.setLocationName(configAgencyAddress.getLocationName());
            agencyAddress.setAddress1(configAgencyAddress.getAddress1());
            agencyAddress.setAddress2(configAgencyAddress.getAddress2());
            agencyAddress.setCity(configAgencyAddress.getCity());
            agencyAddress.setState(configAgencyAddress.getState());
            agencyAddress.setPostalCode(configAgencyAddress.getPostalCode());
            agencyAddress.setCountry(configAgencyAddress.getCountry());
            terminal.setAgencyAddress(agencyAddress);
        }

        // The location address uses the same mapping as the agency address but is stored in a
        // separate terminal field.
        if (terminalConfig.getLocationAddress() != null) {
            AddressType configAddress = terminalConfig.getLocationAddress();
            Address address = new Address();
            address.setLocationName(configAddress.getLocationName());
            address.setAddress1(configAddress.getAddress1());
            address.setAddress2(configAddress.getAddress2());
            address.setCity(configAddress.getCity());
            address.setState(configAddress.getState());
            address.setPostalCode(configAddress.getPostalCode());
            address.setCountry(configAddress.getCountry());
            terminal.setLocationAddress(address);
        }

        // Agency information is copied field by field into a new model object, only when present;
        // otherwise the earlier value stays.
        if (terminalConfig.getAgencyInformation() != null) {
            AgencyInformationType agency = terminalConfig.getAgencyInformation();
            AgencyInformation agencyinfo = new AgencyInformation();
            agencyinfo.setMarketingMessage(agency.getMarketingMessage());
            agencyinfo.setZipCode(agency.getZipCode());
            agencyinfo.setStreetAddress(agency.getStreetAddress());
            agencyinfo.setCity(agency.getCity());
            agencyinfo.setSurveyRequest(agency.getSurveyRequest());
            agencyinfo.setPromotionCode(agency.getPromotionCode());
            agencyinfo.setFullName(agency.getFullName());
            agencyinfo.setState(agency.getState());
            agencyinfo.setAgencyName(agency.getAgencyName());
            terminal.setAgencyInformation(agencyinfo);
        }

        // Card configs are optional; without them, neither card configuration on the terminal is
        // changed by this method.
        TerminalConfigAPIType.CardConfigs cardConfigs = terminalConfig.getCardConfigs();
        if (cardConfigs != null) {

            // Several card configs with the same identifier all merge into the same config object,
            // so for a key that repeats, the later value wins.
            for (CardConfigType cardConfig : cardConfigs.getCardConfig()) {
                // Reset for each card config so one entry's attributes never carry over to the
                // next.
                AttributesType attributeList = null;

                // The identifier picks the card configuration: "3" fills the DesfireConfig and "4"
                // the UltralightCConfig; there is no default branch, so any other identifier is
                // skipped.
                switch (cardConfig.getIdentifier()) {
                    case "3":
                        // reuse the existing config so values from other messages are kept
                        DesfireConfig desfireConfig = terminal.getDesfireConfig();
                        // A new config is created only when the terminal has none yet, so fields
                        // not present in this message keep their earlier values.
                        if (desfireConfig == null) {
                            desfireConfig = new DesfireConfig();
                        }
                        // The attributes of this card config feed the DesfireConfig setters.
                        attributeList = cardConfig.getAttributes();

                        // The config is stored back on the terminal only inside this check, so
                        // when attributes are absent, a config created just above is dropped and
                        // the terminal keeps null.
                        if (null != attributeList) {
                            // Logs how many attributes this card config carries, counting keys
                            // that are later ignored.
                            log.info("Card Config Attribute size: " + attributeList.getAttribute().size());

                            for (AttributesType.Attribute attribute : attributeList.getAttribute()) {
                                String key = attribute.getKey();
                                String value = attribute.getValue();

                                try {

                                    // Every value in this branch is parsed with Integer.parseInt,
                                    // which reports both a null and a non-numeric string as
                                    // NumberFormatException, so the single catch below covers
                                    // every parse failure.
                                    if (CardPropertiesFileVersion.equalsIgnoreCase(key)) {
                                        desfireConfig.setCardPropertiesFileVersion(Integer.parseInt(value));
                                    }
                                    else if (DefaultStoredValueDesignator.equalsIgnoreCase(key)) {
                                        desfireConfig.setDefaultStoredValueDesignator(Integer.parseInt(value));
                                    }
                                    else if (DefaultUserProfile.equalsIgnoreCase(key)) {
                                        desfireConfig.setDefaultUserProfile(Integer.parseInt(value));
                                    }
                                    else if (EndOfTransitDay.equalsIgnoreCase(key)) {
                                        desfireConfig.setEndOfTransitDay(Integer.parseInt(value));
                                    }
                                    else if (JournalFileVersion.equalsIgnoreCase(key)) {
                                        desfireConfig.setJournalFileVersion(Integer.parseInt(value));
                                    }
                                    else if (MaxPendingCount.equalsIgnoreCase(key)) {
                                        desfireConfig.setMaxPendingCount(Integer.parseInt(value));
                                    }
                                    else if (NumberOfProducts.equalsIgnoreCase(key)) {
                                        desfireConfig.setNumberOfProducts(Integer.parseInt(value));
                                    }
                                    else if (NumberOfPurses.equalsIgnoreCase(key)) {
                                        desfireConfig.setNumberOfPurses(Integer.parseInt(value));
                                    }
                                    else if (NumberOfTransfers.equalsIgnoreCase(key)) {
                                        desfireConfig.setNumberOfTransfers(Integer.parseInt(value));
                                    }
                                    else if (PrintedIdFileVersion.equalsIgnoreCase(key)) {
                                        desfireConfig.setPrintedIdFileVersion(Integer.parseInt(value));
                                    }
                                    else if (PrioritiesAndConfigurationType.equalsIgnoreCase(key)) {
                                        desfireConfig.setPrioritiesAndConfigurationType(Integer.parseInt(value));
                                    }
                                    else if (ProductFileVersion.equalsIgnoreCase(key)) {
                                        desfireConfig.setProductFileVersion(Integer.parseInt(value));
                                    }
                                    else if (ProductListFileVersion.equalsIgnoreCase(key)) {
                                        desfireConfig.setProductListFileVersion(Integer.parseInt(value));
                                    }
                                    else if (SecurityCode.equalsIgnoreCase(key)) {
                                        desfireConfig.setSecurityCode(Integer.parseInt(value));
                                    }
                                    else if (TransferFileVersion.equalsIgnoreCase(key)) {
                                        desfireConfig.setTransferFileVersion(Integer.parseInt(value));
                                    }
                                    else if (UserProfileExpirationDate.equalsIgnoreCase(key)) {
                                        desfireConfig.setUserProfileExpirationDate(Integer.parseInt(value));
                                    }
                                    else if (MaxStoredValueAmount.equalsIgnoreCase(key)) {
                                        // This key appears last in the chain but matches
                                        // independently, since each key selects exactly one
                                        // branch.
                                        desfireConfig.setMaxStoredValueAmount(Integer.parseInt(value));
                                    }
                                } catch (NumberFormatException e) {
                                    // A bad value skips only this attribute; the loop goes on and
                                    // the setting keeps its earlier value.
                                    log.warning("Error reading attribute [" + key + "], expected number");
                                }
                            }

                            // Setting it again is needed when the config was newly created; when
                            // it was reused, the terminal already holds the same object.
                            terminal.setDesfireConfig(desfireConfig);
                        }

                        break;

                    case "4":
                        // reuse the existing config so values from other messages are kept
                        UltralightCConfig ultralightCConfig = terminal.getUltralightCConfig();
                        if (ultralightCConfig == null) {
                            ultralightCConfig = new UltralightCConfig();
                        }
                        // The attributes of this card config feed the UltralightCConfig setters.
                        attributeList = cardConfig.getAttributes();
                        // Attributes
                        if (null != attributeList) {

                            // Logs the attribute count before any parsing, as in the other branch.
                            log.info("Card Config Attribute size: " + attributeList.getAttribute().size());
                            for (AttributesType.Attribute attribute : attributeList.getAttribute()) {

                                String key = attribute.getKey();
                                String value = attribute.getValue();

                                try {
                                    // Only the keys in this chain are applied to this card type;
                                    // keys that belong to the other branch alone, such as
                                    // NumberOfPurses, are ignored here.
                                    if (CardFormatVersion.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setCardFormatVersion(Integer.parseInt(value));
                                    }
                                    else if (EndOfTransitDay.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setEndOfTransitDay(Integer.parseInt(value));
                                    }
                                    else if (MaxPendingCount.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setMaxPendingCount(Integer.parseInt(value));
                                    }
                                    else if (MaxStoredValueAmount.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setMaxStoredValueAmount(Integer.parseInt(value));
                                    }
                                    else if (NumberOfBonusPasses.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setNumberOfBonusPasses(Integer.parseInt(value));
                                    }
                                    else if (NumberOfPayAsYouGoPasses.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setNumberOfPayAsYouGoPasses(Integer.parseInt(value));
                                    }
                                    else if (NumberOfProducts.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setNumberOfProducts(Integer.parseInt(value));
                                    }
                                    else if (NumberOfTransfers.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setNumberOfTransfers(Integer.parseInt(value));
                                    }
                                    else if (PrintedIdFileVersion.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setPrintedIdFileVersion(Integer.parseInt(value));
                                    }
                                    else if (SecurityCode.equalsIgnoreCase(key)) {
                                        ultralightCConfig.setSecurityCode(Integer.parseInt(value));
                                    }
                                } catch (NumberFormatException e) {
                                    // As in the other branch, one bad value is logged and skipped
                                    // without stopping the loop.
                                    log.warning("Error reading attribute [" + key + "], expected number");
                                }
                            }

                            // Stored only when attributes were present, matching the rule of the
                            // other card branch.
                            terminal.setUltralightCConfig(ultralightCConfig);
                        }

                        break;

                }
            }
        }
    }

    /**
     * Populates a {@link Terminal} object from a {@link Equipment} model object
     *
     * @param terminal      terminal to populate
     * @param equipment     the equipment model data
     */
    public void populateTerminal(Terminal terminal, Equipment equipment) {
        // Terminal info
        terminal.setEquipmentId(equipment.getEquipmentId());
        // Identity and endpoint fields are copied as they are; the environment set last is
        // overwritten when the environment-configuration overload runs afterwards.
        terminal.setSerialNumber(equipment.getSerialNumber());
        terminal.setAuthenticationUrl(equipment.getAuthenticationUrl());
        // The password is copied unchanged; this method stores it without reading or checking it.
        terminal.setAuthenticationPassword(equipment.getAuthenticationPassword());
        terminal.setEventUrl(equipment.getEventUrl());
        // The environment read from the equipment becomes the terminal's environment until another
        // overload sets it.
        terminal.setEnvironment(equipment.getEnv());
    }

    /**
     * Populates a {@link Terminal} object from a {@link EnvironmentConfigurationType} object
     *
     * @param terminal      terminal to populate
     * @param environmentConfiguration  the environment configuration
     */
    public void populateTerminal(Terminal terminal, EnvironmentConfigurationType environmentConfiguration) {
        // All five fields are set before initialize() below, so whatever initialize reads from
        // them is already current.
        terminal.setEnvironment(environmentConfiguration.getEnvironment());
        terminal.setSchemaName(environmentConfiguration.getSchemaName());
        terminal.setTenantName(environmentConfiguration.getTenantName());
        terminal.setRemoteApiHost(environmentConfiguration.getRemoteApiHost());
        terminal.setWebPortalUrl(environmentConfiguration.getWebPortalUrl());
        // Runs last so it works on the values just written; moving it above the setters would let
        // it see the previous values.
        terminal.initialize();
    }

    /**
     * populates DesfireConfig and UltralightCConfig with data from the FareTable object
     *
     * @param terminal  terminal to populate
     * @param fareTable the fare table data
     */
    public void populateTerminal(Terminal terminal, FareTableAPIType fareTable) {

        // reuse the existing config so values from other messages are kept
        DesfireConfig desfireConfig = terminal.getDesfireConfig();
        // Reuses the terminal's existing config so the card-config values loaded earlier survive;
        // a new one is made only when none exists.
        if (desfireConfig == null) {
            desfireConfig = new DesfireConfig();
        }
        // The UltralightCConfig gets no data from the fare table, but it is created when missing
        // and stored, so after this call both card configurations are non-null.
        UltralightCConfig ultralightCConfig = terminal.getUltralightCConfig();
        if (ultralightCConfig == null) {
            ultralightCConfig = new UltralightCConfig();
        }

        // A null fare table or one without tickets is allowed; the method still makes sure both
        // configs exist and stores them.
        if(fareTable != null && fareTable.getTickets() != null) {

            // the first "Bonus Ride" ticket with a threshold sets the bonus ride threshold
            for(TicketType ticket : fareTable.getTickets().getTicket()) {
                // A ticket counts only when it has a type, its description equals "Bonus Ride"
                // ignoring case, and it has a threshold; the break keeps the first such ticket,
                // and with no match the earlier threshold stays.
                if(ticket.getTicketType() != null && "Bonus Ride".equalsIgnoreCase(ticket.getTicketType().getDescription()) && ticket.getBonusThreshold() != null) {
                    desfireConfig.setBonusRideThreshold(ticket.getBonusThreshold());
                    break;
                }
            }

        }

        // Both configs are stored even when nothing changed, so this call always leaves the
        // terminal with both configuration objects set.
        terminal.setDesfireConfig(desfireConfig);
        terminal.setUltralightCConfig(ultralightCConfig);
    }

    /**
     * Populates a {@link Terminal} object from a {@link AuthenticationKeysType} object
     *
     * @param terminal          terminal to populate
     * @param authenticationKeys  the authentication keys
     */
    public void populateTerminal(Terminal terminal, AuthenticationKeysType authenticationKeys) {
        // A new CardAuthentication replaces any earlier one, so all four keys are set together
        // from this source.
        CardAuthentication cardAuthentication = new CardAuthentication();
        // The mapping is by position: the first value becomes DesfireKey4, the second DesfireKey9,
        // the third the ULC key and the fourth DesfireKey12; reordering these lines would swap
        // keys between card types.
        cardAuthentication.setDesfireKey4(authenticationKeys.getValue1());
        cardAuthentication.setDesfireKey9(authenticationKeys.getValue2());
        cardAuthentication.setUlcKey(authenticationKeys.getValue3());
        cardAuthentication.setDesfireKey12(authenticationKeys.getValue4());

        // The terminal holds the keys only through this object, so a later call with a new source
        // replaces all four at once.
        terminal.setCardAuthentication(cardAuthentication);
    }

}
