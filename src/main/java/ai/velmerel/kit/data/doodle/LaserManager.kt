/*
 * Keeps per-user laser pointer and user-tip state for a doodle board. Two insertion-ordered maps
 * hold the latest LaserShowConf and UserTipsShowConf per uid. Laser bitmaps go into ImageProvider
 * under keys built from board id, uid and a per-instance session id. Each user's tip text is
 * measured once into a UserInfoLayout, which drawUserTips later places on a canvas; putUser must
 * run for a uid before anything is drawn for it. The tip methods are synchronized, while the laser
 * maps and keys are not.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.bean.UserTip
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint

import unnamed.LayoutBuilders

class LaserManager {

    /**
     * Latest laser state per uid; updateLaser overwrites in place, so a uid keeps its first
     * insertion position.
     */
    val laserItems: MutableMap<Long, LaserShowConf> = LinkedHashMap()
    val userTipsItems: MutableMap<Long, UserTipsShowConf> = LinkedHashMap()


    /**
     * Keys given to ImageProvider by putLaserBitmap; getLaserBitmap checks here first, and clear()
     * releases every key listed here.
     */
    private val laserBitmapKeys = HashSet<String>()
    fun getLaserBitmap(wbid: Long, uid: Long): Bitmap? {
        // Example: wbid 7 and uid 42 give "7-42-<sessionId>-laser", so the same user on another
        // board gets a separate key.
        val key = "$wbid-$uid-$sessionId-laser"
        if (laserBitmapKeys.contains(key)) {
            if(ImageProvider.instance.contains(key)) {
                return ImageProvider.instance.load(key)
            }
        }
        return null
    }

    fun putLaserBitmap(wbid: Long, uid: Long, bitmap: Bitmap?) {
        // Null or recycled bitmaps are ignored, so none is ever stored.
        if (bitmap == null || bitmap.isRecycled) return
        val key = "$wbid-$uid-$sessionId-laser"
        // Any entry already under this key is cleared before the new bitmap is stored.
        ImageProvider.instance.clear(key)
        laserBitmapKeys.add(key)
        ImageProvider.instance.putInMemory(key, bitmap)
    }

    /**
     * Measured tip text per uid; each entry holds an arrow bitmap, which putUser and
     * clearTipsCache recycle.
     */
    private val userInfoLayouts = LinkedHashMap<Long, UserInfoLayout>()

    @Synchronized
    fun getUserInfoLayout(uid: Long) = userInfoLayouts[uid]

    @Synchronized
    fun clearTipsCache() {
        // Recycles each arrow bitmap unless it is already recycled, and nulls the reference so a
        // draw through a retained layout skips the arrow.
        userInfoLayouts.values.forEach {
            if (it.bitmap?.isRecycled == false) it.bitmap?.recycle()
            it.bitmap = null
        }
        userInfoLayouts.clear()
    }

    @Synchronized
    fun drawUserTips(user: UserTipsShowConf, canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float): Boolean {
        synchronized(userInfoLayouts) {
            // Returns false when putUser has stored no layout for this uid, telling the caller
            // nothing was drawn.
            if (!userInfoLayouts.containsKey(user.uid)) return false
            // The tip is anchored at the user's point and kept inside the left/top/right/bottom
            // box.
            userInfoLayouts[user.uid]?.draw(canvas, user.p.x, user.p.y, left, top, right, bottom, user.showArrow)
            return true
        }
    }

    /**
     * Set once from the clock in milliseconds when the manager is created, and used in every laser
     * bitmap key.
     */
    private val sessionId = System.currentTimeMillis().toString()


    fun updateLaser(showConf: LaserShowConf) {
        laserItems[showConf.uid] = showConf
    }

    /**
     * An unknown uid gets a fresh placeholder at (0,0) with isEnd true; it is not added to
     * laserItems.
     */
    fun getLaserItem(uid: Long) = laserItems[uid] ?: LaserShowConf(uid, 0f, 0f, 0, false, true, null)

    /**
     * An unknown uid gets a hidden placeholder at (0,0) that is not stored in userTipsItems.
     */
    fun getUserTipsItems(uid: Long) = userTipsItems[uid] ?: UserTipsShowConf(uid, 0f, 0f, false)

    @Synchronized
    fun putUser(uid: Long, tip: UserTip) {
        // Empty text returns early and leaves any existing layout for this uid in place.
        if (tip.userInfo.isEmpty()) return
        synchronized(userInfoLayouts) {
            // The previous arrow bitmap is recycled before replacement; the new layout then holds
            // tip.arrowBitmap.
            userInfoLayouts[uid]?.bitmap?.recycle()
            userInfoLayouts.put(uid, UserInfoLayout(tip.userInfo, tip.arrowBitmap))
        }
    }




    fun clear(wbid: Long, uid: Long) {
        val key = "$wbid-$uid-$sessionId-laser"
        // Removes only this user's laser entry and its cached bitmap; tip state is untouched.
        laserItems.remove(uid)
        ImageProvider.instance.clear(key)
    }

    fun clear() {
        // Releases every key registered by putLaserBitmap and drops all laser entries;
        // userTipsItems and tip layouts stay.
        ImageProvider.instance.clear(laserBitmapKeys.toList())
        laserItems.clear()
    }

    /**
     * Measures the text once at creation, so draw only translates and renders; bitmap is the
     * optional arrow drawn above the text.
     */
    inner class UserInfoLayout(val text: CharSequence, var bitmap: Bitmap?) {

        private val layout: DynamicLayout
        private val textWidth: Int
        private val textHeight: Int

        init {
            val paint = TextPaint().apply {
                style = Paint.Style.FILL_AND_STROKE
                letterSpacing = 0.015f
                isAntiAlias = true
            }
            // From Android P the layout comes from LayoutBuilders; earlier versions use a
            // DynamicLayout 720 pixels wide, where longer lines wrap.
            layout = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                LayoutBuilders.toDynamic(
                    LayoutBuilders.obtain(text, paint)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                ).build()
            }
            else {
                DynamicLayout(
                    text, paint, 720, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                )
            }
            var width = 0f
            val lineCount = layout.lineCount
            val textTop = layout.getLineTop(0)
            val textLeft = layout.getLineLeft(0).toInt()
            // Width is the largest line right edge minus the first line's left edge, e.g. right
            // edges 120 and 300 with left 0 give textWidth 300.
            for (i in 0 until lineCount) {
                val lineWidth = layout.getLineRight(i)
                if (lineWidth > width) {
                    width = lineWidth
                }
            }
            // Height runs from the first line's top to the last line's bottom.
            val textBottom = layout.getLineBottom(lineCount - 1)
            textWidth = width.toInt() - textLeft
            textHeight = textBottom - textTop
        }

        fun draw(canvas: Canvas, offsetX: Float, offsetY: Float, left: Float, top: Float, right: Float, bottom: Float, showArrow: Boolean) {
            //绘制箭头
            var w = textWidth
            var h = textHeight
            var _px = offsetX
            var _py = offsetY
            // With the arrow shown, it is drawn at the raw offset and the text moves to its
            // horizontal centre and below it; e.g. a 40x30 arrow at (100,200) puts the text at
            // (120,230) and adds 30 to h.
            bitmap?.let {
                if (showArrow) {
                    canvas.drawBitmap(it, _px, _py, null)
                    _px += (it.width / 2).toFloat()
                    _py += (it.height).toFloat()
                    h += it.height
                }
            }
            // Clamps the text origin into the box: with right 1000 and w 300, px 800 becomes 700;
            // left is checked first, so a px below left becomes left.
            val maxPx = right - w
            val maxPy = bottom - h
            val pxx = if (_px < left) left else if (_px > maxPx) maxPx else _px
            val pyy = if (_py < top) top else if (_py > maxPy) maxPy else _py
            // Save and restore keep the translate local to this draw and leave the caller's canvas
            // matrix unchanged.
            val count = canvas.save()
            canvas.translate(pxx, pyy)
            layout.draw(canvas)
            canvas.restoreToCount(count)
        }
    }

}
