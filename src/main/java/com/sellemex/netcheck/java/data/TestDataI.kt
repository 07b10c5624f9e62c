/*
 * Sets the shared contract for test results. getJSONData writes the common fields and then lets
 * each implementation add its own through addTestDataToJSON. getJSONName labels the object with
 * the test type's name.
 */
package com.sellemex.netcheck.java.data

import com.sellemex.netcheck.java.json.JSONUploadI
import com.sellemex.netcheck.java.system.SystemDefsI

import de.garrotec.data.tool.model.NCmqAppToolData

import org.json.JSONException
import org.json.JSONObject

interface  TestDataI : JSONUploadI {
    var url: String?
    fun getTestResultSDK(): NCmqAppToolData?
    val testType: SystemDefsI.EnTestType
    val testState: SystemDefsI.EnTestState
    val networkTech: SystemDefsI.EnNetwTech
    val networkType: SystemDefsI.EnNetwType
    @get:Throws(JSONException::class)
    val testProgressResult: Any?
    val timeStart: Long?
    val timeEnd: Long?

    @Throws(JSONException::class)
    override fun getJSONData(initTime: Long) : JSONObject {
        val jsonObject = JSONObject()

        jsonObject.put("NETWORK_TYPE", networkType)

        // The technology is only written for cellular networks.
        if(networkType == SystemDefsI.EnNetwType.CELLULAR) {
            jsonObject.put("NETWORK", networkTech)
        }

        // The state is written as its ordinal, so the enum's order fixes the uploaded value.
        jsonObject.put("RESULT", testState.ordinal)

        jsonObject.put("TIME", initTime)

        jsonObject.put("TIME_BEGIN", timeStart)

        jsonObject.put("TIME_FINISH", timeEnd)

        jsonObject.put("URL", url)

        addTestDataToJSON(jsonObject)

        return jsonObject
    }

    override fun getJSONName() : String {
        return testType.testName
    }

    @Throws(JSONException::class)
    fun addTestDataToJSON(jsonObject: JSONObject)

    @Throws(JSONException::class)
    override fun getJSONDataBrowsing(initTime: Long): JSONObject? {
        return JSONObject().apply {
            addTestDataToJSON(this)
        }
    }
}
