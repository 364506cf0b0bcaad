/*
 * Routes each credit operation to a gateway utility chosen by the terminal's configured credit
 * service name, which is read again on every call. Only the name FIRSTDATA, in any letter case, is
 * accepted. Any other value, including null, makes every public method throw
 * UnsupportedOperationException before anything is delegated. After construction, setup registers
 * the listed utilities in a static case-insensitive map, keyed by service name.
 */
package com.zentalio.pos.core.service;

import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.util.CreditServiceUtilFirstData;
import com.zentalio.pos.core.util.CreditServiceUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/** Service layer implementation for handling credit service operations */
public class CreditServiceServiceImpl implements CreditServiceService {

	/** The first data name card service. */
	private static final String FIRSTDATA = "FIRSTDATA";

	private static final Logger log = Logger.getLogger(CreditServiceServiceImpl.class.getName());
	/**
	 * This is queried on every getUtil call, so a change to the configured credit service name
	 * takes effect on the next operation.
	 */
	private Terminal terminal = Terminal.getInstance();
	private List<CreditServiceUtils> utilList = Collections.singletonList(new CreditServiceUtilFirstData());
	/**
	 * The map is static, so all instances share it; each setup call puts entries again under the
	 * same names, replacing the earlier ones.
	 */
	private static final CaseInsensitiveMap utils = new CaseInsensitiveMap();

	/** Initializes the utils. */
	@PostConstruct
	public void setup() {
		for (final CreditServiceUtils util : utilList) {
			utils.put(util.getServiceName(), util);
		}
	}

	/**
	 * Returns the credit service utility for the current configuration.
	 *
	 * @return A utility.
	 *
	 * @throws UnsupportedOperationException if the credit service name is invalid.
	 */
	private CreditServiceUtils getUtil() throws UnsupportedOperationException {
		final String service = terminal.getCreditServiceName();
		log.info("getUtil");
		// Calling equalsIgnoreCase on the constant handles a null name without a
		// NullPointerException and sends it to the throw below.
		if (FIRSTDATA.equalsIgnoreCase(service)) {
			log.info("returning FirstData util");
			// A new utility object is created for each call rather than taken from the list or the
			// map.
			return new CreditServiceUtilFirstData();
		}
		throw new UnsupportedOperationException("Invalid Credit Service Name '" + service
				+ "' in Terminal\t Configuration");
	}

	/* (non-Javadoc)
	 * @see com.zentalio.pos.core.service.CreditServiceService#getServiceName()
	 */
	@Override
	public String getServiceName() throws UnsupportedOperationException {
		return getUtil().getServiceName();
	}

	/* (non-Javadoc)
	 * @see com.zentalio.pos.core.service.CreditServiceService#getFormData(java.lang.Integer, java.math.BigDecimal)
	 */
	@Override
	public Map<String, Object> getFormData(final Integer transactionHeaderId, final BigDecimal amount)
			throws UnsupportedOperationException {
		return getUtil().getFormData(transactionHeaderId, amount);
	}

	/* (non-Javadoc)
	 * @see com.zentalio.pos.core.service.CreditServiceService#validatePost(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean validatePost(final String MD5_Hash, final String x_login, final String x_trans_id,
			final String x_amount) throws UnsupportedOperationException {
		return getUtil().validatePost(MD5_Hash, x_login, x_trans_id, x_amount);
	}

	/* (non-Javadoc)
	 * @see com.zentalio.pos.core.service.CreditServiceService#sendDataToGateWayForVoid(java.lang.String, java.lang.String, java.math.BigDecimal)
	 */
	@Override
	public boolean sendDataToGateWayForVoid(final String token, final String authToken, final BigDecimal amount)
			throws UnsupportedOperationException {
		// The authToken argument fills the interface's authCode parameter; all four public methods
		// pass their arguments through unchanged and return the utility's result.
		return getUtil().sendDataToGateWayForVoid(token, authToken, amount);
	}
}
