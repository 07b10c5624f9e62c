/*
 * Tracks whether a cellular or Wi-Fi network is present, as a callback registered with
 * ConnectivityManager. onAvailable posts true and onLost posts false to isNetworkDetected for
 * observers. With several matching networks, losing any one of them posts false even if another
 * remains.
 */
package com.sellemex.netcheck.java.system.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import androidx.lifecycle.MutableLiveData

object NetworkAvailability: ConnectivityManager.NetworkCallback() {
    var isNetworkDetected: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Transport types in one request are alternatives, so a network matches with either cellular
     * or Wi-Fi.
     */
    val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    fun registerCallback(connectivityManager: ConnectivityManager) {
        try {
            // A SecurityException is logged and swallowed, which leaves the callback unregistered.
            connectivityManager.registerNetworkCallback(networkRequest, this)
        } catch (e: SecurityException) {
            Log.e("NetCheckTest", "Package does not belong to 10...")
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        isNetworkDetected.postValue(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        isNetworkDetected.postValue(false)
    }


}
