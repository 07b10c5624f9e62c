/*
 * Finds the radio technology of the device's internet-capable cellular network through
 * ConnectivityManager and TelephonyManager, both fetched once in the constructor. resolveType
 * scans every known network and returns null instead when an internet-capable Wi-Fi network
 * exists.
 */
package de.lanremex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NetworkTypeResolver extends MobileTrafficStats {

    public List<SampleData> listeners = new ArrayList<>();
    public final ConnectivityManager connectivityManager;
    public final TelephonyManager telephonyManager;

    public NetworkTypeResolver(final Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /*
     * Returns null as soon as a Wi-Fi network with internet capability is found,
     * else the technology of the last cellular network with internet capability
     * (unknown if there is none).
     */
    public RadioType resolveType() {
        RadioType technology = RadioType.unknown;
        final Network[] allNetworks = this.connectivityManager.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
            // Networks whose capabilities cannot be read are skipped.
            if (capabilities != null) {
                final boolean active = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                if (active) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return null;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // Without a telephony service the result stays unknown, even when a
                        // cellular network is present.
                        if (telephonyManager != null) {
                            technology = DeviceInfo3.nwTechnology(telephonyManager, 0);
                        }
                    }
                }
            }
        }
        return technology;
    }
}
