/*
 * Room shared statement that deletes every row of the t_download_list table; Room compiles the
 * query once and reuses it for this database.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteDownloadListStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM t_download_list";
    }

    public DeleteDownloadListStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
