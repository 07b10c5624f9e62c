/*
 * Gathers readings for a network status screen: the Wi-Fi MAC address, battery percentage, SIM
 * state, data network technology and serving cell id, and it also turns an int IPv4 address into
 * dotted text and shows an about dialog. The ViewModel has no fields, so its methods share no
 * state and can be called in any order. Most methods return display strings, empty or null when a
 * value is unavailable. getCellInfo writes straight into the binding it is given.
 */
package fragments.networkstatus

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

import androidx.lifecycle.ViewModel

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentNetworkStatusBinding
import com.sellemex.netcheck.java.system.SystemDefsI

import java.net.NetworkInterface
import java.util.Collections

import kotlin.math.roundToInt

@Suppress("DEPRECATION")
class NetworkStatusViewModel : ViewModel(){

    /**
     * Returns null when there is no WifiManager. It also returns null when the wlan0 fallback
     * finds no interface or no usable address, or when that lookup throws.
     */
    fun getWiFiMacAddress(wm: WifiManager?): String? {
        if (wm == null) return null

        val macAddress = wm.connectionInfo.macAddress

        // Newer systems report a placeholder address, so read it from the wlan0 interface instead
        if (macAddress == null || macAddress.startsWith("02:00:00")) {
            try {
                val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (!"wlan0".equals(nif.name, ignoreCase = true)) continue
                    // A null or empty hardware address on wlan0 ends the search with null.
                    val macBytes: ByteArray = nif.hardwareAddress ?: return null
                    if (macBytes.isEmpty()) return null
                    val sb = StringBuilder(100)
                    for (b in macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so six bytes
                        // give "AA:BB:CC:DD:EE:FF:" until the trailing colon is cut below.
                        sb.append(String.format("%02X:",b))
                    }
                    if (sb.isNotEmpty()) sb.setLength(sb.length - 1)
                    return sb.toString()

                }
            } catch (ex: Exception) {
            }
            // Reached when no interface is named wlan0, or after any exception while listing the
            // interfaces.
            return null
        }
        return macAddress
    }

    fun getBatteryStatus(context: Context): String {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing to later updates.
        val batteryStatus = context.registerReceiver(null, iFilter)
        // The level is multiplied by 100 before dividing so the ratio comes out as a percent:
        // level 45 with scale 50 gives 4500 / 50 = 90.0, shown as "90%".
        val levelTimes100 = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            ?.times(100)

        val percent = batteryStatus?.let { levelTimes100?.toFloat()?.div(it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)) }
        // Gives an empty string when no battery intent was returned.
        return percent?.let { it.roundToInt().toString() + "%" } ?: ""
    }

    /**
     * Matches the platform SIM state code against enum ordinals, so the order of EnSimState's
     * constants must line up with those codes. Underscores become spaces, and a code with no match
     * yields "".
     */
    fun getSimStatus(telephonyManager: TelephonyManager) : String {

        for (state in SystemDefsI.EnSimState.values()) {
            if (telephonyManager.simState == state.ordinal) {
                return state.name.replace("_", " ")
            }
        }
        return ""
    }

    fun getTechnology(telephonyManager: TelephonyManager) : String {

        // The data network type is only available from API 24 on
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Works like getSimStatus, matching by ordinal against EnNetworkType, and also turns
            // any "ONE" in the constant name into the digit 1.
            for (type in SystemDefsI.EnNetworkType.values()) {
                if (telephonyManager.dataNetworkType == type.ordinal) {
                    return type.name.replace("_", " ").replace("ONE", "1")
                }
            }
            return ""
        }

        return ""
    }

    /**
     * Picks the branch from the type of the passed cellInfo, but reads the id from the first entry
     * of allCellInfo, cast to that same type. GSM, WCDMA and TD-SCDMA use cid, and LTE uses ci.
     */
    fun getCellInfo(binding: FragmentNetworkStatusBinding, telephonyManager: TelephonyManager, cellInfo: CellInfo)  {

        if (cellInfo is CellInfoGsm) {
            val cellInfoGsm = telephonyManager.allCellInfo?.get(0) as CellInfoGsm
            binding.tvCellIdInfo.text = cellInfoGsm.cellIdentity.cid.toString()
        } else if (cellInfo is CellInfoLte) {
            val cellInfoLte = telephonyManager.allCellInfo?.get(0) as CellInfoLte
            binding.tvCellIdInfo.text = cellInfoLte.cellIdentity.ci.toString()
        } else if (cellInfo is CellInfoWcdma) {
            val cellInfoWcdma = telephonyManager.allCellInfo?.get(0) as CellInfoWcdma
            binding.tvCellIdInfo.text = cellInfoWcdma.cellIdentity.cid.toString()
        } else {
            // CellInfoTdscdma is only checked on API 29 and above. Every other type clears the
            // text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma) {
                val cellInfoTdscdma = telephonyManager.allCellInfo?.get(0) as CellInfoTdscdma
                binding.tvCellIdInfo.text = cellInfoTdscdma.cellIdentity.cid.toString()
            } else {
                binding.tvCellIdInfo.text = ""
            }
        }
    }

    /**
     * The dialog can't be cancelled by tapping outside or pressing back. Only the neutral button
     * dismisses it.
     */
    fun populateAboutDialog(context: Context, title: String, body: String) {

        MaterialAlertDialogBuilder(context, R.style.Dialog)
            .setTitle(title)
            .setMessage(body)
            .setNeutralButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Reads the lowest byte as the first octet, so 0x0100A8C0 gives 192.168.0.1.
     */
    fun formatIPAddress(ip: Int): String {
        return if (ip.toString().contains(".")) {
            ip.toString()
        } else {
            String.format("%d.%d.%d.%d", (ip and 0xFF), (ip shr 8 and 0xFF), (ip shr 16 and 0xFF),
                (ip shr 24 and 0xFF)
            )
        }
    }

}
