package de.lanremex

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.work.WorkInfo
import com.sellemex.netcheck.DeviceNetwork
import com.sellemex.netcheck.StandInServers
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.tools.toolcontroller.ToolController
import de.garrotec.data.impl.Constants2.TriggerType
import de.garrotec.data.impl.DownloadRecord
import de.garrotec.data.impl.LatencyReport
import de.garrotec.data.impl.PerformanceData
import de.garrotec.data.impl.StateRecord
import de.garrotec.data.tool.model.NCmqAppToolBatteryData
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The SDK's upload, latency test and background performance test, and
 * the app's results in its samples, as the app starts the SDK, against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class SdkResultJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var c: NetCheckController

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The samples in the day's archive file, as the SDK wrote them. */
    private fun samples(): List<StateRecord> = BinaryArchive(c.dailyFile.file).run {
        generateSequence { if (hasRemaining()) readNode() as StateRecord else null }.toList()
    }

    private fun sample(trigger: TriggerType) = awaitOnMain { samples().lastOrNull { it.type2 == trigger } }

    @Before
    fun start() {
        StandInServers.start()
        initTestWorkManager(app)
        AppHelper.storageDir = null
        idle() // App.onCreate prepared the SDK
        NCmqHelper.start(true) // the consent screen's accept
        idle()
        c = NetCheckController.getInstance()
    }

    @Test
    fun finishedArchiveFilesAreUploadedToTheCollectionServer() {
        NCmqHelper.newSample()
        val today = c.dailyFile.file
        val yesterday = today.copyTo(File(today.parent, c.dailyFile.fileName(c.dailyFile.dayStart - 86_400_000L)))
        val sent = yesterday.readBytes()

        NCmqHelper.loadCnf() // the SDK applies its settings again; its upload work waits for a network
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), runWork(app, NetCheckController.WORK_UPLOAD))
        assertArrayEquals(sent, File(StandInServers.dir, "collected/" + yesterday.name).readBytes())
        assertFalse(yesterday.exists())
        assertTrue(today.exists()) // the day's file is still being written
    }

    @Test
    fun latencyTestPingsTheControllersTargetAndAddsItsReportToASample() {
        NCmqHelper.latencyTest()
        val report = sample(TriggerType.LATENCY).children.filterIsInstance<LatencyReport>().single()
        assertEquals("www.google.de", report.serverAdr)
        assertEquals(List(3) { "127.0.0.1" }, report.ipv4.toList())
        assertEquals(List(3) { ResultCode2.SUCCESS }, report.exitCodes.toList())
        assertTrue(report.latencies.all { it >= 0f && it < 1000f })
        assertEquals(ProbeType.ICMP, report.type)
    }

    @Test
    fun performanceWorkerTimesATlsHandshakeAndRunsTheDueTestIntoASample() {
        // https through Android's own URL handler, with the user agent that Android sets, as on the
        // device: the JDK's refuses UploadTest2's response code of a connection without input
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        DeviceNetwork.install()
        val now = System.currentTimeMillis()
        // the SDK's settings: background test on, due since two days, the last one eight days ago
        c.prefs.edit().putBoolean("performance", true).putBoolean("performanceWorker", true)
            .putLong("performanceTime", now - 2 * 86_400_000L).putLong("performanceLastTime", now - 8 * 86_400_000L).apply()
        NCmqHelper.loadCnf() // the SDK applies them: its performance work waits for a network
        runWork(app, NetCheckController.WORK_PERFORMANCE)

        val tls = sample(TriggerType.LATENCY).children.filterIsInstance<LatencyReport>().single()
        assertEquals(listOf<Any?>("www.google.de", ProbeType.TLS, ResultCode2.SUCCESS), listOf(tls.serverAdr, tls.type, tls.exitCodes[0]))
        val results = sample(TriggerType.PERFORMANCE).children.filterIsInstance<PerformanceData>()
        assertEquals(listOf(TransferDirection.DOWNLOAD, TransferDirection.UPLOAD), results.map { it.testType })
        assertEquals(listOf(ResultCode.SUCCESS, ResultCode.SUCCESS), results.map { it.result })
        assertEquals(listOf(200, 200), results.map { it.responseCode })
        assertTrue(c.performanceTestTime > now + 7 * 86_400_000L) // the next one
    }

    @Test
    fun appToolGetsEachSamplesDataAndTheAppsResultsGoIntoTheToolSample() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD))
        NCmqHelper.cnfCapEnableBackground(true) // with location capture the tool starts without a location boost
        idle()
        val tool = ToolController()
        tool.startTool()
        tool.addTestResult(DownloadData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.CELLULAR, 1000L, 11_000L,
            "https://speedtest-download.example/1G", 5_000L, 12_505_000L, null))
        tool.stopTool()

        val download = sample(TriggerType.TOOL).children.filterIsInstance<DownloadRecord>().single()
        assertEquals(listOf<Any?>("https://speedtest-download.example/1G", 12_500_000L), listOf(download.url, download.bytes))
        val battery = awaitOnMain { tool.appTool.update.value }.filterIsInstance<NCmqAppToolBatteryData>().single()
        assertEquals(listOf<Any?>(90.toShort(), "GOOD"), listOf(battery.level, battery.health))
        assertFalse(c.isToolAttached) // stopTool detached the tool
    }
}
