/*
 * Stores and reads ping results in the Ping table through Room. The insertion adapter built in the
 * constructor turns a Ping into one INSERT OR REPLACE row, with its list of doubles stored as text
 * through the shared DoubleListConverter, and insert runs that adapter inside a transaction. Both
 * queries return LiveData that Room's invalidation tracker reruns on a background thread whenever
 * the Ping table is written. Each rerun rebuilds every row as a new Ping, with the same converter
 * turning the stored text back into a list. The write path and the read path therefore have to
 * agree on the converter's text form.
 */
package sqliteDB.DAOs;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import sqliteDB.entities.Ping;
import sqliteDB.typeConverters.DoubleListConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PingDataDAO_Impl implements PingDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Ping> __insertionAdapterOfPing;

  // One converter instance serves bind and both read callbacks; it is created here, so
  // getRequiredConverters has nothing to list.
  private final DoubleListConverter __doubleListConverter = new DoubleListConverter();

  public PingDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPing = new EntityInsertionAdapter<Ping>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes an existing row with the same key before the new row is written,
        // so saving a ping again for an existing test updates its stored data.
        // testID has no nullif here, so 0 is stored as 0.
        return "INSERT OR REPLACE INTO `Ping` (`testID`,`pingDestinationID`,`pings`,`testStatus`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Ping value) {
        // Parameters are bound by position and must follow the column order in the query above: 1
        // testID, 2 pingDestinationID, 3 pings, 4 testStatus.
        stmt.bindLong(1, value.getTestID());
        stmt.bindLong(2, value.getPingDestinationID());
        final String _tmp;
        _tmp = __doubleListConverter.fromDoubleListToString(value.getPings());
        // A null result from the converter is written as SQL NULL; on the way back, a NULL column
        // is handed to the converter as null.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getTestStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTestStatus());
        }
      }
    };
  }

  @Override
  public void insert(final Ping pingData) {
    // Room rejects this blocking call when it runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPing.insert(pingData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Ping>> get(final int testId) {
    final String _sql = "SELECT * FROM Ping WHERE testID=?";
    // The pooled query holds one argument, bound once here and reused on every rerun of the
    // callable, so it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testId);
    // false means the callable is not wrapped in a transaction; the LiveData recomputes whenever
    // the Ping table is written, for example by insert above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Ping"}, false, new Callable<List<Ping>>() {
      @Override
      public List<Ping> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * gives no fixed column order, so each index is looked up by name and a missing
          // column throws.
          final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
          final int _cursorIndexOfPingDestinationID = CursorUtil.getColumnIndexOrThrow(_cursor, "pingDestinationID");
          final int _cursorIndexOfPings = CursorUtil.getColumnIndexOrThrow(_cursor, "pings");
          final int _cursorIndexOfTestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "testStatus");
          // The list is sized from the row count; a test id with no rows yields an empty list, not
          // null.
          final List<Ping> _result = new ArrayList<Ping>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ping _item;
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
            _tmpPings = __doubleListConverter.toDoubleListFromString(_tmp);
            final String _tmpTestStatus;
            if (_cursor.isNull(_cursorIndexOfTestStatus)) {
              _tmpTestStatus = null;
            } else {
              _tmpTestStatus = _cursor.getString(_cursorIndexOfTestStatus);
            }
            _item = new Ping(_tmpTestID,_tmpPingDestinationID,_tmpPings,_tmpTestStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // This runs when the callable is garbage collected, so the query returns to Room's pool
        // only once the LiveData can no longer rerun it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Ping>> getAll() {
    // Columns are named in a fixed order, so the callable reads them by position 0 to 3 instead of
    // looking up names.
    final String _sql = "SELECT `Ping`.`testID` AS `testID`, `Ping`.`pingDestinationID` AS `pingDestinationID`, `Ping`.`pings` AS `pings`, `Ping`.`testStatus` AS `testStatus` FROM Ping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Ping"}, false, new Callable<List<Ping>>() {
      @Override
      public List<Ping> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Ping> _result = new ArrayList<Ping>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Ping _item;
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(0);
            final long _tmpPingDestinationID;
            _tmpPingDestinationID = _cursor.getLong(1);
            final List<Double> _tmpPings;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            _tmpPings = __doubleListConverter.toDoubleListFromString(_tmp);
            final String _tmpTestStatus;
            if (_cursor.isNull(3)) {
              _tmpTestStatus = null;
            } else {
              _tmpTestStatus = _cursor.getString(3);
            }
            _item = new Ping(_tmpTestID,_tmpPingDestinationID,_tmpPings,_tmpTestStatus);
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
    return Collections.emptyList();
  }
}
