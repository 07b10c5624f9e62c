/*
 * Room DAO for WebPage rows: LiveData reads by webPageID or of all rows, a synchronous lookup by
 * webPageURL that returns null when absent, and an insert returning the row id.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.WebPage

@Dao
interface WebPageDAO {
    @Query("SELECT * FROM WebPage WHERE webPageID=:id")
    operator fun get(id: Int): LiveData<WebPage>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(loadedWebPage: WebPage): Long

    @Query("SELECT * FROM WebPage")
    fun getAll(): LiveData<List<WebPage>>

    @Query("SELECT * FROM WebPage WHERE webPageURL=:url")
    operator fun get(url: String?): WebPage?
}
