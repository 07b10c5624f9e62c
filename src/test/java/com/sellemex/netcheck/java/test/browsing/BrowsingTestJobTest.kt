package com.sellemex.netcheck.java.test.browsing

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.data.BrowsingData
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.data.YouTubeData
import com.sellemex.netcheck.java.sqliteDB.repositories.BrowsingTestRepository
import com.sellemex.netcheck.java.sqliteDB.repositories.CombineTestRepository
import com.sellemex.netcheck.java.system.SystemDefsI.EnBrowsingTestPages
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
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

@RunWith(RobolectricTestRunner::class)
class BrowsingTestJobTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() = closeTestDatabase()

    /**
     * Drives the page the test asked for as the WebView would: resources, HTTP errors, start, finish
     * (at finishedAt after a redirect). With burst, the resources come before the page timer's first tick.
     */
    private fun loadPage(webView: WebView, resources: Int, errors: Int, finishedAt: String? = null, burst: Boolean = false) {
        val client = shadowOf(webView).webViewClient
        val url = shadowOf(webView).lastLoadedUrl
        client.onLoadResource(webView, url)
        if (!burst) shadowOf(Looper.getMainLooper()).idle()
        client.onPageStarted(webView, url, null)
        repeat(resources - 1) { client.onLoadResource(webView, "${url}r$it.js") }
        repeat(errors) {
            client.onReceivedHttpError(webView, object : WebResourceRequest {
                override fun getUrl() = Uri.parse("${url}missing.js")
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }, null)
        }
        client.onPageFinished(webView, finishedAt ?: url)
    }

    @Test
    fun pagesLoadedThroughTheWebViewClientGiveBrowsingDataThatIsSaved() {
        val webView = WebView(context)
        val liveDataIO = MutableLiveData<TestDataI>()
        BrowsingTest(MutableLiveData(), liveDataIO, webView).startTest()
        for (page in EnBrowsingTestPages.values()) {
            assertEquals(page.pageUrl, shadowOf(webView).lastLoadedUrl)
            // One of the first page's four resources fails; each later page has its own ratio.
            loadPage(webView, 4, if (page == EnBrowsingTestPages.GOOGLE) 1 else 0)
        }
        val data = liveDataIO.awaitValue() as BrowsingData
        assertEquals(EnTestState.SUCCESS, data.testState)
        assertEquals(listOf(75, 100, 100, 100, 100), data.sites!!.map { it.loadRatio!!.toInt() })

        BrowsingTestRepository(context).saveBrowsingData(sitesData = data.sites!!)
        val saved = BrowsingTestRepository(context).getAllBrowsingTests().awaitValue { it.singleOrNull()?.sitesData?.size == 5 }.single()
        assertEquals(listOf("Browsing", 75, 100), listOf(saved.testInfo.testType, saved.sitesData[0].loadRatio!!.toInt(), saved.sitesData[4].loadRatio!!.toInt()))

        CombineTestRepository(context).saveCombineTest(downloadData = DownloadData(), uploadData = UploadData(), pingData = PingData(),
            youtubeData = YouTubeData().apply { url = "https://www.youtube-nocookie.com/embed/7dbp2VH9DcA" }, sitesData = data.sites!!)
        val combined = AllTestResultData(CombineTestRepository(context).getAllCombineTests()
            .awaitValue { it.singleOrNull()?.run { sitesData?.size == 5 && youtubeData != null } == true }.single())
        assertEquals(EnBrowsingTestPages.values().map { it.pageUrl }, combined.siteDataList!!.map { it.siteUrl })
        assertEquals(95.0, combined.loadRatio!!, 0.0)
    }

    @Test
    fun aLastPageThatEndsAtAnotherUrlStillEndsTheTest() {
        val webView = WebView(context)
        val liveDataIO = MutableLiveData<TestDataI>()
        BrowsingTest(MutableLiveData(), liveDataIO, webView).startTest()
        val last = EnBrowsingTestPages.values().last()
        for (page in EnBrowsingTestPages.values())
            loadPage(webView, 4, 0, if (page == last) last.pageUrl + "accounts/login/" else null)
        val data = liveDataIO.awaitValue() as BrowsingData
        assertEquals(listOf<Any?>(EnTestState.SUCCESS, 5), listOf(data.testState, data.sites?.size))
    }

    @Test
    fun resourcesBeforeThePageTimersFirstTickKeepThePagesMeasurement() {
        val webView = WebView(context)
        val liveDataIO = MutableLiveData<TestDataI>()
        BrowsingTest(MutableLiveData(), liveDataIO, webView).startTest()
        for (page in EnBrowsingTestPages.values()) loadPage(webView, 4, 0, burst = true)
        val data = liveDataIO.awaitValue() as BrowsingData
        assertEquals(EnTestState.SUCCESS, data.testState)
        assertTrue(data.sites!!.all { it.latency != null && it.loadAmount != null })
    }
}
