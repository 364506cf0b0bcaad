package com.zentalio.cloud.device.common;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the common types. The common schema declares no root elements, so there are
 * only the create methods; ext.ObjectFactoryExt overrides createTicketType.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry reflectively, so a public no-argument constructor is needed.
     */
    public ObjectFactory() {
    }

    public DateType createDateType() {
        return new DateType();
    }

    public TicketType createTicketType() {
        return new TicketType();
    }

    public TicketType.Kind createTicketTypeKind() {
        return new TicketType.Kind();
    }

    public FareCodeType createFareCodeType() {
        return new FareCodeType();
    }

}
