package fragments.bottommenu.tilemap

import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.map.GetTiles
import com.sellemex.netcheck.java.map.MapHelper
import com.sellemex.netcheck.java.map.Tiles
import com.sellemex.netcheck.java.system.SystemTools

/**
 * Writes the operator info of a tapped tile into the tile map's tile-click view
 * (layout_tile_click): the test type, the provider, and its average and best value.
 */
class OperatorInfoHelper {
    /** The info written for the last tap; empty when the tap found no tile. */
    private val operatorInfo = StringBuilder()

    fun clearOperatorInfo() {
        operatorInfo.clear()
    }

    /**
     * Looks up the tile of the loaded tile type ([GetTiles.tileType]) under position and writes its
     * info into the fragment's tile-click view. Returns the info written, empty if no tile is
     * there.
     */
    fun writeOperatorInfo(tiles: HashMap<Long, Tiles>, position: LatLng, fragment: TileMapFragment): CharSequence {
        val tileType = GetTiles.tileType
        if (tileType == 0) return operatorInfo
        val tile = synchronized(tiles) {
            tiles[MapHelper.getTileId(MapHelper.getTileX(position.longitude, tileType), MapHelper.getTileY(position.latitude, tileType))]
        } ?: return operatorInfo
        val context = SystemTools.safelyRequireContext(fragment) ?: return operatorInfo

        val provider = GetTiles.operatorArray.firstOrNull { it.id == tile.operator }?.name
            ?: context.getString(R.string.unknown)
        fragment.tvTitle.text = context.getString(tile.testType.title)
        fragment.tvProviderInfo.text = provider
        fragment.tvAverageInfo.text = format(tile.average, tile, context.getString(R.string.milliseconds))
        fragment.tvBestInfo.text = format(tile.best, tile, context.getString(R.string.milliseconds))
        fragment.tileBubble.visibility = View.VISIBLE
        operatorInfo.append(fragment.tvTitle.text).append(": ").append(provider).append(", ")
            .append(fragment.tvAverageInfo.text).append(", ").append(fragment.tvBestInfo.text)
        return operatorInfo
    }

    private fun format(value: Double, tile: Tiles, milliseconds: String): String =
        if (tile.testType == MapHelper.TestType.PING) "${value.toInt()} $milliseconds"
        else "${SystemTools.convertBitsToFormat(value)} ${SystemTools.getTrafficUnitFromBits(value)}"
}
