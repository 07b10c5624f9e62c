package com.sellemex.netcheck;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/** TrafficStats' device totals in tests: the bytes that moved through DeviceNetwork's sockets. */
@Implements(TrafficStats.class)
public class DeviceTraffic extends ShadowTrafficStats {
    @Implementation
    protected static long getTotalRxBytes() {
        return DeviceNetwork.INSTANCE.getReceived().get();
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return DeviceNetwork.INSTANCE.getSent().get();
    }
}
