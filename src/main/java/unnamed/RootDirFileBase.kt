/*
 * Abstract base that passes its root directory straight to FileRootBase.
 */
package unnamed

import java.io.File

abstract class RootDirFileBase(rootDir: File) : FileRootBase(rootDir)
