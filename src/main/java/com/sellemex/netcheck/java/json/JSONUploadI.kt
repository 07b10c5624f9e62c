/*
 * Contract for one named payload section: getJSONName gives its key in the combined upload object,
 * and the data methods supply its value.
 */
package com.sellemex.netcheck.java.json

import com.sellemex.netcheck.java.data.SiteData

import org.json.JSONException
import org.json.JSONObject

interface JSONUploadI {
    @Throws(JSONException::class)
    fun getJSONData(initTime: Long): JSONObject

    @Throws(JSONException::class)
    fun getJSONDataBrowsing(initTime: Long): JSONObject?

    fun getJSONName(): String
    fun getSiteData(): List<SiteData>?
}
