/*
 * Kept holder for a file's id, url and name, all empty by default.
 */
package app.cylania.im.entry

import androidx.annotation.Keep

@Keep
class FileEntry {

    var id: String = ""
    var url: String = ""
    var name: String = ""
}
