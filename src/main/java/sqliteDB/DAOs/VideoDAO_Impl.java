/*
 * Saves and looks up videos, each an ID and a URL, in the Video table. insert runs an INSERT OR
 * IGNORE adapter inside a transaction and returns the row id. get by id and getAll return LiveData
 * that Room reruns whenever Video is written, while get by URL runs once on the caller's thread
 * and returns the row or null.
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

import sqliteDB.entities.Video;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDAO_Impl implements VideoDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  public VideoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      protected String createQuery() {
        // An ID of 0 is bound as NULL through nullif, so the caller does not have to choose the
        // new row's key; OR IGNORE keeps an existing conflicting row and drops the new one.
        return "INSERT OR IGNORE INTO `Video` (`videoID`,`videoURL`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Video value) {
        // Positions follow the column list: 1 is the ID, 2 the URL, bound as NULL when absent.
        stmt.bindLong(1, value.getVideoID());
        if (value.getVideoURL() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoURL());
        }
      }
    };
  }

  @Override
  public long insert(final Video video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    long _result;
    try {
      // On Android the returned row id is -1 when the insert was ignored, so the id of an existing
      // video has to be read back with get(String).
      _result = __insertionAdapterOfVideo.insertAndReturnId(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public LiveData<Video> get(final int id) {
    final String _sql = "SELECT * FROM Video WHERE videoID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once and kept for every rerun of the callable, which is why release waits
    // for finalize.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Video"}, false, new Callable<Video>() {
      @Override
      public Video call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVideoID = CursorUtil.getColumnIndexOrThrow(_cursor, "videoID");
          final int _cursorIndexOfVideoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "videoURL");
          final Video _result;
          // moveToFirst fails on an empty result, so a missing id makes the LiveData emit null;
          // only the first row is read.
          if(_cursor.moveToFirst()) {
            final long _tmpVideoID;
            _tmpVideoID = _cursor.getLong(_cursorIndexOfVideoID);
            final String _tmpVideoURL;
            if (_cursor.isNull(_cursorIndexOfVideoURL)) {
              _tmpVideoURL = null;
            } else {
              _tmpVideoURL = _cursor.getString(_cursorIndexOfVideoURL);
            }
            _result = new Video(_tmpVideoID,_tmpVideoURL);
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

  // Blocking lookup that returns the first video with this exact URL, or null when none matches.
  @Override
  public Video get(final String videoURL) {
    final String _sql = "SELECT * FROM Video WHERE videoURL=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URL binds NULL, and since videoURL=NULL matches nothing in SQL, the method then
    // returns null.
    if (videoURL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoURL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoID = CursorUtil.getColumnIndexOrThrow(_cursor, "videoID");
      final int _cursorIndexOfVideoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "videoURL");
      final Video _result;
      if(_cursor.moveToFirst()) {
        final long _tmpVideoID;
        _tmpVideoID = _cursor.getLong(_cursorIndexOfVideoID);
        final String _tmpVideoURL;
        if (_cursor.isNull(_cursorIndexOfVideoURL)) {
          _tmpVideoURL = null;
        } else {
          _tmpVideoURL = _cursor.getString(_cursorIndexOfVideoURL);
        }
        _result = new Video(_tmpVideoID,_tmpVideoURL);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is finished once the method returns, so it goes back to the pool here along
      // with closing the cursor.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Video>> getAll() {
    // The fixed, aliased column order lets the loop read videoID at 0 and videoURL at 1 without
    // name lookups.
    final String _sql = "SELECT `Video`.`videoID` AS `videoID`, `Video`.`videoURL` AS `videoURL` FROM Video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Video"}, false, new Callable<List<Video>>() {
      @Override
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            final long _tmpVideoID;
            _tmpVideoID = _cursor.getLong(0);
            final String _tmpVideoURL;
            if (_cursor.isNull(1)) {
              _tmpVideoURL = null;
            } else {
              _tmpVideoURL = _cursor.getString(1);
            }
            _item = new Video(_tmpVideoID,_tmpVideoURL);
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
    // The list is empty because the ID and URL columns need no type conversion.
    return Collections.emptyList();
  }
}
