/*
 * Turns one Location fix into the LOCATION section, pairing the caller's start time with position,
 * altitude, speed, accuracy and provider; only getJSONData produces content, and the other
 * interface members return null.
 */
package com.sellemex.netcheck.java.json

import android.location.Location
import android.os.Build

import com.sellemex.netcheck.java.data.SiteData

import org.json.JSONException
import org.json.JSONObject

class JSONLocation(private val location: Location) : JSONUploadI {
    private val name = "LOCATION"

    @Throws(JSONException::class)
    override fun getJSONData(initTime: Long): JSONObject {
        val jsonObjectLocation = JSONObject()

        // TIME is the passed initTime rather than the fix's own timestamp, so it matches the time
        // in the header.
        jsonObjectLocation.put("TIME", initTime)
        jsonObjectLocation.put("LAT", location.latitude)
        jsonObjectLocation.put("LON", location.longitude)
        jsonObjectLocation.put("ALT", location.altitude)
        jsonObjectLocation.put("SPEED", location.speed)
        jsonObjectLocation.put("ACC_H", location.accuracy)
        // verticalAccuracyMeters is only available from API 26 (O), so ACC_V is left out below
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) jsonObjectLocation.put("ACC_V", location.verticalAccuracyMeters)
        jsonObjectLocation.put("PROVIDER", location.provider)
        return jsonObjectLocation
    }

    override fun getJSONDataBrowsing(initTime: Long): JSONObject? {
        return null
    }

    override fun getJSONName(): String {
        return name
    }

    override fun getSiteData(): List<SiteData>? {
        return null
    }
}
