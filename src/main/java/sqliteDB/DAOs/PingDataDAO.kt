/*
 * Room DAO for Ping results joined onto Test; a test with no Ping rows still yields one row whose
 * Ping columns are NULL.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.Ping

@Dao
interface PingDataDAO {
    @Query("SELECT * FROM Test LEFT JOIN Ping USING(testID) WHERE testID=:id")
    operator fun get(id: Int): LiveData<List<Ping>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pingData: Ping)

    @Query("SELECT * FROM Test LEFT JOIN Ping USING(testID)")
    fun getAll(): LiveData<List<Ping>>
}
