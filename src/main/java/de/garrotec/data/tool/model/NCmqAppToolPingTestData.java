/*
 * Carries a ping test result tagged "ping", adding best and average latency to the shared
 * speed-test fields, and converts it into a PingRecord through writeData.
 */
package de.garrotec.data.tool.model;

import de.garrotec.data.impl.PingRecord;
import de.garrotec.data.impl.StateRecord;

public class NCmqAppToolPingTestData extends NCmqAppToolSpeedTestData {
    private final Double latencyBest;
    private final Double latencyAvg;

    public NCmqAppToolPingTestData(final int result, final String networkType, final String url,
                                   final Long timeBegin, final Long timeFinish,
                                   final Double latencyBest, final Double latencyAvg) {
        super("ping", result, networkType, url, timeBegin, timeFinish);
        this.latencyBest = latencyBest;
        this.latencyAvg = latencyAvg;
    }

    @Override
    public StateRecord.GenericRecord<?> writeData() {
        return new PingRecord(this.result, this.networkType, this.timeBegin, this.timeFinish,
                this.url, latencyBest, latencyAvg);
    }

    /**
     * For a test without measurements, both latencies are set to Double.NaN rather than null, so
     * writeData still passes non-null values. NaN is unequal even to itself, so checks for it need
     * Double.isNaN.
     */
    public NCmqAppToolPingTestData(final int result, final String networkType, final String url,
                                   final Long timeBegin, final Long timeFinish) {
        super("ping", result, networkType, url, timeBegin, timeFinish);
        this.latencyBest = Double.NaN;
        this.latencyAvg = Double.NaN;
    }
}
