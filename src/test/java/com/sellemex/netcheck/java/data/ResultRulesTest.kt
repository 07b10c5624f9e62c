package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI.ENTestResult.AWESOME
import com.sellemex.netcheck.java.system.SystemDefsI.ENTestResult.FAIR
import com.sellemex.netcheck.java.system.SystemDefsI.ENTestResult.GOOD
import com.sellemex.netcheck.java.system.SystemDefsI.ENTestResult.POOR
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.test.performance.PingResult
import de.garrotec.data.impl.DownloadRecord
import de.garrotec.data.impl.PingRecord
import de.garrotec.data.impl.UploadRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultRulesTest {
    private fun rating(ping: Double?, download: Double?, upload: Double?) =
        AllTestResultData().apply { this.ping = ping; this.download = download; this.upload = upload }.performanceResultStatus

    @Test
    fun ratingsUsePingInMillisecondsAndThroughputInMbitPerSecond() {
        assertEquals(AWESOME, rating(8.0, 60e6, 55e6))
        assertEquals(GOOD, rating(8.0, 60e6, 2e6))
        assertEquals(FAIR, rating(100.0, 10e6, 10e6))
        assertEquals(POOR, rating(300.0, 10e6, null))
        // The bands (also the tile map's colours): an edge value belongs to the lower band.
        val bands = AllTestResultData()
        assertEquals(listOf(POOR, POOR, FAIR, FAIR, GOOD, GOOD, AWESOME),
            listOf(0.5, 3.0, 3.1, 25.0, 25.1, 50.0, 50.1).map { bands.getThroughPutResultStatus(it) })
        assertEquals(listOf(POOR, AWESOME, AWESOME, GOOD, GOOD, FAIR, FAIR, POOR),
            listOf(0.05, 0.1, 10.0, 10.5, 75.0, 75.5, 250.0, 250.5).map { bands.getPingResultStatus(it) })
    }

    @Test
    fun browsingAveragesDivideTheSitesSum() {
        val data = BrowsingData().apply { sites = listOf<Short>(1, 2, 3).map { SiteData(it, it) } }
        assertEquals(listOf(2, 2), listOf(data.avgLat, data.avgLoadRatio))
    }

    @Test
    fun pingSectionTakesTheLowestAnsweredPingAsBest() {
        val pings = arrayListOf(PingResult(30.0), PingResult(0.0), PingResult(), PingResult(12.0))
        val cellular = PingData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.CELLULAR, 1, 2, "host", null, pings).getJSONData(5)
        assertEquals(listOf(21.0, 12.0, listOf(12.0, 30.0), EnTestState.SUCCESS.ordinal, "LTE", 5L),
            listOf(cellular.get("LATENCY_AVG"), cellular.get("LATENCY_BEST"), cellular.get("PING_VALUES"),
                cellular.get("RESULT"), cellular.get("NETWORK").toString(), cellular.get("TIME")))
        assertFalse(PingData(EnTestState.FAILED, EnNetwTech.LTE, EnNetwType.WIFI, 1, 2, "host", null, arrayListOf()).getJSONData(5).has("NETWORK"))
    }

    @Test
    fun throughputIsBitsPerSecondOverTheTestAndMissingCountersAreMarked() {
        val json = DownloadData(EnTestState.SUCCESS, EnNetwTech.NR, EnNetwType.WIFI, 1_000, 3_000, "u", 0, 2_500_000, 3e7).getJSONData(0)
        assertEquals(listOf(1e7, 3e7), listOf(json.get("DL_RATE_AVG"), json.get("DL_RATE_BEST")))
        assertEquals(listOf(-1.0, 0.0, 4e6), listOf(UploadData().testResultWithNullCheck, UploadData(5, 5, 0, 10).testResultWithNullCheck,
            UploadData(0, 1_000, 0, 500_000).testProgressResult))
        assertEquals(listOf(500L, null), listOf(UploadData(0, 1, 1_000, 1_500).dataUsage, UploadData().dataUsage))
    }

    @Test
    fun sdkRecordsCarryTheBestPingAndTheBytesAndRatesMoved() {
        val pings = arrayListOf(PingResult(30.0), PingResult(0.0), PingResult(12.0), PingResult(20.0))
        val ping = PingData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.CELLULAR, 1, 2, "host", null, pings).getTestResultSDK()!!.writeData() as PingRecord
        assertEquals(12.0, ping.latencyBest, 0.0)
        val upload = UploadData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.WIFI, 0, 1_000, "u", 1_000, 1_500, 6e3).getTestResultSDK()!!.writeData()
        val download = DownloadData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.WIFI, 0, 1_000, "d", 1_000, 1_700, 7e3).getTestResultSDK()!!.writeData()
        assertEquals(listOf(500L, 700L), listOf((upload as UploadRecord).bytes, (download as DownloadRecord).bytes))
        // Rates in bit/s: the measured best, and the bytes over the test's time as average.
        assertEquals(listOf(6_000L, 4_000L, 7_000L, 5_600L), listOf(upload.ulBest, upload.ulAvg, download.dlBest, download.dlAvg))
    }
}
