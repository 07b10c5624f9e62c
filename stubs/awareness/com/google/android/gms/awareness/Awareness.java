// Stand-in for Google Play services' awareness API (play-services-awareness is not served).
// Play services is the device's host program and is not rebuilt: only the members that
// de.lanremex.ActivityStateSensor calls, with clients that report no connected service.
package com.google.android.gms.awareness;

import android.content.Context;

public final class Awareness {
    private Awareness() {
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        return new SnapshotClient();
    }

    public static FenceClient getFenceClient(Context context) {
        return new FenceClient();
    }
}
