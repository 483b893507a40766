/*
 * Holds a single file reference, which is null until assigned.
 */
package app.cylania.utils.download

import java.io.File

class DownloadBean {
    var file: File? = null
}
