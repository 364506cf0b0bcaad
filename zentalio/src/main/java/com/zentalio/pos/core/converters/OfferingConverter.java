/*
 * Copies a front-end device offering into a new POS Offering one property at a time. The unit
 * price becomes the price, and the taxable, merchandise, account-based and card-based flags carry
 * over unchanged.
 */
package com.zentalio.pos.core.converters;

import com.zentalio.pos.core.data.frontend.DeviceOfferingFrontEnd;
import com.zentalio.pos.core.data.model.Offering;

import java.util.logging.Logger;

public class OfferingConverter {
    private static final Logger log = Logger.getLogger(OfferingConverter.class.getName());

    /**
     * A null frontEnd throws NullPointerException at the first getter. Values are copied as
     * returned, so nulls pass straight through.
     */
    public Offering createOffering(DeviceOfferingFrontEnd frontEnd) {
        Offering posOffering = new Offering();
        posOffering.setProductIdentifier(frontEnd.getProductIdentifier());
        posOffering.setOfferingid(frontEnd.getOfferingId());
        posOffering.setPrice(frontEnd.getUnitPrice());
        posOffering.setDescription(frontEnd.getDescription());
        posOffering.setIsTaxable(frontEnd.getIsTaxable());
        posOffering.setIsMerchandise(frontEnd.getIsMerchandise());
        posOffering.setIsAccountBased(frontEnd.getIsAccountBased());
        posOffering.setIsCardBased(frontEnd.getIsCardBased());
        return posOffering;
    }
}
