package com.sellemex.netcheck.java.test.performance

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.sellemex.netcheck.DeviceNetwork
import com.sellemex.netcheck.DeviceTraffic
import com.sellemex.netcheck.StandInServers
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.FAILED
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.SUCCESS
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState.TIMEOUT
import fragments.bottommenu.TestViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The rules the speed test rests on: ping output and its timeouts, failed and stopped transfers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceTraffic::class])
class PerformanceRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val live = MutableLiveData<TestDataI>()

    @Test
    fun pingOutputGivesItsTimeOrATimeoutOrAFailureAndTheTestItsStatusAndMean() {
        val extract = PingTest::class.java.getDeclaredMethod("extractPing", String::class.java).apply { isAccessible = true }
        fun ping(output: String) = extract.invoke(PingTest(live, live, app), output) as PingResult
        val reply = "64 bytes from download-host.example (127.0.0.1): icmp_seq=1 ttl=64 time=%s ms\n\n" +
            "--- download-host.example ping statistics ---\n1 packets transmitted, 1 received, 0%% packet loss, time 0ms\n"
        assertEquals(listOf(0.045, 23.4, 123.0), listOf("0.045", "23.4", "123").map { ping(reply.format(it)).ping })
        val lost = "--- download-host.example ping statistics ---\n1 packets transmitted, 0 received, 100% packet loss, time 0ms\n"
        assertEquals(listOf(SUCCESS, TIMEOUT, FAILED, FAILED),
            listOf(reply.format("1.5"), lost, "", "PING download-host.example (127.0.0.1) 56(84) bytes of data.\n").map { ping(it).status })

        // Only answered pings count: all timed out is a TIMEOUT test, else their mean in ms.
        val vm = TestViewModel()
        fun test(vararg pings: PingResult) = PingData(SUCCESS, EnNetwTech.LTE, EnNetwType.WIFI, 0, 5_000, "download-host.example", null, arrayListOf(*pings))
        val timedOut = test(PingResult(status = TIMEOUT), PingResult(status = TIMEOUT))
        val answered = test(PingResult(status = TIMEOUT), PingResult(20.0, status = SUCCESS), PingResult(31.3, status = SUCCESS))
        assertEquals(listOf(TIMEOUT, SUCCESS), listOf(timedOut, answered).map { vm.getPingTestStatus(it) })
        assertEquals(listOf("TIMEOUT", "25"), listOf(timedOut, answered).map { vm.getPingResult(vm.findPingAverage(it), vm.getPingTestStatus(it)) })
    }

    @Test
    fun failedTransfersGiveNoRateAndStoppingATransferEndsIt() {
        StandInServers.start()
        DeviceNetwork.install()
        // No server answers for the name: each round fails, nothing moves and the rate is 0 (shown empty).
        val failing = DownloadTest(live, live, app, URL("https://no-server.example/1G"))
        failing.startTest()
        repeat(110) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(listOf(SUCCESS, 0L, 0.0), failing.testData.run { listOf(testState, dataUsage, testResultWithNullCheck) })

        // Stopped (the runner's next step, or the page left), the download ends at once, not after its 1 GB.
        val download = DownloadTest(live, live, app)
        val before = DeviceNetwork.received.get()
        download.startTest()
        Thread.sleep(500)
        download.stopTest()
        assertTrue(download.executorService.awaitTermination(1, TimeUnit.SECONDS))
        val stopped = DeviceNetwork.received.get()
        Thread.sleep(300)
        assertEquals(stopped, DeviceNetwork.received.get())
        assertTrue(stopped - before > 1_000_000)
    }
}
