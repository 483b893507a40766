/*
 * Provides small helpers. A per-class log tag is derived from the class name and cached in a
 * shared map, which is wiped once it passes 20000 entries. Work can be posted to the UI thread or
 * to a thread pool, with an optional delay. Long strings can be cut into fixed-size chunks, and a
 * message plus an exception's stack can be written to a timestamped file.
 */
@file:JvmName("TemplatesKt")

package ai.velmerel.sdk.utils

import ai.velmerel.sdk.thread.ThreadPool
import android.annotation.SuppressLint
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil

/**
 * 类名对应tag的缓存
 * */
@JvmField
val concurrentHashMap = ConcurrentHashMap<String, String>()

fun getConcurrentHashMap(): ConcurrentHashMap<String, String> = concurrentHashMap

val Any.TAG: String
    get() {
        if (this is String) {
            //如果是tag,直接返回
            return this
        }
        val className = javaClass.name
        // Wiping the whole map keeps its size bounded; tags are simply recomputed on later calls.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        return concurrentHashMap[className] ?: let {
            val spl = className.lastIndexOf(".")
            // Searching for $ only from the last dot ignores any dollar sign in the package part.
            val doll = className.indexOf("$", if (spl >= 0) spl else 0)

            className.run {
                // For example, com.x.Outer$Inner gives spl 5, doll 11 and the tag Outer. A name
                // with neither a dot nor a dollar sign is used unchanged.
                if (spl > 0 || doll > 0) {
                    substring(if (spl >= 0) spl + 1 else 0, if (doll >= 0) doll else length)
                } else className
            }.also {
                //保存tag
                concurrentHashMap[className] = it
            }
        }
    }

inline fun Any.log(action: () -> Unit) {
    if (this !is String) {
        val className = javaClass.name
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        // This only fills the cache; the tag is not used here, and action runs whether or not the
        // receiver is a String.
        concurrentHashMap[className] ?: let {
            val spl = className.lastIndexOf(".")
            val doll = className.indexOf("$", if (spl >= 0) spl else 0)
            className.run {
                if (spl > 0 || doll > 0) {
                    substring(if (spl >= 0) spl + 1 else 0, if (doll >= 0) doll else length)
                } else className
            }.also {
                //保存tag
                concurrentHashMap[className] = it
            }
        }
    }
    action()
}

fun runOnUiThread(action: () -> Unit) {
    ThreadPool.getUiHandler().post(object : Runnable {
        override fun run() {
            action()
        }
    })
}

fun uiThread(delay: Long = 0, action: () -> Unit) {
    val runnable = object : Runnable {
        override fun run() {
            action()
        }
    }
    // With no delay, the runnable goes through runOnUi instead of a plain post.
    if (delay > 0) {
        ThreadPool.getUiHandler().postDelayed(runnable, delay)
    } else {
        ThreadPool.runOnUi(runnable)
    }
}

fun doAsync(delay: Long = 0, action: () -> Unit) {
    val runnable = object : Runnable {
        override fun run() {
            action()
        }
    }
    if (delay > 0) {
        // The delay is timed on the UI handler, and only then is the runnable handed to the pool.
        ThreadPool.getUiHandler().postDelayed({ ThreadPool.runOnPool(runnable) }, delay)
    } else {
        ThreadPool.runOnPool(runnable)
    }
}

fun String.splitText(maxLength: Int, action: (index: Int, text: String) -> Unit) {
    // A string exactly maxLength long still enters the loop, as a single chunk. For example,
    // length 10 with maxLength 4 gives num 3 and the chunks 0..3, 4..7 and 8..9, the last one
    // taking the remainder.
    if (length < maxLength) {
        action(0, this)
    } else {
        val num = ceil(length * 1.0 / maxLength).toInt()
        for (i in 0 until num) {
            if (i == num - 1) {
                this.substring(i * maxLength).let {
                    action(i, it)
                }
            } else {
                this.substring(i * maxLength, (i + 1) * maxLength).let {
                    action(i, it)
                }
            }
        }
    }
}

@SuppressLint("SimpleDateFormat")
@Throws(IOException::class)
fun save2file(message: String, exception: Exception? = null) {
    val now = System.currentTimeMillis()
    // The slashes in the pattern turn the date into nested folders under logs, with the time as
    // the file name; mkdirs below creates those folders.
    val name = SimpleDateFormat("yyyy/MM/dd HH:mm:ss-SSS").format(Date(now)) + ".txt"
    val file = File("/sdcard/ycsdk/logs/" + name)

    val stack = exception?.stackTrace?.run { Arrays.toString(this) }

    file.parentFile?.mkdirs()
    // writeText replaces any existing file with the same name, and the stack, if present, is
    // appended as one bracketed list.
    file.writeText(message + "\n")
    stack?.let {
        file.appendText(it)
    }
}
