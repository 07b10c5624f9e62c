package de.garrotec.wrk

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.lanremex.NcmqService
import de.lanremex.NetCheckController
import java.util.concurrent.TimeUnit

/**
 * The SDK's periodic work ("NCWork"): keeps sampling and uploads going and takes a WORKER sample.
 */
class NCmqSrvWrkr(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): ListenableWorker.Result {
        // Before prepare has initialised the controller there is nothing to do.
        if (!NetCheckController.isInitialized()) return ListenableWorker.Result.success()
        val service = NcmqService.getInstance()
        service.execute()
        service.triggerWork()
        return ListenableWorker.Result.success()
    }

    companion object {
        /** Every 15 minutes, the shortest period WorkManager allows. */
        @JvmStatic
        fun getPeriodicWorkRequest(): PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(NCmqSrvWrkr::class.java, 15L, TimeUnit.MINUTES).build()
    }
}
