/*
 * Holds one scan of nearby Wi-Fi networks as arrays of SSIDs, BSSIDs, secondary BSSIDs, BSSID
 * hashes, signal strengths, frequencies, Wi-Fi standards and result times, plus a result count.
 * The reader constructor adapts older stream versions by hashing raw BSSID values before version
 * 43 and leaving standards null before version 44. The write method emits every field in
 * declaration order. PROTOTYPE gives an instance on which parse builds new records from a reader.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.HashUtil;
import de.lanremex.PropertyReader;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;
import de.lanremex.WifiStandard;

public final class WifiNbRecord 
	extends StateRecord.IdentifiedRecordBase
	implements Constants2 {

	/**
	 * String fields set their size limit through the int constructor, which also sets fixed true,
	 * for example SSID at 30 and BSSID_H at 128. Numeric fields get maxSize 0.
	 */
	public static enum WifiField implements Schema.Sized {
		SSID(30),
	    BSSID(20),
	    BSSID2ND(20),
		BSSID_H(128),
		RSSI(true),
		FREQUENCY(true),
		WIFI_STANDARDS(true),
		RESULT_TIME(true),
		RESULT_SIZE(true),
		;
		
		public final int maxSize;
		public final boolean fixed;
		
		private WifiField(boolean fixed) {
			this.maxSize = 0;
			this.fixed = fixed;
		}
		
		private WifiField(int maxSize) {
			this.maxSize = maxSize;
			this.fixed = true;
		}

		@Override
		public int size() {
			return maxSize;
		}
		
		public static final ArrayWrapper<WifiField> LOOKUP = 
				ArrayWrapper.of(WifiField.values());
	}
	
	/**
	 * Kept true, so a failed prototype build leaves PROTOTYPE null rather than throwing.
	 */
	private static final boolean assertionsOff = true; 
	
	public static final WifiNbRecord PROTOTYPE;

	static {
		WifiNbRecord prototype;
		try {
			prototype = new WifiNbRecord(Schema.defaultHandler);
		} catch (DataException e) {
			if (!assertionsOff) {
				throw new AssertionError();
			}
			prototype = null;
		}
		PROTOTYPE = prototype;
	}
	
	public final String[] ssids;
	public final String[] bssids;
	public final String[] bssid2nd;
	public final String[] bssidHashes;
	public final short[] rssis;
	public final short[] frequencies;
	public final WifiStandard[] wifiStandards;
    public final long[] resultTimes;
    public final short resultSize;
	
	public WifiNbRecord(PropertyReader reader) 
			throws DataException {
		// Uses Schema.Mode.NONE instead of the boolean mapping used by the test records.
		super(reader, Schema.Mode.NONE, false);
		this.ssids = reader.readStringArray(WifiField.SSID);
		this.bssids = reader.readStringArray(WifiField.BSSID);
		this.bssid2nd = reader.readStringArray(WifiField.BSSID2ND);
		String[] bssidHashes = reader.readStrings(WifiField.BSSID_H);
		/* versions before 43 stored the values unhashed */
		if ((bssidHashes != null) && (bssidHashes.length > 0) && 
			(reader.getVersion() < 43)) {
			for (int i = 0; i < bssidHashes.length; i++)
				bssidHashes[i] = HashUtil.sha512Hex(bssidHashes[i]);
		}
		this.bssidHashes = bssidHashes;
		this.rssis = reader.readShortArray(WifiField.RSSI);
		this.frequencies = reader.readShortArray(WifiField.FREQUENCY);
		// Streams before version 44 have no standards field, so nothing is read and the array
		// stays null.
		this.wifiStandards = reader.getVersion() >= 44? 
				reader.readEnumArray(WifiField.WIFI_STANDARDS, WifiStandard.class) : null;
		this.resultTimes = reader.readLongArray(WifiField.RESULT_TIME);
		this.resultSize = reader.readShort(WifiField.RESULT_SIZE);
	}
	
	@Override
	public WifiNbRecord parse(PropertyReader reader) 
			throws DataException {
		return new WifiNbRecord(reader);
	}
	
	@Override
	public void write(FieldWriter writer) throws DataException {
		writer.writeStringArray(WifiField.SSID, ssids);
		writer.writeStrings(WifiField.BSSID, bssids);
		writer.writeStrings(WifiField.BSSID2ND, bssid2nd);
		writer.writeStrings(WifiField.BSSID_H, bssidHashes);
		writer.writeShortArray(WifiField.RSSI, rssis);
		writer.writeShortArray(WifiField.FREQUENCY, frequencies);
		// WIFI_STANDARD_UNKNOWN is passed to writeEnumArray along with the array, which may be
		// null for records read from older streams.
		writer.writeEnumArray(WifiField.WIFI_STANDARDS, wifiStandards, WifiStandard.WIFI_STANDARD_UNKNOWN);
		writer.writeLongArray(WifiField.RESULT_TIME, resultTimes);
		writer.writeShort(WifiField.RESULT_SIZE, resultSize);
	}
	
	/**
	 * The arrays are stored as given.
	 */
	public WifiNbRecord(
            final String[] ssids,
            final String[] bssids,
            final String[] bssid2nd,
            final String[] bssidHashes,
            final short[] rssis, 
            final short[] frequencies,
            final WifiStandard[] wifiStandards,
            final long[] resultTimes,
            final short resultSize) {
		super(null, Schema.Mode.NONE, false);
		this.ssids = ssids;
		this.bssids = bssids;
		this.bssid2nd = bssid2nd;
		this.bssidHashes = bssidHashes;
		this.rssis = rssis;
		this.frequencies = frequencies;
		this.wifiStandards = wifiStandards;
		this.resultTimes = resultTimes;
		this.resultSize = resultSize;
	}

	@Override
	public String getType() {
		return "wifi_nb";
	}
	
	@Override
	public String getDetail() {
		// Returns a fixed detail label, separate from the type key "wifi_nb".
		return "nbwifi"; 
	}
}
