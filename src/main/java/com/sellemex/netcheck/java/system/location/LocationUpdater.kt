/*
 * Runs continuous high-accuracy fused location updates and sends each batch's newest fix to the
 * same UserLocation and SystemTools.userPlace targets as LocationHandler. startLocationUpdates
 * first removes any existing callback, then builds a fresh callback and request and registers them
 * on the main looper. stopLocationUpdates removes whichever callback is currently stored. The
 * request and callback are cached in fields between these calls, and a new callback is only built
 * while location permission is granted.
 */
package com.sellemex.netcheck.java.system.location

import android.content.Context
import android.os.Looper
import java.io.IOException

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.sellemex.netcheck.java.system.SystemTools

class LocationUpdater {
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var locationRequest: LocationRequest? = null

    private fun getFusedLocationClient(context: Context): FusedLocationProviderClient {
        return if(fusedLocationClient != null) fusedLocationClient!! else LocationServices.getFusedLocationProviderClient(context)
    }

    private fun getLocationRequest(): LocationRequest? {
        return if(locationRequest != null) locationRequest!! else createLocationRequest()
    }

    private fun getLocationCallback(context: Context): LocationCallback? {
        return if(locationCallback != null) locationCallback!! else registerLocationCallback(context)
    }

    /**
     * Each call replaces the cached request. Setting both interval and fastest interval to 5000 ms
     * asks for updates about every 5 seconds and no faster.
     */
    private fun createLocationRequest() : LocationRequest? {
        locationRequest = LocationRequest.create()
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest?.interval = 5000
        locationRequest?.fastestInterval = 5000
        return locationRequest
    }

    /**
     * If permission is missing, no callback is built and the previously stored one, possibly null,
     * is returned.
     */
    fun registerLocationCallback(context: Context) : LocationCallback? {
        if(LocationHandler.isGranted(context)) {
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    if (locationResult.locations.isNotEmpty()) {
                        // One result can batch several fixes, and the last index holds the most
                        // recent one.
                        val location = locationResult.locations[locationResult.locations.lastIndex]
                        UserLocation.locationUpdate.postValue(location)
                        // Repositories and the JSON upload read the last fix and place.
                        UserLocation.location = location
                        try {
                            GeocodingHelper.getAddressFromLocation(context, location.latitude, location.longitude) { SystemTools.userPlace = it?.locality }
                        } catch (e: IOException) {
                        }
                    }
                }
            }
        }
        return locationCallback
    }

    fun startLocationUpdates(context: Context) {
        // Removing the old callback first stops a repeated start from leaving an earlier callback
        // registered alongside the new one.
        stopLocationUpdates(context)
        registerLocationCallback(context)
        createLocationRequest()
        if(LocationHandler.isGranted(context)) {
            // The non-null assertions rely on the steps above. With permission granted,
            // registerLocationCallback has just stored a callback, and createLocationRequest has
            // just stored a request.
            getFusedLocationClient(context).requestLocationUpdates(getLocationRequest()!!, getLocationCallback(context)!!, Looper.getMainLooper())
        }
    }

    fun stopLocationUpdates(context: Context) {
        // If start never built a callback, there is nothing to remove. The field keeps its
        // reference after removal.
        if(locationCallback != null) {
            getFusedLocationClient(context).removeLocationUpdates(locationCallback!!)
        }
    }


}
