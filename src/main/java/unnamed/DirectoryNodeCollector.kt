/*
 * Runs walkFileTree from a directory node and records a PathWalkNode for every directory and file
 * it visits, each parented to currentNode. Directory nodes carry the attributes' fileKey, and file
 * nodes carry null. collectNodes returns what was gathered minus the first entry.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import kotlin.io.path.LinkFollowing

internal class DirectoryNodeCollector(private val followLinks: Boolean) : SimpleFileVisitor<Path>() {
    private var currentNode: PathWalkNode? = null
    private var nodes: ArrayDeque<PathWalkNode> = ArrayDeque()

    @Throws(IOException::class)
    fun collectNodes(directoryNode: PathWalkNode): ArrayDeque<PathWalkNode> {
        this.currentNode = directoryNode
        FileExceptions.walkFileTree(directoryNode.path, LinkFollowing.toVisitOptions(this.followLinks), this)
        // The first node added is the directory itself.
        this.nodes.removeFirst()
        val collectedNodes = this.nodes
        // A fresh deque is swapped in so a later walk cannot change the list already returned.
        this.nodes = ArrayDeque()
        return collectedNodes
    }

    @Throws(IOException::class)
    public override fun preVisitDirectory(dir: Path, attrs: BasicFileAttributes): FileVisitResult {
        val node = PathWalkNode(dir, attrs.fileKey(), this.currentNode)
        this.nodes.add(node)
        val superResult: FileVisitResult? = super.preVisitDirectory(dir, attrs)
        return superResult!!
    }

    @Throws(IOException::class)
    public override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        val node = PathWalkNode(file, null as Any?, this.currentNode)
        this.nodes.add(node)
        val superResult: FileVisitResult? = super.visitFile(file, attrs)
        return superResult!!
    }
}
