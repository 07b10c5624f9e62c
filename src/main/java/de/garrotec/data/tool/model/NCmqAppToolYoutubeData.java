/*
 * Carries a test result tagged "youtube". On top of the shared speed-test fields it holds seven
 * short metrics for access, playout, freezing and video quality, and writeData passes them to a
 * YouTubeTestData record. The full constructor stores the metrics as given. The short one, for a
 * test without measurements, fills each metric with Short.MIN_VALUE, since primitive shorts cannot
 * be null.
 */
package de.garrotec.data.tool.model;

import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.YouTubeTestData;

public class NCmqAppToolYoutubeData extends NCmqAppToolSpeedTestData {
    /**
     * These are primitive fields, unlike the boxed ones in the download, upload and ping classes,
     * so a missing metric can be recognised only by the Short.MIN_VALUE marker, -32768.
     */
    private final short accessFailure;
    private final short accessTime;
    private final short playoutCutOff;
    private final short playoutDuration;
    private final short freezingDuration;
    private final short freezingCount;
    private final short videoQuality;

    public NCmqAppToolYoutubeData(final int result, final String networkType, final String url,
                                  final Long timeBegin, final Long timeFinish,
                                  final short accessFailure, final short accessTime,
                                  final short playoutCutOff, final short playoutDuration,
                                  final short freezingDuration, final short freezingCount,
                                  final short videoQuality) {
        super("youtube", result, networkType, url, timeBegin, timeFinish);
        this.accessFailure = accessFailure;
        this.accessTime = accessTime;
        this.playoutCutOff = playoutCutOff;
        this.playoutDuration = playoutDuration;
        this.freezingDuration = freezingDuration;
        this.freezingCount = freezingCount;
        this.videoQuality = videoQuality;
    }

    /**
     * The seven shorts go in the order the fields are declared. Since all of them are the same
     * type, a swapped pair would still compile and store values under the wrong meaning.
     */
    @Override
    public StateRecord.GenericRecord<?> writeData() {
        return new YouTubeTestData(this.result, this.networkType, this.timeBegin, this.timeFinish,
                this.url, this.accessFailure, this.accessTime,
                this.playoutCutOff, this.playoutDuration,
                this.freezingDuration, this.freezingCount, this.videoQuality);
    }

    public NCmqAppToolYoutubeData(final int result, final String networkType, final String url,
                                  final Long timeBegin, final Long timeFinish) {
        super("youtube", result, networkType, url, timeBegin, timeFinish);
        this.accessFailure = Short.MIN_VALUE;
        this.accessTime = Short.MIN_VALUE;
        this.playoutCutOff = Short.MIN_VALUE;
        this.playoutDuration = Short.MIN_VALUE;
        this.freezingDuration = Short.MIN_VALUE;
        this.freezingCount = Short.MIN_VALUE;
        this.videoQuality = Short.MIN_VALUE;
    }
}
