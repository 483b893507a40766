/*
 * One identity choice plus a mutable checked flag left out of equals.
 */
package app.cylania.account.login.ui.plg

data class CheckUserTypeBean(
    val userType: CheckUserType,
) {
    var isChecked: Boolean = false
}
