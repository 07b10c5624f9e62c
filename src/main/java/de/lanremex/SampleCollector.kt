package de.lanremex

import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.StateRecord
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Passes new samples to all registered devices.
 */
object SampleCollector {

    /**
     * Hands the given sample to all devices of the controller, each with its own timeout,
     * and passes it on to the tool data if the state was triggered by a tool.
     */
    fun addAvailData(monitor: SystemStateMonitor, controller: NetCheckController, state: StateRecord) {
        // The elapsed time logged at the end covers the device calls and the tool flush.
        val start = System.currentTimeMillis()
        // runBlocking returns only after every launched device call has finished, failed or timed
        // out.
        runBlocking {
            controller.devices.forEach {
                launch {
                    try {
                        // Each device gets its own 1000 ms budget; the devices run in turn on
                        // this thread, and a timeout only takes effect at a suspension point.
                        withTimeout(1000) { // 1 second timeout
                            it.stAddSample(monitor, state)
                        }
                    } catch (e: Exception) {
                        Log2.debug(SampleCollector::class.java.simpleName, "reached timeout for %s", it.javaClass)
                    }
                }
            }
        }
        // Tool data is flushed only after all devices have handled the sample.
        if (state.type2 == Constants2.TriggerType.TOOL) {
            ToolDataBuffer.flushTools(monitor, state)
        }
        Log2.debug(javaClass.simpleName, "addavailData: %d", System.currentTimeMillis() - start)
    }

}
