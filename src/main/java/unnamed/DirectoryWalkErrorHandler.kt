/*
 * Post-visit callback for a directory walk that pops the shared directory stack, then continues or
 * hands an I/O error to FileNameChecks.handleFailure.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path

class DirectoryWalkErrorHandler(
	private val dirStack: ArrayList<Any?>,
	private val onError: Function3<Any?, Any?, Any?, Any?>,
	private val source: Path,
	private val target: Path,
	private val backupTarget: Path,
) : Function2<Path, IOException?, FileVisitResult> {
	override operator fun invoke(directory: Path, exc: IOException?): FileVisitResult {
		// Pops even when exc is set, and throws if the stack is empty.
		dirStack.removeLast()
		return if (exc == null) FileVisitResult.CONTINUE else FileNameChecks.handleFailure(onError, source, target, backupTarget, directory, exc)
	}
}
