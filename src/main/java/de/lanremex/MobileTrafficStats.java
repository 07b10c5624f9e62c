/*
 * Tracks Android's TrafficStats byte counters in whole KB, split into mobile traffic and other
 * traffic (total minus mobile), each for receive and transmit, with its own last-read time. The
 * constructor takes the baseline; each rate method reads its counter, returns KB per second since
 * that method's previous call, writes the KB delta into a setter of the given SampleData, and then
 * moves its own baseline forward. Each method keeps its own counter and time, so the four can be
 * called in any order, but each needs a sampTime later than its previous one.
 */
package de.lanremex;

import android.net.TrafficStats;

public class MobileTrafficStats extends SampleData {

    public float lastMobileRxKb;
    public float lastMobileTxKb;
    public float lastOtherRxKb;
    public float lastOtherTxKb;
    public long  lastSampleTime;
    private long lastMobileRxTime;
    private long lastMobileTxTime;
    private long lastOtherRxTime;
    private long lastOtherTxTime;

    public MobileTrafficStats() {
        // The long division by 1024 runs before the float conversion, so the value is truncated to
        // whole KB: 1536 bytes gives 1.
        lastMobileRxKb = (TrafficStats.getMobileRxBytes() / 1024);
        lastMobileTxKb = (TrafficStats.getMobileTxBytes() / 1024);
        lastOtherRxKb = ((TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()) / 1024);
        lastOtherTxKb = ((TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()) / 1024);
        lastSampleTime = System.currentTimeMillis();
        lastMobileRxTime = lastSampleTime;
        lastMobileTxTime = lastSampleTime;
        lastOtherRxTime = lastSampleTime;
        lastOtherTxTime = lastSampleTime;
    }

    public float mobileRxRate(SampleData sample, long sampTime) {

        float currentRxData;

        if(TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED){
            // TrafficStats returns UNSUPPORTED when the device has no such counter, and 0 KB is
            // used in its place.
            currentRxData = 0; /* Not available */
        } else{
            currentRxData = (TrafficStats.getMobileRxBytes() / 1024);
        }

        // 512 KB more over 2000 ms gives 256 KB/s. In float arithmetic, a sampTime equal to
        // the previous sample time gives Infinity or NaN rather than an exception.
        float rate = ((currentRxData - lastMobileRxKb) * 1000 / (sampTime - lastMobileRxTime));
        // The KB received since the last call goes, cut to an int, into setDataType.
        sample.setDataType((int)(currentRxData - lastMobileRxKb));

        lastMobileRxKb = currentRxData;
        lastMobileRxTime = sampTime;
        return rate;
    }

    public float mobileTxRate(SampleData sample, long sampTime) {
        float rate;

        float currentTxData;
        if(TrafficStats.getMobileTxBytes() == TrafficStats.UNSUPPORTED){
            currentTxData = 0; /* Not available */
        } else{
            currentTxData = (TrafficStats.getMobileTxBytes() / 1024);
        }


        rate = ((currentTxData - lastMobileTxKb) * 1000 / (sampTime - lastMobileTxTime));
        // The KB sent since the last call goes, cut to an int, into setNetworkType.
        sample.setNetworkType((int)(currentTxData - lastMobileTxKb));

        lastMobileTxKb = currentTxData;
        lastMobileTxTime = sampTime;
        return rate;
    }

    public float otherRxRate(SampleData sample, long sampTime) {
        float rate;

        float currentOtherRxData;
        // Other traffic is total minus mobile; if either counter is unsupported, 0 is used.
        if(TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED || TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED){
            currentOtherRxData = 0; /* Not available */
        } else{
            currentOtherRxData = ((TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()) / 1024);
        }

        rate = ((currentOtherRxData - lastOtherRxKb) * 1000 / (sampTime - lastOtherRxTime));
        // setMcc gets the non-mobile KB received since the last call, and setMnc below gets the
        // non-mobile KB sent.
        sample.setMcc((int)(currentOtherRxData - lastOtherRxKb));

        lastOtherRxKb = currentOtherRxData;
        lastOtherRxTime = sampTime;
        return rate;
    }

    public float otherTxRate(SampleData sample, long sampTime) {
        float rate;
        float currentOtherTxData;
        if(TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED || TrafficStats.getMobileTxBytes() == TrafficStats.UNSUPPORTED){
            currentOtherTxData = 0; /* Not available */
        } else{
            currentOtherTxData = ((TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()) / 1024);
        }

        rate = ((currentOtherTxData - lastOtherTxKb) * 1000 / (sampTime - lastOtherTxTime) );
        sample.setMnc((int)(currentOtherTxData - lastOtherTxKb));

        lastOtherTxKb = currentOtherTxData;
        lastOtherTxTime = sampTime;
        return rate;
    }
}
