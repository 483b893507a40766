/*
 * Plugin contract: checks a file suffix, then builds an ICourseware from a Context.
 */
package ai.velmerel.kit.data.doodle.courseware

import android.content.Context

interface ICoursewarePlugin {
    /**
     * 文件后缀名可支持
     */
    fun isSupport(fileSuffix: String): Boolean

    /**
     * 创建courseware
     */
    fun createCourseware(context: Context): ICourseware
}
