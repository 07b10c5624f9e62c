package de.lanremex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import de.garrotec.data.impl.Constants2;

/**
 * Registered by NcmqService: new Wi-Fi scan results trigger a WIFI_SCAN sample, which records
 * them.
 */
public class WifiScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) || !NetCheckController.isInitialized())
            return;
        if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false))
            NetCheckController.getInstance().trySample(-1L, Constants2.TriggerType.WIFI_SCAN);
    }
}
