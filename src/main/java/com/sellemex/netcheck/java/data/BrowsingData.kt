/*
 * Holds the results of a browsing test as a list of per-site measurements and derives summaries
 * from it: per-field averages, total data usage, a JSON progress array and an SDK result object.
 * Sites come either from stored Browse rows or from a ready SiteData list, and the status fields
 * are set by the full constructor or assigned later. Every summary reads the current sites list,
 * so a null or empty list gives null, except dataUsage, which gives 0 for an empty list.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI

import de.garrotec.data.tool.model.NCmqAppToolBrowsingTestData
import de.garrotec.data.tool.model.NCmqAppToolData

import org.json.JSONArray
import org.json.JSONObject

import sqliteDB.entities.Browse

class BrowsingData : TestDataI {

    /**
     * Optional collector. When a list is assigned, getTestResultSDK appends each site URL to it,
     * so calling that method twice adds every URL twice.
     */
    var urls : MutableList<String>? = null

    // Interface fields
    override val testType: SystemDefsI.EnTestType = SystemDefsI.EnTestType.BROWSING
    override var testState = SystemDefsI.EnTestState.UNKNOWN
    override var networkTech = SystemDefsI.EnNetwTech.UNKNOWN
    override var networkType = SystemDefsI.EnNetwType.UNKNOWN
    override var timeStart: Long? = null
    override var timeEnd: Long? = null
    override var url: String? = null
    var sites: List<SiteData>? = null

    val dataUsage : Long? get() {
        // Sums loadAmount only over sites where it is non-null and skips the missing ones.
        return sites?.mapNotNull { it.loadAmount }?.sum()
    }

    constructor() {}


    constructor(sites: List<Browse>?) {
        // Each stored Browse row becomes one SiteData, in the same order. A null argument leaves
        // sites null.
        this.sites = sites?.map { SiteData(it)}?.toMutableList()
    }

    constructor(
        testState: SystemDefsI.EnTestState,
        networkTech: SystemDefsI.EnNetwTech,
        networkType: SystemDefsI.EnNetwType,
        timeStart: Long,
        timeEnd: Long,
        url: String,
        sites: List<SiteData>
    ) {
        this.testState = testState
        this.networkTech = networkTech
        this.networkType = networkType
        this.timeStart = timeStart
        this.timeEnd = timeEnd
        this.url = url
        this.sites = sites
    }

    /**
     * Integer mean, truncated: latencies 10 and 15 give 25 / 2 = 12. A single missing latency
     * makes the whole average null instead of averaging the remaining sites. The three averages
     * below follow the same rule.
     */
    val avgLat: Int? get() {
        return sites?.let { sites ->
                if (sites.isEmpty()) return null
                if (sites.any{it.latency == null }) return null
                return sites.sumOf { it.latency!!.toInt() } / sites.size
        }
    }

    val avgLoadTime: Int? get() {
        return sites?.let { sites ->
            if (sites.isEmpty()) return null
            if (sites.any{it.loadTime == null }) return null
            return sites.sumOf { it.loadTime!!.toInt() } / sites.size
        }
    }

    val avgLoadAmount: Int? get() {
        return sites?.let { sites ->
                if (sites.isEmpty()) return null
                if (sites.any{it.loadAmount == null }) return null
                return sites.sumOf { it.loadAmount!!.toInt() } / sites.size
        }
    }

    val avgLoadRatio: Int? get() {
        return sites?.let { sites ->
            if (sites.isEmpty()) return null
            if (sites.any{it.loadRatio == null }) return null
            return sites.sumOf { it.loadRatio!!.toInt() } / sites.size
        }
    }

    override fun getSiteData(): List<SiteData>?{
        return sites?.let{
            // An empty list is returned as null, the same as an unset one.
            return@let if (sites!!.isEmpty()) null else sites
        }
    }

    /**
     * Builds one JSON object per site by copying every entry of its resultMap, keeping the site
     * order.
     */
    override val testProgressResult: JSONArray? get() {
        return sites?.let {sites ->
            return@let if (sites.isEmpty()) null else {
                val array =  JSONArray()
                for (site in this.sites!!){
                    val jsonObject = JSONObject()
                    site.resultMap.entries.forEach {
                        jsonObject.put(it.key, it.value)
                    }
                    array.put(jsonObject)
                }
                return@let array
            }
        }
    }


    /**
     * Returns null for a null or empty site list and for a DROPPED test. Otherwise every site
     * needs non-null siteUrl, latency, loadRatio, loadTime and loadAmount, since each is read with
     * !! and a missing one throws.
     */
    override fun getTestResultSDK(): NCmqAppToolData?{
        sites?.let{
            if (it.isEmpty()) return null
            when(testState){
                SystemDefsI.EnTestState.DROPPED -> return null
                else -> {
                    val siteUrls = mutableListOf<String>()
                    val latencies = mutableListOf<Int>()
                    val loadRatios = mutableListOf<Int>()
                    val loadTimes = mutableListOf<Int>()
                    val loadAmounts = mutableListOf<Int>()
                    for (site in sites!!) {
                        siteUrls.add(site.siteUrl!!)
                        latencies.add(site.latency!!.toInt())
                        loadRatios.add(site.loadRatio!!.toInt())
                        loadTimes.add(site.loadTime!!.toInt())
                        loadAmounts.add(site.loadAmount!!.toInt())
                        // also collect the visited URLs when a list is attached
                        urls?.add(site.siteUrl!!)
                    }
                    // All five arrays are filled in one loop, so index i in each array refers to
                    // the same site.
                    return NCmqAppToolBrowsingTestData(
                        testState.ordinal,
                        networkType.toString(),
                        siteUrls.toTypedArray(),
                        timeStart,
                        timeEnd,
                        latencies.toIntArray(),
                        loadRatios.toIntArray(),
                        loadTimes.toIntArray(),
                        loadAmounts.toIntArray(),
                    )
                }
            }
        }
        return null
    }


    override fun addTestDataToJSON(jsonObject: JSONObject){
        // A test still in UNKNOWN state adds nothing. Otherwise the progress array is stored under
        // the test type's name. With org.json, putting null (no sites) removes any existing entry
        // for that key.
        if (testState == SystemDefsI.EnTestState.UNKNOWN) return
        jsonObject.put(testType.testName, testProgressResult)
    }
}
