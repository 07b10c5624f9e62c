/*
 * Room DAO for the videos table: LiveData reads by videoID or of all rows, a synchronous lookup by
 * videoURL, and an insert returning the row id.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.Video

@Dao
interface VideoDAO {
    @Query("SELECT * FROM videos WHERE videoID=:id")
    operator fun get(id: Int): LiveData<Video>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(video: Video): Long

    @Query("SELECT * FROM videos")
    fun getAll(): LiveData<List<Video>>

    @Query("SELECT * FROM videos WHERE videoURL=:url")
    operator fun get(url: String?): Video?
}
