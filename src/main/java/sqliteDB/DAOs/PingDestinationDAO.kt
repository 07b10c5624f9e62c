/*
 * Room DAO for ping destinations, looked up by id as LiveData or by URL synchronously.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.PingDestination

@Dao
interface PingDestinationDAO {
    @Query("SELECT * FROM PingDestination WHERE pingDestinationID = :id")
    operator fun get(id: Int): LiveData<PingDestination?>

    /**
     * Runs on the calling thread and returns null when no row has that URL; with several matches
     * Room maps the first.
     */
    @Query("SELECT * FROM PingDestination WHERE pingDestinationURL = :url")
    operator fun get(url: String?): PingDestination?

    @Query("SELECT * FROM PingDestination")
    fun getAll(): LiveData<List<PingDestination?>?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pingDestination: PingDestination?): Long
}
