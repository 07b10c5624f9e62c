/*
 * Holds one browsed page's result. Its name, URL and icon come from the EnBrowsingTestPages entry,
 * and its timing, traffic counters, latency and load ratio come from a Browse entity. Each
 * constructor fills only its own subset of fields. The derived loadTime and loadAmount feed
 * resultMap, which gives the keys sent upstream.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI

import sqliteDB.entities.Browse
import sqliteDB.entities.WebPage

class SiteData() {
    var siteTestResult: SystemDefsI.EnTestState? = null
    var siteName: String? = null
    var siteUrl: String? = null
    var siteIcon: Int? = null

    var latency: Short? = null
    var loadRatio: Short? = null
    var timeStart: Long? = null
    var timeEnd: Long? = null
    var trafficStart: Long? = null
    var trafficEnd: Long? = null

    constructor(site: Browse, webPage: WebPage) : this() {
        // fromPageName can return null, and an unknown page name then leaves name, URL and icon
        // null.
        val pageInfo = SystemDefsI.EnBrowsingTestPages.fromPageName(webPage.webPageName)
        this.siteName = pageInfo?.pageName
        this.siteUrl = pageInfo?.pageUrl
        this.siteIcon = pageInfo?.icon

        this.timeStart = site.loadTimeStart
        this.timeEnd = site.loadTimeEnd
        this.trafficStart = site.trafficStart
        this.trafficEnd = site.trafficEnd

        this.latency = site.latency
        this.loadRatio = site.loadRatio
    }

    /**
     * Measurements only: name, URL and icon stay null.
     */
    constructor(site: Browse) : this() {
        this.timeStart = site.loadTimeStart
        this.timeEnd = site.loadTimeEnd
        this.trafficStart = site.trafficStart
        this.trafficEnd = site.trafficEnd

        this.latency = site.latency
        this.loadRatio = site.loadRatio
    }

    constructor(site: SystemDefsI.EnBrowsingTestPages) : this() {

            this.siteName = site.pageName
            this.siteUrl = site.pageUrl
            this.siteIcon = site.icon

    }

    constructor(latency: Short?, loadRatio: Short?) : this() {
        this.latency = latency
        this.loadRatio = loadRatio
    }

    /**
     * The result goes out as an ordinal, and siteName and siteIcon are not part of the map.
     */
    val resultMap: Map<String, Any?> get() {

       return mapOf(

            "RESULT" to siteTestResult?.ordinal,

            "URL" to siteUrl,

            "LOADING_TIME" to loadTime,

            "DOWNLOAD_SIZE" to loadAmount,

            "LOAD_RATIO" to loadRatio,

            "LATENCY" to latency
        )
    }

    /**
     * The difference is cut to Short: values outside the Short range are held at its limits.
     */
    val loadTime: Short? get() {
        if(timeEnd == null || timeStart == null) {
            return null
        }
        // Example: start 1000 and end 41000 give 40000, which is held at 32767; any null timestamp
        // gives null.
        return (timeEnd!! - timeStart!!).coerceIn(Short.MIN_VALUE.toLong(), Short.MAX_VALUE.toLong()).toShort()
    }

    val loadAmount: Long? get() {
        if(trafficEnd == null || trafficStart == null) {
            return null
        }
        // Not clamped; for example, counters of 5000 and 7500 give 2500.
        return trafficEnd!! - trafficStart!!
    }

    /**
     * Resets the measurements and result but keeps siteName, siteUrl and siteIcon, so the same
     * page can be measured again.
     */
    fun clearData() {
        siteTestResult = null
        timeStart = null
        timeEnd = null
        trafficStart = null
        trafficEnd = null
        latency = null
        loadRatio = null
    }
}
