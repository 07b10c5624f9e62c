/*
 * Room access for Coverage rows: an insert overwrites any row with the same primary key, and each
 * read returns LiveData that Room refreshes when the table changes.
 */
package com.sellemex.netcheck.java.sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.sellemex.netcheck.java.sqliteDB.entities.Coverage

@Dao
interface CoverageDataDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCoverageData(coverage: Coverage)

    @Query("SELECT * FROM Coverage WHERE ID= :id")
    fun getCoverageById(id: Int): LiveData<Coverage>

    @Query("SELECT * FROM Coverage")
    fun getCoverage(): LiveData<List<Coverage>>
}
