/*
 * Holds a string id and name, with defaults so it can be built without arguments.
 */
package app.cylania.videoclass.module

/**
 * 类：ClassInfo
 * 描述：班级ID及名称
 */
data class ClassInfo(val id: String = "0", val name: String = "") {
    override fun toString(): String {
        return "ClassInfo(id=$id, name=$name)"
    }
}
