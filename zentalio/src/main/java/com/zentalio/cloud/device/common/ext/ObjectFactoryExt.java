/*
 * Has JAXB build tickets through this registry as TicketTypeExt, so unmarshalled tickets carry its
 * derived JSON getters.
 */
package com.zentalio.cloud.device.common.ext;

import com.zentalio.cloud.device.common.ObjectFactory;
import com.zentalio.cloud.device.common.TicketType;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactoryExt extends ObjectFactory {
    
	@Override
    public TicketType createTicketType() {
        return new TicketTypeExt();
    }
   
}
