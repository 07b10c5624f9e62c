/*
 * ScreenUsageTracker keeps one EventRecord of screen-on, screen-off and unlock state, counting
 * transitions and adding up the time between event timestamps. Each event handler updates the
 * flags, counters and time totals, publishes the screen state to NetCheckController and schedules
 * a save. A save takes a serialized copy of the record and writes it on an IO coroutine that first
 * joins the previous write, so writes land in the order they were scheduled. init loads the stored
 * record; endSession and snapshotStats first credit time up to now, then report.
 */
package de.lanremex

import de.garrotec.data.impl.ScreenData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Tracks the usage time for screen on/off and unlock.
 */

object ScreenUsageTracker {

    //***** internal data structures *****************************************
    private val SESSION_TIMEOUT_MS = 3 * 60 * 60 * 1000 // 3 hours
    /**
     * loadState and saveState replace this record as a whole, while the event handlers change it
     * in place.
     */
    private var screen: EventRecord = EventRecord()

    // File-based persistence
    lateinit var file: SerialDataFile
    /**
     * Most recent write; each new write waits for the one started before it.
     */
    private var job: Job? = null

    //***** interface methods ************************************************

    fun init() {
        file = SerialDataFile("NCmqScreenCtrl")
        loadState()
    }

    fun isScreenOn(): Boolean {
        return screen.screenOn
    }

    fun onUserPresent(ts: Long) {
        // Unlocking while already on and present is a duplicate and changes nothing, not even the
        // code.
        if (screen.screenOn && screen.userPresent) return
        appendCode(2)
        screen.userPresent = true
        screen.presentCount++
        if (!screen.screenOn) {
            screen.screenOn = true
            screen.screenOnCount++
            screen.lastEventTime = ts
            NetCheckController.getInstance().isScreenOn = screen.screenOn
            scheduleSave()
            return
        }
        // The screen was on without the user present, so that span counts as on-time.
        screen.screenOnTime += ts - screen.lastEventTime
        screen.lastEventTime = ts
        NetCheckController.getInstance().isScreenOn = screen.screenOn
        scheduleSave()
    }

    fun onScreenOn(ts: Long) {
        appendCode(1)
        // appendCode keeps the code's length, so "021" means off, unlock, on. This on event only
        // records its digit, since the unlock already turned the screen on.
        if (screen.code == "021") return
        if (!screen.screenOn && !screen.userPresent) {
            // off -> on
            screen.screenOffTime += ts - screen.lastEventTime
            screen.lastEventTime = ts
            screen.screenOn = true
            screen.screenOnCount++
        } else if (screen.screenOn && screen.userPresent) {
            // present -> not present
            screen.userPresent = false
            screen.presentTime += ts - screen.lastEventTime
        }
        NetCheckController.getInstance().isScreenOn = screen.screenOn
        scheduleSave()
    }

    fun onScreenOff(ts: Long) {
        // A repeated off event is dropped before its digit is appended.
        if (!screen.screenOn && !screen.userPresent) return
        appendCode(0)
        screen.screenOn = false
        screen.screenOffCount++
        if (screen.userPresent) {
            screen.userPresent = false
            screen.presentTime += ts - screen.lastEventTime
        }
        // On-time also includes the present span, since presentTime is a part of screenOnTime.
        screen.screenOnTime += ts - screen.lastEventTime
        screen.lastEventTime = ts
        NetCheckController.getInstance().isScreenOn = screen.screenOn
        scheduleSave()
    }

    fun getUsageTime(): Long {
        return screen.screenOnTime
    }

    fun endSession(): ScreenData {
        val ts = System.currentTimeMillis()
        updateUsage(ts)
        // report for last interval
        val onCount = screen.screenOnCount - screen.snapshotOnCount
        val onTime = screen.screenOnTime - screen.snapshotOnTime
        // reset counters
        screen.snapshotOnCount = screen.screenOnCount
        screen.snapshotOnTime = screen.screenOnTime
        scheduleSave()
        return ScreenData(screen.screenOn, screen.userPresent, onTime, screen.screenOnTime, onCount.toShort())
    }

    private fun loadState() {
        if (!file.exists()) return
        try {
            // Unreadable or wrongly typed data falls back to a fresh record; finally publishes the
            // screen state in both cases.
            screen = file.readObject() as EventRecord
        } catch (e: Exception) {
            screen = EventRecord()
        } finally {
            NetCheckController.getInstance().isScreenOn = screen.screenOn
        }
    }

    private fun saveState() {
        // save status without counters and incremental values
        screen = EventRecord(screen.screenOn, screen.userPresent, screen.sessionStart, screen.code)
        scheduleSave()
    }


    private fun scheduleSave() {
        if (!::file.isInitialized) file = SerialDataFile("NCmqScreenCtrl")

        val previous = job
        // The copy is taken on the calling thread, so later changes by the handlers do not alter
        // what this job writes.
        val record = copyRecord(screen)
        job = CoroutineScope(Dispatchers.IO).launch {
            previous?.join()
            file.writeObject(record)
        }
    }

    private fun copyRecord(record: EventRecord): EventRecord {
        val out = ByteArrayOutputStream()
        ObjectOutputStream(out).use { it.writeObject(record) }
        return ObjectInputStream(ByteArrayInputStream(out.toByteArray())).use { it.readObject() as EventRecord }
    }

    private fun updateUsage(ts: Long) {
        // a gap longer than the session timeout adds no time
        val delta: Long = if (ts - screen.lastEventTime > SESSION_TIMEOUT_MS) {
            0L
        } else {
            ts - screen.lastEventTime
        }
        if (screen.screenOn) {
            if (screen.userPresent) screen.presentTime += delta
            screen.screenOnTime += delta
        } else {
            screen.screenOffTime += delta
        }
        screen.lastEventTime = ts
        scheduleSave()
    }

    private fun appendCode(value: Int) {
        // Drops the oldest digit and appends the newest, so the code keeps its length.
        // onUserPresent adds 2, onScreenOn adds 1 and onScreenOff adds 0.
        screen.code = screen.code.substring(1) + value.toString()
    }

    fun snapshotStats(): ScreenStats {
        val ts = System.currentTimeMillis()
        // Time up to now is credited before the totals are read, and the reset follows.
        updateUsage(ts)
        val result = ScreenStats(
            screen.screenOnCount, screen.screenOnTime,
            screen.screenOffCount, screen.screenOffTime,
            screen.presentCount, screen.presentTime
        )
        saveState()
        return result
    }
}
