/*
 * Saves one performance test run to the test database: its metadata, ping results, and download
 * and upload throughput. Stored results are exposed as LiveData. The overload without an id first
 * writes a TestInfo row on the IO scope to get its generated id, then passes that id to the other
 * overload. That overload starts its own coroutine to write the ping and throughput rows. Ping
 * destinations are looked up by URL, so repeated URLs share a destination id.
 */
package com.sellemex.netcheck.java.sqliteDB.repositories

import android.content.Context

import androidx.lifecycle.LiveData

import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import com.sellemex.netcheck.java.system.SystemTools
import com.sellemex.netcheck.java.system.location.LocationHandler
import com.sellemex.netcheck.java.system.SystemDefsI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import sqliteDB.DAOs.PingDataDAO
import sqliteDB.DAOs.PingDestinationDAO
import sqliteDB.DAOs.ThroughputDataDAO
import sqliteDB.TestDatabase
import sqliteDB.entities.Ping
import sqliteDB.entities.PingDestination
import sqliteDB.entities.TestInfo
import sqliteDB.entities.ThroughPut
import sqliteDB.relations.PerformanceTestResult

class PerformanceTestRepository(val context: Context) {

    private var testDatabase: TestDatabase = TestDatabase.buildDatabase(context)!!
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val testInfoDAO: TestInfoDAO = testDatabase.testInfoDAO()
    internal val throughputDataDAO: ThroughputDataDAO = testDatabase.throughputDataDAO()
    private val pingDestinationDAO: PingDestinationDAO = testDatabase.pingDestinationDAO()
    internal val pingDataDAO: PingDataDAO = testDatabase.pingDataDAO()

    fun savePerformanceTest(
        testType: String = "Performance", connectionName: String? = null,
        downloadData: DownloadData,
        uploadData: UploadData,
        pingData: PingData
    ) {
        // saveTestInfo inserts synchronously, so it runs here off the caller's thread. The nested
        // call then starts a second coroutine that this one does not wait for.
        coroutineScope.launch {
            val testId = saveTestInfo(testType, connectionName)
            savePerformanceTest(testId, downloadData, uploadData, pingData)
        }
    }

    fun savePerformanceTest(
        testId: Long,
        downloadData: DownloadData,
        uploadData: UploadData,
        pingData: PingData
    ) {
        coroutineScope.launch {
            // When pingData.url is null, the destination id stays null and no ping row is written.
            val pingDestinationID = pingData.url?.let {
                getPingDestination(it)
            }

            pingDestinationID?.let {
                // A sample counts as valid only if it is neither 0.0 nor NaN. For example, [12.5,
                // 0.0, NaN, 20.1] keeps [12.5, 20.1]. A null pingArray gives an empty list.
                val pingSuccessResultList = pingData.pingArray?.filter {
                    !(it.ping==0.0 || it.ping.isNaN())
                } ?: emptyList()

                // Without any valid ping, the state of the first failed ping is stored
                var pingResultState = if(pingSuccessResultList.any()) {
                    SystemDefsI.EnTestState.SUCCESS
                } else {
                    (pingData.pingArray?.firstOrNull {
                        it.ping==0.0 || it.ping.isNaN()
                    })?.status ?: SystemDefsI.EnTestState.FAILED
                }

                val pingDataValues = pingSuccessResultList.map {
                    it.ping
                }

                // Only the valid ping values are stored, together with the state's enum name.
                val pingEntity =
                    Ping(
                        testId,
                        pingDestinationID,
                        pingDataValues,
                        pingResultState.name
                    )
                pingDataDAO.insert(pingEntity)
            }


            // Both throughput rows carry the same test id, and each stores its source's testType
            // as an enum name string.
            val downloadDataEntity = ThroughPut(0,
                testId,
                downloadData.timeStart,
                downloadData.timeEnd,
                downloadData.trafficStart,
                downloadData.trafficEnd,
                downloadData.testType.name)

            val uploadDataEntity = ThroughPut(0,
                testId,
                uploadData.timeStart,
                uploadData.timeEnd,
                uploadData.trafficStart,
                uploadData.trafficEnd,
                uploadData.testType.name)

            // These run after the ping step in the same coroutine, whether or not a ping row was
            // written.
            throughputDataDAO.insert(downloadDataEntity)
            throughputDataDAO.insert(uploadDataEntity)
        }
    }

    fun getAllPerformanceTests(): LiveData<List<PerformanceTestResult>> {
        return testInfoDAO.getAllPerformanceTests()
    }

    /**
     * Captures the state at save time: connection type and network technology names, the current
     * date-time, the place, and the location. Latitude and longitude come from two separate
     * getUserLocation calls and are null when no location is returned. Returns the id the DAO
     * reports for the new row.
     */
    private fun saveTestInfo(testType: String, connectionName: String?): Long {
        val connectionType = SystemTools.getDataConnectionType(context).name
        val nwTech = SystemTools.nwTechnology(context).name
        val dateTime = SystemTools.currentDateTime()
        val place = SystemTools.userPlace
        val latitude = LocationHandler.getUserLocation()?.latitude
        val longitude = LocationHandler.getUserLocation()?.longitude

        val testInfoEntity = TestInfo(
            0,
            connectionType,
            nwTech,
            connectionName,
            dateTime,
            place,
            latitude,
            longitude,
            testType
        )

        return testInfoDAO.insert(testInfoEntity)
    }

    /**
     * Reuses the id of a destination already stored under this URL. Otherwise it inserts a new
     * destination and returns the id the DAO reports.
     */
    internal fun getPingDestination(pingDestination: String): Long {
        val pingDestinationEntity = pingDestinationDAO.get(pingDestination)
        return pingDestinationEntity?.pingDestinationID ?: pingDestinationDAO.insert(
            PingDestination(0, pingDestination)
        )
    }

}
