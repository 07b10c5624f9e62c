package de.lanremex;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import de.garrotec.data.impl.Constants2;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.impl.WifiData;
import de.garrotec.data.impl.WifiNbRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Records the connected Wi-Fi and nearby networks into each state sample. start and stop do
 * nothing, and collection happens only through stAddSample.
 */
public final class WifiScanner extends SampleListenerAdapter
implements Constants2
{

    /**
     * Log tag and thread name.
     */
    private static final String TAG = "NCsysStateDevWifi";

    /**
     * Last connected Wi-Fi cached IP address
     */
    public final SerialDataFile ipCache = new SerialDataFile(TAG);

    /** The ssids. */
    public ArrayList<String> ssids;

    /** The bssid prefixes. */
    public ArrayList<String> bssidPrefixes;

    /** The bssid suffixes. */
    public ArrayList<String> bssidSuffixes;

    /** The bssid hashes. */
    public ArrayList<String> bssidHashes;

    /** The rssis. */
    public ArrayList<Short> rssis;

    /** The frequencies. */
    public ArrayList<Short> frequencies;

    /** The ages. */
    public ArrayList<Long> ages;

    /**
     * Wi-Fi standards per access point
     */
    public ArrayList<WifiStandard> standards;

    /**
     * Listed with plain http. fetchIpFromService tries the https form first.
     */
    public static final StringList IP_ENDPOINTS = new StringList("http://checkip.amazonaws.com/",
            "http://icanhazip.com/", "http://www.trackip.net/ip", "http://myexternalip.com/raw",
            "http://ipecho.net/plain");

    /**
     * Fetch public IP address
     *
     * @return the public IP address, or null if none was found within 10 seconds
     */
    public static String fetchPublicIp() {
        // The semaphore starts at 0 and is released by the first lookup that stores an address, or
        // by the joiner thread once all lookups have ended. The wait therefore ends early on a
        // first answer or when every lookup is done.
        final Semaphore semaphore = new Semaphore(0);
        final StringField result = new StringField();
        final Thread[] binds = new Thread[IP_ENDPOINTS.size()];
        // Get the ip address by starting all ip look up services
        for (int i = 0; i < IP_ENDPOINTS.size(); i++) {
            final String endpoint = IP_ENDPOINTS.get(i);
            binds[i] = new Thread(TAG) {
                @Override
                public void run() {
                    String ip = fetchIpFromService(endpoint);
                    if (ip != null) {
                        // A lookup stores its answer only while result is still empty, then
                        // releases the waiter.
                        if (result.isEmpty()) {
                            result.set(ip);
                            // release semaphore
                            semaphore.release();
                        }
                    }
                }
            };
            // start all lookups
            binds[i].start();
        }

        // Guarantees a release even when no lookup returns an address.
        new Thread() {
            @Override
            public void run() {
                try {
                    for (Thread thread : binds) {
                        thread.join();
                    }
                } catch (InterruptedException ignored) {
                }
                semaphore.release();
            }
        }.start();

        try {
            // Waits at most 10000 ms. Returns null on timeout or interrupt.
            if (!semaphore.tryAcquire(10000L, TimeUnit.MILLISECONDS)) {
                return null;
            } else {
                return result.get();
            }
        } catch (InterruptedException ignored) {
            return null;
        }
    }

    public static String fetchIpFromService(String ipLookupUrl) {
        BufferedReader in = null;
        try {
            URL url = null;
            // First lookup the ip using SSL connection
            String sslIpLookupUrl = ipLookupUrl.replace("http", "https");
            try {
                url = new URL(sslIpLookupUrl);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                //first line is external IP
                String ip = in.readLine();
                // check the response format
                if (IPV4_PATTERN.matcher(ip).matches())
                    return ip;
            } catch (Throwable e) {
                // continue with the plain http attempt
            }
            // Closes the https reader before the plain http attempt reuses the variable.
            FileUtils.closeQuietly(in);
            url = new URL(ipLookupUrl);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            //first line is external IP
            String ip = in.readLine();
            // check the response format
            if (IPV4_PATTERN.matcher(ip).matches())
                return ip;
        } catch (Throwable e) {
            // ignore
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
        // Reached when neither response matches IPV4_PATTERN. Any exception also gives null.
        return null;
    }

    /** Special prefixes of IPv6 addresses. */
    public static final Set<String> IPV6_PREFIXES = new HashSet<>(
            Arrays.asList("0000", "2000", "2001", "2002", "3FFE", "FC00", "FE80", "FEC0", "FF00"));

    /**
     * Check if Wi-Fi has an IPv6
     *
     * @return the IPv6 address
     */
    public static String findIpv6Address() {
        try {
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                List<InetAddress> ads = Collections.list(ni.getInetAddresses());
                for (InetAddress ad : ads) {
                    if (!ad.isLoopbackAddress()) {
                        // only v6 addresses
                        if (ad instanceof Inet6Address) {
                            // Upper case matches IPV6_PREFIXES. The prefix is the text before the
                            // first colon, so "FE80::1%WLAN0" is skipped. "2A00:1::5%WLAN0" is
                            // returned as "2A00:1::5" after the zone suffix is cut.
                            String addr = ad.getHostAddress().toUpperCase(); // v6
                            String pfx = addr.substring(0, addr.indexOf(':'));
                            if (IPV6_PREFIXES.contains(pfx)) {
                                continue; // special prefix
                            }
                            int enp = addr.indexOf('%');
                            if (enp >= 0) {
                                addr = addr.substring(0, enp);
                            }
                            return addr;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        // No matching address, or an enumeration error, gives null.
        return null;
    }

    /**
     * Collect sample
     *
     * @param monitor The system state monitor
     * @param sd the state data object
     */
    public final void collectSample(SystemStateMonitor monitor, StateRecord sd)  {
        // With Wi-Fi disabled, neither the connected network nor the scan results are recorded.
        WifiManager wm = AppHelper.getWifiManager();
        if (!wm.isWifiEnabled()) {
            if (TrainSampler.INSTANCE.isSamplingEnabled()) {
                TrainSampler.INSTANCE.stopSampling();
            }
            return;
        }

        String SSID = null;
        // BSSID stays "" when not connected, so every scan result is kept. It becomes null when
        // connected with an unknown BSSID, which makes collectScanResults skip all results.
        String BSSID = "";

        // connection state
        WifiInfo wi = wm.getConnectionInfo();
        SupplicantState wstate = DeviceInfo3.getSupplicantState(wi);
        if (wstate == Constants2.SupplicantState.COMPLETED) {
            Log2.debug(TAG, "Wi-Fi state: COMPLETED");
            // clean up the SSID
            SSID = cleanSsid(wi.getSSID());
            // check for running Wi-Fi train measurements
            if (SSID != null && NetCheckController.getInstance().isTrainWifiEnabled()) {
                // The train check runs only for a known SSID and when train Wi-Fi is enabled.
                checkTrainWifi(SSID);
            }
            BSSID = nullIfUnknown(wi.getBSSID());

            // The cached ip address using the network SSID and BSSID
            // we can use this as cache key in order to avoid fetching the IP all over again.
            String fullPublicIp = cachedPublicIp(SSID + BSSID + ipv4FromInt(wi.getIpAddress()));
            // Save and truncate
            String publicIp = truncateAddress(fullPublicIp, 0, 3);

            String ipv6 = findIpv6Address();

            WifiStandard ws = null;
            // getWifiStandard exists only from API 30. Older releases report code 0.
            if (Build.VERSION.SDK_INT >= 30) {
                ws = WifiStandard.fromCode(wi.getWifiStandard());
            } else {
                ws = WifiStandard.fromCode(0);
            }

            // wifi descriptor
            WifiData wd = new WifiData(
                    SSID,  // will be null, if unknown
                    truncateAddress(BSSID, 0, 3),
                    substringFrom(BSSID, NetCheckController.getInstance().isHandsFree() ? 9 : Integer.MAX_VALUE),
                    CryptoUtils.sha512Hex(BSSID),
                    publicIp != null ? publicIp + ".0" : null,
                    truncateAddress(ipv6, 0, 4),
                    toRssiShort(wi.getRssi()),
                    toShortPositive(wi.getLinkSpeed()),
                    frequencyOf(wi),
                    wstate,
                    ws
                    );
            // The descriptor stores the BSSID as first three groups ("aa:bb:cc"), its SHA-512
            // hash, and the IPv6 address cut to four groups. A suffix from index 9 ("dd:ee:ff") is
            // stored only in hands-free mode, because index Integer.MAX_VALUE always yields null.
            monitor.addSampleCallback(sd, wd);
        } else {
            // Any state other than COMPLETED ends train sampling.
            TrainSampler sampler = TrainSampler.INSTANCE;
            // stop sampling
            if(sampler.isSamplingEnabled()) {
                Log2.debug(TAG, "Stop train sampling because device disconnected from the Wi-Fi");
                sampler.stopSampling();
            }
        }

        // get and process all near by Wi-Fi networks
        collectScanResults(wm, monitor, sd, BSSID);
    }

    /**
     * Maps a list of short values to a short array.
     *
     * @param list the list of short values
     * @return the short array
     */
    public final short[] toShortArray(ArrayList<Short> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // allocating
        short[] array = new short[list.size()];
        int i = 0;
        for (Short s : list) {
            // Null elements become -32768. A null or empty list gives null rather than an empty
            // array.
            array[i++] = s != null ? s.shortValue() : Short.MIN_VALUE;
        }
        return array;
    }

    /**
     * Check train wi fi.
     *
     * @param SSID the ssid
     */
    public final void checkTrainWifi(String SSID) {
        Log2.info(TAG, "checkTrainWifi()");
        // An empty or missing SSID, or any SSID other than "WIFIonICE" (case ignored), stops
        // sampling. stopSampling is called even when sampling is not enabled.
        if (SSID == null || SSID.length() == 0) {
            // Stop train sampling
            TrainSampler sampler = TrainSampler.INSTANCE;
            if (sampler.isSamplingEnabled()) {
                Log2.debug(TAG, "Stop train sampling because Wi-Fi SSID is empty!");
            }
            sampler.stopSampling();
            return;
        } else {
            if (SSID.equalsIgnoreCase("WIFIonICE")) {
                // Start train sampling if it is not already running
                TrainSampler sampler = TrainSampler.INSTANCE;
                if (!sampler.isSamplingEnabled()) {
                    long lastError = NetCheckController.getInstance().getLastErrorTime();
                    if (lastError < System.currentTimeMillis() - 86400000L) {
                        sampler.startSampling();
                    }
                }

            } else {
                // Stop train sampling
                TrainSampler sampler = TrainSampler.INSTANCE;
                if (sampler.isSamplingEnabled()) {
                    Log2.debug(TAG, "Stop train sampling because device switched to other Wi-Fi!");
                }
                sampler.stopSampling();
            }
        }
    }

    /**
     * Adds the Wi-Fi samples.
     *
     * @param monitor System activity monitor
     * @param sampleData The current StateData
     */
    @Override
    public void stAddSample(SystemStateMonitor monitor, StateRecord sampleData) {
        // collect Wi-Fi network console
        collectSample(monitor, sampleData);
    }

    /**
     * Resets the lists of nearby networks.
     */
    public final void clearSamples() {
        // All eight lists are replaced together. addEntry appends to each, so index i describes
        // the same network in every list.
        ssids = new ArrayList<>();
        bssidPrefixes = new ArrayList<>();
        bssidSuffixes = new ArrayList<>();
        bssidHashes = new ArrayList<>();
        rssis = new ArrayList<>();
        frequencies = new ArrayList<>();
        ages = new ArrayList<>();
        standards = new ArrayList<>();
    }

    /**
     * Cleans the given ssid and turns invalid ssids into null.
     *
     * @param ssid the ssid
     * @return the ssid or null, if invalid
     */
    public static String cleanSsid(String ssid) {
        // Blank, "0x", "''" and anything containing "unknown ssid" give null. Quotes become spaces
        // before trimming, so "\"Home\"" becomes "Home" and "It's" becomes "It s".
        if (FileUtils.isBlank(ssid) || "0x".equals(ssid) || "''".equals(ssid) || ssid.contains("unknown ssid")) {
            return null;
        } else {
            // remove quotes if present
            ssid = ssid.replace('"', ' ').replace('\'', ' ').trim();
            return FileUtils.isBlank(ssid) ? null : ssid.replace('"', ' ').trim();
        }
    }

    /**
     * Find public IP from service and cache it for the same sourceIdentifier
     *
     *
     * @param sourceIdentifier the Wi-Fi source identifier
     * @return the ip
     */
    public final String cachedPublicIp(String sourceIdentifier) {
        // A failed cache read is logged and treated as no cache.
        Map<String, Object> map = null;
        try {
            // Try to find the cached ip address
            map = (Map<String, Object>) ipCache.readObject();
        } catch (Throwable e) {
            Log2.error(TAG, e);
            // ok
        }

        if (map != null) {
            String key = (String) map.get("KEY");
            String ip = (String) map.get("EIP");
            Long time = (Long) map.get("STIME");

            // This means, the ip address is still valid
            if (sourceIdentifier.equals(key) && !FileUtils.isNullOrEmpty(ip) && time != null
                    && System.currentTimeMillis() - time < 3600000L) {
                return ip;
            } else {
                // Cached data found, dismiss it
                ipCache.delete();
            }
        }
        String publicIp = fetchPublicIp();
        if (publicIp == null) {
            // A failed lookup is not cached, so the next call tries the services again.
            return null;
        } else {
            map = new HashMap<String, Object>();
            map.put("KEY", sourceIdentifier);
            map.put("EIP", publicIp);
            map.put("STIME", System.currentTimeMillis());
            ipCache.writeObject(map);
        }
        return publicIp;
    }

    /**
     * Maps a list of long values to a long array.
     *
     * @param list the list of long values
     * @return the long array
     */
    public final long[] toLongArray(ArrayList<Long> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // allocating
        long[] array = new long[list.size()];
        int i = 0;
        for (Long s : list) {
            // Null elements become Long.MIN_VALUE.
            array[i++] = s != null ? s.longValue() : Long.MIN_VALUE;
        }
        return array;
    }

    /**
     * Collect scan results.
     *
     * @param wm the Wi-Fi manager
     * @param monitor System activity monitor
     * @param sd the sampling data
     * @param connectedBSSID the connected bssid
     */
    public final void collectScanResults(WifiManager wm, SystemStateMonitor monitor, StateRecord sd, String connectedBSSID) {
        // scan results are only read from Android 7.0 on
        List<ScanResult> results = Build.VERSION.SDK_INT >= 24 ? scanResultsSorted(wm) : null;
        // Scan results are also null without fine location permission or with Wi-Fi off.
        if (results == null || results.size() == 0)
            return;
        clearSamples();
        // add Wi-Fi networks to the variable
        int nc = 0;
        for (ScanResult res : results) {
            String bs = nullIfUnknown(res.BSSID);
            // skip all if the connected bssid is unknown, and skip the connected one since it has been recorded before
            if (connectedBSSID == null || connectedBSSID.equals(bs)) {
                continue;
            }
            // time of the scan result in epoch milliseconds
            long epoch = System.currentTimeMillis() - SystemClock.elapsedRealtime() + res.timestamp / 1000;

            // retrieve last activity status
            ActivityType actType = ActivityStateSensor.getSharedInstance().getStateAt(System.currentTimeMillis());

            // Wi-Fi standard, if available
            int stdCode = 0;
            if (Build.VERSION.SDK_INT >= 30) {
                stdCode = res.getWifiStandard();
            }
            // ScanResult.timestamp is in microseconds since boot. The epoch adds it to the
            // wall-clock boot time. With elapsedRealtime 50000 ms and timestamp 45000000 µs, the
            // age is 5000 ms. Only results covered by the current activity state are added.
            if (actType != null && actType.covers(epoch)) {
                // Frequencies are clamped to the short range, so 40000 is stored as 32767.
                int frequency = res.frequency;
                // Add Wi-Fi item
                addEntry(cleanSsid(res.SSID),
                        truncateAddress(bs, 0, 3),
                        substringFrom(bs, NetCheckController.getInstance().isHandsFree() ? 9 : Integer.MAX_VALUE),
                        CryptoUtils.sha512Hex(bs),
                        toRssiShort(res.level),
                        frequency >= Short.MAX_VALUE ? Short.MAX_VALUE
                                : frequency <= Short.MIN_VALUE ? Short.MIN_VALUE : (short) frequency,
                        WifiStandard.fromCode(stdCode),
                        System.currentTimeMillis() - epoch);
                nc++;
            }
            // maximum samples
            if (nc >= NetCheckController.getInstance().getWifiLimit()) {
                // The limit counts added entries only but is checked after every result. With
                // results sorted strongest first, the strongest networks are kept.
                break;
            }
        }
        // nothing collected
        if (nc == 0) {
            // No record is added when every result was skipped.
            return;
        }
        // add sample to State Data
        WifiNbRecord wd = new WifiNbRecord(
                ssids.toArray(new String[0]),
                bssidPrefixes.toArray(new String[0]),
                bssidSuffixes.toArray(new String[0]),
                bssidHashes.toArray(new String[0]),
                toShortArray(rssis),
                toShortArray(frequencies),
                standards.toArray(new WifiStandard[0]),
                toLongArray(ages),
                (short) results.size());
        // The last field is the total number of scan results, not the number added.
        monitor.addSampleCallback(sd, wd);
    }

    /**
     * Adds the network samples to the lists.
     *
     * @param ssid the ssid
     * @param bssidPrefix the bssid
     * @param bssidSuffix the bssid suffix
     * @param bssid the bssid hash
     * @param rssi the RSSI quality
     * @param freq the frequency
     * @param ws the Wi-Fi standard
     * @param age the time difference between the sample and the current time
     */
    public final void addEntry(String ssid, String bssidPrefix, String bssidSuffix, String bssid, short rssi, short freq, WifiStandard ws, long age) {
        ssids.add(ssid);
        bssidPrefixes.add(bssidPrefix);
        bssidSuffixes.add(bssidSuffix);
        bssidHashes.add(bssid);
        rssis.add(Short.valueOf(rssi));
        frequencies.add(Short.valueOf(freq));
        standards.add(ws);
        ages.add(Long.valueOf(age));
    }

    /**
     * Returns an array of {@link ScanResult} ordered by level.
     *
     * @param wm the wifi manager
     */
    public final List<ScanResult> scanResultsSorted(WifiManager wm) {
        if (!AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION)) {
            return null;
        }
        if (wm == null || !wm.isWifiEnabled()) {
            return null;
        }
        List<ScanResult> results = wm.getScanResults();
        // Sorts in place by level descending, so the strongest signal comes first.
        results.sort(new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                return o2.level - o1.level;
            }
        });
        return results;
    }

    public static String nullIfUnknown(String s) {
        // Blank, "00:00:00:00:00:00" and "02:00:00:00:00:00" give null.
        return !FileUtils.isBlank(s) && !"00:00:00:00:00:00".equals(s) && !"02:00:00:00:00:00".equals(s) ? s : null;
    }

    /**
     * Frequency of current Wi-Fi, or -32768 if out of range.
     *
     * @param wi Wi-Fi info
     * @return the short frequency
     */
    public static short frequencyOf(WifiInfo wi) {
        int frequency = wi.getFrequency();
        // Only 1000 to 32767 is kept. Anything else, including 0, gives -32768.
        return frequency >= 1000 && frequency <= Short.MAX_VALUE ? (short)frequency
                : Short.MIN_VALUE;
    }

    /**
     * IPv4 address string from an encoded integer representation.
     *
     * @param i encoded IP address
     * @return the string
     */
    public static String ipv4FromInt(int i) {
        if (i == 0) {
            return null;
        }
        return String.format(Locale.ROOT, "%d.%d.%d.%d", i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255);
    }

    /**
     * Obtain specific parts of an IPv4 or IPv6 address.
     *
     * @param ip IPv4 or IPv6 address
     * @param s number of sections to skip from left
     * @param e index of the section to end before, counted from the left
     * @return the address section
     */
    public static String truncateAddress(String ip, int s, int e) {
        if (FileUtils.isNullOrEmpty(ip) || e <= s) {
            return null;
        }

        // find start pos
        int p = 0;
        // Each skipped section lowers e, so the second loop takes e - s sections. Too few
        // separators to skip gives null.
        while (s-- > 0) {
            e--;
            if ((p = StringUtil2.indexOfFrom(ip, ".:", p)) < 0) {
                return null;
            }
            p++;
        }
        // extract section
        int q = p;
        while (e-- > 0) {
            if ((q = StringUtil2.indexOfFrom(ip, ".:", q)) < 0) {
                // rest
                return ip.substring(p);
            }
            q++;
        }

        // q is one past the last separator taken, so q - 1 excludes it. Fewer sections than
        // requested return the rest of the string.
        return ip.substring(p, q - 1);
    }

    /**
     * Substring from a specific start position.
     *
     * @param str the string
     * @param c the start pos or index of separator
     * @return the substring
     */
    public final String substringFrom(String str, int c) {
        // c beyond the length gives null, which is why Integer.MAX_VALUE always yields null.
        return str == null || str.isEmpty() || c < 0 || c > str.length() ? null : str.substring(c);
    }

    /**
     * Positive value as short, or -32768 if not positive or out of range.
     *
     * @param i the value
     * @return the short value
     */
    public static short toShortPositive(int i) {
        return i > 0 && i <= Short.MAX_VALUE ? (short) i : Short.MIN_VALUE;
    }

    /**
     * RSSI as short, or -32768 if not between -127 and 0 (both exclusive).
     *
     * @param i the RSSI
     * @return the short value
     */
    public static short toRssiShort(int i) {
        // Only -126 to -1 is kept. 0 and -127 or below give -32768.
        return i < 0 && i > -127 ? (short) i : Short.MIN_VALUE;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
