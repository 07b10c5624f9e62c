/*
 * Shows a Google map that switches between a tile view of measured coverage and a weighted heat
 * map built from stored coverage rows. onViewCreated wires up the views, controllers and observers
 * and asks for the map asynchronously. onMapReady then configures the map, starts location
 * updates, loads tiles and installs the camera and click listeners. The isHeatMap flag is the
 * shared state that steers everything: the camera and click listeners ignore events while it is
 * set, and repository updates redraw the heat map only while it is set. Filter choices are written
 * to SharedPrefs, and each tile reload reads "FILTER_BEST_AVG" back before asking the view model
 * for tiles.
 */
package fragments.bottommenu.tilemap

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.transition.TransitionInflater
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.heatmaps.Gradient
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.google.maps.android.heatmaps.WeightedLatLng
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentTileMapBinding
import com.sellemex.netcheck.java.map.GetTiles
import com.sellemex.netcheck.java.map.MapHelper
import com.sellemex.netcheck.java.sqliteDB.entities.Coverage
import com.sellemex.netcheck.java.sqliteDB.repositories.CoverageRepository
import com.sellemex.netcheck.java.system.SharedPrefs
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler
import com.sellemex.netcheck.java.system.location.LocationUpdater
import com.sellemex.netcheck.java.system.location.UserLocation
import com.sellemex.netcheck.java.tools.permission.PermissionCheckI
import fragments.bottommenu.TestViewModel
import fragments.permission.PermissionFragmentA
import tools.analytics.AnalyticsManager
import tools.analytics.TrackingEvent
import tools.tilecontroller.MapSelectionController
import tools.tilecontroller.TileMapUIController

class TileMapFragment : PermissionFragmentA(), OnMapReadyCallback, PermissionCheckI {
    private var _binding: FragmentTileMapBinding? = null
    /**
     * Throws if read before onCreateView runs or after onDestroyView has set _binding back to
     * null.
     */
    val binding get() = _binding!!
    private val model: TestViewModel by viewModels()
    private lateinit var mapUIController: TileMapUIController
    private lateinit var operatorInfoHelper: OperatorInfoHelper
    private lateinit var selectionController: MapSelectionController
    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var repository: CoverageRepository
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Set by coverageMapSelection and historyMapSelection and cleared by tileMapSelection; the
     * camera listener, click listener and coverage observer all check it.
     */
    private var isHeatMap = false
    /**
     * Makes the camera jump to the first location fix only once; later fixes are only saved.
     */
    private var hasMovedToLocation = false
    /**
     * Kept so loadHeatmap can remove the previous overlay before adding a new one, so layers do
     * not stack up.
     */
    private var heatmapOverlay: TileOverlay? = null
    /**
     * Refilled by the repository observer in coverageListInit and read by loadHeatmap.
     */
    private val coverageList = ArrayList<Coverage>()
    private val locationUpdater = LocationUpdater()
    /**
     * Null until onMapReady runs, so most methods return early or do nothing before then.
     */
    var map: GoogleMap? = null

    lateinit var tileBubble: View
    lateinit var tvProviderInfo: TextView
    lateinit var tvAverageInfo: TextView
    lateinit var tvBestInfo: TextView
    lateinit var tvTitle: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentTileMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.presenter = this

        //load the map fragment
        mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        // onMapReady is called later, so map is still null for the rest of onViewCreated.
        mapFragment.getMapAsync(this)

        //add transitions
        addEnterAndExitTransitions()

        // Inflated with the fragment's context property, before the local context below shadows
        // it.
        tileBubble = View.inflate(context, R.layout.layout_tile_click, null)
        // If no context is available, the rest of the setup is skipped.
        val context = SystemTools.safelyRequireContext(this) ?: return
        tvProviderInfo = tileBubble.findViewById(R.id.tvProviderInfo)
        tvAverageInfo = tileBubble.findViewById(R.id.tvAverageInfo)
        tvBestInfo = tileBubble.findViewById(R.id.tvBestInfo)
        tvTitle = tileBubble.findViewById(R.id.tvTitle)

        operatorInfoHelper = OperatorInfoHelper()
        selectionController = MapSelectionController()
        // The UI controller gets the same selection controller instance that the click listener
        // uses.
        mapUIController = TileMapUIController(this, selectionController)
        analyticsManager = AnalyticsManager(context)

        // Must run after mapUIController is assigned, because every call goes through it.
        applyFilterUI()

        // The map is still null here, so both zoom calls and positionButton do nothing;
        // filtersButton toggles the filter card based on its current visibility.
        zoomInButton()
        zoomOutButton()
        positionButton()
        filtersButton()

        // Both observers use the fragment as lifecycle owner, so they stop when it is no longer
        // active.
        coverageListInit(this)
        observeLocationUpdate(this)

        TestViewModel.Page.num = 2

    }

    /**
     * map.clear removes every overlay, including any heat map, before tiles are requested again;
     * onMapReady also calls this to enter tile mode.
     */
    fun tileMapSelection() {
        isHeatMap = false
        map?.clear()
        loadTileMap()

        //undo the heat map changes
        binding.tvZoomWarning.visibility = View.VISIBLE
        binding.ivFilter.visibility = View.VISIBLE
        binding.tvTestType.visibility = View.VISIBLE

        analyticsManager.logEvent(TrackingEvent.TILE_MAP_OPENED)
    }

    /**
     * Each emission replaces the whole list rather than appending, so duplicate rows do not pile
     * up across updates.
     */
    private fun coverageListInit(owner: LifecycleOwner) {
        val context = SystemTools.safelyRequireContext(this) ?: return
        repository = CoverageRepository(context)
        val allCoverage = repository.getCoverage()

        allCoverage.observe(owner) { coverage ->
            coverageList.clear()
            coverageList.addAll(coverage)
            // Only the heat map is redrawn with the fresh rows; in tile mode the new data waits
            // until the heat map is next selected.
            if (isHeatMap) loadHeatMapIfPermissionAllowed(context)
        }
    }

    /**
     * Unlike historyMapSelection, this clears through the UI controller and loads the heat map
     * only when location permission is fully granted.
     */
    fun coverageMapSelection() {
        isHeatMap = true
        mapUIController.clearMap(map)

        val context = SystemTools.safelyRequireContext(this) ?: return
        loadHeatMapIfPermissionAllowed(context)

        //update non-heat map features
        binding.tvZoomWarning.visibility = View.INVISIBLE
        binding.ivFilter.visibility = View.INVISIBLE
        binding.tvTestType.visibility = View.INVISIBLE
    }

    /**
     * The tile controls and filter card are hidden whatever the permission outcome.
     */
    private fun loadHeatMapIfPermissionAllowed(context: Context) {
        if (isGranted(context)) loadHeatmap()
        else showLocationPermissionToastMessage(context)

        //update non-heat map features
        binding.tvZoomWarning.visibility = View.INVISIBLE
        binding.ivFilter.visibility = View.INVISIBLE
        binding.tvTestType.visibility = View.INVISIBLE
        closeFiltersButton()
    }

    /**
     * Shows at most one message, checked in order. With every permission denied it shows the
     * generic message. With coarse granted but fine denied it shows the precise-location message.
     * With only background denied it shows the background message. If all are granted it shows
     * none.
     */
    private fun showLocationPermissionToastMessage(context: Context) {
        //if user denies all location permissions
        if (!coarseLocPermissionsGranted() && !fineLocPermissionsGranted()
            && !bcgLocPermissionsGranted()
        )
            Toast.makeText(
                context,
                context.getString(R.string.enable_location_permission),
                Toast.LENGTH_SHORT
            ).show()

        //if user denies the fine location permission
        else if (!fineLocPermissionsGranted())
            Toast.makeText(
                context,
                context.getString(R.string.enable_precise_location_permission),
                Toast.LENGTH_SHORT
            ).show()

        //if user denies only the background location permission
        else if (!bcgLocPermissionsGranted())
            Toast.makeText(
                context,
                context.getString(R.string.enable_background_location_permission),
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Loads the heat map if any entry in the permission result is true. For example, {fine=false,
     * coarse=true} still loads it. isHeatMap is not checked here.
     */
    override fun uiUpdate(map: Map<String, Boolean>) {
        if (map.containsValue(true)) loadHeatmap()
    }

    /**
     * Requires all three permissions; coarse and fine alone are not enough.
     */
    override fun isGranted(context: Context): Boolean {
        return fineLocPermissionsGranted() && coarseLocPermissionsGranted() &&
                bcgLocPermissionsGranted()
    }

    /**
     * Clears and draws the heat map with no permission check, and hides only the test-type label.
     */
    fun historyMapSelection() {
        isHeatMap = true
        map?.clear()
        loadHeatmap()

        //update non-heat map features
        binding.tvTestType.visibility = View.INVISIBLE
    }

    /**
     * Restores the saved filter selections into the filter UI.
     */
    private fun applyFilterUI() {
        mapUIController.applyTestTypeFilterUI()
        mapUIController.applyBestAvgFilterUI()
        mapUIController.setTestFilterSelectionTextUI()
    }

    /**
     * Initializes the map feature and all its components when it is ready
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first so that setupGoogleMap and the listeners installed below can use it.
        map = googleMap
        val context = SystemTools.safelyRequireContext(this) ?: return

        //setup google map
        setupGoogleMap()

        //obtain user's location
        LocationHandler.obtainUserLocation(context)

        //start location updates
        locationUpdater.startLocationUpdates(context)

        loadTileMap()
        // Switches to tile mode: clears the map, reloads tiles, shows the tile controls and logs
        // the opening event.
        tileMapSelection()

        //listen to when the camera positions change
        onCameraMove()

        //when the map is clicked
        onMapClick()
    }

    /**
     * Tiles are reloaded only when the truncated zoom maps to a tile type different from
     * GetTiles.tileType; zooming within one tile type keeps the current tiles. Any camera move in
     * tile mode closes the filter card.
     */
    private fun onCameraMove() {
        if (map == null) return
        map!!.setOnCameraMoveListener {
            if (isHeatMap) return@setOnCameraMoveListener
            if (GetTiles.tileType != MapHelper.getTileTypeFromZoom(map!!.cameraPosition.zoom.toInt())) {
                loadTileMap()

                // Clear all selections and reset UI
                mapUIController.clearSelectionOnTileRedraw(this)
                // isHeatMap is always false at this point, because heat mode returns earlier.
                mapUIController.updateZoomWarningUI(map!!, isHeatMap)
            }

            closeFiltersButton()

        }
    }

    /**
     * Every click in tile mode first clears the previous selection. Clicks below zoom 10 stop
     * there. At zoom 10 or more, a non-empty result from writeOperatorInfo highlights the tile and
     * centres the camera on the click.
     */
    private fun onMapClick() {
        if (map == null) return
        map!!.setOnMapClickListener { latLng ->
            //clicking is disabled on the heat map
            if (isHeatMap) return@setOnMapClickListener

            //clear any existing data
            operatorInfoHelper.clearOperatorInfo()
            selectionController.clearTileSelection(this)

            //detect any nearby tile click
            if (map!!.cameraPosition.zoom >= 10) {
                val tileFound = operatorInfoHelper.writeOperatorInfo(
                    GetTiles.tileArray,
                    latLng,
                    this
                ).isNotEmpty()
                if (tileFound) {
                    //highlight the nearby tile
                    selectionController.addTileSelection(latLng, map!!, tileBubble, this)

                    //move the camera
                    model.moveToLocation(map!!, latLng.latitude, latLng.longitude)
                } else {
                    selectionController.clearTileSelection(this)
                }
            }
        }
    }

    /**
     * The same fade is used for both entering and leaving.
     */
    private fun addEnterAndExitTransitions() {
        val context = SystemTools.safelyRequireContext(this) ?: return
        val inflater = TransitionInflater.from(context)
        enterTransition = inflater.inflateTransition(android.R.transition.fade)
        exitTransition = inflater.inflateTransition(android.R.transition.fade)
    }

    /**
     * Rotation, tilt and compass are turned off so the map always stays north-up and flat, and the
     * built-in buttons are hidden because the fragment draws its own.
     */
    private fun setupGoogleMap() {
        if (map == null) return
        //user cannot rotate
        map!!.uiSettings.isRotateGesturesEnabled = false
        map!!.uiSettings.isCompassEnabled = false
        map!!.uiSettings.isTiltGesturesEnabled = false

        //disable the default my location button
        map!!.uiSettings.isMyLocationButtonEnabled = false

        //disable the google map shortcuts
        map!!.uiSettings.isMapToolbarEnabled = false
        map!!.uiSettings.isIndoorLevelPickerEnabled = false

        //add bottom padding to the map
        map!!.setPadding(0, 0, 0, 200)

        //check if location permission is granted or not
        val context = SystemTools.safelyRequireContext(this) ?: return
        // Turning on the my-location layer without permission throws a SecurityException, so it
        // follows the permission state.
        map!!.isMyLocationEnabled = LocationHandler.isGranted(context)

        //setup map style
        addMapStyle(context)
    }

    /**
     * Turns signalPower into a heat map weight from 1 to 5 using 10-step bands. For example, -125
     * gives 1.0, -115 gives 2.0, -95 gives 4.0 and -80 gives 5.0.
     */
    private fun scaleSignalPower(signalPower: Int): Double {
        return when {
            signalPower <= -120 -> 1.0
            signalPower in -119..-110 -> 2.0
            signalPower in -109..-100 -> 3.0
            signalPower in -99..-90 -> 4.0
            signalPower >= -89 -> 5.0
            else -> 0.0
        }
    }

    private fun loadHeatmap() {
        val context = SystemTools.safelyRequireContext(this) ?: return

        // Clear existing data
        GetTiles.heatmapPositions.clear()
        heatmapOverlay?.remove()
        heatmapOverlay = null

        // Add weighted locations (a row saved without a signal has no weight to show)
        GetTiles.heatmapPositions.addAll(coverageList
            .filter { it.lat != null && it.lng != null && it.signalPower != null }
            .map { coverage ->
                WeightedLatLng(
                    LatLng(coverage.lat!!, coverage.lng!!),
                    scaleSignalPower(coverage.signalPower!!)
                )
            }
        )

        // Low-intensity areas are drawn red and high-intensity areas green.
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.red),
            ContextCompat.getColor(context, R.color.green)
        )

        // Start points are fractions of the maximum intensity, matched to the colours in order.
        val startPoints = floatArrayOf(0.1f, 0.9f)
        val gradient = Gradient(colors, startPoints)

        // The heat map builder rejects an empty data set, so no overlay is added when no coverage
        // point has coordinates and a signal.
        if (GetTiles.heatmapPositions.isNotEmpty()) {
            // Create heat map
            val heatmapTileProvider = HeatmapTileProvider.Builder()
                .weightedData(GetTiles.heatmapPositions)
                .gradient(gradient)
                .build()
            // If map is null, no overlay is added and heatmapOverlay stays null.
            heatmapOverlay = map?.addTileOverlay(TileOverlayOptions().tileProvider(heatmapTileProvider))
        }
    }

    /**
     * Changes the map style based on the provided style declaration.
     */
    private fun addMapStyle(context: Context) {
        // Only a missing style resource is caught; the map then keeps its default style.
        try {
            map?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    R.raw.map_style
                )
            )
        } catch (exception: Resources.NotFoundException) {
            //if resource is not found (Log Error)
            exception.printStackTrace()
        }
    }

    /**
     * The first non-null fix that arrives while the map exists moves the camera to zoom 15. Every
     * such fix is also saved through addToDatabase. Fixes that arrive before the map is ready are
     * neither saved nor used to move the camera.
     */
    private fun observeLocationUpdate(owner: LifecycleOwner) {
        val context = SystemTools.safelyRequireContext(this) ?: return
        UserLocation.locationUpdate.observe(owner) { location ->
            if (location == null || map == null) return@observe
            if (!hasMovedToLocation) {
                model.moveToLocation(map!!, location.latitude, location.longitude, 15f)
                hasMovedToLocation = true
            }
            model.addToDatabase(LatLng(location.latitude, location.longitude), context)
        }
    }

    /**
     * Uses the saved best/average choice and returns without loading if there is no context or
     * map.
     */
    private fun loadTileMap() {
        val context = SystemTools.safelyRequireContext(this) ?: return
        val googleMap = map ?: return
        model.loadTiles(
            googleMap,
            SharedPrefs.getBoolean(context, "FILTER_BEST_AVG"),
            context
        )
    }

    /**
     * Also restores the filter icon that openFiltersUI may have changed.
     */
    fun closeFiltersButton() {
        val context = SystemTools.safelyRequireContext(this) ?: return
        binding.cvFilters.visibility = View.GONE
        binding.ivFilter.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_filter))
    }

    /**
     * The choice is saved and the UI updated even when the map is null; only the tile reload is
     * skipped in that case.
     */
    fun filterButton(isBest: Boolean) {
        val context = SystemTools.safelyRequireContext(this) ?: return

        SharedPrefs.putBoolean(context, "FILTER_BEST_AVG", isBest)

        //clear any existing highlights in UI
        mapUIController.clearBestAvgFilterColorsUI()

        //set UI for new filter selection
        mapUIController.applyBestAvgFilterUI()
        mapUIController.setTestFilterSelectionTextUI()

        //load filtered tiles
        val googleMap = map ?: return

        model.loadTiles(
            googleMap,
            SharedPrefs.getBoolean(context, "FILTER_BEST_AVG"),
            context
        )
    }

    /**
     * Acts as a toggle: visible closes the card, anything else opens it.
     */
    fun filtersButton() {
        if (binding.cvFilters.visibility == View.VISIBLE) closeFiltersButton()
        else mapUIController.openFiltersUI(this)
    }

    /**
     * Unlike filterButton, this returns before saving anything when the map is null.
     */
    fun typeButton(checkedId: Int) {
        val context = SystemTools.safelyRequireContext(this) ?: return
        val googleMap = map ?: return

        //store selected test type
        SharedPrefs.putInteger(
            context, "FILTER_TEST", MapHelper.getTestType(checkedId).PID
        )

        //clear any existing highlights in UI
        mapUIController.clearTestTypeFilterColorsUI()

        //set UI for new filter selection
        mapUIController.applyTestTypeFilterUI()
        mapUIController.setTestFilterSelectionTextUI()

        //load filtered tiles
        model.loadTiles(googleMap,
            SharedPrefs.getBoolean(context, "FILTER_BEST_AVG"),
            context
        )
    }

    /**
     * Without a known location, this only requests one and the camera does not move on this press.
     */
    fun positionButton() {
        val googleMap = map ?: return
        val userLocation = UserLocation.location

        if(userLocation != null)
            model.moveToLocation(googleMap, userLocation.latitude, userLocation.longitude)
        else {
            val context = SystemTools.safelyRequireContext(this) ?: return
            LocationHandler.obtainUserLocation(context)
        }
    }

    fun zoomInButton() {
        map?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    fun zoomOutButton() {
        map?.animateCamera(CameraUpdateFactory.zoomOut())
    }

    /**
     * Stops the updates that onMapReady started, before the binding is released.
     */
    override fun onDestroyView() {
        //stop updating the user location
        locationUpdater.stopLocationUpdates(SystemTools.safelyRequireContext(this) ?: return)
        super.onDestroyView()
        _binding = null
    }
}
