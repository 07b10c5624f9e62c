/*
 * Builds a traffic sample for each state record by diffing total, mobile and per-package byte
 * counters against the last committed snapshot. sample keeps the new snapshot in latestSnapshot.
 * stSampleFinish promotes it to previousSnapshot and persists it only when the record was
 * committed, so discarded records leave the baseline unchanged. start restores the persisted
 * baseline, and stop clears both snapshots and deletes the file. When an output file closes,
 * closingFile writes per-app Wi-Fi and mobile usage for its time range from NetworkStatsManager.
 */
package de.lanremex;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.util.SparseArray;

import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.TrafficData;
import de.garrotec.data.impl.TrafficDetailsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class DeviceTrafficSampler extends SampleListenerAdapter {

    public final SerialDataFile snapshotStore = new SerialDataFile("NCsysStateDevTraffic", 18000000L);
    /**
     * Makes repeated start or stop calls return without doing anything.
     */
    public boolean started;

    public TrafficStatsHelper.TrafficSnapshot latestSnapshot;

    public TrafficStatsHelper.TrafficSnapshot previousSnapshot;

    /**
     * Returns null when counters are unavailable, when no baseline exists yet, or when time did
     * not advance. The first call still sets latestSnapshot, so a commit makes it the baseline.
     */
    public TrafficData sample(long timestamp) {
        long totalRx = TrafficStats.getTotalRxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTx = TrafficStats.getMobileTxBytes();

        // A negative total means the platform counters are unavailable; both snapshots are
        // dropped.
        if (totalRx < 0) {
            this.latestSnapshot = null;
            this.previousSnapshot = null;
            return null;
        }

        SparseArray<String> packageNames = DeviceInfo3.getPackageNames();
        DeviceInfo3.collectUids(packageNames);
        Map<String, TrafficStatsHelper.PackageTraffic> packageTraffic = TrafficStatsHelper.readXtStats(packageNames);
        // Passing the baseline lets the snapshot keep the baseline's mobile counters when both
        // current ones are zero.
        TrafficStatsHelper.TrafficSnapshot newer = new TrafficStatsHelper.TrafficSnapshot(timestamp, totalRx, totalTx, mobileRx, mobileTx, this.previousSnapshot, packageTraffic);
        this.latestSnapshot = newer;
        if (this.previousSnapshot == null) {
            return null;
        } else {
            // Elapsed seconds, rounded: 61,400 ms gives 61, and 300 ms rounds to 0 and is raised
            // to 1 below, since deltaInMs is positive by then.
            int deltaIn = (int) Math.round((double) (newer.timestamp - this.previousSnapshot.timestamp) * 0.001D);
            long deltaInMs = newer.timestamp - this.previousSnapshot.timestamp;
            if (deltaInMs <= 0) {
                return null;
            }

            if (deltaIn == 0) {
                deltaIn = deltaInMs > 0L ? 1 : -1;
            }
            // A negative delta becomes NaN, and then both directions are set to NaN together.
            float rxKbyte = TrafficStatsHelper.toKilobytesOrNan(newer.totalRxBytes - this.previousSnapshot.totalRxBytes);
            float txKbyte = TrafficStatsHelper.toKilobytesOrNan(newer.totalTxBytes - this.previousSnapshot.totalTxBytes);
            if (Float.isNaN(rxKbyte) || Float.isNaN(txKbyte)) {
                rxKbyte = Float.NaN;
                txKbyte = Float.NaN;
            }
            boolean invalidMobileBytes = this.previousSnapshot.mobileRxBytes == 0
                    || this.previousSnapshot.mobileTxBytes == 0
                    || newer.mobileRxBytes == 0
                    || newer.mobileTxBytes == 0;
            // the mobile deltas are only used when all mobile counters are non-zero
            float mobileRxKbyte = invalidMobileBytes ? Float.NaN : TrafficStatsHelper.toKilobytesOrNan(newer.mobileRxBytes - this.previousSnapshot.mobileRxBytes);
            float mobileTxKbyte = invalidMobileBytes ? Float.NaN : TrafficStatsHelper.toKilobytesOrNan(newer.mobileTxBytes - this.previousSnapshot.mobileTxBytes);
            if (Float.isNaN(mobileRxKbyte) || Float.isNaN(mobileTxKbyte)) {
                mobileRxKbyte = Float.NaN;
                mobileTxKbyte = Float.NaN;
            }

            TrafficData samples = new TrafficData(deltaIn, rxKbyte, txKbyte, mobileRxKbyte, mobileTxKbyte, totalRx, totalTx, mobileRx, mobileTx);
            // Per-package children need both snapshots' xt tables. Packages missing from the
            // baseline or unchanged are skipped, and negative differences become 0 kB.
            if (newer.packageTraffic != null && this.previousSnapshot.packageTraffic != null) {
                for (Map.Entry<String, TrafficStatsHelper.PackageTraffic> entry : newer.packageTraffic.entrySet()) {
                    TrafficStatsHelper.PackageTraffic now = entry.getValue();
                    TrafficStatsHelper.PackageTraffic before = this.previousSnapshot.packageTraffic.get(entry.getKey());
                    if (TrafficStatsHelper.sameTraffic(before, now)) {
                        continue;
                    }

                    TrafficDetailsData details = new TrafficDetailsData(
                            now.packageName,
                            TrafficStatsHelper.toKilobytes(now.wifiRxBytes - before.wifiRxBytes),
                            TrafficStatsHelper.toKilobytes(now.wifiTxBytes - before.wifiTxBytes),
                            TrafficStatsHelper.toKilobytes(now.mobileRxBytes - before.mobileRxBytes),
                            TrafficStatsHelper.toKilobytes(now.mobileTxBytes - before.mobileTxBytes)
                    );
                    samples.getChildren().add(details);
                }
            }

            return samples;
        }
    }

    @Override
    public void closingFile(FieldWriter writer, long fromTime, long toTime) {
        // Without usage-stats permission nothing is written.
        if (!AppHelper.isPermissionGranted(AppHelper.Permission2.PACKAGE_USAGE_STATS)) {
            return;
        }

        String mobileNetwork = AppHelper.getPrimaryTelephonyManager().getSubscriberId();
        SparseArray<String> packageNames = DeviceInfo3.getPackageNames();
        int[] knownApps = DeviceInfo3.collectUids(packageNames);
        NetworkStatsManager statsManager = AppHelper.getNetworkStatsManager();
        List<NetworkStats.Bucket> buffer = new ArrayList<>(100);

        try {
            for (int uid : knownApps) {
                // Wi-Fi is queried with no subscriber and mobile with the primary SIM's subscriber
                // id; both maps are keyed "start-end".
                Map<String, NetworkStats.Bucket> wifiBuckets = TrafficStatsHelper.queryBuckets(buffer, statsManager, ConnectivityManager.TYPE_WIFI, null, fromTime, toTime, uid);
                Map<String, NetworkStats.Bucket> mobileBuckets = TrafficStatsHelper.queryBuckets(buffer, statsManager, ConnectivityManager.TYPE_MOBILE, mobileNetwork, fromTime, toTime, uid);
                // Keys sort as strings, not numerically; each key has a bucket on at least one
                // side.
                Set<String> uniqueKeys = new TreeSet<>();
                uniqueKeys.addAll(wifiBuckets.keySet());
                uniqueKeys.addAll(mobileBuckets.keySet());

                for (final String key : uniqueKeys) {
                    NetworkStats.Bucket wifiStats = wifiBuckets.get(key);
                    NetworkStats.Bucket mobileStats = mobileBuckets.get(key);
                    // The interval comes from the Wi-Fi bucket when present; a side with no bucket
                    // counts as 0 kB.
                    NetworkStats.Bucket anyStats = wifiStats == null ? mobileStats : wifiStats;
                    assert anyStats != null;
                    long start = anyStats.getStartTimeStamp();
                    long end = anyStats.getEndTimeStamp();
                    float wifiRx = wifiStats == null ? 0.0f : TrafficStatsHelper.toKilobytes(wifiStats.getRxBytes());
                    float wifiTx = wifiStats == null ? 0.0f : TrafficStatsHelper.toKilobytes(wifiStats.getTxBytes());
                    float mobileRx = mobileStats == null ? 0.0f : TrafficStatsHelper.toKilobytes(mobileStats.getRxBytes());
                    float mobileTx = mobileStats == null ? 0.0f : TrafficStatsHelper.toKilobytes(mobileStats.getTxBytes());

                    TrafficUsage sample = new TrafficUsage(packageNames.get(uid), start, end, wifiRx, wifiTx, mobileRx, mobileTx);
                    writer.write(sample);
                }

                // This uid's buckets go back to the pool for reuse by the next uid's queries, so
                // they must not be read after this.
                TrafficStatsHelper.addAllBuckets(buffer, wifiBuckets);
                TrafficStatsHelper.addAllBuckets(buffer, mobileBuckets);
            }
        } catch (SecurityException ex) {
            // A SecurityException stops the remaining uids; rows already written stay written.
            Log2.warning("NCsysStateDevTraffic", ex);
        }
    }

    @Override
    public void start() {
        if (this.started) {
            return;
        }

        this.started = true;

        stPrepare();
        // Baseline from an earlier run, as left by the last committed sample.
        this.previousSnapshot = (TrafficStatsHelper.TrafficSnapshot) this.snapshotStore.readObject();
    }

    @Override
    public void stop() {
        if (!this.started) {
            return;
        }

        this.started = false;
        this.latestSnapshot = null;
        this.previousSnapshot = null;
        this.snapshotStore.delete();
    }

    @Override
    public void stAddSample(SystemStateMonitor caller, StateRecord state) {
        TrafficData samples = sample(state.getTime());
        caller.addSampleCallback(state, samples);
    }

    @Override
    public void stSampleFinish(boolean committed) {
        if (committed) {
            // Only committed records move and persist the baseline; latestSnapshot is cleared
            // either way.
            this.previousSnapshot = this.latestSnapshot;
            this.snapshotStore.writeObject(this.previousSnapshot);
        }
        this.latestSnapshot = null;
    }

}
