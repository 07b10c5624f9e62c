package com.sellemex.netcheck.java.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.data.AllTestResultData
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.system.SystemTools
import org.json.JSONArray
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

/**
 * The tile map's overlay. The tile type is fixed by the camera's zoom when it is made (and kept in
 * [GetTiles.tileType], so a zoom to another type makes a new one), the test type by "FILTER_TEST".
 * For each map tile it asks the results server for the tiles of its type inside it, computed from
 * the posted results (per tile the operator whose best or average value is best, as [filterBest]
 * says), keeps them in [GetTiles.tileArray] for taps, and paints each in the colour of its rating,
 * [transparency] per cent see-through.
 */
class MapTileProvider(
    private val transparency: Int,
    googleMap: GoogleMap,
    private val filterBest: Boolean,
    context: Context
) : TileProvider {
    private val tileType = MapHelper.getTileTypeFromZoom(googleMap.cameraPosition.zoom.toInt())
    private val testType = MapHelper.getTestType(
        SharedPrefs.getInteger(context, "FILTER_TEST", MapHelper.TestType.DOWNLOAD.PID)
    )
    private val ratings = AllTestResultData()
    private val colors = SystemDefsI.ENTestResult.values().associateWith {
        ContextCompat.getColor(context, when (it) {
            SystemDefsI.ENTestResult.AWESOME -> R.color.green
            SystemDefsI.ENTestResult.GOOD -> R.color.blue
            SystemDefsI.ENTestResult.FAIR -> R.color.orange
            else -> R.color.red
        })
    }

    init {
        GetTiles.tileType = tileType
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        if (tileType == 0) return TileProvider.NO_TILE
        // Tiles of the tile type per map tile along each side (below 1 where one covers several).
        val scale = 2.0.pow(tileType - zoom)
        val tiles = try {
            loadTiles(floor(x * scale).toInt(), floor(y * scale).toInt(),
                ceil((x + 1) * scale).toInt() - 1, ceil((y + 1) * scale).toInt() - 1)
        } catch (e: Exception) {
            Log.d("MapTileProvider", e.toString())
            return null
        }
        if (tiles.isEmpty()) return TileProvider.NO_TILE

        val bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        for (tile in tiles) {
            val value = if (filterBest) tile.best else tile.average
            // Rated in the result screen's bands: ping in ms, rates (bit/s here) in Mbit/s.
            paint.color = colors.getValue(if (testType == MapHelper.TestType.PING) ratings.getPingResultStatus(value)
                else ratings.getThroughPutResultStatus(SystemTools.bitsToMbits(value)))
            paint.alpha = 255 * (100 - transparency) / 100
            canvas.drawRect(
                ((tile.x / scale - x) * TILE_SIZE).toFloat(), ((tile.y / scale - y) * TILE_SIZE).toFloat(),
                (((tile.x + 1) / scale - x) * TILE_SIZE).toFloat(), (((tile.y + 1) / scale - y) * TILE_SIZE).toFloat(),
                paint
            )
        }
        val png = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
        return Tile(TILE_SIZE, TILE_SIZE, png.toByteArray())
    }

    /** The tiles from x1, y1 to x2, y2 (inclusive) from the server, also kept in GetTiles.tileArray. */
    @Throws(IOException::class)
    private fun loadTiles(x1: Int, y1: Int, x2: Int, y2: Int): List<Tiles> {
        val answer = JSONArray(URL("$TILE_URL?type=$tileType&x1=$x1&y1=$y1&x2=$x2&y2=$y2" +
                "&test=${testType.PID}&best=$filterBest").readText())
        val tiles = (0 until answer.length()).map {
            val tile = answer.getJSONObject(it)
            Tiles(tile.getInt("x"), tile.getInt("y"), testType, tile.getInt("operator"),
                tile.getDouble("average"), tile.getDouble("best"))
        }
        synchronized(GetTiles.tileArray) {
            tiles.forEach { GetTiles.tileArray[MapHelper.getTileId(it.x, it.y)] = it }
        }
        return tiles
    }

    companion object {
        const val TILE_SIZE = 256
        /** Tile data of the results server (the results are posted to its /api/all_data). */
        const val TILE_URL = "https://api.speedprobe.example/api/tiles"
    }
}
