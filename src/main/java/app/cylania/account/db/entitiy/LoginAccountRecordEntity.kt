/*
 * Room row in t_login_record_account that remembers an account login and its password, with one
 * row per account string.
 */
package app.cylania.account.db.entitiy

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * login record by account
 */
@Entity(tableName = "t_login_record_account")
class LoginAccountRecordEntity {
    @PrimaryKey
    @NonNull
    var account = ""
    var password = ""

    /**
     * The output includes the password.
     */
    override fun toString(): String {
        return "LoginAccountRecordEntity(account='$account', password='$password')"
    }
}
