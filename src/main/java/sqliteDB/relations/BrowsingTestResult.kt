package sqliteDB.relations

import androidx.room.Embedded
import androidx.room.Relation
import sqliteDB.entities.Browse
import sqliteDB.entities.TestInfo

//Test info with data from one "category" //TODO: make it nicer
data class BrowsingTestResult(
        @Embedded val testInfo: TestInfo,
        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"
        )
        val sitesData: List<Browse>
)
