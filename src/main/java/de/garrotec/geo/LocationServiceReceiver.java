package de.garrotec.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import de.garrotec.data.impl.Constants2.TriggerType;
import de.lanremex.GeofenceTracker;
import de.lanremex.Log2;
import de.lanremex.NetCheckController;

import java.util.List;

/**
 * Receives the transitions of the geofences that GeofenceHelper registers: entering tags the
 * samples with the fence and starts geofence sampling, dwelling takes a sample, leaving ends both.
 */
public class LocationServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "GeofenceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetCheckController.isInitialized()) return;
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            Log2.warning(TAG, "no geofence event: %s", event == null ? null : event.getErrorCode());
            return;
        }
        NetCheckController c = NetCheckController.getInstance();
        List<Geofence> fences = event.getTriggeringGeofences();
        String id = fences == null || fences.isEmpty() ? null : fences.get(0).getRequestId();
        switch (event.getGeofenceTransition()) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                c.setGeofenceTag(id);
                c.trySample(-1L, TriggerType.GEOFENCE_ENTRY);
                GeofenceTracker.INSTANCE.startSampling();
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                c.setGeofenceTag(id);
                c.trySample(-1L, TriggerType.GEOFENCE_DWELL);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                GeofenceTracker.INSTANCE.stopSampling();
                c.trySample(-1L, TriggerType.GEOFENCE_EXIT);
                c.clearGeofenceTag();
                break;
            default:
                break;
        }
    }
}
