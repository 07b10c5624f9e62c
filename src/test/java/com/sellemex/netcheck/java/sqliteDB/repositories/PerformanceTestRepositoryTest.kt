package com.sellemex.netcheck.java.sqliteDB.repositories

import android.database.sqlite.SQLiteDatabase
import com.sellemex.netcheck.java.data.DownloadData
import com.sellemex.netcheck.java.data.PingData
import com.sellemex.netcheck.java.data.UploadData
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwTech
import com.sellemex.netcheck.java.system.SystemDefsI.EnNetwType
import com.sellemex.netcheck.java.system.SystemDefsI.EnTestState
import com.sellemex.netcheck.java.test.performance.PingResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sqliteDB.TestDatabase
import sqliteDB.awaitValue
import sqliteDB.closeTestDatabase

@RunWith(RobolectricTestRunner::class)
class PerformanceTestRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val tech = EnNetwTech.LTE
    private val type = EnNetwType.CELLULAR

    @After
    fun closeDatabase() = closeTestDatabase()

    private fun save(repository: PerformanceTestRepository, downloadBytes: Long) = repository.savePerformanceTest(
        connectionName = "Home Wifi",
        downloadData = DownloadData(EnTestState.SUCCESS, tech, type, 1_000, 3_000, "https://speedtest-download.example/1G", 0, downloadBytes, null),
        uploadData = UploadData(EnTestState.SUCCESS, tech, type, 1_000, 2_000, "https://upload-host.example/1gb.bin", 0, 500_000, null),
        pingData = PingData(EnTestState.SUCCESS, tech, type, 0, 5_000, "https://download-host.example", null,
            arrayListOf(PingResult(20.0, status = EnTestState.SUCCESS), PingResult(status = EnTestState.TIMEOUT), PingResult(10.0, status = EnTestState.SUCCESS))))

    @Test
    fun savedTestsReadBackWithTheirValuesNewestFirstOnceEach() {
        val repository = PerformanceTestRepository(context)
        val history = TestHistoryRepository(context).allTests
        save(repository, 2_500_000)
        // The rows of a test land after its TestInfo row: wait for the last, the upload.
        val first = history.awaitValue { it.size == 1 && it[0].upload!! > 0 }.single()
        // 2.5 MB in 2 s and 0.5 MB in 1 s, in bit/s; the ping is the mean of the answered pings.
        assertEquals(listOf(1.0e7, 4.0e6, 15.0, EnTestState.SUCCESS, 3_000_000L, "Home Wifi"),
            listOf(first.download, first.upload, first.ping, first.pingTestStatus, first.pfDataUsage, first.connectionName))

        save(repository, 5_000_000)
        val both = history.awaitValue { it.size > 1 && it[0].upload!! > 0 }
        assertEquals(listOf(first.testID + 1, first.testID), both.map { it.testID })
        assertEquals(2.0e7, both[0].download!!, 0.0)
    }

    @Test
    fun migrationFrom83GivesEachPingRowAStatus() {
        TestDatabase.buildDatabase(context)!!.openHelper.writableDatabase
        closeTestDatabase()
        SQLiteDatabase.openDatabase(context.getDatabasePath("testdatabase.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            // The Ping table as it was in version 83, before testStatus.
            db.execSQL("DROP TABLE Ping")
            db.execSQL("CREATE TABLE `Ping` (`testID` INTEGER NOT NULL, `pingDestinationID` INTEGER NOT NULL, `pings` TEXT NOT NULL, PRIMARY KEY(`testID`, `pingDestinationID`), " +
                "FOREIGN KEY(`testID`) REFERENCES `TestInfo`(`testID`) ON UPDATE CASCADE ON DELETE CASCADE , " +
                "FOREIGN KEY(`pingDestinationID`) REFERENCES `PingDestination`(`pingDestinationID`) ON UPDATE CASCADE ON DELETE CASCADE )")
            for (id in 1..2) db.execSQL("INSERT INTO TestInfo (testID, networkType, networkTechnology, dateTime, testType) VALUES (?, 'WIFI', 'LTE', ?, 'Performance')", arrayOf(id, "2024.01.0$id 10:00:00"))
            db.execSQL("INSERT INTO PingDestination VALUES (1, ?)", arrayOf("download-host.example"))
            db.execSQL("INSERT INTO Ping VALUES (1, 1, ?), (2, 1, ?)", arrayOf("[]", "[12.0]"))
            db.version = 83
        }
        val tests = PerformanceTestRepository(context).getAllPerformanceTests().awaitValue { it.size == 2 }
        assertEquals(mapOf(1L to "FAILED", 2L to "SUCCESS"), tests.associate { it.testInfo.testID to it.pingData?.testStatus })
    }
}
