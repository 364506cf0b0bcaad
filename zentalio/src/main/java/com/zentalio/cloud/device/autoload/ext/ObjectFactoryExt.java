/*
 * Swaps the bound autoload types for their Ext subclasses when JAXB builds objects through this
 * registry, so unmarshalled add-product, add-value and card-status items arrive as AutoloadItem
 * instances that can be sorted.
 */
package com.zentalio.cloud.device.autoload.ext;

import com.zentalio.cloud.device.autoload.AddProductType;
import com.zentalio.cloud.device.autoload.AddValueType;
import com.zentalio.cloud.device.autoload.AutoloadsType;
import com.zentalio.cloud.device.autoload.CardStatusUpdateType;
import com.zentalio.cloud.device.autoload.ObjectFactory;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactoryExt extends ObjectFactory {
	
	@Override
	public AutoloadsType createAutoloadsType() {
        // The Ext container adds no members of its own.
        return new AutoloadsTypeExt();
	}
	
	@Override
    public AddProductType createAddProductType() {
        return new AddProductTypeExt();
    }
	
	@Override
    public AddValueType createAddValueType() {
        return new AddValueTypeExt();
    }
	
	@Override
    public CardStatusUpdateType createCardStatusUpdateType() {
        return new CardStatusUpdateTypeExt();
    }
	
}
