/*
 * Field-name keys, as the support bean's showFields and requiredFields list them; initView turns
 * each key into one form row.
 */
package app.cylania.account.usercenter.ui.help

const val TITLE_PHONE = "contactPhone"
const val TITLE_MAIL = "contactMail"
const val TITLE_PROBLEM_DESCRIPTION = "desc"
const val TITLE_PROBLEM_TIME = "submitTime"
const val TITLE_PROBLEM_TYPE = "questionCategory"
const val TITLE_CONTACT_TIME = "contactType"
