/*
 * Holds the latest AllTestResultData and publishes it to observers through a MutableLiveData. It
 * also keeps one tile overlay on a GoogleMap and moves that map's camera. Most methods are pure
 * helpers that turn raw measurements into display text or into drawable and string resource ids.
 * The rating helpers are when-chains over fixed thresholds, and matchStatusWithIcon maps their
 * emoji ids back to rating strings. The tile provider, the overlay and the mutable result object
 * are the only state kept between calls, and loadTiles replaces the overlay each time it runs.
 */
package fragments.bottommenu

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.map.GetTiles
import com.sellemex.netcheck.java.map.MapTileProvider
import com.sellemex.netcheck.java.sqliteDB.entities.Coverage
import com.sellemex.netcheck.java.sqliteDB.repositories.CoverageRepository
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools
import kotlin.math.roundToInt

class TestViewModel : ViewModel() {
    /**
     * tileProvider and tileOverlay hold the overlay added by the last loadTiles call, so the next
     * call can clear and remove it before adding a new one.
     */
    private var tileProvider: MapTileProvider? = null
    private var tileOverlay: TileOverlay? = null
    var allTestResultData = AllTestResultData()
    /**
     * testLiveData returns this same instance, so observers registered through either name see the
     * same posts.
     */
    var testObserver = MutableLiveData<AllTestResultData>()
    var wifiNwType = "WIFI"
    /**
     * Starts empty, so findConnType returns an empty string on a metered connection unless a
     * caller assigns this first.
     */
    var mobileNwType = ""

    val testLiveData: MutableLiveData<AllTestResultData>
        get() = testObserver

    fun resetTestResultData() {
        // Swaps in a fresh object without notifying observers; they keep the last posted value
        // until postTestLiveData runs.
        allTestResultData = AllTestResultData()
    }

    fun postTestLiveData(test: AllTestResultData) {
        // postValue may be called from a background thread and delivers on the main thread; if
        // several posts land before dispatch, observers only receive the last one.
        testObserver.postValue(test)
    }

    fun loadTiles(googleMap: GoogleMap, filterAB: Boolean, context: Context) {
        val connManager = SystemTools.getConnManager(context)

        val allNetworks = connManager.allNetworks
        // Tiles are reloaded only when at least one network is reported; with none, the current
        // overlay stays on the map.
        if (allNetworks.isNotEmpty()) {
            if (GetTiles.tileArray.size > 0) {
                GetTiles.tileArray.clear()
            }
            // Clearing the cache and removing the previous overlay before adding the new one keeps
            // a single overlay on the map.
            if (tileOverlay != null) {
                tileOverlay?.clearTileCache()
                tileOverlay?.remove()
                GetTiles.tileArray.clear()
            }
            tileProvider = MapTileProvider(
                40,
                googleMap,
                filterAB,
                context
            )
            val tileOverlayOptions = TileOverlayOptions()
            tileOverlay =
                googleMap.addTileOverlay(tileOverlayOptions.tileProvider(tileProvider!!))
        }
    }

    fun findConnType(context: Context): String {
        // With an offline device checkIfWifi returns null, which falls to the else branch and
        // yields the unknown string.
        return when (checkIfWifi(context)) {
            1 -> {
                wifiNwType
            }
            0 -> {
                mobileNwType
            }
            else -> {
                context.resources.getString(R.string.unknown)
            }
        }
    }

    fun moveToLocation(googleMap: GoogleMap, latitude: Double, longitude: Double, zoom: Float) {
        val cameraPosition = LatLng(latitude, longitude)
        // Animates over 500 ms with no completion callback.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, zoom), 500, null)
    }

    fun moveToLocation(googleMap: GoogleMap, latitude: Double, longitude: Double) {
        val cameraPosition = LatLng(latitude, longitude)
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(cameraPosition), 500, null)
    }

    fun findPingAverage(ping: PingData): Double {
        var pingAverage: Double? = 0.0
        ping.testProgressResult?.run {
            // NaN becomes 0.0. Other values are rounded to two decimals, e.g. 12.3456 becomes
            // 1234.56, which rounds to 1235, giving 12.35.
            pingAverage = if (this.isNaN()) {
                0.0
            } else {
                // rounded to two decimals
                (this * 100.0).roundToInt() / 100.0
            }
        }
        return pingAverage ?: 0.0
    }

    fun populateDataUsage(dataUsage: Double?): String {
        // Stays "---" for null input and for exactly 0.0; otherwise it becomes the formatted
        // number, a space and the unit.
        var result = "---"
        dataUsage?.run {
            if (this != 0.0) {
                result = SystemTools.convertBitsToFormat(this)
                result += " " + SystemTools.getTrafficUnitFromBytesDU(this)
            }
        }
        return result
    }

    fun showEmptyField(result: String, resources: Resources): String {
        // Only these exact strings match, so "0.00" or "-1.0" are returned unchanged.
        return when (result) {
            "0", "-1", "0.0", "null" -> {
                resources.getString(R.string.empty)
            }
            else -> {
                result
            }
        }
    }

    /**
     * Returns 1 for an unmetered (Wi-Fi) connection, 0 for a metered one and null when offline.
     */
    fun checkIfWifi(context: Context): Int? {
        if (SystemTools.isConnected(context)) {
            val connManager = SystemTools.getConnManager(context)
            if (!connManager.isActiveNetworkMetered) {
                return 1
            } else if (connManager.isActiveNetworkMetered) {
                return 0
            }
        }
        return null
    }

    /**
     * Null gives the failed text and zero gives the empty placeholder; any other value is printed
     * as is.
     */
    fun setResultIfNotNull(result: Short?, resources: Resources): String {
        return when {
            resultIsNull(result) -> resources.getString(R.string.failed)
            result?.toInt() == 0 -> resources.getString(R.string.empty)
            else -> result.toString()
        }
    }

    fun setResultIfNotNull(result: Double?, resources: Resources, isPing: Boolean): String {
        return when {
            resultIsNull(result) -> resources.getString(R.string.failed)
            // NaN is not equal to 0.0, so it takes this branch rather than the empty one.
            result != 0.0 -> {
                if (isPing) {
                    // toInt truncates, so a ping of 23.9 is shown as "23".
                    result?.toInt().toString()
                } else {
                    result?.let { SystemTools.convertBitsToFormat(it) }.toString()
                }
            }
            else -> resources.getString(R.string.empty)
        }
    }

    /**
     * Unit counterpart of setResultIfNotNull. Null gives the empty placeholder here, not the
     * failed text, so a failed value is shown with no unit.
     */
    fun setUnitIfNotNull(result: Double?, resources: Resources, isPing: Boolean): String {
        return when {
            resultIsNull(result) -> resources.getString(R.string.empty)
            result != 0.0 -> {
                if (isPing) {
                    resources.getString(R.string.milliseconds)
                } else {
                    result?.let { SystemTools.getTrafficUnitFromBits(it) }.toString()
                }
            }
            else -> resources.getString(R.string.empty)
        }
    }

    /**
     * The first matching branch wins, so a shared bound falls in the lower band: 6.0 is orange,
     * 10.0 is blue and 10.5 is green.
     */
    fun tikTokEstimation(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.emojired
        }
        (speedForThisApp < 3.0) -> {
            R.drawable.emojired
        }
        (speedForThisApp in 3.0f..6.0f) -> {
            R.drawable.emojiorange
        }
        (speedForThisApp in 6.0f..10.0f) -> {
            R.drawable.emojiblue
        }
        else -> {
            R.drawable.emojigreen
        }
    }

    /**
     * Bands are below 0.8 red, up to 3.0 orange, up to 10.0 blue and green above that.
     */
    fun whatsappEstimation(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.emojired
        }
        (speedForThisApp < 0.8f) -> {
            R.drawable.emojired
        }
        (speedForThisApp in 0.8f..3.0f) -> {
            R.drawable.emojiorange
        }
        (speedForThisApp in 3.0f..10.0f) -> {
            R.drawable.emojiblue
        }
        else -> {
            R.drawable.emojigreen
        }
    }

    /**
     * Same bands as tikTokEstimation: below 3 red, then orange up to 6, blue up to 10 and green
     * above that.
     */
    fun facebookEstimation(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.emojired
        }
        (speedForThisApp < 3.0) -> {
            R.drawable.emojired
        }
        (speedForThisApp in 3.0f..6.0f) -> {
            R.drawable.emojiorange
        }
        (speedForThisApp in 6.0f..10.0f) -> {
            R.drawable.emojiblue
        }
        else -> {
            R.drawable.emojigreen
        }
    }

    /**
     * Lower ping rates better. Values from 0.0 up to just below 0.1 match no range and fall to
     * red, as does anything above 250. For example, 75.0 is blue and 120 is orange.
     */
    fun pingEstimation(ping: Double?): Int = when {
        (ping == null || ping.isNaN() || ping < 0.0) -> {
            R.drawable.emojired
        }
        (ping in 0.1f..10.0f) -> {
            R.drawable.emojigreen
        }
        (ping in 10.0f..75.0f) -> {
            R.drawable.emojiblue
        }
        (ping in 75.0f..250.0f) -> {
            R.drawable.emojiorange
        }
        else -> {
            R.drawable.emojired
        }
    }

    /**
     * Same thresholds as pingEstimation, returning block drawables instead of emoji.
     */
    fun pingEstimationBlock(ping: Double?): Int = when {
        (ping == null || ping.isNaN() || ping < 0.0) -> {
            R.drawable.blockred
        }
        (ping in 0.1f..10.0f) -> {
            R.drawable.blockgreen
        }
        (ping in 10.0f..75.0f) -> {
            R.drawable.blockblue
        }
        (ping in 75.0f..250.0f) -> {
            R.drawable.blockorange
        }
        else -> {
            R.drawable.blockred
        }
    }

    /**
     * A speed of exactly 3.0 is still red, 25.0 is orange and 50.0 is blue; only values above 50
     * are green.
     */
    fun trafficEstimationBlock(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.blockred
        }
        (speedForThisApp < 0.0 || speedForThisApp in 0.0f..3.0f) -> {
            R.drawable.blockred
        }
        (speedForThisApp in 3.0f..25.0f) -> {
            R.drawable.blockorange
        }
        (speedForThisApp in 25.0f..50.0f) -> {
            R.drawable.blockblue
        }
        else -> {
            R.drawable.blockgreen
        }
    }

    /**
     * Emoji counterpart of trafficEstimationBlock with the same bands.
     */
    fun trafficEstimation(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.emojired
        }
        (speedForThisApp < 0.0 || speedForThisApp in 0.0f..3.0f) -> {
            R.drawable.emojired
        }
        (speedForThisApp in 3.0f..25.0f) -> {
            R.drawable.emojiorange
        }
        (speedForThisApp in 25.0f..50.0f) -> {
            R.drawable.emojiblue
        }
        else -> {
            R.drawable.emojigreen
        }
    }


    /**
     *  Chrome
     */
    fun chromeEstimation(speedForThisApp: Double?): Int = when {
        // Bands are below 3 red, up to 5 orange, up to 10 blue and green above that.
        speedForThisApp == null -> {
            R.drawable.emojired
        }
        (speedForThisApp < 3.0) -> {
            R.drawable.emojired
        }
        (speedForThisApp in 3.0f..5.0f) -> {
            R.drawable.emojiorange
        }
        (speedForThisApp in 5.0f..10.0f) -> {
            R.drawable.emojiblue
        }
        else -> {
            R.drawable.emojigreen
        }
    }

    /**
     * Returns rectangle drawables, which matchStatusWithIcon does not map, so passing them there
     * yields the unknown string.
     */
    fun chromeEstimationBlock(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.rectanglered
        }
        (speedForThisApp < 3.0) -> {
            R.drawable.rectanglered
        }
        (speedForThisApp in 3.0f..5.0f) -> {
            R.drawable.rectangleorange
        }
        (speedForThisApp in 5.0f..10.0f) -> {
            R.drawable.rectangleblue
        }
        else -> {
            R.drawable.rectanglegreen
        }
    }

    /**
     *  YouTube
     */
    fun youtubeEstimation(speedForThisApp: Double?): Int = when {
        // Bands are below 1.5 red, up to 5 orange, up to 20 blue and green above that.
        speedForThisApp == null -> {
            R.drawable.emojired
        }
        (speedForThisApp < 1.5) -> {
            R.drawable.emojired
        }
        (speedForThisApp in 1.5f..5.0f) -> {
            R.drawable.emojiorange
        }
        (speedForThisApp in 5.0f..20.0f) -> {
            R.drawable.emojiblue
        }
        else -> {
            R.drawable.emojigreen
        }
    }

    fun youtubeEstimationBlock(speedForThisApp: Double?): Int = when {
        speedForThisApp == null -> {
            R.drawable.rectanglered
        }
        (speedForThisApp < 1.5) -> {
            R.drawable.rectanglered
        }
        (speedForThisApp in 1.5f..5.0f) -> {
            R.drawable.rectangleorange
        }
        (speedForThisApp in 5.0f..20.0f) -> {
            R.drawable.rectangleblue
        }
        else -> {
            R.drawable.rectanglegreen
        }
    }

    /**
     * Records the operator name, current signal strength, position and formatted current time as
     * one Coverage row, using a new repository for each call.
     */
    fun addToDatabase(latLng: LatLng, context: Context) {
        val telManager = SystemTools.getTelManager(context)
        val networkName = telManager.networkOperatorName
        val dbAction = CoverageRepository(context)
        val coverage = Coverage(
            networkName, SystemTools.getSignalStrength(context), latLng.latitude, latLng.longitude,
            SystemTools.formatTime(System.currentTimeMillis())
        )
        dbAction.saveCoverageData(coverage)
    }

    /**
     * Null latencies add nothing but still count in the divisor, e.g. 100, null and 200 average to
     * 300 / 3 = 100.
     */
    fun avgLatency(testArray: List<SiteData>): Double {
        var avg = 0.0
        for (i in testArray.indices) {
            if (testArray[i].latency != null) {
                avg += testArray[i].latency!!.toDouble()
            }
        }
        // A zero sum skips the division, so an empty list returns 0.0 instead of 0/0.
        if (avg != 0.0) {
            avg /= testArray.size
        }
        return avg
    }

    /**
     * Same averaging rule as avgLatency, applied to loadTime.
     */
    fun avgLoadingTime(testArray: List<SiteData>): Double {
        var avg = 0.0
        for (i in testArray.indices) {
            if (testArray[i].loadTime != null) {
                avg += testArray[i].loadTime!!.toDouble()
            }
        }
        if (avg != 0.0) {
            avg /= testArray.size
        }
        return avg
    }

    /**
     * Same averaging rule as avgLatency, applied to loadAmount.
     */
    fun avgPageSize(testArray: List<SiteData>): Double {
        var avg = 0.0
        for (i in testArray.indices) {
            if (testArray[i].loadAmount != null) {
                avg += testArray[i].loadAmount!!.toDouble()
            }
        }
        if (avg != 0.0) {
            avg /= testArray.size
        }
        return avg
    }

    /**
     * Same averaging rule as avgLatency, applied to loadRatio.
     */
    fun avgRatio(testArray: List<SiteData>): Double {
        var avg = 0.0
        for (i in testArray.indices) {
            if (testArray[i].loadRatio != null) {
                avg += testArray[i].loadRatio!!.toDouble()
            }
        }
        if (avg != 0.0) {
            avg /= testArray.size
        }
        return avg
    }

    fun getPingStatusMessage(pingData: PingData): String {
        val latestPing = pingData.latestPing
        // Produces text such as "3/5: " followed by the latest ping's status message, using the
        // count from getPingProgress.
        return "${getPingProgress(pingData)}/5: ${latestPing?.getStatusMessage()}"
    }

    fun getPingProgress(pingData: PingData): Int {
        // Counts entries flagged as shown; a null array counts as 0.
        return pingData.pingArray?.count { it.shown } ?: 0
    }

    fun getLatestPing(pingData: PingData): String {
        val latestPing = pingData.latestPing
        // A null or NaN ping yields the text "null", which showEmptyField replaces with the empty
        // placeholder.
        return latestPing?.ping?.takeIf { !it.isNaN() }?.toInt().toString()
    }

    fun getPingResult(result: Double?, pingStatus: SystemDefsI.EnTestState): String {
        return when {
            (result != 0.0 && result != null && !result.isNaN()) -> {
                result.toInt().toString()
            }
            else -> pingStatus.name
        }
    }

    /**
     * Any entry with a real nonzero ping makes the test SUCCESS. Otherwise the status of the first
     * NaN or zero entry is used, and a null or empty array gives FAILED.
     */
    fun getPingTestStatus(pingData: PingData): SystemDefsI.EnTestState = with(pingData.pingArray
        ?.filter { !it.ping.isNaN() && it.ping != 0.0 }.orEmpty()) {
        when {
            isNotEmpty() -> SystemDefsI.EnTestState.SUCCESS
            else -> pingData.pingArray?.firstOrNull { it.ping.isNaN() || it.ping == 0.0 }?.status
                ?: SystemDefsI.EnTestState.FAILED
        }
    }

    private fun resultIsNull(result: Short?) = result == null

    private fun resultIsNull(result: Double?) = result == null

    object Page {
        /**
         * A process-wide singleton starting at 1, so every instance of this class reads and writes
         * the same value.
         */
        var num = 1
    }

    /**
     * Maps emoji drawable ids from the estimation functions to rating strings. Any other id
     * returns R.string.unknown.
     */
    fun matchStatusWithIcon(iconId: Int) = when (iconId) {
        R.drawable.emojiblue -> R.string.good
        R.drawable.emojigreen -> R.string.awesome
        R.drawable.emojiorange -> R.string.fair
        R.drawable.emojired -> R.string.bad
        else -> R.string.unknown
    }
}
