package unnamed

import com.velmerel.http.NeuEnvironment

/**
 * Holds the single NeuEnvironment, created on first use of this holder.
 */
object EnvironmentHolder {
    @JvmField
    val instance = NeuEnvironment()
}
