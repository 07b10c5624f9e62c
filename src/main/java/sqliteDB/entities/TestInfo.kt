/*
 * Immutable test summary in which only dateTime and testType are required, and the other fields
 * default to 0, "UNKNOWN" or null.
 */
package sqliteDB.entities

data class TestInfo(
    val testID: Long = 0,
    val networkType: String = "UNKNOWN",
    val networkTechnology: String = "UNKNOWN",
    val connectionName: String? = null,
    val dateTime: String,
    val place: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val testType: String
)
