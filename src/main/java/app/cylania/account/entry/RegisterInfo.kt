/*
 * Holds registration fields for mail, phone and country code, plus the codes and pwd, all starting
 * as empty strings.
 */
package app.cylania.account.entry

import androidx.annotation.Keep

@Keep
class RegisterInfo {
    var mail: String = ""
    var mailCode: String = ""
    var phoneNo: String = ""
    var countryCode: String = ""
    var smscode: String = ""
    var pwd: String = ""
}
