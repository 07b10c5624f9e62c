/*
 * Room access for TestInfo rows and the result records linked to them. The insert returns the new
 * row ID, which the repositories pass on as the test ID of the detail rows. Each listing query
 * filters on the exact testType text that the repositories store.
 */
package com.sellemex.netcheck.java.sqliteDB.DAOs

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import sqliteDB.entities.TestInfo
import sqliteDB.relations.AllTestResult
import sqliteDB.relations.BrowsingTestResult
import sqliteDB.relations.PerformanceTestResult
import sqliteDB.relations.YoutubeTestResult

@Dao
interface TestInfoDAO {

    // add a test to database and get inserted id
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(testInfo: TestInfo): Long

    // delete a test using ID
    @Query("DELETE FROM TestInfo WHERE testInfoID = :id")
    fun deleteATestInfo(id: Int)

    //find a test info by id
    @Query("SELECT * FROM TestInfo WHERE testInfoID = :id")
    fun get(id: Int): LiveData<TestInfo>

    @Transaction
    @Query("SELECT * FROM testinfo where testType='Combined Test'")
    fun getAllCombineTests(): LiveData<List<AllTestResult>>

    @Transaction
    @Query("SELECT * FROM testinfo where testType='Combined Test' or " +
            "testType='Ping Download & Upload Test'")
    fun getAllTests(): LiveData<List<AllTestResult>>

    @Transaction
    @Query("SELECT * FROM testinfo where testType='Ping Download & Upload Test'")
    fun getAllPerformanceTests(): LiveData<List<PerformanceTestResult>>

    @Transaction
    @Query("SELECT * FROM testinfo where testType= 'Browsing'")
    fun getAllBrowsingTests(): LiveData<List<BrowsingTestResult>>

    @Transaction
    @Query("SELECT * FROM testinfo where testType= 'YouTube'")
    fun getAllYoutubeTests(): LiveData<List<YoutubeTestResult>>
}
