/*
 * Room DAO for throughput results stored per testID, read through a LEFT JOIN from Test.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.ThroughPut

@Dao
interface ThroughputDataDAO {
    /**
     * Only testID and throughPuts are read; a test lacking a throughput row gets NULL throughPuts,
     * and rows beyond the first are ignored.
     */
    @Query("SELECT testID, throughPuts FROM Test LEFT JOIN throughput USING(testID) WHERE testID=:id")
    operator fun get(id: Int): LiveData<ThroughPut>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(throughputData: ThroughPut)

    @Query("SELECT * FROM Test LEFT JOIN throughput USING(testID)")
    fun getAll(): LiveData<List<ThroughPut>>

    @Query("DELETE FROM throughput WHERE testID=:id")
    fun deleteAThroughputData(id: Int)
}
