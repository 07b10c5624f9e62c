// Stand-in for Google Play services' awareness API (see ../Awareness.java): a fence as a
// condition on the detected activities.
package com.google.android.gms.awareness.fence;

public class AwarenessFence {
    public final int[] activityTypes;

    AwarenessFence(int[] activityTypes) {
        this.activityTypes = activityTypes;
    }
}
