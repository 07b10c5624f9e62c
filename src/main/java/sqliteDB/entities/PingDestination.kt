/*
 * Immutable destination URL whose id defaults to 0 when it is not given.
 */
package sqliteDB.entities

data class PingDestination(
    val pingDestinationID: Long = 0,
    val url: String
)
