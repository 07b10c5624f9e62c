package sqliteDB.relations

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import sqliteDB.entities.Browse
import sqliteDB.entities.Ping
import sqliteDB.entities.TestInfo
import sqliteDB.entities.ThroughPut
import sqliteDB.entities.WebPage
import sqliteDB.entities.Youtube

//All-test result contains everything
//TODO : is this the best way to handle it?
data class AllTestResult(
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
        var pingData: Ping? = null,

        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"
        )
        val sitesData: List<Browse>? = null,

        @Relation(
                parentColumn = "testId",
                entityColumn = "webPageID",
                associateBy = Junction(value = Browse::class, parentColumn = "testID", entityColumn = "webPageID")
        )
        val webPages: List<WebPage>? = null,

        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"
        )
        var youtubeData :Youtube? = null
)
