package com.zentalio.cloud.device.fare;

import com.zentalio.cloud.device.common.TicketType;
import com.zentalio.cloud.device.header.DeviceHeaderType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The fare table: the tickets (fare products) the agency defines, looked up by ticket id from the
 * catalog, and the optional farebox key layout. The root element is FareTableAPI (see
 * ObjectFactory.createFareTableAPI).
 * <pre>
 * &lt;complexType name="FareTableAPIType">
 *   &lt;sequence>
 *     &lt;element name="Header" type="{http://zentalio.com/cloud/device/header}DeviceHeaderType"/>
 *     &lt;element name="Tickets">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Ticket" type="{http://zentalio.com/cloud/device/common}TicketType" maxOccurs="unbounded"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *     &lt;element name="FareCells" minOccurs="0">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="FareCell" type="{http://zentalio.com/cloud/device/fare}FareCellType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FareTableAPIType", propOrder = { "header", "tickets", "fareCells" })
public class FareTableAPIType {

    @XmlElement(name = "Header", required = true)
    protected DeviceHeaderType header;
    @XmlElement(name = "Tickets", required = true)
    protected FareTableAPIType.Tickets tickets;
    // Optional: null when the document has no FareCells element.
    @XmlElement(name = "FareCells")
    protected FareTableAPIType.FareCells fareCells;

    public DeviceHeaderType getHeader() {
        return header;
    }

    public void setHeader(DeviceHeaderType value) {
        this.header = value;
    }

    public FareTableAPIType.Tickets getTickets() {
        return tickets;
    }

    public void setTickets(FareTableAPIType.Tickets value) {
        this.tickets = value;
    }

    public FareTableAPIType.FareCells getFareCells() {
        return fareCells;
    }

    public void setFareCells(FareTableAPIType.FareCells value) {
        this.fareCells = value;
    }

    // Unmarshalled with the common ObjectFactoryExt, each entry is a TicketTypeExt.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "ticket" })
    public static class Tickets {

        @XmlElement(name = "Ticket", required = true)
        protected List<TicketType> ticket;

        public List<TicketType> getTicket() {
            if (ticket == null) {
                ticket = new ArrayList<TicketType>();
            }
            return this.ticket;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "fareCell" })
    public static class FareCells {

        @XmlElement(name = "FareCell")
        protected List<FareCellType> fareCell;

        public List<FareCellType> getFareCell() {
            if (fareCell == null) {
                fareCell = new ArrayList<FareCellType>();
            }
            return this.fareCell;
        }
    }

}
