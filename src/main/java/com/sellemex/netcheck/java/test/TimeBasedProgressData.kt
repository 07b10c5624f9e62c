/*
 * Records timestamped samples of a traffic counter and reports the highest throughput between
 * consecutive samples. addData reads the counter through the supplied function, resetData drops
 * all samples, and getBestValueOrNull scans each adjacent pair.
 */
package com.sellemex.netcheck.java.test

import com.sellemex.netcheck.java.system.SystemTools

class TimeBasedProgressData(val getTrafficInfo: () -> Long) {
    private val valueList = mutableListOf<TrafficTime>()

    private data class TrafficTime(
        val time: Long,
        val traffic: Long
    )

    fun resetData() {
        valueList.clear()
    }

    fun addData() {
        valueList.add(
            TrafficTime(
                System.currentTimeMillis(),
                getTrafficInfo.invoke()
            )
        )
    }

    /*
      Get Highest speed out of previous data points
     */
    fun getBestValueOrNull(): Double? {
        // At least two samples are needed to form a single interval.
        if (valueList.size < 2) return null
        var highest: Double? = null
        valueList.forEachIndexed { index, trafficTime ->
            if (index > 0) {
                // Each pair passes the previous then the current time and traffic; three samples
                // give two intervals, and the larger result is kept.
                highest = compareTraffics(
                    highest,
                    SystemTools.calculateThroughputTimeBased(
                        valueList[index - 1].time,
                        trafficTime.time,
                        valueList[index - 1].traffic,
                        trafficTime.traffic
                    )
                )
            }
        }
        return highest
    }

    @Suppress("RedundantIf")
    private fun compareTraffics(value1: Double?, value2: Double?): Double? {
        // A null interval result is skipped, so the answer is null only when every interval gave
        // null.
        if (value2 == null) return value1
        return if (value1 != null) {
            if (value1 < value2) value2 else value1
        } else value2
    }
}
