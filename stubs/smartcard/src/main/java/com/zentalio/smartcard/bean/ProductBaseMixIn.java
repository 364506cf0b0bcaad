// Stand-in for the card encoder library's Jackson mix-in for DESFire products
// (com.zentalio.smartcard): with it, a product list from the page is read into the product
// subclass that its productType names (1 period pass, 2 stored ride, 3 stored value).
package com.zentalio.smartcard.bean;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "productType", visible = true)
@JsonSubTypes({
		@JsonSubTypes.Type(value = PeriodPassProduct.class, name = "1"),
		@JsonSubTypes.Type(value = StoredRideProduct.class, name = "2"),
		@JsonSubTypes.Type(value = StoredValueProduct.class, name = "3") })
public abstract class ProductBaseMixIn {
}
