package de.lanremex

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.work.WorkInfo
import com.sellemex.netcheck.App
import com.sellemex.netcheck.java.mq.NCservice
import com.sellemex.netcheck.java.mq.NCsrvAct
import com.sellemex.netcheck.java.mq.NCsrvJob
import de.garrotec.data.tool.model.NCmqAppToolData
import de.garrotec.sys.NCsysStateDevCall2
import de.garrotec.tool.NCmqAppTool
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK as the app starts it (JOB 14) and its background triggers (JOB 20). */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The SDK's posted calls run 50 ms later on the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun work(name: String): List<WorkInfo.State> {
        idle()
        return workStates(app, name)
    }

    @Before
    fun start() {
        initTestWorkManager(app)
        idle() // App.onCreate prepared the SDK
    }

    @Test
    fun appStartConsentSamplesRestartAndDrop() {
        assertTrue(app is App)
        val c = NetCheckController.getInstance()
        assertSame(app, c.app)
        assertFalse(c.isActive)

        NCmqHelper.start(true) // the consent screen's accept
        idle()
        assertTrue(c.isActive)
        assertNotEquals(emptyList<WorkInfo.State>(), work(NetCheckController.WORK) - WorkInfo.State.CANCELLED)
        val started = shadowOf(app).nextStartedService
        assertEquals(NCservice::class.java.name, started.component!!.className)
        assertEquals("START_OREO_JOB", started.action)
        // the service shows its notification and schedules the job
        val service = Robolectric.buildService(NCservice::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val jobs = app.getSystemService(JobScheduler::class.java)
        assertEquals(NCsrvJob::class.java.name, jobs.allPendingJobs.single().service.className)

        val samples = mutableListOf<List<NCmqAppToolData>>()
        assertTrue(NCmqHelper.registerTool(object : NCmqAppTool(true, true, true, true, true, true) {
            override fun onSampleCreated(data: List<NCmqAppToolData>) { samples += data }
        }))
        // the device's battery state, which the battery collector reads for the tool's data
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100).putExtra("health", 2))
        NCmqHelper.newSample()
        assertEquals(1, samples.size)

        // a new start of the app keeps the id and the consent
        val id = NCmqHelper.getMyID()
        NCmqHelper.prepare(app, "NetCheck", "MCAPP", NCservice::class.java, NCsrvAct::class.java, NCsrvJob::class.java)
        idle()
        assertNotSame(c, NetCheckController.getInstance())
        assertEquals(id, NCmqHelper.getMyID())
        assertTrue(NetCheckController.getInstance().isActive)

        NCmqHelper.start(false) // the consent withdrawn
        idle()
        assertEquals(listOf(WorkInfo.State.CANCELLED), work(NetCheckController.WORK))
        assertEquals(emptyList<Any>(), jobs.allPendingJobs)
        assertEquals(NCservice::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        NCmqHelper.dropMyData()
        assertNotEquals(id, NCmqHelper.getMyID())
    }

    @Test
    fun bootJobAndCallStateStartWhatTheirCodeSays() {
        NCmqHelper.cnfActivateLatency(true)
        NCmqHelper.start(true)
        idle()
        Robolectric.buildService(NCservice::class.java, shadowOf(app).nextStartedService).create()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("NCLatencyWork") - WorkInfo.State.RUNNING)
        assertTrue(work("NCthroughputWork").isEmpty())

        // the alarm restarts the service only before Oreo; the job starts it while active
        app.sendBroadcast(Intent(app, com.sellemex.netcheck.java.mq.NCalarm::class.java).setAction("restart"))
        idle()
        assertNull(shadowOf(app).nextStartedService)
        Robolectric.buildService(NCsrvJob::class.java).create().get().onStartJob(null)
        assertEquals("START_SIMPLE", shadowOf(app).nextStartedService.action)

        // a received call: ringing, answered, ended 3 s later gives its record to the CALL_FINISH sample
        NetCheckController.getInstance().setActive(false)
        val t = System.currentTimeMillis()
        NCsysStateDevCall2.onCallState(TelephonyManager.EXTRA_STATE_RINGING, "0301234", t)
        NCsysStateDevCall2.onCallState(TelephonyManager.EXTRA_STATE_OFFHOOK, null, t + 2000)
        NCsysStateDevCall2.onCallState(TelephonyManager.EXTRA_STATE_IDLE, null, t + 5000)
        val call = NCsysStateDevCall2.getPending()
        assertTrue(call.mtc && !call.mtcBlocked && !call.multi)
        assertEquals(3.toShort(), call.durationSec)
        assertEquals(t, call.ringingTime)
    }
}
