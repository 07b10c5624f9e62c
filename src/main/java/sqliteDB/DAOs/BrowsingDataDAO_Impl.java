/*
 * Stores and reads rows of the Browse table through Room, all against the one database passed to
 * the constructor. insert writes a single entity through an insertion adapter inside a
 * transaction. deleteABrowsingData removes rows through a shared statement that is built once and
 * reused. get and getAll return LiveData whose query runs again whenever the invalidation tracker
 * reports a change to Browse, so each insert or delete makes observers receive a fresh list.
 * Nullable columns map to boxed Short and Long fields, and SQL NULL stays Java null in both
 * directions.
 */
package sqliteDB.DAOs;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import sqliteDB.entities.Browse;

public final class BrowsingDataDAO_Impl implements BrowsingDataDAO {
  /**
   * Every statement and query runs on this database, which also supplies the invalidation tracker
   * behind the LiveData results.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Browse> __insertionAdapterOfBrowse;

  /**
   * Each acquire of this statement must be matched by a release, as in deleteABrowsingData, so
   * that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteABrowsingData;

  public BrowsingDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowse = new EntityInsertionAdapter<Browse>(__db) {
      @Override
      protected String createQuery() {
        // An ID of 0 is sent as NULL rather than 0. OR REPLACE removes an existing row that breaks a
        // constraint and stores the new values in its place.
        return "INSERT OR REPLACE INTO `Browse` (`ID`,`webPageID`,`testID`,`loadRatio`,`latency`,`loadTimeStart`,`loadTimeEnd`,`trafficStart`,`trafficEnd`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Browse value) {
        // Bind indexes 1 to 9 follow the column list in createQuery, so reordering either side
        // sends values to the wrong columns.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getWebPageID());
        stmt.bindLong(3, value.getTestID());
        // Each nullable field becomes NULL when absent; otherwise its Short or Long value is bound
        // as a long, so a loadRatio of 42 is stored as 42.
        if (value.getLoadRatio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLoadRatio());
        }
        if (value.getLatency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLatency());
        }
        if (value.getLoadTimeStart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLoadTimeStart());
        }
        if (value.getLoadTimeEnd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoadTimeEnd());
        }
        if (value.getTrafficStart() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTrafficStart());
        }
        if (value.getTrafficEnd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTrafficEnd());
        }
      }
    };
    // The int passed to deleteABrowsingData is matched against testID rather than ID, so one call
    // removes every row of that test.
    this.__preparedStmtOfDeleteABrowsingData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Browse where testID=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Browse browsingTest) {
    // Room raises an error here if the call is made inside a suspending transaction, because this
    // blocking write could not join it.
    __db.assertNotSuspendingTransaction();
    // The write commits only if setTransactionSuccessful is reached; an exception skips it, and
    // endTransaction then rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrowse.insert(browsingTest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteABrowsingData(final int id) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound after acquire, and the outer finally releases the statement even when
    // the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteABrowsingData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Deleting a test ID that has no rows changes nothing and does not throw.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteABrowsingData.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Browse>> get(final int id) {
    final String _sql = "SELECT * FROM Browse WHERE testID=?";
    // The query is pooled with one argument slot and kept for the life of the callable, because
    // LiveData may run call many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query watches only the Browse table, and false marks it as not run inside a transaction;
    // each change to Browse reruns call and posts a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Browse"}, false, new Callable<List<Browse>>() {
      @Override
      public List<Browse> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * follows the table's own column order; a
          // column missing from the table makes this throw.
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfWebPageID = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageID");
          final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
          final int _cursorIndexOfLoadRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "loadRatio");
          final int _cursorIndexOfLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "latency");
          final int _cursorIndexOfLoadTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "loadTimeStart");
          final int _cursorIndexOfLoadTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "loadTimeEnd");
          final int _cursorIndexOfTrafficStart = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficStart");
          final int _cursorIndexOfTrafficEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficEnd");
          // The list is sized from the row count; a test with no rows yields an empty list, never
          // null.
          final List<Browse> _result = new ArrayList<Browse>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Browse _item;
            final int _tmpID;
            _tmpID = _cursor.getInt(_cursorIndexOfID);
            final long _tmpWebPageID;
            _tmpWebPageID = _cursor.getLong(_cursorIndexOfWebPageID);
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
            final Short _tmpLoadRatio;
            // Checking isNull first keeps a stored NULL as null, since what getShort returns for
            // NULL is left to the cursor implementation.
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
            _item = new Browse(_tmpID,_tmpWebPageID,_tmpTestID,_tmpLoadRatio,_tmpLatency,_tmpLoadTimeStart,_tmpLoadTimeEnd,_tmpTrafficStart,_tmpTrafficEnd);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when reading a row or building a Browse
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the callable is finalized, since call may run
        // repeatedly until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Browse>> getAll() {
    // Each column is named and aliased in a fixed order, so the reader can use positions 0 to 8
    // directly with no name lookup.
    final String _sql = "select `Browse`.`ID` AS `ID`, `Browse`.`webPageID` AS `webPageID`, `Browse`.`testID` AS `testID`, `Browse`.`loadRatio` AS `loadRatio`, `Browse`.`latency` AS `latency`, `Browse`.`loadTimeStart` AS `loadTimeStart`, `Browse`.`loadTimeEnd` AS `loadTimeEnd`, `Browse`.`trafficStart` AS `trafficStart`, `Browse`.`trafficEnd` AS `trafficEnd` from Browse";
    // No arguments are bound, so the query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Browse"}, false, new Callable<List<Browse>>() {
      @Override
      public List<Browse> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Browse> _result = new ArrayList<Browse>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Browse _item;
            final int _tmpID;
            // Positions 0 to 8 match the select list above; adding or reordering a column there
            // requires shifting these indexes together.
            _tmpID = _cursor.getInt(0);
            final long _tmpWebPageID;
            _tmpWebPageID = _cursor.getLong(1);
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(2);
            final Short _tmpLoadRatio;
            // Same null handling as in get: NULL becomes null and any other value is read as a
            // short.
            if (_cursor.isNull(3)) {
              _tmpLoadRatio = null;
            } else {
              _tmpLoadRatio = _cursor.getShort(3);
            }
            final Short _tmpLatency;
            if (_cursor.isNull(4)) {
              _tmpLatency = null;
            } else {
              _tmpLatency = _cursor.getShort(4);
            }
            final Long _tmpLoadTimeStart;
            if (_cursor.isNull(5)) {
              _tmpLoadTimeStart = null;
            } else {
              _tmpLoadTimeStart = _cursor.getLong(5);
            }
            final Long _tmpLoadTimeEnd;
            if (_cursor.isNull(6)) {
              _tmpLoadTimeEnd = null;
            } else {
              _tmpLoadTimeEnd = _cursor.getLong(6);
            }
            final Long _tmpTrafficStart;
            if (_cursor.isNull(7)) {
              _tmpTrafficStart = null;
            } else {
              _tmpTrafficStart = _cursor.getLong(7);
            }
            final Long _tmpTrafficEnd;
            if (_cursor.isNull(8)) {
              _tmpTrafficEnd = null;
            } else {
              _tmpTrafficEnd = _cursor.getLong(8);
            }
            _item = new Browse(_tmpID,_tmpWebPageID,_tmpTestID,_tmpLoadRatio,_tmpLatency,_tmpLoadTimeStart,_tmpLoadTimeEnd,_tmpTrafficStart,_tmpTrafficEnd);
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

  /**
   * Browse needs no type converters, so Room receives an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
