package de.lanremex

/**
 * Decides whether performance tests and data transfers are allowed at the moment.
 */
object NetworkGate {

    fun isRestricted(): Boolean = ConnectionState.isRestricted()

    /**
     * Whether a data transfer is allowed for the last known connection type.
     */
    fun isNetworkAllowed(): Boolean {
        // An unknown connection type never allows a transfer, but no connection at all does.
        return when (NetCheckController.ref().lastConnectionType) {
            NetworkType2.NONE -> true // allow data transfers if there is no connection at all
            NetworkType2.CELL -> isRestricted()
            NetworkType2.WIFI -> isConnectionUsable()
            else -> false // no connection type known
        }
    }

    /**
     * Decides whether a scheduled test is due at the moment.
     */
    fun isScheduledTestDue(intervalMs: Long): Boolean {
        val nextTest = NetCheckController.ref().performanceTestTime
        val now = System.currentTimeMillis()

        if (!NetCheckController.ref().isWorkerEnabled) {
            return false
        }

        // Do not test when test time is not set
        if (nextTest == Long.MIN_VALUE || nextTest == Long.MAX_VALUE) {
            return false
        }

        // Do not test, if test time was not passed yet
        if (nextTest >= now) {
            return false
        }

        // The interval is counted from the scheduled time, not from the last run.
        return isTestAllowed(nextTest, intervalMs)
    }

    /**
     * Decides by the configured cellular mode whether a test is allowed at the moment.
     *
     * @param lastTime Timestamp of the scheduled test
     * @param intervalMs Interval after which the test is allowed regardless of the network
     * @return True if test is allowed
     */
    fun isTestAllowed(lastTime: Long, intervalMs: Long): Boolean {
        // ALL always allows a test, and unknown modes never do.
        return when (NetCheckController.ref().cellularMode) {
            CellularMode.ONLY_CELL -> (isConnectionUsable() || hasElapsed(lastTime, intervalMs))
            CellularMode.ONLY_WIFI -> (isRestricted() || hasElapsed(lastTime, intervalMs))
            CellularMode.CONNECTION_CYCLE -> (isNetworkAllowed() || hasElapsed(lastTime, intervalMs))
            CellularMode.ALL -> true
            else -> false
        }
    }

    fun isConnectionUsable(): Boolean {
        // A restricted connection never counts as usable, whatever the radio state.
        if (isRestricted()) return false

        return SystemStateMonitor.getInstance().hasConnectedRadio()
    }

    /**
     * The check is strict. With lastTime 1000 and intervalMs 500, it is true only from 1501 on.
     */
    fun hasElapsed(
        lastTime: Long,
        intervalMs: Long
    ): Boolean = (System.currentTimeMillis() > lastTime + intervalMs)

    /**
     * Any other type maps to NONE, which isNetworkAllowed treats as allowed.
     */
    fun toConnectionType(network: NetworkType3): NetworkType2 {
        return when (network) {
            NetworkType3.WIFI -> NetworkType2.WIFI
            NetworkType3.CELLULAR -> NetworkType2.CELL
            else -> NetworkType2.NONE
        }
    }
}
