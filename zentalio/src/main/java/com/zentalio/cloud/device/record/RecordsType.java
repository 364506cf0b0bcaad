/*
 * Groups the records of one upload by kind. Each kind sits in its own wrapper object: a null
 * wrapper leaves its element out, while a wrapper with an empty list still writes an empty
 * element. The getters on RecordsType return the wrapper as stored, which may be null, so a caller
 * sets a new wrapper before adding to it. Each wrapper's own getter then creates its list on the
 * first call and returns that live list. Element order follows propOrder, with URIs first and
 * Versions last.
 */
package com.zentalio.cloud.device.record;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The records of an upload, one optional wrapper element per kind; a kind with nothing to send
 * is left out.
 * <pre>
 * &lt;complexType name="RecordsType">
 *   &lt;sequence>
 *     &lt;element name="URIs" minOccurs="0">         URI (string) 0..n
 *     &lt;element name="Transactions" minOccurs="0"> Transaction (TransactionRecordType) 0..n
 *     &lt;element name="Autoloads" minOccurs="0">    Autoload (AutoloadRecordType) 0..n
 *     &lt;element name="Logins" minOccurs="0">       Login (LoginRecordType) 0..n
 *     &lt;element name="Events" minOccurs="0">       Event (EventRecordType) 0..n
 *     &lt;element name="Diagnostics" minOccurs="0">  Diagnostic (DiagnosticRecordType) 0..n
 *     &lt;element name="Usages" minOccurs="0">       Usage (UsageRecordType) 0..n
 *     &lt;element name="Versions" minOccurs="0">     Version (VersionRecordType) 0..n
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordsType", propOrder = { "urIs", "transactions", "autoloads", "logins", "events", "diagnostics", "usages", "versions" })
public class RecordsType {

    // The field name urIs must match its propOrder entry exactly, and renaming one without the
    // other makes the JAXB context fail to build.
    @XmlElement(name = "URIs")
    protected RecordsType.URIs urIs;
    @XmlElement(name = "Transactions")
    protected RecordsType.Transactions transactions;
    @XmlElement(name = "Autoloads")
    protected RecordsType.Autoloads autoloads;
    @XmlElement(name = "Logins")
    protected RecordsType.Logins logins;
    @XmlElement(name = "Events")
    protected RecordsType.Events events;
    @XmlElement(name = "Diagnostics")
    protected RecordsType.Diagnostics diagnostics;
    @XmlElement(name = "Usages")
    protected RecordsType.Usages usages;
    @XmlElement(name = "Versions")
    protected RecordsType.Versions versions;

    // Returns the stored wrapper, which is null when none was set or unmarshalled; unlike the
    // nested getters, it never creates one.
    public RecordsType.URIs getURIs() {
        return urIs;
    }

    // Passing null removes the URIs element from the output.
    public void setURIs(RecordsType.URIs value) {
        this.urIs = value;
    }

    public RecordsType.Transactions getTransactions() {
        return transactions;
    }

    // The wrapper is stored as given, so records added to it later still appear when the document
    // is marshalled.
    public void setTransactions(RecordsType.Transactions value) {
        this.transactions = value;
    }

    public RecordsType.Autoloads getAutoloads() {
        return autoloads;
    }

    public void setAutoloads(RecordsType.Autoloads value) {
        this.autoloads = value;
    }

    public RecordsType.Logins getLogins() {
        return logins;
    }

    public void setLogins(RecordsType.Logins value) {
        this.logins = value;
    }

    public RecordsType.Events getEvents() {
        return events;
    }

    public void setEvents(RecordsType.Events value) {
        this.events = value;
    }

    public RecordsType.Diagnostics getDiagnostics() {
        return diagnostics;
    }

    public void setDiagnostics(RecordsType.Diagnostics value) {
        this.diagnostics = value;
    }

    public RecordsType.Usages getUsages() {
        return usages;
    }

    public void setUsages(RecordsType.Usages value) {
        this.usages = value;
    }

    public RecordsType.Versions getVersions() {
        return versions;
    }

    public void setVersions(RecordsType.Versions value) {
        this.versions = value;
    }

    // URIs holds plain strings, not records, so its entries carry no sequence number, timestamp or
    // terminal number.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "uri" })
    public static class URIs {

        @XmlElement(name = "URI")
        protected List<String> uri;

        // Creates the list on the first call and returns the same list afterwards. Adding to it is
        // the only way to fill it, since there is no setter.
        public List<String> getURI() {
            if (uri == null) {
                uri = new ArrayList<String>();
            }
            return this.uri;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "transaction" })
    public static class Transactions {

        @XmlElement(name = "Transaction")
        protected List<TransactionRecordType> transaction;

        public List<TransactionRecordType> getTransaction() {
            // Example: a new Transactions wrapper given two records marshals as Transactions with
            // two Transaction children, in list order.
            if (transaction == null) {
                transaction = new ArrayList<TransactionRecordType>();
            }
            return this.transaction;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "autoload" })
    public static class Autoloads {

        @XmlElement(name = "Autoload")
        protected List<AutoloadRecordType> autoload;

        public List<AutoloadRecordType> getAutoload() {
            if (autoload == null) {
                autoload = new ArrayList<AutoloadRecordType>();
            }
            return this.autoload;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "login" })
    public static class Logins {

        @XmlElement(name = "Login")
        protected List<LoginRecordType> login;

        // Login entries keep list order, and the code does not sort them by sequence number.
        public List<LoginRecordType> getLogin() {
            if (login == null) {
                login = new ArrayList<LoginRecordType>();
            }
            return this.login;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "event" })
    public static class Events {

        @XmlElement(name = "Event")
        protected List<EventRecordType> event;

        // Never returns null, and an Events element with no Event children also gives an empty
        // list here.
        public List<EventRecordType> getEvent() {
            if (event == null) {
                event = new ArrayList<EventRecordType>();
            }
            return this.event;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "diagnostic" })
    public static class Diagnostics {

        @XmlElement(name = "Diagnostic")
        protected List<DiagnosticRecordType> diagnostic;

        // Diagnostic entries are typed DiagnosticRecordType, so each carries its int EventCode and
        // IterationNumber.
        public List<DiagnosticRecordType> getDiagnostic() {
            if (diagnostic == null) {
                diagnostic = new ArrayList<DiagnosticRecordType>();
            }
            return this.diagnostic;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "usage" })
    public static class Usages {

        @XmlElement(name = "Usage")
        protected List<UsageRecordType> usage;

        // Clearing this list leaves an empty Usages element, while setUsages(null) drops the
        // element.
        public List<UsageRecordType> getUsage() {
            if (usage == null) {
                usage = new ArrayList<UsageRecordType>();
            }
            return this.usage;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "version" })
    public static class Versions {

        @XmlElement(name = "Version")
        protected List<VersionRecordType> version;

        // Version entries come last in the output because Versions ends the propOrder list.
        public List<VersionRecordType> getVersion() {
            if (version == null) {
                version = new ArrayList<VersionRecordType>();
            }
            return this.version;
        }
    }

}
