/*
 * A log tag with a format string. TrackerConfig keeps a list of these under "filtered".
 */
package ai.velmerel.sdk.debug.tracker

data class FilteredLog(
    val tag: String,
    val formatString: String
)
