/*
 * Holds one ping outcome: the value defaults to NaN and the status to UNKNOWN, and shown can
 * change. getStatusMessage gives fixed text for SUCCESS, FAILED, TIMEOUT and ONGOING, and an empty
 * string for any other status.
 */
package com.sellemex.netcheck.java.test.performance

import com.sellemex.netcheck.java.system.SystemDefsI

data class PingResult(
    val ping: Double = Double.NaN,
    var shown: Boolean = false,
    val status: SystemDefsI.EnTestState = SystemDefsI.EnTestState.UNKNOWN
) {
    fun getStatusMessage(): String {
        return when(status) {
            SystemDefsI.EnTestState.SUCCESS -> "Ping Succeeded."
            SystemDefsI.EnTestState.FAILED -> "Ping Failed."
            SystemDefsI.EnTestState.TIMEOUT -> "Ping Timeout."
            SystemDefsI.EnTestState.ONGOING -> "Ping is Running."
            else -> ""
        }
    }
}
