/*
 * Measures each page load of a browsing test as a WebViewClient. The first resource seen while no
 * measurement is counting clears the cache and the shared SiteData, starts a five-second timeout,
 * calls the test's runNextPage and stamps the start time. onPageStarted records latency and the
 * app's starting received-byte count. onPageFinished computes the load ratio, stamps end traffic
 * and time, cancels the timeout and hands the data back to the test. If the timeout expires first,
 * the whole test ends as TIMEOUT.
 */
package com.sellemex.netcheck.java.test.browsing

import android.graphics.Bitmap
import android.net.TrafficStats
import android.os.CountDownTimer
import android.os.Process
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools

class WebViewHelper (private val webView : WebView, val browsingTest : BrowsingTest) : WebViewClient() {

    /**
     * Every resource URL reported for the current page; a null URL is stored as the text "null".
     */
    var loadedResourceUrls = ArrayList<String>()
    /**
     * Only URLs that got an HTTP error response are counted here, not network-level failures.
     */
    var failedResourceUrls = ArrayList<String>()
    /**
     * Traffic is read per uid, so only this app's received bytes count.
     */
    private val uid = Process.myUid()
    private var isCounting = false
    private var data = SiteData()

    /**
     * One timer is reused for every page; cancel in onPageFinished lets the next start begin a
     * fresh five seconds.
     */
    var pageTimeout = timeoutCountdown()

    init {
        // Registers this object as the WebView's client, so callbacks reach it from construction
        // on.
        webViewCacheSettings(webView)
    }



    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)

        // The first resource seen while no timer is counting begins a new measurement. isCounting
        // turns true as soon as that measurement begins.
        if (!isCounting && browsingTest.isRunning()) {
            isCounting = true
            resetTest()
            pageTimeout.start()

            browsingTest.runNextPage(data)

            // Set after resetTest, because clearData there would otherwise wipe the start time.
            data.timeStart = System.currentTimeMillis()
        }
        loadedResourceUrls.add(url.toString())
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        data.timeEnd = System.currentTimeMillis()
        data.trafficStart =  TrafficStats.getUidRxBytes(uid)
        // Latency runs from the first resource to page start, kept as a Short. For example, 1200
        // ms becomes 1200, and anything above 32767 ms is held at 32767, as SiteData.loadTime does.
        data.latency = if (data.timeStart != null)  (data.timeEnd!!-data.timeStart!!).coerceIn(Short.MIN_VALUE.toLong(), Short.MAX_VALUE.toLong()).toShort() else 0
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        data.siteUrl = url

        // The ratio must be computed before loadedResourceUrls is cleared below.
        data.loadRatio = calculateRatio().toShort()
        data.trafficEnd = TrafficStats.getUidRxBytes(uid)
        data.timeEnd = System.currentTimeMillis()

        isCounting = false
        pageTimeout.cancel()
        // Both lists are per page, so the next page's ratio counts only its own resources.
        loadedResourceUrls.clear()
        failedResourceUrls.clear()


        // The state is SUCCESS even when the network check below zeroes every measured value.
        data.siteTestResult = SystemDefsI.EnTestState.SUCCESS

        if (SystemTools.findNetwork(webView.context) ==
            webView.context.resources.getString(R.string.disconnected)) {
            data.timeStart = 0
            data.timeEnd = 0
            data.trafficStart = 0
            data.trafficEnd = 0
            data.latency = 0
            data.loadRatio = 0
        }

        // The result is recorded only after the disconnected check, so an offline page is stored
        // with zeros.
        browsingTest.addTestResult(data)


        browsingTest.liveDataUI.postValue(browsingTest.testData)
        browsingTest.runNextPage(data)
        super.onPageFinished(view, url)
    }


    fun resetTest() {
        clearCache()
        data.clearData()
    }
    /**
     * Disabling the cache and third-party cookies makes each load fetch resources from the
     * network.
     */
    private fun webViewCacheSettings(webView : WebView) {
        webView.webViewClient = this
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    private fun clearCache() {
        // Passing true also removes cached files on disk, not only the in-memory cache.
        webView.clearCache(true)
        CookieManager.getInstance().flush()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)

        failedResourceUrls.add(request.url.toString())
    }

    /**
     * Runs 5000 ms with 1000 ms ticks; reaching onFinish ends the browsing test, not just the
     * page.
     */
    private fun timeoutCountdown(): CountDownTimer {
        return object : CountDownTimer(5000, 1000) {

            override fun onFinish() {
                isCounting = false
                browsingTest.finishTest(SystemDefsI.EnTestState.TIMEOUT)
            }
            override fun onTick(millisUntilFinished: Long) {

                isCounting = true
            }
        }
    }

    /**
     * Percentage of resources without an HTTP error, truncated: 20 loaded and 3 failed gives (17 /
     * 20.0 * 100) = 85. With nothing loaded it returns 0, and with no failures it returns 100.
     */
    private fun calculateRatio(): Int {
        return if (loadedResourceUrls.size != 0 && failedResourceUrls.size != 0) {
            ((loadedResourceUrls.size - failedResourceUrls.size) /
                    loadedResourceUrls.size.toDouble() * 100).toInt()
        } else if (loadedResourceUrls.size != 0) {
            100
        } else {
            0
        }
    }

    fun initSiteData(site : SiteData) {
        // Later measurements write into the caller's instance, since the reference is replaced,
        // not copied into.
        data = site
    }
}
