/*
 * Builds and holds the single app-wide Room database, stored in the file CylaNia.db and opened
 * with the application context. The constructor chains four migrations, so an existing file at
 * version 1, 2, 3 or 4 is upgraded step by step to version 5. The companion object creates one
 * DBManager when it is first initialized and exposes its database through instance. Queries are
 * allowed on the main thread, and invalidation is shared with instances opened in other processes.
 */
package app.cylania.db

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import app.cylania.base.AppContext
import app.cylania.utils.LogUtils

/**
 * The private constructor leaves the companion object as the only place that creates a manager.
 */
class DBManager private constructor() {
    private val tag = "DBManager"

    private val database: AppDataBase

    init {
        val platformDbBuilder = Room.databaseBuilder(
            AppContext.getAppContext(),
            AppDataBase::class.java, DB_NAME
        )
        val platformDBBuilder = platformDbBuilder
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .addMigrations(object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite only accepts an added NOT NULL column that has a non-null default, so
                    // existing user rows receive an empty string.
                    database.execSQL(
                        "ALTER TABLE t_user ADD COLUMN email VARCHAR(100) NOT NULL DEFAULT ''"
                    )
                    database.execSQL(
                        "ALTER TABLE t_user ADD COLUMN countryCode VARCHAR(100) NOT NULL DEFAULT ''"
                    )
                    LogUtils.i(tag, "db update success")
                }
            })
            .addMigrations(object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        "ALTER TABLE t_user ADD COLUMN userType INTEGER NOT NULL DEFAULT 0"
                    )
                    // These CREATE statements must match the columns Room expects for the record
                    // entities, or schema validation fails after migrating.
                    database.execSQL("CREATE TABLE IF NOT EXISTS t_login_record_phone (`phone` TEXT NOT NULL, `country` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`phone`))")
                    database.execSQL("CREATE TABLE IF NOT EXISTS t_login_record_account (`account` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`account`))")
                    LogUtils.i(tag, "db update success 2 to 3")
                }
            })
            .addMigrations(object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS t_download_list (`id` INTEGER NOT NULL PRIMARY KEY, `downUrl` TEXT NOT NULL DEFAULT NULL, `fileName` TEXT NOT NULL, `fileType` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `fileLength` INTEGER NOT NULL, `num` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `loadState` INTEGER NOT NULL)")
                    LogUtils.i(tag, "db update success 3 to 4")
                }
            })
            .addMigrations(object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Existing download rows get canRead 0, so the new NOT NULL column is filled.
                    database.execSQL("ALTER TABLE t_download_list ADD COLUMN `canRead` INTEGER NOT NULL DEFAULT '0'")
                    LogUtils.i(tag, "db update success 4 to 5")
                }
            })
            .allowMainThreadQueries()
            .build()
        database = platformDBBuilder
    }

    fun run(): AppDataBase {
        return database
    }

    companion object {
        const val DB_NAME = "CylaNia.db"

        /**
         * This is built once, during the companion's initialization, which the JVM runs a single
         * time, so every caller shares this database.
         */
        private val appDataBase: AppDataBase = DBManager().run()

        /**
         * Get DataBase instance
         */
        val instance: AppDataBase get() = appDataBase
    }
}
