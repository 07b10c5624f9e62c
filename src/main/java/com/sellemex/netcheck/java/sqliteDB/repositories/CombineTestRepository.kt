/*
 * Saves a combined test, in which performance, YouTube and browsing results share one TestInfo
 * row, and lists such tests. The TestInfo row is inserted first on an IO coroutine. Its row ID is
 * then handed to the three per-type repositories, each built from the same context. Lists come
 * from a query that matches the default testType text.
 */
package com.sellemex.netcheck.java.sqliteDB.repositories

import android.content.Context

import androidx.lifecycle.LiveData

import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.SiteData
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.data.YouTubeData
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import sqliteDB.TestDatabase
import sqliteDB.entities.TestInfo
import sqliteDB.relations.AllTestResult
import sqliteDB.repositories.YoutubeTestRepository

class CombineTestRepository(val context: Context) {
    /**
     * This repository and the three below each call buildDatabase themselves, and the !! throws if
     * it returns null.
     */
    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val testInfoDAO: TestInfoDAO = testDatabase.testInfoDAO()

    private val performanceRepository: PerformanceTestRepository =
        PerformanceTestRepository(context)
    private val browsingRepository: BrowsingTestRepository = BrowsingTestRepository(context)
    private val youtubeRepository: YoutubeTestRepository = YoutubeTestRepository(context)


    fun saveCombineTest(
        testType: String = "Combined Test",
        connectionName: String? = null,
        downloadData: DownloadData,
        uploadData: UploadData,
        pingData: PingData,
        youtubeData: YouTubeData,
        sitesData: List<SiteData>
    ) {
        coroutineScope.launch {
            // The ID must exist before the detail saves, because each of them stores it as the
            // link to this test.
            val testId = saveTestInfo(testType, connectionName)

            performanceRepository.savePerformanceTest(testId, downloadData, uploadData, pingData)
            youtubeRepository.saveYoutubeData(testId, youtubeData)
            // BrowsingTestRepository launches its own coroutine for this save, so this block can
            // end before the site rows are written.
            browsingRepository.saveBrowsingData(testId, sitesData)
        }
    }


    /**
     * Only rows whose testType is exactly 'Combined Test' are returned, so passing another
     * testType to saveCombineTest hides that test from this list.
     */
    fun getAllCombineTests(): LiveData<List<AllTestResult>> {
        return testInfoDAO.getAllCombineTests()
    }


    private fun saveTestInfo(testType: String, connectionName: String?): Long {
        val connectionType = SystemTools.getDataConnectionType(context).name
        val networkTech = SystemTools.nwTechnology(context).name
        val dateTime = SystemTools.currentDateTime()
        val userPlace = SystemTools.userPlace
        val lat = LocationHandler.getUserLocation()?.latitude
        val lng = LocationHandler.getUserLocation()?.longitude


        val testInfo = TestInfo(
            networkType = connectionType,
            networkTechnology = networkTech,
            connectionName = connectionName,
            dateTime = dateTime,
            place = userPlace,
            lat = lat,
            lng = lng,
            testType = testType
        )

        return testInfoDAO.insert(testInfo)
    }

}
