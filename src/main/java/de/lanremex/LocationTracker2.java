package de.lanremex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

/**
 * Listens for location updates of one provider on its own looper thread
 * and records the last fix.
 */
public final class LocationTracker2 {

    /**
     * Location provider.
     */
    public static enum Provider {

        /**
         * GPS receiver.
         */
        GPS("gps"),

        /**
         * Network provider.
         */
        NETWORK("network");

        /**
         * Provider key.
         */
        public final String key;

        /**
         * Private constructor
         */
        private Provider(String key) {
            this.key = key;
        }

        /**
         * Is GPS tracker?
         */
        public boolean isGps() {
            return this == GPS;
        }
    }

    /**
     * Internal location listener.
     */
    private class InternalListener implements LocationListener {

        /*
         * (non-Javadoc)
         *
         * @see android.location.LocationListener#onLocationChanged(android.location.Location)
         */
        @Override
        public void onLocationChanged(Location location) {
            Log2.debug(TAG, "Last Loc: %s", location);

            // location changed now
            lastLocation = location;

            // The fix time is the wall clock when the callback ran, not the timestamp carried by
            // the location.
            lastFixTimeMillis = System.currentTimeMillis();
            Log2.debug(TAG, "update %s", provider);

            // check for deadline
            checkDeadline(lastFixTimeMillis);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.location.LocationListener#onProviderDisabled(java.lang.String
         * )
         */
        @Override
        public void onProviderDisabled(String provider) {
            // empty
        }

        /*
         * (non-Javadoc)
         *
         * @see android.location.LocationListener#onProviderEnabled(java.lang.String
         * )
         */
        @Override
        public void onProviderEnabled(String provider) {
            // empty
        }

        /*
         * (non-Javadoc)
         *
         * @see android.location.LocationListener#onStatusChanged(java.lang.String,
         * int, android.os.Bundle)
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // empty
        }
    }

    /**
     * The Constant TAG.
     */
    private static final String TAG = "NCsysHlpLoc";

    /**
     * Active listeners.
     */
    public static boolean active;

    /**
     * The provider for creating a looper.
     */
    public final Provider provider;

    /**
     * Listener's working thread.
     */
    public Thread worker;

    /**
     * Listener's looper.
     */
    public Looper looper;

    /**
     * Timestamp of the last location.
     */
    public long lastFixTimeMillis;

    /** The deadline time in millis. */
    public long deadlineMillis;

    /**
     * The last read location.
     */
    public Location lastLocation;

    /**
     * Instantiates a new location tracker.
     *
     * @param provider The location provider type.
     */
    public LocationTracker2(Provider provider) {
        this.provider = provider;
        // Long.MAX_VALUE means no deadline, so checkDeadline never fires until
        // startLocationUpdates sets one.
        this.deadlineMillis = Long.MAX_VALUE;
    }

    /**
     * Start new location updates with the given timeout in milliseconds.
     *
     * @param minTime the delay in milliseconds before listening for updates
     * @param timeout the time in milliseconds after which the listener stops on the next fix
     */
    public void startLocationUpdates(final int minTime, int timeout) {
        // These checks run without the lock. The static active flag allows only one tracker of any
        // provider to listen at a time. GPS is never started while the screen is on.
        if (isWorking()) {
            // already running
            return;
        } else if (provider.isGps() && AppHelper.isScreenOn()) {
            // is gps and screen is on
            return;
        } else if (!AppHelper.getLocationManager().isProviderEnabled(provider.key)) {
            // is not enabled
            return;
        } else if (active) {
            // already running:
            return;
        }
        // Re-checks worker under the lock, so two concurrent callers cannot both start a thread.
        synchronized (this) {
            // worker thread
            if (worker != null) {
                return;
            }

            // now starting
            active = true;

            // starting
            Log2.debug(TAG, "starting %s", provider);
            // The first fix at or after this time stops the looper. For example, timeout 60000
            // stops on the first fix a minute or more after start.
            deadlineMillis = System.currentTimeMillis() + timeout;

            worker = new Thread(TAG) {
                @Override
                public void run() {
                    // ensure running
                    try {
                        Log2.debug(TAG, "waiting %s", provider);

                        // Waits minTime before listening. The screen check repeats because the
                        // screen may have turned on during the delay.
                        FileUtils.sleep(minTime);
                        if (provider.isGps() && AppHelper.isScreenOn()) {
                            // do not listen for GPS while the screen is on
                            return;
                        }

                        // Blocks on this thread until the looper quits.
                        listenForFixes();
                    } finally {
                        // clean up
                        worker = null;
                        // Runs even if listening throws, so a later start is not blocked by stale
                        // state.
                        looper = null;
                        active = false;
                    }
                }
            };

            // start thread
            worker.start();
        }
    }

    /**
     * Returns the last obtained fix time.
     *
     * @return time in milliseconds
     */
    public long getLastFixTime() {
        return lastFixTimeMillis;
    }

    /**
     * Returns the last location.
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Stop looper if running.
     */
    public void stopLooper() {
        // Nothing to stop before the worker has prepared its looper.
        if (looper == null) {
            return;
        }

        // update time stamp for maybe still running threads
        this.lastFixTimeMillis = System.currentTimeMillis();

        // quit looper
        looper.quit();
        // The same fields are cleared again by the worker's finally block once loop() returns.
        worker = null;
        looper = null;
        active = false;
    }

    /**
     * Listens for location fixes.
     */
    public final void listenForFixes() {
        // check if we need to quit the current looper
        if (looper != null) {
            // With a looper already present, this call only quits it and does not listen.
            looper.quit();
            return;
        }
        // listening on new looper
        Log2.debug(TAG, "running %s", provider);

        // the time we started listening for updates
        final long startedTimeMillis = System.currentTimeMillis();

        // only allow start of one single looper
        Looper.prepare();
        // After Looper.prepare, the listener is registered with this thread's looper. Callbacks
        // arrive here at most every 10000 ms, with no minimum distance.
        LocationListener locListener = new InternalListener();

        // set looper as active
        looper = Looper.myLooper();

        // request updates for the current looper, the corresponding handler
        AppHelper.getLocationManager().requestLocationUpdates(provider.key, 10000, 0, locListener);

        // check for GPS
        if (Flags.gpsServiceEnabled && !AppHelper.isScreenOn() && NetCheckController.getInstance().isRunInBackground()){
            // The GPS service starts only when the flag is set, the screen is off and the
            // controller runs in the background.
            NCmqSrvMgr.startService(NCmqSrvMgr.enSrvType.START_GPS_SRV);
        }

        // loop - the locations will update the outer timestamp
        Looper.loop();
        // loop() returns only after quit. Updates are removed on this thread afterwards.
        Log2.debug(TAG, "stopping %s", provider);
        AppHelper.getLocationManager().removeUpdates(locListener);
    }

    /**
     * Checks if there is still a working listener thread.
     *
     * @return true, if is working
     */
    public boolean isWorking() {
        return worker != null;
    }

    /**
     * Check deadline - returns if deadline has reached.
     *
     * @param now the now
     *
     * @return true, if check deadline
     */
    public boolean checkDeadline(long now) {
        // Stops at the first check at or after the deadline. The deadline is reset to
        // Long.MAX_VALUE so later fixes do not stop again.
        if (deadlineMillis > now) {
            return false;
        }

        // stop looper
        stopLooper();

        deadlineMillis = Long.MAX_VALUE;
        return true;
    }
}
