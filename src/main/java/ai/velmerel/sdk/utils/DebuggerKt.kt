/*
 * Logging helpers that take a tag from the receiver and pass the message through printLog to
 * LoggerBase.instance. A string receiver is used as the tag as is; any other receiver gives its
 * simple class name, which simpleTag caches in concurrentHashMap. logInterval limits output per
 * tag and key through the shared intervalCounts map, and logRandom prints only a sample of its
 * calls. debugRun runs code only at debug print level, and extraHandle reports exceptions through
 * trace to Tracker.
 */
@file:JvmName("DebuggerKt")

package ai.velmerel.sdk.utils

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.prod.Pipeline
import ai.velmerel.sdk.debug.tracker.Tracker
import ai.velmerel.sdk.debug.tracker.TrackerConfig
import android.util.Log
import kotlin.random.Random

/**
 * Keys are the tag followed by the key text, and logInterval reads and writes this map only while
 * it holds the map's lock.
 */
private val intervalCounts = mutableMapOf<String, IntervalCount>()

/**
 * 由类名得到简单类名（去掉包名与内部类后缀），结果缓存在 concurrentHashMap 中
 */
private fun simpleTag(clazzName: String): String {
    // Past 20000 entries the whole cache is cleared, not trimmed.
    if (concurrentHashMap.size > 20000) {
        concurrentHashMap.clear()
    }
    var tag = concurrentHashMap[clazzName]
    if (tag == null) {
        val dotIndex = clazzName.lastIndexOf(".")
        // The search for $ starts at the last dot, so "a.b.Outer$Inner" gives dot 3 and dollar 9,
        // which yields "Outer".
        val dollarIndex = clazzName.indexOf("$", if (dotIndex < 0) 0 else dotIndex)
        tag = if (dotIndex <= 0 && dollarIndex <= 0) {
            clazzName
        } else {
            clazzName.substring(
                if (dotIndex >= 0) dotIndex + 1 else 0,
                if (dollarIndex < 0) clazzName.length else dollarIndex
            )
        }
        concurrentHashMap[clazzName] = tag
    }
    return tag
}

/**
 * 字符串本身作为 tag，否则取接收者的简单类名
 */
private val Any.logTag: String
    get() = if (this is String) this else simpleTag(this.javaClass.name)

fun <T : Any?> T.debugRun(func: (T) -> Unit) {
    if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
        func(this)
    }
}

fun <T : Any?> T.extraHandle(function: String, func: (T) -> Unit) {
    try {
        func(this)
    } catch (e: Exception) {
        // Exceptions are reported as warnings and not rethrown; Errors still propagate.
        trace("handler a exception", e)
    }
}

/**
 * logD
 * 以 DEBUG 级别打印日志
 */
fun Any.logD(vararg args: Any?) {
    val tag = this.logTag
    printLog(Log.DEBUG, tag, *args)
}

/**
 * logE
 * 以 ERROR 级别打印日志
 */
fun Any.logE(vararg args: Any?) {
    val tag = this.logTag
    printLog(Log.ERROR, tag, *args)
}

/**
 * logI
 * 以 INFO 级别打印日志
 */
fun Any.logI(vararg args: Any?) {
    val tag = this.logTag
    printLog(Log.INFO, tag, *args)
}

/**
 * logV
 * 以 VERBOSE 级别打印日志
 */
fun Any.logV(vararg args: Any?) {
    val tag = this.logTag
    printLog(Log.VERBOSE, tag, *args)
}

/**
 * logW
 * 以 WARN 级别打印日志
 */
fun Any.logW(vararg args: Any?) {
    val tag = this.logTag
    printLog(Log.WARN, tag, *args)
}

/**
 * 打印log
 */
fun printLog(priority: Int, tag: String, vararg args: Any?): Unit {
    // With no args nothing is logged.
    if (args.isEmpty()) return

    // Simple class names of any Pipeline args, or null when there are none.
    val tags =
        args.filterIsInstance<Pipeline>().takeIf { it.isNotEmpty() }?.map { pipeline ->
            simpleTag(pipeline::class.java.name)
        }?.toTypedArray()
    // A tag containing PrinetecAppLog turns auto-append off.
    val needAutoAppendLog = tag.indexOf("PrinetecAppLog") == -1

    LoggerBase.instance.logProcess(priority, tag, tags, needAutoAppendLog, *args)
}

fun Any.logInterval(priority: Int, key: Any, intervalTime: Long, vararg args: Any) {
    val tag = this.logTag
    val builder = RecycleStringBuilder.obtain()
    builder.append(tag)
    builder.append("")
    if (key is CharSequence) {
        builder.append(key)
    } else {
        builder.append(key.toString())
    }
    val uniqueKey = builder.toString()
    // The builder is returned to its pool, so it must not be used after this line.
    builder.recycle()
    val shouldPrint = synchronized(intervalCounts) {
        // On the first call for a key, a count starts at 0 with this intervalTime; overInterval
        // decides after the increment, and printing happens outside the lock.
        var count = intervalCounts[uniqueKey] ?: IntervalCount(
            0,
            intervalTime
        )
        ++count.totalCnt
        val over = count.overInterval()
        intervalCounts[uniqueKey] = count
        over
    }
    if (shouldPrint) {
        printLog(priority, tag, *args)
    }
}

fun Any.logRandom(priority: Int, seed: Int = 10, vararg args: Any) {
    val tag = this.logTag
    val num = Random.nextInt()
    // With seed 10 about one call in ten prints, and a negative num such as -30 also matches; a
    // seed of 0 throws ArithmeticException.
    if (num % seed == 0) {
        printLog(priority, tag, *args)
    }
}

fun trace(vararg args: Any) {
    Tracker.trackWarning(*args)
}
