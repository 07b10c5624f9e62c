/*
 * Abstract base for test results whose outcome is a rate derived from a time window and a pair of
 * traffic counters. Subclasses supply the JSON key names through best and avg, and
 * addTestDataToJSON writes the computed rate under avg and bestValue under best. The rate is
 * recomputed on every read from four nullable fields, so timeStart, timeEnd, trafficStart and
 * trafficEnd must all be set before it gives a real number.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools
import org.json.JSONObject

//========================================================
//================]--( TimeBasedDataA )--[================
//========================================================
abstract class TimeBasedDataA : TestDataI {

    /**
     * JSON key for bestValue and, on the next line, for the computed average rate; each subclass
     * chooses the names.
     */
    abstract val best: String
    abstract val avg: String
    override var timeStart: Long? = null
    override var timeEnd: Long? = null
    override var testState: SystemDefsI.EnTestState = SystemDefsI.EnTestState.UNKNOWN
    override var url: String? = null
    override var networkTech: SystemDefsI.EnNetwTech = SystemDefsI.EnNetwTech.UNKNOWN
    override var networkType: SystemDefsI.EnNetwType = SystemDefsI.EnNetwType.UNKNOWN

    /**
     * Counter readings at the start and end of the test, used with the two times to compute the
     * rate.
     */
    var trafficStart: Long? = null
    var trafficEnd: Long? = null
    var bestValue: Double? = null
    override fun getSiteData(): List<SiteData>? = null
    override fun addTestDataToJSON(jsonObject: JSONObject) {
        // putOpt skips null values, but testProgressResult is never null, so this key is always
        // written, even as -1.0 or 0.0.
        jsonObject.putOpt(avg , testProgressResult)
        // An unset bestValue leaves this key out of the object.
        jsonObject.putOpt(best , bestValue)
    }

    override val testProgressResult: Double get() {
        // -1.0 marks an unset input, kept apart from 0.0, which marks an unusable computed value.
        if (valuesNull())
            return -1.0
        return checkResultForError(SystemTools.calculateThroughputTimeBased(timeStart!!, timeEnd!!, trafficStart!!, trafficEnd!!))
    }

    private fun valuesNull(): Boolean = timeStart==null|| timeEnd==null|| trafficStart==null|| trafficEnd==null

    private fun checkResultForError(result: Double?): Double {
        // Null, NaN, zero and negative results all become 0.0; for example, -3.5 returns 0.0.
        return if (result == null || result.isNaN() || result <= 0) 0.0 else result
    }

    /**
     * Gives the same value as testProgressResult by the same steps.
     */
    val testResultWithNullCheck: Double get() {
        if (valuesNull())
            return -1.0
        return checkResultForError(SystemTools.calculateThroughputTimeBased(timeStart!!,timeEnd!!,trafficStart!!,trafficEnd!!))
    }
}
