/*
 * Runs an unbiased select and resumes builder.h undispatched with its result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl
import kotlinx.coroutines.selects.resumeUndispatched
import kotlinx.coroutines.selects.resumeUndispatchedWithException

class UnbiasedSelectLambda(private val builder: UnbiasedSelectBuilderImpl<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            builder.doSelect()
        } catch (e: Throwable) {
            // A failure in doSelect reaches builder.h as an exception instead of propagating out
            // of invoke.
            resumeUndispatchedWithException(builder.h, e)
            return
        }
        resumeUndispatched(builder.h, result)
    }
}
