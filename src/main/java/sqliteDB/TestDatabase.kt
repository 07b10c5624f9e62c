/*
 * Declares the Room database testdatabase.db with its twelve entity tables and DAO accessors, and
 * keeps one process-wide instance in the companion object, reached by calling
 * TestDatabase(context).
 */
package sqliteDB

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import data.Converters

import com.sellemex.netcheck.java.sqliteDB.DAOs.CoverageDataDAO
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO
import com.sellemex.netcheck.java.sqliteDB.entities.Coverage

import sqliteDB.DAOs.BrowsingDataDAO
import sqliteDB.DAOs.Dao
import sqliteDB.DAOs.FloorPlanAddressDAO
import sqliteDB.DAOs.FloorPlanDAO
import sqliteDB.DAOs.PingDataDAO
import sqliteDB.DAOs.PingDestinationDAO
import sqliteDB.DAOs.ThroughputDataDAO
import sqliteDB.DAOs.VideoDAO
import sqliteDB.DAOs.WebPageDAO
import sqliteDB.DAOs.YoutubeDataDAO
import sqliteDB.entities.Browse
import sqliteDB.entities.FPAddress
import sqliteDB.entities.FPTestPoint
import sqliteDB.entities.FloorPlan
import sqliteDB.entities.Ping
import sqliteDB.entities.PingDestination
import sqliteDB.entities.Test
import sqliteDB.entities.ThroughPut
import sqliteDB.entities.Video
import sqliteDB.entities.WebPage
import sqliteDB.entities.Youtube

/**
 * Changing any listed entity requires raising version; without a matching Migration, the
 * destructive fallback below drops and recreates every table.
 */
@Database(entities = [Test::class, Ping::class, ThroughPut::class, Video::class, WebPage::class, Browse::class, Youtube::class, PingDestination::class, FloorPlan::class, FPTestPoint::class, FPAddress::class, Coverage::class], version = 84)
@TypeConverters(Converters::class)
abstract class TestDatabase : RoomDatabase() {
    abstract fun dao(): Dao
    abstract fun pingDataDAO(): PingDataDAO
    abstract fun throughputDataDAO(): ThroughputDataDAO
    abstract fun videoDAO(): VideoDAO
    abstract fun webPageDAO(): WebPageDAO
    abstract fun browsingDataDAO(): BrowsingDataDAO
    abstract fun youtubeDataDAO(): YoutubeDataDAO
    abstract fun pingDestinationDAO(): PingDestinationDAO
    abstract fun floorPlanDAO(): FloorPlanDAO
    abstract fun fpAddressDAO(): FloorPlanAddressDAO
    abstract fun coverageDAO(): CoverageDataDAO
    abstract fun testInfoDAO(): TestInfoDAO

    companion object {
        @Volatile
        private var instance: TestDatabase? = null
        private val LOCK = Any()
        /**
         * Upgrades a version 83 database in place and keeps its data; it is the only registered
         * migration, so other upgrade paths wipe the tables.
         */
        val MIGRATION_83_84 = object : Migration(83, 84) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Ping ADD COLUMN testStatus TEXT NOT NULL DEFAULT 'UNKNOWN'")
                // Backfills existing rows: pings equal to the text '[]' gives FAILED, and any
                // other value, NULL included, gives SUCCESS; later rows get UNKNOWN unless a value
                // is supplied.
                database.execSQL("UPDATE Ping SET testStatus = CASE WHEN pings = '[]' THEN 'FAILED' ELSE 'SUCCESS' END")
            }
        }

        /**
         * Returns the existing instance without locking; only first callers take LOCK, and
         * buildDatabase repeats the null check under the class lock, so at most one database is
         * built.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        fun buildDatabase(context: Context): TestDatabase? {
            if (instance == null) {
                synchronized(TestDatabase::class.java) {
                    if (instance == null)
                        // applicationContext keeps the static instance from holding an Activity;
                        // with no allowMainThreadQueries set, the DAOs' synchronous methods must
                        // run off the main thread.
                        instance = Room.databaseBuilder(context.applicationContext, TestDatabase::class.java, "testdatabase.db")
                                .addMigrations(MIGRATION_83_84)
                                .fallbackToDestructiveMigration()
                                .build()
                }
            }
            return instance
        }
    }
}
