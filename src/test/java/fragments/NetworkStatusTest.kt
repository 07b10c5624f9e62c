package fragments

import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sellemex.netcheck.MainActivity
import com.sellemex.netcheck.R
import fragments.Screens.app
import fragments.Screens.click
import fragments.Screens.launch
import fragments.Screens.openFromDrawer
import fragments.Screens.screen
import fragments.Screens.text
import fragments.bottommenu.MenuContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class NetworkStatusTest {
    private fun MainActivity.texts(vararg ids: Int) = ids.map { text(it) }

    @Test
    fun showsCellularWifiAndDeviceDetailsRefreshesOpensEachInfoDialogAndGoesBack() {
        Screens.grantAll()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
            setNetworkOperatorName("Testnet"); setNetworkOperator("26201"); setSimCountryIso("de")
            setSimState(TelephonyManager.SIM_STATE_READY); setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
            setAllCellInfo(listOf(CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(4711).build()).build()))
        }
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val activity = launch()
        activity.openFromDrawer(R.id.tvNetworkStatus)

        // Robolectric's default network is a metered cellular one.
        activity.click(R.id.ivRefreshCell)
        assertEquals(listOf("Testnet", "LTE", "26201", "de", "4711", "Not connected to a Wi-Fi network"),
            activity.texts(R.id.tvProviderInfo, R.id.tvTechnologyInfo, R.id.tvMccMncInfo, R.id.tvSimCountryInfo, R.id.tvCellIdInfo, R.id.tvWifiNotFound))
        assertEquals(listOf(Build.MANUFACTURER, Build.MODEL, "READY", "45%"),
            activity.texts(R.id.tvManufacturerInfo, R.id.tvModelInfo, R.id.tvSimStatusInfo, R.id.tvBatteryStatusInfo))

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = ShadowWifiInfo.newInstance().also {
            shadowOf(it).apply { setSSID("Home"); setBSSID("02:11:22:33:44:55"); setFrequency(2412); setLinkSpeed(72); setInetAddress(InetAddress.getByName("192.168.1.20")) }
        }
        shadowOf(app.getSystemService(WifiManager::class.java)).apply { setConnectionInfo(wifi); setDhcpInfo(DhcpInfo()) }
        activity.click(R.id.ivRefreshWifi)
        // The system reports the Wi-Fi network's capabilities to the registered callback.
        val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).setTransportInfo(wifi) }
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        Screens.idle()
        assertEquals(listOf("\"Home\"", "02:11:22:33:44:55", "2412MHz", "72Mbps", "192.168.1.20", "Not connected to a mobile network"),
            activity.texts(R.id.tvSsidInfo, R.id.tvBssidInfo, R.id.tvFrequencyInfo, R.id.tvLinkSpeedInfo, R.id.tvIpAddressInfo, R.id.tvCellNotFound))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.rlCellInfo, R.id.rlWifiInfo).map { activity.findViewById<View>(it).visibility })

        val dialogs = listOf(R.id.ivProvider to "provider", R.id.ivTechnology to "technology", R.id.ivSignalCell to "level",
            R.id.ivMccMnc to "mcc_mnc", R.id.ivSimCountry to "sim_country", R.id.ivCellId to "cell_id", R.id.ivSsid to "ssid",
            R.id.ivBssid to "bssid", R.id.ivIpAddress to "ip_address", R.id.ivLinkSpeed to "link_speed", R.id.ivSignalWifi to "level",
            R.id.ivFrequency to "frequency", R.id.ivIpConfig to "ip_config", R.id.ivSimStatus to "sim_status")
        fun string(name: String) = app.getString(app.resources.getIdentifier(name, "string", app.packageName))
        for ((icon, name) in dialogs) {
            activity.click(icon)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(listOf(string(name), string(name + "_body")), listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message)
                .map { dialog.findViewById<TextView>(it)!!.text.toString() })
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        }
        activity.click(R.id.ivBackButton)
        assertTrue(activity.screen is MenuContainerFragment)
    }
}
