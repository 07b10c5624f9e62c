package de.garrotec.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import de.garrotec.data.impl.Constants2.TriggerType;
import de.lanremex.NetCheckController;
import de.lanremex.SystemStateMonitor;

/**
 * Receives the fused location updates that LocationTracker's pending intent asks for: the newest
 * fix becomes the monitor's location and triggers a LOCATION sample.
 */
public class NCmqGPSBroadcast extends BroadcastReceiver {
    public static final String ACTION_PROCESS_UPDATES =
        "com.google.android.gms.location.sample.backgroundlocationupdates.LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PROCESS_UPDATES.equals(intent.getAction()) || !NetCheckController.isInitialized()
            || !LocationResult.hasResult(intent)) return;
        Location location = LocationResult.extractResult(intent).getLastLocation();
        if (location == null) return;
        SystemStateMonitor.getInstance().setLocation(location);
        NetCheckController.getInstance().trySample(-1L, TriggerType.LOCATION);
    }
}
