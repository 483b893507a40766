/*
 * Room database declaration listing the four entity tables at schema version 5, and Room generates
 * the bodies of the abstract DAO getters. DBManager builds it and supplies the migrations up to
 * version 5.
 */
package app.cylania.db

import androidx.room.Database
import androidx.room.RoomDatabase

import app.cylania.account.db.dao.DownloadDao
import app.cylania.account.db.dao.LoginAccountDao
import app.cylania.account.db.dao.LoginPhoneDao
import app.cylania.account.db.dao.UserDao
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.account.db.entitiy.LoginAccountRecordEntity
import app.cylania.account.db.entitiy.LoginPhoneRecordEntity
import app.cylania.account.db.entitiy.UserEntity

/**
 * Raising the version needs a matching Migration in DBManager, because no destructive fallback is
 * set; with exportSchema false, Room writes no schema file.
 */
@Database(entities = [UserEntity::class, LoginPhoneRecordEntity::class, LoginAccountRecordEntity::class, DownloadEntity::class], version = 5, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {
    /**
     * Get user dao interface
     */
    abstract fun userDao(): UserDao

    /**
     * Get phone account dao interface
     */
    abstract fun phoneDao(): LoginPhoneDao

    /**
     * Get account record dao interface
     */
    abstract fun accountDao(): LoginAccountDao

    /**
     * Get download form operation interface
     */
    abstract fun downloadDao(): DownloadDao
}
