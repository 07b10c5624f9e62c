/*
 * Holds one snapshot of time, location, signal strength and cell id, and decides whether it
 * differs from an earlier snapshot taken within ten seconds.
 */
package de.lanremex

import android.location.Location
import android.os.Build
import android.telephony.SignalStrength

class NetworkSample(
    val timestamp: Long,
    val location: Location?,
    val signalStrength: SignalStrength?,
    val signalTime: Long?,
    val cellId: Long?
) {
    private val TAG = "NCsysBoostData"

    /**
     * Returns false when previous is null or more than 10 s older. With previous at 1000 and this
     * at 12000, 11000 < 12000, so it returns false. Otherwise a moved location or a changed cell
     * id counts as a change. Signal counts only when both signal times exist, the previous one is
     * less than 10 s before this one, and hasSignalChanged agrees.
     */
    fun isChangedFrom(previous: NetworkSample?): Boolean {
        if (previous == null) return false
        Log2.debug(TAG, "Previous sample - $previous")
        Log2.debug(TAG, "Current sample - $this")

        if (previous.timestamp + 10 * 1000 < timestamp) return false

        if (previous.location != null && location != null &&
            (previous.location.latitude != location.latitude ||
                    previous.location.longitude != location.longitude)
        ) return true

        if (previous.cellId != null && cellId != null && previous.cellId != cellId

        ) return true

        return (previous.signalTime != null && signalTime != null &&
                previous.signalTime + 10 * 1000 > signalTime &&
                hasSignalChanged(previous.signalStrength, signalStrength))
    }

    override fun toString(): String {
        return "$timestamp;$location;$signalStrength;$signalTime;$cellId"
    }

    /**
     * From Android Q it compares the first CellSignalStrength entries for equality, and on M
     * through P it compares normalized LTE RSRP values. Below M, or when either reading is
     * missing, it reports no change.
     */
    private fun hasSignalChanged(
        before: SignalStrength?,
        after: SignalStrength?
    ): Boolean {
        if (before == null || after == null) return false
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                val csBefore = before.cellSignalStrengths.getOrNull(0)
                val csAfter = after.cellSignalStrengths.getOrNull(0)
                if (csBefore != null && csAfter != null) csBefore != csAfter else false
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                val rsrpBefore = TelephonyUtils.normalizeDbm(TelephonyUtils.lteRsrp(before).toInt())
                val rsrpAfter = TelephonyUtils.normalizeDbm(TelephonyUtils.lteRsrp(after).toInt())
                rsrpBefore != rsrpAfter
            }

            else -> false
        }
    }
}
