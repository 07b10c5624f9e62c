/*
 * Stores a browsing result that ties one WebPage to one test, with optional load ratio and latency
 * and with start and end readings for load time and traffic.
 */
package sqliteDB.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting either the parent TestInfo or the parent WebPage deletes this browsing row.
 */
@Entity(foreignKeys = [ForeignKey(entity = TestInfo::class, parentColumns = arrayOf("testID"), childColumns = arrayOf("testID"), onDelete = ForeignKey.CASCADE), ForeignKey(entity = WebPage::class, parentColumns = arrayOf("webPageID"), childColumns = arrayOf("webPageID"), onDelete = ForeignKey.CASCADE)],
        tableName = "browsing")
/**
 * ID defaults to 0 so that SQLite assigns the key on insert; rows live in the table named
 * browsing.
 */
data class Browse(@PrimaryKey(autoGenerate = true) val ID: Int = 0,
                  val webPageID: Long,
                  val testID: Long,
                  var loadRatio: Short?,
                  var latency: Short?,
                  val loadTimeStart: Long?,
                  val loadTimeEnd: Long?,
                  val trafficStart: Long?,
                  val trafficEnd: Long?
                  )
