/*
 * Maps preferred network type codes 0 to 33 to named constants, with PREF_NET_TYPE_TD_UNKNOWN as
 * code -1 for anything else. fromCode searches the ALL wrapper for the constant with a matching
 * code, so that list must hold every constant.
 */
package de.lanremex;

public enum PreferredNetworkType  {
	PREF_NET_TYPE_GSM_WCDMA(0),
	PREF_NET_TYPE_GSM_ONLY(1),
	PREF_NET_TYPE_WCDMA(2),
	PREF_NET_TYPE_GSM_WCDMA_AUTO(3),
	PREF_NET_TYPE_CDMA_EVDO_AUTO(4),
	PREF_NET_TYPE_CDMA_ONLY(5),
	PREF_NET_TYPE_EVDO_ONLY(6),
	PREF_NET_TYPE_GSM_WCDMA_CDMA_EVDO_AUTO(7),
	PREF_NET_TYPE_LTE_CDMA_EVDO(8),
	PREF_NET_TYPE_LTE_GSM_WCDMA(9),
	PREF_NET_TYPE_LTE_CMDA_EVDO_GSM_WCDMA(10),
	PREF_NET_TYPE_LTE_ONLY(11),
	PREF_NET_TYPE_LTE_WCDMA(12),
	PREF_NET_TYPE_TD_SCDMA_ONLY(13),
	PREF_NET_TYPE_TD_SCDMA_WCDMA(14),
	PREF_NET_TYPE_TD_SCDMA_LTE(15),
	PREF_NET_TYPE_TD_SCDMA_GSM(16),
	PREF_NET_TYPE_TD_SCDMA_GSM_LTE(17),
	PREF_NET_TYPE_TD_SCDMA_GSM_WCDMA(18),
	PREF_NET_TYPE_TD_SCDMA_WCDMA_LTE(19),
	PREF_NET_TYPE_TD_SCDMA_GSM_WCDMA_LTE(20),
	PREF_NET_TYPE_TD_SCDMA_GSM_WCDMA_CDMA_EVDO_AUTO(21),
	PREF_NET_TYPE_TD_SCDMA_LTE_CDMA_EVDO_GSM_WCDMA(22),
	PREF_NET_TYPE_NR_ONLY(23),
	PREF_NET_TYPE_NR_LTE(24),
	PREF_NET_TYPE_NR_LTE_CDMA_EvDo(25),
	PREF_NET_TYPE_NR_LTE_GSM_WCDMA(26),
	PREF_NET_TYPE_NR_LTE_CDMA_EvDo_GSM_WCDMA(27),
	PREF_NET_TYPE_NR_LTE_WCDMA(28),
	PREF_NET_TYPE_TD_SCDMA_NR_LTE(29),
	PREF_NET_TYPE_TD_SCDMA_NR_LTE_GSM(30),
	PREF_NET_TYPE_TD_SCDMA_NR_LTE_WCDMA(31),
	PREF_NET_TYPE_TD_SCDMA_NR_LTE_GSM_WCDMA(32),
	PREF_NET_TYPE_TD_SCDMA_NR_LTE_CDMA_EvDO_GSM_WCDMA(33),
	PREF_NET_TYPE_TD_UNKNOWN(-1);


	public final int code;


	private PreferredNetworkType(int code) {
		this.code = code;
	}



	/**
	 * Built once when the class loads, from values(), so it holds every constant in declaration
	 * order.
	 */
	public static final ArrayWrapper<PreferredNetworkType> ALL = ArrayWrapper.of(PreferredNetworkType.values());



	public static PreferredNetworkType fromCode(int code)
	{

		// fromCode(9) gives PREF_NET_TYPE_LTE_GSM_WCDMA; codes 34 and up and all negative codes,
		// -1 included, skip the search and fall through to the unknown constant.
		if (code < 34 && code >= 0) {    // if we get some more than 33 (strange) use default case

			for (PreferredNetworkType modem: ALL) {
				if (modem.code == code) {
					return modem;
				}
			}

		}
		return PreferredNetworkType.PREF_NET_TYPE_TD_UNKNOWN;

	}
}
