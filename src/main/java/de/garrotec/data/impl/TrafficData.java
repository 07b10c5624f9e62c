/*
 * Holds one traffic sample: a time field, received and sent kilobytes for all networks and for
 * mobile as floats, and four byte counters as longs. It extends a list record typed to
 * TrafficDetailsData, whose base takes only the reader. The reader constructor reads the byte
 * counters only for format versions above 13 and uses Long.MIN_VALUE otherwise; write emits all
 * nine fields, and toToolData hands a subset to a tool data object.
 */
package de.garrotec.data.impl;

import de.garrotec.data.tool.model.NCmqAppToolData;
import de.garrotec.data.tool.model.NCmqAppToolTrafficData;
import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class TrafficData extends StateRecord.ListRecord<TrafficDetailsData> {
    /**
     * The no-argument constructor marks a key optional, so DTIME_SEC is the only required key;
     * size() reports 0 for each.
     */
    public enum TrafficKey implements Schema.Sized {
        DTIME_SEC(false), ALL_RX_KB, ALL_TX_KB, MOBILE_RX_KB, MOBILE_TX_KB,
        CNT_ALL_RX_B(true), CNT_ALL_TX_B(true), CNT_MOBILE_RX_B(true), CNT_MOBILE_TX_B(true);
        public static final ArrayWrapper<TrafficKey> lookup = ArrayWrapper.of(TrafficKey.values());
        public final boolean optional;
        TrafficKey() { optional = true; }
        TrafficKey(boolean optional) { this.optional = optional; }
        @Override
        public int size() { return 0; }
    }
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static TrafficData DEFAULT; static { TrafficData df = null; try { df = new TrafficData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "traffic";
    }
    public final int dtimeSec;
    public final float allRxKb, allTxKb, mobileRxKb, mobileTxKb;
    public final long cntAllRxB, cntAllTxB, cntMobileRxB, cntMobileTxB;
    public TrafficData(int dtimeSec, float allRxKb, float allTxKb, float mobileRxKb, float mobileTxKb, long cntAllRxB, long cntAllTxB, long cntMobileRxB, long cntMobileTxB) {
        // Passes null because no reader backs this instance.
        super(null);
        this.dtimeSec = dtimeSec;
        this.allRxKb = allRxKb;
        this.allTxKb = allTxKb;
        this.mobileRxKb = mobileRxKb;
        this.mobileTxKb = mobileTxKb;
        this.cntAllRxB = cntAllRxB;
        this.cntAllTxB = cntAllTxB;
        this.cntMobileRxB = cntMobileRxB;
        this.cntMobileTxB = cntMobileTxB;
    }
    @Override
    public TrafficData parse(PropertyReader reader) {
        return new TrafficData(reader);
    }
    public TrafficData(PropertyReader reader) {
        super(reader);
        this.dtimeSec = reader.getInt(TrafficKey.DTIME_SEC);
        // The kilobyte totals are read with getFloatValue at every version.
        this.allRxKb = reader.getFloatValue(TrafficKey.ALL_RX_KB);
        this.allTxKb = reader.getFloatValue(TrafficKey.ALL_TX_KB);
        this.mobileRxKb = reader.getFloatValue(TrafficKey.MOBILE_RX_KB);
        this.mobileTxKb = reader.getFloatValue(TrafficKey.MOBILE_TX_KB);
        // Version 13 sets all four counters to Long.MIN_VALUE; version 14 and later read them.
        boolean hasByteCounts = reader.getVersion() > 13;
        this.cntAllRxB = hasByteCounts? reader.getLongValue(TrafficKey.CNT_ALL_RX_B) : Long.MIN_VALUE;
        this.cntAllTxB = hasByteCounts? reader.getLongValue(TrafficKey.CNT_ALL_TX_B) : Long.MIN_VALUE;
        this.cntMobileRxB = hasByteCounts? reader.getLongValue(TrafficKey.CNT_MOBILE_RX_B) : Long.MIN_VALUE;
        this.cntMobileTxB = hasByteCounts? reader.getLongValue(TrafficKey.CNT_MOBILE_TX_B) : Long.MIN_VALUE;
    }
    @Override
    public void write(FieldWriter writer) {
        writer.put(TrafficKey.DTIME_SEC, this.dtimeSec);
        writer.put(TrafficKey.ALL_RX_KB, allRxKb);
        writer.put(TrafficKey.ALL_TX_KB, allTxKb);
        writer.put(TrafficKey.MOBILE_RX_KB, mobileRxKb);
        writer.put(TrafficKey.MOBILE_TX_KB, mobileTxKb);
        // The counters are written whatever version they came from, so old records write their
        // sentinels.
        writer.put(TrafficKey.CNT_ALL_RX_B, cntAllRxB);
        writer.put(TrafficKey.CNT_ALL_TX_B, cntAllTxB);
        writer.put(TrafficKey.CNT_MOBILE_RX_B, cntMobileRxB);
        writer.put(TrafficKey.CNT_MOBILE_TX_B, cntMobileTxB);
    }
    @Override
    public String getDisplayName() {
        return "trx";
    }
    
    /**
     * Copies only the all-network totals allTxKb and allRxKb; mobile figures, the time field and
     * the counters are not carried over.
     */
    public NCmqAppToolData toToolData() {
    	NCmqAppToolTrafficData toolData = new NCmqAppToolTrafficData();
    	toolData.setBytesTx(allTxKb);
    	toolData.setBytesRx(allRxKb);
    	return toolData;
    }
}
