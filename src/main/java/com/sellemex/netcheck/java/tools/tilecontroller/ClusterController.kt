/*
 * Builds a marker clustering layer on a GoogleMap and turns test results into its items.
 * setUpCluster must run first, because it initialises the lateinit manager that getCluster,
 * showClusters and clearClusters rely on.
 */
package com.sellemex.netcheck.java.tools.tilecontroller

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import com.sellemex.netcheck.java.data.AllTestResultData
import model.TestCluster

class ClusterController(
    private val context: Context
) {
    private lateinit var clusterManager: ClusterManager<TestCluster>
    private var clusterMarkers: ArrayList<TestCluster> = arrayListOf()

    fun setUpCluster(googleMap: GoogleMap) {
        clusterManager =
            ClusterManager<TestCluster>(context, googleMap)
        clusterManager.renderer =
            TestPointClusterRenderer(context, googleMap, clusterManager)
        clusterManager.renderer.setAnimation(false)

        // This replaces the camera-idle listener the renderer registered in its init, so the map
        // reports idle to the manager.
        googleMap.setOnCameraIdleListener(clusterManager)
    }

    fun getCluster(): ClusterManager<TestCluster> {
        return clusterManager
    }

    fun showClusters(results: List<AllTestResultData>) {
        // Results missing either coordinate are dropped, and testID is converted to Int for the
        // item id.
        val testClusters = results.filter { it.lat != null && it.lng != null }.map {
            TestCluster(it.lat!!, it.lng!!, iconResId = it.performanceResultStatus.iconResId, id = it.testID.toInt())
        }
        clusterMarkers.clear()
        clusterMarkers.addAll(testClusters)
        clusterManager.addItems(clusterMarkers)
        clusterManager.cluster()
    }

    fun clearClusters() {
        clusterMarkers.clear()
        clusterManager.clearItems()
        clusterManager.cluster()
    }
}
