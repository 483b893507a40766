package unnamed

import java.nio.file.Path
import kotlin.io.path.CopyActionContext
import kotlin.io.path.CopyActionResult
import kotlin.io.path.ExperimentalPathApi
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalPathApi::class)
class CopyDirectoryAction(val overwriteExisting: Boolean) : Lambda<CopyActionResult>(3), (CopyActionContext, Path, Path) -> CopyActionResult {

    /**
     * Used as a copyToRecursively action: existing target directories are kept, and other existing
     * targets are replaced only when overwriteExisting is true.
     */
    override fun invoke(context: CopyActionContext, src: Path, dst: Path): CopyActionResult {
        return with(context) { src.copyToIgnoringExistingDirectory(dst, overwriteExisting) }
    }
}
