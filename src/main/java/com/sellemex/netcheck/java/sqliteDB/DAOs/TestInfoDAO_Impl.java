/*
 * Implements the TestInfoDAO contract on a Room database: it inserts and deletes TestInfo rows,
 * and it exposes reads as LiveData that re-run whenever the invalidation tracker reports a change
 * to one of the tables a query lists. Every list query uses the same two-pass pattern. The first
 * pass over the TestInfo cursor registers each testID as a key in LongSparseArray maps. Private
 * fetch helpers then fill those maps with one IN query per child table, and a second pass over the
 * rewound cursor builds each result object from the row and the map entries for its testID. The
 * converter fields decode stored text columns into lists while Ping and Youtube rows are read.
 */
package com.sellemex.netcheck.java.sqliteDB.DAOs;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import sqliteDB.entities.Browse;
import sqliteDB.entities.Ping;
import sqliteDB.entities.TestInfo;
import sqliteDB.entities.ThroughPut;
import sqliteDB.entities.WebPage;
import sqliteDB.entities.Youtube;
import sqliteDB.relations.AllTestResult;
import sqliteDB.relations.BrowsingTestResult;
import sqliteDB.relations.PerformanceTestResult;
import sqliteDB.relations.YoutubeTestResult;
import sqliteDB.typeConverters.DoubleListConverter;
import sqliteDB.typeConverters.IntListConverter;

/**
 * The class holds one database handle, one insertion adapter and one shared delete statement. The
 * constructor builds all three and every later call reuses them; only the read queries acquire
 * their own statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TestInfoDAO_Impl implements TestInfoDAO {
  // The database every statement runs against. Its invalidation tracker also drives the LiveData
  // queries below.
  private final RoomDatabase __db;

  // Binds a TestInfo object's nine fields into the INSERT OR IGNORE statement built in the
  // constructor. insert uses it to obtain the new row id.
  private final EntityInsertionAdapter<TestInfo> __insertionAdapterOfTestInfo;

  // Decodes the Ping table's pings text column into a List of Double while Ping rows are read in
  // the Ping fetch helper.
  private final DoubleListConverter __doubleListConverter = new DoubleListConverter();

  // Decodes the Youtube table's bufferArray text column into a List of Integer while Youtube rows
  // are read in the Youtube fetch helper.
  private final IntListConverter __intListConverter = new IntListConverter();

  // A reusable delete-by-testID statement. deleteATestInfo must acquire it and release it on every
  // call, including calls that fail.
  private final SharedSQLiteStatement __preparedStmtOfDeleteATestInfo;

  // Builds the insertion adapter and the delete statement once, so later calls only bind values
  // and execute.
  public TestInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestInfo = new EntityInsertionAdapter<TestInfo>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL rather than a literal 0 for a TestInfo whose testID is 0. OR
        // IGNORE makes SQLite skip a row that would break a constraint, such as an existing
        // testID, instead of raising an error.
        return "INSERT OR IGNORE INTO `TestInfo` (`testID`,`networkType`,`networkTechnology`,`connectionName`,`dateTime`,`place`,`lat`,`lng`,`testType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TestInfo value) {
        // Placeholders are numbered 1 to 9 in the column order of the query text, so adding or
        // reordering a column means changing both the query and these indexes.
        stmt.bindLong(1, value.getTestID());
        // Nullable string fields are bound with bindNull when absent, so a missing value is stored
        // as SQL NULL rather than passed to bindString.
        if (value.getNetworkType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNetworkType());
        }
        if (value.getNetworkTechnology() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNetworkTechnology());
        }
        if (value.getConnectionName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConnectionName());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlace());
        }
        // getLat returns a boxed Double, so passing a null value to bindDouble would throw a
        // NullPointerException while unboxing; the null check binds NULL instead.
        if (value.getLat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLng());
        }
        if (value.getTestType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTestType());
        }
      }
    };
    // The testID placeholder is left unbound here and filled on each call to deleteATestInfo.
    this.__preparedStmtOfDeleteATestInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TestInfo where testID=?";
        return _query;
      }
    };
  }

  // Inserts a single TestInfo inside a transaction and returns the row id reported by the
  // insertion adapter.
  @Override
  public long insert(final TestInfo test) {
    // Rejects calls to this blocking method made from inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If binding or execution throws, setTransactionSuccessful is skipped and the endTransaction
      // in the finally block rolls the insert back.
      final long _result = __insertionAdapterOfTestInfo.insertAndReturnId(test);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the TestInfo row with the given testID. If no row matches, the statement runs, changes
  // nothing and raises no error.
  @Override
  public void deleteATestInfo(final int testID) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding. The outer finally releases it even if
    // beginning or running the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteATestInfo.acquire();
    int _argIndex = 1;
    // The int testID is widened to a long for the single placeholder.
    _stmt.bindLong(_argIndex, testID);
    try {
      __db.beginTransaction();
      try {
        // Runs the delete inside its own transaction, which commits only after the update
        // succeeds.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteATestInfo.release(_stmt);
    }
  }

  // Returns LiveData for one TestInfo row by testID. It emits null when no such row exists and
  // emits again after any change to the TestInfo table.
  @Override
  public LiveData<TestInfo> get(final int testID) {
    final String _sql = "SELECT * FROM TestInfo WHERE testID=?";
    // The statement is bound once here with one argument. Every re-run of the callable reuses the
    // same bound statement, so the testID stays fixed for the lifetime of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testID);
    // Observes only the TestInfo table. The false flag means the callable runs its query without
    // opening a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TestInfo"}, false, new Callable<TestInfo>() {
      @Override
      public TestInfo call() throws Exception {
        // The query is executed again each time the callable runs, so each emission reflects the
        // table at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name because SELECT * does not fix their order in this query
          // text. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
          final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
          final int _cursorIndexOfNetworkTechnology = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTechnology");
          final int _cursorIndexOfConnectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionName");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
          final TestInfo _result;
          // Only the first row is read; any further rows with the same testID are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
            final String _tmpNetworkType;
            if (_cursor.isNull(_cursorIndexOfNetworkType)) {
              _tmpNetworkType = null;
            } else {
              _tmpNetworkType = _cursor.getString(_cursorIndexOfNetworkType);
            }
            final String _tmpNetworkTechnology;
            if (_cursor.isNull(_cursorIndexOfNetworkTechnology)) {
              _tmpNetworkTechnology = null;
            } else {
              _tmpNetworkTechnology = _cursor.getString(_cursorIndexOfNetworkTechnology);
            }
            final String _tmpConnectionName;
            if (_cursor.isNull(_cursorIndexOfConnectionName)) {
              _tmpConnectionName = null;
            } else {
              _tmpConnectionName = _cursor.getString(_cursorIndexOfConnectionName);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final String _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            }
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLng;
            if (_cursor.isNull(_cursorIndexOfLng)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            }
            final String _tmpTestType;
            if (_cursor.isNull(_cursorIndexOfTestType)) {
              _tmpTestType = null;
            } else {
              _tmpTestType = _cursor.getString(_cursorIndexOfTestType);
            }
            // The argument order must match TestInfo's constructor: id, network type, technology,
            // connection name, date-time, place, lat, lng, test type.
            _result = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
          } else {
            // No matching row gives a null result, which the LiveData passes on to its observers
            // as null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query statement is returned only when this callable object is finalized, so it
      // stays held for as long as the LiveData is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every test except those whose testType is FloorPlan, newest testID first, each joined
  // with its throughputs, ping, browses, web pages and Youtube row. A change to any of the six
  // listed tables re-runs the whole query.
  @Override
  public LiveData<List<AllTestResult>> getAllTests() {
    // The aliases fix testID at column 0 and the other fields at 1 to 8. The reading loops below
    // rely on those positions instead of name lookups.
    final String _sql = "select `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType` from TestInfo WHERE testType != 'FloorPlan' order by testID desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the main query and the five relation queries run without a surrounding
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ThroughPut","Ping","Browse","WebPage","Youtube","TestInfo"}, false, new Callable<List<AllTestResult>>() {
      @Override
      public List<AllTestResult> call() throws Exception {
        // The true flag allows DBUtil to copy the result into memory before it is walked twice
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // One map per relation, keyed by testID. One-to-many relations map to lists, while Ping
          // and Youtube map to a single object or null.
          final LongSparseArray<ArrayList<ThroughPut>> _collectionThoughputs = new LongSparseArray<ArrayList<ThroughPut>>();
          final LongSparseArray<Ping> _collectionPing = new LongSparseArray<Ping>();
          final LongSparseArray<ArrayList<Browse>> _collectionBrowse = new LongSparseArray<ArrayList<Browse>>();
          final LongSparseArray<ArrayList<WebPage>> _collectionWebPage = new LongSparseArray<ArrayList<WebPage>>();
          final LongSparseArray<Youtube> _collectionYoutube = new LongSparseArray<Youtube>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(0);
            // An empty list is created for each testID the first time it appears. A test with no
            // child rows therefore gets an empty list rather than null, and a repeated key keeps
            // its list.
            if (!_collectionThoughputs.containsKey(_tmpKey)) {
              _collectionThoughputs.put(_tmpKey, new ArrayList<ThroughPut>());
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(0);
            // Ping and Youtube keys are registered with a null placeholder. The fetch helpers
            // replace it, and a test without such a row keeps null.
            _collectionPing.put(_tmpKey_1, null);
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(0);
            if (!_collectionBrowse.containsKey(_tmpKey_2)) {
              _collectionBrowse.put(_tmpKey_2, new ArrayList<Browse>());
            }
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(0);
            if (!_collectionWebPage.containsKey(_tmpKey_3)) {
              _collectionWebPage.put(_tmpKey_3, new ArrayList<WebPage>());
            }
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(0);
            _collectionYoutube.put(_tmpKey_4, null);
          }
          // Rewinds to before the first row, so the next moveToNext in the second pass returns row
          // 0 again.
          _cursor.moveToPosition(-1);
          // The relation fetches must run after every key is collected and before the second pass
          // reads the maps. Running them earlier would leave lists empty and pings null.
          __fetchRelationshipThroughPutAssqliteDBEntitiesThroughPut(_collectionThoughputs);
          __fetchRelationshipPingAssqliteDBEntitiesPing(_collectionPing);
          __fetchRelationshipBrowseAssqliteDBEntitiesBrowse(_collectionBrowse);
          __fetchRelationshipWebPageAssqliteDBEntitiesWebPage(_collectionWebPage);
          __fetchRelationshipYoutubeAssqliteDBEntitiesYoutube(_collectionYoutube);
          // The row count gives the list's initial capacity, which is exactly one result per
          // TestInfo row.
          final List<AllTestResult> _result = new ArrayList<AllTestResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TestInfo _tmp;
            final long _tmpTestID;
            // Column 0 is the testID alias. It is read again for each map lookup below, so every
            // relation is matched on the same key.
            _tmpTestID = _cursor.getLong(0);
            final String _tmpNetworkType;
            if (_cursor.isNull(1)) {
              _tmpNetworkType = null;
            } else {
              _tmpNetworkType = _cursor.getString(1);
            }
            final String _tmpNetworkTechnology;
            if (_cursor.isNull(2)) {
              _tmpNetworkTechnology = null;
            } else {
              _tmpNetworkTechnology = _cursor.getString(2);
            }
            final String _tmpConnectionName;
            if (_cursor.isNull(3)) {
              _tmpConnectionName = null;
            } else {
              _tmpConnectionName = _cursor.getString(3);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(4)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(4);
            }
            final String _tmpPlace;
            if (_cursor.isNull(5)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getString(5);
            }
            final Double _tmpLat;
            if (_cursor.isNull(6)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(6);
            }
            final Double _tmpLng;
            if (_cursor.isNull(7)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(7);
            }
            final String _tmpTestType;
            if (_cursor.isNull(8)) {
              _tmpTestType = null;
            } else {
              _tmpTestType = _cursor.getString(8);
            }
            // The TestInfo is rebuilt from positions 0 to 8 with the same null checks and argument
            // order as in get.
            _tmp = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
            final ArrayList<ThroughPut> _tmpThroughPutsCollection;
            final long _tmpKey_5;
            _tmpKey_5 = _cursor.getLong(0);
            _tmpThroughPutsCollection = _collectionThoughputs.get(_tmpKey_5);
            final Ping _tmpPing;
            final long _tmpKey_6;
            _tmpKey_6 = _cursor.getLong(0);
            _tmpPing = _collectionPing.get(_tmpKey_6);
            final ArrayList<Browse> _tmpBrowsesCollection;
            final long _tmpKey_7;
            _tmpKey_7 = _cursor.getLong(0);
            _tmpBrowsesCollection = _collectionBrowse.get(_tmpKey_7);
            final ArrayList<WebPage> _tmpWebPagesCollection;
            final long _tmpKey_8;
            _tmpKey_8 = _cursor.getLong(0);
            _tmpWebPagesCollection = _collectionWebPage.get(_tmpKey_8);
            final Youtube _tmpYoutube;
            final long _tmpKey_9;
            _tmpKey_9 = _cursor.getLong(0);
            _tmpYoutube = _collectionYoutube.get(_tmpKey_9);
            // Throughputs, browses and web pages are never null here, because the first pass
            // created a list for every key. Ping and Youtube may be null.
            final AllTestResult _item = new AllTestResult(_tmp,_tmpThroughPutsCollection,_tmpPing,_tmpBrowsesCollection,_tmpWebPagesCollection,_tmpYoutube);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every TestInfo row, without filter or order, paired with its throughput list and ping.
  // A change to ThroughPut, Ping or TestInfo re-runs the query.
  @Override
  public LiveData<List<PerformanceTestResult>> getAllPerformanceTests() {
    final String _sql = "select `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType` from TestInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag marks this as a transactional query. The callable itself begins the
    // transaction, so the main query and both relation queries read one consistent state.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ThroughPut","Ping","TestInfo"}, true, new Callable<List<PerformanceTestResult>>() {
      @Override
      public List<PerformanceTestResult> call() throws Exception {
        // The transaction wraps the cursor and both fetches. The outer finally always ends it, and
        // it commits only if the list is fully built.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<ThroughPut>> _collectionThoughputs = new LongSparseArray<ArrayList<ThroughPut>>();
            final LongSparseArray<Ping> _collectionPing = new LongSparseArray<Ping>();
            // The first pass registers a list and a null ping slot for every testID before either
            // relation query runs.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(0);
              if (!_collectionThoughputs.containsKey(_tmpKey)) {
                _collectionThoughputs.put(_tmpKey, new ArrayList<ThroughPut>());
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(0);
              _collectionPing.put(_tmpKey_1, null);
            }
            // Rewinds the cursor so the second pass reads the rows again from the first one.
            _cursor.moveToPosition(-1);
            // Both fetches run here, after every key is known and while the transaction is still
            // open.
            __fetchRelationshipThroughPutAssqliteDBEntitiesThroughPut(_collectionThoughputs);
            __fetchRelationshipPingAssqliteDBEntitiesPing(_collectionPing);
            final List<PerformanceTestResult> _result = new ArrayList<PerformanceTestResult>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TestInfo _tmp;
              final long _tmpTestID;
              _tmpTestID = _cursor.getLong(0);
              final String _tmpNetworkType;
              if (_cursor.isNull(1)) {
                _tmpNetworkType = null;
              } else {
                _tmpNetworkType = _cursor.getString(1);
              }
              final String _tmpNetworkTechnology;
              if (_cursor.isNull(2)) {
                _tmpNetworkTechnology = null;
              } else {
                _tmpNetworkTechnology = _cursor.getString(2);
              }
              final String _tmpConnectionName;
              if (_cursor.isNull(3)) {
                _tmpConnectionName = null;
              } else {
                _tmpConnectionName = _cursor.getString(3);
              }
              final String _tmpDateTime;
              if (_cursor.isNull(4)) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getString(4);
              }
              final String _tmpPlace;
              if (_cursor.isNull(5)) {
                _tmpPlace = null;
              } else {
                _tmpPlace = _cursor.getString(5);
              }
              final Double _tmpLat;
              if (_cursor.isNull(6)) {
                _tmpLat = null;
              } else {
                _tmpLat = _cursor.getDouble(6);
              }
              final Double _tmpLng;
              if (_cursor.isNull(7)) {
                _tmpLng = null;
              } else {
                _tmpLng = _cursor.getDouble(7);
              }
              final String _tmpTestType;
              if (_cursor.isNull(8)) {
                _tmpTestType = null;
              } else {
                _tmpTestType = _cursor.getString(8);
              }
              _tmp = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
              // Every key got a list in the first pass, so the throughput collection is non-null
              // and possibly empty. The ping stays null if no Ping row matched.
              final ArrayList<ThroughPut> _tmpThroughPutsCollection;
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(0);
              _tmpThroughPutsCollection = _collectionThoughputs.get(_tmpKey_2);
              final Ping _tmpPing;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(0);
              _tmpPing = _collectionPing.get(_tmpKey_3);
              final PerformanceTestResult _item = new PerformanceTestResult(_tmp,_tmpThroughPutsCollection,_tmpPing);
              _result.add(_item);
            }
            // Reached only when every row was built; an exception skips it and endTransaction then
            // rolls back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every TestInfo row paired with its Youtube row, or null when none exists. A change to
  // Youtube or TestInfo re-runs the query.
  @Override
  public LiveData<List<YoutubeTestResult>> getAllYoutubeTests() {
    final String _sql = "select `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType` from TestInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Youtube","TestInfo"}, true, new Callable<List<YoutubeTestResult>>() {
      @Override
      public List<YoutubeTestResult> call() throws Exception {
        __db.beginTransaction();
        try {
          // The query runs inside the transaction begun just above, so it and the Youtube fetch
          // see the same data.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<Youtube> _collectionYoutube = new LongSparseArray<Youtube>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(0);
              // Each testID is registered with a null placeholder that the Youtube fetch replaces
              // when a matching row exists.
              _collectionYoutube.put(_tmpKey, null);
            }
            // Rewinds before the second pass. The fetch must finish before any row is read again.
            _cursor.moveToPosition(-1);
            __fetchRelationshipYoutubeAssqliteDBEntitiesYoutube(_collectionYoutube);
            final List<YoutubeTestResult> _result = new ArrayList<YoutubeTestResult>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TestInfo _tmp;
              final long _tmpTestID;
              _tmpTestID = _cursor.getLong(0);
              final String _tmpNetworkType;
              if (_cursor.isNull(1)) {
                _tmpNetworkType = null;
              } else {
                _tmpNetworkType = _cursor.getString(1);
              }
              final String _tmpNetworkTechnology;
              if (_cursor.isNull(2)) {
                _tmpNetworkTechnology = null;
              } else {
                _tmpNetworkTechnology = _cursor.getString(2);
              }
              final String _tmpConnectionName;
              if (_cursor.isNull(3)) {
                _tmpConnectionName = null;
              } else {
                _tmpConnectionName = _cursor.getString(3);
              }
              final String _tmpDateTime;
              if (_cursor.isNull(4)) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getString(4);
              }
              final String _tmpPlace;
              if (_cursor.isNull(5)) {
                _tmpPlace = null;
              } else {
                _tmpPlace = _cursor.getString(5);
              }
              final Double _tmpLat;
              if (_cursor.isNull(6)) {
                _tmpLat = null;
              } else {
                _tmpLat = _cursor.getDouble(6);
              }
              final Double _tmpLng;
              if (_cursor.isNull(7)) {
                _tmpLng = null;
              } else {
                _tmpLng = _cursor.getDouble(7);
              }
              final String _tmpTestType;
              if (_cursor.isNull(8)) {
                _tmpTestType = null;
              } else {
                _tmpTestType = _cursor.getString(8);
              }
              _tmp = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
              final Youtube _tmpYoutube;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(0);
              // The lookup uses column 0, the testID alias, which is the same key registered in
              // the first pass.
              _tmpYoutube = _collectionYoutube.get(_tmpKey_1);
              final YoutubeTestResult _item = new YoutubeTestResult(_tmp,_tmpYoutube);
              _result.add(_item);
            }
            // Commits only after every YoutubeTestResult is built; any exception before this
            // leaves endTransaction to roll back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every TestInfo row paired with its Browse rows. A change to Browse or TestInfo re-runs
  // the query.
  @Override
  public LiveData<List<BrowsingTestResult>> getAllBrowsingTests() {
    final String _sql = "select `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType` from TestInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Browse","TestInfo"}, true, new Callable<List<BrowsingTestResult>>() {
      @Override
      public List<BrowsingTestResult> call() throws Exception {
        __db.beginTransaction();
        try {
          // The query runs inside the transaction begun by this callable, so it and the Browse
          // fetch read one consistent state.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<Browse>> _collectionBrowse = new LongSparseArray<ArrayList<Browse>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(0);
              // An empty list is created once per testID, so tests without Browse rows end up with
              // an empty list rather than null.
              if (!_collectionBrowse.containsKey(_tmpKey)) {
                _collectionBrowse.put(_tmpKey, new ArrayList<Browse>());
              }
            }
            // Rewinds before the Browse fetch and the second pass. The fetch needs the complete
            // key set first.
            _cursor.moveToPosition(-1);
            __fetchRelationshipBrowseAssqliteDBEntitiesBrowse(_collectionBrowse);
            final List<BrowsingTestResult> _result = new ArrayList<BrowsingTestResult>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TestInfo _tmp;
              final long _tmpTestID;
              _tmpTestID = _cursor.getLong(0);
              final String _tmpNetworkType;
              if (_cursor.isNull(1)) {
                _tmpNetworkType = null;
              } else {
                _tmpNetworkType = _cursor.getString(1);
              }
              final String _tmpNetworkTechnology;
              if (_cursor.isNull(2)) {
                _tmpNetworkTechnology = null;
              } else {
                _tmpNetworkTechnology = _cursor.getString(2);
              }
              final String _tmpConnectionName;
              if (_cursor.isNull(3)) {
                _tmpConnectionName = null;
              } else {
                _tmpConnectionName = _cursor.getString(3);
              }
              final String _tmpDateTime;
              if (_cursor.isNull(4)) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getString(4);
              }
              final String _tmpPlace;
              if (_cursor.isNull(5)) {
                _tmpPlace = null;
              } else {
                _tmpPlace = _cursor.getString(5);
              }
              final Double _tmpLat;
              if (_cursor.isNull(6)) {
                _tmpLat = null;
              } else {
                _tmpLat = _cursor.getDouble(6);
              }
              final Double _tmpLng;
              if (_cursor.isNull(7)) {
                _tmpLng = null;
              } else {
                _tmpLng = _cursor.getDouble(7);
              }
              final String _tmpTestType;
              if (_cursor.isNull(8)) {
                _tmpTestType = null;
              } else {
                _tmpTestType = _cursor.getString(8);
              }
              _tmp = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
              final ArrayList<Browse> _tmpBrowsesCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(0);
              // Never null, because the first pass created a list for every testID in this cursor.
              _tmpBrowsesCollection = _collectionBrowse.get(_tmpKey_1);
              final BrowsingTestResult _item = new BrowsingTestResult(_tmp,_tmpBrowsesCollection);
              _result.add(_item);
            }
            // Marks the read transaction successful only after every BrowsingTestResult is built.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same assembly as getAllTests, restricted to rows whose testType is exactly 'Combined Test' and
  // with no ordering clause. The comparison is an exact string match, so any other spelling or
  // case is excluded.
  @Override
  public LiveData<List<AllTestResult>> getAllCombineTests() {
    final String _sql = "select `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType` from TestInfo WHERE testType='Combined Test'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like getAllTests and unlike the single-relation lists, the query and its five relation
    // fetches run without an enclosing transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ThroughPut","Ping","Browse","WebPage","Youtube","TestInfo"}, false, new Callable<List<AllTestResult>>() {
      @Override
      public List<AllTestResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final LongSparseArray<ArrayList<ThroughPut>> _collectionThoughputs = new LongSparseArray<ArrayList<ThroughPut>>();
          final LongSparseArray<Ping> _collectionPing = new LongSparseArray<Ping>();
          final LongSparseArray<ArrayList<Browse>> _collectionBrowse = new LongSparseArray<ArrayList<Browse>>();
          final LongSparseArray<ArrayList<WebPage>> _collectionWebPage = new LongSparseArray<ArrayList<WebPage>>();
          final LongSparseArray<Youtube> _collectionYoutube = new LongSparseArray<Youtube>();
          // The first pass registers every testID in all five maps: lists for throughputs, browses
          // and web pages, and null slots for Ping and Youtube.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(0);
            if (!_collectionThoughputs.containsKey(_tmpKey)) {
              _collectionThoughputs.put(_tmpKey, new ArrayList<ThroughPut>());
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(0);
            _collectionPing.put(_tmpKey_1, null);
            final long _tmpKey_2;
            _tmpKey_2 = _cursor.getLong(0);
            if (!_collectionBrowse.containsKey(_tmpKey_2)) {
              _collectionBrowse.put(_tmpKey_2, new ArrayList<Browse>());
            }
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(0);
            if (!_collectionWebPage.containsKey(_tmpKey_3)) {
              _collectionWebPage.put(_tmpKey_3, new ArrayList<WebPage>());
            }
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(0);
            _collectionYoutube.put(_tmpKey_4, null);
          }
          // Rewinds so the second pass starts at the first row, then fills all five maps before
          // any result is built.
          _cursor.moveToPosition(-1);
          __fetchRelationshipThroughPutAssqliteDBEntitiesThroughPut(_collectionThoughputs);
          __fetchRelationshipPingAssqliteDBEntitiesPing(_collectionPing);
          __fetchRelationshipBrowseAssqliteDBEntitiesBrowse(_collectionBrowse);
          __fetchRelationshipWebPageAssqliteDBEntitiesWebPage(_collectionWebPage);
          __fetchRelationshipYoutubeAssqliteDBEntitiesYoutube(_collectionYoutube);
          final List<AllTestResult> _result = new ArrayList<AllTestResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TestInfo _tmp;
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(0);
            final String _tmpNetworkType;
            if (_cursor.isNull(1)) {
              _tmpNetworkType = null;
            } else {
              _tmpNetworkType = _cursor.getString(1);
            }
            final String _tmpNetworkTechnology;
            if (_cursor.isNull(2)) {
              _tmpNetworkTechnology = null;
            } else {
              _tmpNetworkTechnology = _cursor.getString(2);
            }
            final String _tmpConnectionName;
            if (_cursor.isNull(3)) {
              _tmpConnectionName = null;
            } else {
              _tmpConnectionName = _cursor.getString(3);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(4)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(4);
            }
            final String _tmpPlace;
            if (_cursor.isNull(5)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getString(5);
            }
            final Double _tmpLat;
            if (_cursor.isNull(6)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(6);
            }
            final Double _tmpLng;
            if (_cursor.isNull(7)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(7);
            }
            final String _tmpTestType;
            if (_cursor.isNull(8)) {
              _tmpTestType = null;
            } else {
              _tmpTestType = _cursor.getString(8);
            }
            _tmp = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
            final ArrayList<ThroughPut> _tmpThroughPutsCollection;
            final long _tmpKey_5;
            _tmpKey_5 = _cursor.getLong(0);
            _tmpThroughPutsCollection = _collectionThoughputs.get(_tmpKey_5);
            final Ping _tmpPing;
            final long _tmpKey_6;
            _tmpKey_6 = _cursor.getLong(0);
            _tmpPing = _collectionPing.get(_tmpKey_6);
            final ArrayList<Browse> _tmpBrowsesCollection;
            final long _tmpKey_7;
            _tmpKey_7 = _cursor.getLong(0);
            _tmpBrowsesCollection = _collectionBrowse.get(_tmpKey_7);
            final ArrayList<WebPage> _tmpWebPagesCollection;
            final long _tmpKey_8;
            _tmpKey_8 = _cursor.getLong(0);
            _tmpWebPagesCollection = _collectionWebPage.get(_tmpKey_8);
            final Youtube _tmpYoutube;
            final long _tmpKey_9;
            _tmpKey_9 = _cursor.getLong(0);
            _tmpYoutube = _collectionYoutube.get(_tmpKey_9);
            // The result gets empty lists rather than null for missing throughputs, browses or web
            // pages, and null for a missing ping or Youtube row.
            final AllTestResult _item = new AllTestResult(_tmp,_tmpThroughPutsCollection,_tmpPing,_tmpBrowsesCollection,_tmpWebPagesCollection,_tmpYoutube);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list: the two converters this class uses are created directly as fields, not
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Adds to each testID's list every ThroughPut row with that testID, using a single IN query. An
  // empty map returns at once without touching the database.
  private void __fetchRelationshipThroughPutAssqliteDBEntitiesThroughPut(
      final LongSparseArray<ArrayList<ThroughPut>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Above RoomDatabase.MAX_BIND_PARAMETER_CNT keys, the map is split into chunks and this method
    // recurs on each chunk; 2500 keys give chunks of 999, 999 and 502. The true flag means the
    // chunks share the original list objects, so rows added to a chunk land in the caller's lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipThroughPutAssqliteDBEntitiesThroughPut(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `ID`,`testID`,`timeStart`,`timeEnd`,`trafficStart`,`trafficEnd`,`throughputType` FROM `ThroughPut` WHERE `testID` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key; three keys produce IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // SQLite parameters are 1-based, so _argIndex starts at 1 while i walks the map from index 0.
    // Both advance together.
    for (int i = 0; i < _map.size(); _argIndex++, i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name. If it is absent, nothing is added and every list
      // stays as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testID");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Column positions follow the fixed SELECT list above: ID at 0, testID at 1, and so on
      // through throughputType at 6.
      final int _cursorIndexOfID = 0;
      final int _cursorIndexOfTestID = 1;
      final int _cursorIndexOfTimeStart = 2;
      final int _cursorIndexOfTimeEnd = 3;
      final int _cursorIndexOfTrafficStart = 4;
      final int _cursorIndexOfTrafficEnd = 5;
      final int _cursorIndexOfThroughputType = 6;
      while (_cursor.moveToNext()) {
        // get returns null for a testID that was not requested, and such rows are skipped. A
        // matching row is appended to the list created in the first pass.
        final ArrayList<ThroughPut> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final ThroughPut _item_1;
          final long _tmpID;
          _tmpID = _cursor.getLong(_cursorIndexOfID);
          final long _tmpTestID;
          _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
          final Long _tmpTimeStart;
          if (_cursor.isNull(_cursorIndexOfTimeStart)) {
            _tmpTimeStart = null;
          } else {
            _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
          }
          final Long _tmpTimeEnd;
          if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
            _tmpTimeEnd = null;
          } else {
            _tmpTimeEnd = _cursor.getLong(_cursorIndexOfTimeEnd);
          }
          final Long _tmpTrafficStart;
          if (_cursor.isNull(_cursorIndexOfTrafficStart)) {
            _tmpTrafficStart = null;
          } else {
            _tmpTrafficStart = _cursor.getLong(_cursorIndexOfTrafficStart);
          }
          final Long _tmpTrafficEnd;
          if (_cursor.isNull(_cursorIndexOfTrafficEnd)) {
            _tmpTrafficEnd = null;
          } else {
            _tmpTrafficEnd = _cursor.getLong(_cursorIndexOfTrafficEnd);
          }
          final String _tmpThroughputType;
          if (_cursor.isNull(_cursorIndexOfThroughputType)) {
            _tmpThroughputType = null;
          } else {
            _tmpThroughputType = _cursor.getString(_cursorIndexOfThroughputType);
          }
          // Nullable time and traffic columns become null Longs, so a missing start or end value
          // is passed on rather than read as 0.
          _item_1 = new ThroughPut(_tmpID,_tmpTestID,_tmpTimeStart,_tmpTimeEnd,_tmpTrafficStart,_tmpTrafficEnd,_tmpThroughputType);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Replaces each testID's null placeholder with its Ping row. If several Ping rows share a
  // testID, put overwrites the entry, so the last row the cursor returns is kept.
  private void __fetchRelationshipPingAssqliteDBEntitiesPing(
      final LongSparseArray<Ping> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The false flag means chunk results are copied back into the original map, because single
      // objects cannot be shared the way lists are.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipPingAssqliteDBEntitiesPing(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects only the four Ping columns read below, in the order given by the fixed indexes 0 to
    // 3.
    _stringBuilder.append("SELECT `testID`,`pingDestinationID`,`pings`,`testStatus` FROM `Ping` WHERE `testID` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); _argIndex++, i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the cursor has no testID column, the method returns and every ping slot keeps null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testID");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTestID = 0;
      final int _cursorIndexOfPingDestinationID = 1;
      final int _cursorIndexOfPings = 2;
      final int _cursorIndexOfTestStatus = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey rather than get is used here, because every value is still the null
        // placeholder and get would not tell a requested key from an unknown one.
        if (_map.containsKey(_tmpKey)) {
          final Ping _item_1;
          final long _tmpTestID;
          _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
          final long _tmpPingDestinationID;
          _tmpPingDestinationID = _cursor.getLong(_cursorIndexOfPingDestinationID);
          final List<Double> _tmpPings;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfPings)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfPings);
          }
          // The pings text, or null when the column is NULL, is handed to the double-list
          // converter, which builds the List of Double stored in the Ping.
          _tmpPings = __doubleListConverter.toDoubleListFromString(_tmp);
          final String _tmpTestStatus;
          if (_cursor.isNull(_cursorIndexOfTestStatus)) {
            _tmpTestStatus = null;
          } else {
            _tmpTestStatus = _cursor.getString(_cursorIndexOfTestStatus);
          }
          _item_1 = new Ping(_tmpTestID,_tmpPingDestinationID,_tmpPings,_tmpTestStatus);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Adds each testID's Browse rows to the matching list with a single IN query. It splits into
  // chunks of at most MAX_BIND_PARAMETER_CNT keys when needed, and the shared lists receive the
  // added rows.
  private void __fetchRelationshipBrowseAssqliteDBEntitiesBrowse(
      final LongSparseArray<ArrayList<Browse>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipBrowseAssqliteDBEntitiesBrowse(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Nine columns are selected, and their order fixes the indexes 0 to 8 set just below.
    _stringBuilder.append("SELECT `ID`,`webPageID`,`testID`,`loadRatio`,`latency`,`loadTimeStart`,`loadTimeEnd`,`trafficStart`,`trafficEnd` FROM `Browse` WHERE `testID` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); _argIndex++, i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing testID column ends the fetch early and leaves every Browse list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testID");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfID = 0;
      final int _cursorIndexOfWebPageID = 1;
      final int _cursorIndexOfTestID = 2;
      final int _cursorIndexOfLoadRatio = 3;
      final int _cursorIndexOfLatency = 4;
      final int _cursorIndexOfLoadTimeStart = 5;
      final int _cursorIndexOfLoadTimeEnd = 6;
      final int _cursorIndexOfTrafficStart = 7;
      final int _cursorIndexOfTrafficEnd = 8;
      while (_cursor.moveToNext()) {
        // Rows whose testID was not requested give null here and are skipped.
        final ArrayList<Browse> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final Browse _item_1;
          final int _tmpID;
          // ID is read as an int, while webPageID and testID are read as longs.
          _tmpID = _cursor.getInt(_cursorIndexOfID);
          final long _tmpWebPageID;
          _tmpWebPageID = _cursor.getLong(_cursorIndexOfWebPageID);
          final long _tmpTestID;
          _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
          final Short _tmpLoadRatio;
          // loadRatio and latency are nullable Shorts, so NULL stays null instead of becoming 0.
          if (_cursor.isNull(_cursorIndexOfLoadRatio)) {
            _tmpLoadRatio = null;
          } else {
            _tmpLoadRatio = _cursor.getShort(_cursorIndexOfLoadRatio);
          }
          final Short _tmpLatency;
          if (_cursor.isNull(_cursorIndexOfLatency)) {
            _tmpLatency = null;
          } else {
            _tmpLatency = _cursor.getShort(_cursorIndexOfLatency);
          }
          final Long _tmpLoadTimeStart;
          if (_cursor.isNull(_cursorIndexOfLoadTimeStart)) {
            _tmpLoadTimeStart = null;
          } else {
            _tmpLoadTimeStart = _cursor.getLong(_cursorIndexOfLoadTimeStart);
          }
          final Long _tmpLoadTimeEnd;
          if (_cursor.isNull(_cursorIndexOfLoadTimeEnd)) {
            _tmpLoadTimeEnd = null;
          } else {
            _tmpLoadTimeEnd = _cursor.getLong(_cursorIndexOfLoadTimeEnd);
          }
          final Long _tmpTrafficStart;
          if (_cursor.isNull(_cursorIndexOfTrafficStart)) {
            _tmpTrafficStart = null;
          } else {
            _tmpTrafficStart = _cursor.getLong(_cursorIndexOfTrafficStart);
          }
          final Long _tmpTrafficEnd;
          if (_cursor.isNull(_cursorIndexOfTrafficEnd)) {
            _tmpTrafficEnd = null;
          } else {
            _tmpTrafficEnd = _cursor.getLong(_cursorIndexOfTrafficEnd);
          }
          _item_1 = new Browse(_tmpID,_tmpWebPageID,_tmpTestID,_tmpLoadRatio,_tmpLatency,_tmpLoadTimeStart,_tmpLoadTimeEnd,_tmpTrafficStart,_tmpTrafficEnd);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Collects web pages for each test through Browse rows, which act as a junction table. Each
  // Browse row contributes its joined WebPage, so a page browsed twice in one test appears twice
  // in that test's list.
  private void __fetchRelationshipWebPageAssqliteDBEntitiesWebPage(
      final LongSparseArray<ArrayList<WebPage>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // As with the other list relations, chunks share the caller's lists, so pages added during
      // the recursive calls land in the original map.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipWebPageAssqliteDBEntitiesWebPage(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The inner join drops Browse rows whose webPageID has no WebPage. The junction's testID is
    // appended as the last selected column.
    _stringBuilder.append("SELECT `WebPage`.`webPageID` AS `webPageID`,`WebPage`.`webPageName` AS `webPageName`,`WebPage`.`webPageURL` AS `webPageURL`,`WebPage`.`active` AS `active`,_junction.`testID` FROM `Browse` AS _junction INNER JOIN `WebPage` ON (_junction.`webPageID` = `WebPage`.`webPageID`) WHERE _junction.`testID` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); _argIndex++, i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.testID
      final int _itemKeyIndex = 4;
      // Positions 0 to 3 are the aliased WebPage columns. Unlike the other helpers, the key
      // position is fixed at 4 rather than looked up by name.
      final int _cursorIndexOfWebPageID = 0;
      final int _cursorIndexOfWebPageName = 1;
      final int _cursorIndexOfWebPageURL = 2;
      final int _cursorIndexOfActive = 3;
      while (_cursor.moveToNext()) {
        // Rows for testIDs outside the requested set yield null and are skipped.
        final ArrayList<WebPage> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final WebPage _item_1;
          final long _tmpWebPageID;
          _tmpWebPageID = _cursor.getLong(_cursorIndexOfWebPageID);
          final String _tmpWebPageName;
          if (_cursor.isNull(_cursorIndexOfWebPageName)) {
            _tmpWebPageName = null;
          } else {
            _tmpWebPageName = _cursor.getString(_cursorIndexOfWebPageName);
          }
          final String _tmpWebPageURL;
          if (_cursor.isNull(_cursorIndexOfWebPageURL)) {
            _tmpWebPageURL = null;
          } else {
            _tmpWebPageURL = _cursor.getString(_cursorIndexOfWebPageURL);
          }
          final boolean _tmpActive;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          // active is stored as an integer: any nonzero value maps to true and 0 maps to false.
          _tmpActive = _tmp != 0;
          _item_1 = new WebPage(_tmpWebPageID,_tmpWebPageName,_tmpWebPageURL,_tmpActive);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Replaces each testID's null placeholder with its Youtube row. When several Youtube rows share
  // a testID, put keeps the last one the cursor returns.
  private void __fetchRelationshipYoutubeAssqliteDBEntitiesYoutube(
      final LongSparseArray<Youtube> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The false flag copies chunk results back into the original map, because each entry holds a
      // single object rather than a shared list.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipYoutubeAssqliteDBEntitiesYoutube(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `ID`,`testID`,`videoID`,`timeStart`,`timeEnd`,`trafficStart`,`trafficEnd`,`playoutCutOff`,`accessFailure`,`bufferArray`,`videoQuality` FROM `Youtube` WHERE `testID` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); _argIndex++, i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If no testID column is found, the fetch ends and every Youtube slot keeps null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testID");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Indexes 0 to 10 follow the order of the eleven columns in the SELECT above.
      final int _cursorIndexOfID = 0;
      final int _cursorIndexOfTestID = 1;
      final int _cursorIndexOfVideoID = 2;
      final int _cursorIndexOfTimeStart = 3;
      final int _cursorIndexOfTimeEnd = 4;
      final int _cursorIndexOfTrafficStart = 5;
      final int _cursorIndexOfTrafficEnd = 6;
      final int _cursorIndexOfPlayoutCutOff = 7;
      final int _cursorIndexOfAccessFailure = 8;
      final int _cursorIndexOfBufferArray = 9;
      final int _cursorIndexOfVideoQuality = 10;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only requested keys are filled; because the placeholders are null, containsKey is the
        // membership test here.
        if (_map.containsKey(_tmpKey)) {
          final Youtube _item_1;
          final int _tmpID;
          _tmpID = _cursor.getInt(_cursorIndexOfID);
          final long _tmpTestID;
          _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
          final long _tmpVideoID;
          _tmpVideoID = _cursor.getLong(_cursorIndexOfVideoID);
          final Long _tmpTimeStart;
          if (_cursor.isNull(_cursorIndexOfTimeStart)) {
            _tmpTimeStart = null;
          } else {
            _tmpTimeStart = _cursor.getLong(_cursorIndexOfTimeStart);
          }
          final Long _tmpTimeEnd;
          if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
            _tmpTimeEnd = null;
          } else {
            _tmpTimeEnd = _cursor.getLong(_cursorIndexOfTimeEnd);
          }
          final Long _tmpTrafficStart;
          if (_cursor.isNull(_cursorIndexOfTrafficStart)) {
            _tmpTrafficStart = null;
          } else {
            _tmpTrafficStart = _cursor.getLong(_cursorIndexOfTrafficStart);
          }
          final Long _tmpTrafficEnd;
          if (_cursor.isNull(_cursorIndexOfTrafficEnd)) {
            _tmpTrafficEnd = null;
          } else {
            _tmpTrafficEnd = _cursor.getLong(_cursorIndexOfTrafficEnd);
          }
          // playoutCutOff and accessFailure are nullable Shorts, so NULL is kept as null.
          final Short _tmpPlayoutCutOff;
          if (_cursor.isNull(_cursorIndexOfPlayoutCutOff)) {
            _tmpPlayoutCutOff = null;
          } else {
            _tmpPlayoutCutOff = _cursor.getShort(_cursorIndexOfPlayoutCutOff);
          }
          final Short _tmpAccessFailure;
          if (_cursor.isNull(_cursorIndexOfAccessFailure)) {
            _tmpAccessFailure = null;
          } else {
            _tmpAccessFailure = _cursor.getShort(_cursorIndexOfAccessFailure);
          }
          final List<Integer> _tmpBufferArray;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfBufferArray)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfBufferArray);
          }
          // The bufferArray text, or null when the column is NULL, is handed to the int-list
          // converter to build the List of Integer.
          _tmpBufferArray = __intListConverter.toIntListFromString(_tmp);
          final short _tmpVideoQuality;
          // videoQuality is read with no null check into a primitive short, unlike the nullable
          // columns above.
          _tmpVideoQuality = _cursor.getShort(_cursorIndexOfVideoQuality);
          _item_1 = new Youtube(_tmpID,_tmpTestID,_tmpVideoID,_tmpTimeStart,_tmpTimeEnd,_tmpTrafficStart,_tmpTrafficEnd,_tmpPlayoutCutOff,_tmpAccessFailure,_tmpBufferArray,_tmpVideoQuality);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
