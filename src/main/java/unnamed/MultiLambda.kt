@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import ai.velmerel.kit.audio.JitterBuffer
import ai.velmerel.kit.video.VideoRender
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.logI

import com.drake.brv.PageRefreshLayout
import com.drake.statelayout.StateLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

import java.util.concurrent.CompletionException

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
class MultiLambda(val target: Any?, val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // Kind 0: p1 is the result and p2 the error. A null error completes the deferred
                // normally.
                var error = p2 as Throwable?
                val deferred = target as CompletableDeferred<Any?>
                try {
                    val complete: Boolean
                    if (error == null) {
                        complete = deferred.complete(p1)
                    } else {
                        // unwrap the cause of a CompletionException before failing the deferred
                        val completionError = error as? CompletionException
                        if (completionError != null) {
                            val cause = completionError.cause
                            if (cause != null) {
                                error = cause
                            }
                        }
                        complete = deferred.completeExceptionally(error)
                    }
                    // This is false when the deferred was already completed.
                    complete
                } catch (e: Throwable) {
                    // An exception thrown while completing goes to the coroutine exception
                    // handler, and Unit is returned instead of a Boolean.
                    handleCoroutineException(EmptyCoroutineContext, e)
                    Unit
                }
            }
            1 -> {
                // Kind 1: code 0 logs the string with the buffer's lastSeq and from. Any other
                // code logs the string alone.
                val code = (p1 as Number).toInt()
                val str = p2 as String
                val buffer = target as JitterBuffer
                if (code == 0) {
                    NeuLog.iTag(buffer.tag, "lastSeq = %d,from:%d,AudioLog:%s", buffer.lastSeq, buffer.from, str)
                } else {
                    NeuLog.iTag(buffer.tag, str)
                }
                Unit
            }
            2 -> {
                // The cast only checks the type and throws ClassCastException for anything else.
                p1 as StateLayout
                val layout = target as PageRefreshLayout
                if (layout.m) {
                    layout.setEnableRefresh(false)
                }
                // The state moves to Refreshing before onRefresh runs.
                layout.notifyStateChanged(RefreshState.Refreshing)
                layout.onRefresh(layout)
                Unit
            }
            else -> {
                // Any other kind repeats kind 1 for a VideoRender.
                val code = (p1 as Number).toInt()
                val str = p2 as String
                val render = target as VideoRender
                if (code == 0) {
                    render.logI("%s lastSeq = %d,from:%d,VideoLog:%s", render.logTag, render.lastSeqId, render.sessionId, str)
                } else {
                    render.logI(str)
                }
                Unit
            }
        }
    }
}
