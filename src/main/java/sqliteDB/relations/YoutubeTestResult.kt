/*
 * Wraps a test row with its Youtube row, which Room loads by matching testId.
 */
package sqliteDB.relations

import androidx.room.Embedded
import androidx.room.Relation
import sqliteDB.entities.TestInfo
import sqliteDB.entities.Youtube

data class YoutubeTestResult(
        @Embedded val testInfo: TestInfo,
        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"
        )
        var youtubeData :Youtube? = null
)
