package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cylania.account.db.entitiy.DownloadEntity;
import app.cylania.account.db.entitiy.LoginAccountRecordEntity;

/**
 * Room insert statements of the hand-written DAOs (conflicting rows are replaced): kind 0 writes a
 * download entry (a zero id lets SQLite assign one), kind 1 a remembered login account.
 */
@SuppressWarnings("rawtypes")
public final class DaoInsertionAdapter extends EntityInsertionAdapter {
    private final int kind;

    public DaoInsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        if (kind == 0) {
            return "INSERT OR REPLACE INTO `t_download_list` (`id`,`downUrl`,`fileName`,`fileType`,`createTime`,`fileLength`,`num`,`canRead`,`filePath`,`loadState`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
        }
        return "INSERT OR REPLACE INTO `t_login_record_account` (`account`,`password`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, Object value) {
        if (kind == 0) {
            DaoDeletionOrUpdateAdapter.bindDownload(stmt, (DownloadEntity) value);
        } else {
            LoginAccountRecordEntity entity = (LoginAccountRecordEntity) value;
            stmt.bindString(1, entity.getAccount());
            stmt.bindString(2, entity.getPassword());
        }
    }
}
