/*
 * Throughput record per test: nullable time and traffic bounds, mutable type.
 */
package sqliteDB.entities

data class ThroughPut(val ID: Long=0, val testID: Long, val timeStart: Long?,
                      val timeEnd: Long?, val trafficStart:Long?, val trafficEnd:Long?, var throughputType: String)
