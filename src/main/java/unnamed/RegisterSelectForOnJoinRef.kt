/*
 * Exposes JobSupport.registerSelectForOnJoin as one shared function value. The file-level
 * suppression lets this code reach that otherwise inaccessible coroutines member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.selects.SelectInstance

class RegisterSelectForOnJoinRef : Function3<JobSupport, SelectInstance<*>, Any?, Unit> {
    override fun invoke(p1: JobSupport, p2: SelectInstance<*>, p3: Any?) {
        p1.registerSelectForOnJoin(p2, p3)
    }

    companion object {
        val instance = RegisterSelectForOnJoinRef()
    }
}
