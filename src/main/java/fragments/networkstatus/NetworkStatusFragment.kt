/*
 * Shows Wi-Fi, cellular and device details and refreshes them whenever network availability
 * changes or a permission result arrives. onViewCreated gets the system managers and registers
 * NetworkAvailability (and NetworkUpdater on API 31+) with the ConnectivityManager. Their LiveData
 * observers call updateUI, which asks findNetwork for the connection type, fills either the Wi-Fi
 * or the cellular section, and fills the device section on every call. Location-dependent fields
 * are filled only when fine location is granted; otherwise they show a missing-permission string.
 * The managers are lateinit fields set in onViewCreated, so the update methods must not run before
 * it, and onDestroyView unregisters both callbacks.
 */
package fragments.networkstatus

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.sellemex.netcheck.R
import com.sellemex.netcheck.databinding.FragmentNetworkStatusBinding
import com.sellemex.netcheck.java.system.SystemTools.findNetwork
import com.sellemex.netcheck.java.system.SystemTools.getConnManager
import com.sellemex.netcheck.java.system.SystemTools.getSignalStrength
import com.sellemex.netcheck.java.system.SystemTools.getTelManager
import com.sellemex.netcheck.java.system.SystemTools.getWifiInfo
import com.sellemex.netcheck.java.system.SystemTools.getWifiManager
import com.sellemex.netcheck.java.system.SystemTools.safelyRequireContext
import com.sellemex.netcheck.java.system.location.LocationUpdater
import com.sellemex.netcheck.java.system.network.NetworkAvailability
import com.sellemex.netcheck.java.system.network.NetworkUpdater
import fragments.permission.PermissionFragmentA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkStatusFragment : PermissionFragmentA() {
    /**
     * Set in onCreateView; reading binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentNetworkStatusBinding
    private lateinit var connManager: ConnectivityManager
    private lateinit var telManager: TelephonyManager
    private lateinit var wifiManager: WifiManager
    /**
     * viewModels() scopes the model to this fragment, so it outlives view recreation but not the
     * fragment.
     */
    val model: NetworkStatusViewModel by viewModels()
    private var locationUpdater = LocationUpdater()

    val binding: FragmentNetworkStatusBinding
        get() { return _binding }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNetworkStatusBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout's data binding a reference to this fragment so it can call the public
        // methods below.
        binding.presenter = this

        // If no context is available, the managers stay uninitialized and no callback is
        // registered; onDestroyView checks isInitialized for this case.
        val context = safelyRequireContext(this) ?: return

        connManager = getConnManager(context)
        telManager = getTelManager(context)
        wifiManager = getWifiManager(context)

        // The capabilities callback is used only on API 31+. Older releases fill the SSID, BSSID
        // and signal views from scan results in showWifiFromScanResults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NetworkUpdater.registerCallback(connManager)
            observeNetworkCapabilities(context)
        }

        NetworkAvailability.registerCallback(connManager)
        observeNetworkAvailability()
    }

    @SuppressLint("MissingPermission")
    private fun cellInfo(): MutableList<CellInfo>? {
        // May return null or an empty list, so callers check with isNullOrEmpty before indexing.
        return telManager.allCellInfo
    }

    private fun updateUI() {
        // A new Main-dispatcher scope is created on each call so the view writes run on the UI
        // thread; the context is checked again inside because it may be gone when the coroutine
        // runs.
        CoroutineScope(Dispatchers.Main).launch {
            val context = safelyRequireContext(this@NetworkStatusFragment) ?: return@launch

            // The returned String is matched exactly against "Wifi" and "Mobile"; any other value
            // hides both the Wi-Fi and the cellular sections.
            val connectionType = findNetwork(context)

            uiUpdateWiFiInfo(connectionType, context)
            uiUpdateCellInfo(connectionType)
            uiUpdateDeviceInfo(context)
        }
    }

    fun uiUpdateCellInfo(connectionType: String) {
        if(connectionType == "Mobile") {
            binding.rlCellInfo.visibility = View.VISIBLE
            // INVISIBLE keeps the not-found view's layout space, while the GONE in the else branch
            // frees the info block's space.
            binding.tvCellNotFound.visibility = View.INVISIBLE
            binding.tvCellInfo.text = getString(R.string.cellular_info)
            binding.tvProviderInfo.text = telManager.networkOperatorName ?: ""
            // networkOperator is the numeric MCC followed by the MNC of the registered operator.
            binding.tvMccMncInfo.text = telManager.networkOperator.toString()
            binding.tvSimCountryInfo.text = telManager.simCountryIso ?: ""

            uiUpdateCellLocationDependentViews()
        } else {
            binding.rlCellInfo.visibility = View.GONE
            binding.tvCellNotFound.visibility = View.VISIBLE
            binding.tvCellNotFound.text = getString(R.string.mobile_not_connected)
        }
    }

    fun uiUpdateWiFiInfo(connectionType: String, context: Context) {
        if(connectionType == "Wifi") {
            binding.rlWifiInfo.visibility = View.VISIBLE
            binding.tvWifiNotFound.visibility = View.INVISIBLE
            binding.tvWifiInfo.text = getString(R.string.wifi_info)

            //frequency section
            binding.tvFrequencyInfo.text = "${wifiManager.connectionInfo?.frequency}MHz"

            //Link speed section
            binding.tvLinkSpeedInfo.text = "${wifiManager.connectionInfo?.linkSpeed}Mbps"

            //IP address section
            if(wifiManager.connectionInfo != null)
                // ipAddress is an Int, and the model turns it into display text.
                binding.tvIpAddressInfo.text = model.formatIPAddress(wifiManager.connectionInfo.ipAddress)

            //IP config
            binding.tvIpConfigInfo.text = wifiManager.dhcpInfo.toString()

            uiUpdateWifiLocationDependentViews(context)
        } else {
            binding.rlWifiInfo.visibility = View.GONE
            binding.tvWifiNotFound.visibility = View.VISIBLE
            binding.tvWifiNotFound.text = getString(R.string.wifi_not_connected)
        }
    }

    private fun uiUpdateDeviceInfo(context: Context) {
        binding.tvManufacturerInfo.text = Build.MANUFACTURER
        binding.tvModelInfo.text = Build.MODEL
        binding.tvBatteryStatusInfo.text = model.getBatteryStatus(context)
        binding.tvSimStatusInfo.text = model.getSimStatus(telManager) ?: ""
    }

    override fun uiUpdate(map: Map<String, Boolean>) {
        // The permission map is not inspected; every call redraws everything and each section
        // checks its own permissions again.
        updateUI()
    }

    fun uiUpdateViews() {
        // A refresh needs both fine location and phone state; if either is missing, the base
        // class's permissionsCheck runs instead and nothing is redrawn.
        if(fineLocPermissionsGranted() && phoneStatePermissionGranted())
            updateUI()
        else
            permissionsCheck()
    }

    @SuppressLint("MissingPermission")
    private fun uiUpdateCellLocationDependentViews() {
        if(fineLocPermissionsGranted()) {
            //cell info section
            if(!cellInfo().isNullOrEmpty()) {
                // Only the first CellInfo entry is used, and the model writes its fields straight
                // into the binding.
                model.getCellInfo(binding, telManager, cellInfo()?.get(0)!!)
                // If the context is gone, this returns from the whole method, so the technology
                // section below is skipped too.
                binding.tvSignalCellInfo.text = "${getSignalStrength(safelyRequireContext(this) ?: return)}dBm"
            } else {
                binding.tvSignalCellInfo.text = getString(R.string.location_not_found)
                binding.tvCellIdInfo.text = getString(R.string.location_not_found)
            }

            //technology section
            if(phoneStatePermissionGranted())
                binding.tvTechnologyInfo.text = model.getTechnology(telManager) ?: ""
            else
                binding.tvTechnologyInfo.text = getString(R.string.missing_phone_state_permission)
        } else {
            binding.tvSignalCellInfo.text = getString(R.string.missing_precise_location_permission)
            binding.tvTechnologyInfo.text = getString(R.string.missing_precise_location_permission)
        }
    }

    private fun uiUpdateWifiLocationDependentViews(context: Context) {
        if(fineLocPermissionsGranted()) {
            if(wifiManager.connectionInfo != null) {
                // On API 31+ SSID, BSSID and signal come from the capabilities observer; older
                // releases match scan results instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    observeNetworkCapabilities(context)
                else
                    showWifiFromScanResults()
            }
            else {
                binding.tvSsidInfo.text = getString(R.string.location_not_found)
                binding.tvBssidInfo.text = getString(R.string.location_not_found)
                binding.tvSignalWifiInfo.text = getString(R.string.location_not_found)
            }
        } else {
            binding.tvSsidInfo.text = getString(R.string.missing_precise_location_permission)
            binding.tvBssidInfo.text = getString(R.string.missing_precise_location_permission)
            binding.tvSignalWifiInfo.text = getString(R.string.missing_precise_location_permission)
        }
    }

    private fun observeNetworkAvailability() {
        // Each emission triggers a full redraw, and the observer is removed when the view
        // lifecycle ends.
        NetworkAvailability.isNetworkDetected.observe(viewLifecycleOwner) {
            updateUI()
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun observeNetworkCapabilities(context: Context) {
        // Runtime check matching @RequiresApi, so the body only runs on API 31 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NetworkUpdater.capabilities.observe(viewLifecycleOwner) { capabilities ->
                val wifiInfo = getWifiInfo(context, capabilities)

                binding.tvSsidInfo.text = wifiInfo.ssid.toString()
                binding.tvBssidInfo.text = wifiInfo.bssid.toString()
                // The capabilities' signal strength is shown with a dBm suffix.
                binding.tvSignalWifiInfo.text = "${capabilities.signalStrength}dBm"
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    private fun showWifiFromScanResults() {
        // Looks for the scan result whose BSSID equals the connected BSSID; if none matches, the
        // three views keep their earlier text.
        for(network in wifiManager.scanResults) {
            if(network.BSSID == wifiManager.connectionInfo.bssid) {
                binding.tvSsidInfo.text = network.SSID.toString()
                binding.tvBssidInfo.text = network.BSSID.toString()
                binding.tvSignalWifiInfo.text = "${network.level}dBm"

                // Stops at the first match.
                break
            }
        }
    }

    fun detailsButtonClick(title: String, body: String) {
        val context = safelyRequireContext(this) ?: return

        // The model builds and shows the dialog from the given title and body.
        model.populateAboutDialog(context, title, body)
    }

    fun backButton() {
        // Returns to the previous destination on the navigation back stack.
        findNavController().popBackStack()
    }

    override fun onDestroyView() {
        // onViewCreated registers the callbacks again for the next view.
        if (::connManager.isInitialized) {
            // NetworkUpdater is registered only on API 31+, so it is unregistered under the same
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                connManager.unregisterNetworkCallback(NetworkUpdater)
            connManager.unregisterNetworkCallback(NetworkAvailability)
        }
        super.onDestroyView()
    }
}
