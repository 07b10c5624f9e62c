/*
 * Record of one video playback result, linking test and video IDs with nullable timing.
 */
package sqliteDB.entities

data class Youtube(val ID: Int = 0,
                   val testID: Long,
                   val videoID: Long,
                   val timeStart: Long?,
                   val timeEnd: Long?,
                   val trafficStart:Long?,
                   val trafficEnd:Long?,
                   val playoutCutOff:Short?,
                   val accessFailure: Short?,
                   val bufferArray:MutableList<Int>,
                   val videoQuality: Short)
