package de.lanremex

import android.app.job.JobScheduler
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sellemex.netcheck.App
import com.sellemex.netcheck.StandInServers
import com.sellemex.netcheck.java.mq.NCservice
import com.sellemex.netcheck.java.mq.NCsrvAct
import com.sellemex.netcheck.java.mq.NCsrvJob
import de.garrotec.data.impl.CallData
import de.garrotec.data.impl.Constants2.TriggerType
import de.garrotec.data.impl.StateRecord
import de.garrotec.data.impl.TrainData
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.time.Duration

/** The SDK as the app starts it and its background triggers. */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The SDK's posted calls run 50 ms later on the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun work(name: String): List<WorkInfo.State> {
        idle()
        return workStates(app, name)
    }

    private fun phone(state: String) {
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        idle()
    }

    @Before
    fun start() {
        initTestWorkManager(app)
        // a device always has the battery's state; its tool data need it
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD))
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
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work(NetCheckController.WORK))
        val started = shadowOf(app).nextStartedService
        assertEquals(NCservice::class.java.name, started.component!!.className)
        assertEquals("START_OREO_JOB", started.action)
        // the service shows its notification and schedules the job
        val service = Robolectric.buildService(NCservice::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val jobs = app.getSystemService(JobScheduler::class.java)
        assertEquals(NCsrvJob::class.java.name, jobs.getPendingJob(0)!!.service.className) // the service manager's job id

        NCmqHelper.newSample() // the start test's button: the sample goes into the day's archive file
        val archive = BinaryArchive(c.dailyFile.file)
        val written = generateSequence { if (archive.hasRemaining()) archive.readNode() as StateRecord else null }.toList()
        assertEquals(TriggerType.EXTERNAL, written.last().type2)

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

        WorkManager.getInstance(app).cancelUniqueWork("NCLatencyWork")
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("NCLatencyWork"))

        // the alarm restarts the service only before Oreo; the job starts it while active
        app.sendBroadcast(Intent(app, com.sellemex.netcheck.java.mq.NCalarm::class.java).setAction("restart"))
        idle()
        assertNull(shadowOf(app).nextStartedService)
        Robolectric.buildService(NCsrvJob::class.java).create().get().onStartJob(null)
        assertEquals("START_SIMPLE", shadowOf(app).nextStartedService.action)

        // a call that rings unanswered: the call receiver records a blocked incoming call, which
        // goes into the call's CALL_FINISH sample
        phone(TelephonyManager.EXTRA_STATE_RINGING)
        phone(TelephonyManager.EXTRA_STATE_IDLE)
        val archive = BinaryArchive(NetCheckController.getInstance().dailyFile.file)
        val finish = generateSequence { if (archive.hasRemaining()) archive.readNode() as StateRecord else null }
            .last { it.type2 == TriggerType.CALL_FINISH }
        val call = finish.children.filterIsInstance<CallData>().single()
        assertTrue(call.mtc && call.mtcBlocked && call.offhookTime == 0L && call.finishTime >= call.ringingTime)
    }

    /** Connects to the train's Wi-Fi and returns the portal's status from the first DB_TRAIN sample. */
    private fun trainDataOnTheTrainsWifi(): TrainData? {
        val wm = app.getSystemService(WifiManager::class.java)
        wm.isWifiEnabled = true
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).apply { setSSID("\"WIFIonICE\""); setSupplicantState(SupplicantState.COMPLETED) }
        })
        NCmqHelper.start(true) // its first sample may already see the train's Wi-Fi
        idle()
        val c = NetCheckController.getInstance()
        NCmqHelper.newSample() // the Wi-Fi collector sees the train's Wi-Fi and starts the sampler

        var train: TrainData? = null
        val end = System.currentTimeMillis() + 30_000
        while (train == null && System.currentTimeMillis() < end) {
            Thread.sleep(200)
            train = synchronized(c) { // the lock under which the controller writes its samples
                val archive = BinaryArchive(c.dailyFile.file)
                generateSequence { if (archive.hasRemaining()) archive.readNode() as StateRecord else null }
                    .lastOrNull { it.type2 == TriggerType.DB_TRAIN }?.children?.filterIsInstance<TrainData>()?.single()
            }
        }
        TrainSampler.stopSampling()
        TrainSampler.samplingJob?.cancel() // the next poll would be a minute later
        return train
    }

    @Test
    fun onTheTrainsWifiTheTrainSamplerPutsThePortalsStatusIntoADbTrainSample() {
        StandInServers.start()
        val before = System.currentTimeMillis()
        val train = trainDataOnTheTrainsWifi()
        // stubs/train.json, and the portal's time
        assertEquals(listOf<Any?>("ICE", "Tz4711", "VALID", 50.1072f, 8.6638f, 8588.toShort(), 5556.toShort(), 187.toShort()),
            listOf(train!!.trainType, train.tzn, train.gpsStatus, train.latitude, train.longitude, train.tileX, train.tileY, train.speed))
        assertTrue(train.serverTime in before..System.currentTimeMillis())
    }

    @Test
    fun aStandingTrainsWholeNumberSpeedIsSampledToo() {
        // both portal addresses answer the status of a train standing still: speed 0, a whole number
        val status = File.createTempFile("status", ".json").apply { writeText(File("stubs/train.json").readText().replace("187.5", "0")) }
        NetCheckController.getInstance().prefs.edit().putString("trainUrl0", status.toURI().toString())
            .putString("trainUrl1", status.toURI().toString()).apply()
        val train = trainDataOnTheTrainsWifi()
        assertEquals(listOf<Any?>("Tz4711", 0.toShort()), listOf(train?.tzn, train?.speed))
    }
}
