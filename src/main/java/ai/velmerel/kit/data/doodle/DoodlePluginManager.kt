/*
 * Keeps one shared registry of courseware plugins and matches a file suffix to the first plugin
 * that supports it.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.courseware.ICoursewarePlugin

class DoodlePluginManager {
    companion object {
        private val sharedInstance = DoodlePluginManager()
        fun getInstance() = sharedInstance
    }

    /**
     * Adding a plugin equal to one already held leaves the set unchanged.
     */
    private val plugins = mutableSetOf<ICoursewarePlugin>()

    fun addCoursewarePlugin(plugin: ICoursewarePlugin) {
        plugins.add(plugin)
    }

    fun getCoursewarePlugin(fileSuffix: String): ICoursewarePlugin? {
        return plugins.firstOrNull { it.isSupport(fileSuffix) }
    }

    //从带格式的路径中获得文件格式
    fun getFormatName(name: String): String {
        // Example: " a.b.pdf " yields "pdf"; "notes" has one part and yields "".
        val parts = name.trim { it <= ' ' }.split(".").toTypedArray()
        return if (parts.size >= 2) parts[parts.size - 1] else ""
    }
}
