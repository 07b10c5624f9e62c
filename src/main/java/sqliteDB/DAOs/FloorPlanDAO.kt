/*
 * Room DAO for floor plan tests and their points: each update method targets one FloorPlan by
 * fpTestId, and the two list queries split plans on fpStatus.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.FPTestPoint
import sqliteDB.entities.FloorPlan
import sqliteDB.relations.FloorPlanTestResult

@Dao
interface FloorPlanDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)           //Insert or replace FloorPlan
    fun insertFloorPlan(test: FloorPlan?): Long

    /**
     * A NULL fpStatus matches neither this query nor the <> 1 query, since comparisons with NULL
     * are never true.
     */
    @Query("SELECT * FROM FloorPlan WHERE fpStatus = 1")
    fun getCompletedFPTests(): LiveData<List<FloorPlanTestResult?>?>

    @Query("SELECT * FROM FloorPlan WHERE fpStatus <> 1")
    fun getInCompletedFPTests(): LiveData<List<FloorPlanTestResult?>?>

    /**
     * FPTestPoint has a foreign key to FloorPlan on fpTestId, so the plan must exist before its
     * points are inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)           //Insert or replace FloorPlan test point
    fun insertFPTestPoint(test: FPTestPoint?)



    @Query("UPDATE FloorPlan SET fpStatus = :status WHERE fpTestId = :id")    //Update FloorPlan Test Completion Status
    fun updateFPStatus(id: Long, status: String?)

    @Query("UPDATE FloorPlan SET fpName = :fpName WHERE fpTestId = :fpId")    //Update FloorPlan Name
    fun updateFPName(fpId: Long, fpName: String?)

    @Query("UPDATE FloorPlan SET testType = :type WHERE fpTestId = :id")    //Update FloorPlan TestType
    fun updateFPTestType(id: Long, type: String?)
}
