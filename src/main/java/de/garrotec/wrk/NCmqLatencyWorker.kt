package de.garrotec.wrk

import android.content.Context
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.lanremex.LatencyTester
import de.lanremex.NetCheckController
import java.util.concurrent.TimeUnit

/**
 * The periodic latency test ("NCLatencyWork"), enqueued while the latency test is enabled.
 */
class NCmqLatencyWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): ListenableWorker.Result {
        val c = NetCheckController.getInstance()
        if (c != null && c.isActive && c.isLatencyTestEnabled) LatencyTester.runLatencyTest()
        return ListenableWorker.Result.success()
    }

    companion object {
        /** Hourly, with a connected network. */
        @JvmStatic
        fun getPeriodicWorkRequest(): PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(NCmqLatencyWorker::class.java, 1L, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
