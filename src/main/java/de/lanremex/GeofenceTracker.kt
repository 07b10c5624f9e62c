/*
 * Runs geofence sampling on a background IO coroutine and keeps one job in sampleJob, so a start
 * call is ignored while a job is active. startSampling takes a fixed number of samples spaced by
 * the controller's interval and can be ended early through stopSampling. startGeofence takes an
 * entry sample and then samples every five seconds until its duration ends. Both paths finish by
 * clearing the geofence tag.
 */
package de.lanremex

import de.garrotec.data.impl.Constants2.TriggerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object GeofenceTracker {
    private const val TAG = "GeofenceThread"
    private var sampleJob: Job? = null
    private var sampling = false
    private var sampleCount = 0

    fun isRunning(): Boolean {
        return sampleJob?.isActive == true
    }

    fun startSampling() {
        if (sampleJob?.isActive == true) return
        sampling = true
        sampleCount = 0
        // maxSamples caps the number of samples, not a duration; interval is the delay in ms
        // between samples.
        val maxSamples = NetCheckController.getInstance().getGeofenceSampleCount()
        val interval = NetCheckController.getInstance().getGeofenceIntervalMs()
        // With maxSamples 3 and interval 1000, samples fire at about 1, 2 and 3 seconds, and the
        // tag is cleared near 4 seconds, after the trailing delay.
        sampleJob = CoroutineScope(Dispatchers.IO).launch {
            delay(interval)
            while (sampling && sampleCount < maxSamples) {
                NetCheckController.getInstance().trySample(-1L, TriggerType.GEOFENCE_SAMPLE)
                sampleCount++
                delay(interval)
            }
            NetCheckController.getInstance().clearGeofenceTag()
            sampleJob?.cancelAndJoin()
        }
    }

    fun stopSampling() {
        // The startSampling loop checks this flag before each sample, so it exits after its
        // current delay.
        sampling = false
    }

    fun startGeofence(duration: Long) {
        if (sampleJob?.isActive == true) return
        NetCheckController.getInstance().trySample(-1L, TriggerType.GEOFENCE_ENTRY)
        sampleJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // With a duration of 12000 ms, samples fire at 5 and 10 seconds before the
                // timeout; the finally block resets sampling and clears the tag on timeout and on
                // outside cancellation alike.
                withTimeout(duration) {
                    sampling = true
                    while (isActive) {
                        delay(5_000)
                        NetCheckController.getInstance().trySample(-1L, TriggerType.GEOFENCE_SAMPLE)
                    }
                }
            } finally {
                sampling = false
                NetCheckController.getInstance().clearGeofenceTag()
            }
        }
    }

}
