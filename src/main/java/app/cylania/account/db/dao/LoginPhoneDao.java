/*
 * Declares Room access to the t_login_record_phone table. Inserts and updates replace a row that
 * clashes on a key, and deletes match the passed entities. The lookups return every record, or the
 * single record whose phone column equals the argument, with null when none matches.
 */
package app.cylania.account.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.cylania.account.db.entitiy.LoginPhoneRecordEntity;

import java.util.List;

@Dao
public interface LoginPhoneDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(LoginPhoneRecordEntity... phones);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateUsers(LoginPhoneRecordEntity... phones);

    @Delete
    void deleteUsers(LoginPhoneRecordEntity... user);

    @Query("SELECT * FROM t_login_record_phone")
    List<LoginPhoneRecordEntity> queryAllPhoneRecord();
    @Query("SELECT * FROM t_login_record_phone WHERE phone == :phone")
    LoginPhoneRecordEntity queryPhoneInfoByPhone(String phone);
}
