package de.lanremex

import de.garrotec.data.impl.BatteryData
import de.garrotec.data.impl.CellData
import de.garrotec.data.impl.Constants2.*
import de.garrotec.data.impl.GpsFix
import de.garrotec.data.impl.StateRecord
import de.garrotec.data.impl.ThroughputData
import de.garrotec.data.impl.WifiData
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ArchiveTest {
    @get:Rule val tmp = TemporaryFolder()

    private val device = DeviceInfo("NQ", "d".repeat(128), null, 1_700_000_000_000L, "2.3.0", "NetCheck", "2.3.0",
        "15", "AP3A", 0L, "generic", "Pixel", null, "Google", null, null, "26201", null,
        0, 0, "12345678", 4000, PreferredNetworkType.PREF_NET_TYPE_GSM_WCDMA, 1)

    private fun cell(addPlmns: Array<String>?, bandwidths: IntArray?) = CellData(1, RadioType.LTE, RadioType.LTE, "Telekom",
        "262", "01", (-95).toShort(), (-11).toShort(), 26_000_001L, 6300, 4711,
        Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, 123, 9, 12, 3, 20000,
        Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Int.MIN_VALUE, TriState.TRUE, TriState.FALSE,
        TriState.UNKNOWN, NrRestriction.NONE, null, TriState.TRUE, Long.MIN_VALUE, addPlmns, bandwidths, 1200,
        CellSignalType.CELL_INFO, ConnectionStatus.PRIMARY_SERVING)

    private fun state(geofence: String?, vararg children: StateRecord.GenericRecord<*>) = StateRecord(1_700_000_100_000L,
        TriggerType.TIMER, ServiceState2.IN_SERVICE, ActivityType.WALKING, 80, PhoneCallState.IDLE, DataDirection.INOUT,
        DataConnState.CONNECTED, false, SupplicantState.COMPLETED, geofence, CallType.NONE,
        ProcessImportance.IMPORTANCE_FOREGROUND).also { it.children.addAll(children) }

    private fun write(vararg events: Event<*>): File = tmp.newFile().also { f ->
        val w = BinaryArchive.create(f, device)
        events.forEach { w.writeNode(it) }
        w.flush()
    }

    @Test
    fun stateRecordWithChildrenRoundTrip() {
        val sample = state("home",
            cell(arrayOf("26202"), intArrayOf(20000, 10000)),
            WifiData("office", "aa:bb:cc:dd:ee:ff", null, "f".repeat(128), "192.168.1.20", null,
                (-60).toShort(), 144, 5180, SupplicantState.COMPLETED, WifiStandard.WIFI_STANDARD_11AX),
            BatteryData(87, BatteryStatus.CHARGING, BatteryHealth.GOOD, PlugType.USB, true),
            GpsFix(GpsFix.GpsSource.FUSED, 1_700_000_099_000L, 13.4f, 52.5f, 34, 2, 1, 8, 5, 90, false))
        val file = write(sample)

        val reader = BinaryArchive(file)
        assertEquals(62, reader.version)
        assertEquals(device.toString(), reader.root.toString())
        val back = reader.readNode() as StateRecord
        assertFalse(reader.hasRemaining())
        assertEquals(listOf("cell", "wifi", "batt", "gps"), back.children.map { it.type })
        assertEquals(sample.toString(), back.toString())
        assertEquals("Telekom", (back.children[0] as CellData).carrier)
        assertEquals(52.5f, (back.children[3] as GpsFix).lat)
    }

    @Test
    fun stringsArraysEnumsAndNullsKeepTheFormatRules() {
        val noSource = GpsFix(null, 0L, 0f, 0f, 0, 0, 0, 0, 0, 0, false)
        val file = write(state(null, cell(arrayOf(), intArrayOf()), noSource), state(""), state("x".repeat(70)))
        // a zipped archive reads the same as the plain file
        val zip = File(tmp.root, "archive.zip").also { ZipUtil.zipFile(it, file) }
        for (back in listOf(BinaryArchive(file), BinaryArchive(zip))) {
            val first = back.readNode() as StateRecord
            assertNull(first.geofenceName)
            assertEquals("", (back.readNode() as StateRecord).geofenceName)
            // text longer than its field (60) is cut
            assertEquals("x".repeat(60), (back.readNode() as StateRecord).geofenceName)
            // empty arrays are stored as a count of 0 and read back as null
            val cell = first.children[0] as CellData
            assertNull(cell.bandwidths)
            assertNull(cell.addPlmns)
            assertNull(cell.nrNsa)
            // a null enum is stored as -1, apart from every ordinal
            assertNull((first.children[1] as GpsFix).source)
            assertFalse(back.hasRemaining())
        }
    }

    @Test
    fun aThroughputRecordOfFormat23KeepsItsStartTime() {
        // format 23 stored the start time as an int
        val old = object : PropertyReader by NullConfigReader() {
            override fun getVersion() = 23
            override fun getInt(key: Schema.Sized) = if (key == ThroughputData.ThroughputKey.START_TIME) 1_234 else 0
        }
        assertEquals(1_234L, ThroughputData(old).startTime)
    }

    @Test
    fun foreignAndDamagedFilesAreRejected() {
        val text = tmp.newFile().apply { writeText("GARROTEC is not an archive") }
        val foreign = BinaryArchive(text)
        assertNull(foreign.root)
        assertFalse(foreign.hasRemaining())
        assertNull(BinaryArchive().tryOpen(text))

        val whole = write(state("home", cell(null, null))).readBytes()
        val cut = tmp.newFile().apply { writeBytes(whole.copyOf(whole.size - 10)) }
        assertThrows(DataException.CreateStructureException::class.java) { BinaryArchive(cut).readNode() }
    }
}
