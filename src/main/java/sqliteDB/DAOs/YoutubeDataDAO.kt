/*
 * Room DAO for video quality results stored per testID in yt_video_quality.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.Youtube

@Dao
interface YoutubeDataDAO {
    /**
     * Combines the test's playouDuration, which Dao.updateTest sets on Test, with
     * videoQualityChanges; a test with no quality row gets NULL changes.
     */
    @Query("SELECT testID, playouDuration, videoQualityChanges FROM Test LEFT JOIN yt_video_quality USING(testID) WHERE testID=:id")
    operator fun get(id: Int): LiveData<Youtube>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(youtubeData: Youtube)

    @Query("SELECT * FROM Test LEFT JOIN yt_video_quality USING(testID)")
    fun getAll(): LiveData<List<Youtube>>

    @Query("DELETE FROM yt_video_quality WHERE testID=:id")
    fun deleteAYoutubeData(id: Int)
}
