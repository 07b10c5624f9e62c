/*
 * Room DAO for browsing results, each joined with its WebPage and Test; reads come back as
 * LiveData, while insert and delete run on the caller's thread.
 */
package sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import sqliteDB.entities.Browse

@Dao
interface BrowsingDataDAO {
    /**
     * The WHERE on testID drops pages that have no browse row in that test.
     */
    @Query("SELECT * FROM WebPage LEFT JOIN (Browse JOIN Test USING (testID)) USING (webPageID) WHERE testID=:id")
    operator fun get(id: Int): LiveData<List<Browse>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(browsingTest: Browse)

    @Query("SELECT * FROM WebPage LEFT JOIN (Browse JOIN Test USING (testID)) USING (webPageID)")
    fun getAll(): LiveData<List<Browse>>

    @Query("DELETE FROM Browse WHERE testID=:id")
    fun deleteABrowsingData(id: Int)
}
