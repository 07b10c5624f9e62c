package de.lanremex

import android.Manifest.permission.*
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import de.garrotec.data.impl.*
import de.garrotec.data.impl.Constants2.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

/** A sample that NCmqHelper.newSample takes lands in the day's archive file. */
@RunWith(RobolectricTestRunner::class)
class SamplingJobTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun lte(registered: Boolean, pci: Int, rsrp: Int): CellInfo = CellInfoLteBuilder.newBuilder().setRegistered(registered)
        .setTimeStampNanos(SystemClock.elapsedRealtimeNanos() - 5_000_000_000L)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01").setCi(26_000_001 + pci).setPci(pci)
            .setTac(4711).setEarfcn(6300).setLongOperatorName("Telekom").build())
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-11).build()).build()

    @Test
    fun sampleWithCellWifiLocationAndBatteryIsWrittenToTheDaysArchive() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE)
        val tm = shadowOf(app.getSystemService(TelephonyManager::class.java))
        tm.setSimOperator("26201")
        tm.setNetworkOperator("26201")
        tm.setDataState(TelephonyManager.DATA_CONNECTED)
        tm.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        val gsmNeighbour = CellInfoGsmBuilder.newBuilder().setTimeStampNanos(SystemClock.elapsedRealtimeNanos())
            .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("262").setMnc("01").setLac(310).setCid(4242).build())
            .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).build()).build()
        tm.setAllCellInfo(listOf(lte(true, 123, -100), lte(false, 77, -112), gsmNeighbour))

        val wm = app.getSystemService(WifiManager::class.java)
        wm.isWifiEnabled = true
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).apply { setSSID("\"Office\""); setBSSID("aa:bb:cc:dd:ee:ff"); setRssi(-55); setFrequency(5180); setLinkSpeed(433)
                setSupplicantState(SupplicantState.COMPLETED) }
        })
        shadowOf(wm).setScanResults(listOf<ScanResult>(WifiScanResultBuilder().setSsid("\"Cafe\"").setBssid("11:22:33:44:55:66")
            .setRssi(-70).setFrequency(2412).setTimeSinceSeen(Duration.ofSeconds(5)).build()))

        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))

        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.4; altitude = 34.0; accuracy = 8f
                speed = 2.5f; bearing = 90f; time = System.currentTimeMillis() - 10_000 })

        // the app started (App.onCreate prepared the SDK); the consent screen's accept, then a sample
        initTestWorkManager(app)
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofMillis(100))
        NCmqHelper.start(true)
        main.idleFor(Duration.ofMillis(100))
        // a fresher signal strength than the cell info's is merged into the serving cell
        tm.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(listOf(
            CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-9).build())).build())
        main.idle()
        NCmqHelper.newSample()

        val archive = BinaryArchive(NetCheckController.getInstance().dailyFile.file)
        assertEquals(listOf("MCAPP", "262", "01"), listOf(archive.root.prefix, archive.root.simMcc, archive.root.simMnc))
        assertEquals(CryptoUtils.sha512Hex(NCmqHelper.getMyID()), archive.root.deviceId)
        // the newest sample is the last (the start may have taken others)
        val state = generateSequence { if (archive.hasRemaining()) archive.readNode() as StateRecord else null }.last()
        assertEquals(listOf<Any>(TriggerType.EXTERNAL, DataConnState.CONNECTED), listOf(state.type2, state.dataConnection))

        val cell = state.children.filterIsInstance<CellData>().single()
        assertEquals(listOf<Any?>(RadioType.LTE, RadioType.LTE, "Telekom", "262", "01", 26_000_124L, 4711),
            listOf(cell.technology, cell.type, cell.carrier, cell.mcc, cell.mnc, cell.cellId, cell.tac))
        assertEquals(listOf<Short>(-95, -9, 123), listOf(cell.level, cell.quality, cell.ltePci))
        val neighbours = state.children.filterIsInstance<NbCellBatch>().single()
        assertEquals(listOf(RadioType.LTE, RadioType.GSM), neighbours.types.toList())
        assertEquals(listOf<Short>(-112, -89), neighbours.levels.toList())

        val wifi = state.children.filterIsInstance<WifiData>().single()
        assertEquals(listOf<Any?>("Office", "aa:bb:cc", SupplicantState2.COMPLETED), listOf(wifi.ssid, wifi.bssid, wifi.suppState))
        assertEquals(listOf<Short>(-55, 433, 5180), listOf(wifi.rssi, wifi.linkSpeed, wifi.frequency))
        val nearby = state.children.filterIsInstance<WifiNbRecord>().single()
        assertEquals(listOf("Cafe"), nearby.ssids.toList())
        assertEquals(listOf<Short>(-70), nearby.rssis.toList())

        val fix = state.children.filterIsInstance<GpsFix>().single()
        assertEquals(listOf<Any?>(GpsFix.GpsSource.GPS, 52.5f, 13.4f), listOf(fix.source, fix.lat, fix.lon))
        // metres, km/h and degrees
        assertEquals(listOf<Short>(34, 8, 9, 90), listOf(fix.alt, fix.accuracy, fix.speed, fix.bearing))

        val battery = state.children.filterIsInstance<BatteryData>().single()
        assertEquals(listOf<Any?>(90.toShort(), BatteryStatus.CHARGING, BatteryHealth.GOOD, PlugType.USB),
            listOf(battery.level, battery.charge, battery.health, battery.plugged))
        state.children.filterIsInstance<ScreenData>().single()
    }

    @After
    fun stop() = NetCheckController.getInstance().stop()
}

private typealias SupplicantState2 = Constants2.SupplicantState
