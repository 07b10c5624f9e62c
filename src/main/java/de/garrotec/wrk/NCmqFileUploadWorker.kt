package de.garrotec.wrk

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.lanremex.NetCheckController
import java.util.concurrent.TimeUnit

/**
 * Uploads files to a server, using WorkManager.
 */
class NCmqFileUploadWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {


    override fun doWork(): ListenableWorker.Result {


        // runAttemptCount starts at 0, so the upload runs at most five times before giving up.
        if (runAttemptCount > 4) {
            return ListenableWorker.Result.failure()
        }
        // run transfer of measurement data

        // Only REPEAT_LATER is retried; every other result ends the work for good.
        return when (NetCheckController.getInstance().runNioUpload()) {
            NetCheckController.UploadResult.SUCCESS -> ListenableWorker.Result.success()
            NetCheckController.UploadResult.REPEAT_LATER -> ListenableWorker.Result.retry()
            else -> ListenableWorker.Result.failure()
        }

    }


    companion object {
        /**
         * constructs the request needed for file uploads. With constraints to CONNECTED network type.
         * it will run repeatedly if failed, with linear backoff
         *
         */
        fun createUploadRequest(): OneTimeWorkRequest {

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()


            // Linear backoff waits 15 minutes times the attempt count, e.g. 15, 30, 45 minutes,
            // and each run also needs a connected network.
            return OneTimeWorkRequest.Builder(NCmqFileUploadWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    15L,
                    TimeUnit.MINUTES
                )
                .setConstraints(constraints)
                .build()
        }
    }
}
