/*
 * Runs latency measurements on a background IO coroutine, one job at a time: ICMP against a server
 * drawn from the controller's list, or TLS against a fixed host. A successful result becomes a
 * LatencyReport held in pendingRecord, and unless a tool is attached a LATENCY sample is
 * requested. When a TOOL or LATENCY sample then reaches stAddSample, the report is handed over
 * once and cleared, with the object's monitor guarding the shared field.
 */
package de.lanremex

import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.Constants2.TriggerType
import de.garrotec.data.impl.LatencyReport
import de.garrotec.data.impl.StateRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LatencyTester : SampleListenerAdapter(), Constants2 {
    private var latencyJob: Job? = null
    private var pendingRecord: LatencyReport? = null
    private var lastTestTime: Long? = null
    private var serverList: MutableList<String?>? = null

    fun runLatencyTest() {
        if (SystemStateMonitor.getInstance().isAirplaneMode()) return
        if (latencyJob?.isActive == true) return

        val server = pickServer()
        if (server == null) return

        Log2.debug("NCsysStateDevLatency", "Server for latency execution: $server")
        // The last-run time is stamped before the probe starts, so it records attempts, not
        // successes.
        NetCheckController.getInstance().setLatencyLastRun(System.currentTimeMillis())
        latencyJob = CoroutineScope(Dispatchers.IO).launch {
            // With a tool attached a single try is made; otherwise the controller's retry count
            // applies.
            val retries = if (NetCheckController.getInstance().isToolAttached()) 1 else NetCheckController.getInstance().getRetryCount()
            val result = PingLatencyProbe.measureIcmp(System.currentTimeMillis(), server, retries)
            if (result != null) {
                lastTestTime = System.currentTimeMillis()
                // This lock pairs with stAddSample, so a report cannot be replaced while it is
                // being taken.
                synchronized(this@LatencyTester) { pendingRecord = LatencyReport(result.time, result.server, result.pings, result.serverIp4, result.serverIp6, result.technologies, result.connections, result.exitCodes, result.type) }
                Log2.debug("NCsysStateDevLatency", pendingRecord.toString())
                if (!NetCheckController.getInstance().isToolAttached()) NetCheckController.getInstance()?.trySample(lastTestTime!!, TriggerType.LATENCY)
            }
        }
    }

    fun runTlsLatencyTest(){
        Log2.debug("NCsysStateDevLatency", "TLS latency test started...")
        if (SystemStateMonitor.getInstance().isAirplaneMode()) return
        if (latencyJob?.isActive == true) return

        val server = "www.google.de"
        Log2.debug("NCsysStateDevLatency", "Server for TLS latency execution: $server")
        NetCheckController.getInstance().setLatencyLastRun(System.currentTimeMillis())
        latencyJob = CoroutineScope(Dispatchers.IO).launch {
            val retries = if (NetCheckController.getInstance().isToolAttached()) 1 else NetCheckController.getInstance().getRetryCount()
            val result = PingLatencyProbe.measureTls(System.currentTimeMillis(), server, retries)
            Log2.debug("NCsysStateDevLatency", "Results of TLS latency: $result")
            if (result != null) {
                lastTestTime = System.currentTimeMillis()
                synchronized(this@LatencyTester) { pendingRecord = LatencyReport(result.time, result.server, result.pings, result.serverIp4, result.serverIp6, result.technologies, result.connections, result.exitCodes, result.type) }
                Log2.debug("NCsysStateDevLatency", pendingRecord.toString())
                if (!NetCheckController.getInstance().isToolAttached()) NetCheckController.getInstance()?.trySample(lastTestTime!!, TriggerType.LATENCY)
            }
        }
    }

    /**
     * Returns null only when the controller has no servers; otherwise it removes a random entry
     * from serverList and refills that list from the controller once it is null or empty. With
     * four entries and Math.random() at 0.6, the index is (4 × 0.6).toInt() = 2; because random
     * stays below 1, the index stays below the size.
     */
    private fun pickServer(): String? {
        val servers = NetCheckController.getInstance().latencyServers
        if (servers.isEmpty()) return null
        if (serverList == null || serverList!!.isEmpty()) loadServers()
        return serverList!!.removeAt((serverList!!.size * Math.random()).toInt())
    }

    private fun loadServers() {
        serverList = NetCheckController.getInstance().latencyServers
    }

    override fun stAddSample(c: SystemStateMonitor, data: StateRecord) {
        val record = synchronized(this) {
            if (pendingRecord == null) return
            // These returns leave stAddSample entirely, so samples of other types keep the report
            // for a later TOOL or LATENCY sample.
            if (data.getType2() != TriggerType.TOOL && data.getType2() != TriggerType.LATENCY) return
            pendingRecord.also { pendingRecord = null }
        }
        // The callback runs outside the lock after the field is cleared, so a repeated sample
        // cannot receive the same report.
        c.addSampleCallback(data, record)
    }

    override fun start() {}
    override fun stop() {}
}
