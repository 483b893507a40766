/*
 * Room database for four tables: users, phone login records, account login records and the
 * download list. createOpenHelper joins an open delegate and two schema hash strings into the
 * SQLite helper, and the delegate reaches this object's protected RoomDatabase state through the
 * three static methods at the end to run callbacks, store the opened database and start
 * invalidation tracking. Each DAO getter makes at most one DAO per database instance with
 * double-checked locking on a volatile field. clearAllTables empties all four tables in one
 * transaction and then compacts the file.
 */
package app.cylania.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cylania.account.db.dao.DownloadDao;
import app.cylania.account.db.dao.DownloadDao_Impl;
import app.cylania.account.db.dao.LoginAccountDao;
import app.cylania.account.db.dao.LoginAccountDao_Impl;
import app.cylania.account.db.dao.LoginPhoneDao;
import app.cylania.account.db.dao.LoginPhoneDao_Impl;
import app.cylania.account.db.dao.UserDao;
import app.cylania.account.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppDataBaseOpenDelegate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  public volatile UserDao_Impl userDaoImpl;

  public volatile LoginAccountDao_Impl loginAccountDaoImpl;

  public volatile LoginPhoneDao_Impl loginPhoneDaoImpl;

  public volatile DownloadDao_Impl downloadDaoImpl;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the two hash strings with the schema recorded in the file when
    // opening, and hands create, open and upgrade events to the delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new AppDataBaseOpenDelegate(this), "d225a5e8ef1c0acc739a718b1ccc1920", "59cf8031acfe1b2e9da32722cd1bf624");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory in the configuration decides which SQLite helper implementation is built; this
    // method only supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so invalidation covers only the four table names passed
    // below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of any of these tables are notified when a write touches it; a table missing here
    // would never trigger a refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_user","t_login_record_phone","t_login_record_account","t_download_list");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting and vacuuming can block for a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes commit together or, if one fails, none do, because
      // setTransactionSuccessful is reached only after the last delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_user`");
      _db.execSQL("DELETE FROM `t_login_record_phone`");
      _db.execSQL("DELETE FROM `t_login_record_account`");
      _db.execSQL("DELETE FROM `t_download_list`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the write-ahead log is written back into the main file
      // before vacuuming.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open, such as when this is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation declares, so Room
    // can check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoginAccountDao.class, LoginAccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoginPhoneDao.class, LoginPhoneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations, so schema changes depend on migrations given elsewhere.
    return Arrays.asList();
  }

  @Override
  public UserDao userDao() {
    // Fast path without locking once the DAO exists; the volatile field makes a DAO published by
    // another thread fully visible.
    if (userDaoImpl != null) {
      return userDaoImpl;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null create only one DAO and
        // share it.
        if(userDaoImpl == null) {
          userDaoImpl = new UserDao_Impl(this);
        }
        return userDaoImpl;
      }
    }
  }

  @Override
  public LoginAccountDao accountDao() {
    // Same double-checked creation as userDao, guarding its own field.
    if (loginAccountDaoImpl != null) {
      return loginAccountDaoImpl;
    } else {
      synchronized(this) {
        if(loginAccountDaoImpl == null) {
          loginAccountDaoImpl = new LoginAccountDao_Impl(this);
        }
        return loginAccountDaoImpl;
      }
    }
  }

  @Override
  public LoginPhoneDao phoneDao() {
    // Same double-checked creation as userDao, guarding its own field.
    if (loginPhoneDaoImpl != null) {
      return loginPhoneDaoImpl;
    } else {
      synchronized(this) {
        if(loginPhoneDaoImpl == null) {
          loginPhoneDaoImpl = new LoginPhoneDao_Impl(this);
        }
        return loginPhoneDaoImpl;
      }
    }
  }

  @Override
  public DownloadDao downloadDao() {
    // Same double-checked creation as userDao, guarding its own field.
    if (downloadDaoImpl != null) {
      return downloadDaoImpl;
    } else {
      synchronized(this) {
        if(downloadDaoImpl == null) {
          downloadDaoImpl = new DownloadDao_Impl(this);
        }
        return downloadDaoImpl;
      }
    }
  }

  // RoomDatabase's protected state, reached by the open delegate (a separate class).
  public static List<? extends RoomDatabase.Callback> getCallbacks(AppDataBase_Impl db) {
    return db.mCallbacks;
  }

  // Stores the opened database in RoomDatabase's field for later use by the database.
  public static void setDatabase(AppDataBase_Impl db, SupportSQLiteDatabase database) {
    db.mDatabase = database;
  }

  // Starts invalidation tracking on the given database.
  public static void initInvalidationTracker(AppDataBase_Impl db, SupportSQLiteDatabase database) {
    db.internalInitInvalidationTracker(database);
  }
}
