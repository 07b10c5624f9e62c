/*
 * Assembles one JSON document from a header, device data, any caller-supplied sections and an
 * optional location, then POSTs it to the given URL. Each call starts its own coroutine on the IO
 * dispatcher and returns at once, so the caller gets no result; the response code or the
 * IOException message only reaches the debug log. Sections are keyed by getJSONName in one
 * JSONObject, and since put replaces an existing key, a later section with the same name
 * overwrites an earlier one.
 */
package com.sellemex.netcheck.java.json

import android.content.Context
import android.location.Location
import android.util.Log

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

object JSONUploadService {

    private const val TAG = "NetCheckTest"

    /**
     * Null entries in jsonData are skipped; header and device are built here on every call, and
     * the location section is added last, after the caller's sections.
     */
    fun uploadJSONtoDestination(url: String, context: Context, initTime: Long, location: Location?, vararg jsonData: JSONUploadI?) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val uploadClient = OkHttpClient.Builder().retryOnConnectionFailure(true).build()
            val jsonBase = JSONObject()

            val jsonHeader = JSONHeader(context)
            val jsonDevice = JSONDevice(context)
            jsonBase.put(jsonHeader.getJSONName(), jsonHeader.getJSONData(initTime))
            jsonBase.put(jsonDevice.getJSONName(), jsonDevice.getJSONData(initTime))

            for (jsonLoop in jsonData.indices) {
                val uploader = jsonData[jsonLoop]
                if (uploader != null) {
                    // A BROWSING section is serialized here from getSiteData, one object per site
                    // in list order, instead of from its getJSONData; a null list still yields an
                    // empty array under the key.
                    if (uploader.getJSONName() == "BROWSING") {
                        // -------- BROWSING
                        val jsonArray = JSONArray()
                        val siteData = uploader.getSiteData()
                        siteData?.let {
                            for (i in siteData.indices) {
                                val jsonObject = JSONObject()
                                jsonObject.put("TIME_BEGIN", siteData[i].timeStart)
                                jsonObject.put("TIME_FINISH", siteData[i].timeEnd)
                                jsonObject.put("RESULT", siteData[i].siteTestResult)
                                jsonObject.put("URL", siteData[i].siteUrl)
                                jsonObject.put("LOAD_RATIO", siteData[i].loadRatio)
                                jsonObject.put("LOADING_TIME", siteData[i].loadTime)
                                jsonObject.put("DOWNLOAD_SIZE", siteData[i].loadAmount)
                                jsonObject.put("LATENCY", siteData[i].latency)
                                jsonArray.put(jsonObject)
                            }
                        }
                        jsonBase.put(uploader.getJSONName(), jsonArray)
                    } else {
                        jsonBase.put(uploader.getJSONName(), uploader.getJSONData(initTime))
                    }
                }
            }

            location?.let {
                val jsonLocation = JSONLocation(location)
                jsonBase.put(jsonLocation.getJSONName(), jsonLocation.getJSONData(initTime))
            }

            val jsonString = jsonBase.toString()
            val body = jsonString.toRequestBody("application/json".toMediaTypeOrNull())
            Log.d(TAG, jsonBase.toString())
            val request = Request.Builder()
                    .addHeader("content-type", "application/json")
                    .addHeader("Connection", "close")
                    .url(url)
                    .post(body)
                    .build()

            val call = uploadClient.newCall(request)
            try {
                // use closes the response; an IOException is logged, and the upload is not retried
                // beyond what retryOnConnectionFailure allows.
                call.execute().use { response ->
                    Log.d(TAG, "Upload response: " + response.code)
                }
            } catch (e: IOException) {
                e.localizedMessage?.let {
                    Log.d(TAG, it)
                }
            }
        }
    }
}
