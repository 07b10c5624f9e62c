/*
 * Traffic record for one package name: start and end times, the span between them in whole
 * seconds, and four float counters for Wi-Fi and mobile, in and out. Values come either from the
 * direct constructor or from a PropertyReader. writeTo puts them back under the eight TrafficKey
 * fields. DEFAULT is built from Schema.defaultHandler when the class loads.
 */
package de.lanremex;

public final class TrafficUsage extends DataRecord {
    public final String packageName;

    public final long btimeStart;
    public final long btimeEnd;
    public final int bdtimeSeconds;

    public final float wifiRxKb;
    public final float wifiTxKb;

    public final float mobileRxKb;
    public final float mobileTxKb;

    public static final TrafficUsage DEFAULT;

    public TrafficUsage(String pack, long btimestart, long btimeEnd, float wifiIn, float wifiOut, float mobileIn, float mobileOut) {
        super(null);
        this.packageName = pack;

        this.btimeStart = btimestart;
        this.btimeEnd = btimeEnd;
        // The span truncates toward zero: start 0 and end 90500 give 90 s. A reversed range gives
        // a negative span.
        this.bdtimeSeconds = (int)((btimeEnd - btimestart) / 1000L);

        wifiRxKb = wifiIn;
        wifiTxKb = wifiOut;

        mobileRxKb = mobileIn;
        mobileTxKb = mobileOut;
    }

    public TrafficUsage(PropertyReader pr) {
        super(pr);
        // The span is read as stored, not recomputed from the two times.
        this.packageName = pr.getRawString(TrafficKey.PACKAGE);
        this.btimeStart = pr.getLong(TrafficKey.BTIME_START);
        this.btimeEnd = pr.getLong(TrafficKey.BTIME_END);
        this.bdtimeSeconds = pr.getInt(TrafficKey.BDTIME_SEC);

        this.wifiRxKb = pr.getFloatValue(TrafficKey.WIFI_RX_KB);
        this.wifiTxKb = pr.getFloatValue(TrafficKey.WIFI_TX_KB);

        this.mobileRxKb = pr.getFloatValue(TrafficKey.MOBILE_RX_KB);
        this.mobileTxKb = pr.getFloatValue(TrafficKey.MOBILE_TX_KB);
    }

    @Override
    public TrafficUsage createFrom(PropertyReader pr) {
        return new TrafficUsage(pr);
    }

    public static enum TrafficKey implements Schema.Sized {
        /**
         * PACKAGE is the only key with a nonzero size, 50. Every key, PACKAGE included, has flag
         * false.
         */
        PACKAGE(50), BTIME_START(false), BTIME_END(false), BDTIME_SEC(false), WIFI_RX_KB(false), WIFI_TX_KB(false), MOBILE_RX_KB(false), MOBILE_TX_KB(false);

        public static final ArrayWrapper<TrafficKey> ALL;

        @Override
        public int size() {
            return this.size;
        }

        public final int size;
        public final boolean flag;

        private TrafficKey(boolean flag) {
            this.size = 0;
            this.flag = flag;
        }
        private TrafficKey(int size) {
            this.size = size;
            this.flag = false;
        }

        static {
            // Wraps all eight keys in declaration order.
            ALL = ArrayWrapper.of(values());
        }
    }

    @Override
    public void writeTo(FieldWriter dao) {
        // Write order and value types mirror the PropertyReader constructor: a string, two longs,
        // an int, then four floats.
        dao.putString(TrafficKey.PACKAGE, this.packageName);
        dao.putLong(TrafficKey.BTIME_START, this.btimeStart);
        dao.putLong(TrafficKey.BTIME_END, this.btimeEnd);
        dao.put(TrafficKey.BDTIME_SEC, this.bdtimeSeconds);

        dao.put(TrafficKey.WIFI_RX_KB, this.wifiRxKb);
        dao.put(TrafficKey.WIFI_TX_KB, this.wifiTxKb);

        dao.put(TrafficKey.MOBILE_RX_KB, this.mobileRxKb);
        dao.put(TrafficKey.MOBILE_TX_KB, this.mobileTxKb);
    }

    @Override
    public String getTypeName() {
        return "traffic";
    }

    @Override
    public String getShortName() {
        return "tbx";
    }

    static {
        TrafficUsage tb = null;
        try {
            // If this throws DataException, the assert fails when assertions are enabled.
            // Otherwise DEFAULT stays null.
            tb = new TrafficUsage(Schema.defaultHandler);
        } catch (DataException x) {
            //neverhappens
            assert false;
        }

        DEFAULT = tb;
    }
}
