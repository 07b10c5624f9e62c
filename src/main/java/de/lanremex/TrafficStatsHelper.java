/*
 * Helpers for traffic accounting. They parse per-uid counters from /proc/net/xt_qtaguid/stats into
 * per-package Wi-Fi and mobile totals, convert byte counts to kilobytes, compare package totals,
 * and read NetworkStatsManager buckets per uid. Bucket objects are recycled through a caller-owned
 * list: takeBucket pops one for each query result, and addAllBuckets returns a map's buckets once
 * the caller is done with them.
 */
package de.lanremex;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.util.SparseArray;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TrafficStatsHelper {

    public static final File XT_STATS_FILE = new File("/proc/net/xt_qtaguid/stats");
    /**
     * Checked once when the class loads; if the file was unreadable then, readXtStats keeps
     * returning null.
     */
    public static final boolean xtStatsReadable;
    /**
     * Cleared after the first unparsable line is logged, so later bad lines are not logged.
     */
    public static boolean xtLogEnabled;


    static {
        xtStatsReadable = XT_STATS_FILE.canRead();
        xtLogEnabled = true;
    }

    /**
     * Example: 2048 bytes gives 2.0; a negative count, from a counter that went backwards, gives
     * NaN.
     */
    public static float toKilobytesOrNan(long bytes) {
        return bytes < 0 ? Float.NaN : bytes / 1024f;
    }

    /**
     * Negative differences are clamped: -500 bytes gives 0.0.
     */
    public static float toKilobytes(long bytes) {
        return Math.max(0f, bytes / 1024f);
    }

    /**
     * A missing side counts as the same, so callers skip packages that are new or gone instead of
     * diffing against null.
     */
    public static boolean sameTraffic(PackageTraffic a, PackageTraffic b) {
        if (a == null || b == null) {
            return true;
        }
        assert a.packageName.equals(b.packageName);
        return a.wifiRxBytes == b.wifiRxBytes &&
                a.mobileRxBytes == b.mobileRxBytes &&
                a.wifiTxBytes == b.wifiTxBytes &&
                a.mobileTxBytes == b.mobileTxBytes;
    }


    public static final class TrafficSnapshot implements Serializable {

        public final long timestamp;
        public final long totalRxBytes;
        public final long totalTxBytes;
        public final long mobileRxBytes;
        public final long mobileTxBytes;

        public final Map<String,PackageTraffic> packageTraffic;


        public TrafficSnapshot(long timestamp, long totalRxBytes, long totalTxBytes,
                               long mobileRxBytes, long mobileTxBytes, TrafficSnapshot previous,
                               Map<String,PackageTraffic> packageTraffic) {
            // keep the previous mobile counters when the current ones are not positive
            boolean u = previous == null || mobileRxBytes > 0 || mobileTxBytes > 0;
            this.timestamp = timestamp;
            this.totalRxBytes = totalRxBytes;
            this.totalTxBytes = totalTxBytes;
            // Example: previous mobile 5000/3000 and current 0/0 keeps 5000/3000; current 0/10 is
            // taken as is, because one counter is positive.
            this.mobileRxBytes = u ? mobileRxBytes : previous.mobileRxBytes;
            this.mobileTxBytes = u ? mobileTxBytes : previous.mobileTxBytes;
            this.packageTraffic = packageTraffic;
        }

        @Override
        public String toString() {
            StringBuilder bld = new StringBuilder(1000);
            bld.append("Data: st=").append(new Date(this.timestamp)).append("\n")
                    .append("Mob R/T=[").append(this.mobileRxBytes).append(',').append(this.mobileTxBytes).append("],\n")
                    .append("All R/T=[").append(this.totalRxBytes).append(',').append(this.totalTxBytes).append(']');
            return bld.toString();
        }

    }


    /**
     * Running totals for one package name, summed over all of its xt lines; only wlan and rmnet
     * interfaces add to them.
     */
    public static final class PackageTraffic implements Serializable {

        public final String packageName;
        public long wifiRxBytes;
        public long wifiTxBytes;
        public long mobileRxBytes;
        public long mobileTxBytes;

        public PackageTraffic(String packageName) {
            this.packageName = packageName;
            this.mobileRxBytes = 0;
            this.mobileTxBytes = 0;
            this.wifiRxBytes = 0;
            this.wifiTxBytes = 0;
        }

        @Override
        public String toString() {
            StringBuilder bld = new StringBuilder(1000);
            bld.append("Details: ").append(this.packageName).append("\n")
                    .append("Mob R/T=[").append(this.mobileRxBytes).append(',').append(this.mobileTxBytes).append("],\n")
                    .append("WiFi R/T=[").append(this.wifiRxBytes).append(',').append(this.wifiTxBytes).append(']');
            return bld.toString();
        }

    }


    /**
     * Returns null when the file was unreadable at class load or reading it failed.
     */
    public static Map<String, PackageTraffic> readXtStats(SparseArray<String> knownApps) {
        assert knownApps != null;
        if (xtStatsReadable) {
            try {
                return parseXtStats(FileUtils.readText(XT_STATS_FILE.getAbsolutePath()), knownApps);
            } catch (AppException e) {
                Log2.error("NCsysHlpData", e);
            }
        }
        return null;
    }

    /**
     * Returns null for empty text, otherwise a map by package name. The first line is skipped as
     * the header. Unknown uids are grouped under a "[null <uid>]" key, and several lines for one
     * package add up.
     */
    public static Map<String, PackageTraffic> parseXtStats(String text, SparseArray<String> knownApps) {
        assert knownApps != null;
        if (FileUtils.isNullOrEmpty(text)) {
            return null;
        }

        Map<String, PackageTraffic> result = new HashMap<>();

        ArrayWrapper<String> lines = StringUtil2.splitNewlines(text);
        StringList chunks = new StringList();
        for (int i = 1; i < lines.size(); ++i) {
            String line = lines.get(i);
            if (FileUtils.isNullOrEmpty(line)) {
                continue;
            }

            try {
                StringUtil2.splitInto(chunks, line, " \t");
                // Only untagged lines (field 2 is "0x0") with exactly 21 fields are used. Field 1 is
                // the interface, 3 the uid, 5 received bytes and 7 sent bytes.
                if (chunks.size() != 21 || !"0x0".equals(chunks.get(2))) {
                    continue;
                }
                int uid = Integer.parseInt(chunks.get(3));
                String packageName = knownApps.get(uid);
                if (FileUtils.isBlank(packageName)) {
                    packageName = String.format(Locale.ROOT, "[null %d]", uid);
                }
                PackageTraffic pn = result.get(packageName);
                if (pn == null) {
                    result.put(packageName, pn = new PackageTraffic(packageName));
                }
                addXtLine(pn, chunks);
            } catch (Throwable t) {
                if (xtLogEnabled) {
                    Log2.warning("NCsysHlpData", "xtReadPackageTrafficDetails: %s", line);
                    xtLogEnabled = false;
                }
                continue;
            }
        }

        return result;
    }

    /**
     * Interfaces named wlan* count as Wi-Fi and rmnet* as mobile; lo returns early, and any other
     * interface adds nothing.
     */
    public static void addXtLine(PackageTraffic pn, StringList chunks) {
        String ifName = chunks.get(1);
        if ("lo".equals(ifName)) {
            return;
        }

        long rxBytes = Long.parseLong(chunks.get(5));
        long txBytes = Long.parseLong(chunks.get(7));
        if (ifName.startsWith("wlan")) {
            pn.wifiRxBytes += rxBytes;
            pn.wifiTxBytes += txBytes;
        }
        else if (ifName.startsWith("rmnet")) {
            pn.mobileRxBytes += rxBytes;
            pn.mobileTxBytes += txBytes;
        }
    }

    public static Map<String, NetworkStats.Bucket> queryBuckets(
        List<NetworkStats.Bucket> buffer,
        NetworkStatsManager stats,
        int network, String subscriberID,
        long startTime, long endTime, int uid
    ) {
        try {
            // A null subscriber is passed as an empty string.
            NetworkStats netStats = stats.queryDetailsForUid(network, subscriberID == null ? "" : subscriberID, startTime, endTime, uid);

            Map<String, NetworkStats.Bucket> result = new HashMap<>();
            while (netStats.hasNextBucket()) {
                NetworkStats.Bucket bucket = takeBucket(buffer);
                netStats.getNextBucket(bucket);
                // A later bucket with the same start and end replaces the earlier one in the map.
                String key = Long.toString(bucket.getStartTimeStamp()) + '-' + Long.toString(bucket.getEndTimeStamp());
                result.put(key, bucket);
            }
            netStats.close();
            return result;
        }
        catch (Throwable t) {
            // Any failure yields null; the assert fires only when assertions are enabled.
            assert false;
            return null;
        }
    }

    public static NetworkStats.Bucket takeBucket(List<NetworkStats.Bucket> buffer) {
        // Reuses the last pooled bucket or allocates a new one; getNextBucket then overwrites its
        // contents.
        return buffer.isEmpty() ? new NetworkStats.Bucket() : buffer.remove(buffer.size() - 1);
    }

    public static void addAllBuckets(List<NetworkStats.Bucket> buffer, Map<String, NetworkStats.Bucket> buckets) {
        // Pooled buckets are handed out again by takeBucket, so the map's values get overwritten
        // by later queries.
        buffer.addAll(buckets.values());
    }

}
