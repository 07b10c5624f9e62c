/*
 * Holds one upload throughput test and turns it into an NCmqAppToolUploadTestData record. It can
 * be built empty, from raw times and counters, from a full set of fields, or from a stored
 * ThroughPut row. The rate and the JSON output come from TimeBasedDataA. getTestResultSDK picks
 * the record form by testState: full values on SUCCESS, nothing on DROPPED, and only state,
 * network type, url and times for any other state.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI
import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.data.tool.model.NCmqAppToolUploadTestData
import sqliteDB.entities.ThroughPut

//=======================================================
//================]--( UploadData )--[================
//=======================================================
class UploadData : TimeBasedDataA {

    /**
     * The two keys below are the names TimeBasedDataA.addTestDataToJSON writes the best and
     * average rates under.
     */
    override val testType: SystemDefsI.EnTestType = SystemDefsI.EnTestType.UPLOAD
    override val best: String = "UL_RATE_BEST"
    override val avg: String = "UL_RATE_AVG"

    constructor() : super()

    /**
     * Only the rate inputs are set here; testState, the network fields and url keep their
     * defaults.
     */
    constructor(timeStart: Long, timeEnd: Long, trafficStart: Long, trafficEnd: Long) : super() {
        this.timeStart = timeStart
        this.timeEnd = timeEnd
        this.trafficStart = trafficStart
        this.trafficEnd = trafficEnd
    }
    constructor(testState: SystemDefsI.EnTestState, networkTech: SystemDefsI.EnNetwTech, networkType: SystemDefsI.EnNetwType, timeStart: Long, timeEnd: Long, url: String, trafficStart: Long, trafficEnd: Long, bestValue: Double?): super() {
        this.testState = testState
        this.networkTech = networkTech
        this.networkType = networkType
        this.timeStart = timeStart
        this.timeEnd = timeEnd
        this.url = url
        this.trafficStart = trafficStart
        this.trafficEnd = trafficEnd
        this.bestValue = bestValue
    }
    /**
     * A null row gives all zeros, so the counters are set and testProgressResult does not
     * return -1.0.
     */
    constructor(throughPut: ThroughPut?) : this() {
        this.timeStart = throughPut?.timeStart ?: 0L
        this.timeEnd = throughPut?.timeEnd ?: 0L
        this.trafficStart = throughPut?.trafficStart ?: 0L
        this.trafficEnd = throughPut?.trafficEnd ?: 0L
    }

    /**
     * Counter difference, or null if either counter is unset; for example, start 1000 and end 5000
     * give 4000.
     */
    val dataUsage: Long? get() {
        return if (trafficEnd!=null && trafficStart!=null)
            trafficEnd!!.minus(trafficStart!!)
        else
            null
    }

    override fun getTestResultSDK() : NCmqAppToolData? {
        return when (testState){
            SystemDefsI.EnTestState.SUCCESS -> {
                // Precondition for SUCCESS: both counters must be set, because an unset one throws
                // NullPointerException here instead of giving null as dataUsage does.
                val dataUsage = trafficEnd!! - trafficStart!!
                // Rates in bit/s; a missing best value goes out as null, which the record marks as
                // absent.
                val bestRate = bestValue?.toLong()
                // toLong truncates toward zero, so unset inputs give -1 and an unusable result
                // gives 0.
                val avgRate = testProgressResult.toLong()

                return NCmqAppToolUploadTestData(
                    testState.ordinal,
                    networkType.toString(),
                    url,
                    timeStart,
                    timeEnd,
                    bestRate,
                    avgRate,
                    dataUsage
                )
            }
            // A dropped test yields no record, so callers must accept null.
            SystemDefsI.EnTestState.DROPPED -> { return null}
            else -> return NCmqAppToolUploadTestData(testState.ordinal,
                networkType.toString(),
                url,
                timeStart,
                timeEnd)

        }
    }
}
