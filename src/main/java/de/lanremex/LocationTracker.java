/*
 * Turns the best available location into a GpsFix each time the sampler asks, and checks local
 * geofences against that location. stAddSample calls readSample, and pickLocation gathers
 * candidates from two LocationTracker2 sources, the LocationManager's last GPS and network fixes,
 * and the SystemStateMonitor location. selectBest keeps the fresh candidates ranked by age and
 * then accuracy, or falls back to the newest candidate not already reported. When no fix results,
 * updateProviders restarts GPS or network updates once the last fix is stale. Permission flags are
 * read in start and cleared in stop, and they gate all reading.
 */
package de.lanremex;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.garrotec.data.impl.Constants2;
import de.garrotec.data.impl.GpsFix;
import de.garrotec.data.impl.StateRecord;
import de.garrotec.sys.NCmqGPSBroadcast;

import unnamed.Settings2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationTracker extends SampleListenerAdapter {
    /**
     * Cached permission results. They are re-read in start only while both are false and are
     * cleared in stop. A grant made while the other permission is already held is therefore seen
     * only after stop and start.
     */
    public boolean hasFinePermission, hasCoarsePermission;
    /**
     * Set when a geofence is entered without background permission. Together with localGeofence it
     * decides the _Local tags.
     */
    public boolean localGeofencePending;
    public Geofence2 localGeofence;
    public final LocationTracker2 gpsSource;
    public final LocationTracker2 networkSource;
    /**
     * The geofence sampled with background permission. While it is non-null, checkGeofences only
     * tests for leaving it.
     */
    public Geofence2 activeGeofence;
    /**
     * True after a sample round with no fix. A second miss in a row while a geofence is active
     * stops geofence sampling.
     */
    public boolean hasSample;
    public final AccuracyComparator accuracyComparator;
    public final TimeComparator timeComparator;
    private static final String TAG = "NCsysStateDevGps";
    public final FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    public PendingIntent pendingIntent;

    static public short altitudeOf(Location l) {
        double val = l.getAltitude();
        short retval;

        // An altitude of exactly 0.0 counts as absent and becomes Short.MIN_VALUE, the marker
        // every *Of helper here returns for no value. Otherwise it is rounded, so 1234.6 m gives
        // 1235.
        if (val == 0.0)
            retval = Short.MIN_VALUE;
        else
            retval = (short) Math.round(val);

        return retval;
    }

    static public short verticalAccuracyOf(Location l) {
        short retval;

        // At or below SDK 26, with no vertical accuracy, or with a value of 0, the result is the
        // missing marker.
        if (Build.VERSION.SDK_INT > 26) {
            if (l.hasVerticalAccuracy()) {
                float val = l.getVerticalAccuracyMeters();
                if (val == 0.0)
                    retval = Short.MIN_VALUE;
                else
                    retval = (short) Math.round(val);
            }
            else
                retval = Short.MIN_VALUE;
        }
        else
            retval = Short.MIN_VALUE;

        return retval;
    }

    static public short speedOf(Location l) {
        short retval;

        if (l.hasSpeed()){
            float speed = l.getSpeed();
            // Converts metres per second to km/h: 10 m/s gives 36. Unlike altitude and bearing, a
            // speed of 0 stays 0 instead of becoming the marker.
            retval = (short) Math.round(speed * 3.6f);
        }
        else
            retval = Short.MIN_VALUE;

        return retval;
    }

    static public short speedAccuracyOf(Location l) {
        short retval;

        if (Build.VERSION.SDK_INT >= 26) {
            if (l.hasSpeedAccuracy()) {
                float val = l.getSpeedAccuracyMetersPerSecond();
                // Uses the same km/h conversion: 1.5 m/s gives Math.round(5.4f), which is 5.
                retval = (short) Math.round(val * 3.6f);
            }
            else
                retval = Short.MIN_VALUE;
        }
        else
            retval = Short.MIN_VALUE;

        return retval;
    }

    static public short bearingOf(Location l) {
        short retval;

        if (l.hasBearing()) {
            float val = l.getBearing();
            // A bearing of exactly 0 is encoded as missing, the same as no bearing.
            if (val == 0.0)
                retval = Short.MIN_VALUE;
            else
                retval = (short) Math.round(val);
        }
        else
            retval = Short.MIN_VALUE;

        return retval;
    }

    static public short accuracyOf(Location l) {
        short retval;

        if (l.hasAccuracy()) {
            float val = l.getAccuracy();
            // Accuracy in metres, rounded, so 12.5 gives 13. A value of 0 counts as unknown.
            retval = val == 0.0 ? Short.MIN_VALUE : (short) Math.round(val);
        }
        else
            retval = Short.MIN_VALUE;

        return retval;
    }

    public final GpsFix readSample(long now) {
        GpsFix retval;

        try {
            // Passes null as the extra candidate; selectBest and selectFallback both skip null
            // entries.
            Location location = pickLocation(now, null);

            if (location != null) {
                // The controller receives each picked location before geofence checks and before
                // the fix is built.
                NetCheckController.getInstance().onLocationUpdate(location);

                GpsFix.GpsSource locSrc;
                // Any provider other than GPS, such as fused or an empty name, is labelled NET.
                if (LocationManager.GPS_PROVIDER.equals(location.getProvider()))
                    locSrc = GpsFix.GpsSource.GPS;
                else
                    locSrc = GpsFix.GpsSource.NET;

                // Geofences are checked here only while Play services has confirmed none and
                // geofencing is enabled.
                if (!NetCheckController.getInstance().hasConfirmedGeofences()) {
                    if (NetCheckController.getInstance().isGeofencingEnabled())
                        checkGeofences(location);
                }

                boolean isMock;
                // Location.isMock exists only from API level 31, so the flag chooses between it
                // and the older isFromMockProvider.
                if (Flags.useIsMock)
                    isMock = location.isMock();
                else
                    isMock = location.isFromMockProvider();

                // Longitude and latitude are narrowed to float, which keeps about 7 significant
                // digits.
                retval = new GpsFix(locSrc, location.getTime(), (float)location.getLongitude(), (float)location.getLatitude(), altitudeOf(location), speedOf(location), speedAccuracyOf(location), accuracyOf(location), verticalAccuracyOf(location), bearingOf(location), isMock);
            }
            else
                retval = null;
        } catch (Throwable x) {
            // Any throwable is logged and results in no fix for this round, so stAddSample takes
            // its no-fix path.
            Log2.error(TAG, x);
            retval = null;
        }

        return retval;
    }

    public final Location pickLocation(long now, Location gpsLoc) {
        Location lastGpsLoc, lastNetworkLoc, managerGpsLoc, managerNetworkLoc;

        // LocationManager is only asked for providers whose permission was seen in start.
        managerGpsLoc = hasFinePermission ? AppHelper.getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        managerNetworkLoc = hasCoarsePermission ? AppHelper.getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
        lastGpsLoc = gpsSource.getLastLocation();
        lastNetworkLoc = networkSource.getLastLocation();
        // Six candidates are passed in this order. The order only decides ties, because
        // Collections.sort is stable.
        return selectBest(now, lastGpsLoc, lastNetworkLoc, managerGpsLoc, managerNetworkLoc, SystemStateMonitor.getInstance().getLocation(), gpsLoc);
    }

    public Location selectBest(long now, Location...locations) {
        Location retval;
        List<Location> list = new ArrayList<Location>();

        for (Location l : locations) {
            if (l != null)
                Log2.debug(TAG, "compareLocation() l " + l);

            // With check true, isFresh also drops fixes whose accuracy is 1000 m or worse.
            if (isFresh(l, now, true))
                list.add(l);
        }

        // Ranks by distance in time from now, then by accuracy. The newest fresh fix therefore
        // wins even when an older one is more precise.
        Collections.sort(list, accuracyComparator);

        if (list.isEmpty()) {
            // With no fresh fix, the fallback chooses among all non-null candidates, ignoring the
            // age and accuracy limits.
            retval = selectFallback(locations);
        }
        else {
            // Clearing the saved fallback fix lets the next fallback report any stale fix again.
            NetCheckController.getInstance().setCurrentLocation(null);
            retval = list.get(0);
        }

        return retval;
    }

    public final Location selectFallback(Location...locations) {
        List<Location> list = new ArrayList<Location>();

        Log2.debug(TAG, " getLastKnownLocation - No valid location...");
        for (Location l : locations) {
            if (l != null)
                list.add(l);
        }

        // Sorted with the timestamp nearest to now first.
        Collections.sort(list, timeComparator);
        if (list.isEmpty())
            return null;
        else
            return checkLastKnown(list);
    }


    public final boolean isSameLocation(Location l1, Location l2) {
        // Equal only when provider, timestamp, accuracy and both coordinates match exactly.
        return l1.getProvider().equals(l2.getProvider()) && l1.getTime() == l2.getTime() && l1.getAccuracy() == l2.getAccuracy() && l1.getLatitude() == l2.getLatitude() && l1.getLongitude() == l2.getLongitude();
    }

    public final boolean isEnabled() {
        return hasCoarsePermission || hasFinePermission;
    }

    static public boolean isFresh(Location l, long now, boolean check) {
        boolean retval;

        if (l == null)
            retval = false;
        else {
            // The allowed age comes from the activity state at now. For example, with an interval
            // of 60000 ms a fix 45 s old passes and one 61 s old fails. Because the difference is
            // absolute, timestamps ahead of now are judged the same way.
            long updateInterval = ActivityStateSensor.getSharedInstance().getStateAt(now).getUpdateInterval();
            long diff = Math.abs(now - l.getTime());

            if (diff > updateInterval)
                retval = false;
            else {
                // With check set, a fix without accuracy still passes. A fix at 999.9 m passes and
                // one at 1000 m fails.
                retval = !check || !l.hasAccuracy() || l.getAccuracy() < 1000.f;
            }
        }

        return retval;
    }

    public final Location checkLastKnown(List<Location> locations) {
        Location retval;

        if (locations == null || locations.isEmpty())
            retval = null;
        else {
            // The controller keeps the last fallback fix across calls, so a stale fix is reported
            // only once.
            Location savedLocation = NetCheckController.getInstance().getCurrentLocation();

            if (savedLocation != null) {
                Log2.debug(TAG, " checkLastKnownLocation - last known location: " + savedLocation);

                for (Location current : locations) {
                    // A match with any candidate, not only the newest, suppresses the result.
                    if (isSameLocation(savedLocation, current)) {
                        //no new from saved location, keep the old one
                        return null;
                    }
                }

                Log2.debug(TAG, " checkLastKnownLocation - saved one doesn't equal any new location");
            }

            Log2.debug(TAG, " checkLastKnownLocation - setting the new last known location");
            // Stores the newest candidate, so the same stale fix is suppressed next time.
            NetCheckController.getInstance().setCurrentLocation(locations.get(0));
            retval = locations.get(0);
        }

        return retval;
    }

    public LocationTracker() {
        super();
        hasSample = false;
        localGeofencePending = false;
        accuracyComparator = new AccuracyComparator();
        timeComparator = new TimeComparator();
        gpsSource = new LocationTracker2(LocationTracker2.Provider.GPS);
        networkSource = new LocationTracker2(LocationTracker2.Provider.NETWORK);
        activeGeofence = null;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(AppHelper.getApplication());
        // Asks for updates every 30 s, at most every 15 s, with high accuracy.
        locationRequest = LocationRequest.create().setInterval(30000).setFastestInterval(15000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        {
            Intent intent = new Intent(AppHelper.getApplication(), NCmqGPSBroadcast.class);
            intent.setAction("com.google.android.gms.location.sample.backgroundlocationupdates.LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES");

            // Recent Android versions require an explicit mutability flag on a PendingIntent.
            // Flags.useMutableFlags decides whether FLAG_MUTABLE is added.
            if (Flags.useMutableFlags)
                pendingIntent = PendingIntent.getBroadcast(AppHelper.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            else
                pendingIntent = PendingIntent.getBroadcast(AppHelper.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @Override
    public void stPrepare() {
        long now = System.currentTimeMillis();
        // Both sources are given the same current time for their deadline check.
        gpsSource.checkDeadline(now);
        networkSource.checkDeadline(now);
    }

    @Override
    public void start() {
        // Permissions are only re-read while neither is held.
        if (!isEnabled()) {
            hasCoarsePermission = AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_COARSE_LOCATION);
            hasFinePermission = AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void stNoSample() {
    }

    @Override
    public void stAddSample(SystemStateMonitor mon, StateRecord sample) {
        // Does nothing until start has found at least one location permission.
        if (isEnabled()) {
            long now = sample.getTime();
            GpsFix gpsFix = readSample(now);
            if (gpsFix != null) {
                // A fix resets the miss flag, so stopping a geofence needs two misses in a row.
                hasSample = false;
                mon.addSampleCallback(sample, gpsFix);
            }
            else {
                // A pending local geofence with no fix this round gets the _Local_NoLoc tag.
                if (localGeofencePending) {
                    if (localGeofence != null)
                        NetCheckController.getInstance().setGeofenceTag(localGeofence.getId() + "_Local_NoLoc");
                }

                //geofence without location? Stop geofencing in next sampler run
                if (activeGeofence != null && GeofenceTracker.INSTANCE.isRunning() && hasSample) {
                    // Follows the exit path of checkGeofences: the tracker is stopped, an exit
                    // sample is requested and the tag is cleared.
                    GeofenceTracker.INSTANCE.stopSampling();
                    activeGeofence = null;
                    NetCheckController.getInstance().trySample(-1, Constants2.TriggerType.GEOFENCE_EXIT);
                    NetCheckController.getInstance().clearGeofenceTag();
                }

                hasSample = true;
                // Providers are only restarted in rounds that produced no fix.
                updateProviders(sample);
            }
        }
    }

    public void updateProviders(StateRecord sample) {
        Settings2 settings = NetCheckController.getInstance().getSettings();
        // The newer of the two sources' last fix times decides staleness for both.
        long lastGpsFixInfoTime = Math.max(gpsSource.getLastFixTime(), networkSource.getLastFixTime());

        // For example, gpsStaleMinutes 10 restarts GPS updates once the last fix is more than
        // 600000 ms old while the activity state is active. The refresh period is the configured
        // minutes times 60000 ms.
        if (hasFinePermission && (sample.getActivityState().isActive() && sample.getTime() - lastGpsFixInfoTime > settings.gpsStaleMinutes.value * 60000L))
            gpsSource.startLocationUpdates(30000, settings.gpsRefreshMinutes.value * 60 *1000);

        // Network updates need no permission flag here and use their own staleness and refresh
        // settings.
        if (sample.getActivityState().isActive() && sample.getTime() - lastGpsFixInfoTime > settings.networkStaleMinutes.value * 60000L)
            networkSource.startLocationUpdates(30000, settings.networkRefreshMinutes.value * 60 *1000);
    }

    @Override
    public void stop() {
        // Clearing both flags makes isEnabled false, so stAddSample ignores samples until start
        // runs again.
        hasFinePermission = hasCoarsePermission = false;
    }

    public static final class AccuracyComparator implements Comparator<Location> {
        @Override
        public int compare(Location l1, Location l2) {
            long now = System.currentTimeMillis();
            int ret;
            // Nearest timestamp to now comes first, and only equal distances fall back to
            // accuracy. For example, two fixes both 5 s old with accuracy 8 and 20 are ordered 8
            // first.
            int b = Long.compare(Math.abs(l1.getTime() - now), Math.abs(l2.getTime() - now));
            int c = Float.compare(l1.getAccuracy(), l2.getAccuracy());
            if (b == 0) {
                ret = c;
            }
            else
                ret = b;

            return ret;
        }
    }

    public static final class TimeComparator implements Comparator<Location> {
        @Override
        public int compare(Location l1, Location l2) {
            long now = System.currentTimeMillis();
            // Same time ordering as AccuracyComparator, but with no accuracy tie-break.
            return Long.compare(Math.abs(l1.getTime() - now), Math.abs(l2.getTime() - now));
        }
    }

    public void checkGeofences(Location location) {
        List<Geofence2> geofenceList = NetCheckController.getInstance().getGeofences();

        // Works in three modes. With an active geofence it only checks for exit. While the tracker
        // runs for a local geofence it only updates the tag. Otherwise it searches for an entry.
        if (geofenceList != null && geofenceList.size() != 0) {
            if (activeGeofence != null) {
                float dist = activeGeofence.getLocation().distanceTo(location);
                float maxDist = activeGeofence.getMaxDistance();

                // Leaving the radius ends geofencing: the tag is cleared, an exit sample is
                // requested and the tracker is stopped.
                if (dist > maxDist) {
                    Log2.debug(TAG,"Stop geofencing " + activeGeofence.getId());
                    activeGeofence = null;
                    NetCheckController.getInstance().clearGeofenceTag();
                    NetCheckController.getInstance().trySample(-1, Constants2.TriggerType.GEOFENCE_EXIT);
                    GeofenceTracker.INSTANCE.stopSampling();
                }
            }
            else {
                if (GeofenceTracker.INSTANCE.isRunning()) { // local geofence sampling is already running
                    // Relies on localGeofence being set whenever the tracker runs without an
                    // active geofence.
                    float dist = localGeofence.getLocation().distanceTo(location);
                    float maxDist = localGeofence.getMaxDistance();

                    // Outside the radius the tag becomes _Local_Out and inside it becomes _Local;
                    // the tracker keeps running in both cases.
                    if (dist > maxDist)
                        NetCheckController.getInstance().setGeofenceTag(localGeofence.getId() + "_Local_Out");
                    else
                        NetCheckController.getInstance().setGeofenceTag(localGeofence.getId() + "_Local");
                }
                else { //not active, test for geofence start
                    // Local state is reset before the scan, so a fence no longer in range stops
                    // tagging samples.
                    localGeofencePending = false;
                    localGeofence = null;
                    NetCheckController.getInstance().clearGeofenceTag();

                    for (Geofence2 geofence : geofenceList) {
                        // Expired fences are skipped, judged against wall-clock time.
                        if (System.currentTimeMillis() > geofence.getExpirationTime())
                            continue;

                        float dist = geofence.getLocation().distanceTo(location);
                        float maxDist = geofence.getMaxDistance();

                        // The loop does not stop at the first match. With overlapping fences, the
                        // last match in list order ends up in localGeofence or activeGeofence.
                        if (dist <= maxDist) {
                            Log2.debug(TAG,"Enough for Geofencing " + geofence.getId());
                            NetCheckController.getInstance().setGeofenceTag(geofence.getId() + "_Local");

                            // With background permission, sampling runs continuously and the exit
                            // is later checked through activeGeofence.
                            if (AppHelper.isPermissionGranted(AppHelper.Permission2.ACCESS_BACKGROUND_LOCATION)) {
                                Log2.debug(TAG,"Starting local geofence with background location");
                                NetCheckController.getInstance().trySample(-1, Constants2.TriggerType.GEOFENCE_ENTRY);
                                GeofenceTracker.INSTANCE.startSampling();
                                activeGeofence = geofence;
                            }
                            else {
                                Log2.debug(TAG,"Starting local geofence without background location");
                                localGeofencePending = true;
                                localGeofence = geofence;
                                // The interval grows toward the centre: base plus base times (1 -
                                // dist/maxDist). For example, base 60000 ms and 25 m inside a 100
                                // m fence give 60000 + 45000 = 105000 ms, while at the edge the
                                // interval stays 60000 ms.
                                long interval = ActivityStateSensor.getSharedInstance().getStateAt(System.currentTimeMillis()).getUpdateInterval() + Math.round((1 - dist / maxDist) * ActivityStateSensor.getSharedInstance().getStateAt(System.currentTimeMillis()).getUpdateInterval());
                                GeofenceTracker.INSTANCE.startGeofence(interval);
                            }
                        }
                    }
                }
            }
        }
    }
}
