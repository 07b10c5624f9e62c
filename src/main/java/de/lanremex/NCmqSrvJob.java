/*
 * Job that starts the service manager with START_SIMPLE only when the controller exists, is active
 * and no latency boost is running.
 */
package de.lanremex;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class NCmqSrvJob extends JobService {
    private static final String TAG = "NCmqSrvJob";

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log2.info(TAG, "onStartJob()");
        final NetCheckController nccInstance = NetCheckController.getInstance();
        if ( nccInstance != null  &&  nccInstance.isActive() && !nccInstance.isLatencyBoostRunning()) {
            Log2.info(TAG, "start service");
            NCmqSrvMgr.startService(NCmqSrvMgr.enSrvType.START_SIMPLE);
        }
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        Log2.info(TAG, "onStopJob()");
        // Returning true asks the scheduler to reschedule the job after it is stopped.
        return true;
    }

} // class
