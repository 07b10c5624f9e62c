package tools.analytics

import android.content.Context
import android.util.Log

/**
 * Logs the app's tracking events (the code names no analytics service to send them to).
 */
class AnalyticsManager(context: Context) {

    fun logEvent(event: TrackingEvent) {
        Log.d("AnalyticsManager", event.eventName + (event.params?.let { " $it" } ?: ""))
    }
}
