/*
 * Runs the select builder's doSelect and resumes the continuation held in g without dispatch,
 * either with the result or with the exception doSelect threw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.selects.SelectBuilderImpl
import kotlinx.coroutines.selects.resumeUndispatched
import kotlinx.coroutines.selects.resumeUndispatchedWithException

suspend fun <R> CoroutineScope.SelectBuilderCoroutine(selectBuilder: SelectBuilderImpl<R>) {
    val result = try {
        selectBuilder.doSelect()
    } catch (e: Throwable) {
        resumeUndispatchedWithException(selectBuilder.g, e)
        // Returning here means a failed select is never also resumed with a result.
        return
    }
    resumeUndispatched(selectBuilder.g, result)
}
