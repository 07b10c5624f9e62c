/*
 * Stores and reads floor-plan test records through Room on a SQLite database. Inserts go through
 * two insertion adapters, and single-column edits go through three reusable UPDATE statements;
 * each write runs in its own transaction. The two LiveData queries join TestInfo with FloorPlan
 * and split the rows by whether fpStatus equals 'COMPLETED'. They re-run whenever any of four
 * watched tables changes. Each query reads its cursor twice: a first pass gathers test ids and
 * address ids, two batched relation fetches fill the matching FPTestPoint lists and FPAddress
 * objects, and a second pass builds one FloorPlanTestResult per joined row.
 */
package sqliteDB.DAOs;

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

import sqliteDB.entities.FPAddress;
import sqliteDB.entities.FPTestPoint;
import sqliteDB.entities.FloorPlan;
import sqliteDB.entities.TestInfo;
import sqliteDB.relations.FloorPlanTestResult;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FloorPlanDAO_Impl implements FloorPlanDAO {
  // Database that every statement, transaction and query in this class runs against; the
  // constructor binds the adapters and shared statements below to it.
  private final RoomDatabase __db;

  // Binds a FloorPlan to an INSERT OR IGNORE statement, so a row that breaks a uniqueness
  // constraint is skipped instead of raising an error.
  private final EntityInsertionAdapter<FloorPlan> __insertionAdapterOfFloorPlan;

  // Same insert-or-ignore behaviour for FPTestPoint rows; its statement also maps an id of 0 to
  // NULL.
  private final EntityInsertionAdapter<FPTestPoint> __insertionAdapterOfFPTestPoint;

  // Reusable compiled UPDATE statements, one per editable FloorPlan column; each is acquired,
  // bound and released within a single method call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFPName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFPStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFPTestType;

  // Only creates the adapters and shared statements; their SQL is supplied through createQuery
  // when a DAO method first uses them.
  public FloorPlanDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL text, and bind fills its placeholders for each entity passed to
    // insert, so one statement serves many inserts.
    this.__insertionAdapterOfFloorPlan = new EntityInsertionAdapter<FloorPlan>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the placeholder numbers used by bind below: fpTestId is 1
        // and fpImageURI is 6, so adding a column means changing both lists together.
        return "INSERT OR IGNORE INTO `FloorPlan` (`fpTestId`,`fpTestType`,`fpStatus`,`addressId`,`fpName`,`fpImageURI`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FloorPlan value) {
        // fpTestId is bound as a plain long with no null check, while every other field is
        // nullable and becomes SQL NULL when absent; a null addressId, for example, leaves the
        // plan with no address link.
        stmt.bindLong(1, value.getFpTestId());
        if (value.getFpTestType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFpTestType());
        }
        if (value.getFpStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFpStatus());
        }
        if (value.getAddressId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAddressId());
        }
        if (value.getFpName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFpName());
        }
        if (value.getFpImageURI() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFpImageURI());
        }
      }
    };
    // Same adapter pattern as above for test points, with fourteen placeholders instead of six.
    this.__insertionAdapterOfFPTestPoint = new EntityInsertionAdapter<FPTestPoint>(__db) {
      @Override
      protected String createQuery() {
        // The placeholders follow the column list; the last one wraps the id in nullif(?, 0), so a
        // point whose id is still 0 is inserted with id NULL rather than 0, while any non-zero id
        // is written as given.
        return "INSERT OR IGNORE INTO `FPTestPoint` (`fpTestId`,`ping`,`download`,`upload`,`signalStrength`,`cellId`,`phyCellId`,`mcc`,`mnc`,`x`,`y`,`pointName`,`dateTime`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FPTestPoint value) {
        // Each boxed field becomes SQL NULL when absent; ping, download, upload, x and y use
        // bindDouble, signalStrength uses bindLong, and the cell and network codes use bindString.
        if (value.getFpTestId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFpTestId());
        }
        if (value.getPing() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getPing());
        }
        if (value.getDownload() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getDownload());
        }
        if (value.getUpload() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getUpload());
        }
        if (value.getSignalStrength() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSignalStrength());
        }
        if (value.getCellId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCellId());
        }
        if (value.getPhyCellId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhyCellId());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMcc());
        }
        if (value.getMnc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMnc());
        }
        if (value.getX() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getX());
        }
        if (value.getY() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getY());
        }
        if (value.getPointName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPointName());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateTime());
        }
        // Bound as a plain long; the nullif in the query decides whether this value or NULL is
        // stored.
        stmt.bindLong(14, value.getId());
      }
    };
    // Each UPDATE is bound by position in the methods below: placeholder 1 is the new value and
    // placeholder 2 is the fpTestId to match.
    this.__preparedStmtOfUpdateFPName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FloorPlan SET fpName=? WHERE fpTestId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFPStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FloorPlan SET fpStatus=? WHERE fpTestId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFPTestType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FloorPlan SET fpTestType=? WHERE fpTestId=?";
        return _query;
      }
    };
  }

  // Writes one FloorPlan in its own transaction and returns the row id reported by the insert; the
  // transaction is marked successful only after the insert returns, so an exception rolls it back.
  @Override
  public long insertFloorPlan(final FloorPlan test) {
    // Fails fast when called while a suspending transaction is active on this database, where a
    // blocking call like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's statement, fills it through bind above and
      // executes it.
      long _result = __insertionAdapterOfFloorPlan.insertAndReturnId(test);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; if the insert threw, nothing
      // is written.
      __db.endTransaction();
    }
  }

  // Inserts one test point in its own transaction; unlike insertFloorPlan it discards the new row
  // id, so the caller gets no generated id back.
  @Override
  public void insertFPTestPoint(final FPTestPoint test) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert runs the same bound statement without reporting a row id.
      __insertionAdapterOfFPTestPoint.insert(test);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Renames the plan whose fpTestId equals fpId; a null name stores NULL, and when no row matches
  // nothing changes and no error is raised, because the affected-row count is discarded.
  @Override
  public void updateFPName(final long fpId, final String fpName) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if the shared one is already
    // in use, so it must be paired with the release in the finally block below even when the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFPName.acquire();
    int _argIndex = 1;
    // Values are bound before the transaction opens; index 1 is fpName and index 2 is the id,
    // matching the SET and WHERE order in the query.
    if (fpName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fpName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fpId);
    // The nested try blocks keep two guarantees: the transaction always ends, and the statement is
    // always released afterwards.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement for reuse; a later call may receive the same object and simply
      // rebind its two arguments.
      __preparedStmtOfUpdateFPName.release(_stmt);
    }
  }

  // Sets fpStatus for one plan. The value decides which LiveData list shows the plan, because only
  // the string 'COMPLETED' places it in getCompletedFPTests. Committing the change invalidates the
  // FloorPlan table, so observers of both lists are re-queried.
  @Override
  public void updateFPStatus(final long id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFPStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFPStatus.release(_stmt);
    }
  }

  // Sets fpTestType for one plan with the same acquire, bind, transaction and release sequence as
  // updateFPName; a null type stores NULL.
  @Override
  public void updateFPTestType(final long id, final String type) {
    __db.assertNotSuspendingTransaction();
    // Each update method uses its own shared statement, so renaming and retyping a plan never
    // compete for the same compiled query.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFPTestType.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFPTestType.release(_stmt);
    }
  }

  // Returns a LiveData of every plan whose status is not 'COMPLETED', each paired with its
  // TestInfo. Because SQL treats a comparison with NULL as unknown, a plan whose fpStatus is NULL
  // appears in neither this list nor the completed one.
  @Override
  public LiveData<List<FloorPlanTestResult>> getInCompletedFPTests() {
    // An inner join on TestInfo.testID = FloorPlan.fpTestId, so a FloorPlan with no TestInfo row,
    // or the reverse, is not returned. The column order here fixes the cursor indexes 0 to 14 used
    // below.
    final String _sql = "SELECT `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType`, `FloorPlan`.`fpTestId` AS `fpTestId`, `FloorPlan`.`fpTestType` AS `fpTestType`, `FloorPlan`.`fpStatus` AS `fpStatus`, `FloorPlan`.`addressId` AS `addressId`, `FloorPlan`.`fpName` AS `fpName`, `FloorPlan`.`fpImageURI` AS `fpImageURI` FROM TestInfo JOIN FloorPlan ON TestInfo.testID = FloorPlan.fpTestId WHERE FloorPlan.fpStatus != 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the callable when any of these four tables is invalidated, including
    // FPTestPoint and FPAddress, which only the relation fetches read; false means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FPTestPoint","FPAddress","TestInfo","FloorPlan"}, false, new Callable<List<FloorPlanTestResult>>() {
      @Override
      public List<FloorPlanTestResult> call() throws Exception {
        // The query runs again on each refresh; the same statement object is reused and is
        // released only in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Indexes are fixed positions rather than looked up by name, relying on the explicit
          // aliases in the SELECT list.
          final int _cursorIndexOfTestID = 0;
          final int _cursorIndexOfNetworkType = 1;
          final int _cursorIndexOfNetworkTechnology = 2;
          final int _cursorIndexOfConnectionName = 3;
          final int _cursorIndexOfDateTime = 4;
          final int _cursorIndexOfPlace = 5;
          final int _cursorIndexOfLat = 6;
          final int _cursorIndexOfLng = 7;
          final int _cursorIndexOfTestType = 8;
          final int _cursorIndexOfFpTestId = 9;
          final int _cursorIndexOfFpTestType = 10;
          final int _cursorIndexOfFpStatus = 11;
          final int _cursorIndexOfAddressId = 12;
          final int _cursorIndexOfFpName = 13;
          final int _cursorIndexOfFpImageURI = 14;
          // Keyed by test id and by address id; these maps carry the related rows from the batch
          // fetches into the second cursor pass.
          final androidx.collection.LongSparseArray<ArrayList<FPTestPoint>> _collectionFpTestPoints = new androidx.collection.LongSparseArray<ArrayList<FPTestPoint>>();
          final androidx.collection.LongSparseArray<FPAddress> _collectionFpAddress = new androidx.collection.LongSparseArray<FPAddress>();
          // First pass: gives every test id an empty list and records every non-null address id
          // with a null placeholder. For example, rows (testID 5, addressId 2) and (testID 7,
          // addressId NULL) give point keys {5, 7} and address keys {2}.
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfTestID);
            // containsKey keeps the existing list when the same test id appears in more than one
            // row.
            if (!_collectionFpTestPoints.containsKey(_tmpKey)) {
              _collectionFpTestPoints.put(_tmpKey, new ArrayList<FPTestPoint>());
            }
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfAddressId);
            }
            // A NULL addressId is not recorded, so no address query is spent on plans without an
            // address.
            if (_tmpKey_1 != null) {
              _collectionFpAddress.put(_tmpKey_1, null);
            }
          }
          // Rewinds to before the first row so the second loop visits every row again.
          _cursor.moveToPosition(-1);
          // Both fetches fill the maps in place: point lists gain their rows, address placeholders
          // are replaced by loaded FPAddress objects, and an address id with no matching row keeps
          // its null.
          __fetchRelationshipFPTestPointAssqliteDBEntitiesFPTestPoint(_collectionFpTestPoints);
          __fetchRelationshipFPAddressAssqliteDBEntitiesFPAddress(_collectionFpAddress);
          // Sized from the row count, since each joined row yields exactly one result.
          final List<FloorPlanTestResult> _result = new ArrayList<FloorPlanTestResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FloorPlanTestResult _item;
            final TestInfo _tmpTestInfo;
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
            _tmpTestInfo = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
            final FloorPlan _tmpFloorPlan;
            final long _tmpFpTestId;
            _tmpFpTestId = _cursor.getLong(_cursorIndexOfFpTestId);
            final String _tmpFpTestType;
            if (_cursor.isNull(_cursorIndexOfFpTestType)) {
              _tmpFpTestType = null;
            } else {
              _tmpFpTestType = _cursor.getString(_cursorIndexOfFpTestType);
            }
            final String _tmpFpStatus;
            if (_cursor.isNull(_cursorIndexOfFpStatus)) {
              _tmpFpStatus = null;
            } else {
              _tmpFpStatus = _cursor.getString(_cursorIndexOfFpStatus);
            }
            final Long _tmpAddressId;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpAddressId = null;
            } else {
              _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
            }
            final String _tmpFpName;
            if (_cursor.isNull(_cursorIndexOfFpName)) {
              _tmpFpName = null;
            } else {
              _tmpFpName = _cursor.getString(_cursorIndexOfFpName);
            }
            final String _tmpFpImageURI;
            if (_cursor.isNull(_cursorIndexOfFpImageURI)) {
              _tmpFpImageURI = null;
            } else {
              _tmpFpImageURI = _cursor.getString(_cursorIndexOfFpImageURI);
            }
            // FloorPlan comes from columns 9 to 14; its fpTestId equals the TestInfo testID
            // because of the join condition.
            _tmpFloorPlan = new FloorPlan(_tmpFpTestId,_tmpFpTestType,_tmpFpStatus,_tmpAddressId,_tmpFpName,_tmpFpImageURI);
            // Never null, because the first pass created a list for every test id; in the example,
            // test 7 gets its own list, empty if it has no points.
            final ArrayList<FPTestPoint> _tmpFpTestPointsCollection = _collectionFpTestPoints.get(_cursor.getLong(_cursorIndexOfTestID));
            final FPAddress _tmpFpAddress;
            final Long _tmpKey_2;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfAddressId);
            }
            // With a NULL addressId no lookup is done and the result has no address; a non-null id
            // can still give null when no FPAddress row had that id.
            if (_tmpKey_2 != null) {
              _tmpFpAddress = _collectionFpAddress.get(_tmpKey_2);
            }  else {
              _tmpFpAddress = null;
            }
            _item = new FloorPlanTestResult(_tmpTestInfo,_tmpFloorPlan,_tmpFpTestPointsCollection,_tmpFpAddress);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to Room's statement pool when this callable is garbage-collected, since
      // the same statement serves every refresh of this LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same two-pass assembly as getInCompletedFPTests, but keeps only plans whose fpStatus equals
  // 'COMPLETED'.
  @Override
  public LiveData<List<FloorPlanTestResult>> getCompletedFPTests() {
    // Differs from the other query only in its WHERE clause, so the column order and the indexes 0
    // to 14 below must stay in step with both queries.
    final String _sql = "SELECT `TestInfo`.`testID` AS `testID`, `TestInfo`.`networkType` AS `networkType`, `TestInfo`.`networkTechnology` AS `networkTechnology`, `TestInfo`.`connectionName` AS `connectionName`, `TestInfo`.`dateTime` AS `dateTime`, `TestInfo`.`place` AS `place`, `TestInfo`.`lat` AS `lat`, `TestInfo`.`lng` AS `lng`, `TestInfo`.`testType` AS `testType`, `FloorPlan`.`fpTestId` AS `fpTestId`, `FloorPlan`.`fpTestType` AS `fpTestType`, `FloorPlan`.`fpStatus` AS `fpStatus`, `FloorPlan`.`addressId` AS `addressId`, `FloorPlan`.`fpName` AS `fpName`, `FloorPlan`.`fpImageURI` AS `fpImageURI` FROM TestInfo JOIN FloorPlan ON TestInfo.testID = FloorPlan.fpTestId WHERE FloorPlan.fpStatus = 'COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same four tables, so a status change committed by updateFPStatus refreshes both
    // lists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FPTestPoint","FPAddress","TestInfo","FloorPlan"}, false, new Callable<List<FloorPlanTestResult>>() {
      @Override
      public List<FloorPlanTestResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfTestID = 0;
          final int _cursorIndexOfNetworkType = 1;
          final int _cursorIndexOfNetworkTechnology = 2;
          final int _cursorIndexOfConnectionName = 3;
          final int _cursorIndexOfDateTime = 4;
          final int _cursorIndexOfPlace = 5;
          final int _cursorIndexOfLat = 6;
          final int _cursorIndexOfLng = 7;
          final int _cursorIndexOfTestType = 8;
          final int _cursorIndexOfFpTestId = 9;
          final int _cursorIndexOfFpTestType = 10;
          final int _cursorIndexOfFpStatus = 11;
          final int _cursorIndexOfAddressId = 12;
          final int _cursorIndexOfFpName = 13;
          final int _cursorIndexOfFpImageURI = 14;
          final androidx.collection.LongSparseArray<ArrayList<FPTestPoint>> _collectionFpTestPoints = new androidx.collection.LongSparseArray<ArrayList<FPTestPoint>>();
          final androidx.collection.LongSparseArray<FPAddress> _collectionFpAddress = new androidx.collection.LongSparseArray<FPAddress>();
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfTestID);
            if (!_collectionFpTestPoints.containsKey(_tmpKey)) {
              _collectionFpTestPoints.put(_tmpKey, new ArrayList<FPTestPoint>());
            }
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfAddressId);
            }
            if (_tmpKey_1 != null) {
              _collectionFpAddress.put(_tmpKey_1, null);
            }
          }
          // The rewind is required before the second pass; without it the second loop would start
          // past the last row and return an empty list.
          _cursor.moveToPosition(-1);
          __fetchRelationshipFPTestPointAssqliteDBEntitiesFPTestPoint(_collectionFpTestPoints);
          __fetchRelationshipFPAddressAssqliteDBEntitiesFPAddress(_collectionFpAddress);
          final List<FloorPlanTestResult> _result = new ArrayList<FloorPlanTestResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FloorPlanTestResult _item;
            final TestInfo _tmpTestInfo;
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
            _tmpTestInfo = new TestInfo(_tmpTestID,_tmpNetworkType,_tmpNetworkTechnology,_tmpConnectionName,_tmpDateTime,_tmpPlace,_tmpLat,_tmpLng,_tmpTestType);
            final FloorPlan _tmpFloorPlan;
            final long _tmpFpTestId;
            _tmpFpTestId = _cursor.getLong(_cursorIndexOfFpTestId);
            final String _tmpFpTestType;
            if (_cursor.isNull(_cursorIndexOfFpTestType)) {
              _tmpFpTestType = null;
            } else {
              _tmpFpTestType = _cursor.getString(_cursorIndexOfFpTestType);
            }
            final String _tmpFpStatus;
            if (_cursor.isNull(_cursorIndexOfFpStatus)) {
              _tmpFpStatus = null;
            } else {
              _tmpFpStatus = _cursor.getString(_cursorIndexOfFpStatus);
            }
            final Long _tmpAddressId;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpAddressId = null;
            } else {
              _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
            }
            final String _tmpFpName;
            if (_cursor.isNull(_cursorIndexOfFpName)) {
              _tmpFpName = null;
            } else {
              _tmpFpName = _cursor.getString(_cursorIndexOfFpName);
            }
            final String _tmpFpImageURI;
            if (_cursor.isNull(_cursorIndexOfFpImageURI)) {
              _tmpFpImageURI = null;
            } else {
              _tmpFpImageURI = _cursor.getString(_cursorIndexOfFpImageURI);
            }
            _tmpFloorPlan = new FloorPlan(_tmpFpTestId,_tmpFpTestType,_tmpFpStatus,_tmpAddressId,_tmpFpName,_tmpFpImageURI);
            // A list is always found here, because the first pass created one for every test id.
            final ArrayList<FPTestPoint> _tmpFpTestPointsCollection = _collectionFpTestPoints.get(_cursor.getLong(_cursorIndexOfTestID));
            final FPAddress _tmpFpAddress;
            final Long _tmpKey_2;
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfAddressId);
            }
            if (_tmpKey_2 != null) {
              _tmpFpAddress = _collectionFpAddress.get(_tmpKey_2);
            }  else {
              _tmpFpAddress = null;
            }
            _item = new FloorPlanTestResult(_tmpTestInfo,_tmpFloorPlan,_tmpFpTestPointsCollection,_tmpFpAddress);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query back when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column read or written here is a primitive, a boxed number
  // or a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Loads every FPTestPoint whose fpTestId is a key of _map and appends it to that key's list; the
  // lists must already exist, because rows whose key has no list are dropped.
  private void __fetchRelationshipFPTestPointAssqliteDBEntitiesFPTestPoint(
      final androidx.collection.LongSparseArray<ArrayList<FPTestPoint>> _map) {
    // With no keys, no query is run and the map is left as it is.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits how many parameters one statement may bind, so a larger map is split into
    // sub-maps within the limit, and each is fetched by a recursive call; true tells the helper
    // that the values are lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipFPTestPointAssqliteDBEntitiesFPTestPoint(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds one IN list with one placeholder per key; three keys give WHERE `fpTestId` IN
    // (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `fpTestId`,`ping`,`download`,`upload`,`signalStrength`,`cellId`,`phyCellId`,`mcc`,`mnc`,`x`,`y`,`pointName`,`dateTime`,`id` FROM `FPTestPoint` WHERE `fpTestId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Keys are bound in the map's ascending key order, starting at index 1, so placeholder n
    // carries the nth key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The cursor is read in a single pass and closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name; if it is missing, nothing is added and every list
      // stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fpTestId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfFpTestId = 0;
      final int _cursorIndexOfPing = 1;
      final int _cursorIndexOfDownload = 2;
      final int _cursorIndexOfUpload = 3;
      final int _cursorIndexOfSignalStrength = 4;
      final int _cursorIndexOfCellId = 5;
      final int _cursorIndexOfPhyCellId = 6;
      final int _cursorIndexOfMcc = 7;
      final int _cursorIndexOfMnc = 8;
      final int _cursorIndexOfX = 9;
      final int _cursorIndexOfY = 10;
      final int _cursorIndexOfPointName = 11;
      final int _cursorIndexOfDateTime = 12;
      final int _cursorIndexOfId = 13;
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        // A row with a NULL fpTestId, or with an id that has no list in the map, is skipped.
        if (_tmpKey != null) {
          final ArrayList<FPTestPoint> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final FPTestPoint _item_1;
            final Long _tmpFpTestId;
            if (_cursor.isNull(_cursorIndexOfFpTestId)) {
              _tmpFpTestId = null;
            } else {
              _tmpFpTestId = _cursor.getLong(_cursorIndexOfFpTestId);
            }
            final Double _tmpPing;
            if (_cursor.isNull(_cursorIndexOfPing)) {
              _tmpPing = null;
            } else {
              _tmpPing = _cursor.getDouble(_cursorIndexOfPing);
            }
            final Double _tmpDownload;
            if (_cursor.isNull(_cursorIndexOfDownload)) {
              _tmpDownload = null;
            } else {
              _tmpDownload = _cursor.getDouble(_cursorIndexOfDownload);
            }
            final Double _tmpUpload;
            if (_cursor.isNull(_cursorIndexOfUpload)) {
              _tmpUpload = null;
            } else {
              _tmpUpload = _cursor.getDouble(_cursorIndexOfUpload);
            }
            final Integer _tmpSignalStrength;
            if (_cursor.isNull(_cursorIndexOfSignalStrength)) {
              _tmpSignalStrength = null;
            } else {
              _tmpSignalStrength = _cursor.getInt(_cursorIndexOfSignalStrength);
            }
            final String _tmpCellId;
            if (_cursor.isNull(_cursorIndexOfCellId)) {
              _tmpCellId = null;
            } else {
              _tmpCellId = _cursor.getString(_cursorIndexOfCellId);
            }
            final String _tmpPhyCellId;
            if (_cursor.isNull(_cursorIndexOfPhyCellId)) {
              _tmpPhyCellId = null;
            } else {
              _tmpPhyCellId = _cursor.getString(_cursorIndexOfPhyCellId);
            }
            final String _tmpMcc;
            if (_cursor.isNull(_cursorIndexOfMcc)) {
              _tmpMcc = null;
            } else {
              _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
            }
            final String _tmpMnc;
            if (_cursor.isNull(_cursorIndexOfMnc)) {
              _tmpMnc = null;
            } else {
              _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
            }
            final Float _tmpX;
            if (_cursor.isNull(_cursorIndexOfX)) {
              _tmpX = null;
            } else {
              _tmpX = _cursor.getFloat(_cursorIndexOfX);
            }
            final Float _tmpY;
            if (_cursor.isNull(_cursorIndexOfY)) {
              _tmpY = null;
            } else {
              _tmpY = _cursor.getFloat(_cursorIndexOfY);
            }
            final String _tmpPointName;
            if (_cursor.isNull(_cursorIndexOfPointName)) {
              _tmpPointName = null;
            } else {
              _tmpPointName = _cursor.getString(_cursorIndexOfPointName);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            _item_1 = new FPTestPoint(_tmpFpTestId,_tmpPing,_tmpDownload,_tmpUpload,_tmpSignalStrength,_tmpCellId,_tmpPhyCellId,_tmpMcc,_tmpMnc,_tmpX,_tmpY,_tmpPointName,_tmpDateTime);
            // The constructor takes every column except id, which is read separately and applied
            // through setId.
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Replaces each null placeholder in _map with the FPAddress row for that addressId; a key with
  // no matching row keeps its null.
  private void __fetchRelationshipFPAddressAssqliteDBEntitiesFPAddress(
      final androidx.collection.LongSparseArray<FPAddress> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Same parameter-limit split as for test points, but false marks the values as single objects
    // rather than lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipFPAddressAssqliteDBEntitiesFPAddress(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the five address fields plus addressId, matched against one placeholder per key as
    // in the test-point fetch.
    _stringBuilder.append("SELECT `buildingName`,`streetAddress`,`postalCode`,`city`,`country`,`addressId` FROM `FPAddress` WHERE `addressId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "addressId");
      // Without an addressId column no address is loaded, and all placeholders stay null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfBuildingName = 0;
      final int _cursorIndexOfStreetAddress = 1;
      final int _cursorIndexOfPostalCode = 2;
      final int _cursorIndexOfCity = 3;
      final int _cursorIndexOfCountry = 4;
      final int _cursorIndexOfAddressId = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // Read as a primitive long without a null check, because a NULL addressId can never match
        // the IN list, so every returned row has one.
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys already in the map are filled; the put below overwrites the null placeholder
        // for that key.
        if (_map.containsKey(_tmpKey)) {
          final String _tmpBuildingName;
          if (_cursor.isNull(_cursorIndexOfBuildingName)) {
            _tmpBuildingName = null;
          } else {
            _tmpBuildingName = _cursor.getString(_cursorIndexOfBuildingName);
          }
          final String _tmpStreetAddress;
          if (_cursor.isNull(_cursorIndexOfStreetAddress)) {
            _tmpStreetAddress = null;
          } else {
            _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
          }
          final String _tmpPostalCode;
          if (_cursor.isNull(_cursorIndexOfPostalCode)) {
            _tmpPostalCode = null;
          } else {
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          }
          final String _tmpCity;
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
          }
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          // Built from the five text fields; addressId is set afterwards because the constructor
          // does not take it.
          final FPAddress _item_1 = new FPAddress(_tmpBuildingName,_tmpStreetAddress,_tmpPostalCode,_tmpCity,_tmpCountry);
          final long _tmpAddressId;
          _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
          _item_1.setAddressId(_tmpAddressId);
          // The map now holds the loaded address, which the query's second pass reads by the same
          // key.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closed even when reading a row throws, so the fetch never leaves its cursor open.
      _cursor.close();
    }
  }
}
