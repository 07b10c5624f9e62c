package com.sellemex.netcheck.java.map

import com.google.android.gms.maps.model.LatLng
import com.sellemex.netcheck.java.map.MapHelper.TestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MapHelperTest {
    @Test
    fun tileTypePerZoomAndTestTypePerFilterNumber() {
        assertEquals(listOf(0, 0, 14, 14, 16, 16, 18, 18),
            listOf(0, 9, 10, 12, 13, 14, 15, 21).map { MapHelper.getTileTypeFromZoom(it) })
        assertEquals(listOf(TestType.DOWNLOAD, TestType.UPLOAD, TestType.PING, TestType.DOWNLOAD),
            listOf(1, 2, 3, 0).map { MapHelper.getTestType(it) })
    }

    @Test
    fun tilesFollowTheMapsTileGridAndTheFrameAroundATileCentreIsThatTile() {
        // The map's own numbering: at type 1 the world is 2 x 2 tiles from the north-west.
        assertEquals(listOf(0, 1, 0, 1), listOf(MapHelper.getTileX(-180.0, 1), MapHelper.getTileX(180.0, 1),
            MapHelper.getTileY(60.0, 1), MapHelper.getTileY(-60.0, 1)))
        assertEquals(listOf(140829, 85971), listOf(MapHelper.getTileX(13.40, 18), MapHelper.getTileY(52.52, 18)))
        for (position in listOf(LatLng(52.52, 13.40), LatLng(-33.87, 151.21), LatLng(0.0001, -179.9999))) {
            for (type in listOf(14, 16, 18)) {
                val centre = MapHelper.getTileCenter(position, type)
                val halfLat = MapHelper.getSizeLat(position.latitude, type) / 2
                val halfLng = MapHelper.getSizeLng(position.longitude, type) / 2
                val x = MapHelper.getTileX(position.longitude, type)
                val y = MapHelper.getTileY(position.latitude, type)
                assertEquals(MapHelper.getLatitude(y.toDouble(), type), centre.latitude + halfLat, 1e-9)
                assertEquals(MapHelper.getLatitude(y + 1.0, type), centre.latitude - halfLat, 1e-9)
                assertEquals(MapHelper.getLongitude(x.toDouble(), type), centre.longitude - halfLng, 1e-9)
                assertTrue(Math.abs(position.latitude - centre.latitude) < halfLat && Math.abs(position.longitude - centre.longitude) < halfLng)
            }
        }
        assertTrue(MapHelper.getTileId(1, 2) != MapHelper.getTileId(2, 1))
    }
}
