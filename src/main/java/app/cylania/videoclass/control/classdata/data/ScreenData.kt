/*
 * Holds a screen video's integer width and height plus float X and Y offsets, all mutable.
 */
package app.cylania.videoclass.control.classdata.data

import androidx.annotation.Keep

@Keep
class ScreenData(
    var screenVideoWidth:Int,
    var screenVideoHeight:Int,
    var offsetX:Float,
    var offsetY:Float
){
    /**
     * Prints all four fields by name.
     */
    override fun toString(): String {
        return "ScreenData(screenVideoWidth=$screenVideoWidth, screenVideoHeight=$screenVideoHeight, offsetX=$offsetX, offsetY=$offsetY)"
    }
}
