package tools.tilecontroller

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.map.MapHelper
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemTools
import fragments.bottommenu.tilemap.TileMapFragment

/**
 * The tile map's filter panel and caption (test type "FILTER_TEST", best or average
 * "FILTER_BEST_AVG"), its zoom warning, and clearing the map and the tile selection.
 */
class TileMapUIController(
    private val fragment: TileMapFragment,
    private val selectionController: MapSelectionController
) {
    private val binding get() = fragment.binding

    private fun testType() = MapHelper.getTestType(
        SharedPrefs.getInteger(fragment.requireContext(), "FILTER_TEST", MapHelper.TestType.DOWNLOAD.PID)
    )

    private fun isBest() = SharedPrefs.getBoolean(fragment.requireContext(), "FILTER_BEST_AVG")

    private fun setColor(color: Int, vararg views: TextView) {
        views.forEach { it.setTextColor(ContextCompat.getColor(fragment.requireContext(), color)) }
    }

    /** Marks the chosen test type in the filter panel. */
    fun applyTestTypeFilterUI() {
        setColor(R.color.colorPrimary, when (testType()) {
            MapHelper.TestType.DOWNLOAD -> binding.tvFilterDownload
            MapHelper.TestType.UPLOAD -> binding.tvFilterUpload
            MapHelper.TestType.PING -> binding.tvFilterPing
        })
    }

    /** Marks best or average in the filter panel. */
    fun applyBestAvgFilterUI() {
        setColor(R.color.colorPrimary, if (isBest()) binding.tvFilterBest else binding.tvFilterAverage)
    }

    fun clearTestTypeFilterColorsUI() {
        setColor(R.color.black, binding.tvFilterDownload, binding.tvFilterUpload, binding.tvFilterPing)
    }

    fun clearBestAvgFilterColorsUI() {
        setColor(R.color.black, binding.tvFilterBest, binding.tvFilterAverage)
    }

    /** The caption over the map: the chosen test type and calculation, e.g. "Download: Best". */
    fun setTestFilterSelectionTextUI() {
        binding.tvTestType.text = fragment.getString(
            R.string.tile_filter_selection,
            fragment.getString(testType().title),
            fragment.getString(if (isBest()) R.string.best else R.string.average)
        )
    }

    fun openFiltersUI(fragment: TileMapFragment) {
        fragment.binding.cvFilters.visibility = View.VISIBLE
    }

    /** Removes every overlay, shape and marker from the map, and the tile selection. */
    fun clearMap(map: GoogleMap?) {
        map?.clear()
        selectionController.clearTileSelection(fragment)
    }

    fun clearSelectionOnTileRedraw(fragment: TileMapFragment) {
        selectionController.clearSelectionFrames()
        selectionController.clearTileSelection(fragment)
    }

    /** The warning shows on the tile map where the zoom is too far out for tiles. */
    fun updateZoomWarningUI(map: GoogleMap, isHeatMap: Boolean) {
        binding.tvZoomWarning.visibility =
            if (!isHeatMap && MapHelper.getTileTypeFromZoom(map.cameraPosition.zoom.toInt()) == 0) View.VISIBLE
            else View.INVISIBLE
    }
}
