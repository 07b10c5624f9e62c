/*
 * Holds the outcome of a download throughput test and turns it into an SDK result whose detail
 * depends on the test state. It is built from explicit values or from a stored ThroughPut row.
 * bestValue and testProgressResult are inherited from TimeBasedDataA.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI

import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.data.tool.model.NCmqAppToolDownloadTestData

import sqliteDB.entities.ThroughPut

class DownloadData : TimeBasedDataA {

    override val testType = SystemDefsI.EnTestType.DOWNLOAD

    /**
     * Download-specific names for the best and average rate keys, overriding the base class's
     * members.
     */
    override val best = "DL_RATE_BEST"
    override val avg = "DL_RATE_AVG"

    constructor() : super()

    constructor(
        timeStart: Long,
        timeEnd: Long,
        trafficStart: Long,
        trafficEnd: Long
    ) {
        this.timeStart = timeStart
        this.timeEnd = timeEnd
        this.trafficStart = trafficStart
        this.trafficEnd = trafficEnd
    }

    // test data
    constructor(
        testState: SystemDefsI.EnTestState,
        networkTech: SystemDefsI.EnNetwTech,
        networkType: SystemDefsI.EnNetwType,
        timeStart: Long,
        timeEnd: Long,
        url: String,
        trafficStart: Long,
        trafficEnd: Long,
        bestValue: Double?
    ) {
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
     * Bytes moved during the test, taken as the difference of the traffic counters: start 1000 and
     * end 5000 give 4000. The result is null if either counter is unset.
     */
    val dataUsage : Long? get() { return if (trafficEnd == null || trafficStart == null) null else trafficEnd!! - trafficStart!! }

    constructor(
        throughPut: ThroughPut?
    ) {
        // A null row or a null field falls back to 0, so all four values are non-null afterwards.
        timeStart = throughPut?.timeStart ?: 0
        timeEnd = throughPut?.timeEnd ?: 0
        trafficStart = throughPut?.trafficStart ?: 0
        trafficEnd = throughPut?.trafficEnd ?: 0
    }

    /**
     * SUCCESS gives the full result, with the best value truncated to Long and the used traffic,
     * which needs both counters set or !! throws. DROPPED gives no result. Any other state reports
     * only state, network type, url and times.
     */
    override fun getTestResultSDK(): NCmqAppToolData? {
        return when(testState){
            SystemDefsI.EnTestState.SUCCESS -> {
                NCmqAppToolDownloadTestData(
                    testState.ordinal,
                    networkType.toString(),
                    url,
                    timeStart,
                    timeEnd,
                    bestValue?.toLong(),
                    testProgressResult.toLong(),
                    trafficEnd!! - trafficStart!!
                )
            }
            SystemDefsI.EnTestState.DROPPED -> null
            else -> {
                NCmqAppToolDownloadTestData(
                    testState.ordinal,
                    networkType.toString(),
                    url,
                    timeStart,
                    timeEnd
                )
            }
        }
    }

}
