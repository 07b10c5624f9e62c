/*
 * A singleton holds mutable map state shared by all its users: test results, heatmap points, tiles
 * keyed by Long, and operators.
 */
package com.sellemex.netcheck.java.map

import com.google.maps.android.heatmaps.WeightedLatLng
import com.sellemex.netcheck.java.data.AllTestResultData
import model.Operator

object GetTiles {
    var userResultList : List<AllTestResultData> = emptyList()
    var tileType: Int = 0

    /**
     * Unlike tileArray and operatorArray, this is a var, so callers can replace the whole list as
     * well as change its contents.
     */
    var heatmapPositions = ArrayList<WeightedLatLng>()
    val tileArray = hashMapOf<Long, Tiles>()
    val operatorArray = arrayListOf<Operator>()




}
