/*
 * Record pairing a video URL with an ID that defaults to zero.
 */
package sqliteDB.entities

data class Video(val videoID: Long = 0,
                 val videoURL: String)
