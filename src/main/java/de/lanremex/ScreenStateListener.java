/*
 * Feeds screen usage into the sampling pipeline. start registers a receiver for screen-on,
 * screen-off and user-present broadcasts and initializes ScreenUsageTracker. stAddSample attaches
 * each finished screen session to a state record. closingFile writes the current screen statistics
 * into the file being closed. The active flag makes both callbacks do nothing before start and
 * after stop.
 */
package de.lanremex;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import de.garrotec.data.impl.ScreenData;
import de.garrotec.data.impl.StateRecord;

public class ScreenStateListener extends SampleListenerAdapter {
    public BroadcastReceiver screenReceiver;
    public boolean active;

    @Override
    public void start() {
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        AppHelper.getApplication().registerReceiver(screenReceiver, filter);
        ScreenUsageTracker.INSTANCE.init();
        active = true;
    }

    @Override
    public void stop() {
        // Must follow start: Android throws IllegalArgumentException when unregistering a receiver
        // that was never registered.
        AppHelper.getApplication().unregisterReceiver(screenReceiver);
        active = false;
    }

    @Override
    public void closingFile(FieldWriter writer, long timeFile, long timeNow) {
        if (!active) return;
        ScreenStats stats = ScreenUsageTracker.INSTANCE.snapshotStats();
        if (stats != null) {
            writer.write(stats);
        }
    }

    @Override
    public void stAddSample(SystemStateMonitor monitor, StateRecord srec) {
        if (!active) return;
        // A null session means there is nothing to attach, and the record is left unchanged.
        ScreenData data = ScreenUsageTracker.INSTANCE.endSession();
        if (data != null) {
            monitor.addSampleCallback(srec, data);
        }
    }
}
