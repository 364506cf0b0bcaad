/*
 * Builds a JSON string for the front end from a Terminal. It copies the scalar settings, the
 * optional DESFire and Ultralight C card settings and the optional location address into a flat
 * TerminalFrontEnd, then serializes that with Jackson. The result is kept in a static field shared
 * by every instance, so only the first successful call reads a Terminal and later calls return the
 * stored string unchanged. A failed serialization leaves the field null, so the next call rebuilds
 * from scratch.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.pos.core.data.frontend.TerminalFrontEnd;
import com.zentalio.pos.core.data.model.Address;
import com.zentalio.pos.core.data.model.DesfireConfig;
import com.zentalio.pos.core.data.model.UltralightCConfig;
import com.zentalio.pos.core.device.Terminal;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TerminalFrontEndConverter {

    private static final Logger log = Logger.getLogger(TerminalFrontEndConverter.class.getName());
    /**
     * Shared by all instances and threads; null means the JSON has not been built yet or the last
     * attempt failed. Nothing in this class resets it, so once set it holds the first terminal's
     * JSON for the life of the class.
     */
    private static String json = null;
    
    /**
     * Returns the cached string when one exists and then never reads terminalConfig. Otherwise it
     * builds the string, and a null terminalConfig then throws NullPointerException outside the
     * try block. Returns null when serialization throws.
     */
    public String makeJSON(Terminal terminalConfig){
    	log.info("Make JSON from Terminal.");
        if(null == json){
        	// A fresh mapper is made on each build and used only for the single writeValueAsString
        	// call below.
        	ObjectMapper objectMapper = new ObjectMapper();
	        TerminalFrontEnd terminalConfigFrontEnd = new TerminalFrontEnd();
	        
	        terminalConfigFrontEnd.setEquipmentId(terminalConfig.getEquipmentId());
	        terminalConfigFrontEnd.setAppMode(terminalConfig.getAppMode());
	        terminalConfigFrontEnd.setSerialNumber(terminalConfig.getSerialNumber());
	        terminalConfigFrontEnd.setAgencyName(terminalConfig.getAgencyName());
	        terminalConfigFrontEnd.setWebPortalUrl(terminalConfig.getWebPortalUrl());
	        terminalConfigFrontEnd.setZones(terminalConfig.getZones());
	        terminalConfigFrontEnd.setFarecodes(terminalConfig.getFareCodes());
	        terminalConfigFrontEnd.setFormsOfPayment(terminalConfig.getFormsOfPayment());
	        terminalConfigFrontEnd.setMaxUnsyncedTransactionNumber(terminalConfig.getMaxUnsyncedTransactionNumber());
	        terminalConfigFrontEnd.setMaxUnsyncedTransactionValue(terminalConfig.getMaxUnsyncedTransactionValue());
	        terminalConfigFrontEnd.setStandardSyncInterval(terminalConfig.getStandardSyncInterval());
	        terminalConfigFrontEnd.setElevatedSyncInterval(terminalConfig.getElevatedSyncInterval());
	        terminalConfigFrontEnd.setMinTransAmount(terminalConfig.getMinTransAmount());
	        terminalConfigFrontEnd.setMaxTransAmount(terminalConfig.getMaxTransAmount());
	        terminalConfigFrontEnd.setMaximumAccountBalance(terminalConfig.getMaximumAccountBalance());
	        terminalConfigFrontEnd.setMinimumAccountBalance(terminalConfig.getMinimumAccountBalance());
	        terminalConfigFrontEnd.setIsAposAccountBased(terminalConfig.getIsAposAccountBased());
            terminalConfigFrontEnd.setIsAposCardBased(terminalConfig.getIsAposCardBased());

            DesfireConfig desfireConfig = terminalConfig.getDesfireConfig();
            UltralightCConfig ultralightCConfig = terminalConfig.getUltralightCConfig();

            // The DESFire block is optional; when it is absent these front-end fields keep
            // whatever TerminalFrontEnd starts with. Its end-of-transit-day goes to a
            // DESFire-specific setter so it stays apart from the Ultralight C value.
            if(desfireConfig != null){
                terminalConfigFrontEnd.setNumberOfProducts(desfireConfig.getNumberOfProducts());
                terminalConfigFrontEnd.setMaxPendingCount(desfireConfig.getMaxPendingCount());
                terminalConfigFrontEnd.setMaxStoredValueAmount(desfireConfig.getMaxStoredValueAmount());
                terminalConfigFrontEnd.setDefaultStoredValueDesignator(desfireConfig.getDefaultStoredValueDesignator());
                terminalConfigFrontEnd.setDefaultUserProfile(desfireConfig.getDefaultUserProfile());
                terminalConfigFrontEnd.setBonusRideThreshold(desfireConfig.getBonusRideThreshold());
                terminalConfigFrontEnd.setEndOfTransitDayDESFire(desfireConfig.getEndOfTransitDay());
            }

            // Ultralight C settings go to the ULC-suffixed fields, so both card families can sit
            // side by side in the same JSON.
            if(ultralightCConfig != null){
                terminalConfigFrontEnd.setEndOfTransitDayULC(ultralightCConfig.getEndOfTransitDay());
                terminalConfigFrontEnd.setMaxPendingCountULC(ultralightCConfig.getMaxPendingCount());
                terminalConfigFrontEnd.setMaxStoredValueAmountULC(ultralightCConfig.getMaxStoredValueAmount());
                terminalConfigFrontEnd.setNumberOfProductsULC(ultralightCConfig.getNumberOfProducts());
            }

            Address locationAddress = terminalConfig.getLocationAddress();

            // Address parts are flattened into top-level fields of the front-end object rather
            // than nested, and are skipped entirely when the terminal has no address.
            if(locationAddress != null){
                terminalConfigFrontEnd.setLocationName(locationAddress.getLocationName());
                terminalConfigFrontEnd.setAddress1(locationAddress.getAddress1());
                terminalConfigFrontEnd.setAddress2(locationAddress.getAddress2());
                terminalConfigFrontEnd.setCity(locationAddress.getCity());
                terminalConfigFrontEnd.setPostalCode(locationAddress.getPostalCode());
                terminalConfigFrontEnd.setState(locationAddress.getState());
                terminalConfigFrontEnd.setCountry(locationAddress.getCountry());
            }

            // Any exception is caught and logged, leaving json null. The method then returns null
            // and a later call tries again.
            try{
                json = objectMapper.writeValueAsString(terminalConfigFrontEnd);
                log.info("Got TerminalConfig FrontEnd JSON.");
            }
            catch(Exception ex){
                log.log(Level.WARNING, "Error generating JSON!", ex);
            }
       }
       return json;
    }
}
