package com.sellemex.netcheck.java.system.location

import android.location.Location

import androidx.lifecycle.MutableLiveData

/**
 * Shared location state: locationUpdate notifies observers, and location holds the last fix.
 */
object UserLocation {
    var locationUpdate: MutableLiveData<Location> = MutableLiveData()
    var location: Location? = null
    var backgroundLocation: Location? = null
}
