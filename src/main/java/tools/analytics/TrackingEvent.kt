/*
 * Lists the analytics events by their snake_case event names, each with an optional parameter
 * Bundle that defaults to null.
 */
package tools.analytics

import android.os.Bundle

enum class TrackingEvent(val eventName: String, val params: Bundle? = null) {

    TILE_MAP_OPENED("tile_map_opened"),
    SIGNAL_STRENGTH_VISUALIZER_OPENED("signal_strength_visualizer_opened"),
    PERFORMANCE_TEST_EXECUTED("performance_test_executed")
}
