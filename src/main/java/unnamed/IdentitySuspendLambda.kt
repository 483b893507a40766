/*
 * Suspend function that returns its argument unchanged, with no suspension.
 */
package unnamed

class IdentitySuspendLambda : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        return value
    }
}
