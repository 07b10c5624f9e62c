/*
 * Room DAO for Test rows keyed by testID: lookups return LiveData that re-emits when the table
 * changes, while insert, delete and update run synchronously.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.Test

@androidx.room.Dao
interface Dao {

    @Query("SELECT * FROM Test WHERE testID = :id")
    fun getTest(id: Int): LiveData<Test>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTest(test: Test?)

    @Query("SELECT * FROM Test")
    fun getTests(): LiveData<List<Test>>

    @Query("DELETE FROM Test WHERE testID = :id")
    fun removeTest(id: Int)

    /**
     * Changes only the playouDuration column and leaves the other Test fields as they were.
     */
    @Query("UPDATE Test SET playouDuration = :playoutDuration WHERE testID = :id")
    fun updateTest(id: Int, playoutDuration: String?)
}
