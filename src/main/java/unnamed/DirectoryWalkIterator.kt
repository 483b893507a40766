/*
 * Yields one directory's listed entries and then the directory itself, calling the walk's enter,
 * fail and leave hooks around that sequence.
 */
package unnamed

import java.io.File
import kotlin.io.AccessDeniedException

/**
 * 先依次返回目录中的文件，最后返回目录本身
 */
class DirectoryWalkIterator(
    private val iterator: WalkIterator,
    rootDir: File
) : RootDirFileBase(rootDir) {
    /**
     * Set once the directory itself has been returned, so it is returned at most once.
     */
    private var rootVisited: Boolean = false
    private var children: Array<File>? = null
    private var childIndex: Int = 0
    /**
     * Marks a failed listing so the listing is not retried on later calls.
     */
    private var accessDenied: Boolean = false

    override fun computeNext(): File? {
        val rootDir = this.rootDir
        if (!accessDenied && children == null) {
            val onEnter = iterator.walk.onEnter
            // A false from onEnter skips the directory entirely and returns null before anything
            // is listed.
            if (onEnter != null && !onEnter(rootDir)) {
                return null
            }
            val listFiles = rootDir.listFiles()
            children = listFiles
            if (listFiles == null) {
                iterator.walk.onFail?.invoke(rootDir, AccessDeniedException(rootDir, reason = "Cannot list files in a directory"))
                accessDenied = true
            }
        }
        val children = this.children
        // Example: entries a and b yield a, then b, then the directory, then onLeave and null.
        // When listing fails, only the directory is yielded, after onFail.
        if (children != null && childIndex < children.size) {
            return children[childIndex++]
        }
        if (!rootVisited) {
            rootVisited = true
            return rootDir
        }
        iterator.walk.onLeave?.invoke(rootDir)
        return null
    }
}
