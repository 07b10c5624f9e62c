/*
 * Keeps throughput measurements for tests in the ThroughPut table. Each row has its own ID, the
 * test it belongs to, optional start and end times, optional start and end traffic counts, and a
 * type string. The constructor builds two reusable statements: an INSERT OR REPLACE adapter used
 * by insert, and a shared DELETE by test id used by deleteAThroughputData. Both writes run inside
 * transactions. get and getAll return LiveData that Room's invalidation tracker reruns whenever
 * ThroughPut is written, so an insert or delete here pushes fresh results to observers. The
 * nullable Long columns travel as null in both directions rather than as zero.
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

import sqliteDB.entities.ThroughPut;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ThroughputDataDAO_Impl implements ThroughputDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ThroughPut> __insertionAdapterOfThroughPut;

  // The statement is compiled once and reused across calls; acquire and release must be paired so
  // that the next call can reuse the same statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAThroughputData;

  public ThroughputDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThroughPut = new EntityInsertionAdapter<ThroughPut>(__db) {
      @Override
      protected String createQuery() {
        // nullif stores an ID of 0 as NULL, so SQLite can pick the key for a new measurement. Any
        // other ID is kept. OR REPLACE overwrites an existing row that has the same key.
        return "INSERT OR REPLACE INTO `ThroughPut` (`ID`,`testID`,`timeStart`,`timeEnd`,`trafficStart`,`trafficEnd`,`throughputType`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ThroughPut value) {
        // ID and testID are bound with bindLong without a null check; the other five fields map
        // null to SQL NULL. For example, a row with timeStart 1000 and timeEnd still null stores
        // 1000 in column 3 and NULL in column 4.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getTestID());
        if (value.getTimeStart() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimeStart());
        }
        if (value.getTimeEnd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimeEnd());
        }
        if (value.getTrafficStart() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTrafficStart());
        }
        if (value.getTrafficEnd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTrafficEnd());
        }
        if (value.getThroughputType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThroughputType());
        }
      }
    };
    // The delete takes one argument, a test id, and removes every measurement row of that test.
    this.__preparedStmtOfDeleteAThroughputData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ThroughPut where testID=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ThroughPut throughPutData) {
    // Room rejects this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, the transaction ends without being marked successful and the write is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfThroughPut.insert(throughPutData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAThroughputData(final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement when it is free; the argument is bound
    // before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAThroughputData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // The outer finally releases the statement even when the transaction fails; otherwise later
    // deletes would have to build a fresh statement each time.
    try {
      __db.beginTransaction();
      try {
        // Deleting a test id that has no rows changes nothing and raises no error. The affected-row
        // count is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAThroughputData.release(_stmt);
    }
  }

  @Override
  public LiveData<ThroughPut> get(final int id) {
    // The filter is on testID, not on the row's own ID, so the parameter is a test id.
    final String _sql = "SELECT * FROM ThroughPut WHERE testID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Reruns whenever ThroughPut changes. The emitted value is null while no row has this test id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ThroughPut"}, false, new Callable<ThroughPut>() {
      @Override
      public ThroughPut call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * has no guaranteed column order, so each index is looked up by name and a
          // missing column throws.
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
          final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
          final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
          final int _cursorIndexOfTrafficStart = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficStart");
          final int _cursorIndexOfTrafficEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficEnd");
          final int _cursorIndexOfThroughputType = CursorUtil.getColumnIndexOrThrow(_cursor, "throughputType");
          final ThroughPut _result;
          // Only the first matching row becomes the result; when a test has several measurements,
          // this query skips the rest, and getAll returns them all.
          if(_cursor.moveToFirst()) {
            final long _tmpID;
            _tmpID = _cursor.getLong(_cursorIndexOfID);
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(_cursorIndexOfTestID);
            final Long _tmpTimeStart;
            // What getLong returns for a NULL column is left to the cursor, so isNull is checked
            // first to keep a missing value as null.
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
            // Constructor arguments follow the column order: ID, testID, the two times, the two
            // traffic counts, then the type.
            _result = new ThroughPut(_tmpID,_tmpTestID,_tmpTimeStart,_tmpTimeEnd,_tmpTrafficStart,_tmpTrafficEnd,_tmpThroughputType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
      @Override
      protected void finalize() {
        // This runs when the callable is garbage collected, returning the pooled query that every
        // rerun shared.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ThroughPut>> getAll() {
    // The aliased columns come in a fixed order, so the loop reads them by position: 0 ID, 1
    // testID, 2 timeStart, 3 timeEnd, 4 trafficStart, 5 trafficEnd, 6 throughputType.
    final String _sql = "SELECT `ThroughPut`.`ID` AS `ID`, `ThroughPut`.`testID` AS `testID`, `ThroughPut`.`timeStart` AS `timeStart`, `ThroughPut`.`timeEnd` AS `timeEnd`, `ThroughPut`.`trafficStart` AS `trafficStart`, `ThroughPut`.`trafficEnd` AS `trafficEnd`, `ThroughPut`.`throughputType` AS `throughputType` FROM ThroughPut";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ThroughPut"}, false, new Callable<List<ThroughPut>>() {
      @Override
      public List<ThroughPut> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list rather than null.
          final List<ThroughPut> _result = new ArrayList<ThroughPut>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ThroughPut _item;
            final long _tmpID;
            _tmpID = _cursor.getLong(0);
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(1);
            final Long _tmpTimeStart;
            // The same null check as in get keeps an absent time or traffic value as null rather
            // than a number.
            if (_cursor.isNull(2)) {
              _tmpTimeStart = null;
            } else {
              _tmpTimeStart = _cursor.getLong(2);
            }
            final Long _tmpTimeEnd;
            if (_cursor.isNull(3)) {
              _tmpTimeEnd = null;
            } else {
              _tmpTimeEnd = _cursor.getLong(3);
            }
            final Long _tmpTrafficStart;
            if (_cursor.isNull(4)) {
              _tmpTrafficStart = null;
            } else {
              _tmpTrafficStart = _cursor.getLong(4);
            }
            final Long _tmpTrafficEnd;
            if (_cursor.isNull(5)) {
              _tmpTrafficEnd = null;
            } else {
              _tmpTrafficEnd = _cursor.getLong(5);
            }
            final String _tmpThroughputType;
            if (_cursor.isNull(6)) {
              _tmpThroughputType = null;
            } else {
              _tmpThroughputType = _cursor.getString(6);
            }
            _item = new ThroughPut(_tmpID,_tmpTestID,_tmpTimeStart,_tmpTimeEnd,_tmpTrafficStart,_tmpTrafficEnd,_tmpThroughputType);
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

  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column here maps directly to a number or a string.
    return Collections.emptyList();
  }
}
