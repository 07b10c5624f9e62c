/*
 * Carries one browsing test result tagged "browsing" and turns it into a BrowsingRecord through
 * writeData. The long constructor takes raw input: it maps the int result through
 * enActiveTestResult.getByValue and the network name through NetworkType3.fromName, and keeps four
 * int arrays. The short constructor takes values that are already converted and leaves those
 * arrays null. All fields are final, so an instance is fixed once it is built.
 */
package de.garrotec.data.tool.model;

import de.lanremex.NetworkType3;
import de.garrotec.data.impl.BrowsingRecord;
import de.garrotec.data.impl.StateRecord;

public class NCmqAppToolBrowsingTestData extends NCmqAppToolData {
    private final NCmqAppToolDefsI.enActiveTestResult testResult;
    private final NetworkType3 networkType;
    private final String[] urls;
    private final Long timeBegin;
    private final Long timeFinish;

    /**
     * These arrays are kept by reference, not copied, so later changes the caller makes to them
     * also change these fields.
     */
    private final int[] latency;
    private final int[] loadingRatio;
    private final int[] loadingTime;
    private final int[] downloadSize;

    public NCmqAppToolBrowsingTestData(final int result, final String networkType,
                                       final String[] urls,
                                       final Long timeBegin, final Long timeFinish,
                                       final int[] latency, final int[] loadingRatio, final int[] loadingTime,
                                       final int[] downloadSize) {
        super("browsing");
        this.testResult = NCmqAppToolDefsI.enActiveTestResult.getByValue(result);
        this.networkType = NetworkType3.fromName(networkType);
        this.urls = urls;
        this.timeBegin = timeBegin;
        this.timeFinish = timeFinish;

        this.latency = latency;
        this.loadingRatio = loadingRatio;
        this.loadingTime = loadingTime;
        this.downloadSize = downloadSize;
    }

    /**
     * Builds a new record on each call, passing the two times before urls, which is not the order
     * the constructor takes them in.
     */
    @Override
    public StateRecord.GenericRecord<?> writeData() {
        return new BrowsingRecord(testResult, networkType, this.timeBegin, this.timeFinish, urls,
                this.latency, this.loadingRatio, this.loadingTime, this.downloadSize);
    }

    public NCmqAppToolBrowsingTestData(NCmqAppToolDefsI.enActiveTestResult testResult, NetworkType3 networkType,
                                       String[] urls, final Long timeBegin, final Long timeFinish) {
        super("browsing");
        this.testResult = testResult;
        this.networkType = networkType;
        this.urls = urls;
        this.timeBegin = timeBegin;
        this.timeFinish = timeFinish;

        this.latency = null;
        this.loadingRatio = null;
        this.loadingTime = null;
        this.downloadSize = null;
    }
}
