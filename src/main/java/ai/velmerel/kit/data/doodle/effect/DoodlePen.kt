package ai.velmerel.kit.data.doodle.effect

import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodlePen

import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.Keep

/**
 * The pens of the board. BRUSH draws paths and shapes, ERASER draws an erasing path, ERASER2
 * deletes the items it touches, TEXT writes texts, BITMAP places images, COPY copies from a source
 * marker, SELECTOR selects items (alone or with a box), MOUSE moves the board, LASER shows a laser
 * point.
 */
@Keep
enum class DoodlePen : IDoodlePen {
    BRUSH,
    ERASER,
    ERASER2,
    TEXT,
    BITMAP,
    COPY,
    SELECTOR,
    MOUSE,
    LASER;

    /**
     * Source marker of the copy pen, shared by every board; null for the other pens.
     */
    val copyLocation: CopyLocation? by lazy { if (this == COPY) CopyLocation() else null }

    /**
     * Selection box of the selector pen, shared by every board; null for the other pens.
     */
    val selector: ElementSelector? by lazy { if (this == SELECTOR) ElementSelector.createDefault() else null }

    /**
     * The eraser paints in clear mode over what lies below; the other pens leave the paint as the
     * colour sets it.
     */
    override fun config(item: IDoodleItem, paint: Paint) {
        if (this == ERASER) {
            paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
        }
    }

    override fun drawHelpers(canvas: Canvas, doodle: IDoodle) {
        when (this) {
            COPY -> copyLocation?.drawItSelf(canvas, doodle.size)
            SELECTOR -> selector?.draw(canvas, doodle.doodleScale)
            else -> {}
        }
    }

    /**
     * The pens hold no state of an item, so a pen is its own copy.
     */
    override fun copy(): IDoodlePen = this
}
