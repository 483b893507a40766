/*
 * Binds each entity's fields to the positional placeholders of the statement that createQuery
 * picks for the same kind, so the two switches must stay in step. A query with n placeholders
 * needs exactly n bindings, and indexes start at 1. The insert adapter reuses bindDownload, so the
 * column order here also serves its insert statement.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cylania.account.db.entitiy.DownloadEntity;
import app.cylania.account.db.entitiy.LoginAccountRecordEntity;

/**
 * Room delete and update statements of the hand-written DAOs, by primary key: kind 0 deletes and
 * kind 1 updates a download entry (by id), kind 2 deletes and kind 3 updates a remembered login
 * account (by account). Updates replace on conflict.
 */
@SuppressWarnings("rawtypes")
public final class DaoDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    private final int kind;

    public DaoDeletionOrUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /** Binds the ten download columns, in the order of the insert and update statements. */
    static void bindDownload(SupportSQLiteStatement stmt, DownloadEntity entity) {
        // The order matches the column lists of both the download insert and the update, so moving
        // a column means changing both statements.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getDownUrl());
        stmt.bindString(3, entity.getFileName());
        stmt.bindString(4, entity.getFileType());
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getFileLength());
        stmt.bindLong(7, entity.getNum());
        stmt.bindLong(8, entity.getCanRead());
        stmt.bindString(9, entity.getFilePath());
        stmt.bindLong(10, entity.getLoadState());
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `t_download_list` WHERE `id` = ?";
            case 1:
                return "UPDATE OR REPLACE `t_download_list` SET `id` = ?,`downUrl` = ?,`fileName` = ?,`fileType` = ?,`createTime` = ?,`fileLength` = ?,`num` = ?,`canRead` = ?,`filePath` = ?,`loadState` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `t_login_record_account` WHERE `account` = ?";
            // Any kind other than 0, 1 or 2 lands here as the account update.
            default:
                return "UPDATE OR REPLACE `t_login_record_account` SET `account` = ?,`password` = ? WHERE `account` = ?";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, Object value) {
        switch (kind) {
            case 0:
                stmt.bindLong(1, ((DownloadEntity) value).getId());
                break;
            case 1: {
                DownloadEntity entity = (DownloadEntity) value;
                bindDownload(stmt, entity);
                // The download update has eleven placeholders. The ten SET values come from
                // bindDownload, then the WHERE id sits at 11, so the row is found by the entity's
                // own id. For example, id 7 is bound at both 1 and 11.
                stmt.bindLong(11, entity.getId());
                break;
            }
            case 2:
                stmt.bindString(1, ((LoginAccountRecordEntity) value).getAccount());
                break;
            default: {
                LoginAccountRecordEntity entity = (LoginAccountRecordEntity) value;
                stmt.bindString(1, entity.getAccount());
                stmt.bindString(2, entity.getPassword());
                // The account is bound twice, once as the new value and once as the WHERE key, so
                // the key is unchanged and only the password is replaced.
                stmt.bindString(3, entity.getAccount());
                break;
            }
        }
    }
}
