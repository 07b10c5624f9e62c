/*
 * Subclass of the SDK tool that passes its six data flags to the parent and forwards every sample
 * list to LiveData observers.
 */
package com.sellemex.netcheck.java.tools.toolcontroller

import androidx.lifecycle.MutableLiveData

import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.tool.NCmqAppTool

class AppTool(cellData: Boolean, batteryData: Boolean, wifiData: Boolean, trafficData: Boolean, latencyData: Boolean, sensorsData: Boolean
): NCmqAppTool(cellData,batteryData,wifiData,trafficData,latencyData,sensorsData) {
    var update = MutableLiveData<List<NCmqAppToolData>>()
    override fun onSampleCreated(data: List<NCmqAppToolData>) {
        // postValue can be called from any thread; if several lists arrive before the main thread
        // runs, observers get only the latest.
        update.postValue(data)
    }
}
