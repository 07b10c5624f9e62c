package com.sellemex.netcheck.java.map

import com.google.android.gms.maps.model.LatLng
import com.sellemex.netcheck.R
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.sinh
import kotlin.math.tan

/**
 * The grid of the tile map. A tile type is a level of the map's own (Web Mercator) tile grid:
 * at type t the world is 2^t tiles wide and high, counted from the north-west as the map counts
 * its tiles, so a tile spans a fixed share of the longitude and a latitude span that narrows
 * towards the poles. Type 0 means no tiles (zoomed out too far).
 */
object MapHelper {

    /**
     * The test types of the tile filters. PID is the value kept in "FILTER_TEST" and sent to the
     * tile server; title names the test in the filter caption and the tile info.
     */
    enum class TestType(val PID: Int, val title: Int) {
        DOWNLOAD(1, R.string.download),
        UPLOAD(2, R.string.upload),
        PING(3, R.string.ping)
    }

    /** The test type with this PID; download for any other number. */
    fun getTestType(pid: Int): TestType = TestType.values().firstOrNull { it.PID == pid } ?: TestType.DOWNLOAD

    /** Below zoom 10 no tiles are shown; closer in the tiles get finer, 32 to 64 pixels wide. */
    fun getTileTypeFromZoom(zoom: Int): Int = when {
        zoom < 10 -> 0
        zoom < 13 -> 14
        zoom < 15 -> 16
        else -> 18
    }

    fun getTileX(longitude: Double, tileType: Int): Int =
        floor((longitude + 180) / 360 * (1 shl tileType)).toInt().coerceIn(0, (1 shl tileType) - 1)

    fun getTileY(latitude: Double, tileType: Int): Int {
        val lat = Math.toRadians(latitude)
        return floor((1 - ln(tan(lat) + 1 / cos(lat)) / PI) / 2 * (1 shl tileType)).toInt()
            .coerceIn(0, (1 shl tileType) - 1)
    }

    /** The longitude of a tile's west edge (x may be fractional). */
    fun getLongitude(x: Double, tileType: Int): Double = x / (1 shl tileType) * 360 - 180

    /** The latitude of a tile's north edge (y may be fractional). */
    fun getLatitude(y: Double, tileType: Int): Double =
        Math.toDegrees(atan(sinh(PI * (1 - 2 * y / (1 shl tileType)))))

    /** Key of a tile in [GetTiles.tileArray]. */
    fun getTileId(x: Int, y: Int): Long = (x.toLong() shl 32) or y.toLong()

    /** The centre of the tile that holds position: halfway between its edges. */
    fun getTileCenter(position: LatLng, tileType: Int): LatLng {
        val x = getTileX(position.longitude, tileType)
        val y = getTileY(position.latitude, tileType)
        return LatLng(
            (getLatitude(y.toDouble(), tileType) + getLatitude(y + 1.0, tileType)) / 2,
            getLongitude(x + 0.5, tileType)
        )
    }

    /** The height in degrees of the tiles at this latitude. */
    fun getSizeLat(latitude: Double, tileType: Int): Double {
        val y = getTileY(latitude, tileType)
        return getLatitude(y.toDouble(), tileType) - getLatitude(y + 1.0, tileType)
    }

    /** The width in degrees of the tiles, the same at every longitude. */
    @Suppress("UNUSED_PARAMETER")
    fun getSizeLng(longitude: Double, tileType: Int): Double = 360.0 / (1 shl tileType)

}
