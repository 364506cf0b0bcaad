/*
 * JAXB registry for the record package. A JAXBContext built on this package uses it to find the
 * bound classes. Each create method returns a new, empty instance, including the nested wrapper
 * classes, whose method names join the outer and inner class names. The one element declaration
 * wraps a Short as the SoftwareType element, scoped to VersionRecordType.
 */
package com.zentalio.cloud.device.record;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Qualified name (namespace plus local name) that the SoftwareType element factory stamps on
	 * every JAXBElement it creates.
	 */
	private static final QName _VersionRecordTypeSoftwareType_QNAME = new QName("http://zentalio.com/cloud/device/record", "SoftwareType");

	/**
	 * JAXB creates the registry reflectively, so it needs this public no-argument constructor.
	 */
	public ObjectFactory() {
	}

	public Wallettype createWallettype() {
		return new Wallettype();
	}

	public TransactionRecordType createTransactionRecordType() {
		return new TransactionRecordType();
	}

	public TransactionRecordType.TransactionInformation createTransactionRecordTypeTransactionInformation() {
		return new TransactionRecordType.TransactionInformation();
	}

	public RecordsType createRecordsType() {
		return new RecordsType();
	}

	public DeviceEventAPI createDeviceEventAPI() {
		return new DeviceEventAPI();
	}

	public DeviceRecordType createDeviceRecordType() {
		return new DeviceRecordType();
	}

	public Producttype createProducttype() {
		return new Producttype();
	}

	public PaymentType createPaymentType() {
		return new PaymentType();
	}

	public PaymentGatewayType createPaymentGatewayType() {
		return new PaymentGatewayType();
	}

	public LoginRecordType createLoginRecordType() {
		return new LoginRecordType();
	}

	public EventRecordType createEventRecordType() {
		return new EventRecordType();
	}

	public DiagnosticRecordType createDiagnosticRecordType() {
		return new DiagnosticRecordType();
	}

	public AutoloadRecordType createAutoloadRecordType() {
		return new AutoloadRecordType();
	}

	public UsageRecordType createUsageRecordType() {
		return new UsageRecordType();
	}

	public VersionRecordType createVersionRecordType() {
		return new VersionRecordType();
	}

	public Wallettype.Ticket createWallettypeTicket() {
		return new Wallettype.Ticket();
	}

	public TransactionRecordType.Payments createTransactionRecordTypePayments() {
		return new TransactionRecordType.Payments();
	}

	public TransactionRecordType.TransactionInformation.Wallets createTransactionRecordTypeTransactionInformationWallets() {
		return new TransactionRecordType.TransactionInformation.Wallets();
	}

	public TransactionRecordType.TransactionInformation.Products createTransactionRecordTypeTransactionInformationProducts() {
		return new TransactionRecordType.TransactionInformation.Products();
	}

	public RecordsType.URIs createRecordsTypeURIs() {
		return new RecordsType.URIs();
	}

	public RecordsType.Transactions createRecordsTypeTransactions() {
		return new RecordsType.Transactions();
	}

	public RecordsType.Autoloads createRecordsTypeAutoloads() {
		return new RecordsType.Autoloads();
	}

	public RecordsType.Logins createRecordsTypeLogins() {
		return new RecordsType.Logins();
	}

	public RecordsType.Events createRecordsTypeEvents() {
		return new RecordsType.Events();
	}

	public RecordsType.Diagnostics createRecordsTypeDiagnostics() {
		return new RecordsType.Diagnostics();
	}

	public RecordsType.Usages createRecordsTypeUsages() {
		return new RecordsType.Usages();
	}

	public RecordsType.Versions createRecordsTypeVersions() {
		return new RecordsType.Versions();
	}

	/**
	 * The scope limits this declaration to SoftwareType elements inside VersionRecordType. For
	 * example, passing (short) 3 yields a JAXBElement named SoftwareType in the record namespace,
	 * with declared type Short and value 3.
	 */
	@XmlElementDecl(namespace = "http://zentalio.com/cloud/device/record", name = "SoftwareType", scope = VersionRecordType.class)
	public JAXBElement<Short> createVersionRecordTypeSoftwareType(Short value) {
		return new JAXBElement<Short>(_VersionRecordTypeSoftwareType_QNAME, Short.class, VersionRecordType.class, value);
	}
}
