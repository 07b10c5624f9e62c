/*
 * Publishes the capabilities of cellular or Wi-Fi networks whenever they change. It uses a
 * callback built with FLAG_INCLUDE_LOCATION_INFO, so transport info may include location-sensitive
 * fields when location permission is held. Observers of capabilities only receive updates that
 * carry transport info.
 */
package com.sellemex.netcheck.java.system.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import androidx.lifecycle.MutableLiveData

object NetworkUpdater: ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
    var capabilities: MutableLiveData<NetworkCapabilities> = MutableLiveData()

    val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    fun registerCallback(connectivityManager: ConnectivityManager) {
        try {
            // As in NetworkAvailability, a SecurityException is only logged and registration does
            // not happen.
            connectivityManager.registerNetworkCallback(networkRequest, this)
        } catch (e: SecurityException) {
            Log.e("NetCheckTest", "Package android does not belong to 10198")
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Capabilities without transportInfo are dropped, so the LiveData keeps its previous
        // value.
        if(networkCapabilities.transportInfo != null) {
            capabilities.postValue(networkCapabilities)
        }
    }


}
