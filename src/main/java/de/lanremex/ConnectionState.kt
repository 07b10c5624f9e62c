package de.lanremex

/**
 * State of the device's active connection as NetworkGate weighs it.
 */
object ConnectionState {

    /**
     * True while the active network is unmetered (Wi-Fi and the like): transfers are then kept off
     * the cellular radio. Without an active network the platform reports metered, so false.
     */
    fun isRestricted(): Boolean = !AppHelper.getConnectivityManager().isActiveNetworkMetered
}
