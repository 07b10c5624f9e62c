/*
 * Stores, deletes and reads Youtube rows through the Room database given to the constructor.
 * Writes run in blocking transactions: inserts go through an insertion adapter, and deletes
 * through a shared statement keyed on testID. Reads return LiveData that the invalidation tracker
 * runs again whenever the Youtube table changes. Both reads build Youtube objects the same way:
 * nullable numeric columns map NULL to null, and the bufferArray text passes through one
 * IntListConverter, which also turns the list into text on insert.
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

import sqliteDB.entities.Youtube;
import sqliteDB.typeConverters.IntListConverter;

public final class YoutubeDataDAO_Impl implements YoutubeDataDAO {
  /**
   * Database shared by the insertion adapter, the delete statement and every query.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance serves both the insert binding and both read paths, so text written for
   * bufferArray is read back by the same code.
   */
  private final IntListConverter __intListConverter = new IntListConverter();

  /**
   * Compiled INSERT OR REPLACE, reused for every insert.
   */
  private final EntityInsertionAdapter<Youtube> __insertionAdapterOfYoutube;

  /**
   * Compiled delete, reused across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAYoutubeData;

  public YoutubeDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfYoutube = new EntityInsertionAdapter<Youtube>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) writes an ID of 0 as NULL and keeps any other value: 0 becomes NULL, while
        // 5 stays 5. OR REPLACE overwrites a conflicting row without an error.
        return "INSERT OR REPLACE INTO `Youtube` (`ID`,`testID`,`videoID`,`timeStart`,`timeEnd`,`trafficStart`,`trafficEnd`,`playoutCutOff`,`accessFailure`,`bufferArray`,`videoQuality`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Youtube value) {
        // Parameter indexes follow the column order in createQuery, from 1 for ID to 11 for
        // videoQuality.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getTestID());
        stmt.bindLong(3, value.getVideoID());
        // Each nullable value binds NULL when null; otherwise it is widened to long.
        if (value.getTimeStart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimeStart());
        }
        if (value.getTimeEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeEnd());
        }
        if (value.getTrafficStart() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTrafficStart());
        }
        if (value.getTrafficEnd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTrafficEnd());
        }
        if (value.getPlayoutCutOff() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPlayoutCutOff());
        }
        if (value.getAccessFailure() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAccessFailure());
        }
        // The list is turned into text first; a null result from the converter stores NULL.
        final String _tmp = __intListConverter.fromIntListToString(value.getBufferArray());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // videoQuality is bound with no null check, so it always has a value.
        stmt.bindLong(11, value.getVideoQuality());
      }
    };
    this.__preparedStmtOfDeleteAYoutubeData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on testID, like get(int).
        final String _query = "delete from Youtube where testID=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Youtube youtubeData) {
    // Throws if a suspending transaction is in progress, before the blocking transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No row ID comes back to the caller.
      __insertionAdapterOfYoutube.insert(youtubeData);
      // Reached only if the insert did not throw; otherwise endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAYoutubeData(int idx) {
    __db.assertNotSuspendingTransaction();
    // Hands out the shared compiled statement, which is bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAYoutubeData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idx);
    try {
      __db.beginTransaction();
      try {
        // Removes every row whose testID equals idx, not just one row; the count of affected rows
        // is discarded, so a call that matches nothing fails silently.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally returns the statement even when the transaction throws.
      __preparedStmtOfDeleteAYoutubeData.release(_stmt);
    }
  }

  @Override
  public LiveData<Youtube> get(final int idx) {
    // Filters on testID rather than ID, so several rows can match.
    final String _sql = "SELECT * FROM Youtube WHERE testID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idx);
    // The callable runs again each time the Youtube table is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Youtube"}, false, new Callable<Youtube>() {
      @Override
      public Youtube call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * fixes no column order in this code.
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfTestID = CursorUtil.getColumnIndexOrThrow(_cursor, "testID");
          final int _cursorIndexOfVideoID = CursorUtil.getColumnIndexOrThrow(_cursor, "videoID");
          final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
          final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "timeEnd");
          final int _cursorIndexOfTrafficStart = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficStart");
          final int _cursorIndexOfTrafficEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficEnd");
          final int _cursorIndexOfPlayoutCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "playoutCutOff");
          final int _cursorIndexOfAccessFailure = CursorUtil.getColumnIndexOrThrow(_cursor, "accessFailure");
          final int _cursorIndexOfBufferArray = CursorUtil.getColumnIndexOrThrow(_cursor, "bufferArray");
          final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
          final Youtube _result;
          // Only the first matching row is read; when no row matches, the LiveData value is null.
          if(_cursor.moveToFirst()) {
            final int _tmpID;
            // ID is read as an int, although it is bound with bindLong on insert.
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
            final Short _tmpPlayoutCutOff;
            if (_cursor.isNull(_cursorIndexOfPlayoutCutOff)) {
              _tmpPlayoutCutOff = null;
            } else {
              // The stored value is read as a short, matching the Short type of this field.
              _tmpPlayoutCutOff = _cursor.getShort(_cursorIndexOfPlayoutCutOff);
            }
            final Short _tmpAccessFailure;
            if (_cursor.isNull(_cursorIndexOfAccessFailure)) {
              _tmpAccessFailure = null;
            } else {
              _tmpAccessFailure = _cursor.getShort(_cursorIndexOfAccessFailure);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBufferArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBufferArray);
            }
            final List<Integer> _tmpBufferArray;
            // The text goes to the converter even when it is null, so the converter decides what a
            // NULL column becomes.
            _tmpBufferArray = __intListConverter.toIntListFromString(_tmp);
            final short _tmpVideoQuality;
            // Read with no null check, since videoQuality is never bound as NULL.
            _tmpVideoQuality = _cursor.getShort(_cursorIndexOfVideoQuality);
            _result = new Youtube(_tmpID,_tmpTestID,_tmpVideoID,_tmpTimeStart,_tmpTimeEnd,_tmpTrafficStart,_tmpTrafficEnd,_tmpPlayoutCutOff,_tmpAccessFailure,_tmpBufferArray,_tmpVideoQuality);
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
        // The statement is released only when the callable is collected, because the LiveData may
        // run the query again until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Youtube>> getAll() {
    // Each column is aliased so that the result has the fixed order 0 to 10, which the loop reads
    // by index.
    final String _sql = "SELECT `Youtube`.`ID` AS `ID`, `Youtube`.`testID` AS `testID`, `Youtube`.`videoID` AS `videoID`, `Youtube`.`timeStart` AS `timeStart`, `Youtube`.`timeEnd` AS `timeEnd`, `Youtube`.`trafficStart` AS `trafficStart`, `Youtube`.`trafficEnd` AS `trafficEnd`, `Youtube`.`playoutCutOff` AS `playoutCutOff`, `Youtube`.`accessFailure` AS `accessFailure`, `Youtube`.`bufferArray` AS `bufferArray`, `Youtube`.`videoQuality` AS `videoQuality` FROM Youtube";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Youtube"}, false, new Callable<List<Youtube>>() {
      @Override
      public List<Youtube> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<Youtube> _result = new ArrayList<Youtube>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Youtube _item;
            final int _tmpID;
            _tmpID = _cursor.getInt(0);
            final long _tmpTestID;
            _tmpTestID = _cursor.getLong(1);
            final long _tmpVideoID;
            _tmpVideoID = _cursor.getLong(2);
            final Long _tmpTimeStart;
            if (_cursor.isNull(3)) {
              _tmpTimeStart = null;
            } else {
              _tmpTimeStart = _cursor.getLong(3);
            }
            final Long _tmpTimeEnd;
            if (_cursor.isNull(4)) {
              _tmpTimeEnd = null;
            } else {
              _tmpTimeEnd = _cursor.getLong(4);
            }
            final Long _tmpTrafficStart;
            if (_cursor.isNull(5)) {
              _tmpTrafficStart = null;
            } else {
              _tmpTrafficStart = _cursor.getLong(5);
            }
            final Long _tmpTrafficEnd;
            if (_cursor.isNull(6)) {
              _tmpTrafficEnd = null;
            } else {
              _tmpTrafficEnd = _cursor.getLong(6);
            }
            final Short _tmpPlayoutCutOff;
            if (_cursor.isNull(7)) {
              _tmpPlayoutCutOff = null;
            } else {
              _tmpPlayoutCutOff = _cursor.getShort(7);
            }
            final Short _tmpAccessFailure;
            if (_cursor.isNull(8)) {
              _tmpAccessFailure = null;
            } else {
              _tmpAccessFailure = _cursor.getShort(8);
            }
            final String _tmp;
            if (_cursor.isNull(9)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(9);
            }
            final List<Integer> _tmpBufferArray;
            // Uses the same converter as the single-row read, so both reads decode bufferArray
            // alike.
            _tmpBufferArray = __intListConverter.toIntListFromString(_tmp);
            final short _tmpVideoQuality;
            _tmpVideoQuality = _cursor.getShort(10);
            _item = new Youtube(_tmpID,_tmpTestID,_tmpVideoID,_tmpTimeStart,_tmpTimeEnd,_tmpTrafficStart,_tmpTrafficEnd,_tmpPlayoutCutOff,_tmpAccessFailure,_tmpBufferArray,_tmpVideoQuality);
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
    // Reports no type converter classes; the IntListConverter used here is created directly as a
    // field.
    return Collections.emptyList();
  }
}
