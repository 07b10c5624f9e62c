/*
 * Keeps the ping samples of one test, loaded either from a stored Ping entity or from values
 * passed in. From those samples it derives the average, the best value and a sorted list of
 * values. TestDataI.getJSONData writes the common fields and then calls addTestDataToJSON, which
 * adds these three aggregates. getTestResultSDK packs the state, times, best and average into an
 * SDK object for every state but DROPPED. It goes through getJSONBest, which reorders pingArray
 * itself, while the JSON aggregates work on filtered copies.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.test.performance.PingResult

import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.data.tool.model.NCmqAppToolPingTestData

import org.json.JSONException
import org.json.JSONObject

import sqliteDB.entities.Ping

/**
 * Ping test result. Averages, best values and value list skip NaN and 0.0 entries.
 */
class PingData(): TestDataI {
    /**
     * Raw ping samples; it stays null when only the primary constructor runs, and every aggregate
     * below treats null like an empty list.
     */
    var pingArray: ArrayList<PingResult>? = null
    var latestPing: PingResult? = null

    /**
     * Ping tests have no per-site breakdown, so this always returns null.
     */
    override fun getSiteData(): List<SiteData>? {
        return null
    }

    constructor(ping: Ping?) : this() {
        pingArray = ArrayList<PingResult>()

        // A null ping leaves an empty list and the UNKNOWN state.
        ping?.pings?.forEach {
            pingArray!!.add(PingResult(it))
        }

        if(ping != null) {
            // Enum valueOf throws IllegalArgumentException when the stored status is not the name
            // of a constant.
            testState = SystemDefsI.EnTestState.valueOf(ping.testStatus)
        }
    }

    override var timeEnd: Long? = null
    override var timeStart: Long? = null
    override var url: String? = null
    override val testType: SystemDefsI.EnTestType = SystemDefsI.EnTestType.PING
    override var testState: SystemDefsI.EnTestState = SystemDefsI.EnTestState.UNKNOWN
    override var networkTech: SystemDefsI.EnNetwTech = SystemDefsI.EnNetwTech.UNKNOWN
    override var networkType: SystemDefsI.EnNetwType = SystemDefsI.EnNetwType.UNKNOWN


    // Sorts pingArray in place, lowest ping first, and returns the first valid entry
    private fun getJSONBest(): Double? {
        // This reorders pingArray itself; the other aggregates read it without relying on its
        // order.
        if (!pingArray.isNullOrEmpty()) {
            if (pingArray!!.size > 1) {
                pingArray!!.sortBy {
                    it.ping
                }
            }
            // Example: [12.0, NaN, 0.0, 8.0] sorts to [0.0, 8.0, 12.0, NaN], since Double
            // comparison puts NaN last; skipping 0.0 then gives 8.0.
            return pingArray!!.firstOrNull { !it.ping.isNaN() && it.ping != 0.0 }?.ping
        }

        return null
    }

    override fun getTestResultSDK(): NCmqAppToolData? {
        // A dropped test yields no SDK result; every other state, UNKNOWN included, yields one.
        if(testState != SystemDefsI.EnTestState.DROPPED) {

            // The state is sent as its ordinal, so reordering EnTestState changes the reported
            // number; the best value comes from getJSONBest and the average from
            // testProgressResult.
            return NCmqAppToolPingTestData(
                testState.ordinal,
                networkType.toString(),
                "https://download-server.example",
                timeStart,
                timeEnd,
                getJSONBest(),
                testProgressResult
            )
        } else {
            return null
        }
    }

    @Throws(JSONException::class)
    override fun addTestDataToJSON(jsonObject: JSONObject) {
        // org.json's put with a null value removes the key, so when no valid pings remain all
        // three keys are left out.
        jsonObject.put("LATENCY_AVG", testProgressResult)
        jsonObject.put("LATENCY_BEST", getBestPingResult())
        jsonObject.put("PING_VALUES", getPingValues())
    }

    constructor(
        testResult: SystemDefsI.EnTestState,
        networkTech: SystemDefsI.EnNetwTech,
        networkType: SystemDefsI.EnNetwType,
        timeStart: Long?,
        timeEnd: Long?,
        url: String?,
        latestPing: PingResult?,
        pingsArray: ArrayList<PingResult>?
    ) : this() {
        this.testState = testResult
        this.networkTech = networkTech
        this.networkType = networkType
        this.timeStart = timeStart
        this.timeEnd = timeEnd
        this.url = url
        // Stored by reference, so a later getTestResultSDK call sorts this same list and the
        // caller sees it reordered.
        this.pingArray = pingsArray
        this.latestPing = latestPing
    }

    override val testProgressResult: Double? get() {
        if (pingArray.isNullOrEmpty()) {
            return null
        }
        // Example: [10.0, 0.0, 20.0, NaN] filters to [10.0, 20.0], and the average is 15.0; the
        // result is null if nothing survives the filter.
        val filteredList = pingArray!!.filter { !it.ping.isNaN() }.filter { it.ping != 0.0 }
        if (filteredList.isEmpty()) {
            return null
        }

        var sum = 0.0
        filteredList.forEach {
            sum += it.ping
        }

        return sum / filteredList.size
    }

    private fun getBestPingResult(): Double? {
        if (pingArray.isNullOrEmpty()) {
            return null
        }
        // Sorts a filtered copy, so unlike getJSONBest it leaves pingArray's order alone; for
        // example, [30.0, 0.0, 12.0] gives 12.0.
        var filteredList = pingArray!!.filter { !it.ping.isNaN() }.filter { it.ping != 0.0 }
        filteredList = filteredList.toMutableList()


        if (filteredList.size > 1) {
            filteredList = filteredList.sortedBy {
                it.ping
            }
        }

        if (!filteredList.isNullOrEmpty()) {
            return filteredList[0].ping
        }

        return null
    }

    private fun getPingValues(): MutableList<Double>? {
        if (!pingArray.isNullOrEmpty()) {
            // Returns the valid pings in ascending order, so [30.0, NaN, 12.0] becomes [12.0,
            // 30.0]; the result is null when none remain.
            var filteredSortedList = pingArray!!.filter { !it.ping.isNaN() }.filter { it.ping != 0.0 }
            filteredSortedList = filteredSortedList.toMutableList()

            if (filteredSortedList.size > 1) {
                filteredSortedList = filteredSortedList.sortedBy(){
                    it.ping
                }
            }

            if (!filteredSortedList.isNullOrEmpty()) {
                var pingValues: MutableList<Double> = mutableListOf()

                filteredSortedList.forEach() {
                    pingValues.add(it.ping)
                }

                return pingValues
            }
        }
        return null
    }
}
