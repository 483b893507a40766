/*
 * Implements LoginAccountDao on a RoomDatabase for t_login_record_account. Each of the three write
 * methods runs its adapter inside one transaction, which commits only if the adapter returns
 * normally. The two queries map the account and password columns into new LoginAccountRecordEntity
 * objects, then close the cursor and release the pooled query in a finally block. Every method
 * runs synchronously on the caller's thread.
 */
package app.cylania.account.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.cylania.account.db.entitiy.LoginAccountRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DaoDeletionOrUpdateAdapter;
import unnamed.DaoInsertionAdapter;

public final class LoginAccountDao_Impl implements LoginAccountDao {
  public final RoomDatabase __db;

  public final DaoInsertionAdapter __insertionAdapterOfLoginAccountRecordEntity;

  public final DaoDeletionOrUpdateAdapter __deletionAdapterOfLoginAccountRecordEntity;

  public final DaoDeletionOrUpdateAdapter __updateAdapterOfLoginAccountRecordEntity;

  public LoginAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginAccountRecordEntity = new DaoInsertionAdapter(__db, 1);
    this.__deletionAdapterOfLoginAccountRecordEntity = new DaoDeletionOrUpdateAdapter(__db, 2);
    this.__updateAdapterOfLoginAccountRecordEntity = new DaoDeletionOrUpdateAdapter(__db, 3);
  }

  @Override
  public void insertUsers(final LoginAccountRecordEntity... account) {
    // The check runs before the transaction opens, so a call from a suspending-transaction context
    // fails without writing. An exception from insert skips setTransactionSuccessful, and
    // endTransaction then rolls back every entity passed in.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfLoginAccountRecordEntity.insert(account);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(final LoginAccountRecordEntity... account) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Deletes the passed entities as one unit; a failure on any one of them rolls back the rest.
      this.__deletionAdapterOfLoginAccountRecordEntity.handleMultiple(account);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void updateUsers(final LoginAccountRecordEntity... account) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Same pattern as deleteUsers, using the adapter kept for updates.
      this.__updateAdapterOfLoginAccountRecordEntity.handleMultiple(account);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<LoginAccountRecordEntity> queryAllAccountRecord() {
    final String _sql = "SELECT * FROM t_login_record_account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      // Presized to the row count. An empty table yields an empty list, never null. With no ORDER
      // BY, row order is whatever SQLite returns.
      final List<LoginAccountRecordEntity> _result = new ArrayList<LoginAccountRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LoginAccountRecordEntity _item;
        _item = new LoginAccountRecordEntity();
        final String _tmpAccount;
        // Both columns are text and may be NULL; a NULL stays null on the entity rather than
        // becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        _item.setAccount(_tmpAccount);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoginAccountRecordEntity queryAccountInfoByAccount(final String account) {
    // In SQLite, == means the same as =. A null account is bound as NULL, which equals nothing, so
    // such a call returns null.
    final String _sql = "SELECT * FROM t_login_record_account WHERE account == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final LoginAccountRecordEntity _result;
      // Only the first matching row becomes the result; no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new LoginAccountRecordEntity();
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        _result.setAccount(_tmpAccount);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query on every path, including exceptions thrown by
      // the column lookups.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because both mapped columns are plain strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
