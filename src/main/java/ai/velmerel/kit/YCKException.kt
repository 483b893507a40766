/*
 * Exception carrying a reason string, empty by default, also passed as its message.
 */
package ai.velmerel.kit

class YCKException @JvmOverloads constructor(
    val reason: String = ""
) : Exception(reason)
