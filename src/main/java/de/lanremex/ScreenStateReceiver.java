package de.lanremex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the screen broadcasts to ScreenUsageTracker: user present (unlock) to onScreenOn, screen on
 * to onScreenOff (its "off -> on" step) and screen off to onScreenLocked.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            ScreenUsageTracker.INSTANCE.onScreenOn(now);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ScreenUsageTracker.INSTANCE.onScreenOff(now);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ScreenUsageTracker.INSTANCE.onScreenLocked(now);
        }
    }
}
