package de.lanremex

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.content.Intent
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.StateRecord
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class CollectorRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tm: TelephonyManager get() = app.getSystemService(TelephonyManager::class.java)
    private val unknown = Short.MIN_VALUE

    @Before
    fun start() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_PHONE_STATE)
        AppHelper.storageDir = null
        AppHelper.init(app, "netcheck", "NetCheck")
        NetCheckController.initialize("MCAPP", null)
        shadowOf(tm).setNetworkOperatorName("Network Op")
        shadowOf(tm).setNetworkOperator("310260")
    }

    private fun lte(pci: Int, tac: Int, rsrp: Int, ta: Int, alpha: String, registered: Boolean = true): CellInfo =
        CellInfoLteBuilder.newBuilder().setRegistered(registered).setCellConnectionStatus(CellInfo.CONNECTION_PRIMARY_SERVING)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01").setCi(26_000_001).setPci(pci)
                .setTac(tac).setEarfcn(6300).setBandwidth(10000).setLongOperatorName(alpha).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRssi(-60).setRsrp(rsrp).setRsrq(-11)
                .setRssnr(9).setCqi(12).setTimingAdvance(ta).build()).build()

    @Test
    fun lteValuesOutOfRangeAreUnknownAndPlaceholderNamesGiveTheNetworkName() {
        val cell = LteCellInfoReader.buildCellData(0, tm, lte(123, 4711, -95, 3, "Telekom"), null, 500)
        assertEquals(listOf("Telekom", "262", "01"), listOf(cell.carrier, cell.mcc, cell.mnc))
        assertEquals(listOf<Any>(RadioType.LTE, 26_000_001L, 6300, 4711, 10000), listOf(cell.type, cell.cellId, cell.arfcn, cell.tac, cell.lteBandwidth))
        assertEquals(listOf<Short>(-95, -11, 123, 9, 12, 3), listOf(cell.level, cell.quality, cell.ltePci, cell.lteRssnr, cell.lteCqi, cell.lteTa))
        assertEquals(ConnectionStatus.PRIMARY_SERVING, cell.connStatus)

        // PCI above 503, TAC above 65535, RSRP below -140 dBm, a timing advance above 1282: unknown
        val bad = LteCellInfoReader.buildCellData(0, tm, lte(600, 70000, -150, 1300, "26201"), null, 500)
        assertEquals(listOf(unknown, unknown, unknown), listOf(bad.ltePci, bad.level, bad.lteTa))
        assertEquals(Int.MIN_VALUE, bad.tac)
        // an all-digit name is no name: the network's name stands in
        assertEquals("Network Op", bad.carrier)
    }

    @Test
    fun eachTechnologyMapsItsOwnIdentityAndSignal() {
        val gsm = CellInfoGsmBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("262").setMnc("02").setLac(310).setCid(4242)
                .setArfcn(62).setBsic(70).setOperatorAlphaLong("Vodafone").build())
            .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-71).setBer(99).build()).build()
        val g = GsmCellProvider.buildCellData(0, tm, gsm, null, 0)
        assertEquals(listOf<Any?>(RadioType.GSM, "Vodafone", 4242L, 310, 62), listOf(g.type, g.carrier, g.cellId, g.tac, g.arfcn))
        // RSSI in dBm; a bit error rate of 99 and a BSIC above 63 are unknown
        assertEquals(listOf<Short>(-71, unknown, unknown), listOf(g.level, g.gsmBer, g.gsmBsic))

        val wcdma = CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityWcdmaBuilder.newBuilder().setMcc("262").setMnc("03").setLac(77).setCid(123456)
                .setPsc(12).setUarfcn(10700).setOperatorAlphaLong("O2").build())
            .setCellSignalStrength(CellSignalStrengthWcdmaBuilder.newBuilder().setRssi(-80).setBer(2).setRscp(-95).setEcno(-6).build()).build()
        val w = WcdmaCellReader.buildCellData(0, tm, wcdma, null, 0)
        assertEquals(listOf<Any?>(RadioType.UMTS, "O2", 123456L, 77, 10700), listOf(w.type, w.carrier, w.cellId, w.tac, w.arfcn))
        assertEquals(listOf<Short>(12, 2), listOf(w.wcdmaPsc, w.gsmBer))
        // scrambling codes run from 0 to 511
        val psc300 = CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityWcdmaBuilder.newBuilder().setPsc(300).build()).build()
        assertEquals(300.toShort(), WcdmaCellReader.buildCellData(0, tm, psc300, null, 0).wcdmaPsc)

        val nr = CellInfoNrBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("262").setMnc("01").setNci(68_000_000_000L).setPci(1000)
                .setTac(12).setNrarfcn(632628).setBands(intArrayOf(78)).setLongOperatorName("").build())
            .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-100).setSsRsrq(-25).setSsSinr(15).setCsiSinr(30).build()).build()
        val n = NrCellReader.buildCellData(0, tm, nr, null, 0)
        // a 36-bit cell id; SS-RSRQ below -20 and CSI-SINR above 23 are unknown
        assertEquals(listOf<Any?>(RadioType.NR, 68_000_000_000L, 632628, 78, "Network Op"), listOf(n.type, n.cellId, n.arfcn, n.nrBand, n.carrier))
        assertEquals(listOf<Short>(-100, 1000, 15, unknown, unknown), listOf(n.nrSsRsrp, n.ltePci, n.nrSinr, n.nrSsRsrq, n.lteRssnr))
    }

    @Test
    fun technologyAndOperatorCodesOfTheNetwork() {
        val shadow = shadowOf(tm)
        for ((code, type) in listOf(TelephonyManager.NETWORK_TYPE_LTE to RadioType.LTE, TelephonyManager.NETWORK_TYPE_NR to RadioType.NR,
                TelephonyManager.NETWORK_TYPE_HSPAP to RadioType.HSPAP, TelephonyManager.NETWORK_TYPE_UNKNOWN to RadioType.unknown)) {
            shadow.setDataNetworkType(code)
            assertEquals(type, DeviceInfo3.nwTechnology(tm, 0))
        }
        // a three-digit MNC stays three digits; too short or long operator codes are no codes
        assertEquals(listOf("310", "260"), listOf(DeviceInfo3.networkMcc(tm), DeviceInfo3.networkMnc(tm)))
        shadow.setNetworkOperator("2620")
        assertNull(DeviceInfo3.networkMcc(tm))
        // before API 28 the MNC is an int: padded to two digits, to three in the listed countries
        assertEquals(listOf("01", "005", "050", null), listOf(CarrierCodes.formatCode("262", 1), CarrierCodes.formatCode("310", 5),
            CarrierCodes.formatCode("334", 50), CarrierCodes.formatCode(null, 5)))
        // signal strengths in tenths of dBm or as magnitudes are brought to dBm; above -40 dBm is unknown
        assertEquals(listOf<Short>(-105, -95, unknown, unknown), listOf(-1050, 95, -30, Int.MAX_VALUE).map { TelephonyUtils.normalizeDbm(it) })
    }

    @Test
    fun lteWithNrSecondaryIsDualConnectivityAndARepeatedStrengthStaysFresh() {
        val cells = CellStateCollector()
        NetCheckController.getInstance().setNrNsa(false)
        val nr = CellInfoNrBuilder.newBuilder().setCellConnectionStatus(CellInfo.CONNECTION_SECONDARY_SERVING).build()
        val neighbour = CellInfoLteBuilder.newBuilder().setCellConnectionStatus(CellInfo.CONNECTION_NONE).build()
        // one reading (one timestamp) with the neighbour listed last, as modems list them
        cells.updateCellStatus(listOf(lte(1, 1, -90, 1, "Telekom"), nr, neighbour))
        assertEquals(true, NetCheckController.getInstance().nrNsa)

        // the modem repeats an unchanged strength: it is kept past the 60 s of its first report
        val callback = cells.SlotTelephonyCallback(0)
        val strength = android.telephony.SignalStrength()
        callback.onSignalStrengthsChanged(strength)
        cells.strengthTimes[0] -= 61_000L
        callback.onSignalStrengthsChanged(android.telephony.SignalStrength(strength))
        cells.clearStaleStrengths()
        assertSame(strength, cells.strengths[0])
    }

    @Test
    fun screenOnAfterUnlockDoesNotEndThePresence() {
        val receiver = ScreenStateReceiver()
        ScreenUsageTracker.init()
        ScreenUsageTracker.endSession()
        for (action in listOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT,
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_ON)) receiver.onReceive(app, Intent(action))
        // off, on, unlock, off, then an unlock reported before its screen-on: that late screen-on is skipped
        val screen = ScreenUsageTracker.endSession()
        assertTrue(screen.isScreenOn && screen.isUserPresent)
        assertEquals(2.toShort(), screen.screenOnCount)
    }

    @Test
    fun theFirstSampleOfADayClosesThePreviousDaysFile() {
        val c = NetCheckController.getInstance()
        c.setActive(true)
        assertTrue(c.trySample(-1L, Constants2.TriggerType.EXTERNAL))
        // as if that sample had been taken yesterday
        val day = c.dailyFile
        val yesterday = java.io.File(day.file.parentFile, day.fileName(day.dayStartMillis - 86_400_000L))
        assertTrue(day.file.renameTo(yesterday))
        day.currentFile = yesterday
        day.dayEndMillis = day.dayStartMillis
        day.dayStartMillis -= 86_400_000L
        assertTrue(c.trySample(-1L, Constants2.TriggerType.LOCATION))
        c.stop()

        // yesterday's file: its sample, then the screen use of that day; today's file: the new sample
        val closed = BinaryArchive(yesterday)
        assertEquals(listOf("state", "screen"), generateSequence { if (closed.hasRemaining()) closed.readNode().type else null }.toList())
        assertEquals(Constants2.TriggerType.LOCATION, (BinaryArchive(day.file).readNode() as StateRecord).type2)
    }
}
