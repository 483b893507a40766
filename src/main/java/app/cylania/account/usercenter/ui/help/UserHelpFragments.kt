/*
 * Maps help page keys to their title string resources; any other key returns null.
 */
package app.cylania.account.usercenter.ui.help

import app.cylania.R

val titleResIds: Map<String, Int> = mapOf(
    "COMMON_PROBLEM" to R.string.common_problem,
    "HELP_FEEDBACK" to R.string.help_feedback,
)
