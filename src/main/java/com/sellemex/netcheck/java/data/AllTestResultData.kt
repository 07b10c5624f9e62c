/*
 * Flattens one network test result into a single object of nullable metrics for display: ping,
 * throughput, web browsing averages, YouTube playback figures and data usage. The empty
 * constructor only sets defaults, the Test constructor copies a stored row field for field, and
 * the AllTestResult constructor wraps the relation's parts in PingData, DownloadData, UploadData,
 * BrowsingData and YouTubeData and copies their results. The performanceResultStatus getter grades
 * ping and both throughputs with the two threshold functions and merges the three grades into one
 * rating.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI.ENTestResult
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.system.SystemTools
import sqliteDB.entities.Test
import sqliteDB.relations.AllTestResult

class AllTestResultData {



    /**
     * Has no initializer, so every constructor must assign it.
     */
    var testID: Long

    var connectionName: String? = null
    var testType: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var dateTime: String? = null
    var ping: Double? = null
    var download: Double? = null
    var upload: Double? = null

    var isSelected = false
    //WebBrowse
    var loadRatio: Double? = null
    var loadTime: Double? = null
    var latency: Double? = null
    var loadAmount: Double? = null
    var isFromHistory = false

    //Youtube
    var accessFailure: Short? = null
    var playoutCutOff: Short? = null
    var playoutDuration: Short? = null
    var lagDuration: Short? = null
    var lagCount: Short? = null
    var accessTime: Short? = null
    var bytesTransferred: Double? = null
    /**
     * Non-null, unlike the other YouTube fields, so each constructor falls back to 0 when the
     * source quality is null.
     */
    var videoQuality: Short = 0

    //SystemData
    var pfDataUsage:Long? = null
    var brDataUsage: Long? = null
    var ytDataUsage:Long? = null

    var date = false
    var networkType = ""
    var networkTech = ""

    /**
     * Only the AllTestResult constructor changes this from UNKNOWN.
     */
    var pingTestStatus = EnTestState.UNKNOWN

    var siteDataList: List<SiteData> ?=null


    constructor()
    {
        testID = 0
        networkType = "UNKNOWN"
        networkTech = "UNKNOWN"
    }

    constructor(test: Test) {
        networkType = "UNKNOWN"
        networkTech = "UNKNOWN"

        this.testID = test.id.toLong()
        connectionName = test.connectionType
        testType = test.testType
        lat = test.lat
        lng = test.lng
        dateTime = test.dateTime
        ping = test.ping
        download = test.download
        upload = test.upload
        loadRatio = test.loadRatio
        loadTime = test.loadTime
        latency = test.latency
        loadAmount = test.loadAmount
        accessFailure = test.accessFailure
        playoutCutOff=test.playoutCutOff
        playoutDuration=test.playoutDuration
        lagDuration=test.lagDuration
        lagCount=test.lagCount
        accessTime=test.accessTime
        bytesTransferred=test.loadAmount
        videoQuality=test.videoQuality ?: 0
    }

    constructor(test: AllTestResult) {
        networkType = "UNKNOWN"
        networkTech = "UNKNOWN"

        // Takes the first throughput entry of the matching type; when the list is null or has no
        // such entry, the wrapper is built from null.
        val upload = UploadData(test.throughputData?.firstOrNull { it.throughputType == "UPLOAD" })
        val download = DownloadData(test.throughputData?.firstOrNull { it.throughputType == "DOWNLOAD" })
        val ping = PingData(test.pingData)
        val web = BrowsingData(test.sitesData)
        val youtube = YouTubeData(test.youtubeData)

        this.testID = test.testInfo.testID
        networkTech = test.testInfo.networkTechnology
        networkType = test.testInfo.networkType
        connectionName = test.testInfo.connectionName
        testType = test.testInfo.testType
        lat = test.testInfo.lat
        lng = test.testInfo.lng
        dateTime = test.testInfo.dateTime

        ping.let {
            this.ping = it.testProgressResult
        }
        download.let {
            this.download = it.testProgressResult
        }
        upload.let {
            this.upload = it.testProgressResult
        }
        //Usage
        pfDataUsage = getNonNullSum(upload.dataUsage, download.dataUsage)
        pingTestStatus = ping.testState

        web.let {
            loadRatio = it.avgLoadRatio?.toDouble()
            loadTime = it.avgLoadTime?.toDouble()
            latency = it.avgLat?.toDouble()
            loadAmount = it.avgLoadAmount?.toDouble()
            brDataUsage = it.dataUsage
        }


        // Each site is paired with the web page of the same webPageID; sites without a match are
        // dropped, and a null sitesData leaves the list null.
        siteDataList = test.sitesData?.mapNotNull { site ->
            test.webPages?.firstOrNull { it.webPageID == site.webPageID }?.let { webPage ->
                SiteData(site, webPage)
            }
        }

        youtube.let {
            accessFailure = it.accessFailure
            playoutCutOff = it.playoutCutOff
            playoutDuration = it.playoutDuration
            lagDuration = it.lagDuration
            lagCount = it.lagCount
            accessTime = it.accessTime
            bytesTransferred = it.loadAmount.toDouble()
            ytDataUsage = it.dataUsage
            videoQuality = it.videoQuality ?: 0
        }


    }

    // Sum of the non-null values, or null when every value is null
    private fun getNonNullSum(vararg values: Long?): Long? {
        val nonNullValues: List<Long> = values.filterNotNull()
        return if (nonNullValues.isEmpty()) {
            null
        } else {
            nonNullValues.sum()
        }
    }


    /**
     * The "UNKNOWN" default and any other type give null.
     */
    val wifiOrMobile: Int? get() {
        return when (networkType) {
            "CELLULAR" -> 0
            "WIFI" -> 1
            else -> null
        }
    }

    /**
     * Each call recomputes the grade from the current ping, download and upload values.
     */
    val performanceResultStatus: ENTestResult get() {

        val pingStatus = getPingResultStatus(ping)
        // Throughput is kept in bit/s; the thresholds are in Mbit/s, as on the result screen.
        val downloadStatus = getThroughPutResultStatus(SystemTools.bitsToMbits(download))
        val uploadStatus = getThroughPutResultStatus(SystemTools.bitsToMbits(upload))
        val allTestStates = listOf(pingStatus, downloadStatus, uploadStatus)

        // Checks run in order, so the first that holds wins. Ping 20 (GOOD), download 30 (GOOD)
        // and upload 2 (POOR) give GOOD; FAIR, FAIR, AWESOME give FAIR, since only one grade is
        // AWESOME or GOOD; POOR, FAIR, GOOD give POOR.
        return if (allTestStates.all { it == ENTestResult.AWESOME }) {
            ENTestResult.AWESOME
        } else   if (allTestStates.count { it == ENTestResult.AWESOME || it == ENTestResult.GOOD } >= 2) {
            ENTestResult.GOOD
        } else if (allTestStates.count { it == ENTestResult.FAIR } >= 2) {
            ENTestResult.FAIR
        } else {
            ENTestResult.POOR
        }
    }



    /**
     * The ranges share their endpoints and the first matching branch wins, so 10.0 is AWESOME,
     * 75.0 GOOD and 250.0 FAIR. Values from 0.0 up to but not including 0.1, such as 0.0 itself,
     * match no range and fall to POOR.
     */
    fun getPingResultStatus(result: Double?) = when {
        result == null || result.isNaN() -> ENTestResult.POOR
        result < 0.0 -> ENTestResult.POOR
        result in 0.1..10.0 -> ENTestResult.AWESOME
        result in 10.0..75.0 -> ENTestResult.GOOD
        result in 75.0..250.0 -> ENTestResult.FAIR
        result > 250.0 -> ENTestResult.POOR
        else -> ENTestResult.POOR
    }


    /**
     * Input is in Mbit/s. Shared endpoints go to the lower grade: 3.0 is POOR, 25.0 FAIR and 50.0
     * GOOD, while anything above 50.0 reaches the else branch and is AWESOME.
     */
    fun getThroughPutResultStatus(result: Double?) = when {
        result == null -> ENTestResult.POOR
        result < 0.0 -> ENTestResult.POOR
        result in 0.0..3.0 -> ENTestResult.POOR
        result in 3.0..25.0 -> ENTestResult.FAIR
        result in 25.0..50.0 -> ENTestResult.GOOD
        else -> ENTestResult.AWESOME
    }
}
