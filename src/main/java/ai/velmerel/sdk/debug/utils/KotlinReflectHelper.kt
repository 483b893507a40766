/*
 * Declares an empty singleton object that has no members or behavior.
 */
package ai.velmerel.sdk.debug.utils

object KotlinReflectHelper
