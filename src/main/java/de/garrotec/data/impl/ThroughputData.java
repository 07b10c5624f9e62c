/*
 * Holds one throughput measurement: the radio type, a start time, a duration, Wi-Fi and mobile
 * received and sent kilobyte counts, and a second start time. The reader constructor adapts to the
 * format version: before version 24 the start time is read as an int and widened, and up to
 * version 36 throughputStartTime is Long.MIN_VALUE. write always emits the long form of every
 * field, and getDisplayName gives a short label.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.RadioType;
import de.lanremex.Schema;

public final class ThroughputData extends StateRecord.IdentifiedRecordBase {
    /**
     * size is set only by the no-argument constructor, so size() reports 0 for every key; no key
     * has an optional flag.
     */
    public enum ThroughputKey implements Schema.Sized {
        NETWORK, START_TIME, DURATION, WIFI_RX_KBytes, WIFI_TX_KBytes,
        MOBILE_RX_KBytes, MOBILE_TX_KBytes, THROUGHPUT_START_TIME;
        public static final ArrayWrapper<ThroughputKey> lookup = ArrayWrapper.of(ThroughputKey.values());
        public final int size;
        ThroughputKey() { size = 0; }
        @Override
        public int size() { return size; }
    }
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static ThroughputData DEFAULT; static { ThroughputData df = null; try { df = new ThroughputData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "throughput";
    }
    public final RadioType network;
    public final long startTime;
    public final int duration, wifiRxKBytes, wifiTxKBytes, mobileRxKBytes, mobileTxKBytes;
    public final long throughputStartTime;
    public ThroughputData(RadioType network, long startTime, int duration, int wifiRxKBytes, int wifiTxKBytes, int mobileRxKBytes, int mobileTxKBytes, long throughputStartTime) {
        // Mode.NONE and true match the reader constructor so both paths set up the base the same
        // way.
        super(null, Schema.Mode.NONE, true);
        this.network = network;
        this.startTime = startTime;
        this.duration = duration;
        this.wifiRxKBytes = wifiRxKBytes;
        this.wifiTxKBytes = wifiTxKBytes;
        this.mobileRxKBytes = mobileRxKBytes;
        this.mobileTxKBytes = mobileTxKBytes;
        this.throughputStartTime = throughputStartTime;
    }
    @Override
    public ThroughputData parse(PropertyReader reader) {
        return new ThroughputData(reader);
    }
    public ThroughputData(PropertyReader reader) {
        super(reader, Schema.Mode.NONE, true);
        this.network = reader.getEnum(ThroughputKey.NETWORK, RadioType.class);
        // Version 23 takes the int branch, version 24 and later the long branch.
        if (reader.getVersion() > 23) {
            this.startTime = reader.getLong(ThroughputKey.START_TIME);
        } else {
            // Older formats stored the start time as an int; it is kept as read
            this.startTime = reader.getInt(ThroughputKey.START_TIME);
        }
        this.duration = reader.getInt(ThroughputKey.DURATION);
        this.wifiRxKBytes = reader.getInt(ThroughputKey.WIFI_RX_KBytes);
        this.wifiTxKBytes = reader.getInt(ThroughputKey.WIFI_TX_KBytes);

        this.mobileRxKBytes = reader.getInt(ThroughputKey.MOBILE_RX_KBytes);
        this.mobileTxKBytes = reader.getInt(ThroughputKey.MOBILE_TX_KBytes);
        // Version 36 yields Long.MIN_VALUE; version 37 and later read the value.
        this.throughputStartTime = reader.getVersion() > 36 ? reader.getLongValue(ThroughputKey.THROUGHPUT_START_TIME) : Long.MIN_VALUE;
    }
    @Override
    public void write(FieldWriter writer) {
        writer.put(ThroughputKey.NETWORK, network);
        // START_TIME is always written as a long, so a record read through the int branch is
        // written back in the newer form.
        writer.putLong(ThroughputKey.START_TIME, startTime);
        writer.put(ThroughputKey.DURATION, duration);
        writer.put(ThroughputKey.WIFI_RX_KBytes, wifiRxKBytes);
        writer.put(ThroughputKey.WIFI_TX_KBytes, wifiTxKBytes);
        writer.put(ThroughputKey.MOBILE_RX_KBytes, mobileRxKBytes);
        writer.put(ThroughputKey.MOBILE_TX_KBytes, mobileTxKBytes);
        // A record from version 36 or earlier writes its Long.MIN_VALUE sentinel here.
        writer.put(ThroughputKey.THROUGHPUT_START_TIME, throughputStartTime);
    }
    @Override
    public String getDisplayName() {
        return "trpt";
    }
}
