package unnamed

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.call.statemachine.Transition
import ai.velmerel.kit.live.LiveConfig
import ai.velmerel.kit.live.NeuLive
import ai.velmerel.kit.live.codec.audio.AudioPlayer
import ai.velmerel.kit.live.codec.video.AbsVideoRecorder
import ai.velmerel.kit.live.codec.video.CameraRecorder
import ai.velmerel.kit.live.codec.video.ScreenRecorder
import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.helper.LogAction
import ai.velmerel.sdk.utils.logI

import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status

import java.util.concurrent.CompletableFuture

import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.sequences.Sequence
import kotlin.text.MatchGroupCollection

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.sync.SemaphoreImpl

import okhttp3.internal.assertionsEnabled
import okhttp3.internal.cache.DiskLruCache

/**
 * Single-argument callback shared by many call sites: [kind] selects the behaviour,
 * [target] is the captured object it works on.
 */
class DispatchLambda(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Identity check, so a collection that contains itself prints as "(this Collection)"
        // instead of recursing without end.
        0 -> if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
        1 -> {
            val entry = p1 as Map.Entry<*, *>
            (target as AbstractMap<*, *>).toString(entry)
        }
        2 -> {
            val bytes = p1 as ByteArray
            (target as AudioPlayer).output.write(bytes, 0, bytes.size)
            Unit
        }
        3 -> {
            val transition = p1 as Transition
            val callManager = target as CallManager
            callManager.logI("CallManager stateMachine state change... transition = %s", transition)
            // The state change is logged first, then every listener is told in iteration order.
            for (listener in callManager.stateChangeListeners) {
                listener.onStateChange(transition)
            }
            Unit
        }
        4 -> {
            val cause = p1 as Throwable?
            // Cancel every channel; the first failure is rethrown with the later ones suppressed.
            var firstError: Throwable? = null
            for (channel in target as Array<ReceiveChannel<*>>) {
                try {
                    channel.cancelConsumed(cause)
                } catch (e: Throwable) {
                    if (firstError == null) {
                        firstError = e
                    } else {
                        ThrowableCompat.addSuppressed(firstError, e)
                    }
                }
            }
            if (firstError != null) {
                throw firstError
            }
            Unit
        }
        5 -> {
            val job = target as CompletableJob
            // Only an active job is cancelled; the job is passed as the exception's owner.
            if (job.isActive) {
                job.cancel(AbortFlowException(job))
            }
            Unit
        }
        6 -> {
            val holder = p1 as BindingAdapter.BindingViewHolder
            (target as DefaultDecoration).typePool?.contains(holder.itemViewType) ?: true
        }
        7 -> {
            val editor = target as DiskLruCache.Editor
            // Detaching runs while holding the monitor of the editor's owning cache.
            synchronized(editor.`this$0`) {
                editor.`detach$okhttp`()
            }
            Unit
        }
        8 -> {
            val cache = target as DiskLruCache
            // The caller must already hold the cache's lock; this is checked only when assertions
            // are enabled.
            if (assertionsEnabled && !Thread.holdsLock(cache)) {
                val thread = Thread.currentThread()
                throw AssertionError("Thread " + thread.name + " MUST hold lock on " + cache)
            }
            cache.i = true
            Unit
        }
        9 -> {
            val error = p1 as Throwable?
            if (error == null) {
                FutureCompat.complete(target as CompletableFuture<*>, Unit)
            } else {
                FutureCompat.completeExceptionally(target as CompletableFuture<*>, error)
            }
            Unit
        }
        10 -> {
            val action = p1 as LogAction
            (target as LoggerBase).processAction(action)
            // The action is recycled after processing and must not be used afterwards.
            action.recycle()
            Unit
        }
        // p1 is a numeric group index; the result is null for a group that did not take part in
        // the match.
        11 -> (target as MatchGroupCollection)[(p1 as Number).toInt()]
        12 -> {
            (target as Ref.IntRef).element = (p1 as Number).toInt()
            Unit
        }
        13 -> {
            val recorder = p1 as AbsVideoRecorder
            // A screen recorder counts as prepared only if its permission check passes, and this
            // needs a current activity. A camera recorder gets its preview view and config before
            // it is marked prepared. Any other recorder is prepared at once.
            if (recorder is ScreenRecorder) {
                val activity = NeuLive.currentActivity
                NeuLive.videoPrepared = recorder.checkPermission(activity!!)
            } else if (recorder is CameraRecorder) {
                recorder.setPreviewView((target as LiveConfig).displayView)
                recorder.setConfig(NeuLive.videoContext)
                NeuLive.videoPrepared = true
            } else {
                NeuLive.videoPrepared = true
            }
            Unit
        }
        14 -> {
            (target as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
            Unit
        }
        15 -> {
            (target as SemaphoreImpl).release()
            Unit
        }
        16 -> (target as () -> Any?).invoke()
        // False for a null p1 as well as for an instance of another type.
        17 -> (target as Class<*>).isInstance(p1)
        18 -> {
            // Unpacks the indexed value into the index and the element for the two-argument
            // predicate.
            val value = p1 as IndexedValue<*>
            (target as (Int, Any?) -> Boolean).invoke(value.index, value.value)
        }
        19 -> (target as Array<Any?>).contains(p1)
        20 -> (target as Collection<*>).contains(p1)
        21 -> (target as List<*>).contains(p1)
        // Non-null elements pass through unchanged; a null element is rejected, and the message
        // names the sequence.
        22 -> p1 ?: throw IllegalArgumentException("null element found in " + (target as Sequence<*>) + ".")
        23 -> {
            val layout = target as StateLayout
            // The tag is null when no entry is stored under LOADING.
            val info = layout.a[Status.LOADING]
            layout.showLoading(info?.tag)
            Unit
        }
        else -> (target as TypeReference).asString(p1 as KTypeProjection)
    }
}
