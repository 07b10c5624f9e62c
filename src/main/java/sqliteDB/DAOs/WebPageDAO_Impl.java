/*
 * Stores and reads WebPage rows through the Room database passed to the constructor. Inserts go
 * through one insertion adapter inside a blocking transaction. Reads come in two forms: LiveData,
 * whose query the invalidation tracker runs again whenever the WebPage table changes, or a lookup
 * by URL that runs at once on the calling thread. Every read builds WebPage objects the same way:
 * NULL text columns become null, and the active column becomes true for any nonzero integer.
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

import sqliteDB.entities.WebPage;

public final class WebPageDAO_Impl implements WebPageDAO {
  /**
   * Database shared by every query and transaction in this class; the insertion adapter is bound
   * to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT so that repeated inserts reuse one statement.
   */
  private final EntityInsertionAdapter<WebPage> __insertionAdapterOfWebPage;

  public WebPageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebPage = new EntityInsertionAdapter<WebPage>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips, without an error, a row that would break a UNIQUE or PRIMARY KEY
        // constraint, and an ID of 0 is written as NULL.
        return "INSERT OR IGNORE INTO `WebPage` (`webPageID`,`webPageName`,`webPageURL`,`active`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WebPage value) {
        // Parameter indexes follow the column order in createQuery: 1 is the ID, 2 the name, 3 the
        // URL and 4 active.
        stmt.bindLong(1, value.getWebPageID());
        if (value.getWebPageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebPageName());
        }
        if (value.getWebPageURL() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebPageURL());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
  }

  @Override
  public long insert(WebPage loadedWebPage) {
    // Throws if a suspending transaction is in progress, before any blocking transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new row's ID; a row skipped by OR IGNORE gives -1 instead.
      long _result = __insertionAdapterOfWebPage.insertAndReturnId(loadedWebPage);
      // Without this mark, endTransaction in the finally block rolls the insert back, which is
      // what happens when insertAndReturnId throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<WebPage> get(final int webPageID) {
    final String _sql = "SELECT * FROM WebPage WHERE webPageID=?";
    // The statement is bound once here and reused by every run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, webPageID);
    // The callable runs again each time the WebPage table is invalidated, so observers receive
    // fresh results after writes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WebPage"}, false, new Callable<WebPage>() {
      @Override
      public WebPage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * fixes no column order in this code.
          final int _cursorIndexOfWebPageID = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageID");
          final int _cursorIndexOfWebPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageName");
          final int _cursorIndexOfWebPageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageURL");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final WebPage _result;
          // Only the first matching row is read; when no row matches, the LiveData value is null.
          if(_cursor.moveToFirst()) {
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
            // Any nonzero stored value reads as true, so 2 gives true and 0 gives false.
            _tmpActive = _tmp != 0;
            _result = new WebPage(_tmpWebPageID,_tmpWebPageName,_tmpWebPageURL,_tmpActive);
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
        // run the query again at any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public WebPage get(final String webPageURL) {
    final String _sql = "SELECT * FROM WebPage WHERE webPageURL=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URL binds NULL, and webPageURL=NULL is never true in SQL, so a null argument always
    // yields null.
    if (webPageURL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, webPageURL);
    }
    __db.assertNotSuspendingTransaction();
    // Runs immediately on the calling thread, unlike the LiveData reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWebPageID = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageID");
      final int _cursorIndexOfWebPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageName");
      final int _cursorIndexOfWebPageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "webPageURL");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final WebPage _result;
      // If several rows share the URL, only the first is returned; no match returns null.
      if(_cursor.moveToFirst()) {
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
        _tmpActive = _tmp != 0;
        _result = new WebPage(_tmpWebPageID,_tmpWebPageName,_tmpWebPageURL,_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used once, so it is released here rather than in a finalizer.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<WebPage>> getAll() {
    // Each column is aliased so that the result has the fixed order 0 to 3, which the loop below
    // reads by index.
    final String _sql = "SELECT `WebPage`.`webPageID` AS `webPageID`, `WebPage`.`webPageName` AS `webPageName`, `WebPage`.`webPageURL` AS `webPageURL`, `WebPage`.`active` AS `active` FROM WebPage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"WebPage"}, false, new Callable<List<WebPage>>() {
      @Override
      public List<WebPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<WebPage> _result = new ArrayList<WebPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WebPage _item;
            final long _tmpWebPageID;
            _tmpWebPageID = _cursor.getLong(0);
            final String _tmpWebPageName;
            if (_cursor.isNull(1)) {
              _tmpWebPageName = null;
            } else {
              _tmpWebPageName = _cursor.getString(1);
            }
            final String _tmpWebPageURL;
            if (_cursor.isNull(2)) {
              _tmpWebPageURL = null;
            } else {
              _tmpWebPageURL = _cursor.getString(2);
            }
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(3);
            _tmpActive = _tmp != 0;
            _item = new WebPage(_tmpWebPageID,_tmpWebPageName,_tmpWebPageURL,_tmpActive);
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
    // Reports no type converter classes for this DAO.
    return Collections.emptyList();
  }
}
