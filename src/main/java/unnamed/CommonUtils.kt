/*
 * Static helpers, exposed to Java through @JvmStatic and @JvmField, that join numbers and text,
 * index lists from their end, seed maps with fresh lists, set UI values and tie Rx streams to an
 * activity lifecycle. None of them keeps state between calls. The StringBuilder helpers change the
 * builder they are given and then return either that builder or its full text.
 */
package unnamed

import android.graphics.Canvas
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding

import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.account.usercenter.ui.AccAuthenticationFragment

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object CommonUtils {

    @JvmField
    val smallSequence = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    /**
     * Holds 1 through 24, and copySmallSequencePrefix copies from this array, so that helper can
     * return at most 24 values.
     */
    @JvmField
    val largeSequence = intArrayOf(
        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
    )

    /**
     * Only i1 affects the result: the canvas save stack is popped back to depth i1.
     */
    @JvmStatic
    fun restoreCanvas(i: Int, i1: Int, i2: Int, canvas: Canvas) = canvas.restoreToCount(i1)

    @JvmStatic
    fun newBuilderWithCapacity(i: Int, s: String) = StringBuilder(i).append(s)

    @JvmStatic
    fun appendMixed(i: Int, i1: Int, s: String, s1: String, builder: StringBuilder) {
        builder.append(i).append(s).append(i1).append(s1)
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
     * Zero raises NullPointerException instead of giving -1. Any other value drops by one, so 5
     * gives 4.
     */
    @JvmStatic
    fun decrementNonZero(i: Int) = if (i == 0) throw NullPointerException() else i - 1

    /**
     * Returns the first i entries of largeSequence, so 3 gives [1, 2, 3]. A negative i throws
     * NegativeArraySizeException, and an i above 24 throws IndexOutOfBoundsException from the
     * copy.
     */
    @JvmStatic
    fun copySmallSequencePrefix(i: Int): IntArray {
        val intArray = IntArray(i)
        System.arraycopy(largeSequence, 0, intArray, 0, i)
        return intArray
    }

    /**
     * Integer division truncates toward zero: (10, 2, 4, 1) gives 8 / 4 + 1 = 3. A c of 0 throws
     * ArithmeticException.
     */
    @JvmStatic
    fun computeIndex(a: Int, b: Int, c: Int, d: Int) = (a - b) / c + d

    /**
     * The first run sets the text to s, s1 and s2 joined in that order. The second run ignores its
     * Unit receiver and returns the fragment's binding.
     */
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

    /**
     * Items are delivered on the Android main thread. RxLifecycle then ends the stream when the
     * activity reaches the matching lifecycle event.
     */
    @JvmStatic
    fun <T : Any> bindToLifecycle(
        observable: Observable<T>,
        event: String,
        appCompatActivity: AppCompatActivity
    ): Observable<T> = observable
        .observeOn(AndroidSchedulers.mainThread())
        .bindToLifecycle(appCompatActivity)

    @JvmStatic
    fun getFromEndOfArrayList(arrayList: ArrayList<Any?>, i: Int) = arrayList[arrayList.size - i]

    /**
     * Counts from the end: an i of 1 gives the last element, and 0 or anything above size throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getFromEnd(i: Int, list: List<Any?>) = list[list.size - i]

    @JvmStatic
    fun putNewListInLinkedMap(linkedHashMap: LinkedHashMap<Any?, Any?>, obj: Any?) =
        ArrayList<Any?>().also { linkedHashMap[obj] = it }

    /**
     * Any value already stored under obj is replaced, so the returned empty list is the one the
     * map now holds.
     */
    @JvmStatic
    fun putNewList(mutableMap: MutableMap<Any?, Any?>, obj: Any?) =
        ArrayList<Any?>().also { mutableMap[obj] = it }

    @JvmStatic
    fun concatIntAndString(i: Int, s: String) = StringBuilder(s).append(i).toString()

    @JvmStatic
    fun concatIntAndStrings(i: Int, s: String, s1: String) = StringBuilder(s).append(i).append(s1).toString()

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

    @JvmStatic
    fun appendIntsAndString(builder: StringBuilder, i: Int, i1: Int, s: String): String = builder.append(i).append(s).append(i1).toString()

    @JvmStatic
    fun appendObjectAndString(builder: StringBuilder, obj: Any?, s: String): String = builder.append(obj).append(s).toString()

    /**
     * The int goes before the string: a builder holding "a", with s "b" and i 3, yields "a3b".
     */
    @JvmStatic
    fun appendStringAndInt(builder: StringBuilder, s: String, i: Int): String = builder.append(i).append(s).toString()

    @JvmStatic
    fun appendStringAndLong(builder: StringBuilder, s: String, l: Long): String = builder.append(l).append(s).toString()
}
