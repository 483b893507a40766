/*
 * Room row in t_login_record_phone that remembers a phone login with its country and password; the
 * phone string is the primary key, so there is one row per number.
 */
package app.cylania.account.db.entitiy

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * login record by phone number
 */
@Entity(tableName = "t_login_record_phone")
class LoginPhoneRecordEntity {
    @PrimaryKey
    @NonNull
    var phone = ""
    var country = ""
    var password = ""

    /**
     * The output includes the password.
     */
    override fun toString(): String {
        return "LoginPhoneRecordEntity(" +
                "phone='$phone', " +
                "country='$country' " +
                "password='$password'" +
                ")"
    }
}
