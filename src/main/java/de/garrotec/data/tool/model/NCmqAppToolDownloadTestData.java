/*
 * Carries a download test result tagged "download", adding best and average rates and a byte count
 * to the shared speed-test fields, and builds a DownloadRecord from them in writeData.
 */
package de.garrotec.data.tool.model;

import de.garrotec.data.impl.DownloadRecord;
import de.garrotec.data.impl.StateRecord;

public class NCmqAppToolDownloadTestData extends NCmqAppToolSpeedTestData {
    private final Long downloadBest;
    private final Long downloadAvg;
    private final Long bytes;

    public NCmqAppToolDownloadTestData(final int result, final String networkType, final String url,
                                       final Long timeBegin, final Long timeFinish,
                                       final Long downloadBest, final Long downloadAvg, final Long bytes) {
        super("download", result, networkType, url, timeBegin, timeFinish);
        this.downloadBest = downloadBest;
        this.downloadAvg = downloadAvg;
        this.bytes = bytes;
    }

    /**
     * A new record is created on each call. Because bytes, downloadBest and downloadAvg are all
     * Long, swapping their positions would still compile and silently mix up the values.
     */
    @Override
    public StateRecord.GenericRecord<?> writeData() {
        // Argument order follows DownloadRecord: url, then bytes and the two rates.
        return new DownloadRecord(this.result, this.networkType, this.timeBegin, this.timeFinish, this.url,
                bytes, downloadBest, downloadAvg);
    }

    /**
     * For a test without measurements, all three values hold Long.MIN_VALUE rather than null, and
     * writeData passes that marker on.
     */
    public NCmqAppToolDownloadTestData(final int result, final String networkType, final String url,
                                       final Long timeBegin, final Long timeFinish) {
        super("download", result, networkType, url, timeBegin, timeFinish);
        this.downloadBest = Long.MIN_VALUE;
        this.downloadAvg = Long.MIN_VALUE;
        this.bytes = Long.MIN_VALUE;
    }
}
