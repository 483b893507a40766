@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Serializable
import java.util.Random

import kotlin.random.AbstractPlatformRandom

/**
 * Kotlin Random that forwards its draws to the wrapped java.util.Random and can be serialized.
 */
class WrappedPlatformRandom(override val impl: Random) : AbstractPlatformRandom(), Serializable {

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
