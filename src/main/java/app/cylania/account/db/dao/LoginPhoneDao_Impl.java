/*
 * Maps LoginPhoneRecordEntity rows to and from SQLite through Room. The constructor builds three
 * statement adapters on the shared RoomDatabase, and each write method runs its adapter over every
 * given entity inside one transaction, so a batch commits together or not at all. The two query
 * methods acquire a pooled RoomSQLiteQuery, turn rows into entities through readRow, and close the
 * cursor and release the statement in finally.
 */
package app.cylania.account.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cylania.account.db.entitiy.LoginPhoneRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements LoginPhoneDao over t_login_record_phone (phone, country, password; phone is the key).
 */
public final class LoginPhoneDao_Impl implements LoginPhoneDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginPhoneRecordEntity> __insertionAdapterOfLoginPhoneRecordEntity;

  private final EntityDeletionOrUpdateAdapter<LoginPhoneRecordEntity> __deletionAdapterOfLoginPhoneRecordEntity;

  private final EntityDeletionOrUpdateAdapter<LoginPhoneRecordEntity> __updateAdapterOfLoginPhoneRecordEntity;

  public LoginPhoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginPhoneRecordEntity = new EntityInsertionAdapter<LoginPhoneRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a phone already stored overwrites that row's country and
        // password instead of failing.
        return "INSERT OR REPLACE INTO `t_login_record_phone` (`phone`,`country`,`password`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginPhoneRecordEntity value) {
        // Precondition: phone, country and password must be non-null, since bindString gets them
        // with no null check and Android's statement binding rejects null.
        stmt.bindString(1, value.getPhone());
        stmt.bindString(2, value.getCountry());
        stmt.bindString(3, value.getPassword());
      }
    };
    this.__deletionAdapterOfLoginPhoneRecordEntity = new EntityDeletionOrUpdateAdapter<LoginPhoneRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the phone is matched, so deleting an entity removes the stored row for that phone
        // whatever its other fields hold.
        return "DELETE FROM `t_login_record_phone` WHERE `phone` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginPhoneRecordEntity value) {
        stmt.bindString(1, value.getPhone());
      }
    };
    this.__updateAdapterOfLoginPhoneRecordEntity = new EntityDeletionOrUpdateAdapter<LoginPhoneRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // Position 4 selects the row by phone and position 1 writes the same phone back, so an
        // update changes only country and password and can never move a record to another phone.
        return "UPDATE OR REPLACE `t_login_record_phone` SET `phone` = ?,`country` = ?,`password` = ? WHERE `phone` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginPhoneRecordEntity value) {
        stmt.bindString(1, value.getPhone());
        stmt.bindString(2, value.getCountry());
        stmt.bindString(3, value.getPassword());
        stmt.bindString(4, value.getPhone());
      }
    };
  }

  @Override
  public void insertUsers(final LoginPhoneRecordEntity... phones) {
    // Room's guard that throws if this blocking call runs inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty array inserts nothing and still commits an empty transaction.
      __insertionAdapterOfLoginPhoneRecordEntity.insert(phones);
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful rolls back, so an exception on any one entity
      // undoes the ones before it in the batch.
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsers(final LoginPhoneRecordEntity... phones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the count of rows changed, which is dropped here, so an entity
      // whose phone is not stored is skipped without notice.
      __updateAdapterOfLoginPhoneRecordEntity.handleMultiple(phones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(final LoginPhoneRecordEntity... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLoginPhoneRecordEntity.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LoginPhoneRecordEntity> queryAllPhoneRecord() {
    // The statement comes from Room's pool; the release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_login_record_phone", 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; an empty table yields an empty list, never null.
      final List<LoginPhoneRecordEntity> _result = new ArrayList<LoginPhoneRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoginPhoneRecordEntity queryPhoneInfoByPhone(final String phone) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_login_record_phone WHERE phone == ?", 1);
    // A null phone binds SQL NULL, and NULL == NULL is not true in SQL, so the query then finds no
    // row and the method returns null.
    if (phone == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read; with phone as key there is at most one, and none gives null.
      return _cursor.moveToFirst() ? readRow(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are looked up by name, so the SELECT * column order does not matter;
   * getColumnIndexOrThrow throws if a column is missing.
   */
  private static LoginPhoneRecordEntity readRow(Cursor cursor) {
    final LoginPhoneRecordEntity item = new LoginPhoneRecordEntity();
    item.setPhone(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "phone")));
    item.setCountry(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "country")));
    item.setPassword(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "password")));
    return item;
  }

  /**
   * Room asks for this list; this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
