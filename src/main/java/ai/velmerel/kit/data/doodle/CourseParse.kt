/*
 * Loads a signed course file, checks its salted MD5 header and turns the verified payload into a
 * CourseBean; it can also produce such signed bytes from a CourseBean. loadCourseFile reads the
 * file, splits off the 32-byte signature, keeps the rest in courseData, and returns an instance
 * only when the hashes match, so parse runs on that instance afterwards. signature writes the same
 * layout in reverse: 32 hex characters, then the JSON.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.signal.CourseBean
import ai.velmerel.kit.data.doodle.utils.common.FileUtils
import ai.velmerel.kit.data.doodle.utils.common.GsonUtil
import ai.velmerel.kit.data.doodle.utils.logD
import unnamed.StringUtils
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The constructor is private, so instances come only from loadCourseFile, which sets courseData
 * before returning one.
 */
class CourseParse private constructor() {
    /**
     * 读取到的完整课件文件内容
     */
    private lateinit var data: ByteArray

    /**
     * 课件数据（去掉签名后的部分）
     */
    lateinit var courseData: ByteArray


    /**
     * 解析课件
     * @return CourseBean or null
     */
    fun parse(): CourseBean? {
        var bean: CourseBean? = null
        // A missing courseData is treated as a programming error and throws, while bad JSON below
        // only yields null.
        if (!::courseData.isInitialized) {
            throw RuntimeException("parse must after validate")
        }
        try {
            // The bytes are decoded with the platform default charset.
            bean = GsonUtil.fromJson(String(courseData), CourseBean::class.java)

        } catch (e: Exception) {
            logD(this, "parse course failed: %s", e.toString())

        }
        return bean

    }


    companion object {
        @Throws(NoSuchAlgorithmException::class)
        fun loadCourseFile(filePath: String): CourseParse? {
               return loadCourseFile(File(filePath))

        }

        /**
         * 课件文件由两部分组成：
         * 0~32：   课件数据加盐后的MD5签名，用来校验课件的正确性
         * 32~：    课件数据
         *
         */
        @Throws(NoSuchAlgorithmException::class)
        fun loadCourseFile(file: File): CourseParse? {
            val all = FileUtils.file2bytes(file) ?: return null
            val parse = CourseParse()
            parse.data = all
            // Files shorter than the 32-character header are rejected before any slicing.
            if (all.size < 32) {
                return null
            }
            val signature = String(all, 0, 32)

            parse.courseData = ByteArray(all.size - 32)
            System.arraycopy(all, 32, parse.courseData, 0, all.size - 32)

            val instance = MessageDigest.getInstance("MD5")
            val source = String(all, 32, all.size - 32) + "COURSE_SALT_PLACEHOLDER"
            val digest = instance.digest(source.toByteArray())
            // BigInteger drops leading zero nibbles: a digest starting with byte 0x0a gives 31 hex
            // digits, so the loop below prepends one "0" to reach 32.
            var result = BigInteger(1, digest).toString(16)
            // 补齐到 32 位
            for (i in 0 until 32 - result.length) {
                result = StringUtils.prependString("0", result)
            }

            logD(this, "md5 = %s,signature = %s", signature, result)

            // The comparison is case-sensitive against lowercase hex, so a header written in
            // uppercase does not match.
            return if (signature == result) {
                parse
            } else null
        }

        /**
         * 上面是解析，而我们画板制作完成后，也需要签名后供客户端使用
         */
        @Throws(NoSuchAlgorithmException::class)
        fun signature(course: CourseBean): ByteArray {
            val content = GsonUtil.toJson(course)
            val instance = MessageDigest.getInstance("MD5")

            // 生成 32 位 MD5 签名
            val source = StringUtils.concatWithSalt(
                content,
                "COURSE_SALT_PLACEHOLDER"
            )

            val digest = instance.digest(source.toByteArray())
            var result = BigInteger(1, digest).toString(16)
            // 补齐到 32 位
            for (i in 0 until 32 - result.length) {
                result = StringUtils.prependString("0", result)
            }
            logD(this, "md5 = %s", result)

            // Signature first, then JSON, which is the 0~32 / 32~ split that loadCourseFile
            // expects.
            return (result + content).toByteArray()
        }
    }

}
