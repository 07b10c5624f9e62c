/*
 * Draws clustered test points: groups of two or more show as a cluster only below zoom 20, and
 * single items use their own icon resource. Zoom is cached from the camera and refreshed each time
 * the camera goes idle.
 */
package com.sellemex.netcheck.java.tools.tilecontroller

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import model.TestCluster

class TestPointClusterRenderer(
    context: Context,
    private val map: GoogleMap,
    clusterManager: ClusterManager<TestCluster>
) : DefaultClusterRenderer<TestCluster>(context, map, clusterManager),
    OnCameraIdleListener {

    private var zoom = map.cameraPosition.zoom

    override fun shouldRenderAsCluster(cluster: Cluster<TestCluster>): Boolean {
        return cluster.size >= 2 && zoom < 20
    }

    override fun onBeforeClusterItemRendered(item: TestCluster,markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.iconResId))
    }

    init {
        map.setOnCameraIdleListener(this)
    }

    override fun onCameraIdle() {
        // Refreshing here keeps the zoom threshold in shouldRenderAsCluster current after the user
        // zooms.
        zoom = map.cameraPosition.zoom
    }

}
