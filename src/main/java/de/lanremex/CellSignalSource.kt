/*
 * Contract for turning a SIM slot's TelephonyManager cell info and signal strength into CellData,
 * with two default helpers: one for operator-name checks and one for regex group extraction.
 */
package de.lanremex

import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellSignalStrength
import android.telephony.TelephonyManager

import de.garrotec.data.impl.CellData

import java.util.regex.Pattern

interface CellSignalSource {
    fun collectCellInfo(simSlot: Int, telMgr: TelephonyManager, cellInfo: CellInfo)

    fun buildSignalData(
        simSlot: Int,
        telMgr: TelephonyManager,
        cellSignalStrength: CellSignalStrength,
        cellAge: Int
    ): CellData?

    fun buildCellData(
        simSlot: Int,
        telMgr: TelephonyManager,
        cellInfo: CellInfo,
        cellSignalStrength: CellSignalStrength?,
        cellAge: Int
    ): CellData?

    fun isPlaceholderName(name: String?): Boolean {
        // Treats missing, blank-space, the literal field names and all-digit names as
        // placeholders, e.g. "26201" gives true while "Foo" gives false.
        return name == null || name == "" || name == " " || name == "mAlphaLong" || name == "mAlphaShort" || name.matches(Regex("[0-9]+"))
    }

    fun extractGroup(
        input: String,
        toMatch: String,
        group: String
    ): String {
        val p = Pattern.compile(toMatch) //.. i.e  |.*CellInfo.src=(\w+).* +
        val m = p.matcher(input)
        // Below API level O this returns "" without matching; otherwise m.group throws
        // IllegalArgumentException when the pattern has no group of that name.
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            ""
        } else if (m.find()) {
            m.group(group)
        } else ""
    }
}
