/*
 * Holds the state of one SIM slot: its index, service, call, data activity and data connection
 * states as enums, and a roaming flag. A record comes from plain values or from a PropertyReader,
 * and write puts each field back under the SimKey it is read from; reading does not check the
 * format version.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class SimData extends StateRecord.IdentifiedRecordBase implements Constants2 {
    /**
     * Only SLOT_IDX and ROAMING are required; the four state keys are optional, and size() reports
     * 0 for each.
     */
    public enum SimKey implements Schema.Sized {
        SLOT_IDX(false), SERVICE_STATE(true), CALL_STATE(true),
        DATA_ACTIVITY(true), DATA_CONNECTION(true), ROAMING(false);
        public static final ArrayWrapper<SimKey> lookup = ArrayWrapper.of(SimKey.values());
        public final boolean optional;
        SimKey(boolean opt) { optional = opt; }
        @Override
        public int size() { return 0; }
    }
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static SimData DEFAULT; static { SimData df = null; try { df = new SimData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "sim2";
    }
    public final byte slotIdx;
    public final ServiceState2 serviceState;
    public final PhoneCallState callState;
    public final DataDirection dataActivity;
    public final DataConnState dataConnection;
    public final boolean roaming;
    /**
     * Every key is read at every format version, with no fallback values; the base flags match the
     * values constructor.
     */
    public SimData(PropertyReader reader) {
        super(reader, false, false);
        this.slotIdx    = reader.getByte(SimKey.SLOT_IDX);
        this.serviceState   = reader.getEnum(SimKey.SERVICE_STATE, ServiceState2.class);
        this.callState   = reader.getEnum(SimKey.CALL_STATE, PhoneCallState.class);
        this.dataActivity   = reader.getEnum(SimKey.DATA_ACTIVITY, DataDirection.class);
        this.dataConnection   = reader.getEnum(SimKey.DATA_CONNECTION, DataConnState.class);
        this.roaming   = reader.getBoolean(SimKey.ROAMING);
    }
    @Override
    public SimData parse(PropertyReader reader) {
        return new SimData(reader);
    }
    @Override
    public void write(FieldWriter writer) {
        // Writes in the same order the reader constructor reads.
        writer.put(SimKey.SLOT_IDX, slotIdx);
        writer.put(SimKey.SERVICE_STATE, serviceState);
        writer.put(SimKey.CALL_STATE, callState);
        writer.put(SimKey.DATA_ACTIVITY, dataActivity);
        writer.put(SimKey.DATA_CONNECTION, dataConnection);
        writer.put(SimKey.ROAMING, roaming);
    }
    /**
     * Enum arguments are stored as given with no null checks; the base flags match the reader
     * constructor.
     */
    public SimData( byte idx, ServiceState2 state, PhoneCallState call, DataDirection activity, DataConnState conn, boolean roaming) {
        super(null, false, false);
        this.slotIdx = idx;
        this.serviceState = state;
        this.callState = call;
        this.dataActivity = activity;
        this.dataConnection = conn;
        this.roaming = roaming;
    }
}
