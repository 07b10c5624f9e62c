/*
 * Holds one coverage reading: its time, network technology and type, and optional position and
 * signal power.
 */
package com.sellemex.netcheck.java.model

import com.sellemex.netcheck.java.system.SystemDefsI

data class CoverageData(
    val dateTime: Long,
    val networkTech: SystemDefsI.EnNetwTech,
    val networkType: SystemDefsI.EnNetwType,
    val lat: Double?,
    val lng: Double?,
    val signalPower: Int?
)
