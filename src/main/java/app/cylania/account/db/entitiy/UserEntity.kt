/*
 * Room row in t_user holding one user's profile, keyed by uid.
 */
package app.cylania.account.db.entitiy

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * user information
 */
@Entity(tableName = "t_user")
class UserEntity {
    @PrimaryKey
    @NonNull
    var uid: Long = 0
    var name = ""
    var nickName = ""
    var phoneNO = ""
    var avatarUrl = ""
    var email = ""
    var countryCode = ""
    /**
     * Starts at 1 unless it is set.
     */
    var userType = 1

    /**
     * userType is printed inside quotes even though it is an Int.
     */
    override fun toString(): String {
        return "UserEntity(" +
                "uid=$uid, " +
                "name='$name', " +
                "nickName='$nickName', " +
                "phoneNO='$phoneNO', " +
                "avatarUrl='$avatarUrl', " +
                "email='$email', " +
                "countryCode='$countryCode', " +
                "userType='$userType'" +
                ")"
    }
}
