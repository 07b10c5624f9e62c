/*
 * Groups one test row and its floor plan with the test points and the address, which Room fetches
 * separately by matching testId.
 */
package sqliteDB.relations

import androidx.room.Embedded
import androidx.room.Relation
import sqliteDB.entities.FPAddress
import sqliteDB.entities.FPTestPoint
import sqliteDB.entities.FloorPlan
import sqliteDB.entities.TestInfo

/**
 * Both embedded types read from one result row, so their column names must not clash.
 */
data class FloorPlanTestResult(
        @Embedded val testInfo: TestInfo,
        @Embedded val floorPlan: FloorPlan,
        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"

        )
        var fpTestPoints: List<FPTestPoint>? = null,

        @Relation(
                parentColumn = "testId",
                entityColumn = "testId"

        )
        var address: FPAddress? = null
)
