package tools.analytics

import android.content.Context
import android.util.Log

/**
 * Records the app's tracking events on the device (the app has no analytics service): a count
 * per event name in the preferences file "ANALYTICS", and a log line.
 */
class AnalyticsManager(private val context: Context) {

    fun logEvent(event: TrackingEvent) {
        val events = context.getSharedPreferences("ANALYTICS", Context.MODE_PRIVATE)
        events.edit().putInt(event.eventName, events.getInt(event.eventName, 0) + 1).apply()
        Log.d("AnalyticsManager", event.eventName + (event.params?.let { " $it" } ?: ""))
    }
}
