/*
 * Declares Room access to the t_login_record_account table. Inserts and updates replace a row that
 * clashes on a key, and deletes match the passed entities. The two queries return all records, or
 * the single record whose account column equals the argument, with null when none matches.
 */
package app.cylania.account.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.cylania.account.db.entitiy.LoginAccountRecordEntity;

import java.util.List;

@Dao
public interface LoginAccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(LoginAccountRecordEntity... account);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateUsers(LoginAccountRecordEntity... account);

    @Delete
    void deleteUsers(LoginAccountRecordEntity... account);

    @Query("SELECT * FROM t_login_record_account")
    List<LoginAccountRecordEntity> queryAllAccountRecord();
    @Query("SELECT * FROM t_login_record_account WHERE account == :account")
    LoginAccountRecordEntity queryAccountInfoByAccount(String account);
}
