/*
 * Lazily walks a file tree depth-first, using a stack of nodes that each hold an iterator over
 * their children. A directory is yielded before its contents when includeDirectories is set, and
 * then its node is pushed. A node is popped once its children are used up. A directory for which
 * createsCycle() reports true ends the walk with FileSystemLoopException.
 */
package unnamed

import java.nio.file.FileSystemLoopException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import kotlin.io.path.PathTreeWalk
import kotlin.io.path.exists
import kotlin.io.path.pathString

internal fun PathWalkSequence(walk: PathTreeWalk): Sequence<Path> = sequence {
        val stack = ArrayDeque<PathWalkNode>()
        val collectChildren = DirectoryNodeCollector(followLinks = walk.followLinks)

        val basePath = walk.start
        val baseNode = PathWalkNode(basePath, keyOf(basePath, walk.linkOptions), parent = null)
        // A start path that is not a directory is yielded on its own, and only if it exists when
        // links are not followed.
        if (!Files.isDirectory(basePath, *walk.linkOptions)) {
            if (basePath.exists(LinkOption.NOFOLLOW_LINKS)) {
                yield(basePath)
            }
        } else {
            if (baseNode.createsCycle()) throw FileSystemLoopException(basePath.pathString)

            if (walk.includeDirectories) yield(basePath)
            if (Files.isDirectory(basePath, *walk.linkOptions)) {
                baseNode.iterator = collectChildren(baseNode).iterator()
                stack.addLast(baseNode)
            }
        }

        // The top node's iterator is never null, because a node is pushed only after its iterator
        // is set.
        while (stack.isNotEmpty()) {
            val last = stack.last()
            val iterator = last.iterator!!

            if (iterator.hasNext()) {
                val node = iterator.next()
                val path = node.path
                // Only child entries go through checkFileName, and the start path never does.
                if (node.parent != null) checkFileName(path)

                if (Files.isDirectory(path, *walk.linkOptions)) {
                    if (node.createsCycle()) throw FileSystemLoopException(path.pathString)

                    if (walk.includeDirectories) yield(path)
                    if (Files.isDirectory(path, *walk.linkOptions)) {
                        node.iterator = collectChildren(node).iterator()
                        stack.addLast(node)
                    }
                } else {
                    if (path.exists(LinkOption.NOFOLLOW_LINKS)) yield(path)
                }
            } else {
                stack.removeLast()
            }
        }
    }
