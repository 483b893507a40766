/*
 * Maps UserEntity rows to and from SQLite through Room, keyed by uid. The constructor builds
 * insert, delete and update adapters on the shared RoomDatabase; insert and update both bind
 * fields through bindUser so they place each value at the same position. Every write method runs
 * its adapter over all given entities in one transaction, and the two queries read rows through
 * readRow and free the cursor and pooled statement in finally.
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

import app.cylania.account.db.entitiy.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements UserDao over t_user (uid is the key).
 */
public final class UserDao_Impl implements UserDao {
  /**
   * The order here fixes the parameter positions bindUser fills: uid is 1, name 2, and so on up to
   * userType at 8.
   */
  private static final String COLUMNS = "`uid`,`name`,`nickName`,`phoneNO`,`avatarUrl`,`email`,`countryCode`,`userType`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders, one per name in COLUMNS; OR REPLACE makes inserting an existing uid
        // overwrite that row.
        return "INSERT OR REPLACE INTO `t_user` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        bindUser(stmt, value);
      }
    };
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_user` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Only uid identifies the row to delete; the other fields are ignored.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // bindUser fills positions 1 to 8 for SET and position 9 repeats uid for WHERE, so the row
        // is found and rewritten with the same uid.
        return "UPDATE OR REPLACE `t_user` SET `uid` = ?,`name` = ?,`nickName` = ?,`phoneNO` = ?,`avatarUrl` = ?,"
            + "`email` = ?,`countryCode` = ?,`userType` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        bindUser(stmt, value);
        stmt.bindLong(9, value.getUid());
      }
    };
  }

  /**
   * Precondition: every string field must be non-null, since bindString gets them unchecked.
   * userType goes in through bindLong and comes back through getInt in readRow.
   */
  private static void bindUser(SupportSQLiteStatement stmt, UserEntity value) {
    stmt.bindLong(1, value.getUid());
    stmt.bindString(2, value.getName());
    stmt.bindString(3, value.getNickName());
    stmt.bindString(4, value.getPhoneNO());
    stmt.bindString(5, value.getAvatarUrl());
    stmt.bindString(6, value.getEmail());
    stmt.bindString(7, value.getCountryCode());
    stmt.bindLong(8, value.getUserType());
  }

  @Override
  public void insertUsers(final UserEntity... accounts) {
    // Room throws here if the call runs inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(accounts);
      __db.setTransactionSuccessful();
    } finally {
      // Without setTransactionSuccessful this rolls back, so one failing entity undoes the whole
      // batch.
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsers(final UserEntity... accounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count is dropped, so an entity whose uid is not stored is passed over
      // silently.
      __updateAdapterOfUserEntity.handleMultiple(accounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(final UserEntity... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes every given uid in one transaction; uids not present change nothing.
      __deletionAdapterOfUserEntity.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserEntity> queryAllUsers() {
    // Pooled statement with no arguments, released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_user", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from getCount; an empty table returns an empty list rather than null.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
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
  public UserEntity queryUsersByUID(final long uid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_user WHERE uid == ?", 1);
    // uid is a primitive long, so unlike a string lookup there is no null case to bind.
    _statement.bindLong(1, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns null when no row has this uid, otherwise the single row for that key.
      return _cursor.moveToFirst() ? readRow(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are resolved by name, so the table's column order does not matter; a missing column
   * throws.
   */
  private static UserEntity readRow(Cursor cursor) {
    final UserEntity item = new UserEntity();
    item.setUid(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "uid")));
    item.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
    item.setNickName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "nickName")));
    item.setPhoneNO(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "phoneNO")));
    item.setAvatarUrl(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl")));
    item.setEmail(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "email")));
    item.setCountryCode(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "countryCode")));
    item.setUserType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "userType")));
    return item;
  }

  /**
   * Room calls this; UserDao needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
