package com.sellemex.netcheck.java.tools.tilecontroller

import com.sellemex.netcheck.R

/**
 * Signal strength thresholds per radio technology (RSRP for LTE),
 * mapped to tile colors by [getColor].
 **/

enum class EnSignalStrengthColors(
    val signalNonExistent: Short,
    val signalPoor: Short,
    val signalAcceptable: Short,
    val signalGood: Short
) {
    /**
     *  -105 - Non-existent
     *  -95 - Poor
     *  -85 - Acceptable
     *  -75 - Good
     */
    GSM(signalNonExistent = -105, signalPoor = -95, signalAcceptable = -85, signalGood = -75),

    /**
     *  -115 - Non-existent
     *  -105 - Poor
     *  -95 - Acceptable
     *  -85 - Good
     */
    UMTS(signalNonExistent = -115, signalPoor = -105, signalAcceptable = -95, signalGood = -85),

    /**
     *  -125 - Non-existent
     *  -115 - Poor
     *  -105 - Acceptable
     *  -95 - Good
     */
    LTE(signalNonExistent = -125, signalPoor = -115, signalAcceptable = -105, signalGood = -95),

    /**
     *  -125 - Non-existent
     *  -115 - Poor
     *  -100 - Acceptable
     *  -80 - Good
     */
    NR(signalNonExistent = -125, signalPoor = -115, signalAcceptable = -100, signalGood = -80);

    /**
     * Returns a color resource id, not a color value. The thresholds must ascend within each
     * entry. Every comparison is strict, so a value equal to a threshold falls to the next branch.
     * For example, LTE at -110 is not below -115 but is below -105, giving
     * transparent_green_seventy. LTE at -95 or stronger gives transparent_red.
     */
    fun getColor(signalStrength : Short) : Int {
        return when {
            signalStrength < this.signalNonExistent -> R.color.transparent_green_thirty
            signalStrength < this.signalPoor -> R.color.transparent_green_fifty
            signalStrength < this.signalAcceptable -> R.color.transparent_green_seventy
            signalStrength < this.signalGood -> R.color.transparent_green_ninety
            else -> R.color.transparent_red
        }
    }
}
