/*
 * Directory callback for a recursive path copy. The copy decision is passed to
 * PathCopyFunctions.copyToRecursivelyCopy with all captured state plus the current directory and
 * its attributes. The shared visited list grows only when that call says the walk should continue.
 */
package unnamed

import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

/** Directory step of a recursive copy; remembers the directory when the walk continues into it. */
class CopyToRecursivelyLambda(private val visited: ArrayList<Path>, private val onError: Function3<*, *, *, *>, private val src: Path, private val target: Path, private val targetRoot: Path, private val copyAction: Function3<*, *, *, *>) : Function2<Path, BasicFileAttributes, FileVisitResult> {
    override operator fun invoke(directory: Path, attributes: BasicFileAttributes): FileVisitResult {
        val result: FileVisitResult = PathCopyFunctions.copyToRecursivelyCopy(
            visited,
            onError,
            src,
            target,
            targetRoot,
            copyAction,
            directory,
            attributes
        )
        // Any other result, such as SKIP_SUBTREE or TERMINATE, leaves visited unchanged and is
        // returned as is.
        if (result == FileVisitResult.CONTINUE) {
            visited.add(directory)
        }
        return result
    }
}
