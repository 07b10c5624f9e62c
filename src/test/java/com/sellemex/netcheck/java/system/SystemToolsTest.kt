package com.sellemex.netcheck.java.system

import android.Manifest
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.sellemex.netcheck.java.system.SystemDefsI.ENSignalStrengthStatus
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SystemToolsTest {
    @Test
    fun numberAndUnitOfAThroughputStayPaired() {
        val rates = listOf(512.0, 1500.0, 2.5e6, 3.2e9)
        assertEquals(listOf("512.0 bit/s", "1.5 Kbit/s", "2.5 Mbit/s", "3.2 Gbit/s"),
            rates.map { SystemTools.convertBitsToFormat(it) + " " + SystemTools.getTrafficUnitFromBits(it) })
        assertEquals(listOf("Failed", ""), listOf(SystemTools.convertBitsToFormat(-1.0), SystemTools.getTrafficUnitFromBits(null)))
        assertEquals(1.0e7, SystemTools.calculateThroughputTimeBased(1_000, 2_000, 0, 1_250_000)!!, 0.0)
        assertEquals(null, SystemTools.calculateThroughputTimeBased(1_000, 1_000, 0, 1_250_000))
    }

    @Test
    fun signalStrengthBoundsAreExclusivePerTechnology() {
        assertEquals(listOf(ENSignalStrengthStatus.GOOD, ENSignalStrengthStatus.FAIR, ENSignalStrengthStatus.FAIR, ENSignalStrengthStatus.BAD),
            listOf(-79, -80, -115, -116).map { SystemTools.getSignalStrengthStatus(it, "LTE") })
        assertEquals(listOf(ENSignalStrengthStatus.BAD, ENSignalStrengthStatus.UNKNOWN, ENSignalStrengthStatus.UNKNOWN),
            listOf(SystemTools.getSignalStrengthStatus(-96, "GSM"), SystemTools.getSignalStrengthStatus(-50, "WIFI"), SystemTools.getSignalStrengthStatus(null, "NR")))
    }

    @Test
    fun networkTechnologyAndTransportAreReadByPlatformConstant() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(SystemTools.getTelManager(app)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR)
        assertEquals(EnNetwTech.NR, SystemTools.nwTechnology(app))

        val connectivity = SystemTools.getConnManager(app)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        assertEquals(EnNetwType.WIFI, SystemTools.getDataConnectionType(app))
    }
}
