/*
 * Holds one log entry and serializes it either as a readable text line or as a binary record,
 * depending on the byteWrite flag set in setNewContent. Instances are reused: setNewContent
 * overwrites every field and resets the repeat count, addCount raises it, and getByteArray turns
 * the current state into bytes. equals, hashCode and compare all key on level, tag and content.
 * Both setNewContent and getByteArray lock formatStrStream before this, so the two share one lock
 * order.
 */
package ai.velmerel.sdk.debug.helper

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.utils.ByteOutputStream
import ai.velmerel.sdk.utils.CalendarUtils
import ai.velmerel.sdk.utils.RecycleStringBuilder
import android.util.Log
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Calendar
import kotlin.text.Charsets.UTF_8

data class SingleLogBean(
  var time: Long,
  var level: Int,
  var tag: String,
  var subTag: Array<String?>,
  var content: String,
  var threadInfo: String
) {
  companion object {
    /**
     * Zero-pads to two digits, so 7 becomes "07" while 12 stays "12"; values of 100 or more are
     * written in full.
     */
    fun appendTwoDigits(i: Int, builder: RecycleStringBuilder) {
      if (i == 0) {
        builder.append("00")
      } else if (i < 10) {
        builder.append("0").append(i)
      } else {
        builder.append(i)
      }
    }

    /**
     * Writes month-day hour:minute:second.millis and a trailing space, e.g. "03-05 09:07:03.045 ".
     * The calendar is handed back to CalendarUtils at the end.
     */
    fun appendTime(builder: RecycleStringBuilder, l: Long) {
      val instance = CalendarUtils.getInstance()
      instance.timeInMillis = l
      // Calendar.MONTH is zero-based, so January (0) prints as 01.
      appendTwoDigits(instance[Calendar.MONTH] + 1, builder)
      builder.append("-")
      appendTwoDigits(instance[Calendar.DAY_OF_MONTH], builder)
      builder.append(" ")
      appendTwoDigits(instance[Calendar.HOUR_OF_DAY], builder)
      builder.append(":")
      appendTwoDigits(instance[Calendar.MINUTE], builder)
      builder.append(":")
      appendTwoDigits(instance[Calendar.SECOND], builder)
      builder.append(".")
      val get = instance[Calendar.MILLISECOND]
      // Pads milliseconds to three digits: 5 gives "005", 45 gives "045".
      if (get < 10) {
        builder.append("00").append(get).append(" ")
      } else if (get < 100) {
        builder.append("0").append(get).append(" ")
      } else {
        builder.append(get).append(" ")
      }
      CalendarUtils.recycle(instance)
    }
  }

  constructor() : this(0, Log.VERBOSE, "", arrayOfNulls(0), "", "")

  private val stream = ByteOutputStream()
  /**
   * When it holds bytes, they become the binary payload with the format flag set to 1. It is
   * cleared after each binary serialization.
   */
  private val formatStrStream = ByteOutputStream()
  private var repeatCount = 1
  private var byteWrite = false
  private var isSdkLog = true

  fun addCount() {
    repeatCount++
  }

  fun resetFormatStr() {
    synchronized(formatStrStream) {
      formatStrStream.reset()
    }
  }

  /**
   * Tags containing "Jitter" never match, so they are never counted as repeats. The length check
   * runs before the full string compare, and subTag is not compared.
   */
  fun compare(tag: String, level: Int, subTag: Array<String?>, content: String): Boolean {
    return if (tag.contains("Jitter"))
      false
    else
      (this.content.length == content.length) &&
          this.level == level &&
          (this.tag == tag) &&
          (this.content == content)
  }

  override fun equals(other: Any?) = other is SingleLogBean &&
        content.length == other.content.length &&
        level == other.level &&
        tag == other.tag &&
        content == other.content

  /**
   * In binary mode the tag is first looked up through mapDictWriter, falling back to the raw tag;
   * text mode always uses the raw tag.
   */
  fun getByteArray(): ByteArray? {
    synchronized(formatStrStream) {
      stream.reset()
      synchronized(this) {
        if (byteWrite) {
          val tag =
            LoggerBase.getInstance().mapDictWriter?.getString(this.tag) ?: this.tag
          // Charset.encode can return a buffer whose backing array is longer than the data, so
          // every write below uses position and remaining.
          val tagByteBuffer = UTF_8.encode(tag)
          val threadByteBuffer = UTF_8.encode(threadInfo)
          val hasFormat = formatStrStream.size() != 0
          val formatByteBuffer = if (hasFormat) {
            ByteBuffer.wrap(formatStrStream.toByteArray())
          } else {

            val builder = RecycleStringBuilder.obtain()

            // Without format bytes the payload is subTag then content, e.g. [a, b] and "hi" give
            // "[a, b]hi".
            if (subTag.isNotEmpty()) {
              builder.append(subTag.contentToString())
            }
            builder.append(content)
            val str = builder.toString()
            builder.recycle()
            UTF_8.encode(str)
          }
          formatStrStream.reset()

          //-------------------
          /*
          * byte  -> 日志级别
          * byte  ->  是否是sdk的log
          * byte  -> 重复记录次数
          * short -> tag size
          * (bytes) -> tag
          * short -> threadInfo size
          * (bytes) -> threadInfo
          * byte  -> 是否是占位符格式，
          *   short -> 如果是格式，格式串的长度，否则日志串长度
          *   (bytes) -> 格式串，或日志内容
          * */
          //-------------------
          stream.writeByte(level)
          stream.writeByte(if (isSdkLog) 1 else 0)
          stream.writeByte(repeatCount)
          stream.writeShort(tagByteBuffer.remaining())
          stream.write(tagByteBuffer.array(), tagByteBuffer.position(), tagByteBuffer.remaining())
          stream.writeShort(threadByteBuffer.remaining())
          stream.write(
            threadByteBuffer.array(), threadByteBuffer.position(), threadByteBuffer.remaining()
          )
          stream.writeByte(if (hasFormat) 1 else 0)
          // Cuts the payload to its first 65535 bytes so its length fits the short written next; a
          // 70000-byte message keeps 65535.
          if (formatByteBuffer.remaining() > 0xFFFF) {
            formatByteBuffer.limit(formatByteBuffer.position() + 0xFFFF)
          }
          stream.writeShort(formatByteBuffer.remaining())
          stream.write(
            formatByteBuffer.array(), formatByteBuffer.position(), formatByteBuffer.remaining()
          )
        } else {
          val builder = RecycleStringBuilder.obtain()
          // Example line: "03-05 09:07:03.045  [D]MyTag:main[a]hello <-- repeat count:3-->" then a
          // newline. The double space comes from appendTime's trailing space plus the one appended
          // here.
          appendTime(builder, time)
          builder.append(" ")
          builder.append(
            when(level){
              Log.VERBOSE -> "[V]"
              Log.DEBUG -> "[D]"
              Log.INFO -> "[I]"
              Log.WARN -> "[W]"
              Log.ERROR -> "[E]"
              Log.ASSERT -> "[A]"
              else -> "[U]"
            }
          ).append(tag)
            .append(":")
            .append(threadInfo)

          if (subTag.isNotEmpty()) {
            builder.append(subTag.contentToString())
          }
          builder.append(content)
          if (repeatCount > 1) {
            builder.append(" <-- repeat count:")
              .append(repeatCount)
              .append("-->")
          }
          builder.append("\n")

          val str = builder.toString()
          builder.recycle()

          //-----------
          val byteBuffer = UTF_8.encode(str)
          stream.write(byteBuffer.array(), byteBuffer.position(), byteBuffer.remaining())
        }
      }
      return stream.toByteArray()
    }
  }

  fun isEmpty() = time == 0L

  override fun hashCode(): Int {
    var result = level
    result = result * 31 + tag.hashCode()
    result = result * 31 + content.hashCode()
    return result
  }

  fun setNewContent(
    time: Long,
    level: Int,
    tag: String,
    subTag: Array<String?>,
    content: String,
    threadInfo: String,
    isSdkLog: Boolean,
    byteWrite: Boolean,
    args: Array<Any?>
  ) {
    // Same lock order as getByteArray; resetFormatStr re-enters the formatStrStream lock already
    // held.
    synchronized(formatStrStream) { synchronized(this) {
      this.time = time
      this.level = level
      this.tag = tag
      this.subTag = subTag
      this.content = content
      this.threadInfo = threadInfo
      this.repeatCount = 1
      this.byteWrite = byteWrite
      this.isSdkLog = isSdkLog
      if (byteWrite) {
        Arrays.copyOf(args, args.size)
        resetFormatStr()
      }
    } }
  }

  override fun toString(): String {
    return "SingleLogBean(time=$time, level=$level, tag=$tag, subTag=${
      Arrays.toString(
        subTag
      )
    }, content=$content, threadInfo=$threadInfo)"
  }

}
