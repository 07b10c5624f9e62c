/*
 * Builds the DEVICE section of the upload payload from the platform Build constants plus the
 * network technology string that SystemTools returns for the given context; the browsing and
 * site-data members of the interface return null because this section carries only one flat
 * object.
 */
package com.sellemex.netcheck.java.json

import android.content.Context
import android.os.Build

import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.system.SystemTools

import org.json.JSONException
import org.json.JSONObject

class JSONDevice(private val context: Context) : JSONUploadI {
    private val name = "DEVICE"

    @Throws(JSONException::class)
    override fun getJSONData(initTime: Long): JSONObject {
        val jsonObjectDevice = JSONObject()

        jsonObjectDevice.put("OS_VERSION", Build.VERSION.RELEASE)
        jsonObjectDevice.put("SYSTEM", "Android")
        jsonObjectDevice.put("MANUFACTURER", Build.MANUFACTURER)
        jsonObjectDevice.put("MODEL", Build.MODEL)
        jsonObjectDevice.put("TYPE", SystemTools.nwTechnology(context))
        // SECURITY_PATCH exists only from API 23 (M) on, so older devices send the object without
        // that key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) jsonObjectDevice.put("SECURITY_PATCH", Build.VERSION.SECURITY_PATCH)
        jsonObjectDevice.put("BOARD", Build.BOARD)

        return jsonObjectDevice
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
