/*
 * Room data access for the t_download_list table: batch or single inserts, updates and deletes,
 * plus lookups of all rows, of one row by fileName, or of rows whose loadState is 2.
 */
package app.cylania.account.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import app.cylania.account.db.entitiy.DownloadEntity

@Dao
interface DownloadDao {

    /**
     * With REPLACE, a row whose key conflicts is replaced instead of failing, so inserting the
     * same entity again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownloadData(downloadEntitys: List<DownloadEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownloadData(vararg downloadEntity: DownloadEntity)

    /**
     * Update matches rows by primary key, and REPLACE applies if the change breaks a uniqueness
     * constraint.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun upDateDownloadData(entitys: List<DownloadEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun upDateDownloadData(vararg downloadEntity: DownloadEntity)

    /**
     * Rows are matched by primary key; entities with no matching row are skipped.
     */
    @Delete
    fun deleteDownloadData(vararg downloadEntity: DownloadEntity)

    @Delete
    fun deleteDownloadData(downloadEntity: List<DownloadEntity>)

    @Query("SELECT * FROM t_download_list")
    fun queryDownloadList(): List<DownloadEntity>

    /**
     * At most one row is returned. If several share the fileName, only one of them is returned;
     * if none has it, null is.
     */
    @Query("SELECT * FROM t_download_list WHERE fileName = :fileName")
    fun queryDownloadData(fileName: String): DownloadEntity?

    @Query("SELECT * FROM t_download_list WHERE loadState = 2")
    fun queryDownloadSuccess(): List<DownloadEntity>

    /**
     * Removes every row while keeping the table itself.
     */
    @Query("DELETE FROM t_download_list")
    fun deleteDownloadAll()
}
