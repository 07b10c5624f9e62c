package fragments

import android.net.ConnectivityManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.sellemex.netcheck.DeviceNetwork
import com.sellemex.netcheck.DeviceTraffic
import com.sellemex.netcheck.MainActivity
import com.sellemex.netcheck.R
import com.sellemex.netcheck.StandInServers
import com.sellemex.netcheck.java.map.GetTiles
import com.sellemex.netcheck.java.sqliteDB.repositories.PerformanceTestRepository
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemTools
import de.garrotec.data.impl.Constants2.TriggerType
import de.garrotec.data.impl.StateRecord
import de.lanremex.BinaryArchive
import de.lanremex.NetCheckController
import de.lanremex.initTestWorkManager
import fragments.Screens.app
import fragments.Screens.idle
import fragments.Screens.launch
import fragments.Screens.page
import fragments.Screens.screen
import fragments.Screens.text
import fragments.Screens.texts
import fragments.Screens.views
import fragments.bottommenu.MainFragment
import fragments.bottommenu.ResultFragment
import fragments.bottommenu.TestViewModel
import fragments.performance.PerformanceFragment
import model.Operator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import sqliteDB.awaitValue
import sqliteDB.closeTestDatabase
import sqliteDB.entities.ThroughPut
import java.io.File
import java.time.Duration
import kotlin.math.roundToInt

/** The speed test from the start button against the stand-ins, and the operator list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceTraffic::class])
class SpeedTestTest {
    private val posts = File(StandInServers.dir, "all_data.jsonl")

    @Before
    fun start() {
        StandInServers.start()
        DeviceNetwork.install()
        Screens.grantAll()
        TestViewModel.Page.num = 1
    }

    @After
    fun closeDatabase() = closeTestDatabase()

    private fun MainActivity.tapStart() =
        views(page!!.requireView()).filterIsInstance<MaterialButton>().single().performClick()

    /** Bytes per route that the stand-ins moved so far (stubs/StandIns.java writes them). */
    private fun standInBytes() = File(StandInServers.dir, "bytes.txt").takeIf { it.exists() }?.readLines().orEmpty()
        .associate { it.substringBeforeLast(' ') to it.substringAfterLast(' ').toLong() }

    @Test
    fun startRunsUploadDownloadAndPingThenSavesPostsAndShowsTheResultAndHistoryListsIt() {
        // The device is on its operator's (metered) mobile network, as Robolectric's default network is.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Telekom")
        SharedPrefs.putBoolean(app, "SDK", true) // the SDK's consent: the start button's sample is written
        initTestWorkManager(app)
        val activity = launch()
        val posted = if (posts.exists()) posts.readLines().size else 0
        val before = standInBytes()
        // Frames run only as the clock moves, and it moves with the wall clock: each test lasts its
        // time (10 s, 10 s, 5 s).
        ShadowChoreographer.setPaused(true)
        activity.tapStart()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.screen is PerformanceFragment)
        val sample = NetCheckController.getInstance().dailyFile.file.let { BinaryArchive(it) }
        assertEquals(TriggerType.EXTERNAL, generateSequence { if (sample.hasRemaining()) sample.readNode() as StateRecord else null }.last().type2)

        // Per phase: its title, the images its animation shows, where they moved to, and the ping's progress.
        val shown = mutableMapOf<String, MutableSet<String>>()
        var last = System.currentTimeMillis()
        val end = last + 90_000
        while (activity.screen !is ResultFragment) {
            check(last < end) { "no result after $shown" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - last))
            last = System.currentTimeMillis()
            (activity.screen as? PerformanceFragment)?.binding?.let { b ->
                shown.getOrPut(b.tvTitleCentar.text.toString()) { mutableSetOf() } += views(b.rlPerformance).filterIsInstance<ImageView>()
                    .map { app.resources.getResourceEntryName(shadowOf(it.drawable).createdFromResId) + "@" + it.translationX.roundToInt() + "," + it.translationY.roundToInt() }
                if (b.llTestStatus.isShown) shown.getOrPut("progress") { mutableSetOf() } += b.tvTestStatus.text.toString()
            }
        }
        assertEquals(mapOf("Upload" to setOf("backgroundupload", "ufoupload"), "Download" to setOf("backgrounddownload", "alien", "ufodownload"),
            "Ping" to setOf("backgroundresults", "alienstanding")), shown.filterKeys { it != "progress" }.mapValues { (_, it) -> it.map { it.substringBefore('@') }.toSet() })
        assertTrue(shown.filterKeys { it != "progress" }.values.all { it.size > 20 })
        assertTrue(shown.getValue("progress").containsAll((1..4).map { "$it/5: Ping Succeeded." }))

        // The screen shows the rates of the saved transfers (bytes over time) and the mean of the saved pings.
        val saved = PerformanceTestRepository(app).getAllPerformanceTests().awaitValue { it.singleOrNull()?.throughputData?.size == 2 }.single()
        fun ThroughPut.bytes() = trafficEnd!! - trafficStart!!
        fun ThroughPut.rate() = bytes() * 8000.0 / (timeEnd!! - timeStart!!)
        val (download, upload) = listOf("DOWNLOAD", "UPLOAD").map { type -> saved.throughputData!!.single { it.throughputType == type } }
        val pings = saved.pingData!!.pings
        val usage = (upload.bytes() + download.bytes()).toDouble()
        val values = listOf(SystemTools.convertBitsToFormat(upload.rate()), SystemTools.getTrafficUnitFromBits(upload.rate()),
            SystemTools.convertBitsToFormat(download.rate()), SystemTools.getTrafficUnitFromBits(download.rate()),
            ((pings.average() * 100).roundToInt() / 100.0).toInt().toString(), "ms",
            SystemTools.convertBitsToFormat(usage) + " " + SystemTools.getTrafficUnitFromBytesDU(usage))
        assertEquals(values + "Telekom", listOf(R.id.tvUpload, R.id.tvUnitUpload, R.id.tvDownload, R.id.tvUnitDownload,
            R.id.tvPing, R.id.tvUnitPing, R.id.tvDataUsageValue, R.id.tvConnection).map { activity.text(it) })
        assertEquals(listOf("Performance", "Telekom", "SUCCESS", 5), listOf(saved.testInfo.testType, saved.testInfo.connectionName,
            saved.pingData!!.testStatus, pings.size))

        // Those bytes are what the stand-ins received and sent (the device's count adds TLS).
        val moved = standInBytes()
        for ((route, test) in listOf("PUT upload-host.example/1gb.bin" to upload, "GET speedtest-download.example/1G" to download)) {
            assertEquals(1.0, test.bytes().toDouble() / (moved.getValue(route) - (before[route] ?: 0)), 0.05)
        }
        // The stand-in received the results as JSON.
        repeat(100) { if (posts.readLines().size == posted) Thread.sleep(50) }
        val json = JSONObject(posts.readLines().drop(posted).single())
        assertEquals(upload.rate(), json.getJSONObject("UPLOAD").getDouble("UL_RATE_AVG"), 1e-3)
        assertEquals(download.rate(), json.getJSONObject("DOWNLOAD").getDouble("DL_RATE_AVG"), 1e-3)
        assertEquals(pings.average(), json.getJSONObject("PING").getDouble("LATENCY_AVG"), 1e-9)
        assertEquals(pings.sorted().toString(), json.getJSONObject("PING").getString("PING_VALUES"))

        // History lists the test with the same values.
        TestViewModel.Page.num = 3
        val history = launch().findViewById<RecyclerView>(R.id.rvResults)
        idle { history.childCount > 0 }
        assertEquals(listOf(values[0] + values[1], values[2] + values[3], values[4] + values[5], values[6].replace(" ", "")),
            texts(history.getChildAt(0)).drop(3))
    }

    @Test
    fun offlineTheStartShowsAToastAndStays() {
        val activity = launch()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.tapStart()
        idle()
        assertEquals(app.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.page is MainFragment)
    }

    @Test
    fun theSpeedTestPageLoadsTheOperatorsFromTheServer() {
        GetTiles.operatorArray.clear()
        launch()
        idle { GetTiles.operatorArray.isNotEmpty() }
        val served = JSONArray(File("stubs/operators.json").readText())
        assertEquals((0 until served.length()).map { served.getJSONObject(it).run { Operator(getInt("id"), getString("iso"), getString("name")) } },
            GetTiles.operatorArray)
    }
}
