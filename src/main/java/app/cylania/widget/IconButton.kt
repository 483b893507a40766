/*
 * Draws a button whose background, text color and optional icon follow its pressed state, with the
 * icon placed beside the text or at an edge. Styled attributes are read once in init; fills and
 * strokes become rounded-rectangle backgrounds, and a chosen icon drawable is sized and placed in
 * the start or end compound-drawable slot. Pressing calls dispatchSetPressed, which swaps the
 * background, text color and icon. Each measure or text change recomputes a horizontal offset that
 * shifts the icon's bounds toward the text. The offset can only be computed once the view has a
 * layout and a measured width.
 */
package app.cylania.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import app.cylania.R
import kotlin.math.min

/**
 * 自定义icon button
 *
 */
class IconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatButton(context, attrs, defStyle) {
    /**
     * Corner radius and stroke width are shared by the normal and pressed backgrounds, so both
     * shapes match.
     */
    private val cornerRadius: Int
    private val strokeWidth: Int
    /**
     * Raw icons from attributes; updateIcon wraps whichever one fits the pressed state, and these
     * stay unchanged.
     */
    private val defaultIcon: Drawable?
    private val pressedIcon: Drawable?
    private var normalBackground: GradientDrawable? = null
    /**
     * Stays null unless a pressed fill or stroke color is non-transparent; dispatchSetPressed only
     * swaps backgrounds when both shapes exist.
     */
    private var pressedBackground: GradientDrawable? = null


    /* 按钮背景填充色 */
    var fillColor = 0
        set(value) {
            field = value
            applyFillBackground()
        }


    /* 按钮背景边框色 */
    private val strokeColor: Int


    /* 按钮按下去的背景色 */
    var pressedFillColor = 0
        set(value) {
            field = value
            applyPressedBackground()
        }

    /* 按钮按下去的边框色 */
    private val pressedStrokeColor: Int


    /* 默认的icon,当icon布局方向是end时候使用right或者start使用left */
    var icon: Drawable? = null
        /**
         * Holds the wrapped, mutated and sized copy currently placed in a compound slot, not the
         * source drawable.
         */
        private set

    /* icon 与文字的相对位置 */
    private var iconOffset = 0


    /* icon 与文字的相对位置 */
    var iconGravity: Int = 0
        set(gravity) {
            if (iconGravity != gravity) {
                field = gravity
                updateIconOffset()
            }
        }

    /**
     * icon 间隔padding
     */
    @get:Px
    var iconPadding: Int = 0
        set(@Px iconPadding) {
            if (field != iconPadding) {
                field = iconPadding
                compoundDrawablePadding = iconPadding
            }
        }

    /**
     * Zero means each icon keeps its intrinsic width and height.
     */
    private var iconSizeValue = 0

    @get:Px
    var iconSize: Int
        get() = iconSizeValue
        set(@Px size) {
            // A negative size throws IllegalArgumentException before any state changes.
            require(size >= 0) { "iconSize cannot be less than 0" }
            if (iconSizeValue != size) {
                iconSizeValue = size
                updateIcon(updateIconVisibility = true)
            }
        }


    /* icon 正常时候的文字颜色 */
    private var normalTextColor = 0

    /* icon 按压的时候的文字颜色 */
    private var pressedTextColor = 0

    /**
     * Transparent (0) is the default for every color, and the background code treats it as "not
     * set".
     */
    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.IconButton)
        defaultIcon = attributes.getDrawable(R.styleable.IconButton_ib_icon)
        pressedIcon = attributes.getDrawable(R.styleable.IconButton_ib_iconPressed)
        iconGravity = attributes.getInteger(R.styleable.IconButton_ib_iconGravity, ICON_GRAVITY_TEXT_START)
        iconPadding = attributes.getDimensionPixelSize(R.styleable.IconButton_ib_iconPadding, 0)
        // Written to the backing field so the setter's updateIcon is not run before the explicit
        // call below.
        iconSizeValue = attributes.getDimensionPixelSize(R.styleable.IconButton_ib_iconSize, 0)
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.IconButton_ib_cornerRadius, 0)
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.IconButton_ib_strokeWidth, 0)
        // This setter already builds a background, but strokeColor is still 0 at this point, so
        // the call at the end of init builds it again with the real stroke.
        fillColor = attributes.getColor(R.styleable.IconButton_ib_fillColor, Color.TRANSPARENT)
        strokeColor = attributes.getColor(R.styleable.IconButton_ib_strokeColor, Color.TRANSPARENT)
        pressedFillColor = attributes.getColor(R.styleable.IconButton_ib_fillColorPressed, Color.TRANSPARENT)
        pressedStrokeColor = attributes.getColor(R.styleable.IconButton_ib_strokeColorPressed, Color.TRANSPARENT)
        pressedTextColor = attributes.getColor(R.styleable.IconButton_ib_textColorPressed, Color.TRANSPARENT)
        attributes.recycle()
        updateIcon(updateIconVisibility = defaultIcon != null)
        normalTextColor = currentTextColor
        // With no pressed text color given, pressing leaves the text color unchanged.
        if (pressedTextColor == Color.TRANSPARENT) {
            pressedTextColor = normalTextColor
        }
        applyFillBackground()
        applyPressedBackground()
        // applyPressedBackground installs the pressed drawable only while pressed or when no
        // normal one exists, so the normal one is put back here when it exists.
        normalBackground?.let {
            background = it
        }

    }

    private fun applyFillBackground() {
        val fillColor = fillColor
        val strokeColor = strokeColor
        // A shape is built only when fill or stroke has a color; otherwise the inherited button
        // background is kept.
        if (fillColor != Color.TRANSPARENT || strokeColor != Color.TRANSPARENT) {
            normalBackground = GradientDrawable()
            normalBackground?.shape = GradientDrawable.RECTANGLE
            normalBackground?.setColor(fillColor)
            normalBackground?.cornerRadius = cornerRadius.toFloat()
            normalBackground?.setStroke(strokeWidth, strokeColor)
            background = normalBackground
        }
    }

    private fun applyPressedBackground() {
        val fillColor = pressedFillColor
        val strokeColor = pressedStrokeColor
        if (fillColor != Color.TRANSPARENT || strokeColor != Color.TRANSPARENT) {
            pressedBackground = GradientDrawable()
            pressedBackground?.shape = GradientDrawable.RECTANGLE
            pressedBackground?.setColor(fillColor)
            pressedBackground?.cornerRadius = cornerRadius.toFloat()
            pressedBackground?.setStroke(strokeWidth, strokeColor)
            // Outside init, the pressed shape is shown only if the button is pressed now, or if
            // there is no normal shape to fall back to.
            if (isPressed || normalBackground == null) {
                background = pressedBackground
            }
        }
    }

    private fun updateIconOffset() {
        // Before the first layout pass there is nothing to measure against, so the offset keeps
        // its previous value.
        if (icon == null || layout == null) return
        val iconGravity = iconGravity
        when (iconGravity) {
            // Edge gravities leave the icon at the padding edge, so the offset is zero.
            ICON_GRAVITY_START, ICON_GRAVITY_END -> {
                iconOffset = 0
                updateIcon(updateIconVisibility = false)
            }

            else -> {
                var iconGravityEnd = false
                // The smaller of the measured text width and the layout's width is used, so
                // ellipsized text counts at its visible width.
                val textLayoutWidth = layout.ellipsizedWidth
                val actionTextPaint = paint
                val textString = text.toString()
                val textWidth = actionTextPaint.measureText(
                    textString.let { if (transformationMethod != null) transformationMethod.getTransformation(it, this).toString() else textString }
                ).toInt()

                // The offset is half the free space beside the icon and text, e.g. width 300, text
                // 100, paddings 10 and 10, icon 24, gap 8 gives (300-100-10-24-8-10)/2 = 74 px
                // toward the centered text.
                var newOffset =
                    (measuredWidth - min(textWidth, textLayoutWidth) - ViewCompat.getPaddingEnd(this) - (if (iconSize == 0) icon!!.intrinsicWidth else iconSize) - iconPadding
                            - ViewCompat.getPaddingStart(this)) / 2
                iconGravityEnd = iconGravity == ICON_GRAVITY_TEXT_END
                val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
                // The sign flips when exactly one of RTL and end placement holds, e.g. an end icon
                // in LTR gets -74 so it moves left toward the text.
                if (isRtl != iconGravityEnd) newOffset = -newOffset
                if (iconOffset != newOffset) {
                    iconOffset = newOffset
                    updateIcon(updateIconVisibility = false)
                }
            }
        }
    }

    /* 松开后icon按钮的状态 */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (normalBackground != null && pressedBackground != null) {
            background = if (pressed) pressedBackground else normalBackground
        }
        setTextColor(if (pressed) pressedTextColor else normalTextColor)
        if (defaultIcon != null && pressedIcon != null) {
            updateIcon(updateIconVisibility = true)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateIconOffset()
    }

    public override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateIconOffset()
    }

    /**
     *
     * @param updateIconVisibility 是否执行了更新iocn visibility状态
     */
    fun updateIcon(updateIconVisibility: Boolean) {
        // The pressed icon replaces the default only while pressed and only if one was given.
        var originalIcon = defaultIcon
        if (pressedIcon != null && isPressed) {
            originalIcon = pressedIcon
        }
        val icon = originalIcon
        if (icon != null) {
            // Each call builds a fresh wrapped copy, so bounds set on it never change the source
            // drawable.
            this.icon = DrawableCompat.wrap(icon).mutate()
            val iconWidth = if (iconSize == 0) this.icon!!.intrinsicWidth else iconSize
            val iconHeight = if (iconSize == 0) this.icon!!.intrinsicHeight else iconSize
            // The bounds move the icon horizontally by iconOffset inside its compound slot,
            // without changing the text position.
            this.icon!!.setBounds(iconOffset, 0, iconWidth + iconOffset, iconHeight)
        }

        // Any other gravity value, including TEXT_END, puts the icon in the end slot.
        val isStartAligned: Boolean = iconGravity == ICON_GRAVITY_TEXT_START || iconGravity == ICON_GRAVITY_START
        if (updateIconVisibility) {
            if (isStartAligned) {
                TextViewCompat.setCompoundDrawablesRelative(this, this.icon, null, null, null)
            } else {
                TextViewCompat.setCompoundDrawablesRelative(this, null, null, this.icon, null)
            }
        } else {
            // Relative order is start, top, end, bottom, so index 0 is start and index 2 is end.
            val existingDrawables = TextViewCompat.getCompoundDrawablesRelative(this)
            val existingStartDrawable = existingDrawables[0]
            val existingEndDrawable = existingDrawables[2]
            // The slot is rewritten only when it does not hold the source icon, which avoids
            // reassigning the drawables on every offset change.
            val iconIsVisible = if (isStartAligned) existingStartDrawable == originalIcon else existingEndDrawable == originalIcon
            if (!iconIsVisible) {
                if (isStartAligned) {
                    TextViewCompat.setCompoundDrawablesRelative(this, this.icon, null, null, null)
                } else {
                    TextViewCompat.setCompoundDrawablesRelative(this, null, null, this.icon, null)
                }
            }
        }
    }

    companion object {
        /**
         * TEXT_START is the default when the attribute is absent.
         */
        const val ICON_GRAVITY_TEXT_START = 1
        const val ICON_GRAVITY_TEXT_END = 2
        const val ICON_GRAVITY_START = 3
        const val ICON_GRAVITY_END = 4
    }
}
