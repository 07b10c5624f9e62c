/*
 * Implements the TestDatabase Room database: it creates, drops and validates thirteen SQLite
 * tables plus Room's room_master_table, and hands out one lazily built object for each of its
 * twelve DAO interfaces. Room calls createOpenHelper to get an open helper whose RoomOpenHelper
 * callback does the schema work: createAllTables on an empty file, onValidateSchema after
 * migrations, and onOpen each time a connection opens, which switches on foreign keys and starts
 * change tracking. The identity hash written into room_master_table is the same string handed to
 * RoomOpenHelper, and opening a file whose stored hash differs fails. The table names in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables
 * are separate lists that have to name the same tables.
 */
package sqliteDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sellemex.netcheck.java.sqliteDB.DAOs.CoverageDataDAO;
import com.sellemex.netcheck.java.sqliteDB.DAOs.CoverageDataDAO_Impl;
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO;
import com.sellemex.netcheck.java.sqliteDB.DAOs.TestInfoDAO_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqliteDB.DAOs.BrowsingDataDAO;
import sqliteDB.DAOs.BrowsingDataDAO_Impl;
import sqliteDB.DAOs.Dao;
import sqliteDB.DAOs.Dao_Impl;
import sqliteDB.DAOs.FloorPlanAddressDAO;
import sqliteDB.DAOs.FloorPlanAddressDAO_Impl;
import sqliteDB.DAOs.FloorPlanDAO;
import sqliteDB.DAOs.FloorPlanDAO_Impl;
import sqliteDB.DAOs.PingDataDAO;
import sqliteDB.DAOs.PingDataDAO_Impl;
import sqliteDB.DAOs.PingDestinationDAO;
import sqliteDB.DAOs.PingDestinationDAO_Impl;
import sqliteDB.DAOs.ThroughputDataDAO;
import sqliteDB.DAOs.ThroughputDataDAO_Impl;
import sqliteDB.DAOs.VideoDAO;
import sqliteDB.DAOs.VideoDAO_Impl;
import sqliteDB.DAOs.WebPageDAO;
import sqliteDB.DAOs.WebPageDAO_Impl;
import sqliteDB.DAOs.YoutubeDataDAO;
import sqliteDB.DAOs.YoutubeDataDAO_Impl;

/**
 * Concrete RoomDatabase behind TestDatabase; besides the schema callbacks, its only state is the
 * twelve cached DAO instances below, each created at most once per database object and shared by
 * every caller.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TestDatabase_Impl extends TestDatabase {
  // Null until the first call to dao(). It is volatile so that a thread reading it without the
  // lock either sees null or a fully constructed Dao_Impl, which the double-checked locking in the
  // accessor relies on.
  private volatile Dao _dao;

  // Each field from here down follows the same rule as _dao: null until its accessor runs, then
  // set once under the lock on this object and never replaced.
  private volatile TestInfoDAO _testInfoDAO;

  private volatile BrowsingDataDAO _browsingDataDAO;

  private volatile ThroughputDataDAO _throughputDataDAO;

  private volatile WebPageDAO _webPageDAO;

  private volatile PingDataDAO _pingDataDAO;

  private volatile PingDestinationDAO _pingDestinationDAO;

  private volatile YoutubeDataDAO _youtubeDataDAO;

  private volatile VideoDAO _videoDAO;

  private volatile FloorPlanDAO _floorPlanDAO;

  private volatile FloorPlanAddressDAO _floorPlanAddressDAO;

  // Last of the cached DAOs; coverageDAO() fills it.
  private volatile CoverageDataDAO _coverageDataDAO;

  // Builds the SQLite open helper Room uses for every connection. The anonymous delegate holds all
  // schema knowledge, RoomOpenHelper wraps it with the identity-hash check and the migration
  // logic, and the factory from the configuration turns that callback into the actual helper.
  // Nothing is opened here; the callbacks run when a readable or writable database is first
  // requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper receives the delegate, the identity hash and a legacy hash after the closing
    // brace below. The identity hash must be byte-for-byte the string inserted into
    // room_master_table in createAllTables, since that row is what the open check reads back.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(84) {
      // Runs on a brand-new database file, and after a destructive migration has dropped
      // everything. Every statement uses IF NOT EXISTS, so running it against a file that already
      // holds some of these tables leaves those tables unchanged rather than failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Test stands alone: it has no foreign keys and nothing references it, so cascades never
        // touch its rows. networkType, networkTech and date are the only columns besides id
        // declared NOT NULL, so an insert must supply all three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Test` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testType` TEXT, `connectionType` TEXT, `wifiOrMobile` INTEGER, `place` TEXT, `networkType` TEXT NOT NULL, `networkTech` TEXT NOT NULL, `time` INTEGER, `dateTime` TEXT, `date` INTEGER NOT NULL, `ping` REAL, `download` REAL, `upload` REAL, `loadRatio` REAL, `loadTime` REAL, `latency` REAL, `loadAmount` REAL, `accessFailure` INTEGER, `playoutCutOff` INTEGER, `playoutDuration` INTEGER, `lagDuration` INTEGER, `lagCount` INTEGER, `accessTime` INTEGER, `videoQuality` INTEGER, `bytesTransferred` REAL, `lat` REAL, `lng` REAL)");
        // TestInfo is the parent row for a test run: ThroughPut, Ping, Browse and Youtube all
        // point at its testID, so deleting or renumbering one TestInfo row cascades into those
        // four tables once foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TestInfo` (`testID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkType` TEXT NOT NULL, `networkTechnology` TEXT NOT NULL, `connectionName` TEXT, `dateTime` TEXT NOT NULL, `place` TEXT, `lat` REAL, `lng` REAL, `testType` TEXT NOT NULL)");
        // Each ThroughPut row belongs to one TestInfo row; with ON DELETE CASCADE, removing that
        // TestInfo row also removes every ThroughPut row carrying its testID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ThroughPut` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testID` INTEGER NOT NULL, `timeStart` INTEGER, `timeEnd` INTEGER, `trafficStart` INTEGER, `trafficEnd` INTEGER, `throughputType` TEXT NOT NULL, FOREIGN KEY(`testID`) REFERENCES `TestInfo`(`testID`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The composite primary key allows exactly one Ping row per pair of test and destination;
        // a second insert for the same pair violates the key. The reference to PingDestination,
        // which is created on the next statement, is accepted because SQLite only resolves
        // foreign-key parents when rows are written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ping` (`testID` INTEGER NOT NULL, `pingDestinationID` INTEGER NOT NULL, `pings` TEXT NOT NULL, `testStatus` TEXT NOT NULL, PRIMARY KEY(`testID`, `pingDestinationID`), FOREIGN KEY(`testID`) REFERENCES `TestInfo`(`testID`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`pingDestinationID`) REFERENCES `PingDestination`(`pingDestinationID`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Destinations are shared across tests; deleting a destination cascades to every Ping row
        // that used it, across all tests.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PingDestination` (`pingDestinationID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL)");
        // Makes url unique, so two PingDestination rows can never hold the same address; an insert
        // of an existing url fails unless the statement used resolves the conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PingDestination_url` ON `PingDestination` (`url`)");
        // Browse rows hang off two parents, WebPage and TestInfo, and are deleted when either
        // parent row is deleted. Here loadRatio and latency are INTEGER, while the columns of the
        // same names in Test are REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Browse` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `webPageID` INTEGER NOT NULL, `testID` INTEGER NOT NULL, `loadRatio` INTEGER, `latency` INTEGER, `loadTimeStart` INTEGER, `loadTimeEnd` INTEGER, `trafficStart` INTEGER, `trafficEnd` INTEGER, FOREIGN KEY(`webPageID`) REFERENCES `WebPage`(`webPageID`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`testID`) REFERENCES `TestInfo`(`testID`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // WebPage is a parent of Browse; active is stored as an INTEGER that may not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebPage` (`webPageID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `webPageName` TEXT NOT NULL, `webPageURL` TEXT NOT NULL, `active` INTEGER NOT NULL)");
        // Youtube rows reference both TestInfo and Video and cascade from either. bufferArray is
        // TEXT NOT NULL, so whatever the entity holds there reaches the database as text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Youtube` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testID` INTEGER NOT NULL, `videoID` INTEGER NOT NULL, `timeStart` INTEGER, `timeEnd` INTEGER, `trafficStart` INTEGER, `trafficEnd` INTEGER, `playoutCutOff` INTEGER, `accessFailure` INTEGER, `bufferArray` TEXT NOT NULL, `videoQuality` INTEGER NOT NULL, FOREIGN KEY(`testID`) REFERENCES `TestInfo`(`testID`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`videoID`) REFERENCES `Video`(`videoID`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Video is the parent of Youtube; like PingDestination it only holds an id and a URL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`videoID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoURL` TEXT NOT NULL)");
        // Keeps videoURL unique in the same way index_PingDestination_url keeps ping destination
        // URLs unique.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Video_videoURL` ON `Video` (`videoURL`)");
        // fpTestId is the key here without AUTOINCREMENT, unlike most other tables. addressId
        // carries no foreign key, so SQLite does not check that a matching FPAddress row exists
        // and nothing cascades between them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FloorPlan` (`fpTestId` INTEGER NOT NULL, `fpTestType` TEXT, `fpStatus` TEXT NOT NULL, `addressId` INTEGER, `fpName` TEXT, `fpImageURI` TEXT, PRIMARY KEY(`fpTestId`))");
        // fpTestId here is nullable and declares no foreign key to FloorPlan, so test points are
        // not removed when their floor plan is; the row key is id, declared last.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FPTestPoint` (`fpTestId` INTEGER, `ping` REAL, `download` REAL, `upload` REAL, `signalStrength` INTEGER, `cellId` TEXT, `phyCellId` TEXT, `mcc` TEXT, `mnc` TEXT, `x` REAL, `y` REAL, `pointName` TEXT, `dateTime` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Address rows for floor plans; every column except the addressId key may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FPAddress` (`buildingName` TEXT, `streetAddress` TEXT, `postalCode` TEXT, `city` TEXT, `country` TEXT, `addressId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Coverage stands alone with no foreign keys; time is stored as TEXT, not as an INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Coverage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `signalPower` INTEGER, `provider` TEXT, `time` TEXT, `lat` REAL, `lng` REAL)");
        // Room's own bookkeeping table; it is not dropped, cleared or validated by the code below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE with the fixed id 42 keeps a single row, so rerunning this step overwrites
        // the stored hash rather than adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c5ca0d5fed105888192350af58b0c09c')");
      }

      // Used for destructive migration: every entity table is dropped and Room then runs
      // createAllTables again, losing all stored data. room_master_table is left out of the drop
      // list.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Test`");
        _db.execSQL("DROP TABLE IF EXISTS `TestInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ThroughPut`");
        _db.execSQL("DROP TABLE IF EXISTS `Ping`");
        _db.execSQL("DROP TABLE IF EXISTS `PingDestination`");
        _db.execSQL("DROP TABLE IF EXISTS `Browse`");
        _db.execSQL("DROP TABLE IF EXISTS `WebPage`");
        _db.execSQL("DROP TABLE IF EXISTS `Youtube`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
        _db.execSQL("DROP TABLE IF EXISTS `FloorPlan`");
        _db.execSQL("DROP TABLE IF EXISTS `FPTestPoint`");
        _db.execSQL("DROP TABLE IF EXISTS `FPAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `Coverage`");
        // Registered callbacks hear about the destructive migration only after the drops have run,
        // so they see an empty schema.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables exist on a new file; registered callbacks are only notified here,
      // with no schema work of its own.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      // Runs on every open, after RoomOpenHelper has checked the identity hash.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the RoomDatabase field, so later queries and transactions
        // use this connection.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off for each new connection, so without this every
        // ON DELETE CASCADE in the schema would be ignored and child rows would outlive their
        // TestInfo, WebPage, Video or PingDestination parent.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts Room's change tracking on this connection, which createInvalidationTracker's
        // table list depends on; it runs before user callbacks so writes they make are tracked
        // too.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      // Called before migrations run. It removes any full-text-search content-sync triggers Room
      // may have created; none of the tables declared in this file are FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is needed after a migration beyond the validation Room already performs.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table the entities expect with what the file actually holds, in the order
      // Test, TestInfo, ThroughPut, Ping, PingDestination, Browse, WebPage, Youtube, Video,
      // FloorPlan, FPTestPoint, FPAddress, Coverage. It stops at the first mismatch and returns a
      // failed result whose message prints the expected and found TableInfo. Room treats a failed
      // result as an error, so any entity change without a matching migration surfaces here.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // when not part of it), default value and origin. The map size of 27 matches the 27
        // columns of Test.
        final HashMap<String, TableInfo.Column> _columnsTest = new HashMap<String, TableInfo.Column>(27);
        // id is the sole key column, so its key position is 1; AUTOINCREMENT itself is not part of
        // this comparison.
        _columnsTest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("testType", new TableInfo.Column("testType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("wifiOrMobile", new TableInfo.Column("wifiOrMobile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true here mirrors NOT NULL in the CREATE statement; if the entity dropped that
        // constraint, the expected and found infos would no longer be equal.
        _columnsTest.put("networkType", new TableInfo.Column("networkType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("networkTech", new TableInfo.Column("networkTech", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("ping", new TableInfo.Column("ping", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("download", new TableInfo.Column("download", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("upload", new TableInfo.Column("upload", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("loadRatio", new TableInfo.Column("loadRatio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("loadTime", new TableInfo.Column("loadTime", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("latency", new TableInfo.Column("latency", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("loadAmount", new TableInfo.Column("loadAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("accessFailure", new TableInfo.Column("accessFailure", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("playoutCutOff", new TableInfo.Column("playoutCutOff", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("playoutDuration", new TableInfo.Column("playoutDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("lagDuration", new TableInfo.Column("lagDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("lagCount", new TableInfo.Column("lagCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("accessTime", new TableInfo.Column("accessTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("videoQuality", new TableInfo.Column("videoQuality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("bytesTransferred", new TableInfo.Column("bytesTransferred", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTest.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the stored Test table must also have no foreign keys and no indices for
        // equals to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTest = new TableInfo("Test", _columnsTest, _foreignKeysTest, _indicesTest);
        // Reads the live definition from SQLite's table metadata; for a table that does not exist
        // the result has no columns and the comparison fails.
        final TableInfo _existingTest = TableInfo.read(_db, "Test");
        // On a mismatch the remaining tables are not checked, so one run reports at most one
        // broken table.
        if (! _infoTest.equals(_existingTest)) {
          return new RoomOpenHelper.ValidationResult(false, "Test(sqliteDB.entities.Test).\n"
                  + " Expected:\n" + _infoTest + "\n"
                  + " Found:\n" + _existingTest);
        }
        // Expected TestInfo: nine columns, testID as key, and no foreign keys of its own even
        // though four tables point to it.
        final HashMap<String, TableInfo.Column> _columnsTestInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsTestInfo.put("testID", new TableInfo.Column("testID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("networkType", new TableInfo.Column("networkType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("networkTechnology", new TableInfo.Column("networkTechnology", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("connectionName", new TableInfo.Column("connectionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestInfo.put("testType", new TableInfo.Column("testType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestInfo = new TableInfo("TestInfo", _columnsTestInfo, _foreignKeysTestInfo, _indicesTestInfo);
        final TableInfo _existingTestInfo = TableInfo.read(_db, "TestInfo");
        if (! _infoTestInfo.equals(_existingTestInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "TestInfo(sqliteDB.entities.TestInfo).\n"
                  + " Expected:\n" + _infoTestInfo + "\n"
                  + " Found:\n" + _existingTestInfo);
        }
        // Expected ThroughPut: seven columns and exactly one foreign key.
        final HashMap<String, TableInfo.Column> _columnsThroughPut = new HashMap<String, TableInfo.Column>(7);
        _columnsThroughPut.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThroughPut.put("testID", new TableInfo.Column("testID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThroughPut.put("timeStart", new TableInfo.Column("timeStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThroughPut.put("timeEnd", new TableInfo.Column("timeEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThroughPut.put("trafficStart", new TableInfo.Column("trafficStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThroughPut.put("trafficEnd", new TableInfo.Column("trafficEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThroughPut.put("throughputType", new TableInfo.Column("throughputType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThroughPut = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are parent table, ON DELETE action, ON UPDATE action, the child columns and
        // the parent columns; here ThroughPut.testID maps to TestInfo.testID with CASCADE for both
        // actions.
        _foreignKeysThroughPut.add(new TableInfo.ForeignKey("TestInfo", "CASCADE", "CASCADE", Arrays.asList("testID"), Arrays.asList("testID")));
        final HashSet<TableInfo.Index> _indicesThroughPut = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThroughPut = new TableInfo("ThroughPut", _columnsThroughPut, _foreignKeysThroughPut, _indicesThroughPut);
        final TableInfo _existingThroughPut = TableInfo.read(_db, "ThroughPut");
        if (! _infoThroughPut.equals(_existingThroughPut)) {
          return new RoomOpenHelper.ValidationResult(false, "ThroughPut(sqliteDB.entities.ThroughPut).\n"
                  + " Expected:\n" + _infoThroughPut + "\n"
                  + " Found:\n" + _existingThroughPut);
        }
        // Expected Ping: two foreign keys and a two-column primary key.
        final HashMap<String, TableInfo.Column> _columnsPing = new HashMap<String, TableInfo.Column>(4);
        _columnsPing.put("testID", new TableInfo.Column("testID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places pingDestinationID second in the key, matching PRIMARY KEY(testID,
        // pingDestinationID); swapping the order in the table definition would fail this check.
        _columnsPing.put("pingDestinationID", new TableInfo.Column("pingDestinationID", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("pings", new TableInfo.Column("pings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("testStatus", new TableInfo.Column("testStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPing = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPing.add(new TableInfo.ForeignKey("TestInfo", "CASCADE", "CASCADE", Arrays.asList("testID"), Arrays.asList("testID")));
        _foreignKeysPing.add(new TableInfo.ForeignKey("PingDestination", "CASCADE", "CASCADE", Arrays.asList("pingDestinationID"), Arrays.asList("pingDestinationID")));
        final HashSet<TableInfo.Index> _indicesPing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPing = new TableInfo("Ping", _columnsPing, _foreignKeysPing, _indicesPing);
        final TableInfo _existingPing = TableInfo.read(_db, "Ping");
        if (! _infoPing.equals(_existingPing)) {
          return new RoomOpenHelper.ValidationResult(false, "Ping(sqliteDB.entities.Ping).\n"
                  + " Expected:\n" + _infoPing + "\n"
                  + " Found:\n" + _existingPing);
        }
        // Expected PingDestination: besides its two columns it must carry the unique url index, so
        // a table rebuilt without that index fails validation.
        final HashMap<String, TableInfo.Column> _columnsPingDestination = new HashMap<String, TableInfo.Column>(2);
        _columnsPingDestination.put("pingDestinationID", new TableInfo.Column("pingDestinationID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPingDestination.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPingDestination = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPingDestination = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, indexed columns and their sort orders; the name
        // must match the CREATE UNIQUE INDEX statement exactly.
        _indicesPingDestination.add(new TableInfo.Index("index_PingDestination_url", true, Arrays.asList("url"), Arrays.asList("ASC")));
        final TableInfo _infoPingDestination = new TableInfo("PingDestination", _columnsPingDestination, _foreignKeysPingDestination, _indicesPingDestination);
        final TableInfo _existingPingDestination = TableInfo.read(_db, "PingDestination");
        if (! _infoPingDestination.equals(_existingPingDestination)) {
          return new RoomOpenHelper.ValidationResult(false, "PingDestination(sqliteDB.entities.PingDestination).\n"
                  + " Expected:\n" + _infoPingDestination + "\n"
                  + " Found:\n" + _existingPingDestination);
        }
        // Expected Browse: declared types are compared as text, so changing loadRatio or latency
        // from INTEGER to REAL in the entity would require a migration.
        final HashMap<String, TableInfo.Column> _columnsBrowse = new HashMap<String, TableInfo.Column>(9);
        _columnsBrowse.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("webPageID", new TableInfo.Column("webPageID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("testID", new TableInfo.Column("testID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("loadRatio", new TableInfo.Column("loadRatio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("latency", new TableInfo.Column("latency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("loadTimeStart", new TableInfo.Column("loadTimeStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("loadTimeEnd", new TableInfo.Column("loadTimeEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("trafficStart", new TableInfo.Column("trafficStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowse.put("trafficEnd", new TableInfo.Column("trafficEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrowse = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBrowse.add(new TableInfo.ForeignKey("WebPage", "CASCADE", "CASCADE", Arrays.asList("webPageID"), Arrays.asList("webPageID")));
        _foreignKeysBrowse.add(new TableInfo.ForeignKey("TestInfo", "CASCADE", "CASCADE", Arrays.asList("testID"), Arrays.asList("testID")));
        final HashSet<TableInfo.Index> _indicesBrowse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrowse = new TableInfo("Browse", _columnsBrowse, _foreignKeysBrowse, _indicesBrowse);
        final TableInfo _existingBrowse = TableInfo.read(_db, "Browse");
        if (! _infoBrowse.equals(_existingBrowse)) {
          return new RoomOpenHelper.ValidationResult(false, "Browse(sqliteDB.entities.Browse).\n"
                  + " Expected:\n" + _infoBrowse + "\n"
                  + " Found:\n" + _existingBrowse);
        }
        // Expected WebPage: four columns, all NOT NULL, with no keys or indices beyond the primary
        // key.
        final HashMap<String, TableInfo.Column> _columnsWebPage = new HashMap<String, TableInfo.Column>(4);
        _columnsWebPage.put("webPageID", new TableInfo.Column("webPageID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPage.put("webPageName", new TableInfo.Column("webPageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPage.put("webPageURL", new TableInfo.Column("webPageURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebPage.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebPage = new TableInfo("WebPage", _columnsWebPage, _foreignKeysWebPage, _indicesWebPage);
        final TableInfo _existingWebPage = TableInfo.read(_db, "WebPage");
        if (! _infoWebPage.equals(_existingWebPage)) {
          return new RoomOpenHelper.ValidationResult(false, "WebPage(sqliteDB.entities.WebPage).\n"
                  + " Expected:\n" + _infoWebPage + "\n"
                  + " Found:\n" + _existingWebPage);
        }
        // Expected Youtube: eleven columns with two cascading foreign keys, one to TestInfo and
        // one to Video.
        final HashMap<String, TableInfo.Column> _columnsYoutube = new HashMap<String, TableInfo.Column>(11);
        _columnsYoutube.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("testID", new TableInfo.Column("testID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("videoID", new TableInfo.Column("videoID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("timeStart", new TableInfo.Column("timeStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("timeEnd", new TableInfo.Column("timeEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("trafficStart", new TableInfo.Column("trafficStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("trafficEnd", new TableInfo.Column("trafficEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("playoutCutOff", new TableInfo.Column("playoutCutOff", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("accessFailure", new TableInfo.Column("accessFailure", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("bufferArray", new TableInfo.Column("bufferArray", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutube.put("videoQuality", new TableInfo.Column("videoQuality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYoutube = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysYoutube.add(new TableInfo.ForeignKey("TestInfo", "CASCADE", "CASCADE", Arrays.asList("testID"), Arrays.asList("testID")));
        _foreignKeysYoutube.add(new TableInfo.ForeignKey("Video", "CASCADE", "CASCADE", Arrays.asList("videoID"), Arrays.asList("videoID")));
        final HashSet<TableInfo.Index> _indicesYoutube = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYoutube = new TableInfo("Youtube", _columnsYoutube, _foreignKeysYoutube, _indicesYoutube);
        final TableInfo _existingYoutube = TableInfo.read(_db, "Youtube");
        if (! _infoYoutube.equals(_existingYoutube)) {
          return new RoomOpenHelper.ValidationResult(false, "Youtube(sqliteDB.entities.Youtube).\n"
                  + " Expected:\n" + _infoYoutube + "\n"
                  + " Found:\n" + _existingYoutube);
        }
        // Expected Video: mirrors PingDestination, including its single unique index on the URL
        // column.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(2);
        _columnsVideo.put("videoID", new TableInfo.Column("videoID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("videoURL", new TableInfo.Column("videoURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(1);
        _indicesVideo.add(new TableInfo.Index("index_Video_videoURL", true, Arrays.asList("videoURL"), Arrays.asList("ASC")));
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (! _infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "Video(sqliteDB.entities.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        // Expected FloorPlan: six columns and no foreign keys, which is how the addressId link is
        // left unchecked.
        final HashMap<String, TableInfo.Column> _columnsFloorPlan = new HashMap<String, TableInfo.Column>(6);
        _columnsFloorPlan.put("fpTestId", new TableInfo.Column("fpTestId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFloorPlan.put("fpTestType", new TableInfo.Column("fpTestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFloorPlan.put("fpStatus", new TableInfo.Column("fpStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFloorPlan.put("addressId", new TableInfo.Column("addressId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFloorPlan.put("fpName", new TableInfo.Column("fpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFloorPlan.put("fpImageURI", new TableInfo.Column("fpImageURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFloorPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFloorPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFloorPlan = new TableInfo("FloorPlan", _columnsFloorPlan, _foreignKeysFloorPlan, _indicesFloorPlan);
        final TableInfo _existingFloorPlan = TableInfo.read(_db, "FloorPlan");
        if (! _infoFloorPlan.equals(_existingFloorPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "FloorPlan(sqliteDB.entities.FloorPlan).\n"
                  + " Expected:\n" + _infoFloorPlan + "\n"
                  + " Found:\n" + _existingFloorPlan);
        }
        // Expected FPTestPoint: the map is keyed by name, so id being listed last does not affect
        // the comparison.
        final HashMap<String, TableInfo.Column> _columnsFpTestPoint = new HashMap<String, TableInfo.Column>(14);
        _columnsFpTestPoint.put("fpTestId", new TableInfo.Column("fpTestId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("ping", new TableInfo.Column("ping", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("download", new TableInfo.Column("download", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("upload", new TableInfo.Column("upload", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("signalStrength", new TableInfo.Column("signalStrength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("cellId", new TableInfo.Column("cellId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("phyCellId", new TableInfo.Column("phyCellId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("mnc", new TableInfo.Column("mnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("x", new TableInfo.Column("x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("y", new TableInfo.Column("y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("pointName", new TableInfo.Column("pointName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpTestPoint.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the only column flagged NOT NULL and the only key column of FPTestPoint.
        _columnsFpTestPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFpTestPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFpTestPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFpTestPoint = new TableInfo("FPTestPoint", _columnsFpTestPoint, _foreignKeysFpTestPoint, _indicesFpTestPoint);
        final TableInfo _existingFpTestPoint = TableInfo.read(_db, "FPTestPoint");
        if (! _infoFpTestPoint.equals(_existingFpTestPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "FPTestPoint(sqliteDB.entities.FPTestPoint).\n"
                  + " Expected:\n" + _infoFpTestPoint + "\n"
                  + " Found:\n" + _existingFpTestPoint);
        }
        // Expected FPAddress: five nullable text columns plus the addressId key.
        final HashMap<String, TableInfo.Column> _columnsFpAddress = new HashMap<String, TableInfo.Column>(6);
        _columnsFpAddress.put("buildingName", new TableInfo.Column("buildingName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpAddress.put("streetAddress", new TableInfo.Column("streetAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpAddress.put("postalCode", new TableInfo.Column("postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpAddress.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpAddress.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFpAddress.put("addressId", new TableInfo.Column("addressId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFpAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFpAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFpAddress = new TableInfo("FPAddress", _columnsFpAddress, _foreignKeysFpAddress, _indicesFpAddress);
        final TableInfo _existingFpAddress = TableInfo.read(_db, "FPAddress");
        if (! _infoFpAddress.equals(_existingFpAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "FPAddress(sqliteDB.entities.FPAddress).\n"
                  + " Expected:\n" + _infoFpAddress + "\n"
                  + " Found:\n" + _existingFpAddress);
        }
        // Expected Coverage: six columns, no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsCoverage = new HashMap<String, TableInfo.Column>(6);
        _columnsCoverage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverage.put("signalPower", new TableInfo.Column("signalPower", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverage.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverage.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverage.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverage.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoverage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoverage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoverage = new TableInfo("Coverage", _columnsCoverage, _foreignKeysCoverage, _indicesCoverage);
        final TableInfo _existingCoverage = TableInfo.read(_db, "Coverage");
        if (! _infoCoverage.equals(_existingCoverage)) {
          return new RoomOpenHelper.ValidationResult(false, "Coverage(com.sellemex.netcheck.java.sqliteDB.entities.Coverage).\n"
                  + " Expected:\n" + _infoCoverage + "\n"
                  + " Found:\n" + _existingCoverage);
        }
        // Reached only when all thirteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c5ca0d5fed105888192350af58b0c09c", "7c7742f53610245e69857b873e0f072d");
    // The open-helper configuration carries the application context, the file name from the Room
    // configuration and the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the Room configuration, so the SQLite implementation behind the
    // helper is chosen there and not in this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room notifies observers of table changes through this tracker; a table missing from its list
  // would never trigger a notification, even when its rows change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The same thirteen names as the schema, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Test","TestInfo","ThroughPut","Ping","PingDestination","Browse","WebPage","Youtube","Video","FloorPlan","FPTestPoint","FPAddress","Coverage");
  }

  // Deletes every row of every entity table in one transaction but keeps the tables, their
  // definitions and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs through RoomDatabase so the clearing is one unit: if any DELETE throws,
      // endTransaction rolls every table back.
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the order of the DELETE statements cannot trip
      // a constraint midway; by commit every table is empty, so no reference is left dangling.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting TestInfo on the next step already cascades into ThroughPut, Ping, Browse and
      // Youtube, so their own DELETE statements then find nothing left to remove.
      _db.execSQL("DELETE FROM `Test`");
      _db.execSQL("DELETE FROM `TestInfo`");
      _db.execSQL("DELETE FROM `ThroughPut`");
      _db.execSQL("DELETE FROM `Ping`");
      _db.execSQL("DELETE FROM `PingDestination`");
      _db.execSQL("DELETE FROM `Browse`");
      _db.execSQL("DELETE FROM `WebPage`");
      _db.execSQL("DELETE FROM `Youtube`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `FloorPlan`");
      _db.execSQL("DELETE FROM `FPTestPoint`");
      _db.execSQL("DELETE FROM `FPAddress`");
      _db.execSQL("DELETE FROM `Coverage`");
      // Without this call, endTransaction would roll back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the deletes succeeded.
      super.endTransaction();
      // Forces the write-ahead log back into the main file when the database is in WAL mode; the
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller is still inside an outer
      // transaction the file is not compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is released.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs; Room checks this
  // against the converters supplied when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry asks the matching implementation class for its list, so adding a DAO means adding
    // its entry here as well.
    _typeConvertersMap.put(Dao.class, Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TestInfoDAO.class, TestInfoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(BrowsingDataDAO.class, BrowsingDataDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ThroughputDataDAO.class, ThroughputDataDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(WebPageDAO.class, WebPageDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PingDataDAO.class, PingDataDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PingDestinationDAO.class, PingDestinationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(YoutubeDataDAO.class, YoutubeDataDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDAO.class, VideoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(FloorPlanDAO.class, FloorPlanDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(FloorPlanAddressDAO.class, FloorPlanAddressDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoverageDataDAO.class, CoverageDataDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: no spec classes have to be provided for automatic migrations.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so Room has no automatic migrations to apply for this database.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the volatile read lets later calls return without locking, and the
  // second null check inside the lock stops two racing threads from each building a Dao_Impl. The
  // new instance receives this database.
  @Override
  public Dao dao() {
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new Dao_Impl(this);
        }
        return _dao;
      }
    }
  }

  // Same lazy pattern as dao(); every caller gets the one TestInfoDAO_Impl created on first use.
  @Override
  public TestInfoDAO testInfoDAO() {
    if (_testInfoDAO != null) {
      return _testInfoDAO;
    } else {
      // All accessors lock the same monitor, this, so the first calls to different accessors
      // briefly wait for each other; once the field is set, no lock is taken.
      synchronized(this) {
        if(_testInfoDAO == null) {
          _testInfoDAO = new TestInfoDAO_Impl(this);
        }
        return _testInfoDAO;
      }
    }
  }

  // Returns the shared BrowsingDataDAO_Impl, building it on the first call.
  @Override
  public BrowsingDataDAO browsingDataDAO() {
    if (_browsingDataDAO != null) {
      return _browsingDataDAO;
    } else {
      synchronized(this) {
        if(_browsingDataDAO == null) {
          _browsingDataDAO = new BrowsingDataDAO_Impl(this);
        }
        return _browsingDataDAO;
      }
    }
  }

  // Returns the shared ThroughputDataDAO_Impl; the inner check covers a thread that lost the race
  // for the lock.
  @Override
  public ThroughputDataDAO throughputDataDAO() {
    if (_throughputDataDAO != null) {
      return _throughputDataDAO;
    } else {
      synchronized(this) {
        if(_throughputDataDAO == null) {
          _throughputDataDAO = new ThroughputDataDAO_Impl(this);
        }
        return _throughputDataDAO;
      }
    }
  }

  // Returns the single WebPageDAO_Impl bound to this database.
  @Override
  public WebPageDAO webPageDAO() {
    if (_webPageDAO != null) {
      return _webPageDAO;
    } else {
      synchronized(this) {
        if(_webPageDAO == null) {
          _webPageDAO = new WebPageDAO_Impl(this);
        }
        return _webPageDAO;
      }
    }
  }

  // Returns the single PingDataDAO_Impl; before the first call the field is null.
  @Override
  public PingDataDAO pingDataDAO() {
    if (_pingDataDAO != null) {
      return _pingDataDAO;
    } else {
      synchronized(this) {
        if(_pingDataDAO == null) {
          _pingDataDAO = new PingDataDAO_Impl(this);
        }
        return _pingDataDAO;
      }
    }
  }

  // Returns the single PingDestinationDAO_Impl, created under the shared lock.
  @Override
  public PingDestinationDAO pingDestinationDAO() {
    if (_pingDestinationDAO != null) {
      return _pingDestinationDAO;
    } else {
      synchronized(this) {
        if(_pingDestinationDAO == null) {
          _pingDestinationDAO = new PingDestinationDAO_Impl(this);
        }
        return _pingDestinationDAO;
      }
    }
  }

  // Returns the single YoutubeDataDAO_Impl bound to this database.
  @Override
  public YoutubeDataDAO youtubeDataDAO() {
    if (_youtubeDataDAO != null) {
      return _youtubeDataDAO;
    } else {
      synchronized(this) {
        if(_youtubeDataDAO == null) {
          _youtubeDataDAO = new YoutubeDataDAO_Impl(this);
        }
        return _youtubeDataDAO;
      }
    }
  }

  // Returns the single VideoDAO_Impl bound to this database.
  @Override
  public VideoDAO videoDAO() {
    if (_videoDAO != null) {
      return _videoDAO;
    } else {
      synchronized(this) {
        if(_videoDAO == null) {
          _videoDAO = new VideoDAO_Impl(this);
        }
        return _videoDAO;
      }
    }
  }

  // Returns the single FloorPlanDAO_Impl bound to this database.
  @Override
  public FloorPlanDAO floorPlanDAO() {
    if (_floorPlanDAO != null) {
      return _floorPlanDAO;
    } else {
      synchronized(this) {
        if(_floorPlanDAO == null) {
          _floorPlanDAO = new FloorPlanDAO_Impl(this);
        }
        return _floorPlanDAO;
      }
    }
  }

  // The accessor is named fpAddressDAO while the field and implementation are named for
  // FloorPlanAddressDAO; it follows the same lazy pattern.
  @Override
  public FloorPlanAddressDAO fpAddressDAO() {
    if (_floorPlanAddressDAO != null) {
      return _floorPlanAddressDAO;
    } else {
      synchronized(this) {
        if(_floorPlanAddressDAO == null) {
          _floorPlanAddressDAO = new FloorPlanAddressDAO_Impl(this);
        }
        return _floorPlanAddressDAO;
      }
    }
  }

  // Returns the single CoverageDataDAO_Impl; like the others it is never reset, not even by
  // clearAllTables.
  @Override
  public CoverageDataDAO coverageDAO() {
    if (_coverageDataDAO != null) {
      return _coverageDataDAO;
    } else {
      synchronized(this) {
        if(_coverageDataDAO == null) {
          _coverageDataDAO = new CoverageDataDAO_Impl(this);
        }
        return _coverageDataDAO;
      }
    }
  }
}
