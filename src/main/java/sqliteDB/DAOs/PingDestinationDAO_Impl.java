/*
 * Saves and looks up ping destinations, each an ID and a URL, in the PingDestination table. insert
 * runs the constructor's INSERT OR IGNORE adapter inside a transaction and returns the row id. get
 * by id and getAll return LiveData that Room reruns whenever the table is written. get by URL
 * queries once on the calling thread and returns the matching row or null.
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

import sqliteDB.entities.PingDestination;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PingDestinationDAO_Impl implements PingDestinationDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PingDestination> __insertionAdapterOfPingDestination;

  public PingDestinationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPingDestination = new EntityInsertionAdapter<PingDestination>(__db) {
      @Override
      protected String createQuery() {
        // nullif binds NULL in place of an ID of 0, so a new destination can be inserted without
        // choosing its key; OR IGNORE leaves an existing conflicting row untouched and drops the
        // new one.
        return "INSERT OR IGNORE INTO `PingDestination` (`pingDestinationID`,`url`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PingDestination value) {
        // Positions follow the column list: 1 is the ID, 2 the URL, bound as NULL when absent.
        stmt.bindLong(1, value.getPingDestinationID());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
  }

  @Override
  public long insert(final PingDestination destination) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    long _result;
    try {
      // On Android the result is -1 when OR IGNORE skipped the row, so the id of an existing
      // destination has to be read back with get(String).
      _result = __insertionAdapterOfPingDestination.insertAndReturnId(destination);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public LiveData<PingDestination> get(final int id) {
    final String _sql = "SELECT * FROM PingDestination WHERE pingDestinationID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The bound id is kept for every rerun of the callable, which is why the query is released
    // only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PingDestination"}, false, new Callable<PingDestination>() {
      @Override
      public PingDestination call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPingDestinationID = CursorUtil.getColumnIndexOrThrow(_cursor, "pingDestinationID");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final PingDestination _result;
          // Only the first row is read; when no row has this id, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final long _tmpPingDestinationID;
            _tmpPingDestinationID = _cursor.getLong(_cursorIndexOfPingDestinationID);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _result = new PingDestination(_tmpPingDestinationID,_tmpUrl);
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
        _statement.release();
      }
    });
  }

  // Runs the query synchronously on the caller's thread, unlike the LiveData lookups, and returns
  // null when no row has this URL.
  @Override
  public PingDestination get(final String url) {
    final String _sql = "SELECT * FROM PingDestination WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URL binds NULL, and url=NULL is never true in SQL, so the method then returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Blocking read, which Room rejects inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPingDestinationID = CursorUtil.getColumnIndexOrThrow(_cursor, "pingDestinationID");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final PingDestination _result;
      if(_cursor.moveToFirst()) {
        final long _tmpPingDestinationID;
        _tmpPingDestinationID = _cursor.getLong(_cursorIndexOfPingDestinationID);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result = new PingDestination(_tmpPingDestinationID,_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query is not reused after the method returns, so it goes back to the pool in the same
      // finally that closes the cursor.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PingDestination>> getAll() {
    final String _sql = "SELECT `PingDestination`.`pingDestinationID` AS `pingDestinationID`, `PingDestination`.`url` AS `url` FROM PingDestination";
    // The query has no arguments, and the fixed column order lets the callable read the ID at 0
    // and the URL at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PingDestination"}, false, new Callable<List<PingDestination>>() {
      @Override
      public List<PingDestination> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PingDestination> _result = new ArrayList<PingDestination>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PingDestination _item;
            final long _tmpPingDestinationID;
            _tmpPingDestinationID = _cursor.getLong(0);
            final String _tmpUrl;
            if (_cursor.isNull(1)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(1);
            }
            _item = new PingDestination(_tmpPingDestinationID,_tmpUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable itself is collected, since every
        // table change reruns it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
