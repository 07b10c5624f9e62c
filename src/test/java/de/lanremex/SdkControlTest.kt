package de.lanremex

import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import de.garrotec.data.impl.Constants2.TriggerType
import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.tool.NCmqAppTool
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The controller's rules: settings kept, consent honoured, scheduling only while active. */
@RunWith(RobolectricTestRunner::class)
class SdkControlTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        BaseApplication.instance = null
        AppHelper.storageDir = null
        AppHelper.init(app, "netcheck", "NetCheck")
        initTestWorkManager(app)
    }

    private fun work(name: String): List<WorkInfo.State> {
        shadowOf(Looper.getMainLooper()).idle()
        return workStates(app, name)
    }

    /** The collectors run: the screen collector listens for the screen's broadcasts. */
    private fun collecting() = shadowOf(app).hasReceiverForIntent(Intent(Intent.ACTION_SCREEN_ON))

    @Test
    fun settingsSurviveARestartUntilTheDataAreDropped() {
        val c = NetCheckController.initialize("MCAPP", null)
        // setters report a change only
        assertTrue(c.setHandsFree(true))
        assertFalse(c.setHandsFree(true))
        assertFalse(c.setBackgroundEnabled(true)) // the default
        val archive = File(AppHelper.getStorageDir(), c.dailyFile.fileName(0L)).apply { writeText("x") }

        val restarted = NetCheckController.initialize("MCAPP", null)
        assertTrue(restarted.isHandsFree)
        restarted.onDataDropped()
        assertFalse(archive.exists() || restarted.isHandsFree)
    }

    @Test
    fun samplesAndWorkOnlyWithConsent() {
        val c = NetCheckController.initialize("MCAPP", null)
        assertFalse(c.trySample(-1L, TriggerType.EXTERNAL))
        c.onSettingsChanged(false)
        assertEquals(emptyList<WorkInfo.State>(), work(NetCheckController.WORK))

        c.setActive(true)
        c.onSettingsChanged(true)
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work(NetCheckController.WORK))
        // (the work has run once and sampled: later times)
        val t = System.currentTimeMillis() + 60_000L
        assertTrue(c.trySample(t, TriggerType.TIMER))
        // the same trigger within its interval is dropped, another trigger is not
        assertFalse(c.trySample(t + 999, TriggerType.TIMER))
        assertTrue(c.trySample(t + 999, TriggerType.EXTERNAL))
        assertTrue(c.trySample(t + 1000, TriggerType.TIMER))

        assertTrue(collecting())

        c.setActive(false)
        c.onSettingsChanged(true)
        assertEquals(listOf(WorkInfo.State.CANCELLED), work(NetCheckController.WORK))
        assertFalse(c.trySample(t + 5000, TriggerType.TIMER) || collecting())
    }

    @Test
    fun theServiceSamplesOnlyWhileActiveAndNoBoostRuns() {
        val c = NetCheckController.initialize("MCAPP", null)
        var samples = 0
        c.attachTool(object : NCmqAppTool(false, false, false, false, false, false) {
            override fun onSampleCreated(data: List<NCmqAppToolData>) { samples++ }
        })
        val service = NcmqService()
        service.mscRunnable.run()
        assertFalse(samples > 0 || collecting())

        c.setActive(true)
        c.boostMonitor.boostUntil = System.currentTimeMillis() + 60_000 // a coverage boost samples itself
        service.mscRunnable.run()
        assertEquals(0, samples)
        c.boostMonitor.boostUntil = 0
        service.mscRunnable.run()
        assertTrue(samples == 1 && collecting())
    }
}
