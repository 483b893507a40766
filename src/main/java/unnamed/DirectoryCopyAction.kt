/*
 * Copy action for kotlin.io.path recursive copying that merges into existing directories. A source
 * directory is skipped when the target is already a directory. Anything else is copied without the
 * replace option, and copying always continues.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.nio.file.LinkOption
import java.nio.file.Path
import kotlin.io.path.CopyActionContext
import kotlin.io.path.CopyActionResult
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.LinkFollowing
import kotlin.io.path.copyTo
import kotlin.io.path.isDirectory

@OptIn(ExperimentalPathApi::class)
object DirectoryCopyAction : CopyActionContext {
    override fun Path.copyToIgnoringExistingDirectory(target: Path, followLinks: Boolean): CopyActionResult =
        run {
            val options = LinkFollowing.toLinkOptions(followLinks)
            // The target directory test never follows links.
            if (!this.isDirectory(*options) || !target.isDirectory(LinkOption.NOFOLLOW_LINKS)) {
                this.copyTo(target, *options)
            }
            CopyActionResult.CONTINUE
        }
}
