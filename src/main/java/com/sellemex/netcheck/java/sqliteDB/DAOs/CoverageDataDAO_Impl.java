/*
 * Implements CoverageDataDAO over Room with one insert and two observable reads of Coverage rows.
 * Writes go through a single EntityInsertionAdapter built in the constructor. Its bind maps the
 * six Coverage properties onto the insert placeholders and binds each null property as SQL NULL.
 * Both reads wrap a pooled query in LiveData from the database's invalidation tracker. The tracker
 * reruns the query while the LiveData is observed and whenever the Coverage table changes. Each
 * row is copied into a new Coverage through its setters, and NULL columns become null.
 */
package com.sellemex.netcheck.java.sqliteDB.DAOs;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellemex.netcheck.java.sqliteDB.entities.Coverage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoverageDataDAO_Impl implements CoverageDataDAO {
  // Database that runs the queries and also supplies transactions and the invalidation tracker.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by every insertCoverageData call.
  private final EntityInsertionAdapter<Coverage> __insertionAdapterOfCoverage;

  public CoverageDataDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverage = new EntityInsertionAdapter<Coverage>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final Coverage entity) {
        // Bound without a null check, unlike the five columns that follow.
        statement.bindLong(1, entity.getId());
        // Each nullable column chooses between bindNull and a typed bind: a null lat binds NULL at
        // index 5, while 52.5 is bound as a double.
        if (entity.getSignalPower() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getSignalPower());
        }
        if (entity.getProvider() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProvider());
        }
        if (entity.getTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTime());
        }
        if (entity.getLat() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getLat());
        }
        if (entity.getLng() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getLng());
        }
      }

      @Override
      protected String createQuery() {
        // Placeholders 1 to 6 follow the column list, and bind fills them in that order. nullif
        // turns an id of 0 into NULL, while any other id, such as 7, is inserted as given. OR
        // REPLACE swaps a conflicting row for the new one, so the insert does not throw and updates it.
        return "INSERT OR REPLACE INTO `Coverage` (`id`,`signalPower`,`provider`,`time`,`lat`,`lng`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insertCoverageData(final Coverage coverage) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoverage.insert(coverage);
      // Success is marked only after insert returns; if insert throws, this is skipped and
      // endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Coverage> getCoverageById(final int id) {
    // The filter is on id, and only the first row of the result is mapped.
    final String _sql = "SELECT * FROM Coverage WHERE id=?";
    // The pooled statement is not released after each run because the LiveData may rerun it;
    // finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table array tells the tracker which changes trigger a rerun; false runs the query
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Coverage"}, false, new Callable<Coverage>() {
      @Override
      public Coverage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * fixes no order; a missing column throws
          // instead of yielding -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSignalPower = CursorUtil.getColumnIndexOrThrow(_cursor, "signalPower");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final Coverage _result;
          if (_cursor.moveToFirst()) {
            _result = new Coverage();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final Integer _tmpSignalPower;
            if (_cursor.isNull(_cursorIndexOfSignalPower)) {
              _tmpSignalPower = null;
            } else {
              _tmpSignalPower = _cursor.getInt(_cursorIndexOfSignalPower);
            }
            _result.setSignalPower(_tmpSignalPower);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            _result.setProvider(_tmpProvider);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            _result.setTime(_tmpTime);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            _result.setLat(_tmpLat);
            final Double _tmpLng;
            if (_cursor.isNull(_cursorIndexOfLng)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            }
            _result.setLng(_tmpLng);
          } else {
            // With no matching row the callable returns null, and observers receive null as the
            // value.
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

  @Override
  public LiveData<List<Coverage>> getCoverage() {
    // The explicit column list fixes the order, so the cursor below reads positions 0 to 5
    // directly. No arguments are bound, hence the acquire size of 0.
    final String _sql = "SELECT `Coverage`.`id` AS `id`, `Coverage`.`signalPower` AS `signalPower`, `Coverage`.`provider` AS `provider`, `Coverage`.`time` AS `time`, `Coverage`.`lat` AS `lat`, `Coverage`.`lng` AS `lng` FROM Coverage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Coverage"}, false, new Callable<List<Coverage>>() {
      @Override
      public List<Coverage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Pre-sized to the row count; an empty table yields an empty list, never null.
          final List<Coverage> _result = new ArrayList<Coverage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Coverage _item;
            _item = new Coverage();
            final int _tmpId;
            // Position 0 is id, the first aliased column in the SELECT; positions 1 to 5 follow
            // the same order.
            _tmpId = _cursor.getInt(0);
            _item.setId(_tmpId);
            final Integer _tmpSignalPower;
            if (_cursor.isNull(1)) {
              _tmpSignalPower = null;
            } else {
              _tmpSignalPower = _cursor.getInt(1);
            }
            _item.setSignalPower(_tmpSignalPower);
            final String _tmpProvider;
            if (_cursor.isNull(2)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(2);
            }
            _item.setProvider(_tmpProvider);
            final String _tmpTime;
            if (_cursor.isNull(3)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(3);
            }
            _item.setTime(_tmpTime);
            final Double _tmpLat;
            if (_cursor.isNull(4)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(4);
            }
            _item.setLat(_tmpLat);
            final Double _tmpLng;
            if (_cursor.isNull(5)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(5);
            }
            _item.setLng(_tmpLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is garbage-collected, which happens only
        // after the LiveData no longer references it.
        _statement.release();
      }
    });
  }

  // Empty: every column maps directly to int, Integer, String or Double, so no type converter is
  // used.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
