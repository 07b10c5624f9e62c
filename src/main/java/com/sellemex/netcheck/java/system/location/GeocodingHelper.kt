/*
 * Reverse-geocodes a latitude and longitude into at most one Address and passes it to the
 * callback. On API 33 and later it uses the asynchronous Geocoder listener, and on older releases
 * it uses the blocking call.
 */
package com.sellemex.netcheck.java.system.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build

import java.io.IOException
import java.util.Locale

object GeocodingHelper {
    @Throws(IOException::class)
    fun getAddressFromLocation(context: Context, latitude: Double, longitude: Double, onAddress: (Address?) -> Unit) {
        val geocoder = Geocoder(context, Locale.getDefault())
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(latitude, longitude, 1) { list ->
                onAddress(list.firstOrNull())
            }
        } else {
            // The older call returns a nullable list and runs on the calling thread. It can throw
            // IOException to the caller.
            val addresses: MutableList<Address?>? = geocoder.getFromLocation(latitude, longitude, 1)

            onAddress(addresses?.firstOrNull())
        }
    }
}
