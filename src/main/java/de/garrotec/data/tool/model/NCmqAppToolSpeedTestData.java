/*
 * Holds the fields that the active test results share: outcome, network type, target URL, and
 * start and finish times.
 */
package de.garrotec.data.tool.model;

import de.lanremex.NetworkType3;

public class NCmqAppToolSpeedTestData extends NCmqAppToolData {
    public NCmqAppToolDefsI.enActiveTestResult result;
    public NetworkType3 networkType;
    public String url;
    public Long timeBegin;
    public Long timeFinish;

    public NCmqAppToolSpeedTestData() {
        super("speedTest");
    }
    /**
     * Subclasses pass their own type tag here. The int result goes through
     * enActiveTestResult.getByValue, so an unmatched or non-positive code becomes UNKNOWN.
     */
    public NCmqAppToolSpeedTestData(final String type,
            final int result, final String networkType, final String url,
                                    final Long timeBegin, final Long timeFinish) {
        super(type);
        this.result = NCmqAppToolDefsI.enActiveTestResult.getByValue(result);
        this.networkType = NetworkType3.fromName(networkType);
        this.url = url;
        this.timeBegin = timeBegin;
        this.timeFinish = timeFinish;
    }
}
