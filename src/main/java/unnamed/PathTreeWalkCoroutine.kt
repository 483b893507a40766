/*
 * Yields the paths under walk.a as a lazy sequence, breadth-first. A FIFO queue holds nodes, and
 * DirectoryNodeCollector supplies each directory's children, which are appended to the back of the
 * queue. Directories can be left out of the output through includeDirectories. Other paths are
 * yielded only if they exist without following links.
 */
package unnamed

import java.nio.file.FileSystemLoopException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path

import kotlin.io.path.PathTreeWalk
import kotlin.io.path.createsCycle
import kotlin.io.path.keyOf

internal suspend fun SequenceScope<Path>.walkPathTree(walk: PathTreeWalk) {
    val queue: ArrayDeque<PathWalkNode> = ArrayDeque<PathWalkNode>()
    val collector: DirectoryNodeCollector = DirectoryNodeCollector(walk.followLinks)

    val node: PathWalkNode = PathWalkNode(walk.a, keyOf(walk.a, walk.linkOptions), null)
    queue.addLast(node)

    while (queue.isNotEmpty()) {
        val current: PathWalkNode = queue.removeFirst()
        val path: Path = current.path

        // The root node has no parent, so its name is not passed to checkFileName.
        if (current.parent != null) {
            FileNameChecks.checkFileName(path)
        }
        if (Files.isDirectory(path, *walk.linkOptions)) {

            // A directory that repeats one of its own ancestors stops the whole walk with
            // FileSystemLoopException rather than looping forever.
            if (current.createsCycle()) {
                throw FileSystemLoopException(path.toString())
            }

            if (walk.includeDirectories) {
                yield(path)
            }
            if (Files.isDirectory(path, *walk.linkOptions)) {
                val nodes: List<PathWalkNode> = collector.collectNodes(current)
                queue.addAll(nodes)
            }
        } else if (Files.exists(path, *arrayOf(LinkOption.NOFOLLOW_LINKS))) {
            yield(path)
        }
    }
}
