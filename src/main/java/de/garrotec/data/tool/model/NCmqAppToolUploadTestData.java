/*
 * Carries an upload test result tagged "upload", adding best and average rates and a byte count to
 * the shared speed-test fields, and builds an UploadRecord from them in writeData.
 */
package de.garrotec.data.tool.model;

import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.UploadRecord;

public class NCmqAppToolUploadTestData extends NCmqAppToolSpeedTestData {
    private final Long uploadBest;
    private final Long uploadAvg;
    private final Long bytes;

    public NCmqAppToolUploadTestData(final int result, final String networkType, final String url,
                                     final Long timeBegin, final Long timeFinish,
                                     final Long uploadBest, final Long uploadAvg, final Long bytes) {
        super("upload", result, networkType, url, timeBegin, timeFinish);
        this.uploadBest = uploadBest;
        this.uploadAvg = uploadAvg;
        this.bytes = bytes;
    }

    /**
     * A new record is created on each call. Because bytes, uploadBest and uploadAvg are all Long,
     * swapping their positions would still compile and silently mix up the values.
     */
    @Override
    public StateRecord.GenericRecord<?> writeData() {
        // Argument order follows UploadRecord: url, then bytes and the two rates.
        return new UploadRecord(this.result, this.networkType, this.timeBegin, this.timeFinish,
                this.url, bytes, uploadBest, uploadAvg);
    }

    /**
     * For a test without measurements, all three values hold Long.MIN_VALUE rather than null, and
     * writeData passes that marker on.
     */
    public NCmqAppToolUploadTestData(final int result, final String networkType, final String url,
                                     final Long timeBegin, final Long timeFinish) {
        super("upload", result, networkType, url, timeBegin, timeFinish);
        this.uploadBest = Long.MIN_VALUE;
        this.uploadAvg = Long.MIN_VALUE;
        this.bytes = Long.MIN_VALUE;
    }

}
