package de.lanremex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the screen broadcasts to ScreenUsageTracker: user present (unlock) to onUserPresent,
 * screen on to onScreenOn and screen off to onScreenOff.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            ScreenUsageTracker.INSTANCE.onUserPresent(now);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ScreenUsageTracker.INSTANCE.onScreenOn(now);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ScreenUsageTracker.INSTANCE.onScreenOff(now);
        }
    }
}
