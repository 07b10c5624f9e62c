/*
 * Measures YouTube playback by loading a local player page in a WebView, receiving player events
 * through a JavaScript bridge, and supervising the run with a 30-second timer. startTest resets
 * state, loads the page and starts the timer. The page then calls unstarted, buffering, playing or
 * cutOff, which update the timing state on the main thread. Each timer tick posts an interim
 * result to the UI LiveData and checks two stall watchdogs. Timer expiry, a watchdog or cutOff
 * ends the run through finishTest, which stops playback and posts the final YouTubeData to both
 * LiveData objects.
 */
package com.sellemex.netcheck.java.test.youtube

import android.content.Context
import android.net.TrafficStats
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData

import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.data.YouTubeData
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.test.TestBaseI

class YouTubeTest(
    override var liveDataUI: MutableLiveData<TestDataI>,
    override var liveDataIO: MutableLiveData<TestDataI>,
    private val webView: WebView,
) : TestBaseI<YouTubeData> {

    override lateinit var testData: YouTubeData

    override var networkTech: SystemDefsI.EnNetwTech = SystemDefsI.EnNetwTech.UNKNOWN
    override var networkType: SystemDefsI.EnNetwType = SystemDefsI.EnNetwType.UNKNOWN
    override var testType: SystemDefsI.EnTestType = SystemDefsI.EnTestType.YOUTUBE
    override var testState: SystemDefsI.EnTestState = SystemDefsI.EnTestState.INACTIVE
    private val uid = Process.myUid()
    // The bridge calls in on a background thread; their state changes run on the main thread.
    private val mainHandler = Handler(Looper.getMainLooper())
    private var startTraffic = TrafficStats.getUidRxBytes(uid)  // sum of RxBytes of packets on all network interfaces since boot
    override var startTime: Long = System.currentTimeMillis()
    private var videoQuality: Short = 0
    private var accessTime: Short = 0
    /**
     * Becomes true on the first playing event and stays true until reset; it switches the timer
     * from the access watchdog to the stall watchdog.
     */
    private var cued: Boolean = false
    private var inBuff: Boolean = false
    private var bufferTime = 0L
    private var accessFailure: Short = 0
    private var playoutCutOff: Short = 0
    private var lagCount: Short = 0
    private var lagDuration: Short = 0
    private var loadAmount = 0L
    private var playoutDuration: Short = 0
    /**
     * Milliseconds counted by the timer while a watchdog condition holds; zeroed by playing and
     * whenever a watchdog fires.
     */
    private var checkBuff: Long = 0L
    private lateinit var mContext: Context

    /**
     * mContext stays uninitialized when the WebView has no context, so getResultData relies on the
     * WebView having one.
     */
    init {
        if (!contextIsNull(webView)) {
            mContext = webView.context
        }
        webViewCacheSettings(webView)
    }

    override fun getType() = testType

    override fun getResult(): YouTubeData {
        return testData
    }

    override fun isRunning(): Boolean {
        return testState == SystemDefsI.EnTestState.ONGOING
    }

    private fun contextIsNull(webView: WebView): Boolean {
        return webView.context == null
    }

    override fun startTest() {
        // State is reset first so startTime and the traffic baseline are taken before the page
        // begins loading.
        resetTestVariables()
        testState = SystemDefsI.EnTestState.ONGOING
        webView.loadUrl("file:///android_asset/iframe.html")
        counter.start()
    }

    override fun stopTest() {
        webView.loadUrl("javascript:pauseVideo()")
        counter.cancel()
        testState = SystemDefsI.EnTestState.INACTIVE
    }

    /**
     * The parameter shadows the testState property: the property ends INACTIVE through stopTest,
     * while the posted result carries the passed state.
     */
    override fun finishTest(testState: SystemDefsI.EnTestState) {
        calculateKPIs()

        stopTest()

        testData = getResultData(testState)
        liveDataUI.postValue(getResultData(testState))
        liveDataIO.postValue(getResultData(testState))
    }

    override fun resetTestVariables() {
        clearCache(webView)
        arrayOfLags.clear()
        bufferTime = 0L
        accessFailure = 0
        playoutCutOff = 0
        checkBuff = 0L
        videoQuality = 0
        startTime = System.currentTimeMillis()
        startTraffic = TrafficStats.getUidRxBytes(uid)
        cued = false
        inBuff = false
    }

    private fun clearCache(youTubeView: WebView) {
        youTubeView.clearCache(true)
        CookieManager.getInstance().flush()
    }

    fun webViewCacheSettings(youTubeView: WebView) {
        // With caching off, each run downloads the video again, so the traffic counts reflect the
        // network.
        youTubeView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        youTubeView.settings.javaScriptEnabled = true
        youTubeView.webViewClient = WebViewClient()
        // Exposes the @JavascriptInterface methods below to page script under the name
        // AndroidFunction.
        youTubeView.addJavascriptInterface(this, "AndroidFunction")
        CookieManager.getInstance().setAcceptThirdPartyCookies(youTubeView, false)
    }

    /**
     * A single timer is created once and reused; calling start again after cancel runs a fresh 30
     * seconds.
     */
    private var counter: CountDownTimer = timeoutCounter()

    private fun timeoutCounter() =
        object : CountDownTimer(30_000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                liveDataUI.postValue(getResultData(SystemDefsI.EnTestState.ONGOING))
                // Access watchdog: if nothing has played or buffered, the 11th tick brings
                // checkBuff to 11000 > 10000, so the run fails after about 11 s with accessFailure
                // set. The return skips the stall check once the run is finished.
                if (!cued && !inBuff) {
                    checkBuff += 1000
                    if (checkBuff > 10000L) {
                        accessFailure = 1
                        checkBuff = 0L
                        finishTest(SystemDefsI.EnTestState.FAILED)
                        return
                    }
                }
                // Stall watchdog: after the first play, six consecutive buffering ticks give 6000
                // > 5000 and end the run as TIMEOUT. Each stall counts from zero because playing
                // clears checkBuff.
                if (inBuff && cued) {
                    checkBuff += 1000
                    if (checkBuff > 5000L) {
                        playoutCutOff = 1
                        checkBuff = 0L
                        finishTest(SystemDefsI.EnTestState.TIMEOUT)
                    }
                }
            }

            override fun onFinish() {
                // Reaching 30 s without a watchdog firing counts as success.
                finishTest(SystemDefsI.EnTestState.SUCCESS)
            }
        }

    private fun getResultData(testResult: SystemDefsI.EnTestState): YouTubeData {
        // Network values are read on every call, so interim results follow changes made during the
        // run.
        networkTech = SystemTools.nwTechnology(mContext)
        networkType = SystemTools.getDataConnectionType(mContext)

        return YouTubeData(
            testState = testResult,
            networkTech = networkTech,
            networkType = networkType,
            timeStart = startTime,
            timeEnd = System.currentTimeMillis(),
            trafficStart = startTraffic,
            trafficEnd = TrafficStats.getUidRxBytes(uid),
            url = "https://www.youtube-nocookie.com/embed/7dbp2VH9DcA?enablejsapi=1&vq=auto",
            accessFailure = accessFailure,
            playoutCutOff = playoutCutOff,
            videoQuality = videoQuality,
            bufferArray = ArrayList(arrayOfLags),
        )
    }

    @JavascriptInterface
    fun unstarted() {
        mainHandler.post {
            bufferTime = System.currentTimeMillis()
            // startTime is re-based to the player's unstarted event, so playout time excludes page
            // loading; bufferTime here starts the initial-load measurement.
            startTime = System.currentTimeMillis()
        }
    }

    @JavascriptInterface
    fun cutOff(cut: Int) {
        mainHandler.post {
            playoutCutOff = cut.toShort()
            finishTest(SystemDefsI.EnTestState.FAILED)
        }
    }

    @JavascriptInterface
    fun buffering() {
        mainHandler.post {
            inBuff = true
            // Before any entry exists, bufferTime keeps its value from unstarted, so the first
            // playing records the whole initial load; later it marks the start of a stall.
            if (arrayOfLags.isNotEmpty()) {
                bufferTime = System.currentTimeMillis()
            }
        }
    }

    @JavascriptInterface
    fun playing(quality: String) {
        mainHandler.post {
            cued = true
            inBuff = false
            checkBuff = 0L
            videoQuality = changeQualityToNumber(quality)
            accessTime = (System.currentTimeMillis() - startTime).toShort()
            // Example: unstarted at t=0 and playing at 1200 add 1200; buffering at 5000 and
            // playing at 5300 add 300. A playing with no buffering before it adds nothing, because
            // bufferTime was zeroed.
            if (bufferTime != 0L) {
                bufferTime = System.currentTimeMillis() - bufferTime
                arrayOfLags.add(bufferTime.toShort())
            }
            calculateKPIs()
            bufferTime = 0L
        }
    }

    private val arrayOfLags = ArrayList<Short>()

    /**
     * Example: lags [1200, 300, 500] give lagCount 2, lagDuration 800 and playoutDuration equal to
     * the elapsed time since startTime minus 2000.
     */
    private fun calculateKPIs() {
        var tempLag = 0
        var tempLagDur = 0
        if (arrayOfLags.size > 1) {
            // the first entry is the initial loading time, not a lag
            for (i in arrayOfLags.indices) {
                if (i != 0) {
                    tempLagDur += arrayOfLags[i]
                }
                tempLag += arrayOfLags[i]
            }
            lagDuration = tempLagDur.toShort()
            lagCount = (arrayOfLags.size - 1).toShort()
        } else {
            lagCount = 0
        }
        // Playout duration is zero when the access watchdog recorded a failure.
        playoutDuration = if (accessFailure.toInt() == 0) {
            (System.currentTimeMillis() - startTime - tempLag).toShort()
        } else {
            0
        }
        loadAmount = TrafficStats.getUidRxBytes(uid) - startTraffic
    }

    /**
     * Matches the player's quality string exactly against the EnYouTubeQuality names; any unknown
     * string yields 0.
     */
    private fun changeQualityToNumber(quality: String): Short {
        SystemDefsI.EnYouTubeQuality.values().forEach {
            if (quality == it.name) {
                return it.qualityAsShort
            }
        }
        return 0
    }
}
