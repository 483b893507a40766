/*
 * Mode 0 accepts regular files and mode 1 accepts directories, both rejecting names starting with
 * a dot. Any other mode accepts every regular file, hidden or not.
 */
package unnamed

import java.io.File
import java.io.FileFilter

class VisibleFileFilter(private val mode: Int) : FileFilter {
  override fun accept(pathname: File): Boolean = when (mode) {
    0 -> pathname.isFile && !pathname.name.startsWith(".")
    1 -> pathname.isDirectory && !pathname.name.startsWith(".")
    else -> pathname.isFile
  }
}
