/*
 * Wraps a map marker as a ClusterItem for the maps clustering library, building its LatLng once
 * from the given latitude and longitude.
 */
package model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class TestCluster(lat: Double, lng: Double, title: String? = null, snippet: String? = null, iconResId: Int, id: Int?) : ClusterItem {
    private val title: String?
    private val snippet: String?
    val iconResId: Int

    var id: Int?

    private val position: LatLng

    override fun getPosition(): LatLng {
        return position
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getSnippet(): String? {
        return snippet
    }

    /**
     * Returns the same value as the public id property, which may be null or be changed after
     * construction.
     */
    fun getTestId(): Int? {
        return id
    }

    init {
        this.title = title
        this.snippet = snippet
        this.iconResId = iconResId
        this.id = id
        position = LatLng(lat, lng)
    }
}
