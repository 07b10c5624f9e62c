package de.lanremex;

import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.SparseArray;

import de.garrotec.data.impl.Constants2;

import java.util.List;

/**
 * Telephony and connection helpers of the collectors. Unknown values are the MIN_VALUE of their
 * type, unknown enums their UNKNOWN constant, as in TelephonyUtils.
 */
public final class DeviceInfo3 {

    /**
     * Radio technology of the slot's data connection. The TelephonyManager network type codes 0 to
     * 20 follow the order of RadioType, so the code is the ordinal.
     */
    public static RadioType nwTechnology(TelephonyManager tm, int slot) {
        int type;
        try {
            type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (SecurityException e) {
            // no READ_PHONE_STATE
            type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        return type >= 0 && type < RadioType.all.size() ? RadioType.all.get(type) : RadioType.unknown;
    }

    /**
     * MCC of the registered network ("26201" gives "262"), null when unknown.
     */
    public static String networkMcc(TelephonyManager tm) {
        return tm == null ? null : CarrierCodes.getMcc(tm.getNetworkOperator());
    }

    public static String networkMnc(TelephonyManager tm) {
        return tm == null ? null : CarrierCodes.getMnc(tm.getNetworkOperator());
    }

    /**
     * Cell id of a GSM/UMTS/LTE cell location; -1 (unknown) and other location kinds give
     * Integer.MIN_VALUE.
     */
    public static int locationCellId(CellLocation loc) {
        return loc instanceof GsmCellLocation && ((GsmCellLocation) loc).getCid() != -1
                ? ((GsmCellLocation) loc).getCid() : Integer.MIN_VALUE;
    }

    /**
     * Location or tracking area code of a cell location, Integer.MIN_VALUE when unknown.
     */
    public static int locationLac(CellLocation loc) {
        return loc instanceof GsmCellLocation && ((GsmCellLocation) loc).getLac() != -1
                ? ((GsmCellLocation) loc).getLac() : Integer.MIN_VALUE;
    }

    /**
     * Primary scrambling code of a cell location, Short.MIN_VALUE when unknown.
     */
    public static short shortCodeOf(CellLocation loc) {
        return loc instanceof GsmCellLocation
                ? TelephonyUtils.checkShortBetween(((GsmCellLocation) loc).getPsc(), (short) 0, Short.MAX_VALUE)
                : Short.MIN_VALUE;
    }

    /**
     * The platform's supplicant states are in the order of Constants2.SupplicantState; no info
     * gives INVALID.
     */
    public static Constants2.SupplicantState getSupplicantState(WifiInfo wi) {
        if (wi == null || wi.getSupplicantState() == null) {
            return Constants2.SupplicantState.INVALID;
        }
        int ordinal = wi.getSupplicantState().ordinal();
        return ordinal < Constants2.SupplicantState.ALL.size()
                ? Constants2.SupplicantState.ALL.get(ordinal) : Constants2.SupplicantState.INVALID;
    }

    /**
     * Transport of the active network: NONE without one, else the first transport it has (the
     * transport codes 0 to 6 follow the order of NetworkType3).
     */
    public static NetworkType3 dataConnectionType() {
        ConnectivityManager cm = AppHelper.getConnectivityManager();
        Network active = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = active == null ? null : cm.getNetworkCapabilities(active);
        if (caps == null) {
            return NetworkType3.NONE;
        }
        for (int transport = 0; transport <= NetworkCapabilities.TRANSPORT_LOWPAN; transport++) {
            if (caps.hasTransport(transport)) {
                return NetworkType3.KNOWN_TYPES.get(transport);
            }
        }
        return NetworkType3.UNKNOWN;
    }

    /**
     * Package names of the installed applications by uid; packages that share a uid keep the first
     * name.
     */
    public static SparseArray<String> getPackageNames() {
        List<ApplicationInfo> apps = AppHelper.getApplication().getPackageManager().getInstalledApplications(0);
        SparseArray<String> names = new SparseArray<>(apps.size());
        for (ApplicationInfo app : apps) {
            if (names.get(app.uid) == null) {
                names.put(app.uid, app.packageName);
            }
        }
        return names;
    }

    /**
     * The uids of the given names, in ascending order.
     */
    public static int[] collectUids(SparseArray<String> packageNames) {
        int[] uids = new int[packageNames.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = packageNames.keyAt(i);
        }
        return uids;
    }
}
