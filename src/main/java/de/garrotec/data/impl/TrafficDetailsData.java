/*
 * Holds one per-package traffic entry: a package name and Wi-Fi and mobile received and sent
 * kilobytes as floats; TrafficData is a list record of this type. A record comes from plain values
 * or from a PropertyReader with no version checks, and write puts each field back under the same
 * TrafficDetailsKey.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public final class TrafficDetailsData extends StateRecord.IdentifiedRecordBase {
    public enum TrafficDetailsKey implements Schema.Sized {
        /**
         * PACKAGE reports a size of 50 through size(); the other keys use the no-argument
         * constructor and report 0, and no key has an optional flag.
         */
        PACKAGE(50), WIFI_RX_KB, WIFI_TX_KB, MOBILE_RX_KB, MOBILE_TX_KB;
        public static final ArrayWrapper<TrafficDetailsKey> lookup = ArrayWrapper.of(TrafficDetailsKey.values());
        public final int length;
        TrafficDetailsKey() { length = 0; }
        TrafficDetailsKey(int len) { length = len; }
        @Override
        public int size() { return length; }
    }
    private static final boolean assertionsOff = true;
    // Default instance read through the schema's default handler; stays null if reading fails.
    public final static TrafficDetailsData DEFAULT; static { TrafficDetailsData df = null; try { df = new TrafficDetailsData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
    @Override
    public String getType() {
        return "traffic_details";
    }
    public final String packageName;
    public final float wifiRxKb, wifiTxKb, mobileRxKb, mobileTxKb;
    /**
     * Arguments, including the package name, are stored as given with no checks.
     */
    public TrafficDetailsData(String packageName, float wifiRxKb, float wifiTxKb, float mobileRxKb, float mobileTxKb) {
        // Mode.NONE and true match the reader constructor so both paths set up the base alike.
        super(null, Schema.Mode.NONE, true);
        this.packageName = packageName;
        this.wifiRxKb = wifiRxKb;
        this.wifiTxKb = wifiTxKb;
        this.mobileRxKb = mobileRxKb;
        this.mobileTxKb = mobileTxKb;
    }
    @Override
    public TrafficDetailsData parse(PropertyReader reader) {
        return new TrafficDetailsData(reader);
    }
    public TrafficDetailsData(PropertyReader reader) {
        super(reader, Schema.Mode.NONE, true);
        // The name is read with getRawString and written back with putString under the same key
        // whose size is 50.
        this.packageName = reader.getRawString(TrafficDetailsKey.PACKAGE);
        this.wifiRxKb = reader.getFloatValue(TrafficDetailsKey.WIFI_RX_KB);
        this.wifiTxKb = reader.getFloatValue(TrafficDetailsKey.WIFI_TX_KB);
        this.mobileRxKb = reader.getFloatValue(TrafficDetailsKey.MOBILE_RX_KB);
        this.mobileTxKb = reader.getFloatValue(TrafficDetailsKey.MOBILE_TX_KB);
    }
    @Override
    public void write(FieldWriter writer) {
        writer.putString(TrafficDetailsKey.PACKAGE, packageName);
        writer.put(TrafficDetailsKey.WIFI_RX_KB, wifiRxKb);
        writer.put(TrafficDetailsKey.WIFI_TX_KB, wifiTxKb);
        writer.put(TrafficDetailsKey.MOBILE_RX_KB, mobileRxKb);
        writer.put(TrafficDetailsKey.MOBILE_TX_KB, mobileTxKb);
    }
    @Override
    public String getDisplayName() {
        return "trxd";
    }
}
