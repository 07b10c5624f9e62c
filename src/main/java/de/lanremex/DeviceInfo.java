/*
 * Record of device, SIM and app properties that is read from a PropertyReader and written to a
 * FieldWriter. The reading constructor consumes the fields in the order write emits them, skipping
 * or defaulting fields according to the stream's format version, while the long constructor builds
 * a record from live values. DeviceField gives each serialized field a size limit and an optional
 * flag. Static helpers query the telephony, Wi-Fi and activity-recognition services for those live
 * values.
 */
package de.lanremex;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.google.android.gms.location.DetectedActivity;

import de.garrotec.data.impl.Constants2;

import java.util.TimeZone;

public final class DeviceInfo extends AbstractListValue {
	/**
	 * Only the string fields carry a nonzero size limit; the long, byte, short, enum and boolean
	 * fields all use 0.
	 */
	public static enum DeviceField implements Schema.Sized {
		PREFIX(5, false), 
		DID(128, false), 
		ADV_UUID(40, true), 
		TIME(0, false), 
		TZ_OFF(0, true), 
		LIB_VERSION(10, false), 
		APP_NAME(30, false),
		APP_VERSION(30, true), 
		OS_VERSION(40, true), 
		OS_BUILD(10, true), 
		SECURITY_PATCH(0, true), 
		HW_DEVICE(20, true), 
		HW_MODEL(20, true), 
		HW_RADIO(50, true), 
		MANUFACTURER(20, true), 
		PHONE_NUMBER(128, true), 
		IMSI(128, true), 
		SIM_MCC(3, true), 
		SIM_MNC(3, true),
		DUAL_SIM_MCC(3, true),
		DUAL_SIM_MNC(3, true),
		DEF_VOICE_SLOT(0, true),
		DEF_DATA_SLOT(0, true),
		TAC(8, true),
		BAT_CAP(0, false),
		PREF_NET(0, false),
		IS_IMPORTED(0, false),
		NUM_OF_SIMS(0, true);
		
		public static final ArrayWrapper<DeviceField> valueList = ArrayWrapper.of(values());
		
	    public final int sizeLimit;
	    public final boolean optional;
	    
	    private DeviceField(int size_limit, boolean optional) {
	        this.sizeLimit = size_limit;
	        this.optional = optional;
	    }
	    
	    private DeviceField(int size_limit) {
	        this.sizeLimit = size_limit;
	        this.optional = false;
	    }


		@Override
	    public int size() {
	        return this.sizeLimit;
	    }
	}

	public static final DeviceInfo DEFAULT;
	
	static {
		DeviceInfo defInfo = null;
		try {
			 defInfo = new DeviceInfo(Schema.defaultHandler);
		} 
		catch (DataException e) {
			assert false;
		}
		DEFAULT = defInfo;
	}
	
	public final String prefix; 
    public final String deviceId;
    public final String advUuid;
    public final long time;
    /**
     * Whole hours from UTC; -128 marks a record whose format is older than version 13.
     */
    public final byte tzOffset;
    public final String libVersion;
    public final String appName;
    public final String appVersion;
    public final String osVersion;
    public final String osBuild;
    public final long securityPatch;
    public final String hwDevice;
    public final String hwModel;
    public final String hwRadio;
    public final String manufacturer;
    public final String phoneNumber;
    public final String imsi;
    public final String simMcc;
    public final String simMnc;
    public final String dualSimMcc;
    public final String dualSimMnc;
    /**
     * Short.MIN_VALUE in this and the later short fields marks a value the stored format did not
     * carry.
     */
    public final short defVoiceSlot;
    public final short defDataSlot;
    public final String tac;
    public final short batteryCap;
    public final PreferredNetworkType prefNet;
    public final boolean isImported;
    public final short numOfSims;

    @Override
    public DeviceInfo parse(PropertyReader r) {
        return new DeviceInfo(r);
    }
    
    @Override
	public void write(FieldWriter writer) {
		// For current formats this order matches the reads in the reading constructor; the name
		// goes through putValue rather than putRawString, matching getValue on the read side.
		writer.putRawString(DeviceField.PREFIX, this.prefix);
		writer.putRawString(DeviceField.DID, this.deviceId);
		writer.putRawString(DeviceField.ADV_UUID, this.advUuid);
		writer.putLong(DeviceField.TIME, this.time);
		writer.putByte(DeviceField.TZ_OFF, this.tzOffset);
		writer.putRawString(DeviceField.LIB_VERSION, this.libVersion);
		writer.putValue(DeviceField.APP_NAME, this.appName);
		writer.putRawString(DeviceField.APP_VERSION, this.appVersion);
		writer.putRawString(DeviceField.OS_VERSION, this.osVersion);
		writer.putRawString(DeviceField.OS_BUILD, this.osBuild);
		writer.putLong(DeviceField.SECURITY_PATCH, this.securityPatch);
		writer.putRawString(DeviceField.HW_DEVICE, this.hwDevice);
		writer.putRawString(DeviceField.HW_MODEL, this.hwModel);
		writer.putRawString(DeviceField.HW_RADIO, this.hwRadio);
		writer.putRawString(DeviceField.MANUFACTURER, this.manufacturer);
		writer.putRawString(DeviceField.PHONE_NUMBER, this.phoneNumber);
		writer.putRawString(DeviceField.IMSI, this.imsi);
		writer.putRawString(DeviceField.SIM_MCC, this.simMcc);
		writer.putRawString(DeviceField.SIM_MNC, this.simMnc);
		writer.putRawString(DeviceField.DUAL_SIM_MCC, this.dualSimMcc);
		writer.putRawString(DeviceField.DUAL_SIM_MNC, this.dualSimMnc);
		writer.putShort(DeviceField.DEF_VOICE_SLOT, this.defVoiceSlot);
		writer.putShort(DeviceField.DEF_DATA_SLOT, this.defDataSlot);
		writer.putRawString(DeviceField.TAC, this.tac);
		writer.putShort(DeviceField.BAT_CAP, this.batteryCap);
		writer.putEnum(DeviceField.PREF_NET, this.prefNet);
		writer.putBoolean(DeviceField.IS_IMPORTED, this.isImported);
		writer.putShort(DeviceField.NUM_OF_SIMS, this.numOfSims);
	}
    
    public DeviceInfo(PropertyReader r) {
    	super(r);
    	// Each version check below follows when a field appears in the format: at version 6, for
    	// example, advUuid is null, tzOffset is -128 and appVersion is null.
    	final int formatVersion = r.getFormatVersion();
    	this.prefix = r.getRawString(DeviceField.PREFIX);
    	this.deviceId =  r.getRawString(DeviceField.DID);
        this.advUuid = (formatVersion < 7) ? null : r.getRawString(DeviceField.ADV_UUID);
        this.time = r.getLong(DeviceField.TIME);
        this.tzOffset = (formatVersion < 13) ? (byte) -128 : r.getByte(DeviceField.TZ_OFF);
        this.libVersion = r.getRawString(DeviceField.LIB_VERSION);
        final DeviceField appNameKey = DeviceField.APP_NAME;
        this.appName = r.getValue(appNameKey);
        // Formats before 8 carry an extra string under the name key; it is read and its value
        // discarded.
        if (formatVersion < 8) {
        	r.getRawString(appNameKey);
        } 
        this.appVersion = formatVersion < 48 ? null : r.getRawString(DeviceField.APP_VERSION);
        this.osVersion = r.getRawString(DeviceField.OS_VERSION);
        this.osBuild = r.getRawString(DeviceField.OS_BUILD);
        this.securityPatch = r.getLong(DeviceField.SECURITY_PATCH);
        this.hwDevice = r.getRawString(DeviceField.HW_DEVICE);
        this.hwModel = r.getRawString(DeviceField.HW_MODEL);
        this.hwRadio = r.getRawString(DeviceField.HW_RADIO);
        this.manufacturer = r.getRawString(DeviceField.MANUFACTURER);

        this.phoneNumber = r.getRawString(DeviceField.PHONE_NUMBER);

        this.imsi = r.getRawString(DeviceField.IMSI);
        
        String simMcc;         
        String simMnc;
        String dualSimMcc;
        String dualSimMnc;
        String tac;
        short defVoiceSlot;
        short defDataSlot;
        
        // From version 20 MCC and MNC are stored as strings; the dual-SIM codes and default slots
        // are read only above 49, otherwise they are null and Short.MIN_VALUE.
        if (formatVersion >= 20) {
        	simMcc =  r.getRawString(DeviceField.SIM_MCC);
        	simMnc =  r.getRawString(DeviceField.SIM_MNC);
        	if (formatVersion > 49) {
        		dualSimMcc = r.getRawString(DeviceField.DUAL_SIM_MCC);
        		dualSimMnc = r.getRawString(DeviceField.DUAL_SIM_MNC);
        		defVoiceSlot = r.getShort(DeviceField.DEF_VOICE_SLOT);
        		defDataSlot = r.getShort(DeviceField.DEF_DATA_SLOT);
        	}
        	else {
        		dualSimMcc = dualSimMnc = null;
        		defVoiceSlot = defDataSlot = Short.MIN_VALUE;
        	}
        	tac = r.getRawString(DeviceField.TAC);
        }
        else if (formatVersion < 10) {
        	simMcc = simMnc = dualSimMcc= dualSimMnc = (tac = null);
        	defVoiceSlot = defDataSlot = Short.MIN_VALUE;
        }
        else if (formatVersion < 12) {
        	// older formats derive MCC/MNC from the value stored under TAC
        	tac = r.getRawString(DeviceField.TAC);
        	// Only the first 5 characters are passed to CarrierCodes, so a 7-character value keeps
        	// characters 0 to 4; tac itself ends up null in this version range.
        	if ((tac != null) && (tac.length() > 5)) {
        		tac = tac.substring(0,5);
        	}
        	simMcc = CarrierCodes.getMcc(tac);
        	simMnc = CarrierCodes.getMnc(tac);
        	dualSimMcc = dualSimMnc = (tac = null);
        	defVoiceSlot = defDataSlot = Short.MIN_VALUE;
        }
        else if (formatVersion < 13) {
        	// Version 12 reads the TAC key twice: the first value yields MCC and MNC, the second
        	// becomes tac.
        	final DeviceField tacKey = DeviceField.TAC;
        	tac = r.getRawString(tacKey);
        	simMcc = CarrierCodes.getMcc(tac);
        	simMnc = CarrierCodes.getMnc(tac);
        	dualSimMcc = dualSimMnc = null;
        	defVoiceSlot = defDataSlot = Short.MIN_VALUE;
        	tac = r.getRawString(tacKey);
        } 
        else {
        	// Versions 13 to 19 store MCC and MNC as shorts that are turned back into text;
        	// formatShortCode also receives the converted MCC.
        	simMcc = CarrierCodes.shortToCode(r.getShort(DeviceField.SIM_MCC));
        	simMnc = CarrierCodes.formatShortCode(simMcc, r.getShort(DeviceField.SIM_MNC));
        	dualSimMcc = dualSimMnc = null;
        	defVoiceSlot = defDataSlot = Short.MIN_VALUE;
        	tac = r.getRawString(DeviceField.TAC);
        }
        
        this.simMcc = simMcc;
        this.simMnc = simMnc;
        this.dualSimMcc = dualSimMcc;
        this.dualSimMnc = dualSimMnc;
        this.defVoiceSlot = defVoiceSlot;
        this.defDataSlot = defDataSlot;
        this.tac = tac;
        // Battery capacity is read from version 44, the preferred network from 45 (older records
        // get fromCode(-1)) and the SIM count from 62.
        this.batteryCap = (formatVersion > 43) ? r.getShort(DeviceField.BAT_CAP) : Short.MIN_VALUE;
        this.prefNet = (formatVersion > 44) ? r.getEnum(DeviceField.PREF_NET, PreferredNetworkType.class) : PreferredNetworkType.fromCode(-1);
    	r.getBoolean(DeviceField.IS_IMPORTED);
        this.isImported = true;
        this.numOfSims = (formatVersion > 61) ? r.getShort(DeviceField.NUM_OF_SIMS) : Short.MIN_VALUE;
    }

    public DeviceInfo(String prefix,
    					final String deviceId,
					   	final String advUuid,
					   	final long time, 					
					   	final String libVersion,
					   	final String appName,
					   	final String appVersion,
					   	final String osVersion, 
					   	final String osBuild,
					   	final long securityPatch,
					   	final String hwDevice, 
					   	final String hwModel, 
					   	final String hwRadio, 
					   	final String manufacturer,
					   	final String phoneNumber,
					   	final String imsi,
					   	final String simOperator,
					   	final String dualSimOperator,
					   	final short defVoiceSlot,
					   	final short defDataSlot,
					   	final String tac,
					   	final short battery,
					   	final PreferredNetworkType prefNet,
					   	final short numOfSims
    ) {
    	// Built from live values; simOperator and dualSimOperator are combined operator codes that
    	// CarrierCodes splits into MCC and MNC. The assertions require a non-blank prefix and a
    	// 128-character device id, equal to the DID size limit.
    	super(null);
    	
        assert !FileUtils.isBlank(prefix);
    	assert (deviceId != null) && (deviceId.length() == 128);
    	
    	this.prefix = prefix;
    	
		this.deviceId = deviceId;
		this.advUuid = advUuid;
		this.time = time;
		// The zone offset in milliseconds at the record time is divided by 3,600,000 and rounded,
		// so 19,800,000 ms (5.5 hours) becomes 6.
		this.tzOffset = (byte) Math.round( TimeZone.getDefault().getOffset(time) / (60 * 60 * 1000.0));
		this.libVersion = libVersion;
		this.appName = appName;
		this.appVersion = appVersion;
		this.osVersion = osVersion;
		this.osBuild = osBuild;
		this.securityPatch = securityPatch;
		this.hwDevice = hwDevice;
		this.hwModel = hwModel;
		
		// An empty radio string is stored as null.
		this.hwRadio = FileUtils.isNullOrEmpty(hwRadio) ? null : hwRadio;
		this.manufacturer = manufacturer;
		this.phoneNumber = phoneNumber;
		this.imsi = imsi;
		this.simMcc = CarrierCodes.getMcc(simOperator);
		this.simMnc = CarrierCodes.getMnc(simOperator);
		this.dualSimMcc = CarrierCodes.getMcc(dualSimOperator);
		this.dualSimMnc = CarrierCodes.getMnc(dualSimOperator);
		this.defVoiceSlot = defVoiceSlot;
		this.defDataSlot = defDataSlot;
		
		this.tac = tac;
		this.batteryCap = battery;
		this.prefNet = prefNet;
		this.isImported = true;
		this.numOfSims = numOfSims;
	}

	/**
	 * Hash of the serving cell's location (cell id and area code), Integer.MIN_VALUE without one.
	 */
	public static int getCellHash(CellLocation loc) {
		return loc == null ? Integer.MIN_VALUE : loc.hashCode();
	}

	/**
	 * Operator code of the SIM in the slot ("26201"), null without a manager for the slot.
	 */
	public static String getSimOperator(int slot) {
		TelephonyManager tm = AppHelper.getTelephonyManager(slot);
		return tm == null ? null : tm.getSimOperator();
	}

	/**
	 * Supplicant state of the device's Wi-Fi connection.
	 */
	public static Constants2.SupplicantState getSupplicantState() {
		return DeviceInfo3.getSupplicantState(AppHelper.getWifiManager().getConnectionInfo());
	}

	/**
	 * DetectedActivity types 0 to 5 follow the order of ActivityType; 7 is WALKING and 8 RUNNING.
	 */
	public static Constants2.ActivityType toActivityType(DetectedActivity activity) {
		// A null activity is mapped to DetectedActivity.UNKNOWN (4), which lies between 0 and
		// TILTING and is therefore looked up by index like the other types.
		int type = activity == null ? DetectedActivity.UNKNOWN : activity.getType();
		switch (type) {
			case DetectedActivity.WALKING:
				return Constants2.ActivityType.WALKING;
			case DetectedActivity.RUNNING:
				return Constants2.ActivityType.RUNNING;
			default:
				// Types outside 0 to TILTING, such as 6 or a negative value, give
				// ActivityType.UNKNOWN.
				return type >= 0 && type <= DetectedActivity.TILTING ? Constants2.ActivityType.ALL.get(type) : Constants2.ActivityType.UNKNOWN;
		}
	}

	/**
	 * Radio technology of the primary SIM's data connection.
	 */
	public static RadioType currentTechnology() {
		// Passes the primary SIM's telephony manager together with slot index 0.
		return DeviceInfo3.nwTechnology(AppHelper.getPrimaryTelephonyManager(), 0);
	}

	public static NetworkType3 currentConnection() {
		return DeviceInfo3.dataConnectionType();
	}

	@Override
	public String getType() {
		return "file";
	}

	@Override
	public boolean isSent() {
		return true;
	} 
}
