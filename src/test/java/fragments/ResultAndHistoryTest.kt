package fragments

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.sellemex.netcheck.MainActivity
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.sqliteDB.repositories.PerformanceTestRepository
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.test.performance.PingResult
import fragments.Screens.app
import fragments.Screens.click
import fragments.Screens.idle
import fragments.Screens.launch
import fragments.Screens.nav
import fragments.Screens.page
import fragments.Screens.screen
import fragments.Screens.text
import fragments.Screens.texts
import fragments.bottommenu.HistoryFragment
import fragments.bottommenu.ResultFragment
import fragments.bottommenu.TestViewModel
import fragments.performance.PerformanceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import sqliteDB.TestDatabase
import sqliteDB.awaitValue
import sqliteDB.closeTestDatabase
import sqliteDB.entities.TestInfo
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ResultAndHistoryTest {
    @Before
    fun grant() = Screens.grantAll()

    @After
    fun closeDatabase() = closeTestDatabase()

    private fun MainActivity.results() = listOf(R.id.tvUpload, R.id.tvUnitUpload, R.id.tvDownload, R.id.tvUnitDownload,
        R.id.tvPing, R.id.tvUnitPing, R.id.tvDataUsageValue, R.id.tvStatusTiktok, R.id.tvStatusWhatsapp).map { text(it) }

    private fun MainActivity.visible(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    /** Saves a performance test dated [dateTime]: [download] bytes in 2 s, 500 kB up in 1 s, pings of 20 and 10 ms. */
    private fun save(dateTime: String, download: Long) {
        var id = 0L
        thread { id = TestDatabase.buildDatabase(app)!!.testInfoDAO().insert(TestInfo(networkType = "WIFI", dateTime = dateTime, testType = "Performance")) }.join()
        PerformanceTestRepository(app).savePerformanceTest(id,
            DownloadData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.WIFI, 1_000, 3_000, "https://speedtest-download.example/1G", 0, download, null),
            UploadData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.WIFI, 1_000, 2_000, "https://upload-host.example/1gb.bin", 0, 500_000, null),
            PingData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.WIFI, 0, 5_000, "download-host.example", null,
                arrayListOf(PingResult(20.0, status = EnTestState.SUCCESS), PingResult(10.0, status = EnTestState.SUCCESS))))
        // A test's throughput is looked up by the test's id; its rows come last, so the next save
        // finds the ping destination stored (the app saves one test at a time).
        assertEquals(id, PerformanceTestRepository(app).throughputDataDAO.get(id.toInt()).awaitValue { it != null }.testID)
    }

    @Test
    fun theResultOfATestShowsItsValuesAndRatingsAndRepeatsAndShares() {
        TestViewModel.Page.num = 1
        val activity = launch()
        // Frames only as the clock moves: the test that the tap starts stays in its first second.
        ShadowChoreographer.setPaused(true)
        Screens.views(activity.page!!.requireView()).filterIsInstance<MaterialButton>().single().performClick()
        idle()
        val performance = activity.screen as PerformanceFragment
        // What the runner stores when the ping test ends, before it opens the result page.
        performance.vm.allTestResultData.apply {
            upload = 4.0e6; download = 3.0e7; ping = 15.0; pingTestStatus = EnTestState.SUCCESS; pfDataUsage = 3_000_000L
        }
        performance.returnToResultPage()
        idle()
        assertTrue(activity.screen is ResultFragment)
        assertEquals(listOf("4.0", "Mbit/s", "30.0", "Mbit/s", "15", "ms", "3.0 MB", "Awesome", "Good"), activity.results())
        assertEquals(listOf(true, true), activity.visible(R.id.ivShare, R.id.ivRepeatTest))
        // Without download and upload values the app rows rated by them go; the YouTube test block stays.
        ViewModelProvider(activity)[TestViewModel::class.java].postTestLiveData(AllTestResultData().apply { ping = 15.0 })
        idle()
        assertEquals(listOf(false, false, false, true), activity.visible(R.id.rlTikTok, R.id.rlYouTube, R.id.rlWhatsapp, R.id.rlYoutube))

        activity.click(R.id.ivShare)
        val shared = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "https://play.google.com/store/apps/details?id=com.sellemex.netcheck",
            shared.action to shared.getStringExtra(Intent.EXTRA_TEXT))
        // Repeat goes back to the performance page, which starts the next test at once.
        val destinations = mutableListOf<Int>()
        activity.nav.addOnDestinationChangedListener { _, destination, _ -> destinations += destination.id }
        activity.click(R.id.ivRepeatTest)
        assertEquals(listOf(R.id.resultFragment, R.id.performanceFragment), destinations.take(2))
    }

    @Test
    fun historyListsSavedTestsNewestFirstUnderDateHeadersAndOpensOneInTheResultScreen() {
        TestViewModel.Page.num = 3
        val today = SystemTools.currentDateTime()
        save("2024.01.02 09:30:00", 1_000_000)
        save(SystemTools.formatDateTime(System.currentTimeMillis() - 86_400_000L), 2_000_000)
        save(SystemTools.currentDateTime("yyyy.MM.dd") + " 00:00:00", 2_000_000)
        save(today, 2_500_000)
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.rvResults)
        // Four tests and the empty entry the fragment adds at the end.
        idle { list.adapter?.itemCount == 5 && list.childCount >= 3 }
        fun row(i: Int) = texts(list.getChildAt(i))
        assertEquals(listOf("Today", SystemTools.formatTime(today), "WIFI", "4.0Mbit/s", "10.0Mbit/s", "15ms", "3.0MB"), row(0))
        // Only the first test of each day carries the date header.
        assertEquals(listOf("00:00:00", "Yesterday"), listOf(row(1).first(), row(2).first()))
        list.scrollToPosition(4)
        idle { texts(list).contains("2024.01.02") }
        assertEquals(listOf(false, false), activity.visible(R.id.ivUfo, R.id.tvEmptyTitle))
        list.scrollToPosition(0)
        idle { list.getChildAt(0).let { list.getChildAdapterPosition(it) == 0 } }
        list.getChildAt(0).findViewById<View>(R.id.cvTestResult).performClick()
        idle()
        assertTrue(activity.screen is ResultFragment)
        assertEquals("${app.getString(R.string.tested_on)} ${today.replace(" ", " | ")}", activity.text(R.id.tvConnectedTo))
        assertEquals("10.0", activity.text(R.id.tvDownload))
        assertEquals(listOf(false, false), activity.visible(R.id.ivShare, R.id.ivRepeatTest))
        activity.onBackPressed()
        idle()
        assertTrue(activity.page is HistoryFragment)
    }
}
