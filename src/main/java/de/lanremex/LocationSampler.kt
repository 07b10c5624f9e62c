/*
 * Runs a background coroutine that, for a bounded boost period, repeatedly asks the controller for
 * a location-triggered sample. Both the period and the interval are read from NetCheckController,
 * so that controller must exist before startSampling is called.
 */
package de.lanremex

import de.garrotec.data.impl.Constants2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object LocationSampler {
    var samplingJob: Job? = null
        private set
    private var samplingActive = false
    val TAG = "NCsysLocationSampling"

    fun startSampling() {

        Log2.debug(TAG, "start sampling called")

        // A running job makes repeated calls no-ops, so loops never run in parallel; a finished or
        // cancelled job is replaced.
        if (samplingJob != null && samplingJob!!.isActive) {
            return
        }

        samplingJob = CoroutineScope(Dispatchers.Default).launch {
            Log2.debug(TAG, "coroutine started....")
            samplingActive = true
            val boostDuration = NetCheckController.getInstance().boostDurationMs
            // boostDurationMs is the timeout in milliseconds and bounds the whole loop; the lines
            // after it run when it expires.
            withTimeoutOrNull(boostDuration) {
                while (isActive) {
                    // Read on every pass, so a changed interval takes effect on the next cycle;
                    // the first sample comes only after one full interval, e.g. duration 10000 and
                    // interval 2000 give at most five samples.
                    val delayDuration = NetCheckController.getInstance().boostIntervalMs
                    delay(delayDuration)

                    NcmqService.getInstance()
                    sampleLocation()
                }
            }
            Log2.debug(TAG, "coroutine finished...")
            samplingActive = false
            samplingJob?.cancelAndJoin()
        }
    }

    // Funktion zur Panik Aufnahme für Location
    private fun sampleLocation() {
        if (NetCheckController.isInitialized()) {
            // Uses the current wall-clock time as the sample timestamp.
            NetCheckController.getInstance().trySample(System.currentTimeMillis(), Constants2.TriggerType.LOCATION_BOOST)
        } else {
            Log2.debug(TAG, "Sample not created because MCsrvCtrl is not valid!")
        }
    }
}
