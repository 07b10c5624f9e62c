package com.sellemex.netcheck.java.tools.toolcontroller

import android.app.Activity
import android.content.Context

import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.location.LocationUpdater

import de.lanremex.NCmqHelper
import de.lanremex.ToolDataBuffer

class ToolController {
    private var locationUpdater: LocationUpdater = LocationUpdater()
    private var toolStarted: Boolean = false

    /** Registered with the SDK while the tool runs: it posts each sample's data to its update. */
    val appTool = AppTool(true, true, true, true, true, true)

    /**
     * Only called with the result of startTool(false); a second attempt with true is made only
     * when the first reported not started.
     */
    private fun forceStartTool(isStarted: Boolean){
        if (!isStarted){
            NCmqHelper.startTool(true)
        }
    }

    fun startToolAndLocUpdates(context: Context){
        startTool()
        startLocationUpdates(context)
    }

    fun stopToolAndLocUpdates(activity: Activity){
        stopTool()
        stopLocationUpdates(activity)
    }

    fun startTool(){
        NCmqHelper.registerTool(appTool)
        val isStarted: Boolean = NCmqHelper.startTool(false)
        forceStartTool(isStarted)
        // Set after either attempt, so hasToolStarted reflects the request, not the helper's
        // result.
        toolStarted = true
    }

    /**
     * Hands a finished test's result to the SDK: it goes into the tool's next sample, the one that
     * stopTool takes.
     */
    fun addTestResult(result: TestDataI) {
        ToolDataBuffer.addTool(result.getTestResultSDK())
    }

    fun stopTool(){
        NCmqHelper.stopTool()
        NCmqHelper.unregisterTool()
        toolStarted = false
    }

    fun stopLocationUpdates(activity: Activity) {
        locationUpdater.stopLocationUpdates(activity)
    }

    fun startLocationUpdates(context: Context){
        locationUpdater.startLocationUpdates(context)
    }

    fun startToolWithUI(context: Context){
        startToolAndLocUpdates(context)
    }

    fun stopToolWithUI(activity: Activity){
        stopToolAndLocUpdates(activity)
    }

    public fun hasToolStarted() = toolStarted

}
