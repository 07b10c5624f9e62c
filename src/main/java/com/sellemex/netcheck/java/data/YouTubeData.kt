/*
 * Holds one video playback test: times, traffic counters, failure flags, quality and a list of
 * buffering durations. The buffer list drives the derived values: its first entry is the access
 * time, its sum the total loading time, and each later entry one stall, all worked out by
 * calculateKPIs on every property read. getTestResultSDK turns the test into an
 * NCmqAppToolYoutubeData record chosen by testState, and addTestDataToJSON writes the derived
 * values under fixed keys unless the state is still UNKNOWN. It can be built empty, from a full
 * field set, or from a stored Youtube row.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.system.SystemDefsI
import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.data.tool.model.NCmqAppToolYoutubeData
import org.json.JSONObject
import sqliteDB.entities.Youtube

//========================================================
//================]--( YouTubeData )--[================
//========================================================
class YouTubeData : TestDataI {

    override val testType: SystemDefsI.EnTestType = SystemDefsI.EnTestType.YOUTUBE
    override var testState: SystemDefsI.EnTestState = SystemDefsI.EnTestState.UNKNOWN
    override var networkTech: SystemDefsI.EnNetwTech = SystemDefsI.EnNetwTech.UNKNOWN
    override var networkType: SystemDefsI.EnNetwType = SystemDefsI.EnNetwType.UNKNOWN
    override var timeStart: Long? = null
    override var timeEnd: Long? = null
    override var url: String? = null

    /**
     * Buffering durations in order: index 0 is the access time and each later entry is one stall;
     * sums over it are narrowed back to Short.
     */
    var bufferArray: ArrayList<Short> = ArrayList()
    var trafficStart: Long? = null
    var trafficEnd: Long? = null
    /**
     * On SUCCESS, getTestResultSDK reads accessFailure, playoutCutOff and videoQuality with !!, so
     * all three must be set for that state.
     */
    var accessFailure: Short? = null
    var playoutCutOff: Short? = null
    var videoQuality: Short? = null



    constructor():super()
    constructor(testState: SystemDefsI.EnTestState, networkTech: SystemDefsI.EnNetwTech, networkType: SystemDefsI.EnNetwType, timeStart: Long, timeEnd: Long, trafficStart: Long, trafficEnd: Long, url: String, accessFailure: Short, playoutCutOff: Short, videoQuality: Short, bufferArray: ArrayList<Short>):super(){
        this.testState = testState
        this.networkTech = networkTech
        this.networkType = networkType
        this.timeStart = timeStart
        this.timeEnd = timeEnd
        this.trafficStart = trafficStart
        this.trafficEnd = trafficEnd
        this.url = url
        this.accessFailure = accessFailure
        this.playoutCutOff = playoutCutOff
        this.videoQuality = videoQuality
        // The caller's list is stored by reference, so later changes to it show up in the derived
        // values.
        this.bufferArray = bufferArray

    }
    /**
     * A null row gives zeros and an empty buffer list, so every derived value is defined;
     * testState and the network fields keep their UNKNOWN defaults.
     */
    constructor(youtube: Youtube?) : this() {
        this.timeStart = youtube?.timeStart ?: 0L
        this.timeEnd = youtube?.timeEnd ?: 0L
        this.trafficStart = youtube?.trafficStart ?: 0L
        this.trafficEnd = youtube?.trafficEnd ?: 0L
        this.playoutCutOff = youtube?.playoutCutOff ?: 0
        this.accessFailure = youtube?.accessFailure ?: 0
        // Builds a new ArrayList of Short; a missing row or list gives an empty one.
        bufferArray = youtube?.bufferArray?.map { it.toShort() }?.toCollection(ArrayList()) ?: ArrayList()
        this.videoQuality =youtube?.videoQuality ?: 0
    }

    //region################]--[ Calculated Values ]--#################################
    val dataUsage: Long? get() {
        return if (trafficEnd!=null && trafficStart!=null)
            trafficEnd!!.minus(trafficStart!!)
        else
            null
    }
    /**
     * Unlike dataUsage, this gives 0 rather than null when a counter is unset.
     */
    val loadAmount: Long get() = if (trafficEnd!=null && trafficStart!=null) trafficEnd!!- trafficStart!! else 0
    /**
     * An empty buffer list gives 0.
     */
    val accessTime: Short get() = bufferArray.firstOrNull() ?: 0
    /**
     * Each of these three getters reruns calculateKPIs, so the values always follow the current
     * fields.
     */
    val playoutDuration: Short get() = calculateKPIs().first
    val lagDuration: Short get() = calculateKPIs().second
    val lagCount: Short get() = calculateKPIs().third
    override fun getSiteData(): List<SiteData>? = null
    /**
     * Always null for this test type: no progress value is reported.
     */
    override val testProgressResult: String? = null

    override fun getTestResultSDK(): NCmqAppToolData? {
        return when (testState){
            SystemDefsI.EnTestState.SUCCESS -> {
                 // The record carries this fixed video address, not the url field.
                 NCmqAppToolYoutubeData(testState.ordinal,
                     networkType.toString(),
                     "https://www.youtube-nocookie.com/embed/7dbp2VH9DcA?enablejsapi=1&vq=auto",
                     timeStart,
                     timeEnd,
                     accessFailure!!,
                     accessTime,
                     playoutCutOff!!,
                     playoutDuration,
                     lagDuration,
                     lagCount,
                     videoQuality!!)

            }
            // A dropped test yields no record.
            SystemDefsI.EnTestState.DROPPED -> null
            else -> return NCmqAppToolYoutubeData(testState.ordinal,
                                                       networkType.toString(),
                                                       "https://www.youtube-nocookie.com/embed/7dbp2VH9DcA?enablejsapi=1&vq=auto",
                                                       timeStart,
                                                       timeEnd)
        }
    }
    //endregion
    //region################]--[ OUTPUT FORMAT ]--#################################
    override fun addTestDataToJSON(jsonObject: JSONObject) {
        // While the state is UNKNOWN, nothing is written and the object is left as it was.
        if (testState == SystemDefsI.EnTestState.UNKNOWN) return
        jsonObject.put("VIDEO_ACCESS_TIME", accessTime)
        jsonObject.put("VIDEO_ACCESS_FAILURE", accessFailure)
        jsonObject.put("VIDEO_CUT_OFF", playoutCutOff)
        jsonObject.put("FREEZING_DURATION", lagDuration)
        jsonObject.put("FREEZING_COUNT", lagCount)
        jsonObject.put("VIDEO_QUALITY", videoQuality)
        jsonObject.put("PLAY_OUT_DURATION", playoutDuration)

    }
    //endregion

    private fun calculateKPIs(): Triple<Short, Short, Short>{

        // Summed as Int and then narrowed to Short, so totals above 32767 wrap; for example,
        // entries 300, 1200 and 500 give 2000.
        val loadTime = bufferArray.sumOf { it.toInt() }.toShort()
        //If there are elements besides the access time, the first (access time) value is not counted as freezing.
        val freezeDuration: Short
        val freezeCount: Short

        // An unset time counts as 0.
        val playDuration = (timeEnd ?: 0) - (timeStart ?: 0)
        // Playout is counted only when accessFailure is exactly 0 (a null value gives 0): elapsed
        // time minus total buffering, for example 10000 - 2000 = 8000, narrowed to Short.
        val playoutDuration = if (accessFailure == (0.toShort())) {
            (playDuration - loadTime).toShort()
        } else {
            0
        }

        // For [300, 1200, 500], freeze duration is 2000 - 300 = 1700 and the count is 2; a list of
        // one entry or none gives 0 and 0.
        if(bufferArray.size > 1){
            freezeDuration = (loadTime - bufferArray.first()).toShort()
            freezeCount = (bufferArray.size - 1).toShort()
        }else{
            freezeDuration = 0
            freezeCount = 0
        }

        // Order is playout, freeze duration, freeze count, matching the first, second and third
        // readers above.
        return Triple(playoutDuration, freezeDuration, freezeCount)
    }
}
