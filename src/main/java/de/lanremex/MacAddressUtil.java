/*
 * Looks up the device's Wi-Fi MAC address. It first asks the WifiManager's connection info and,
 * when that gives nothing usable, reads the hardware address of the wlan0 network interface.
 */
package de.lanremex;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class MacAddressUtil {

    public static String getMacAddress2() {
        String macAddress = null;
        String interfaceName = "wlan0";

        WifiManager manager = AppHelper.getWifiManager();

        if (manager==null) return null;

        WifiInfo wifiInfo = manager.getConnectionInfo();

        macAddress = wifiInfo.getMacAddress();

        // An address that starts with 02:00:00 is treated like a missing one, and the interface
        // lookup is tried instead.
        if (macAddress==null || macAddress.startsWith("02:00:00")) {
            macAddress = null;
            // Any exception from the interface enumeration is caught below and leaves macAddress
            // null.
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    if (!interfaceName.equalsIgnoreCase(intf.getName())) continue;

                    byte[] mac = intf.getHardwareAddress();

                    // If wlan0 is found but has no hardware address, the lookup ends with null and
                    // no other interface is checked.
                    if (mac==null || mac.length==0) return null;

                    StringBuilder buf = new StringBuilder(100);

                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // printed unsigned; the trailing colon is cut off next, so 6 bytes give 17
                    // characters.
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));

                    buf.setLength(buf.length() - 1);

                    macAddress = buf.toString();

                    break;
                }
            } catch (Exception ex) {
            }
        }

        return macAddress;
    }

}
