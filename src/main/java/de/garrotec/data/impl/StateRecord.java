/*
 * Reads and writes periodic device-state snapshots and defines the base classes shared by the test
 * and Wi-Fi records. The reader constructor checks reader.getVersion() before each versioned
 * field, skips fields an older format lacks, fills them with fixed defaults, and consumes values
 * that newer code no longer keeps. A state record carries a mutable children list, while records
 * derived from IdentifiedRecordBase report no children at all. Writing always emits every
 * StateField in declaration order.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.DataException;
import de.lanremex.RecordBase;
import de.lanremex.PropertyReader;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

import java.util.ArrayList;
import java.util.List;

/** A record with state information about the device. */
public final class StateRecord 
	extends RecordBase<StateRecord.GenericRecord<?>> 
	implements Constants2 {
	
	private static final boolean assertionsOff = true; 
	
	/**
	 * Field keys for the state snapshot. Only GEOFENCE_NAME has a size limit, 60, and only
	 * INTERNET_AVAILABLE is built with required false; every other constant has required true.
	 */
	public static enum StateField implements Schema.Sized {
		STIME(false),
		STYPE(false),
		SERVICE_STATE(true),
		ACTIVITY_STATE(false),
		ACTIVITY_CONFID(false),
		CALL_STATE(true),
		DATA_ACTIVITY(true),
		DATA_CONNECTION(true),
		ROAMING(false),
		WIFI_STATE(true),
		INTERNET_AVAILABLE(true, false),
		GEOFENCE_NAME(60, true),
		CALL_TYPE(false),
		IMPORTANCE(false),
		;
		
		public final boolean fixed;
		public final int maxSize;
		public final boolean required;
		
		private StateField(boolean fixed) {
			this.fixed = fixed;
			this.maxSize = 0;
			this.required = true;
		}
		
		private StateField(int stringSize, boolean fixed) {
			this.fixed = fixed;
			this.maxSize = stringSize;
			this.required = true;
		}
		
		private StateField(boolean fixed, boolean required) {
			this.fixed = fixed;
			this.maxSize = 0;
			this.required = required;
		}

		@Override
		public int size() {
			return maxSize;
		}
		
		public static final ArrayWrapper<StateField> LOOKUP = 
				ArrayWrapper.of(StateField.values());
	} 
	
	public static abstract class GenericRecord<E extends GenericRecord<?>> extends RecordBase<E> {

		public GenericRecord(PropertyReader reader) {
			super(reader);
		}
		
	}
	
	/**
	 * Collects child records in items. getChildren returns that live list, and hasChildren is true
	 * even while it is empty.
	 */
	public abstract static class ListRecord<E extends GenericRecord<?>> extends GenericRecord<E> {

		public final List<E> items = new ArrayList<>();  
		
		public ListRecord(PropertyReader reader) throws DataException {
			super(reader);
		}
		
		@Override
		public final List<E> getChildren() {
			return items;
		}
		
		@Override
		public final boolean hasChildren() {
			return true;
		}
	}
	
	/**
	 * Base for leaf records. The boolean constructor maps idAccepted true to USE_ID and false to
	 * USE_PARENT, while the other constructor takes the mode directly, as WifiNbRecord does with
	 * NONE.
	 */
	public abstract static class IdentifiedRecordBase extends GenericRecord<GenericRecord<?>> {

		public final Schema.Mode idMode;
		public final boolean strict;
		
		public IdentifiedRecordBase(PropertyReader reader, boolean idAccepted, boolean strict) {
			super(reader);
			this.idMode = idAccepted? Schema.Mode.USE_ID : Schema.Mode.USE_PARENT;
			this.strict = strict;
		}
		
		public IdentifiedRecordBase(PropertyReader reader, Schema.Mode idMode, boolean strict) {
			super(reader);
			this.idMode = idMode;
			this.strict = strict;
		}

		@Override
		public final List<GenericRecord<?>> getChildren() {
			// Leaf records return null here rather than an empty list, so callers must check
			// hasChildren or test for null first.
			return null;
		}
		
		@Override
		public final boolean hasChildren() {
			return false;
		}
	}
	
	/**
	 * Evaluates to "STATE".
	 */
	public static final String stateName = "state".toUpperCase();

	public static final StateRecord PROTOTYPE;

	static {
		StateRecord prototype;
		try {
			prototype = new StateRecord(Schema.defaultHandler);
		} catch (DataException e) {
			if (!assertionsOff) {
				throw new AssertionError();
			}
			prototype = null;
		}
		PROTOTYPE = prototype;
	}

	/**
	 * Starts empty and is returned live by getChildren, so children are added to this list
	 * directly.
	 */
	public final List<GenericRecord<?>> children = new ArrayList<>();
	
	public final long time;
	public final TriggerType type;
	public final ServiceState2 serviceState;
	public final ActivityType activityState;
	public final byte activityConfidence;
	public final PhoneCallState callState;
	public final DataDirection dataActivity;
	public final DataConnState dataConnection;
	public final boolean roaming;
	public final SupplicantState wifiState;
	public final String geofenceName;
	public final CallType callType;
	public final ProcessImportance importance;
	
	public StateRecord(PropertyReader reader) 
			throws DataException {
		super(reader);
		// Decides which fields the stream holds. For example, version 40 reads STYPE and
		// GEOFENCE_NAME but leaves callType and importance at UNKNOWN.
		int version = reader.getVersion();
		this.time = reader.readTimestamp(StateField.STIME);
		// Streams below version 20 carry no trigger type, so every such record counts as TIMER.
		if (version < 20) {
			this.type = TriggerType.TIMER;
		} else {
			this.type = reader.readEnum(StateField.STYPE, TriggerType.class);
		}
		this.serviceState = reader.readEnum(StateField.SERVICE_STATE, ServiceState2.class);
		this.activityState = reader.readEnum(StateField.ACTIVITY_STATE, ActivityType.class);
		this.activityConfidence = reader.readByte(StateField.ACTIVITY_CONFID);
		this.callState = reader.readEnum(StateField.CALL_STATE, PhoneCallState.class);
		this.dataActivity = reader.readEnum(StateField.DATA_ACTIVITY, DataDirection.class);
		this.dataConnection = reader.readEnum(StateField.DATA_CONNECTION, DataConnState.class);
		this.roaming = reader.readBoolean(StateField.ROAMING);
		this.wifiState = reader.readEnum(StateField.WIFI_STATE, SupplicantState.class);
		// For version 10, one extra byte under WIFI_STATE is consumed so the following reads stay
		// aligned.
		if (version >= 9 && version <= 12) {
			/* versions 9 to 12 hold an additional byte under WIFI_STATE,
			 * it is read and discarded */
			reader.readByte(StateField.WIFI_STATE);
		}
		// Depends on type being set above. For example, version 30 with trigger
		// INTERNET_AVAILABILITY consumes one boolean, while version 38 does not.
		if (this.type == TriggerType.INTERNET_AVAILABILITY && version > 22 && version < 38) {
			/* obsolete value, read and discarded */
			reader.readBoolean(StateField.INTERNET_AVAILABLE);
		}
		// The geofence name is null for streams before version 38.
		this.geofenceName = version < 38? null : reader.readString(StateField.GEOFENCE_NAME);
		this.callType = version < 47? CallType.UNKNOWN : 
			reader.readEnum(StateField.CALL_TYPE, CallType.class);
		this.importance = version < 54? ProcessImportance.UNKNOWN :
			reader.readEnum(StateField.IMPORTANCE, ProcessImportance.class);
	}
	
	@Override
	public StateRecord parse(PropertyReader reader) 
			throws DataException {
		return new StateRecord(reader);
	}
	
	@Override
	public void write(FieldWriter writer) throws DataException {
		// Writes every field regardless of any version, including STYPE and the later additions.
		writer.writeTimestamp(StateField.STIME, time);
		writer.writeEnum(StateField.STYPE, type);
		writer.writeEnum(StateField.SERVICE_STATE, serviceState);
		writer.writeEnum(StateField.ACTIVITY_STATE, activityState);
		writer.writeByte(StateField.ACTIVITY_CONFID, activityConfidence);
		writer.writeEnum(StateField.CALL_STATE, callState);
		writer.writeEnum(StateField.DATA_ACTIVITY, dataActivity);
		writer.writeEnum(StateField.DATA_CONNECTION, dataConnection);
		writer.writeBoolean(StateField.ROAMING, roaming);
		writer.writeEnum(StateField.WIFI_STATE, wifiState);
		writer.writeString(StateField.GEOFENCE_NAME, geofenceName);
		writer.writeEnum(StateField.CALL_TYPE, callType);
		writer.writeEnum(StateField.IMPORTANCE, importance);
	}
	
	public StateRecord(final long time,
            final TriggerType type,
            final ServiceState2 serviceState,
            final ActivityType activityState,
            final int activityConfidence,
            final PhoneCallState callState,
            final DataDirection dataActivity,
            final DataConnState dataConnection,
            final boolean roaming,
            final SupplicantState wifiState, 
            final String geofenceName,
            final CallType callType,
            final ProcessImportance importance) {		
		super(null);
		this.time = time;
	    this.type = type;
	    this.serviceState = serviceState;
	    this.activityState = activityState;
	    // The narrowing cast keeps only the low byte, so 200 is stored as -56.
	    this.activityConfidence = (byte)activityConfidence;
	    this.callState = callState;
	    this.dataActivity = dataActivity;
	    this.dataConnection = dataConnection;
	    this.roaming = roaming;
	    this.wifiState = wifiState;
	    this.geofenceName = geofenceName;
	    this.callType = callType;
	    this.importance = importance;
	}

	@Override
	public List<GenericRecord<?>> getChildren() {
		return children;
	}

	@Override
	public boolean hasChildren() {
		return true;
	}

	@Override
	public String getType() {
		return "state";
	}

	public ActivityType getActivityState() {
		return activityState;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Returns the trigger type, since getType already returns the fixed string "state".
	 */
	public TriggerType getType2() {
		return type;
	}
}
