/*
 * Immutable record of a test's ping values to one destination, plus the test status.
 */
package sqliteDB.entities

data class Ping(
    val testID: Long,
    val pingDestinationID: Long,
    val pings: List<Double>,
    val testStatus: String
)
