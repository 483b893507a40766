/*
 * A parent-linked node in a path walk; iterator starts null.
 */
package unnamed

import java.nio.file.Path

// 路径遍历中的节点：路径、附带对象与父节点
internal class PathWalkNode(val path: Path, val entry: Any?, val parent: PathWalkNode?) {
    var iterator : Iterator<PathWalkNode>? = null
}
