/*
 * Polls a train portal over HTTP on an IO coroutine and parses its JSON reply into TrainData.
 * After each successful load it asks the controller for a DB_TRAIN sample, and stAddSample then
 * attaches the pending TrainData to that sample. trainData is shared between the sampling
 * coroutine, which writes it, and stAddSample, which consumes it. loadPortal must therefore run
 * before trySample in each iteration. The sampling flag keeps the loop going until a stop, 60
 * iterations or two failed portal URLs.
 */
package de.lanremex

import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.StateRecord
import de.garrotec.data.impl.TrainData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.net.URL
import java.nio.charset.Charset

object TrainSampler : SampleListenerAdapter(), Constants2 {
    val TAG = "NCsysStateDevTrain"
    var samplingJob: Job? = null
    /**
     * Latest parsed portal reading not yet attached to a sample; null means nothing is pending.
     */
    private var trainData:TrainData? = null
    var sampling = false

    /**
     * Only DB_TRAIN samples receive the data, and clearing it afterwards attaches each portal
     * reading to at most one sample.
     */
    override fun stAddSample(stateMonitor: SystemStateMonitor, sample: StateRecord) {
        val newData = trainData
        if (newData != null && sample.type2 == Constants2.TriggerType.DB_TRAIN) {
            stateMonitor.addSampleCallback(sample, newData)
            trainData = null
        }
    }

    /**
     * A missing key gives Short.MIN_VALUE. The Int value is truncated to 16 bits, so 70000 becomes
     * 4464.
     */
    private fun getShortOrDefault(json: JSONObject, key: String): Short {
        var value: Short
        try {
            value = (json.get(key) as Int).toShort()
        }
        catch (ignored: JSONException) {
            value = Short.MIN_VALUE
        }
        return value
    }

    /**
     * Does nothing while a previous job is still active, so repeated calls never start a second
     * loop.
     */
    fun startSampling() {
        if (samplingJob == null || samplingJob?.isActive == false)
        {
            sampling = true
            samplingJob = CoroutineScope(Dispatchers.IO).launch {
                Log2.debug(TAG, "Train sampling started")
                var portalFailed = false
                // Read once per run, so a changed interval applies only to the next run; with
                // 10000 ms, a full 60-sample run lasts at least ten minutes.
                val samplingInterval = NetCheckController.ref().trainIntervalMs
                var counter = 0
                while (sampling && counter < 60) {  // at most 60 samples per run
                    var url = NetCheckController.ref().getTrainSamplingURL(0)
                    // On failure it waits one second and tries the second URL; if both fail, the
                    // loop ends and portal usage is blocked.
                    if (!loadPortal(url)) {
                        Log2.debug(TAG, "First train URL failed!")
                        delay(1000)
                        url = NetCheckController.ref().getTrainSamplingURL(1)
                        if (!loadPortal(url)) {   // use second URL
                            portalFailed = true
                            break
                        }
                    }
                    // The sample is requested only after trainData was set, so stAddSample can
                    // attach it.
                    NetCheckController.ref().trySample(System.currentTimeMillis(), Constants2.TriggerType.DB_TRAIN)
                    delay(samplingInterval)
                    counter += 1
                }
                if (portalFailed) {
                    Log2.debug(TAG, "Second train URL failed!")
                    sampling = false
                    NetCheckController.ref().blockPortalUsage()
                    Log2.debug(TAG, "Train portals are not working!")
                }
                // Cleared on every exit path, whether by count, stopSampling or portal failure, so
                // isSamplingEnabled reports false once the run ends.
                sampling = false
                samplingJob?.cancelAndJoin()

            }
        }
    }

    /**
     * Returns true only when the reply parsed into TrainData. A network or JSON error returns
     * false and leaves trainData unchanged, while a parse failure sets it to null.
     */
    private fun loadPortal(urlname: String): Boolean {
        Log2.debug(TAG, "Calling portal URL=$urlname")
        try {
            val url = URL(urlname)
            val dbTrainPortal = url.openStream()
            val reader = BufferedReader(InputStreamReader(dbTrainPortal, Charset.forName("UTF-8")))
            Log2.debug(TAG, "Reading portal data...")
            // use closes the reader and with it the portal stream, also when reading throws.
            val content = reader.use { readAll(it) }
            Log2.debug(TAG, "DB Info: $content")
            val json = JSONObject(content)
            trainData = parsePortalData(json)
        } catch (e: Exception) {
            Log2.debug(TAG, "Error on reading the portal data: ${e.localizedMessage}")
            return false
        }
        return trainData != null
    }

    private fun getStringOrEmpty(json: JSONObject, key: String): String {
        val value: String
        try {
            value = json.getString(key)
        }
        catch (ignored: JSONException) {
            return ""
        }
        return value
    }

    @Throws(IOException::class)
    private fun readAll(rd: Reader): String {
        val sb = StringBuilder()
        var cp: Int
        while (rd.read().also { cp = it } != -1) {
            sb.append(cp.toChar())
        }
        return sb.toString()
    }

    /**
     * Returns null when both coordinates are missing or out of range; one valid coordinate is
     * enough. Note that the constructor receives cellY before cellX.
     */
    private fun parsePortalData(json: JSONObject): TrainData? {
        return try {
            val trainType = getStringOrEmpty(json, "trainType")
            val trainNumber = getStringOrEmpty(json, "tzn")
            val latitude = getFloatInRange(json, "latitude", -90F, 90F)
            val longitude = getFloatInRange(json, "longitude", -180F, 180F)
            if (latitude.isNaN() && longitude.isNaN())
                throw Exception()
            val gpsStatus = getStringOrEmpty(json, "gpsStatus")
            val cellX = getShortOrDefault(json, "tileX")
            val cellY = getShortOrDefault(json, "tileY")
            // An out-of-range or missing speed is NaN, which toInt turns into 0; 123.7 becomes
            // 123.
            val speed = getFloatInRange(json, "speed", 0F, 500F).toInt().toShort()
            val serverTime = getLongOrMin(json, "serverTime")
            TrainData(trainType, trainNumber, latitude, longitude, gpsStatus,
                cellY, cellX, speed, serverTime)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A missing key yields NaN like an out-of-range value; latitude exactly 90 gives NaN.
     */
    private fun getFloatInRange(json: JSONObject, key: String, min: Float, max: Float): Float {
        try {
            // Bounds are exclusive; any numeric JSON value is accepted, and a non-numeric value
            // makes parsePortalData return null.
            val value = (json.get(key) as Number).toDouble()
            if(value > min && value < max)
                return value.toFloat()
            else
                return Float.NaN
        }
        catch (ignored: JSONException) { }
        return Float.NaN
    }

    /**
     * A missing key gives Long.MIN_VALUE as a marker.
     */
    private fun getLongOrMin(json: JSONObject, key: String): Long {
        val value: Long
        try {
            value = json.getLong(key)
        }
        catch (ignored: JSONException) {
            return Long.MIN_VALUE
        }
        return value
    }

    /**
     * Sampling is controlled only through startSampling and stopSampling, not through this
     * listener hook.
     */
    override fun start() { }

    fun isSamplingEnabled() : Boolean {
        return sampling
    }

    fun stopSampling() {
        sampling = false
    }

    override fun stop() { }
}
