package unnamed

import android.graphics.Canvas
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding

import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.account.usercenter.ui.AccAuthenticationFragment

import com.huawei.hms.support.log.HMSLog
import com.huawei.secure.android.common.encrypt.utils.b
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import com.google.common.cache.d

object CommonUtils {

    @JvmField
    val smallSequence = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    @JvmField
    val largeSequence = intArrayOf(
        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
    )

    @JvmStatic
    fun restoreCanvas(i: Int, i1: Int, i2: Int, canvas: Canvas) = canvas.restoreToCount(i1)

    /**
     * i only sets the initial capacity; the builder's content is just s.
     */
    @JvmStatic
    fun newBuilderWithCapacity(i: Int, s: String) = StringBuilder(i).append(s)

    @JvmStatic
    fun appendMixed(i: Int, i1: Int, s: String, s1: String, builder: StringBuilder) {
        builder.append(i).append(s).append(i1).append(s1)
    }

    @JvmStatic
    fun logInfoWithValue(i: Int, s: String, tag: String) = HMSLog.i(tag, "$s$i")

    @JvmStatic
    fun appendAndRecordError(e1: Exception, builder: StringBuilder, tag: String) {
        // A null message is appended as "null" before the text is logged.
        builder.append(e1.message).toString().let { b.b(tag, it) }
    }

    @JvmStatic
    fun logExceptionError(s: String, e1: Exception, tag: String) {
        Log.e(tag, "$s$e1")
    }

    @JvmStatic
    fun appendLongSegments(builder: StringBuilder, l: Long, s: String, tag: String) {
        builder.append(l).append(s).append(tag)
    }

    /**
     * Zero throws NullPointerException; any other value, negative included, is decremented, e.g. 5
     * gives 4.
     */
    @JvmStatic
    fun decrementNonZero(i: Int) = if (i == 0) throw NullPointerException() else i - 1

    /**
     * Copies the first i values of largeSequence, e.g. 3 gives [1, 2, 3]; i must be 0..24 or
     * arraycopy throws.
     */
    @JvmStatic
    fun copySmallSequencePrefix(i: Int): IntArray {
        val intArray = IntArray(i)
        System.arraycopy(largeSequence, 0, intArray, 0, i)
        return intArray
    }

    /**
     * The new node takes its hash from valueKey and uses ik as its next node.
     */
    @JvmStatic
    fun createBaseNode(
        i: Int,
        d: d,
        valueKey: ValueKey,
        ik: ValueKey,
        obj: Any?
    ): ValueKey = newNodeOfKind(i, d, obj, valueKey.getHash(), ik)


    /**
     * Splices ik into vk1's place in the write queue and carries over the write time.
     */
    @JvmStatic
    fun linkNext(vk1: ValueKey, ik: ValueKey) {
        ik.setWriteTime(vk1.getWriteTime())
        vk1.getPreviousInWriteQueue().apply {
            setNextInWriteQueue(ik)
            ik.setPreviousInWriteQueue(this)
        }
        // vk1's neighbours must be read before its links are reset, or the queue loses its tail.
        val next = vk1.getNextInWriteQueue()
        ik.setNextInWriteQueue(next)
        next.setPreviousInWriteQueue(ik)
        // Detaches vk1 so it no longer points into the queue.
        vk1.setNextInWriteQueue(EmptyEntry.INSTANCE)
        vk1.setPreviousInWriteQueue(EmptyEntry.INSTANCE)
    }

    /**
     * Same splice as linkNext, but for the access queue and access time.
     */
    @JvmStatic
    fun linkPrevious(vk1: ValueKey, ik: ValueKey) {
        ik.setAccessTime(vk1.getAccessTime())
        vk1.getPreviousInAccessQueue().apply {
            setNextInAccessQueue(ik)
            ik.setPreviousInAccessQueue(this)
        }
        val next = vk1.getNextInAccessQueue()
        ik.setNextInAccessQueue(next)
        next.setPreviousInAccessQueue(ik)
        vk1.setNextInAccessQueue(EmptyEntry.INSTANCE)
        vk1.setPreviousInAccessQueue(EmptyEntry.INSTANCE)
    }

    /**
     * Integer division truncates, e.g. (10 - 2) / 4 + 1 = 3; c of zero throws ArithmeticException.
     */
    @JvmStatic
    fun computeIndex(a: Int, b: Int, c: Int, d: Int) = (a - b) / c + d

    @JvmStatic
    fun setTextAndGetBinding(
        s: String,
        s1: String,
        s2: String,
        view: TextView,
        accAuthenticationFragment: AccAuthenticationFragment
    ): ViewDataBinding = view
        .run { text = s + s1 + s2 }
        .run { accAuthenticationFragment.binding }

    @JvmStatic
    fun bindToLifecycle(
        observable: Observable<Any>,
        event: String,
        appCompatActivity: AppCompatActivity
    ) = observable
        .observeOn(AndroidSchedulers.mainThread())
        .bindToLifecycle(appCompatActivity)

    /**
     * i = 1 gives the last element; i of 0 or above size throws.
     */
    @JvmStatic
    fun getFromEndOfArrayList(arrayList: ArrayList<Any?>, i: Int) = arrayList[arrayList.size - i]

    @JvmStatic
    fun getFromEnd(i: Int, list: List<Any?>) = list[list.size - i]

    /**
     * Replaces any existing value for obj and returns the new empty list.
     */
    @JvmStatic
    fun putNewListInLinkedMap(linkedHashMap: LinkedHashMap<Any?, Any?>, obj: Any?) =
        ArrayList<Any?>().also { linkedHashMap[obj] = it }

    @JvmStatic
    fun putNewList(mutableMap: MutableMap<Any?, Any?>, obj: Any?) =
        ArrayList<Any?>().also { mutableMap[obj] = it }

    @JvmStatic
    fun concatIntAndString(i: Int, s: String) = StringBuilder(s).append(i).toString()

    @JvmStatic
    fun concatStringIntString(i: Int, s: String, s1: String) = StringBuilder(s).append(i).append(s1).toString()

    @JvmStatic
    fun concatLongAndString(l: Long, s: String) = "$l$s"

    @JvmStatic
    fun getActivityString(
        s: String,
        event: String,
        beginnerGuidanceActivity: BeginnerGuidanceActivity,
        i: Int,
        event2: String
    ): String = beginnerGuidanceActivity.getString(i)

    @JvmStatic
    fun concatThreeStrings(s: String, s1: String, s2: String) = StringBuilder(s).append(s1).append(s2).toString()

    @JvmStatic
    fun newBuilderFromLong(l: Long, i: Int, s: String, s1: String) = StringBuilder(s).append(l).append(s1).append(
        i
    )

    @JvmStatic
    fun newBuilderFromInts(s: String, s1: String, s2: String, i: Int, i1: Int) = StringBuilder(s).append(i).append(s1).append(i1).append(s2)

    @JvmStatic
    fun newBuilderFromInt(i: Int, s: String, s1: String) = StringBuilder(s).append(i).append(s1)

    @JvmStatic
    fun concatStringLongString(s: String, l: Long, s1: String) = StringBuilder(s).append(l).append(s1).toString()

    @JvmStatic
    fun appendStringLongSegments(builder: StringBuilder, s: String, l: Long, s1: String) {
        builder.append(s).append(l).append(s1)
    }

    /**
     * Appends in the order i, s, i1.
     */
    @JvmStatic
    fun appendIntsAndString(builder: StringBuilder, i: Int, i1: Int, s: String): String = builder.append(i).append(s).append(i1).toString()

    @JvmStatic
    fun appendObjectAndString(builder: StringBuilder, obj: Any?, s: String): String = builder.append(obj).append(s).toString()

    /**
     * The int goes in before the string.
     */
    @JvmStatic
    fun appendStringAndInt(builder: StringBuilder, s: String, i: Int): String = builder.append(i).append(s).toString()

    /**
     * The long goes in before the string.
     */
    @JvmStatic
    fun appendStringAndLong(builder: StringBuilder, s: String, l: Long): String = builder.append(l).append(s).toString()

    /**
     * Kinds 1 to 4 hold values strongly and 5 to 8 weakly; any kind outside 1..7 builds the same
     * node as 8.
     */
    @JvmStatic
    fun newNodeOfKind(kind: Int, cache: d, value: Any?, hash: Int, next: ValueKey?): ValueKey =
        when (kind) {
            1 -> StrongRefEntry(value, hash, next)
            // A time of Long.MAX_VALUE and EmptyEntry links mark a node that is not linked into
            // any queue yet.
            2 -> StrongRefTimedEntry(value, hash, next, 0).apply {
                time = Long.MAX_VALUE
                nextInQueue = EmptyEntry.INSTANCE
                previousInQueue = EmptyEntry.INSTANCE
            }
            3 -> StrongRefTimedEntry(value, hash, next, 1).apply {
                time = Long.MAX_VALUE
                nextInQueue = EmptyEntry.INSTANCE
                previousInQueue = EmptyEntry.INSTANCE
            }
            4 -> StrongRefAccessWriteEntry(value, hash, next).apply {
                accessTime = Long.MAX_VALUE
                nextInAccessQueue = EmptyEntry.INSTANCE
                previousInAccessQueue = EmptyEntry.INSTANCE
                writeTime = Long.MAX_VALUE
                nextInWriteQueue = EmptyEntry.INSTANCE
                previousInWriteQueue = EmptyEntry.INSTANCE
            }
            // Weak kinds also take cache.h.
            5 -> WeakRefEntry(hash, next, value, cache.h)
            6 -> WeakRefTimedEntry(cache.h, value, hash, next, 0).apply {
                time = Long.MAX_VALUE
                nextInQueue = EmptyEntry.INSTANCE
                previousInQueue = EmptyEntry.INSTANCE
            }
            7 -> WeakRefTimedEntry(cache.h, value, hash, next, 1).apply {
                time = Long.MAX_VALUE
                nextInQueue = EmptyEntry.INSTANCE
                previousInQueue = EmptyEntry.INSTANCE
            }
            else -> WeakRefAccessWriteEntry(hash, next, value, cache.h).apply {
                accessTime = Long.MAX_VALUE
                nextInAccessQueue = EmptyEntry.INSTANCE
                previousInAccessQueue = EmptyEntry.INSTANCE
                writeTime = Long.MAX_VALUE
                nextInWriteQueue = EmptyEntry.INSTANCE
                previousInWriteQueue = EmptyEntry.INSTANCE
            }
        }

    /**
     * Kinds 2 and 6 take over before's access-queue slot, 3 and 7 its write-queue slot, 4 and 8
     * both; other kinds are not linked.
     */
    @JvmStatic
    fun createLinkedNode(
        kind: Int,
        cache: d,
        before: ValueKey,
        after: ValueKey,
        value: Any?
    ): ValueKey = when (kind) {
        2 -> {
            val node = createBaseNode(2, cache, before, after, value)
            linkPrevious(before, node)
            node
        }

        3 -> {
            val node = createBaseNode(3, cache, before, after, value)
            linkNext(before, node)
            node
        }

        4 -> {
            val node = createBaseNode(4, cache, before, after, value)
            linkPrevious(before, node)
            linkNext(before, node)
            node
        }

        6 -> {
            val node = createBaseNode(6, cache, before, after, value)
            linkPrevious(before, node)
            node
        }

        7 -> {
            val node = createBaseNode(7, cache, before, after, value)
            linkNext(before, node)
            node
        }

        8 -> {
            val node = createBaseNode(8, cache, before, after, value)
            linkPrevious(before, node)
            linkNext(before, node)
            node
        }

        else -> createBaseNode(kind, cache, before, after, value)
    }
}
