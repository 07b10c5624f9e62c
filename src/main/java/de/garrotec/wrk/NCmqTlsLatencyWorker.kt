package de.garrotec.wrk

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.lanremex.LatencyTester
import de.lanremex.NetCheckController
import de.lanremex.NetworkGate
import de.lanremex.PerformanceTest
import java.util.concurrent.TimeUnit

/**
 * The periodic TLS latency test ("NCmqTlsLatencyWorker"), enqueued while the background
 * performance test is enabled; it also starts that test when its time is due.
 */
class NCmqTlsLatencyWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): ListenableWorker.Result {
        val c = NetCheckController.getInstance()
        if (c != null && c.isActive && c.isPerformanceTestEnabled) {
            LatencyTester.runTlsLatencyTest()
            // The performance test's timers need a looper: it is scheduled on the main thread.
            if (NetworkGate.isScheduledTestDue(c.windowMs)) Handler(Looper.getMainLooper()).post { PerformanceTest.schedulePerformanceTest() }
        }
        return ListenableWorker.Result.success()
    }

    companion object {
        /** Every six hours, with a connected network. */
        @JvmStatic
        fun getPeriodicWorkRequest(): PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(NCmqTlsLatencyWorker::class.java, 6L, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
