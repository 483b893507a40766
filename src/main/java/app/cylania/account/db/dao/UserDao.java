/*
 * Declares Room access to the t_user table. Inserts and updates replace clashing rows, and deletes
 * match the passed entities. The two queries return all users, or the single user whose uid column
 * equals the given value, with null when none matches.
 */
package app.cylania.account.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.cylania.account.db.entitiy.UserEntity;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(UserEntity... accounts);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateUsers(UserEntity... accounts);

    @Delete
    void deleteUsers(UserEntity... user);

    @Query("SELECT * FROM t_user")
    List<UserEntity> queryAllUsers();

    @Query("SELECT * FROM t_user WHERE uid == :uid")
    UserEntity queryUsersByUID(long uid);
}
