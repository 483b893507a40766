/*
 * Declares an empty singleton object with no members.
 */
package ai.velmerel.sdk.sdwan.utils

object CallUtils
