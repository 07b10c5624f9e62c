/*
 * Base class for timed throughput tests. startTest renews the pool if needed, resets state, starts
 * a 10-second countdown and calls runTest. Every 100 ms tick posts an ONGOING snapshot to the UI,
 * samples progress and calls runTest again when taskStatusFinished says the work has ended. When
 * the countdown ends, finishTest stops the workers, builds the final Data from the start time and
 * traffic to now plus the best sampled value, and posts it to both LiveData. stopTest alone sets
 * the state to INACTIVE without posting anything.
 */
package com.sellemex.netcheck.java.test.performance

import android.os.CountDownTimer

import com.sellemex.netcheck.java.data.TestDataI
import com.sellemex.netcheck.java.system.SystemDefsI
import com.sellemex.netcheck.java.test.TestBaseI
import com.sellemex.netcheck.java.test.TimeBasedProgressData

import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class PerformanceTest<Data : TestDataI> : TestBaseI<Data> {

    /**
     * Test length in ms. It must stay declared above countdown, which reads it during
     * construction.
     */
    val countDownLimit : Long = 10000
    override var testState = SystemDefsI.EnTestState.INACTIVE
    override var startTime : Long = 0
    private var startTraffic : Long = 0
    var elapsedMillis : Long = 0
     override var networkTech : SystemDefsI.EnNetwTech = SystemDefsI.EnNetwTech.UNKNOWN
     override var networkType : SystemDefsI.EnNetwType = SystemDefsI.EnNetwType.UNKNOWN

    val progressData = TimeBasedProgressData { getCurrentTraffic() }

    /**
     * Three threads carry the three tasks DownloadTest submits per round.
     */
    var executorService : ExecutorService = Executors.newFixedThreadPool(3)
    /**
     * Built once at construction; each startTest restarts this same timer.
     */
    val countdown = createCountdown()

    override fun startTest() {
        makeNewThreadPool()

        resetTestFields()
        countdown.start()
        runTest()
    }

    private fun makeNewThreadPool() {
        // shutdownNow in stopTest leaves a pool unusable, so every run after a stop needs a new
        // one.
        if (executorService.isShutdown) executorService = Executors.newFixedThreadPool(3)
    }

    private fun resetTestFields() {
        testState = SystemDefsI.EnTestState.ONGOING
        progressData.resetData()
        startTime = System.currentTimeMillis()
        startTraffic = getCurrentTraffic()
    }

    override fun stopTest() {
        executorService.shutdownNow()
        countdown.cancel()
        testState = SystemDefsI.EnTestState.INACTIVE
    }

    override fun finishTest(testState : SystemDefsI.EnTestState) {
        // stopTest sets the field to INACTIVE, but the result uses the parameter, which shadows
        // that field.
        stopTest()
        testData = getResultData(testState)
        liveDataUI.postValue(testData)
        liveDataIO.postValue(testData)
    }

    private fun getResultData(testState : SystemDefsI.EnTestState) : Data {
        // The URL recorded is the test type's firstURL, not the url property the tasks download
        // from.
        return getResultData(testState, startTime, System.currentTimeMillis(),
            testType.firstURL, startTraffic, getCurrentTraffic(), progressData.getBestValueOrNull())
    }

    override fun isRunning(): Boolean {
        return testState == SystemDefsI.EnTestState.ONGOING
    }

    abstract fun getResultData(testState : SystemDefsI.EnTestState, timeStart : Long,
                               timeEnd : Long, url : String, trafficStart : Long,
                               trafficEnd : Long, bestValue : Double?) : Data
    abstract fun getCurrentValues(timeStart : Long,
                                  timeEnd : Long, trafficStart : Long,
                                  trafficEnd : Long) : Data
    abstract fun getCurrentTraffic() : Long
    override fun resetTestVariables() {}
    abstract fun taskStatusFinished() : Boolean
    abstract fun runTest()
    abstract val url : URL

    private fun createCountdown() : CountDownTimer {
        return object : CountDownTimer(countDownLimit, 100) {

            // countdown ticks 100 ms
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time since start: 7400 ms remaining gives 10000 - 7400 = 2600.
                elapsedMillis= countDownLimit - millisUntilFinished
                liveDataUI.postValue(getResultData(SystemDefsI.EnTestState.ONGOING))
                progressData.addData()

                if (taskStatusFinished()) {
                    // Starting a new round keeps traffic flowing until the countdown ends.
                    runTest()
                }
            }

            override fun onFinish() {
                elapsedMillis = 0
                finishTest(SystemDefsI.EnTestState.SUCCESS)
            }
        }
    }
}
