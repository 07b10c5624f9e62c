// Stand-in for Google Play services' awareness API (see ../Awareness.java).
package com.google.android.gms.awareness.fence;

import com.google.android.gms.location.DetectedActivity;

public final class DetectedActivityFence {
    public static final int IN_VEHICLE = DetectedActivity.IN_VEHICLE;
    public static final int ON_BICYCLE = DetectedActivity.ON_BICYCLE;
    public static final int ON_FOOT = DetectedActivity.ON_FOOT;
    public static final int UNKNOWN = DetectedActivity.UNKNOWN;
    public static final int WALKING = DetectedActivity.WALKING;
    public static final int RUNNING = DetectedActivity.RUNNING;

    private DetectedActivityFence() {
    }

    /** A fence that holds while one of the given activities is detected. */
    public static AwarenessFence during(int... activityTypes) {
        return new AwarenessFence();
    }
}
