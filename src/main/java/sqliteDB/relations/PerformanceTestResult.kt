/*
 * Loads a test row with its throughput rows and one ping row, each fetched by Room by matching
 * testId.
 */
package sqliteDB.relations

import androidx.room.Embedded
import androidx.room.Relation
import sqliteDB.entities.Ping
import sqliteDB.entities.TestInfo
import sqliteDB.entities.ThroughPut

/**
 * The parent query must return testId, since both relations key on it.
 */
data class PerformanceTestResult(
        @Embedded val testInfo: TestInfo,
        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"
        )
        val throughputData: List<ThroughPut>? = null,

        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"
        )
        var pingData: Ping? = null
)
