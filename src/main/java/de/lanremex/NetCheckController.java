package de.lanremex;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.google.android.gms.location.LocationServices;

import de.garrotec.data.impl.CellData;
import de.garrotec.data.impl.Constants2;
import de.garrotec.data.impl.GpsFix;
import de.garrotec.data.impl.NCqdImplStateIOE;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.data.tool.model.NCmqAppToolData;
import de.garrotec.sys.NCsysStateDevCall2;
import de.garrotec.tool.NCmqAppTool;
import de.garrotec.wrk.NCmqFileUploadWorker;
import de.garrotec.wrk.NCmqLatencyWorker;
import de.garrotec.wrk.NCmqSrvWrkr;
import de.garrotec.wrk.NCmqTlsLatencyWorker;
import unnamed.Settings2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's controller, created by NCmqHelper's prepare through initialize. It keeps the SDK's
 * settings in its own preferences (written as soon as a setter changes them), the device id, the
 * active flag (the user's consent), and the app's component classes; it turns triggers into
 * samples and schedules the service, job, alarm and workers while it is active.
 */
public final class NetCheckController {
    private static final String TAG = "MCsrvCtrl";

    /** The preference file of the SDK's settings. */
    public static final String PREFS = "NCmqCtrl";

    public enum UploadResult {
        SUCCESS,
        REPEAT_LATER,
        FAILED
    }

    /**
     * The app's subclasses of NCmqSrvMgr, NCmqSrvDevAct and NCmqSrvJob; each may be null.
     */
    public static final class ServiceClasses {
        public final Class<? extends NCmqSrvMgr> srvMgr;
        public final Class<? extends NCmqSrvDevAct> devAct;
        public final Class<? extends NCmqSrvJob> srvJob;

        public ServiceClasses(Class<? extends NCmqSrvMgr> srvMgr, Class<? extends NCmqSrvDevAct> devAct,
                              Class<? extends NCmqSrvJob> srvJob) {
            this.srvMgr = srvMgr;
            this.devAct = devAct;
            this.srvJob = srvJob;
        }
    }

    private static volatile NetCheckController instance;

    /**
     * Creates the controller for the application that AppHelper holds. A later call (a new
     * prepare) replaces it.
     */
    public static synchronized NetCheckController initialize(String code, ServiceClasses classes) {
        instance = new NetCheckController(AppHelper.getApplication(), code, classes);
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /** Null before initialize. */
    public static NetCheckController getInstance() {
        return instance;
    }

    public static NetCheckController ref() {
        return instance;
    }

    public final Application app;
    /** The app's code given to prepare; it names the archive files. */
    public final String code;
    public final ServiceClasses classes;
    public final SharedPreferences prefs;
    public final Settings2 settings;
    /** The day's archive file. */
    public final DailyFileName dailyFile;
    public final CoverageBoostMonitor boostMonitor;
    /** Made with the controller on the main thread: its phone state listeners need that looper. */
    public final SystemStateMonitor monitor;
    /** The collectors and listeners that each sample passes through. */
    public final ArrayWrapper<SampleListener> devices;

    private final Map<Constants2.TriggerType, Long> lastSampleTimes = new EnumMap<>(Constants2.TriggerType.class);
    private volatile NCmqAppTool tool;
    private volatile String geofenceTag;
    private volatile Location currentLocation;
    private volatile Boolean nrNsa;
    private volatile boolean screenOn;
    private volatile NetworkType2 lastConnectionType = NetworkType2.NONE;
    private boolean running;

    public NetCheckController(Application app, String code, ServiceClasses classes) {
        this.app = app;
        this.code = code;
        this.classes = classes;
        this.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.settings = new Settings2();
        this.dailyFile = new DailyFileName(code);
        this.boostMonitor = new CoverageBoostMonitor(this);
        this.monitor = SystemStateMonitor.getInstance();
        // the monitor (call, data and service state of the SIMs) and the collectors (cell, Wi-Fi,
        // location, battery, sensors, traffic, screen, audio)
        this.devices = ArrayWrapper.of(new SampleListener[]{
            monitor, new CellStateCollector(), new WifiScanner(), locationTracker(), BatteryCollector.getInstance(),
            new SensorSampler(), new DeviceTrafficSampler(), new ScreenStateListener(), new AudioStateSensor(),
            ActivityStateSensor.getSharedInstance(),
            new NCsysStateDevCall2(),
            TrainSampler.INSTANCE,
            ThroughputMonitor.INSTANCE,
            LatencyTester.INSTANCE,
            PerformanceTest.INSTANCE,
        });
    }

    private static LocationTracker locationTracker;

    /**
     * One location collector per process, as its pending intent for fused updates (request code 0)
     * and its Play services client are.
     */
    private static synchronized LocationTracker locationTracker() {
        if (locationTracker == null) locationTracker = new LocationTracker();
        return locationTracker;
    }

    public ArrayWrapper<SampleListener> getDevices() {
        return devices;
    }

    /*
     * Settings. Each setter writes the preference and returns whether the value changed.
     */

    private boolean putBoolean(String key, boolean value, boolean def) {
        if (prefs.getBoolean(key, def) == value) return false;
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    private boolean putInt(String key, int value) {
        if (prefs.contains(key) && prefs.getInt(key, 0) == value) return false;
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    /** The user's consent: sampling and scheduling run only while active. */
    public boolean setActive(boolean active) { return putBoolean("active", active, false); }

    public boolean isActive() { return prefs.getBoolean("active", false); }

    /** Background capture: location is sampled while the app is in the background. */
    public boolean setLocationFlag(boolean enabled) { return putBoolean("location", enabled, false); }

    public boolean isLocationEnabled() { return prefs.getBoolean("location", false); }

    /** Hands-free mode: BSSIDs are recorded without their last digits. */
    public boolean setHandsFree(boolean handsFree) { return putBoolean("handsFree", handsFree, false); }

    public boolean isHandsFree() { return prefs.getBoolean("handsFree", false); }

    public boolean setLatencyTestEnabled(boolean enabled) { return putBoolean("latency", enabled, false); }

    public boolean isLatencyTestEnabled() { return prefs.getBoolean("latency", false); }

    /** Online mode: finished archive files are uploaded. */
    public boolean setBackgroundEnabled(boolean enabled) { return putBoolean("online", enabled, true); }

    public boolean isBackgroundEnabled() { return prefs.getBoolean("online", true); }

    /** The GPS service runs in the foreground while the screen is off. */
    public boolean setRunInBackground(boolean enabled) { return putBoolean("runInBackground", enabled, false); }

    public boolean isRunInBackground() { return prefs.getBoolean("runInBackground", false); }

    /**
     * Location timeouts: wait for all sources, wait for any source, the samples to reach within
     * the latter, and the distance between two samples with the same data.
     */
    public boolean setLocationBounds(int waitAllSec, int waitAnySec, int samples, int distanceMeters) {
        boolean changed = putInt("locWaitAll", waitAllSec);
        changed |= putInt("locWaitAny", waitAnySec);
        changed |= putInt("locSamples", samples);
        changed |= putInt("locDistance", distanceMeters);
        return changed;
    }

    public void setEnvironment(NCqdImplStateIOE.enEnv env) {
        prefs.edit().putString("env", env == null ? null : env.name()).apply();
    }

    /** Null while no environment was set. */
    public NCqdImplStateIOE.enEnv getEnvironment() {
        String name = prefs.getString("env", null);
        return name == null ? null : NCqdImplStateIOE.enEnv.valueOf(name);
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same across
     * restarts until the data are dropped.
     */
    public synchronized String getDeviceId() {
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    public Settings2 getSettings() { return settings; }

    /*
     * Component classes given to prepare.
     */

    public Class<? extends NCmqSrvMgr> getSrvMgrClass() { return classes == null ? null : classes.srvMgr; }

    public Class<? extends NCmqSrvDevAct> getDevActClass() { return classes == null ? null : classes.devAct; }

    public Class<? extends NCmqSrvJob> getSrvJobClass() { return classes == null ? null : classes.srvJob; }

    /*
     * Control.
     */

    /**
     * Applies a batch of settings: while active the collectors run and the service, job and
     * workers are scheduled; otherwise all of them are stopped.
     */
    public void onSettingsChanged(boolean changed) {
        Log2.debug(TAG, "settings applied (changed: %b, active: %b)", changed, isActive());
        if (isActive()) {
            schedule();
        } else {
            unschedule();
        }
    }

    /** Names of the SDK's unique periodic work, as the boot receiver enqueues it. */
    public static final String WORK = "NCWork";
    public static final String WORK_LATENCY = "NCLatencyWork";
    public static final String WORK_PERFORMANCE = "NCmqTlsLatencyWorker";
    public static final String WORK_UPLOAD = "NCUploadWork";

    /**
     * Starts the service object (its Wi-Fi scan receiver and, without location capture, the
     * collectors), the geofences of the list in the preferences, the periodic work, and the
     * service manager, which schedules its job from Oreo on (before Oreo the alarm restarts it).
     */
    private void schedule() {
        NcmqService.getInstance().execute();
        start();
        final String fences = prefs.getString("geofenceList", null);
        if (isGeofencingEnabled() && fences != null) {
            GeofenceHelper.init(app, LocationServices.getGeofencingClient(app)).loadGeofences(fences);
        }
        final WorkManager wm = WorkManager.getInstance(app);
        wm.enqueueUniquePeriodicWork(WORK, ExistingPeriodicWorkPolicy.KEEP, NCmqSrvWrkr.getPeriodicWorkRequest());
        if (isLatencyTestEnabled()) {
            wm.enqueueUniquePeriodicWork(WORK_LATENCY, ExistingPeriodicWorkPolicy.KEEP, NCmqLatencyWorker.getPeriodicWorkRequest());
        } else {
            wm.cancelUniqueWork(WORK_LATENCY);
        }
        if (isPerformanceTestEnabled()) {
            wm.enqueueUniquePeriodicWork(WORK_PERFORMANCE, ExistingPeriodicWorkPolicy.KEEP, NCmqTlsLatencyWorker.getPeriodicWorkRequest());
        } else {
            wm.cancelUniqueWork(WORK_PERFORMANCE);
        }
        if (shouldRunNio()) {
            wm.enqueueUniqueWork(WORK_UPLOAD, ExistingWorkPolicy.KEEP, NCmqFileUploadWorker.Companion.createUploadRequest());
        }
        NCmqSrvMgr.startService(Flags.isOreoOrLater ? NCmqSrvMgr.enSrvType.START_OREO_JOB : NCmqSrvMgr.enSrvType.START_SIMPLE);
        NCmqAlarm.startAlarmRestartAuto();
    }

    /** Stops the collectors, the geofences, the periodic work, the job and the service. */
    private void unschedule() {
        stop();
        if (GeofenceHelper.instance != null) GeofenceHelper.instance.disable();
        final WorkManager wm = WorkManager.getInstance(app);
        wm.cancelUniqueWork(WORK);
        wm.cancelUniqueWork(WORK_LATENCY);
        wm.cancelUniqueWork(WORK_PERFORMANCE);
        wm.cancelUniqueWork(WORK_UPLOAD);
        final JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // The service manager schedules its job with id 0.
        if (jobs != null) jobs.cancel(0);
        NCmqSrvMgr.stopService(NCmqSrvMgr.enSrvType.START_SIMPLE);
    }

    /** Re-reads the configuration and applies it again. */
    public void restartLoop() {
        onSettingsChanged(true);
    }

    /** Starts the collectors unless they run; only with the user's consent. */
    public synchronized void start() {
        if (running || !isActive()) return;
        running = true;
        for (int i = 0; i < devices.size(); i++) devices.get(i).start();
    }

    /** Stops the collectors. */
    public synchronized void stop() {
        if (!running) return;
        running = false;
        for (int i = 0; i < devices.size(); i++) devices.get(i).stop();
    }

    /** Restarts the collectors, so they pick up permissions granted since. */
    public synchronized void refresh() {
        stop();
        start();
    }

    /** Called by the service and its worker while active: the collectors run and a sample is taken. */
    public void ensureRunning() {
        if (!isActive()) return;
        start();
        trySample(-1L, Constants2.TriggerType.TIMER);
    }

    /**
     * Starts the tool if the user agreed: only while active, and, unless location is requested,
     * only with location capture enabled.
     */
    public boolean startIfAllowed(boolean requestLocation) {
        if (!isActive() || !(requestLocation || isLocationEnabled())) return false;
        start();
        if (requestLocation) LocationSampler.INSTANCE.startSampling();
        return true;
    }

    /**
     * Drops the user's data: sampling stops, and the archive files and the settings (device id
     * included) are deleted.
     */
    public void onDataDropped() {
        setActive(false);
        onSettingsChanged(true);
        for (File f : getArchiveFiles()) {
            if (!f.delete()) Log2.warning(TAG, "not deleted: %s", f);
        }
        prefs.edit().clear().commit();
        synchronized (lastSampleTimes) {
            lastSampleTimes.clear();
        }
    }

    /** The archive files of this app's code in the storage directory. */
    public List<File> getArchiveFiles() {
        List<File> result = new ArrayList<>();
        File[] files = AppHelper.getStorageDir() == null ? null : AppHelper.getStorageDir().listFiles();
        if (files == null) return result;
        for (File f : files) {
            if (f.getName().startsWith(code + "_") && f.getName().endsWith(".nq2")) result.add(f);
        }
        return result;
    }

    /*
     * Sampling.
     */

    /**
     * Takes a sample unless the SDK is inactive or the same trigger sampled within its interval.
     *
     * @param time the sample's time, or -1 for now
     * @return whether a sample was taken
     */
    public boolean trySample(long time, Constants2.TriggerType trigger) {
        if (!isActive()) return false;
        long now = time < 0 ? System.currentTimeMillis() : time;
        synchronized (lastSampleTimes) {
            Long prev = lastSampleTimes.get(trigger);
            if (prev != null && trigger.isWithinInterval(prev, now)) return false;
            lastSampleTimes.put(trigger, now);
        }
        Log2.debug(TAG, "sample %s", trigger);
        start();
        synchronized (this) {
            monitor.startSampling(this);
            final StateRecord sample = monitor.createSample(this, now, trigger);
            boolean hasLocation = false;
            for (StateRecord.GenericRecord<?> child : sample.getChildren()) hasLocation |= child instanceof GpsFix;
            monitor.finishSampling(this, hasLocation);
            storeSample(sample);
            final NCmqAppTool t = tool;
            if (t != null) {
                final List<NCmqAppToolData> data = ToolDataBuffer.collectTools(sample.getChildren(), t);
                if (data != null) t.onSampleCreated(data);
            }
        }
        return true;
    }

    /**
     * Appends the sample to the day's archive file; a new file starts with the device's record, and
     * the previous day's file is closed first.
     */
    public synchronized boolean storeSample(StateRecord sample) {
        FieldWriter writer = null;
        try {
            final File previous = dailyFile.getFile();
            final long previousDay = dailyFile.getDayStart();
            if (dailyFile.prepareFile()) {
                if (previous != null && previous.exists()) closeFile(previous, previousDay);
                writer = BinaryArchive.create(dailyFile.getFile(), getDeviceInfo());
            } else {
                writer = BinaryArchive.openForAppend(dailyFile.getFile());
            }
            writer.writeNode(sample);
            return true;
        } catch (RuntimeException e) {
            Log2.exception(TAG, e);
            return false;
        } finally {
            if (writer != null) writer.flush();
        }
    }

    /** A finished file gets the collectors' closing records (screen use, traffic per app). */
    private void closeFile(File file, long from) {
        final FieldWriter writer = BinaryArchive.openForAppend(file);
        try {
            for (SampleListener device : devices) {
                // as with samples, one collector's failure does not keep the others' records out
                try {
                    device.closingFile(writer, from, System.currentTimeMillis());
                } catch (RuntimeException e) {
                    Log2.warning(TAG, e);
                }
            }
        } finally {
            writer.flush();
        }
    }

    /** The device's record at the head of each archive file. */
    public DeviceInfo getDeviceInfo() {
        final TelephonyManager tm = AppHelper.getPrimaryTelephonyManager();
        final TelephonyManager tm2 = AppHelper.getSecondaryTelephonyManager();
        final PackageInfo pkg = BaseApplication.getPackageInfo2();
        final String version = pkg == null ? null : pkg.versionName;
        return new DeviceInfo(code, CryptoUtils.sha512Hex(getDeviceId()), null, System.currentTimeMillis(),
            version, String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())), version,
            DeviceInfo2.RELEASE, DeviceInfo2.BUILD_ID, 0L, DeviceInfo2.DEVICE, DeviceInfo2.MODEL,
            DeviceInfo2.RADIO_VERSION, DeviceInfo2.MANUFACTURER, null, null,
            tm == null ? null : tm.getSimOperator(), tm2 == null ? null : tm2.getSimOperator(),
            TelephonyUtils.defaultVoiceSimSlot(), TelephonyUtils.defaultDataSimSlot(), null,
            Short.MIN_VALUE, PreferredNetworkType.fromCode(-1), TelephonyUtils.getNumActiveSims(tm));
    }

    /** A sample while the device moves. */
    public void sampleIfMoving() {
        final long now = System.currentTimeMillis();
        if (ActivityStateSensor.getSharedInstance().getStateAt(now).isActive()) trySample(now, Constants2.TriggerType.LOCATION);
    }

    /*
     * Radio callbacks from the cell collector.
     */

    public void onServiceStateChanged(int slot, ServiceState state) {
        boostMonitor.onServiceStateChanged(slot, state);
    }

    public void onSignalStrengthChanged(int slot, SignalStrength strength) {
        boostMonitor.onSignalStrengthChanged(slot, strength);
    }

    public void onCellSignalChanged(Constants2.TriggerType trigger, CellData cell, CellSignalStrength css) {
        boostMonitor.checkBoost(trigger, cell, css);
    }

    /** A call went off-hook (true) or ended: signal changes then give CALL_ACTIVE samples. */
    public void startCallWindow(boolean active) {
        boostMonitor.startCallWindow(active);
    }

    /** Set by the cell collectors: whether mobile data run on LTE and NR together. */
    public void setNrNsa(boolean nsa) { nrNsa = nsa; }

    /** Null until the cell collectors reported. */
    public Boolean getNrNsa() { return nrNsa; }

    /** Whether the screen is on, as the screen tracker reported. */
    public void setScreenOn(boolean on) { screenOn = on; }

    public boolean isScreenOn() { return screenOn; }

    /** The audio mode reported by the audio sensor. */
    public void setAudioMode(int audioMode) { boostMonitor.setModeById(audioMode); }

    public Constants2.CallType getCallType() { return boostMonitor.getMode(); }

    public void setCallType(Constants2.CallType type) { boostMonitor.setMode(type); }

    public NetworkType2 getLastConnectionType() { return lastConnectionType; }

    public void setLastConnectionType(NetworkType2 type) { lastConnectionType = type; }

    /*
     * Location and geofences.
     */

    /** The location collector's fix for a sample; the fix goes into that sample, the controller keeps none. */
    public void onLocationUpdate(Location location) { }

    public Location getCurrentLocation() { return currentLocation; }

    public void setCurrentLocation(Location location) { currentLocation = location; }

    public void setGeofenceTag(String tag) { geofenceTag = tag; }

    public void clearGeofenceTag() { geofenceTag = null; }

    /** The geofence the device is in while a sample is taken, or null. */
    public String getGeofenceTag(Constants2.TriggerType trigger) { return geofenceTag; }

    /** Whether geofences are watched. */
    public boolean isGeofencingEnabled() { return prefs.getBoolean("geofences", true); }

    /** Whether Play services confirmed the geofences; local checks run only until then. */
    public boolean hasConfirmedGeofences() { return GeofenceHelper.instance != null && GeofenceHelper.instance.hasPendingGeofences(); }

    /** The geofences of the list in the preferences, null before they were loaded. */
    public List<Geofence2> getGeofences() { return GeofenceHelper.instance == null ? null : GeofenceHelper.instance.getGeofences(); }

    /** Local geofence samples: how many, and the time between two of them. */
    public int getGeofenceSampleCount() { return prefs.getInt("geofenceSamples", 30); }

    public long getGeofenceIntervalMs() { return prefs.getLong("geofenceIntervalMs", 10000L); }

    /** Location boost: how long it runs, and the time between two of its samples. */
    public long getBoostDurationMs() { return prefs.getLong("boostDurationMs", 120000L); }

    public long getBoostIntervalMs() { return prefs.getLong("boostIntervalMs", 10000L); }

    /*
     * Collector limits.
     */

    /** The highest index of neighbour cells read. */
    public int getNeighbourLimit() { return prefs.getInt("neighbourLimit", 5); }

    /** The most Wi-Fi networks recorded in a sample. */
    public int getWifiLimit() { return prefs.getInt("wifiLimit", 20); }

    /*
     * Tool.
     */

    public boolean attachTool(NCmqAppTool addonTool) {
        tool = addonTool;
        return addonTool != null;
    }

    public void detachTool() { tool = null; }

    /*
     * Latency.
     */

    /** Targets of the latency test, comma separated in the preferences. */
    public List<String> getLatencyServers() {
        String list = prefs.getString("latencyServers", "www.google.de");
        List<String> result = new ArrayList<>();
        for (String s : Arrays.asList(list.split(","))) {
            if (!s.trim().isEmpty()) result.add(s.trim());
        }
        return result;
    }

    /** With a tool attached, results wait for the tool's next sample. */
    public boolean isToolAttached() { return tool != null; }

    public int getRetryCount() { return prefs.getInt("latencyRetries", 3); }

    public void setLatencyLastRun(long time) { prefs.edit().putLong("latencyLastRun", time).apply(); }

    /** A last latency sample on stopping the tool. */
    public void flushLatency() {
        trySample(-1L, Constants2.TriggerType.TOOL);
    }

    /** While a coverage boost runs, its own samples replace the service's. */
    public boolean isLatencyBoostRunning() { return System.currentTimeMillis() < boostMonitor.boostUntil; }

    /*
     * Train.
     */

    public boolean isTrainWifiEnabled() { return prefs.getBoolean("trainWifi", true); }

    /** The time between two train samples. */
    public long getTrainIntervalMs() { return prefs.getLong("trainIntervalMs", 60000L); }

    public String getTrainSamplingURL(int index) {
        return prefs.getString("trainUrl" + index, "https://iceportal.de/api1/rs/status");
    }

    /** Both train portals failed: the time is kept, see getLastErrorTime. */
    public void blockPortalUsage() { prefs.edit().putLong("portalError", System.currentTimeMillis()).apply(); }

    public long getLastErrorTime() { return prefs.getLong("portalError", 0L); }

    /*
     * Background performance test.
     */

    public boolean isPerformanceTestEnabled() { return prefs.getBoolean("performance", false); }

    public boolean isWorkerEnabled() { return prefs.getBoolean("performanceWorker", false); }

    /** The next test's time; Long.MIN_VALUE while none is set. */
    public long getPerformanceTestTime() { return prefs.getLong("performanceTime", Long.MIN_VALUE); }

    public void setPerformanceTestTime(long time) { prefs.edit().putLong("performanceTime", time).apply(); }

    public Long getLastPerfTime() { return prefs.getLong("performanceLastTime", Long.MIN_VALUE); }

    public void setPerformanceLastTime(long time) { prefs.edit().putLong("performanceLastTime", time).apply(); }

    /** Random spread of the next test, in days. */
    public short getPerformanceSpreadDays() { return (short) prefs.getInt("performanceSpreadDays", 2); }

    public int getDefaultIntervalDays() { return prefs.getInt("performanceIntervalDays", 7); }

    /** How long an overdue test may wait. */
    public long getWindowMs() { return prefs.getLong("performanceWindowMs", 86400000L); }

    /** The end of the last coverage boost, 0 before the first. */
    public long getLastBoostTime() { return boostMonitor.boostUntil; }

    /** Moves an overdue test to the given time, or to now if that has passed. */
    public void reschedulePerformanceTest(long time) { setPerformanceTestTime(Math.max(time, System.currentTimeMillis())); }

    public CellularMode getCellularMode() {
        return CellularMode.valueOf(prefs.getString("cellularMode", CellularMode.ONLY_WIFI.name()));
    }

    public String getDownloadURL() { return prefs.getString("downloadUrl", "https://perf.garrotec.example/download"); }

    public String getUploadURL() { return prefs.getString("uploadUrl", "https://perf.garrotec.example/upload"); }

    /** The test's duration in ms. */
    public long getPerformanceDurationMs() { return prefs.getLong("performanceDurationMs", 10000L); }

    /** Connect timeout in ms. */
    public int getConnectTimeoutMs() { return prefs.getInt("connectTimeoutMs", 5000); }

    /** Read timeout in ms. */
    public int getReadTimeoutMs() { return prefs.getInt("readTimeoutMs", 10000); }

    /** Upload size in MB. */
    public short getUploadSizeMb() { return (short) prefs.getInt("uploadSizeMb", 10); }

    /*
     * Upload.
     */

    /** Uploads run in online mode while active. */
    public boolean shouldRunNio() { return isActive() && isBackgroundEnabled(); }

    /** The collection server: each archive file goes by PUT to this address plus its name. */
    public String getCollectionURL() { return prefs.getString("collectionUrl", "https://collect.garrotec.example/nq2/"); }

    private final Object uploadLock = new Object();

    /**
     * Sends the finished archive files (all but today's) to the collection server, one at a time.
     * A stored file is deleted. A refused one is deleted too, as it would be refused again, and
     * the result is FAILED. While the server is unreachable or answers otherwise, the files stay
     * for REPEAT_LATER.
     */
    public UploadResult runNioUpload() {
        synchronized (uploadLock) {
            final String today = dailyFile.fileName(System.currentTimeMillis() / 86400000L * 86400000L);
            UploadResult result = UploadResult.SUCCESS;
            for (File f : getArchiveFiles()) {
                if (f.getName().equals(today)) continue;
                final UploadResponse response;
                try {
                    final NCmqHttpUpload upload = new NCmqHttpUpload(new URL(getCollectionURL() + f.getName()), "application/octet-stream");
                    upload.setFile(f, FileUtils.readBytes(f));
                    response = upload.send();
                    Log2.info(TAG, "upload of %s: %d %s", f.getName(), upload.getResponseCode(), response);
                } catch (MalformedURLException e) {
                    Log2.exception(TAG, e);
                    return UploadResult.FAILED;
                } catch (Exception e) {
                    Log2.exception(TAG, e);
                    return UploadResult.REPEAT_LATER;
                }
                if (response == UploadResponse.UNAVAILABLE) return UploadResult.REPEAT_LATER;
                if (response == UploadResponse.REJECTED) result = UploadResult.FAILED;
                if (!f.delete()) Log2.warning(TAG, "not deleted: %s", f);
            }
            return result;
        }
    }
}
