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

import sqliteDB.entities.FPAddress;

/**
 * Room DAO for floor-plan addresses, over the FPAddress table that TestDatabase_Impl creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FloorPlanAddressDAO_Impl implements FloorPlanAddressDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FPAddress> __insertionAdapterOfFPAddress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFPAddress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFPBuildingName;

  public FloorPlanAddressDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFPAddress = new EntityInsertionAdapter<FPAddress>(__db) {
      @Override
      protected String createQuery() {
        // An addressId of 0 becomes NULL, so SQLite chooses the key; an existing one is replaced.
        return "INSERT OR REPLACE INTO `FPAddress` (`buildingName`,`streetAddress`,`postalCode`,`city`,`country`,`addressId`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FPAddress value) {
        bindNullable(stmt, 1, value.getBuildingName());
        bindNullable(stmt, 2, value.getStreetAddress());
        bindNullable(stmt, 3, value.getPostalCode());
        bindNullable(stmt, 4, value.getCity());
        bindNullable(stmt, 5, value.getCountry());
        stmt.bindLong(6, value.getAddressId());
      }
    };
    this.__preparedStmtOfUpdateFPAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FPAddress SET  buildingName = ?, streetAddress = ?, postalCode = ?, city = ?, country = ? WHERE addressId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFPBuildingName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FPAddress SET  buildingName = ? WHERE addressId = ?";
        return _query;
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insertFPAddress(final FPAddress address) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfFPAddress.insertAndReturnId(address);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFPAddress(final long addressId, final String buildingName,
      final String streetAddress, final String postalCode, final String city,
      final String country) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFPAddress.acquire();
    bindNullable(_stmt, 1, buildingName);
    bindNullable(_stmt, 2, streetAddress);
    bindNullable(_stmt, 3, postalCode);
    bindNullable(_stmt, 4, city);
    bindNullable(_stmt, 5, country);
    _stmt.bindLong(6, addressId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFPAddress.release(_stmt);
    }
  }

  @Override
  public void updateFPBuildingName(final long addressId, final String buildingName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFPBuildingName.acquire();
    bindNullable(_stmt, 1, buildingName);
    _stmt.bindLong(2, addressId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFPBuildingName.release(_stmt);
    }
  }

  @Override
  public LiveData<FPAddress> getFPAddress(final long addressId) {
    final String _sql = "SELECT * FROM FPAddress WHERE addressId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, addressId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FPAddress"}, false, new Callable<FPAddress>() {
      @Override
      public FPAddress call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readAddress(_cursor) : null;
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
  public LiveData<List<FPAddress>> getFPAddresses() {
    final String _sql = "SELECT * FROM FPAddress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FPAddress"}, false, new Callable<List<FPAddress>>() {
      @Override
      public List<FPAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FPAddress> _result = new ArrayList<FPAddress>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readAddress(_cursor));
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

  private static FPAddress readAddress(Cursor _cursor) {
    final FPAddress _item = new FPAddress(
        readString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName")),
        readString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "streetAddress")),
        readString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode")),
        readString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "city")),
        readString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "country")));
    _item.setAddressId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "addressId")));
    return _item;
  }

  private static String readString(Cursor _cursor, int index) {
    return _cursor.isNull(index) ? null : _cursor.getString(index);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
