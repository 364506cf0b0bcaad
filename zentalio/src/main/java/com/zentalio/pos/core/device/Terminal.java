package com.zentalio.pos.core.device;

import com.zentalio.pos.core.converters.TerminalConverter;
import com.zentalio.pos.core.data.loader.EquipmentLoader;
import com.zentalio.pos.core.data.model.Address;
import com.zentalio.pos.core.data.model.AgencyInformation;
import com.zentalio.pos.core.data.model.DesfireConfig;
import com.zentalio.pos.core.data.model.Equipment;
import com.zentalio.pos.core.data.model.FareCode;
import com.zentalio.pos.core.data.model.FormOfPayment;
import com.zentalio.pos.core.data.model.UltralightCConfig;
import com.zentalio.pos.core.data.model.Zone;
import com.zentalio.pos.core.security.CardAuthentication;
import com.zentalio.smartcard.CardEncoder;
import com.zentalio.smartcard.CardEncoderUltralightC;

import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.DateTime;

/**
 * The Class Terminal represents the POS device.
 */
public class Terminal {
	
	private static final Logger log = Logger.getLogger(Terminal.class.getName());
	/**
	 * One converter is kept for the life of the singleton and reused by every initialize call.
	 */
	private TerminalConverter terminalConverter = new TerminalConverter();
	
	private int equipmentId;					/** The primary key of the equipment record. */
	/**
	 * Stays "test" unless the converter or setAppMode replaces it, for example when the equipment
	 * load fails.
	 */
	private String appMode = "test";			/** The application mode, 'test' by default. */
	private String environment;					/** The environment. */
	private String schemaName;					/** The schema name. */
	private String tenantName;					/** The tenant name assigned to the terminal. */
	private String agencyName;					/** The agency name. */
	private String remoteApiHost;				/** The remote API host. */
	private String webPortalUrl;				/** The URL for the web Portal api. */
	private int agencyId;						/** The agency id. */
	private String organization;				/** The organization assigned to the terminal. */
	private String location;					/** The location assigned to the terminal. */
	private String serialNumber;				/** The terminal serial number. */
	private String authenticationUrl;			/** The authentication url. */
	private String authenticationPassword;		/** The authentication password. */
	private String eventUrl;					/** The event url. */
	private String creditServiceName;			/** The credit service name. */
	private String creditServicePostURL;		/** The credit service post URL. */
	private String creditServiceXLogin;			/** The credit service X Login value. */
	private String creditServiceAgencyKey;   		/** The credit service agency key. */
	private String creditServiceRelayResponseKey; /** The credit service relay response key. */
	private String creditServiceXShowForm;      	/** The credit service X Show Form value. */
	private String creditServiceGatewayId;
	private String creditServiceAPIPassword;
	private String creditServiceAPIKeyId;
	private String creditServiceAPIKey;
	private String creditServiceAPIURL;
	private int maxUnsyncedTransactionNumber;	/** The maximum unsynced transaction number limit. */
	private int rtmEnabled;						/** The RTM enabled flag. */
	private AgencyInformation agencyInformation;
	private int elevatedSyncInterval;			/** The elevated sync interval value. */
	private int standardSyncInterval;			/** The standard sync interval. */
	/**
	 * Default of 15, used until the equipment record or setIdleTimeOut supplies another value.
	 */
	private int idleTimeOut = 15;				/** The idle time out value. */
	private int maxUnsyncedTransactionValue;	/** The maximum unsynced transaction value. */
	/**
	 * Upper bound of 1000 until replaced. As a float, whole amounts of this size are exact, but
	 * fractional amounts may not be.
	 */
	private float maxTransAmount = 1000;		/** The maximum transaction amount. */
	/**
	 * Lower bound of 0 until replaced.
	 */
	private float minTransAmount = 0;			/** The minimum transaction amount. */
	/**
	 * Both account balance bounds start at 0 until set.
	 */
	private double minimumAccountBalance = 0;
	private double maximumAccountBalance = 0;
	/**
	 * Boxed Boolean, so it is null until a setter runs. Unboxing the getter's result into a
	 * boolean before that throws NullPointerException.
	 */
	private Boolean IsAposCardBased;
	/**
	 * Also null until set, like IsAposCardBased.
	 */
	private Boolean IsAposAccountBased;
	
	/** The Agency address */
	private Address agencyAddress;

	/** The Location address */
	private Address locationAddress;	
	
	/** The Desfire configuration.  **/
	private DesfireConfig desfireConfig;
	
	/** The Ultralight C configuration.  **/
	private UltralightCConfig ultralightCConfig;
	
	/** The list of zones for this terminal */ 
	private List<Zone> zones;
	
	/**The list of fare codes for this terminal **/
	private List<FareCode> fareCodes;
	
	/** The list of forms of payment for this terminal **/
	private List<FormOfPayment> formsOfPayment;
	
	/** The CardEncoder object. **/
	private CardEncoder cardEncoder;
	
	/** The CardEncoderUltraLightC object. **/
	private CardEncoderUltralightC cardEncoderUltralightC;
	
	private CardAuthentication cardAuthentication;
	
	/**
	 * Provides an instance of the Terminal.
	 *
	 * @return to the single instance of this class.
	 */
	public static Terminal getInstance() {
		// Returns the one shared instance. Every caller sees the same mutable fields, so a setter
		// called anywhere changes the values every other caller reads.
		return TerminalHolder.INSTANCE;
	}

	/**
	 * The Terminal constructor. Private in order to enforce the use of the
	 * getInstance method to ensure that only a single instance is instantiated.
	 */
	private Terminal() {}

	/**
	 * Static private inner class which is initialized only when it is loaded.
	 */
	private static class TerminalHolder {
		/**
		 * The JVM creates this instance once, on the first getInstance call, when TerminalHolder
		 * is first initialized. Class initialization is thread-safe, so concurrent first calls
		 * still get a single instance without locking.
		 */
		public static final Terminal INSTANCE = new Terminal();
	}
	
	/**
	 * Initialize.
	 */
	public void initialize() {
        // Fills the singleton from the equipment record. It can be called again, and each call
        // reloads the record and writes over earlier values.
        log.log(Level.INFO, "Initializing terminal");
        
        try {
        	// A new loader is created on each call. Nothing is cached between calls.
        	EquipmentLoader equipmentLoader = new EquipmentLoader();
        	Equipment equipment = equipmentLoader.loadEquipment();
        	// The converter writes into this instance through its setters. If loadEquipment
        	// throws, this line never runs, and every field keeps its previous or default value.
        	terminalConverter.populateTerminal(this, equipment);        	
        } catch (SQLException e) {
            // Only SQLException is caught and logged, not rethrown. The caller cannot tell that
            // loading failed, and the terminal carries on with defaults such as appMode "test",
            // idleTimeOut 15, maxTransAmount 1000 and minTransAmount 0. Any other exception from
            // the loader or converter reaches the caller.
            log.log(Level.WARNING, "Error populating Terminal from Equipment record", e);
        }
	}
	
	/**
	 * Gets the equipment id.
	 *
	 * @return the equipment id
	 */
	public int getEquipmentId() {
		return equipmentId;
	}
	
	/**
	 * Sets the equipment id.
	 *
	 * @param equipmentId the new equipment id
	 */
	public void setEquipmentId(int equipmentId) {
		this.equipmentId = equipmentId;
	}

	/**
	 * Gets the app mode.
	 *
	 * @return the app mode
	 */
	public String getAppMode() {
		return appMode;
	}
	
	/**
	 * Sets the app mode.
	 *
	 * @param appMode the new app mode
	 */
	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}
	
	/**
	 * Gets the environment.
	 *
	 * @return the environment
	 */
	public String getEnvironment() {
		return environment;
	}
	
	/**
	 * Sets the environment.
	 *
	 * @param environment the new environment
	 */
	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	/**
	 * Gets the schema name.
	 *
	 * @return the schema name
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * Gets the minimum trans amount. 
	 * @return the min trans amount
	 */
	public float getMinTransAmount() {
		return minTransAmount;
	}
	
	/**
	 * Sets the minimum trans amount. 
	 *  @param minTrans the new min trans amount
	 */
	public void setMinTransAmount(float minTrans) {
		this.minTransAmount = minTrans;
	}
	
	/**
	 * Gets the maximum trans amount. 
	 * @return the max trans amount
	 */
	public float getMaxTransAmount() {
		return maxTransAmount;
	}
	
	/**
	 * Sets the maximum trans amount. 
	 *  @param maxTrans the new max trans amount
	 */
	public void setMaxTransAmount(float maxTrans) {
		this.maxTransAmount = maxTrans;
	}
	
	/**
	 * Sets the schema name.
	 *
	 * @param schemaName the new schema name
	 */
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * Gets the tenant name.
	 *
	 * @return the tenant name
	 */
	public String getTenantName() {
		return tenantName;
	}
	
	/**
	 * Sets the tenant name.
	 *
	 * @param tenantName the new tenant name
	 */
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	
	/**
	 * Gets the agency name.
	 *
	 * @return the agency name
	 */
	public String getAgencyName() {
		return agencyName;
	}
	
	/**
	 * Sets the agency name.
	 *
	 * @param agencyName the new agency name
	 */
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	
	/**
	 * Gets the remote api host.
	 *
	 * @return the remote api host
	 */
	public String getRemoteApiHost() {
		return remoteApiHost;
	}
	
	/**
	 * Sets the remote api host.
	 *
	 * @param remoteApiHost the new remote api host
	 */
	public void setRemoteApiHost(String remoteApiHost) {
		this.remoteApiHost = remoteApiHost;
	}
	
	/**
	 * Gets the web Portal url.
	 *
	 * @return the web Portal url
	 */
	public String getWebPortalUrl() {
		return webPortalUrl;
	}
	
	/**
	 * Sets the web Portal url.
	 *
	 * @param webPortalUrl the new web Portal url
	 */
	public void setWebPortalUrl(String webPortalUrl) {
		this.webPortalUrl = webPortalUrl;
	}

	/**
	 * Gets the agency id.
	 *
	 * @return the agency id
	 */
	public int getAgencyId() {
		return agencyId;
	}
	
	/**
	 * Sets the agency id.
	 *
	 * @param agencyId the new agency id
	 */
	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}
	
	/**
	 * Gets the organization.
	 *
	 * @return the organizaton
	 */
	public String getOrganization() {
		return organization;
	}
	
	/**
	 * Sets the organization.
	 *
	 * @param organization the new organization
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	
	/**
	 * Gets the location.
	 *
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the location.
	 *
	 * @param location the new location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Gets the serial number.
	 *
	 * @return the serial number
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Sets the serial number.
	 *
	 * @param serialNumber the new serial number
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Gets the authentication url.
	 * 
	 * @return the authentication url
	 */
	public String getAuthenticationUrl() {
		return authenticationUrl;
	}
	
	/**
	 * Stores the URL as given, with no format check. It is null until set.
	 */
	public void setAuthenticationUrl(String authenticationUrl) {
		this.authenticationUrl = authenticationUrl;
	}	
	
	/**
	 * Gets the event url.
	 * 
	 * @return the event url
	 */
	public String getEventUrl() {
		return eventUrl;
	}	
	
	/**
	 * Sets the event url.
	 * 
	 * @param eventUrl
	 */
	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
	}	
	
	/**
	 * Gets the authentication password.
	 * 
	 * @return the authentication password
	 */
	public String getAuthenticationPassword() {
		return authenticationPassword;
	}

	/**
	 * Sets the authentication password.
	 * 
	 * @param authenticationPassword
	 */
	public void setAuthenticationPassword(String authenticationPassword) {
		// The password is kept in a plain String field for the life of the singleton.
		this.authenticationPassword = authenticationPassword;
	}

	/**
	 * Generates a transaction Id.
	 * 
	 * @return the transaction id built from the current time in milliseconds
	 */
	public String generateTransactionId() {
		// The id is the fixed prefix "XXXXX-" followed by the current epoch time in milliseconds.
		// For example, a time of 1700000000000 gives "XXXXX-1700000000000".
		String transactionId = "";
		
		// Two calls in the same millisecond return the same id. The id holds nothing that ties it
		// to this terminal.
		transactionId += "XXXXX-" + DateTime.now().getMillis();
		
		return transactionId;
	}

	/**
	 * Gets the name of the credit service
	 * 
	 * @return the credit service name
	 */
	public String getCreditServiceName() {
		return creditServiceName;
	}

	/**
	 * Sets the credit service name.
	 * 
	 * @param creditServiceName
	 */
	public void setCreditServiceName(String creditServiceName) {
		this.creditServiceName = creditServiceName;
	}

	/**
	 * Gets the credit service post url.
	 * 
	 * @return the credit service post url
	 */
	public String getCreditServicePostURL() {
		return creditServicePostURL;
	}

	/**
	 * Sets the credit service post url.
	 * 
	 * @param creditServicePostURL
	 */
	public void setCreditServicePostURL(String creditServicePostURL) {
		this.creditServicePostURL = creditServicePostURL;
	}


	public String getCreditServiceXLogin() {
		return creditServiceXLogin;
	}

	public void setCreditServiceXLogin(String creditServiceXLogin) {
		this.creditServiceXLogin = creditServiceXLogin;
	}


	public String getCreditServiceAgencyKey() {
		return creditServiceAgencyKey;
	}

	public void setCreditServiceAgencyKey(String creditServiceAgencyKey) {
		this.creditServiceAgencyKey = creditServiceAgencyKey;
	}


	public String getCreditServiceRelayResponseKey() {
		return creditServiceRelayResponseKey;
	}

	public void setCreditServiceRelayResponseKey(
			String creditServiceRelayResponseKey) {
		this.creditServiceRelayResponseKey = creditServiceRelayResponseKey;
	}


	public String getCreditServiceXShowForm() {
		return creditServiceXShowForm;
	}

	public void setCreditServiceXShowForm(String creditServiceXShowForm) {
		this.creditServiceXShowForm = creditServiceXShowForm;
	}


	public String getCreditServiceGatewayId() {
		return creditServiceGatewayId;
	}

	public void setCreditServiceGatewayId(String creditServiceGatewayId) {
		this.creditServiceGatewayId = creditServiceGatewayId;
	}


	public String getCreditServiceAPIPassword() {
		return creditServiceAPIPassword;
	}

	public void setCreditServiceAPIPassword(String creditServiceAPIPassword) {
		this.creditServiceAPIPassword = creditServiceAPIPassword;
	}


	public String getCreditServiceAPIKeyId() {
		return creditServiceAPIKeyId;
	}

	public void setCreditServiceAPIKeyId(String creditServiceAPIKeyId) {
		this.creditServiceAPIKeyId = creditServiceAPIKeyId;
	}


	public String getCreditServiceAPIKey() {
		return creditServiceAPIKey;
	}

	public void setCreditServiceAPIKey(String creditServiceAPIKey) {
		this.creditServiceAPIKey = creditServiceAPIKey;
	}


	public String getCreditServiceAPIURL() {
		return creditServiceAPIURL;
	}

	public void setCreditServiceAPIURL(String creditServiceAPIURL) {
		this.creditServiceAPIURL = creditServiceAPIURL;
	}


	public int getMaxUnsyncedTransactionNumber() {
		return maxUnsyncedTransactionNumber;
	}

	public void setMaxUnsyncedTransactionNumber(int maxUnsyncedTransactionNumber) {
		this.maxUnsyncedTransactionNumber = maxUnsyncedTransactionNumber;
	}
	
	public int getElevatedSyncInterval() {
		return elevatedSyncInterval;
	}
	
	public void setElevatedSyncInterval(int elevatedSyncInterval) {
		this.elevatedSyncInterval = elevatedSyncInterval;
	}
		
	public int getStandardSyncInterval() {
		return standardSyncInterval;
	}
	
	public void setStandardSyncInterval(int standardSyncInterval) {
		this.standardSyncInterval = standardSyncInterval;
	}

	public int getIdleTimeOut() {
		return idleTimeOut;
	}

	public void setIdleTimeOut(int idleTimeOut) {
		this.idleTimeOut = idleTimeOut;
	}

	public int getMaxUnsyncedTransactionValue() {
		return maxUnsyncedTransactionValue;
	}

	public void setMaxUnsyncedTransactionValue(int maxUnsyncedTransactionValue) {
		this.maxUnsyncedTransactionValue = maxUnsyncedTransactionValue;
	}
	
	public Address getAgencyAddress() {
		return agencyAddress;
	}
	
	public void setAgencyAddress(Address agencyAddress) {
		this.agencyAddress = agencyAddress;
	}
	
	public Address getLocationAddress() {
		return locationAddress;
	}
	
	public void setLocationAddress(Address locationAddress) {
		this.locationAddress = locationAddress;
	}
	
	public DesfireConfig getDesfireConfig() {
		return desfireConfig;
	}
	
	public void setDesfireConfig(DesfireConfig desfireConfig) {
		this.desfireConfig = desfireConfig;
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller change the terminal's zones.
	 * It is null until setZones runs.
	 */
	public List<Zone> getZones() {
		return zones;
	}
	
	/**
	 * Stores the given reference as is. Later changes to the caller's list are seen here.
	 */
	public void setZones(List<Zone> zones) {
		this.zones = zones;
	}
	
	/**
	 * Same sharing rule as getZones: the stored list is returned directly and is null until set.
	 */
	public List<FareCode> getFareCodes() {
		return fareCodes;
	}
	
	public void setFareCodes(List<FareCode> fareCodes) {
		this.fareCodes = fareCodes;
	}
	
	/**
	 * Same sharing rule as getZones: the stored list is returned directly and is null until set.
	 */
	public List<FormOfPayment> getFormsOfPayment() {
		return formsOfPayment;
	}
	
	public void setFormsOfPayment(List<FormOfPayment> formsOfPayment) {
		this.formsOfPayment = formsOfPayment;
	}
	
	public CardEncoder getCardEncoder() {
		return cardEncoder;
	}
	
	public void setCardEncoder(CardEncoder cardEncoder) {
		this.cardEncoder = cardEncoder;
	}
	
	public CardEncoderUltralightC getCardEncoderUltralightC() {
		return cardEncoderUltralightC;
	}

	/**
	 * Sets only the Ultralight C encoder. The separate cardEncoder field is left unchanged.
	 */
	public void setCardEncoderUltralightC(CardEncoderUltralightC cardEncoderUltralightC) {
		this.cardEncoderUltralightC = cardEncoderUltralightC;
	}
	
	public int getRtmEnabled() {
		return rtmEnabled;
	}
	
	public void setRtmEnabled(int rtmEnabled) {
		this.rtmEnabled = rtmEnabled;
	}

	public AgencyInformation getAgencyInformation() {
		return agencyInformation;
	}
	
	public void setAgencyInformation(AgencyInformation agencyInformation) {
		this.agencyInformation = agencyInformation;
	}

	public CardAuthentication getCardAuthentication() {
		return cardAuthentication;
	}
	
	public void setCardAuthentication(CardAuthentication cardAuthentication) {
		this.cardAuthentication = cardAuthentication;
	}	
	
	public UltralightCConfig getUltralightCConfig() {
		return ultralightCConfig;
	}
	
	public void setUltralightCConfig(UltralightCConfig ultralightCConfig) {
		this.ultralightCConfig = ultralightCConfig;
	}
	
	/**
	 * Returns 0 until the equipment data or a setter supplies a value.
	 */
	public double getMinimumAccountBalance() {
		return minimumAccountBalance;
	}

	public void setMinimumAccountBalance(double minimumAccountBalance) {
		this.minimumAccountBalance = minimumAccountBalance;
	}
	
	public double getMaximumAccountBalance() {
		return maximumAccountBalance;
	}
	
	public void setMaximumAccountBalance(double maximumAccountBalance) {
		this.maximumAccountBalance = maximumAccountBalance;
	}
	
	/**
	 * Can return null; see the field.
	 */
	public Boolean getIsAposCardBased() {
		return IsAposCardBased;
	}

	/**
	 * Writes the capitalized field IsAposCardBased. The parameter name differs from the field only
	 * in case.
	 */
	public void setIsAposCardBased(Boolean isAposCardBased) {
		IsAposCardBased = isAposCardBased;
	}

	public Boolean getIsAposAccountBased() {
		return IsAposAccountBased;
	}

	/**
	 * Writes the capitalized field IsAposAccountBased.
	 */
	public void setIsAposAccountBased(Boolean isAposAccountBased) {
		IsAposAccountBased = isAposAccountBased;
	}
}
