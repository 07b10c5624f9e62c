package de.lanremex

import java.io.Serializable

/**
 * Screen state and usage counters of ScreenUsageTracker, kept across restarts in its file. code
 * holds the last three screen events as digits (2 user present, 1 screen on, 0 screen off).
 */
class EventRecord(
    var screenOn: Boolean = false,
    var userPresent: Boolean = false,
    var sessionStart: Long = System.currentTimeMillis(),
    var code: String = "000"
) : Serializable {
    var lastEventTime: Long = System.currentTimeMillis()
    var screenOnCount: Short = 0
    var screenOnTime: Long = 0
    var screenOffCount: Short = 0
    var screenOffTime: Long = 0
    var presentCount: Short = 0
    var presentTime: Long = 0
    var snapshotOnCount: Short = 0
    var snapshotOnTime: Long = 0
}
