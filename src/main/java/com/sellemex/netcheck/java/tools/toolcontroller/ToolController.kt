package com.sellemex.netcheck.java.tools.toolcontroller

import android.app.Activity
import android.content.Context

import com.sellemex.netcheck.java.system.location.LocationUpdater

import de.lanremex.NCmqHelper

class ToolController {
    private var locationUpdater: LocationUpdater = LocationUpdater()
    private var toolStarted: Boolean = false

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
        val isStarted: Boolean = NCmqHelper.startTool(false)
        forceStartTool(isStarted)
        // Set after either attempt, so hasToolStarted reflects the request, not the helper's
        // result.
        toolStarted = true
    }

    fun stopTool(){
        NCmqHelper.stopTool()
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
