/*
 * Finds a rectangle's diagonal by Pythagoras, so a 3-by-4 rect gives 5.
 */
package ai.velmerel.kit.data.doodle.geometry.utils

import android.graphics.RectF
import kotlin.math.pow
import kotlin.math.sqrt

fun RectF.getDiagonal() = sqrt(width().toDouble().pow(2) + height().toDouble().pow(2)).toFloat()
