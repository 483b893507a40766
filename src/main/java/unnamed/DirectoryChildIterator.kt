/*
 * Yields a directory and then its direct children, one per next() call, with null marking the end.
 * The first call runs onEnter and returns the root unless onEnter returns false. The next call
 * lists the children once and reports onFail when listFiles returns null. Later calls step
 * childIndex through that cached array and call onLeave once it is exhausted.
 */
package unnamed

import java.io.File
import kotlin.io.AccessDeniedException

/**
 * 先返回根目录本身，再依次返回其子文件。
 */
class DirectoryChildIterator(
    val walk: FileWalker,
    root: File
) : RootDirFileBase(root) {
    var rootVisited = false
    var childFiles: Array<File>? = null
    var childIndex = 0

    override fun next(): File? {
        if (!rootVisited) {
            val onEnter = walk.options.onEnter
            if (onEnter?.invoke(rootDir) == false) return null
            rootVisited = true
            return rootDir
        }
        val files = childFiles

        // With two children a and b, successive calls return root, a, b, and then null after
        // onLeave.
        return if (files != null && childIndex >= files.size) {
            walk.options.onLeave?.invoke(rootDir)
            null
        } else {
            if (childFiles == null) {
                childFiles = rootDir.listFiles()

                if (childFiles == null) {
                    walk.options.onFail?.invoke(rootDir, AccessDeniedException(rootDir, reason = "Cannot list files in a directory"))
                }

                if (childFiles != null && !childFiles.isNullOrEmpty()) {
                    childFiles!![childIndex++]
                } else {
                    walk.options.onLeave?.invoke(rootDir)
                    null
                }
            } else {
                files?.get(childIndex++)
            }
        }
    }
}
