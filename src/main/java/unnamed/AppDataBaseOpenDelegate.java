/*
 * Describes a Room database at schema version 5 and gives Room's open helper the steps for it. The
 * database has four tables: users, two tables keyed by phone and by account that each store a
 * password, and a download list. Room runs createAllTables on a new file, dropAllTables on a
 * destructive migration, onPreMigrate and onPostMigrate around migrations, onValidateSchema to
 * compare the expected tables with the file, and onOpen last. The create, drop and open steps also
 * forward the event to every callback registered on the owning AppDataBase_Impl, reached through
 * its static accessors.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.cylania.db.AppDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDataBaseOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database; its callback list and open handle are read and set through static methods
     * of AppDataBase_Impl rather than directly.
     */
    public final AppDataBase_Impl db;

    public AppDataBaseOpenDelegate(AppDataBase_Impl db) {
        // Room compares version 5 with the version stored in the file to choose between creating
        // it, migrating it or simply opening it.
        super(5);
        this.db = db;
    }


    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so each row must supply all eight values; uid alone is the
        // primary key, and since it is declared INTEGER it is SQLite's rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`uid` INTEGER NOT NULL, `name` TEXT NOT NULL, `nickName` TEXT NOT NULL, `phoneNO` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `email` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `userType` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_login_record_phone` (`phone` TEXT NOT NULL, `country` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`phone`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_login_record_account` (`account` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`account`))");
        // AUTOINCREMENT makes SQLite hand out ids above any ever used, so ids of deleted downloads
        // are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_download_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downUrl` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileType` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `fileLength` INTEGER NOT NULL, `num` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `canRead` INTEGER NOT NULL, `loadState` INTEGER NOT NULL)");
        // Room's bookkeeping table: the row with id 42 stores the identity hash, which Room checks
        // on later opens against the hash it expects for this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd225a5e8ef1c0acc739a718b1ccc1920')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table stays, and createAllTables
        // later overwrites its row through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `t_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_login_record_phone`");
        _db.execSQL("DROP TABLE IF EXISTS `t_login_record_account`");
        _db.execSQL("DROP TABLE IF EXISTS `t_download_list`");
        // Null means no callbacks were registered, so the loop is skipped; callbacks run only
        // after the tables are gone.
        if (AppDataBase_Impl.getCallbacks(this.db) != null) {
            int size = AppDataBase_Impl.getCallbacks(this.db).size();

            for (int i = 0; i < size; ++i) {
                ((RoomDatabase.Callback) AppDataBase_Impl.getCallbacks(this.db).get(i)).onDestructiveMigration(_db);
            }
        }

    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // Called for a newly created file after the tables exist, so each callback's onCreate can
        // already read and write them.
        if (AppDataBase_Impl.getCallbacks(this.db) != null) {
            int size = AppDataBase_Impl.getCallbacks(this.db).size();

            for (int i = 0; i < size; ++i) {
                ((RoomDatabase.Callback) AppDataBase_Impl.getCallbacks(this.db).get(i)).onCreate(_db);
            }
        }

    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is set up before any callback's onOpen
        // runs, so work a callback does through the database has both in place.
        AppDataBase_Impl.setDatabase(this.db, _db);
        AppDataBase_Impl.initInvalidationTracker(this.db, _db);
        if (AppDataBase_Impl.getCallbacks(this.db) != null) {
            int size = AppDataBase_Impl.getCallbacks(this.db).size();

            for (int i = 0; i < size; ++i) {
                ((RoomDatabase.Callback) AppDataBase_Impl.getCallbacks(this.db).get(i)).onOpen(_db);
            }
        }

    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content-sync triggers Room created, so they are not in place while
        // migrations change tables.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    /**
     * Nothing is needed after migrations; the resulting tables are checked in onValidateSchema.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked in turn. Its expected TableInfo is built from columns, foreign
        // keys and indices, TableInfo.read loads what the file holds, and the first mismatch ends
        // the check with an invalid result. In each Column, true marks NOT NULL and the fourth
        // argument is the primary-key position: 1 for the single key column and 0 otherwise.
        HashMap<String, TableInfo.Column> _columnsT_user = new HashMap(8);
        _columnsT_user.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsT_user.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsT_user.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, 1));
        _columnsT_user.put("phoneNO", new TableInfo.Column("phoneNO", "TEXT", true, 0, null, 1));
        _columnsT_user.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
        _columnsT_user.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsT_user.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, 1));
        _columnsT_user.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, 1));
        // Empty sets mean this table must have no foreign keys and no indices in the file, or the
        // comparison fails.
        HashSet<TableInfo.ForeignKey> _foreignKeysT_user = new HashSet(0);
        HashSet<TableInfo.Index> _indicesT_user = new HashSet(0);
        TableInfo _infoT_user = new TableInfo("t_user", _columnsT_user, _foreignKeysT_user, _indicesT_user);
        TableInfo _existingT_user = TableInfo.read(_db, "t_user");
        if (!_infoT_user.equals(_existingT_user)) {
            // The message names the table and its entity class and prints both the expected and
            // the found description, so a mismatch such as a missing column shows in the failure
            // Room reports.
            return new RoomOpenHelper.ValidationResult(false, "t_user(app.cylania.account.db.entitiy.UserEntity).\n Expected:\n" + _infoT_user + "\n Found:\n" + _existingT_user);
        } else {
            HashMap<String, TableInfo.Column> _columnsT_login_record_phone = new HashMap(3);
            _columnsT_login_record_phone.put("phone", new TableInfo.Column("phone", "TEXT", true, 1, null, 1));
            _columnsT_login_record_phone.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
            _columnsT_login_record_phone.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysT_login_record_phone = new HashSet(0);
            HashSet<TableInfo.Index> _indicesT_login_record_phone = new HashSet(0);
            TableInfo _infoT_login_record_phone = new TableInfo("t_login_record_phone", _columnsT_login_record_phone, _foreignKeysT_login_record_phone, _indicesT_login_record_phone);
            TableInfo _existingT_login_record_phone = TableInfo.read(_db, "t_login_record_phone");
            if (!_infoT_login_record_phone.equals(_existingT_login_record_phone)) {
                return new RoomOpenHelper.ValidationResult(false, "t_login_record_phone(app.cylania.account.db.entitiy.LoginPhoneRecordEntity).\n Expected:\n" + _infoT_login_record_phone + "\n Found:\n" + _existingT_login_record_phone);
            } else {
                HashMap<String, TableInfo.Column> _columnsT_login_record_account = new HashMap(2);
                _columnsT_login_record_account.put("account", new TableInfo.Column("account", "TEXT", true, 1, null, 1));
                _columnsT_login_record_account.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysT_login_record_account = new HashSet(0);
                HashSet<TableInfo.Index> _indicesT_login_record_account = new HashSet(0);
                TableInfo _infoT_login_record_account = new TableInfo("t_login_record_account", _columnsT_login_record_account, _foreignKeysT_login_record_account, _indicesT_login_record_account);
                TableInfo _existingT_login_record_account = TableInfo.read(_db, "t_login_record_account");
                if (!_infoT_login_record_account.equals(_existingT_login_record_account)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_login_record_account(app.cylania.account.db.entitiy.LoginAccountRecordEntity).\n Expected:\n" + _infoT_login_record_account + "\n Found:\n" + _existingT_login_record_account);
                } else {
                    // id is the primary key here as well; AUTOINCREMENT is not part of what this
                    // comparison checks.
                    HashMap<String, TableInfo.Column> _columnsT_download_list = new HashMap(10);
                    _columnsT_download_list.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    _columnsT_download_list.put("downUrl", new TableInfo.Column("downUrl", "TEXT", true, 0, null, 1));
                    _columnsT_download_list.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
                    _columnsT_download_list.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
                    _columnsT_download_list.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                    _columnsT_download_list.put("fileLength", new TableInfo.Column("fileLength", "INTEGER", true, 0, null, 1));
                    _columnsT_download_list.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, 1));
                    _columnsT_download_list.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, 1));
                    _columnsT_download_list.put("canRead", new TableInfo.Column("canRead", "INTEGER", true, 0, null, 1));
                    _columnsT_download_list.put("loadState", new TableInfo.Column("loadState", "INTEGER", true, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> _foreignKeysT_download_list = new HashSet(0);
                    HashSet<TableInfo.Index> _indicesT_download_list = new HashSet(0);
                    TableInfo _infoT_download_list = new TableInfo("t_download_list", _columnsT_download_list, _foreignKeysT_download_list, _indicesT_download_list);
                    TableInfo _existingT_download_list = TableInfo.read(_db, "t_download_list");
                    if (!_infoT_download_list.equals(_existingT_download_list)) {
                        return new RoomOpenHelper.ValidationResult(false, "t_download_list(app.cylania.account.db.entitiy.DownloadEntity).\n Expected:\n" + _infoT_download_list + "\n Found:\n" + _existingT_download_list);
                    } else {
                        // Reached only when all four tables match; this is the only path that
                        // returns a valid result.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }
            }
        }
    }

}
