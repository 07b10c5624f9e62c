/*
 * Persists and reads network test records in the SQLite table `Test` through Room, implementing
 * the `Dao` interface. All four operations go through the `RoomDatabase` passed to the
 * constructor. Inserts use a reusable insertion adapter. Deletes and playout-duration updates
 * borrow shared prepared statements that must be acquired, bound, run inside a transaction and
 * then released. The two read methods return `LiveData` whose callable re-runs its query each time
 * the invalidation tracker reports a change to `Test`, so observers see fresh rows after any write
 * made through this class.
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

import sqliteDB.entities.Test;

/**
 * Holds one database handle plus three statement helpers built once in the constructor; every
 * public method reuses them instead of building SQL per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Dao_Impl implements Dao {
  // Shared database used for transactions, cursor queries and the invalidation tracker that drives
  // both `LiveData` reads.
  private final RoomDatabase __db;

  // Builds the INSERT statement once and binds each `Test` field into it; `insertTest` calls it
  // inside a transaction.
  private final EntityInsertionAdapter<Test> __insertionAdapterOfTest;

  // Reusable DELETE-by-id statement; callers must pair `acquire` with `release` so the cached
  // statement is handed back.
  private final SharedSQLiteStatement __preparedStmtOfRemoveTest;

  // Reusable statement that rewrites only `playoutDuration` for one id, following the same
  // acquire/release rule as the delete statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTest;

  // Only wires up the three helpers; no SQL runs here, so constructing this object does not touch
  // the database contents.
  public Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTest = new EntityInsertionAdapter<Test>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that breaks a key or unique constraint get skipped silently rather
        // than failing or replacing. `nullif(?, 0)` turns an id of 0 into NULL, letting SQLite
        // choose the key when `id` is the integer primary key. For example, id 0 is stored as NULL
        // and gets a new key, while id 5 is kept as 5.
        return "INSERT OR IGNORE INTO `Test` (`id`,`testType`,`connectionType`,`wifiOrMobile`,`place`,`networkType`,`networkTech`,`time`,`dateTime`,`date`,`ping`,`download`,`upload`,`loadRatio`,`loadTime`,`latency`,`loadAmount`,`accessFailure`,`playoutCutOff`,`playoutDuration`,`lagDuration`,`lagCount`,`accessTime`,`videoQuality`,`bytesTransferred`,`lat`,`lng`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Test value) {
        // Placeholder positions are 1-based and follow the column list in `createQuery` exactly: 1
        // is id, 10 is date, 27 is lng. Reordering either side would store values in the wrong
        // columns. The id is bound with no null check.
        stmt.bindLong(1, value.getId());
        // Each nullable field is checked first so a null getter stores SQL NULL; calling a bind
        // method on a null value would fail.
        if (value.getTestType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTestType());
        }
        if (value.getConnectionType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConnectionType());
        }
        if (value.getWifiOrMobile() == null) {
          stmt.bindNull(4);
        } else {
          // `wifiOrMobile` is stored as an integer column, widened to long by `bindLong`.
          stmt.bindLong(4, value.getWifiOrMobile());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlace());
        }
        if (value.getNetworkType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNetworkType());
        }
        if (value.getNetworkTech() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNetworkTech());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          // `time` is bound as a 64-bit integer, so its full long range is kept.
          stmt.bindLong(8, value.getTime());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateTime());
        }
        final int _tmp;
        // `date` is a plain boolean with no null case; it is stored as 1 for true and 0 for false,
        // and the readers turn any nonzero value back into true.
        _tmp = value.getDate() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getPing() == null) {
          stmt.bindNull(11);
        } else {
          // Measurement fields from ping through loadAmount are bound as doubles and keep
          // fractional values.
          stmt.bindDouble(11, value.getPing());
        }
        if (value.getDownload() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getDownload());
        }
        if (value.getUpload() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getUpload());
        }
        if (value.getLoadRatio() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLoadRatio());
        }
        if (value.getLoadTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getLoadTime());
        }
        if (value.getLatency() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLatency());
        }
        if (value.getLoadAmount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getLoadAmount());
        }
        if (value.getAccessFailure() == null) {
          stmt.bindNull(18);
        } else {
          // Fields from accessFailure through videoQuality are integers widened to long for
          // binding; the readers turn them back into `Short`.
          stmt.bindLong(18, value.getAccessFailure());
        }
        if (value.getPlayoutCutOff() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getPlayoutCutOff());
        }
        if (value.getPlayoutDuration() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getPlayoutDuration());
        }
        if (value.getLagDuration() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getLagDuration());
        }
        if (value.getLagCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getLagCount());
        }
        if (value.getAccessTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getAccessTime());
        }
        if (value.getVideoQuality() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getVideoQuality());
        }
        if (value.getBytesTransferred() == null) {
          stmt.bindNull(25);
        } else {
          // `bytesTransferred` is stored as a double, as are `lat` and `lng` below.
          stmt.bindDouble(25, value.getBytesTransferred());
        }
        if (value.getLat() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getLng());
        }
      }
    };
    // Deletes at most the row with the given id; an unknown id changes nothing and raises no
    // error.
    this.__preparedStmtOfRemoveTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Test WHERE id=?";
        return _query;
      }
    };
    // Changes only `playoutDuration` and leaves every other column of the matched row as it was.
    this.__preparedStmtOfUpdateTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Test SET playoutDuration=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertTest(final Test test) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTest.insert(test);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeTest(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveTest.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // `executeUpdateDelete` returns the count of rows affected, but the count is discarded, so
        // callers cannot tell whether a row existed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveTest.release(_stmt);
    }
  }

  @Override
  public void updateTest(final int id, final String playoutDuration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTest.acquire();
    int _argIndex = 1;
    // A null `playoutDuration` clears the column to SQL NULL instead of binding a string.
    if (playoutDuration == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playoutDuration);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // Uses the same transaction and release pattern as `removeTest`: commit only after a
    // successful execute, and release the statement whatever happens.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateTest.release(_stmt);
    }
  }

  @Override
  public LiveData<Test> getTest(final int id) {
    final String _sql = "SELECT * FROM Test WHERE id=?";
    // Takes a pooled query object with room for one argument; it stays in use for the whole life
    // of the returned `LiveData`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Watches only the `Test` table; the `false` flag runs each recompute without an enclosing
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Test"}, false, new Callable<Test>() {
      @Override
      public Test call() throws Exception {
        // Runs the bound statement and returns a cursor over the matching rows, which the
        // `finally` below closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // `SELECT *` does not fix column order, so each index is looked up by name; a missing
          // column throws instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
          final int _cursorIndexOfWifiOrMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiOrMobile");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
          final int _cursorIndexOfNetworkTech = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTech");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
          final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfLoadRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "loadRatio");
          final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loadTime");
          final int _cursorIndexOfLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "latency");
          final int _cursorIndexOfLoadAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "loadAmount");
          final int _cursorIndexOfAccessFailure = CursorUtil.getColumnIndexOrThrow(_cursor, "accessFailure");
          final int _cursorIndexOfPlayoutCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "playoutCutOff");
          final int _cursorIndexOfPlayoutDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playoutDuration");
          final int _cursorIndexOfLagDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lagDuration");
          final int _cursorIndexOfLagCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lagCount");
          final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTime");
          final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
          final int _cursorIndexOfBytesTransferred = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesTransferred");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final Test _result;
          // Only the first row is used; an empty cursor gives a null result instead of an
          // exception.
          if(_cursor.moveToFirst()) {
            _result = new Test();
            // The id is read without a null check because it is bound and stored as a number.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setTestType(_cursor.isNull(_cursorIndexOfTestType) ? null : _cursor.getString(_cursorIndexOfTestType));
            _result.setConnectionType(_cursor.isNull(_cursorIndexOfConnectionType) ? null : _cursor.getString(_cursorIndexOfConnectionType));
            // Each nullable column is tested with `isNull` first, because `getInt`, `getLong` and
            // `getDouble` would turn SQL NULL into zero.
            Integer _tmpWifiOrMobile;
            if (_cursor.isNull(_cursorIndexOfWifiOrMobile)) {
              _tmpWifiOrMobile = null;
            } else {
              _tmpWifiOrMobile = _cursor.getInt(_cursorIndexOfWifiOrMobile);
            }
            _result.setWifiOrMobile(_tmpWifiOrMobile);
            _result.setPlace(_cursor.isNull(_cursorIndexOfPlace) ? null : _cursor.getString(_cursorIndexOfPlace));
            _result.setNetworkType(_cursor.isNull(_cursorIndexOfNetworkType) ? null : _cursor.getString(_cursorIndexOfNetworkType));
            _result.setNetworkTech(_cursor.isNull(_cursorIndexOfNetworkTech) ? null : _cursor.getString(_cursorIndexOfNetworkTech));
            Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            _result.setTime(_tmpTime);
            _result.setDateTime(_cursor.isNull(_cursorIndexOfDateTime) ? null : _cursor.getString(_cursorIndexOfDateTime));
            final boolean _tmpDate;
            // Any nonzero stored value counts as true, which reverses the 1/0 encoding used on
            // insert.
            _tmpDate = _cursor.getInt(_cursorIndexOfDate) != 0;
            _result.setDate(_tmpDate);
            Double _tmpPing;
            if (_cursor.isNull(_cursorIndexOfPing)) {
              _tmpPing = null;
            } else {
              _tmpPing = _cursor.getDouble(_cursorIndexOfPing);
            }
            _result.setPing(_tmpPing);
            Double _tmpDownload;
            if (_cursor.isNull(_cursorIndexOfDownload)) {
              _tmpDownload = null;
            } else {
              _tmpDownload = _cursor.getDouble(_cursorIndexOfDownload);
            }
            _result.setDownload(_tmpDownload);
            Double _tmpUpload;
            if (_cursor.isNull(_cursorIndexOfUpload)) {
              _tmpUpload = null;
            } else {
              _tmpUpload = _cursor.getDouble(_cursorIndexOfUpload);
            }
            _result.setUpload(_tmpUpload);
            Double _tmpLoadRatio;
            if (_cursor.isNull(_cursorIndexOfLoadRatio)) {
              _tmpLoadRatio = null;
            } else {
              _tmpLoadRatio = _cursor.getDouble(_cursorIndexOfLoadRatio);
            }
            _result.setLoadRatio(_tmpLoadRatio);
            Double _tmpLoadTime;
            if (_cursor.isNull(_cursorIndexOfLoadTime)) {
              _tmpLoadTime = null;
            } else {
              _tmpLoadTime = _cursor.getDouble(_cursorIndexOfLoadTime);
            }
            _result.setLoadTime(_tmpLoadTime);
            Double _tmpLatency;
            if (_cursor.isNull(_cursorIndexOfLatency)) {
              _tmpLatency = null;
            } else {
              _tmpLatency = _cursor.getDouble(_cursorIndexOfLatency);
            }
            _result.setLatency(_tmpLatency);
            Double _tmpLoadAmount;
            if (_cursor.isNull(_cursorIndexOfLoadAmount)) {
              _tmpLoadAmount = null;
            } else {
              _tmpLoadAmount = _cursor.getDouble(_cursorIndexOfLoadAmount);
            }
            _result.setLoadAmount(_tmpLoadAmount);
            // Integer columns from accessFailure through videoQuality are read as `Short`,
            // matching the setter types of `Test`.
            Short _tmpAccessFailure;
            if (_cursor.isNull(_cursorIndexOfAccessFailure)) {
              _tmpAccessFailure = null;
            } else {
              _tmpAccessFailure = _cursor.getShort(_cursorIndexOfAccessFailure);
            }
            _result.setAccessFailure(_tmpAccessFailure);
            Short _tmpPlayoutCutOff;
            if (_cursor.isNull(_cursorIndexOfPlayoutCutOff)) {
              _tmpPlayoutCutOff = null;
            } else {
              _tmpPlayoutCutOff = _cursor.getShort(_cursorIndexOfPlayoutCutOff);
            }
            _result.setPlayoutCutOff(_tmpPlayoutCutOff);
            Short _tmpPlayoutDuration;
            if (_cursor.isNull(_cursorIndexOfPlayoutDuration)) {
              _tmpPlayoutDuration = null;
            } else {
              _tmpPlayoutDuration = _cursor.getShort(_cursorIndexOfPlayoutDuration);
            }
            _result.setPlayoutDuration(_tmpPlayoutDuration);
            Short _tmpLagDuration;
            if (_cursor.isNull(_cursorIndexOfLagDuration)) {
              _tmpLagDuration = null;
            } else {
              _tmpLagDuration = _cursor.getShort(_cursorIndexOfLagDuration);
            }
            _result.setLagDuration(_tmpLagDuration);
            Short _tmpLagCount;
            if (_cursor.isNull(_cursorIndexOfLagCount)) {
              _tmpLagCount = null;
            } else {
              _tmpLagCount = _cursor.getShort(_cursorIndexOfLagCount);
            }
            _result.setLagCount(_tmpLagCount);
            Short _tmpAccessTime;
            if (_cursor.isNull(_cursorIndexOfAccessTime)) {
              _tmpAccessTime = null;
            } else {
              _tmpAccessTime = _cursor.getShort(_cursorIndexOfAccessTime);
            }
            _result.setAccessTime(_tmpAccessTime);
            Short _tmpVideoQuality;
            if (_cursor.isNull(_cursorIndexOfVideoQuality)) {
              _tmpVideoQuality = null;
            } else {
              _tmpVideoQuality = _cursor.getShort(_cursorIndexOfVideoQuality);
            }
            _result.setVideoQuality(_tmpVideoQuality);
            Double _tmpBytesTransferred;
            if (_cursor.isNull(_cursorIndexOfBytesTransferred)) {
              _tmpBytesTransferred = null;
            } else {
              _tmpBytesTransferred = _cursor.getDouble(_cursorIndexOfBytesTransferred);
            }
            _result.setBytesTransferred(_tmpBytesTransferred);
            Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            _result.setLat(_tmpLat);
            Double _tmpLng;
            if (_cursor.isNull(_cursorIndexOfLng)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            }
            _result.setLng(_tmpLng);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in `finally` frees the cursor even if mapping a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Test>> getTests() {
    // The explicit column list fixes the cursor positions from 0 (id) to 26 (lng), which lets the
    // loop read by position without looking up names.
    final String _sql = "SELECT `Test`.`id` AS `id`, `Test`.`testType` AS `testType`, `Test`.`connectionType` AS `connectionType`, `Test`.`wifiOrMobile` AS `wifiOrMobile`, `Test`.`place` AS `place`, `Test`.`networkType` AS `networkType`, `Test`.`networkTech` AS `networkTech`, `Test`.`time` AS `time`, `Test`.`dateTime` AS `dateTime`, `Test`.`date` AS `date`, `Test`.`ping` AS `ping`, `Test`.`download` AS `download`, `Test`.`upload` AS `upload`, `Test`.`loadRatio` AS `loadRatio`, `Test`.`loadTime` AS `loadTime`, `Test`.`latency` AS `latency`, `Test`.`loadAmount` AS `loadAmount`, `Test`.`accessFailure` AS `accessFailure`, `Test`.`playoutCutOff` AS `playoutCutOff`, `Test`.`playoutDuration` AS `playoutDuration`, `Test`.`lagDuration` AS `lagDuration`, `Test`.`lagCount` AS `lagCount`, `Test`.`accessTime` AS `accessTime`, `Test`.`videoQuality` AS `videoQuality`, `Test`.`bytesTransferred` AS `bytesTransferred`, `Test`.`lat` AS `lat`, `Test`.`lng` AS `lng` FROM Test order by id desc";
    // Zero argument slots are needed because the query takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Test"}, false, new Callable<List<Test>>() {
      @Override
      public List<Test> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor row count so it does not grow while rows are added.
          final List<Test> _result = new ArrayList<Test>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Test _item;
            _item = new Test();
            // Positions follow the SELECT order; for example, index 9 is `date` and index 19 is
            // `playoutDuration`. Changing the column list means renumbering every read below.
            _item.setId(_cursor.getInt(0));
            _item.setTestType(_cursor.isNull(1) ? null : _cursor.getString(1));
            _item.setConnectionType(_cursor.isNull(2) ? null : _cursor.getString(2));
            // Nullable columns again go through `isNull` so SQL NULL becomes Java null instead of
            // zero.
            Integer _tmpWifiOrMobile;
            if (_cursor.isNull(3)) {
              _tmpWifiOrMobile = null;
            } else {
              _tmpWifiOrMobile = _cursor.getInt(3);
            }
            _item.setWifiOrMobile(_tmpWifiOrMobile);
            _item.setPlace(_cursor.isNull(4) ? null : _cursor.getString(4));
            _item.setNetworkType(_cursor.isNull(5) ? null : _cursor.getString(5));
            _item.setNetworkTech(_cursor.isNull(6) ? null : _cursor.getString(6));
            Long _tmpTime;
            if (_cursor.isNull(7)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(7);
            }
            _item.setTime(_tmpTime);
            _item.setDateTime(_cursor.isNull(8) ? null : _cursor.getString(8));
            final boolean _tmpDate;
            // As in `getTest`, a nonzero `date` value maps to true.
            _tmpDate = _cursor.getInt(9) != 0;
            _item.setDate(_tmpDate);
            Double _tmpPing;
            if (_cursor.isNull(10)) {
              _tmpPing = null;
            } else {
              _tmpPing = _cursor.getDouble(10);
            }
            _item.setPing(_tmpPing);
            Double _tmpDownload;
            if (_cursor.isNull(11)) {
              _tmpDownload = null;
            } else {
              _tmpDownload = _cursor.getDouble(11);
            }
            _item.setDownload(_tmpDownload);
            Double _tmpUpload;
            if (_cursor.isNull(12)) {
              _tmpUpload = null;
            } else {
              _tmpUpload = _cursor.getDouble(12);
            }
            _item.setUpload(_tmpUpload);
            Double _tmpLoadRatio;
            if (_cursor.isNull(13)) {
              _tmpLoadRatio = null;
            } else {
              _tmpLoadRatio = _cursor.getDouble(13);
            }
            _item.setLoadRatio(_tmpLoadRatio);
            Double _tmpLoadTime;
            if (_cursor.isNull(14)) {
              _tmpLoadTime = null;
            } else {
              _tmpLoadTime = _cursor.getDouble(14);
            }
            _item.setLoadTime(_tmpLoadTime);
            Double _tmpLatency;
            if (_cursor.isNull(15)) {
              _tmpLatency = null;
            } else {
              _tmpLatency = _cursor.getDouble(15);
            }
            _item.setLatency(_tmpLatency);
            Double _tmpLoadAmount;
            if (_cursor.isNull(16)) {
              _tmpLoadAmount = null;
            } else {
              _tmpLoadAmount = _cursor.getDouble(16);
            }
            _item.setLoadAmount(_tmpLoadAmount);
            // Positions 17 to 23 are the integer fields read back as `Short`.
            Short _tmpAccessFailure;
            if (_cursor.isNull(17)) {
              _tmpAccessFailure = null;
            } else {
              _tmpAccessFailure = _cursor.getShort(17);
            }
            _item.setAccessFailure(_tmpAccessFailure);
            Short _tmpPlayoutCutOff;
            if (_cursor.isNull(18)) {
              _tmpPlayoutCutOff = null;
            } else {
              _tmpPlayoutCutOff = _cursor.getShort(18);
            }
            _item.setPlayoutCutOff(_tmpPlayoutCutOff);
            Short _tmpPlayoutDuration;
            if (_cursor.isNull(19)) {
              _tmpPlayoutDuration = null;
            } else {
              _tmpPlayoutDuration = _cursor.getShort(19);
            }
            _item.setPlayoutDuration(_tmpPlayoutDuration);
            Short _tmpLagDuration;
            if (_cursor.isNull(20)) {
              _tmpLagDuration = null;
            } else {
              _tmpLagDuration = _cursor.getShort(20);
            }
            _item.setLagDuration(_tmpLagDuration);
            Short _tmpLagCount;
            if (_cursor.isNull(21)) {
              _tmpLagCount = null;
            } else {
              _tmpLagCount = _cursor.getShort(21);
            }
            _item.setLagCount(_tmpLagCount);
            Short _tmpAccessTime;
            if (_cursor.isNull(22)) {
              _tmpAccessTime = null;
            } else {
              _tmpAccessTime = _cursor.getShort(22);
            }
            _item.setAccessTime(_tmpAccessTime);
            Short _tmpVideoQuality;
            if (_cursor.isNull(23)) {
              _tmpVideoQuality = null;
            } else {
              _tmpVideoQuality = _cursor.getShort(23);
            }
            _item.setVideoQuality(_tmpVideoQuality);
            Double _tmpBytesTransferred;
            if (_cursor.isNull(24)) {
              _tmpBytesTransferred = null;
            } else {
              _tmpBytesTransferred = _cursor.getDouble(24);
            }
            _item.setBytesTransferred(_tmpBytesTransferred);
            Double _tmpLat;
            if (_cursor.isNull(25)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(25);
            }
            _item.setLat(_tmpLat);
            Double _tmpLng;
            if (_cursor.isNull(26)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(26);
            }
            _item.setLng(_tmpLng);
            // Each row is mapped into a new `Test`, so no instance is shared between list entries.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether the loop finishes or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every `Test` field maps to a built-in SQLite type, so no type converters are required and the
  // list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
