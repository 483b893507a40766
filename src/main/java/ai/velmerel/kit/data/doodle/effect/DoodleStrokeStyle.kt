/*
 * Three line styles, each tagged with a fixed integer value.
 */
package ai.velmerel.kit.data.doodle.effect

import androidx.annotation.Keep

/***
 * 线条风格
 */
@Keep
enum class DoodleStrokeStyle( val value: Int) {

    NORMAL( 1) ,
    DASH( 2) ,
    EMULATION( 3)
}
