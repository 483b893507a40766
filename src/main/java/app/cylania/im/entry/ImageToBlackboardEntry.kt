/*
 * Plain holder of url, w, h, id and name, which default to zero or empty; toString prints all five
 * fields.
 */
package app.cylania.im.entry

import androidx.annotation.Keep

@Keep
class ImageToBlackboardEntry  {

    var url: String = ""
    var w: Int = 0
    var h: Int = 0
    var id: String = ""
    var name: String = ""
    override fun toString(): String {
        return "ImageToBlackboardEntry(url='$url', w=$w, h=$h, id='$id', name='$name')"
    }
}
