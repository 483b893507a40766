/*
 * Implements DownloadDao on a RoomDatabase for the t_download_list table. The write methods hand
 * arrays or lists of DownloadEntity to an insertion adapter or to one of two deletion-or-update
 * adapters. Each call runs in its own transaction, which commits only if the adapter returns
 * normally. deleteDownloadAll runs a shared prepared statement. The three queries bind their
 * arguments to a pooled RoomSQLiteQuery, read the cursor column by column into new DownloadEntity
 * objects, and close the cursor and release the query in a finally block. All of this work is
 * synchronous on the calling thread.
 */
package app.cylania.account.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cylania.account.db.entitiy.DownloadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DaoDeletionOrUpdateAdapter;
import unnamed.DaoInsertionAdapter;
import unnamed.DeleteDownloadListStatement;

public final class DownloadDao_Impl implements DownloadDao {
    /**
     * Shared by every method; all transactions and queries in this class run on this database.
     */
    public final RoomDatabase __db;

    /**
     * Used by both insertDownloadData overloads.
     */
    public final DaoInsertionAdapter __insertionAdapterOfDownloadEntity;

    /**
     * Used by both deleteDownloadData overloads; the update adapter below is built from the same
     * class with a different second argument.
     */
    public final DaoDeletionOrUpdateAdapter __deletionAdapterOfDownloadEntity;

    public final DaoDeletionOrUpdateAdapter __updateAdapterOfDownloadEntity;

    /**
     * Used by deleteDownloadAll through acquire and release, so one statement object is reused
     * across calls instead of being prepared each time.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadEntity = new DaoInsertionAdapter(__db, 0);
        this.__deletionAdapterOfDownloadEntity = new DaoDeletionOrUpdateAdapter(__db, 0);
        this.__updateAdapterOfDownloadEntity = new DaoDeletionOrUpdateAdapter(__db, 1);
        this.__preparedStmtOfDeleteAll = new DeleteDownloadListStatement(__db);
    }

    @Override
    public void insertDownloadData(final DownloadEntity... download) {
        // The check runs before the transaction opens, so a call from a suspending-transaction
        // context fails before any row is written. If insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the batch back, so either every passed entity is
        // written or none is.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDownloadEntity.insert(download);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteDownloadData(final DownloadEntity... download) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entities in the array share this one transaction, so a failure partway through
            // leaves none of them deleted.
            this.__deletionAdapterOfDownloadEntity.handleMultiple(download);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void upDateDownloadData(final DownloadEntity... download) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same transaction pattern as the delete above, using the adapter kept for updates.
            this.__updateAdapterOfDownloadEntity.handleMultiple(download);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertDownloadData(final List<DownloadEntity> download) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // List overload of the array insert above, with the same commit and rollback
            // behaviour.
            this.__insertionAdapterOfDownloadEntity.insert(download);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteDownloadData(final List<DownloadEntity> download) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // List overload of the array delete; the whole list is committed or rolled back
            // together.
            this.__deletionAdapterOfDownloadEntity.handleMultiple(download);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void upDateDownloadData(final List<DownloadEntity> download) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // List overload of the array update; the whole list is committed or rolled back
            // together.
            this.__updateAdapterOfDownloadEntity.handleMultiple(download);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteDownloadAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in the finally
        // block after the transaction ends, so it goes back to the shared slot even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // The affected-row count returned here is discarded, so callers cannot tell how many
            // rows were removed.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public DownloadEntity queryDownloadData(final String fileName) {
        // A null fileName is bound as NULL, and because a comparison with NULL is never true in
        // SQL, such a call always returns null.
        final String _sql = "SELECT * FROM t_download_list WHERE fileName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileName);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs without copying the cursor into memory and with no cancellation signal. The pooled
        // query must stay acquired until the cursor is closed, and the finally block below keeps
        // that order.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if any of these ten columns is missing from the result,
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fileLength");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfLoadState = CursorUtil.getColumnIndexOrThrow(_cursor, "loadState");
            final DownloadEntity _result;
            // Only the first matching row is read, so if several rows share the fileName the rest
            // are ignored; no matching row gives null.
            if (_cursor.moveToFirst()) {
                _result = new DownloadEntity();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmpDownUrl;
                // Text columns are checked for NULL and kept as null, while the numeric columns
                // are read directly without that check.
                if (_cursor.isNull(_cursorIndexOfDownUrl)) {
                    _tmpDownUrl = null;
                } else {
                    _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                }
                _result.setDownUrl(_tmpDownUrl);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.setFileName(_tmpFileName);
                final String _tmpFileType;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                }
                _result.setFileType(_tmpFileType);
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setFileLength(_cursor.getLong(_cursorIndexOfFileLength));
                _result.setNum(_cursor.getLong(_cursorIndexOfNum));
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _result.setFilePath(_tmpFilePath);
                _result.setCanRead(_cursor.getInt(_cursorIndexOfCanRead));
                _result.setLoadState(_cursor.getInt(_cursorIndexOfLoadState));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on success and on
            // exception alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadEntity> queryDownloadList() {
        // Returns every row, never null: an empty table gives an empty list. The query has no
        // ORDER BY, so row order is whatever SQLite returns.
        final String _sql = "SELECT * FROM t_download_list";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fileLength");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfLoadState = CursorUtil.getColumnIndexOrThrow(_cursor, "loadState");
            // The list is presized from getCount so it need not grow. moveToNext starts from
            // before the first row, so the loop visits each row exactly once.
            final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadEntity _item;
                _item = new DownloadEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmpDownUrl;
                if (_cursor.isNull(_cursorIndexOfDownUrl)) {
                    _tmpDownUrl = null;
                } else {
                    _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                }
                _item.setDownUrl(_tmpDownUrl);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _item.setFileName(_tmpFileName);
                final String _tmpFileType;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                }
                _item.setFileType(_tmpFileType);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setFileLength(_cursor.getLong(_cursorIndexOfFileLength));
                _item.setNum(_cursor.getLong(_cursorIndexOfNum));
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                _item.setCanRead(_cursor.getInt(_cursorIndexOfCanRead));
                _item.setLoadState(_cursor.getInt(_cursorIndexOfLoadState));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadEntity> queryDownloadSuccess() {
        // Filters in SQL for rows whose loadState equals 2; the mapping below matches
        // queryDownloadList field for field.
        final String _sql = "SELECT * FROM t_download_list WHERE loadState = 2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fileLength");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfCanRead = CursorUtil.getColumnIndexOrThrow(_cursor, "canRead");
            final int _cursorIndexOfLoadState = CursorUtil.getColumnIndexOrThrow(_cursor, "loadState");
            // As in queryDownloadList, no matches give an empty list rather than null.
            final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadEntity _item;
                _item = new DownloadEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                final String _tmpDownUrl;
                if (_cursor.isNull(_cursorIndexOfDownUrl)) {
                    _tmpDownUrl = null;
                } else {
                    _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                }
                _item.setDownUrl(_tmpDownUrl);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _item.setFileName(_tmpFileName);
                final String _tmpFileType;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                }
                _item.setFileType(_tmpFileType);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setFileLength(_cursor.getLong(_cursorIndexOfFileLength));
                _item.setNum(_cursor.getLong(_cursorIndexOfNum));
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                _item.setCanRead(_cursor.getInt(_cursorIndexOfCanRead));
                _item.setLoadState(_cursor.getInt(_cursorIndexOfLoadState));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every mapped column is read as a String, long or int, which needs no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
