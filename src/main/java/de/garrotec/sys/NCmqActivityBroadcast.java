package de.garrotec.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.lanremex.ActivityStateSensor;

/**
 * Receives the activity fences' updates (ActivityStateSensor.start asks for them).
 */
public class NCmqActivityBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityStateSensor.onFenceIntent(intent);
    }
}
