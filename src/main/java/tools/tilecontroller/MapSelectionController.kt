/*
 * Draws and removes selection overlays on a Google map: a rectangle around the tile containing a
 * position, an info bubble marker rendered from a view at that tile's centre, and a green circle
 * around a user test point. Each added overlay is kept in a field so that the matching remove
 * method can take it off the map later. clearTileSelection removes the frame and the bubble, and
 * also empties the bubble's text views. clearSelectionFrames removes the frame and the circle but
 * leaves the bubble.
 */
package tools.tilecontroller

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.map.MapHelper
import com.sellemex.netcheck.java.system.SystemTools

import fragments.bottommenu.tilemap.TileMapFragment

class MapSelectionController {

    /**
     * Only the most recent polygon, circle and marker are held; adding again overwrites the
     * reference without removing the earlier overlay from the map.
     */
    private var currentTilePolygon: Polygon? = null;
    private var currentTestCircle: Circle? = null;
    var marker: Marker? = null;

    fun addTileBubble(globalFragment: Fragment, tileCenter: LatLng, tileGoogleMap: GoogleMap, tileBubble: View) {
        // If no context is obtained, the method returns without adding a marker.
        val context = SystemTools.safelyRequireContext(globalFragment) ?: return;
        val icon = createBitmapFromView(context, tileBubble);
        marker = tileGoogleMap.addMarker(MarkerOptions().position(tileCenter).icon(BitmapDescriptorFactory.fromBitmap(icon)));
    }

    // Renders the view off-screen into a bitmap so it can be used as a marker icon
    fun createBitmapFromView(context: Context, view: View): Bitmap {
        val displayMetrics = DisplayMetrics();
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.buildDrawingCache()
        // The bitmap takes the view's measured size after measure, not the display size passed in.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    fun removeTileBubble(tileMapFragment: TileMapFragment) {
       with(tileMapFragment) {
           tvProviderInfo.text = "";
           tvAverageInfo.text = "";
           tvBestInfo.text = "";
           tileBubble.visibility = View.GONE;
           marker?.remove();
       }
    }

    // Outlines the tile containing the position as a rectangle around the tile center
    fun addTileFrame(position: LatLng, tileGoogleMap: GoogleMap, globalFragment: Fragment) {
        // The camera zoom is truncated to an Int before a tile type is chosen, so zoom 14.0 and
        // zoom 14.9 give the same tile size.
        val adjustedCenter = MapHelper.getTileCenter(position, MapHelper.getTileTypeFromZoom(tileGoogleMap.cameraPosition.zoom.toInt()));
        // Half the tile height and width; the sizes are taken at the raw position, while the
        // corners are offset from the snapped centre.
        val latAdjustment = MapHelper.getSizeLat(position.latitude, MapHelper.getTileTypeFromZoom(tileGoogleMap.cameraPosition.zoom.toInt())) / 2;
        val lngAdjustment = MapHelper.getSizeLng(position.longitude, MapHelper.getTileTypeFromZoom(tileGoogleMap.cameraPosition.zoom.toInt())) / 2;
        // The context is fetched after the geometry, and a missing context skips drawing, which
        // leaves currentTilePolygon unchanged.
        val context = SystemTools.safelyRequireContext(globalFragment) ?: return;
        // Corners run south-east, north-east, north-west, south-west; with centre (10.0, 20.0),
        // half height 0.005 and half width 0.01 they are (9.995, 20.01), (10.005, 20.01), (10.005,
        // 19.99) and (9.995, 19.99). A zIndex of 1 keeps the white outline above overlays left at
        // the default zIndex 0.
        currentTilePolygon = tileGoogleMap.addPolygon(PolygonOptions()
                .add(
                        LatLng(adjustedCenter.latitude - latAdjustment, adjustedCenter.longitude + lngAdjustment),
                        LatLng(adjustedCenter.latitude + latAdjustment, adjustedCenter.longitude + lngAdjustment),
                        LatLng(adjustedCenter.latitude + latAdjustment, adjustedCenter.longitude - lngAdjustment),
                        LatLng(adjustedCenter.latitude - latAdjustment, adjustedCenter.longitude - lngAdjustment)
                )
                .fillColor(ContextCompat.getColor(context, android.R.color.transparent))
                .strokeColor(ContextCompat.getColor(context, R.color.white))
                .strokeWidth(3f)
                .zIndex(1f)
        )
        ;
    }

    fun removeTileFrame() {
        currentTilePolygon?.remove();
    }

    fun addUserTestFrame(googleMap: GoogleMap, latitude: Double, longitude: Double, context: Context) {
        // The camera animates to zoom 15 on the test point, and the circle is added straight away
        // without waiting for the animation to finish.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 15f));
        // The radius is in metres, so the circle covers 50 m around the point; with zero stroke
        // width only the translucent fill shows.
        currentTestCircle = googleMap.addCircle(
            CircleOptions()
                .center(LatLng(latitude, longitude))
                .radius(50.0)
                .fillColor(ContextCompat.getColor(context, R.color.transparent_green_seventy))
                .strokeColor(ContextCompat.getColor(context, R.color.transparent_green_seventy))
                .strokeWidth(0f)
                .zIndex(1f)
        );
    }

    fun removeUserTestFrame() {
        currentTestCircle?.remove();
    }

    fun clearSelectionFrames() {
        removeTileFrame()
        removeUserTestFrame()
    }

    /**
     * This leaves the user test circle on the map.
     */
    fun clearTileSelection(tileMapFragment: TileMapFragment) {
        removeTileFrame();
        removeTileBubble(tileMapFragment);
    }

    fun addTileSelection(location: LatLng, tileGoogleMap: GoogleMap, tileBubble: View, globalFragment: Fragment) {
        // The frame goes down first, then the bubble, and both use the tile type from the current
        // camera zoom.
        addTileFrame(location, tileGoogleMap, globalFragment);
        // The tile centre is computed at the same zoom as the frame, so the bubble sits in the
        // frame's centre.
        val tileCenter = MapHelper.getTileCenter(location, MapHelper.getTileTypeFromZoom(tileGoogleMap.cameraPosition.zoom.toInt()));
        addTileBubble(globalFragment, tileCenter, tileGoogleMap, tileBubble);
    }

}
