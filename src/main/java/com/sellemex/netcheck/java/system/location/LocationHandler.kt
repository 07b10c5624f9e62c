/*
 * Checks location permission and reads the fused provider's last known location once. A non-null
 * fix is posted to UserLocation's LiveData, stored in its field and reverse-geocoded to set
 * SystemTools.userPlace. A null fix shows a short toast instead. LocationUpdater uses isGranted as
 * its permission gate too.
 */
package com.sellemex.netcheck.java.system.location

import android.content.Context
import android.location.Location
import android.widget.Toast
import java.io.IOException

import com.google.android.gms.location.LocationServices
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.R
import com.sellemex.netcheck.java.tools.permission.EnPermissions
import com.sellemex.netcheck.java.tools.permission.Permission
import com.sellemex.netcheck.java.tools.permission.PermissionCheckI

object LocationHandler: PermissionCheckI {
    fun getUserLocation(): Location? {
        return UserLocation.location
    }

    fun obtainUserLocation(context: Context) {
        // Without both permissions this returns silently, so no toast and no update happen.
        if(!isGranted(context)) return

        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { locationResult ->
                if (locationResult != null) {
                    // postValue delivers the fix to observers on the main thread, whatever thread
                    // the listener runs on.
                    UserLocation.locationUpdate.postValue(locationResult)
                    UserLocation.location = locationResult
                    try {
                        // Only the locality is kept, so a null address or locality sets userPlace
                        // to null. A geocoding IOException leaves the previous place unchanged.
                        GeocodingHelper.getAddressFromLocation(context, locationResult.latitude, locationResult.longitude) { SystemTools.userPlace = it?.locality }
                    } catch (e: IOException) {
                    }
                } else {
                    Toast.makeText(context, R.string.location_not_found, Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun isGranted(context: Context): Boolean {
        // Both fine and coarse location must be granted.
        return Permission.check(EnPermissions.FINE_LOCATION.permission, context) && Permission.check(EnPermissions.COARSE_LOCATION.permission, context)
    }
}
