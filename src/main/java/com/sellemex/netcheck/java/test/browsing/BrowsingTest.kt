/*
 * Runs a browsing test that loads a fixed sequence of five sites in a WebView one at a time. The
 * WebViewHelper installed as the page client reports each site back through runNextPage(data) and
 * addTestResult, which store the result and move on to the first site still without one. The run
 * ends when the Instagram entry gets a result or every site has one, and a BrowsingData snapshot
 * is then posted to both LiveData objects.
 */
package com.sellemex.netcheck.java.test.browsing

import android.content.Context
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData

import com.sellemex.netcheck.java.data.BrowsingData
import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.test.TestBaseI

class BrowsingTest(
    override var liveDataUI: MutableLiveData<TestDataI>,
    override var liveDataIO: MutableLiveData<TestDataI>,
    private val webView: WebView
) : TestBaseI<BrowsingData> {
    override lateinit var testData: BrowsingData
    override var testType = SystemDefsI.EnTestType.BROWSING
    override var testState = SystemDefsI.EnTestState.INACTIVE

    lateinit var mContext: Context

    private lateinit var siteDataList: MutableList<SiteData>

    override var networkTech = SystemDefsI.EnNetwTech.UNKNOWN
    override var networkType = SystemDefsI.EnNetwType.UNKNOWN
    private lateinit var wvHelper: WebViewHelper
    override var startTime: Long = 0L

    /**
     * mContext and wvHelper are set, and the helper is installed as webViewClient, only when the
     * WebView has a context; startTest, stopTest and getResultData all use them.
     */
    init {
        if (contextIsNull(webView)) {
            // Do nothing
        } else {
            mContext = webView.context
            wvHelper = WebViewHelper(webView, this)

            this.webView.webViewClient = wvHelper
        }
    }

    private fun contextIsNull(webView: WebView): Boolean {
        webView.context?:
            run {
                return true
            }
        return false
    }

    override fun startTest() {
        // ONGOING must be set before loading, because runNextPage(data) and the final check in
        // addTestResult only act while isRunning() is true.
        testState = SystemDefsI.EnTestState.ONGOING
        resetTestVariables()
        val site: SiteData = siteDataList[0]
        loadNextPage(site)
    }

    override fun resetTestVariables() {
        // The list is rebuilt so every site starts without a result, and its order matters:
        // runNextPage picks the first unresolved entry, and Instagram, placed last, marks the end.
        siteDataList = mutableListOf(
            SiteData(SystemDefsI.EnBrowsingTestPages.GOOGLE),
            SiteData(SystemDefsI.EnBrowsingTestPages.AMAZON),
            SiteData(SystemDefsI.EnBrowsingTestPages.WIKIPEDIA),
            SiteData(SystemDefsI.EnBrowsingTestPages.CHIP),
            SiteData(SystemDefsI.EnBrowsingTestPages.INSTAGRAM)
        )
        startTime = System.currentTimeMillis()
        wvHelper.resetTest()
    }

    override fun stopTest() {
        webView.stopLoading()
        wvHelper.pageTimeout.cancel()
        testState = SystemDefsI.EnTestState.INACTIVE
    }

    override fun finishTest(testState: SystemDefsI.EnTestState) {
        // stopTest runs first, so isRunning() is false before results are posted, and a later
        // all-results check in addTestResult cannot finish again.
        stopTest()

        testData = getResultData(testState)

        liveDataUI.postValue(testData)
        liveDataIO.postValue(testData)

        // The helper's URL collections are cleared only after the snapshot has been built.
        wvHelper.loadedResourceUrls.clear()
        wvHelper.failedResourceUrls.clear()
    }

    override fun isRunning(): Boolean {
        return testState == SystemDefsI.EnTestState.ONGOING
    }

    private fun runNextPage() {
        var nextPageVal: SiteData? = null
        // The labelled run lets return@loop leave forEach at the first site with no result; if all
        // have results, nothing is loaded.
        run loop@{
            siteDataList.forEach { site ->
                if (site.siteTestResult == null) {
                    nextPageVal = site
                    return@loop
                }
            }
        }
        nextPageVal?.let {
            loadNextPage(it)
        }
    }

    private fun loadNextPage(siteData: SiteData){
        // A site without a URL ends the whole run as FAILED instead of being loaded.
        if (siteData.siteUrl.isNullOrEmpty()) {
            finishTest(SystemDefsI.EnTestState.FAILED)
        } else {
            wvHelper.initSiteData(siteData)
            webView.loadUrl(siteData.siteUrl.toString())
        }
    }

    fun runNextPage(
        data: SiteData
    ) {
        // This advances only after a successful, non-final site while running; a failed site does
        // not load the next page here.
        if (data.siteTestResult == SystemDefsI.EnTestState.SUCCESS &&
            isRunning() &&
            data.siteUrl != "https://www.instagram.com/"                // Instagram URL indicates that the last loop is done
        ) {
            runNextPage()
        }
    }

    private fun getResultData(testState: SystemDefsI.EnTestState): BrowsingData {
        // Overwrites any values set in networkTech and networkType with the current
        // connection info.
        networkTech = SystemTools.nwTechnology(mContext)
        networkType = SystemTools.getDataConnectionType(mContext)

        // timeEnd is taken at the moment of the call, url is left empty and sites is the current
        // list.
        return (BrowsingData(
            testState = testState,
            networkTech = networkTech,
            networkType = networkType,
            timeStart = startTime,
            timeEnd = System.currentTimeMillis(),
            url = "",
            sites = siteDataList
        ))
    }

    fun addTestResult(data: SiteData) {
        // testData is rebuilt from the current state, which also refreshes networkTech and
        // networkType.
        testData = getResultData(testState)

        for (i in 0 until siteDataList.size) {
            // Entries are matched by URL and replaced; the Instagram entry finishes the test with
            // its own result, which must be non-null at that point.
            if (siteDataList[i].siteUrl == data.siteUrl) {
                siteDataList[i] = data

                if (data.siteUrl == "https://www.instagram.com/") { //Last One
                    finishTest(data.siteTestResult!!)
                }
            }
        }

        // Every site has a result, so the run ends even when the last URL did not match.
        if (isRunning() && siteDataList.all { it.siteTestResult != null }) {
            // The last entry's result becomes the overall state; if the Instagram branch above
            // already finished, isRunning() is false and this is skipped.
            finishTest(siteDataList.last().siteTestResult!!)
        }
    }

}
