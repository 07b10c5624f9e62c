package com.sellemex.netcheck.java.test.youtube

import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.data.YouTubeData
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sqliteDB.awaitValue
import sqliteDB.closeTestDatabase
import sqliteDB.repositories.YoutubeTestRepository

@RunWith(RobolectricTestRunner::class)
class YouTubeTestJobTest {
    private val context = RuntimeEnvironment.getApplication()
    private val webView = WebView(context)
    private val liveDataIO = MutableLiveData<TestDataI>()

    @After
    fun closeDatabase() = closeTestDatabase()

    /** Starts the test and returns what the page's script calls as AndroidFunction. */
    private fun startPlayer(): YouTubeTest {
        YouTubeTest(MutableLiveData(), liveDataIO, webView).startTest()
        assertEquals("file:///android_asset/iframe.html", shadowOf(webView).lastLoadedUrl)
        return shadowOf(webView).getJavascriptInterface("AndroidFunction") as YouTubeTest
    }

    private fun resultAfter(seconds: Long): YouTubeData {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return liveDataIO.awaitValue() as YouTubeData
    }

    @Test
    fun playerStatesThroughTheBridgeGiveYouTubeDataThatIsSaved() {
        assertTrue(context.assets.open("iframe.html").reader().readText().contains("AndroidFunction.playing(player.getPlaybackQuality())"))
        val player = startPlayer()
        player.unstarted()
        player.buffering()
        player.playing("hd720")
        player.buffering()
        player.playing("hd1080")
        val data = resultAfter(31)
        assertEquals(listOf(EnTestState.SUCCESS, 1080.toShort(), 1.toShort(), 0.toShort()),
            listOf(data.testState, data.videoQuality, data.lagCount, data.accessFailure))

        YoutubeTestRepository(context).saveYoutubeData(youtubeData = data)
        val saved = YoutubeTestRepository(context).getAllYoutubeTests().awaitValue { it.singleOrNull()?.youtubeData != null }.single()
        assertEquals(listOf("Youtube", 1080.toShort(), 1.toShort()),
            listOf(saved.testInfo.testType, saved.youtubeData!!.videoQuality, YouTubeData(saved.youtubeData).lagCount))
    }

    @Test
    fun noPlaybackWithinTenSecondsFailsAndAStallOverFiveSecondsTimesOut() {
        startPlayer()
        val noAccess = resultAfter(12)
        assertEquals(listOf(EnTestState.FAILED, 1.toShort()), listOf(noAccess.testState, noAccess.accessFailure))

        val player = startPlayer()
        player.playing("large")
        player.buffering()
        val stalled = resultAfter(7)
        assertEquals(listOf(EnTestState.TIMEOUT, 1.toShort(), 480.toShort()), listOf(stalled.testState, stalled.playoutCutOff, stalled.videoQuality))
    }

    @Test
    fun aRunAfterAnAccessFailureStartsAfresh() {
        val player = startPlayer()
        assertEquals(EnTestState.FAILED, resultAfter(12).testState)
        player.startTest() // the same test again
        player.unstarted()
        player.playing("large")
        val again = resultAfter(31)
        assertEquals(listOf(EnTestState.SUCCESS, 0.toShort(), 480.toShort()), listOf(again.testState, again.accessFailure, again.videoQuality))
    }
}
