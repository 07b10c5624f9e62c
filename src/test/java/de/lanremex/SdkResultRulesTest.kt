package de.lanremex

import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sellemex.netcheck.StandInServers
import de.garrotec.data.impl.PerformanceData
import de.garrotec.wrk.NCmqFileUploadWorker
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import java.io.File
import java.time.Duration

/** The rules under the SDK's upload, latency probe and throughput measurement. */
@RunWith(RobolectricTestRunner::class)
class SdkResultRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var c: NetCheckController

    @Before
    fun start() {
        StandInServers.start()
        initTestWorkManager(app)
        AppHelper.storageDir = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // App.onCreate prepared the SDK
        c = NetCheckController.getInstance()
    }

    private fun archiveOfDay(daysAgo: Int): File =
        File(AppHelper.getStorageDir(), c.dailyFile.fileName((System.currentTimeMillis() / 86_400_000L - daysAgo) * 86_400_000L))

    @Test
    fun uploadDropsStoredAndRefusedFilesAndKeepsTheRestWhileTheServerIsUnreachable() {
        val today = archiveOfDay(0).apply { BinaryArchive.create(this, c.deviceInfo).flush() }
        val finished = archiveOfDay(1).apply { BinaryArchive.create(this, c.deviceInfo).flush() }
        val broken = archiveOfDay(2).apply { writeText("no archive") }

        // the server stores the archive and refuses the other file, which would be refused again
        assertEquals(NetCheckController.UploadResult.FAILED, c.runNioUpload())
        assertTrue(File(StandInServers.dir, "collected/" + finished.name).exists())
        assertFalse(File(StandInServers.dir, "collected/" + broken.name).exists())
        assertEquals(listOf(today), c.archiveFiles)

        // unreachable: the file stays and the worker tries again later
        val next = archiveOfDay(1).apply { BinaryArchive.create(this, c.deviceInfo).flush() }
        c.prefs.edit().putString("collectionUrl", "https://collect.offline.example/nq2/").apply()
        assertEquals(NetCheckController.UploadResult.REPEAT_LATER, c.runNioUpload())
        assertTrue(next.exists())
        WorkManager.getInstance(app).enqueueUniqueWork("upload", ExistingWorkPolicy.KEEP, NCmqFileUploadWorker.createUploadRequest())
        assertEquals(listOf(WorkInfo.State.ENQUEUED), runWork(app, "upload"))
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("upload").get().single().runAttemptCount)
        assertTrue(next.exists())
    }

    @Test
    fun latencyProbeReadsPingTimesAndMarksUnansweredProbes() {
        // a name that does not resolve: ping ends with 2 and no time, the handshake with 1
        val ping = PingLatencyProbe.measureIcmp(1L, "offline.example", 1)!!
        assertEquals(listOf<Any?>(null, ResultCode2.UNKNOWN), listOf(ping.serverIp4[0], ping.exitCodes[0]))
        assertTrue(ping.pings[0].isNaN())
        val tls = PingLatencyProbe.measureTls(1L, "offline.example", 1)!!
        assertEquals(listOf<Any?>(null, ResultCode2.DROP), listOf(tls.serverIp4[0], tls.exitCodes[0]))
        assertTrue(tls.pings[0].isNaN())
        assertNull(PingLatencyProbe.measureIcmp(1L, "no host", 1))

        // ping's lines: whole and fractional times; a ping that timed out has none and ends with 1
        assertEquals(123f, PingLatencyProbe.parseTimeMillis("64 bytes from 10.0.0.1: icmp_seq=1 ttl=57 time=123 ms"))
        assertEquals(0.045f, PingLatencyProbe.parseTimeMillis("64 bytes from 10.0.0.1: icmp_seq=1 ttl=64 time=0.045 ms"))
        assertTrue(PingLatencyProbe.parseTimeMillis("1 packets transmitted, 0 received, 100% packet loss, time 2001ms").isNaN())
        assertEquals(ResultCode2.DROP, ResultCode2.fromObject(1))
    }

    @Test
    fun downloadThroughputIsTheBytesOfEachTickAndTheTestEndsAfterItsDuration() {
        System.setProperty("robolectric.useRealCountDownTimer", "true")
        try {
            val results = mutableListOf<PerformanceData>()
            var rx = 1_000_000
            ShadowTrafficStats.setTotalRxBytes(rx)
            // 400 ms in ticks of 100 ms, from the stand-in's endless download
            val test = DownloadTest2("https://speedtest-download.example/1G", { _, r -> results += r }, 400L, 100L, 5000, 10000)
            test.startTest()
            for ((tick, bytes) in listOf(128_000, 64_000, 0, 256_000).withIndex()) {
                rx += bytes
                ShadowTrafficStats.setTotalRxBytes(rx)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (tick == 0) 0L else 100L))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(500) // the stopped download ends too, and does not report again

            val result = results.single()
            assertEquals(ResultCode.TIMEOUT, result.result)
            // kbit/s: bytes * 8 / 0.1 s / 1024
            assertEquals(listOf(10_000, 5_000, 0, 20_000), result.dataFlow.toList())
            assertEquals(448_000L, result.endData - result.startData)
            assertFalse(test.isRunning())
        } finally {
            System.clearProperty("robolectric.useRealCountDownTimer")
        }
    }

    @Test
    fun aDownloadThatReachesNoServerEndsWithItsIoError() {
        val results = mutableListOf<PerformanceData>()
        // a name that does not resolve: the download fails before there is any response
        DownloadTest2("https://speedtest-download.offline.example/1G", { _, r -> results += r }, 400L, 100L, 5000, 10000).startTest()
        Thread.sleep(1000) // the looper stays paused, so the timer cannot end the test first
        assertEquals(ResultCode.IO_ERROR, results.single().result)
    }
}
