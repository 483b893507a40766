/*
 * Pairs a user uid with a cover flag; @Keep stops code shrinking from removing or renaming the
 * class.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

@Keep
class CameraCoverData(var uid: String, var isCover: Boolean) {
    override fun toString(): String {
        return "CameraCoverData{" +
                "uid='" + uid + '\'' +
                ", isCover=" + isCover +
                '}'
    }
}
