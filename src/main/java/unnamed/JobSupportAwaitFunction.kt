/*
 * A shared singleton function that passes a job, a parameter and a result to JobSupport's internal
 * onAwait result processing, using suppressed visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.JobSupport

internal class JobSupportAwaitFunction private constructor() : (JobSupport, Any?, Any?) -> Any? {
    override fun invoke(job: JobSupport, param: Any?, result: Any?): Any? = job.onAwaitInternalProcessResFunc(param, result)

    companion object {
        val INSTANCE: JobSupportAwaitFunction = JobSupportAwaitFunction()
    }
}
