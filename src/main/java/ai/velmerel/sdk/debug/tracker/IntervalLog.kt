/*
 * A log tag with a format string. TrackerConfig keeps a list of these under "intervals".
 */
package ai.velmerel.sdk.debug.tracker

data class IntervalLog(
    val tag: String,
    val formatString: String
)
