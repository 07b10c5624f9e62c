package de.lanremex

import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import unnamed.Settings2

@RunWith(RobolectricTestRunner::class)
class SdkSettingsTest {

    @Before
    fun start() {
        // each test starts the SDK's application helper afresh
        BaseApplication.instance = null
        AppHelper.storageDir = null
        AppHelper.init(RuntimeEnvironment.getApplication(), "netcheck", "NetCheck")
    }

    @After
    fun stop() = FileLogWriter.shutdown()

    @Test
    fun storedLogSettingsStartTheFileAndLogcatSinks() {
        val config = BaseApplication.getInstance().config
        // a changed setting restarts the services at once and is kept by save()
        for (key in listOf("FLOG_FLAG", "FLOG_FLSH")) config.settings.first { it.key == key }.saveValue("true", true)
        config.save()

        Log2.warning("probe", "%d of %d", 3, 4)
        val log = config.logFileOption.file.readText().trimEnd()
        assertTrue(log, log.matches(Regex("(?s).*\\d\\d\\.\\d\\d;[\\d:.]+;WARNING;probe;3 of 4")))
        assertTrue(ShadowLog.getLogsForTag("netcheck-probe").any { it.msg == "3 of 4" })

        val reloaded = BaseApplication.AppSettings().apply { load() }
        assertTrue(reloaded.flogFlagOption.value && reloaded.flogFlushOption.value)
        assertFalse(reloaded.debugOption.value)
    }

    @Test
    fun settingsAreCheckedKeptAndReloaded() {
        val settings = Settings2()
        val stale = settings.settings.first { it.key == "GPS_STALE_MINUTES" }
        val tooLarge = assertThrows(Setting.ConfigException::class.java) { stale.saveValue("3000", true) }
        assertEquals("The value 3000.0 of GPS_STALE_MINUTES must lie between 1.0 and 1440.0.", tooLarge.message)
        assertEquals(5, settings.gpsStaleMinutes.value)

        stale.saveValue("7", true)
        settings.save()
        assertEquals(7, Settings2().gpsStaleMinutes.value)

        val notABoolean = assertThrows(TextValue.ParseException2::class.java) { BooleanOption(true).setText("maybe") }
        assertEquals("\"maybe\" is not true or false.", notABoolean.message)
    }
}
