/*
 * Schedules a periodic performance test through the controller and attaches its results to the
 * next PERFORMANCE state sample. performancePending blocks new scheduling from the moment a test
 * starts until stAddSample delivers the results.
 */
package de.lanremex

import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.Constants2.TriggerType
import de.garrotec.data.impl.PerformanceData
import de.garrotec.data.impl.StateRecord
import java.util.Random

object PerformanceTest : SampleListenerAdapter(), Constants2 {
    private const val TAG = "NCsysStateDevPerformanceTest"

    private var performancePending = false
    var pendingResults = ArrayList<PerformanceData?>()
        private set


    fun schedulePerformanceTest() {
        if (performancePending) return
        val supplicantState = DeviceInfo.getSupplicantState()
        // When the Wi-Fi association is not completed and any roaming is active, the test is
        // deferred by 604800000 ms (one week) without touching the last run time.
        if ((supplicantState != Constants2.SupplicantState.COMPLETED )
            && SystemStateMonitor.getInstance().isAnyRoaming()
        ) {
            Log2.warning(TAG, "Device is not on Wi-Fi and in roaming, test postponed for one week")
            NetCheckController.getInstance()
                .setPerformanceTestTime(System.currentTimeMillis() + 604800000L)
            return
        }
        val lastTime = NetCheckController.getInstance().lastPerfTime
        val timeRand = NetCheckController.getInstance().performanceSpreadDays
        val defaultInterval = NetCheckController.getInstance().defaultIntervalDays
        // The next time is now plus defaultInterval days plus a random number of whole hours below
        // timeRand × 24. With 7 and 2, that is 7 days plus 0 to 47 hours. nextInt needs a timeRand
        // of at least 1.
        NetCheckController.getInstance()
            .setPerformanceTestTime(System.currentTimeMillis() + defaultInterval * 86400000L + Random().nextInt(timeRand * 24) * 3600000L
            )

        // A last time of Long.MIN_VALUE or Long.MAX_VALUE only records the current time as the
        // last run, and no test starts.
        if (lastTime == null || (lastTime != Long.MIN_VALUE && lastTime != Long.MAX_VALUE)) {
            if (NetCheckController.getInstance()
                    .isWorkerEnabled && lastTime!! + defaultInterval * 86400000L <= System.currentTimeMillis()
            ) {
                NetCheckController.getInstance().setPerformanceLastTime(System.currentTimeMillis())
                performancePending = true
                PerformanceTestRunner2.startTest()
            }
        } else NetCheckController.getInstance().setPerformanceLastTime(System.currentTimeMillis())
    }

    override fun stAddSample(c: SystemStateMonitor, state: StateRecord) {
        // The results are passed only when the list holds at least one entry; each entry goes to
        // the callback, and then the list is replaced with a fresh one.
        if (state.getType2() === TriggerType.PERFORMANCE && !pendingResults.isEmpty()) {
            for (d in pendingResults) {
                c.addSampleCallback(state, d)
            }
            performancePending = false
            pendingResults = ArrayList<PerformanceData?>()
        }
    }

    override fun start() {
    }

    override fun stop() {
    }
}
