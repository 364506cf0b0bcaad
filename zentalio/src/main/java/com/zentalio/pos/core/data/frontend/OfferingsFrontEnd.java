package com.zentalio.pos.core.data.frontend;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zentalio.pos.core.data.model.Offering;

import java.util.List;

/**
 * The product catalog as sent to the front end by getProductCatalogJSON: the offerings under the
 * key "Offerings".
 */
public class OfferingsFrontEnd {

    @JsonProperty("Offerings")
    protected List<Offering> offerings;

    public void setOfferings(List<Offering> offerings) {
        this.offerings = offerings;
    }
}
