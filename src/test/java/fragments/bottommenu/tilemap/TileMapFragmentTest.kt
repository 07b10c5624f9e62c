package fragments.bottommenu.tilemap

import android.Manifest
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileProvider
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.sellemex.netcheck.R
import com.sellemex.netcheck.StandInServers
import com.sellemex.netcheck.java.system.SharedPrefs
import fragments.Screens
import fragments.bottommenu.TestViewModel
import fragments.Screens.page
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.json.JSONLocation
import com.sellemex.netcheck.java.map.GetTiles
import com.sellemex.netcheck.java.map.MapHelper
import com.sellemex.netcheck.java.map.MapTileProvider
import com.sellemex.netcheck.java.sqliteDB.repositories.CoverageRepository
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.system.location.UserLocation
import com.sellemex.netcheck.java.test.performance.PingResult
import model.Operator
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import sqliteDB.awaitValue
import sqliteDB.closeTestDatabase
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TileMapFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Closes the database once the fragment's coverage query has opened it (closing while it opens deadlocks). */
    @After
    fun close() {
        CoverageRepository(app).getCoverage().awaitValue()
        closeTestDatabase()
    }

    /** Opens the map tab from the app's start (the menu, with the choice stored) and hands it the map. */
    private fun launch(map: MapRecorder): TileMapFragment {
        UserLocation.locationUpdate = MutableLiveData()
        TestViewModel.Page.num = 2
        SharedPrefs.putInteger(app, "0", 1)
        val fragment = Screens.launch().page as TileMapFragment
        fragment.onMapReady(map.map)
        return fragment
    }

    /** Posts a result as the app does after a speed test: header (SIM), download, ping, location. */
    private fun post(at: LatLng, mnc: Int, download: Double, best: Double, vararg pings: Double) {
        val result = JSONObject().put("HEADER", JSONObject().put("SIM_MCC", 262).put("SIM_MNC", mnc))
            .put("DOWNLOAD", DownloadData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.CELLULAR, 0, 1000,
                "https://speedtest-download.example/1G", 0, (download / 8).toLong(), best).getJSONData(0))
            .put("LOCATION", JSONLocation(Location("fused").apply { latitude = at.latitude; longitude = at.longitude }).getJSONData(0))
        if (pings.isNotEmpty()) result.put("PING", PingData(EnTestState.SUCCESS, EnNetwTech.LTE, EnNetwType.CELLULAR,
            0, 1000, null, null, ArrayList(pings.map { PingResult(it) })).getJSONData(0))
        val connection = URL("https://api.speedprobe.example/api/all_data").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(result.toString().toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    /** The rating colour nearest to a tile pixel's (x, y in tiles of type 18 inside the map tile). */
    private fun color(provider: TileProvider, mapX: Int, mapY: Int, x: Int, y: Int): Int {
        val tile = provider.getTile(mapX, mapY, 15)!!
        if (tile === TileProvider.NO_TILE) return Color.TRANSPARENT
        val pixel = BitmapFactory.decodeByteArray(tile.data, 0, tile.data!!.size).getPixel(x * 32 + 16, y * 32 + 16)
        if (Color.alpha(pixel) == 0) return Color.TRANSPARENT
        return listOf(R.color.green, R.color.blue, R.color.orange, R.color.red).map { ContextCompat.getColor(app, it) }
            .minByOrNull { Math.abs(Color.red(it) - Color.red(pixel)) + Math.abs(Color.green(it) - Color.green(pixel)) + Math.abs(Color.blue(it) - Color.blue(pixel)) }!!
    }

    @Test
    fun tilesFollowThePostedResultsAndTheFiltersAndATapShowsTheOperator() {
        StandInServers.start()
        // A map tile at zoom 15 (type-18 tiles at 32 pixels) far from other tests' results.
        val mapX = MapHelper.getTileX(-150 + Random.nextDouble(), 15)
        val mapY = MapHelper.getTileY(-45 + Random.nextDouble(), 15)
        val a = LatLng(MapHelper.getLatitude(mapY * 8 + 0.5, 18), MapHelper.getLongitude(mapX * 8 + 0.5, 18))
        val b = LatLng(a.latitude, MapHelper.getLongitude(mapX * 8 + 1.5, 18))
        post(a, 1, 60e6, 80e6, 8.0, 32.0)
        post(b, 2, 2e6, 40e6)
        post(b, 1, 10e6, 10e6)
        GetTiles.operatorArray.add(Operator(26201, "de", "Telekom"))
        val green = ContextCompat.getColor(app, R.color.green)
        val blue = ContextCompat.getColor(app, R.color.blue)

        val map = MapRecorder(CameraPosition(a, 15f, 0f, 0f))
        val fragment = launch(map)
        // Download, best (the defaults): the best operator's best in each tile.
        var tiles = map.tileProviders().last() as MapTileProvider
        assertEquals(listOf(green, blue), listOf(color(tiles, mapX, mapY, 0, 0), color(tiles, mapX, mapY, 1, 0)))

        fragment.binding.tvFilterAverage.performClick()
        tiles = map.tileProviders().last() as MapTileProvider
        assertEquals(listOf(green, ContextCompat.getColor(app, R.color.orange)),
            listOf(color(tiles, mapX, mapY, 0, 0), color(tiles, mapX, mapY, 1, 0)))

        fragment.binding.tvFilterPing.performClick()
        tiles = map.tileProviders().last() as MapTileProvider
        assertEquals(listOf(blue, Color.TRANSPARENT), listOf(color(tiles, mapX, mapY, 0, 0), color(tiles, mapX, mapY, 1, 0)))
        assertEquals("Ping: Average", fragment.binding.tvTestType.text.toString())

        map.fire("setOnMapClickListener", a)
        assertEquals(listOf("Ping", "Telekom", "20 ms", "8 ms"),
            listOf(fragment.tvTitle, fragment.tvProviderInfo, fragment.tvAverageInfo, fragment.tvBestInfo).map { it.text.toString() })
        assertEquals(1, map.calls.count { it.first == "addMarker" })
        map.fire("setOnMapClickListener", b)
        assertEquals("", fragment.tvProviderInfo.text.toString())
        assertEquals(1, map.calls.count { it.first == "addMarker" })
    }

    @Test
    fun locationUpdatesOnTheMapTabAreStoredAsCoverageAndDrawnAsTheHeatMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val telephony = shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java))
        telephony.setNetworkOperatorName("Telekom")
        val map = MapRecorder(CameraPosition(LatLng(52.52, 13.40), 15f, 0f, 0f))
        val fragment = launch(map)
        val updater = TileMapFragment::class.java.getDeclaredField("locationUpdater").apply { isAccessible = true }.get(fragment)
        val callback = updater.javaClass.getDeclaredField("locationCallback").apply { isAccessible = true }.get(updater) as LocationCallback

        // The first fix comes without a cell signal, the others with one.
        for (fix in listOf(52.51 to 13.39, 52.52 to 13.40, 52.53 to 13.41)) {
            callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = fix.first; longitude = fix.second })))
            Screens.idle()
            telephony.setAllCellInfo(listOf(CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build()))
        }
        val rows = CoverageRepository(app).getCoverage().awaitValue { it.size == 3 }
        assertEquals(listOf("Telekom -95 52.52 13.4", "Telekom -95 52.53 13.41", "Telekom null 52.51 13.39"),
            rows.map { "${it.provider} ${it.signalPower} ${it.lat} ${it.lng}" }.sorted())

        fragment.binding.chipCoverageMap.performClick()
        Screens.idle { map.tileProviders().lastOrNull() is HeatmapTileProvider && GetTiles.heatmapPositions.size == 2 }
        assertEquals(View.INVISIBLE, fragment.binding.ivFilter.visibility)
        assertEquals(listOf(4.0, 4.0), GetTiles.heatmapPositions.map { it.intensity })
        val heatmap = map.tileProviders().last()
        assertTrue(heatmap.getTile(MapHelper.getTileX(13.40, 12), MapHelper.getTileY(52.52, 12), 12) !== TileProvider.NO_TILE)
    }

    @Test
    fun zoomingOutBelowTheTileZoomDrawsNoTilesAndWarnsUntilZoomedInAgain() {
        val map = MapRecorder(CameraPosition(LatLng(52.52, 13.40), 15f, 0f, 0f))
        val fragment = launch(map)
        val loaded = map.tileProviders().size
        map.camera = CameraPosition(LatLng(52.52, 13.40), 9.5f, 0f, 0f)
        map.fire("setOnCameraMoveListener")
        assertEquals(loaded + 1, map.tileProviders().size)
        assertTrue(map.tileProviders().last().getTile(275, 167, 9) === TileProvider.NO_TILE)
        assertEquals(View.VISIBLE, fragment.binding.tvZoomWarning.visibility)

        map.camera = CameraPosition(LatLng(52.52, 13.40), 12.9f, 0f, 0f)
        map.fire("setOnCameraMoveListener")
        map.camera = CameraPosition(LatLng(52.52, 13.40), 12.2f, 0f, 0f)
        map.fire("setOnCameraMoveListener")
        assertEquals(loaded + 2, map.tileProviders().size)
        assertEquals(View.INVISIBLE, fragment.binding.tvZoomWarning.visibility)

        // The history chip shows the heat map: moving the camera loads no tiles over it.
        fragment.binding.chipTestHistory.performClick()
        map.camera = CameraPosition(LatLng(52.52, 13.40), 15f, 0f, 0f)
        map.fire("setOnCameraMoveListener")
        assertEquals(loaded + 2, map.tileProviders().size)
    }
}
