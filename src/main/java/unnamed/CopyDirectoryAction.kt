/*
 * Copy action for Path.copyToRecursively: with overwriteExisting set, a destination that is not a
 * directory (symlinks not followed) is deleted first, then the source is copied without following
 * links, so existing directories are merged into rather than replaced.
 */
package unnamed

import java.nio.file.LinkOption
import java.nio.file.Path
import kotlin.io.path.CopyActionContext
import kotlin.io.path.CopyActionResult
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteIfExists
import kotlin.io.path.isDirectory
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalPathApi::class)
class CopyDirectoryAction(val overwriteExisting: Boolean) : Lambda<CopyActionResult>(3), (CopyActionContext, Path, Path) -> CopyActionResult {

    override fun invoke(context: CopyActionContext, src: Path, dst: Path): CopyActionResult {
        return with(context) {
            if (overwriteExisting && !dst.isDirectory(LinkOption.NOFOLLOW_LINKS)) dst.deleteIfExists()
            src.copyToIgnoringExistingDirectory(dst, false)
        }
    }
}
