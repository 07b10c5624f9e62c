package de.lanremex

import android.net.TrafficStats
import de.garrotec.data.impl.Constants2
import de.garrotec.data.impl.StateRecord
import de.garrotec.data.impl.ThroughputData

/**
 * Measures the device's throughput: the traffic counters at start and DURATION_MS later give a
 * ThroughputData record (Wi-Fi as total less mobile), which goes into a THROUGHPUT sample.
 */
object ThroughputMonitor : SampleListenerAdapter() {
    private const val TAG = "NCsysStateDevThroughput"
    const val DURATION_MS = 10000L

    private var measuring = false
    private var startTime = 0L
    private var network = RadioType.unknown
    private var startTotalRx = 0L
    private var startTotalTx = 0L
    private var startMobileRx = 0L
    private var startMobileTx = 0L
    private var pending: ThroughputData? = null

    /** Starts a measurement unless one runs. */
    @Synchronized
    override fun start() {
        if (measuring) return
        measuring = true
        startTime = System.currentTimeMillis()
        network = DeviceInfo.currentTechnology()
        startTotalRx = TrafficStats.getTotalRxBytes()
        startTotalTx = TrafficStats.getTotalTxBytes()
        startMobileRx = TrafficStats.getMobileRxBytes()
        startMobileTx = TrafficStats.getMobileTxBytes()
        ExecutorTools.schedule2(DURATION_MS, TAG) { finish() }
    }

    /** Ends the measurement and triggers its sample. */
    fun finish() {
        val now = System.currentTimeMillis()
        synchronized(this) {
            if (!measuring) return
            measuring = false
            val mobileRx = TrafficStats.getMobileRxBytes() - startMobileRx
            val mobileTx = TrafficStats.getMobileTxBytes() - startMobileTx
            val wifiRx = TrafficStats.getTotalRxBytes() - startTotalRx - mobileRx
            val wifiTx = TrafficStats.getTotalTxBytes() - startTotalTx - mobileTx
            pending = ThroughputData(network, startTime, (now - startTime).toInt(), (wifiRx / 1024).toInt(),
                (wifiTx / 1024).toInt(), (mobileRx / 1024).toInt(), (mobileTx / 1024).toInt(), startTime)
        }
        Log2.debug(TAG, "throughput measured")
        NetCheckController.getInstance()?.trySample(now, Constants2.TriggerType.THROUGHPUT)
    }

    override fun stAddSample(stateMonitor: SystemStateMonitor, sample: StateRecord) {
        synchronized(this) {
            val data = pending
            if (data != null && sample.type2 == Constants2.TriggerType.THROUGHPUT) {
                stateMonitor.addSampleCallback(sample, data)
                pending = null
            }
        }
    }

    override fun stop() {}
}
