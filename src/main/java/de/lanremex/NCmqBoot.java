/*
 * Reacts to the boot-completed broadcast once the controller is initialized. Before Oreo it only
 * asks the service manager to start with START_BOOT; on Oreo or later it runs the service,
 * enqueues the periodic background, latency and performance work through WorkManager, cancels the
 * unique work named NCthroughputWork, and then checks the stored performance test time, setting a
 * first one or moving a lapsed one.
 */
package de.lanremex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import de.garrotec.wrk.NCmqLatencyWorker;
import de.garrotec.wrk.NCmqSrvWrkr;
import de.garrotec.wrk.NCmqTlsLatencyWorker;

import java.util.Random;

public class NCmqBoot extends BroadcastReceiver {
    private static final String TAG = "NCmqBoot";

    public NCmqBoot() {
        super();
    }

    /**
     * after boot of the device, restart it with service
     * this is not done for OREO or later
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ( !NetCheckController.isInitialized() ) {
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log2.info(TAG, "start service...");
            if (Flags.isOreoOrLater) {
                NcmqService.getInstance().execute();
                final PeriodicWorkRequest wr = NCmqSrvWrkr.getPeriodicWorkRequest();
                final WorkManager wm = WorkManager.getInstance(context);
                // KEEP leaves an already enqueued periodic request under this name untouched, so a
                // reboot does not restart its period.
                wm.enqueueUniquePeriodicWork(NetCheckController.WORK, ExistingPeriodicWorkPolicy.KEEP, wr);
                if( NetCheckController.getInstance().isLatencyTestEnabled() ){
                    PeriodicWorkRequest latencyRequest =  NCmqLatencyWorker.getPeriodicWorkRequest();
                    // REPLACE, unlike the other requests here, swaps any queued latency request
                    // for this new one.
                    WorkManager.getInstance(AppHelper.getApplication()).enqueueUniquePeriodicWork(NetCheckController.WORK_LATENCY, ExistingPeriodicWorkPolicy.REPLACE, latencyRequest);
                }
                if (NetCheckController.getInstance().isPerformanceTestEnabled()){
                    PeriodicWorkRequest performanceRequest =  NCmqTlsLatencyWorker.getPeriodicWorkRequest();
                    WorkManager.getInstance(AppHelper.getApplication()).enqueueUniquePeriodicWork(NetCheckController.WORK_PERFORMANCE, ExistingPeriodicWorkPolicy.KEEP, performanceRequest);
                } else {
                    // With performance tests off, any previously enqueued performance work is
                    // removed.
                    WorkManager.getInstance(AppHelper.getApplication()).cancelUniqueWork(NetCheckController.WORK_PERFORMANCE);
                }

                WorkManager.getInstance(AppHelper.getApplication()).cancelUniqueWork("NCthroughputWork");
                long performanceTestTimeLong= NetCheckController.getInstance().getPerformanceTestTime();
                long currentTime =System.currentTimeMillis();
                // The test time is only checked or changed while the controller reports its worker
                // as enabled.
                if (NetCheckController.getInstance().isWorkerEnabled()) {

                    // MIN_VALUE or MAX_VALUE marks an unset test time. The new time is now +
                    // interval days + a random whole hour below spread days * 24. With interval
                    // 7 and spread 2 that is now + 7 days + 0 to 47 hours. Random.nextInt needs a
                    // positive bound, so the spread must be at least 1.
                    if (performanceTestTimeLong == Long.MIN_VALUE || performanceTestTimeLong == Long.MAX_VALUE) {
                        short spreadDays = NetCheckController.getInstance().getPerformanceSpreadDays();
                        NetCheckController.getInstance().setPerformanceTestTime(System.currentTimeMillis() + (NetCheckController.getInstance().getDefaultIntervalDays() * 86400000L) + (new Random().nextInt(spreadDays * 24) * 3600000L));
                        // The last performance time is recorded as the moment the first test time
                        // was set.
                        NetCheckController.getInstance().setPerformanceLastTime(System.currentTimeMillis());
                    }else if(performanceTestTimeLong+NetCheckController.getInstance().getWindowMs()<currentTime){
                        NetCheckController.getInstance().reschedulePerformanceTest(NetCheckController.getInstance().getLastBoostTime()+NetCheckController.getInstance().getWindowMs());
                    }
                }

            }
            else {
                NCmqSrvMgr.startService(NCmqSrvMgr.enSrvType.START_BOOT);
            }
        }
    } // onReceive

} // class
