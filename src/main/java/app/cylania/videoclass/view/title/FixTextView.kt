/*
 * A text view that, on its first non-null setText, fixes its width to the measured width of a
 * sample time string plus 2dp. As a result, its width stays the same while the shown text changes.
 */
package app.cylania.videoclass.view.title

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import app.cylania.utils.LogUtils
import app.cylania.utils.UIUtils

class FixTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val sampleText = "99:99:99:99"
    var mIsNeedInit = true

    fun updateView() {
        val measureText = paint.measureText(sampleText, 0, sampleText.length)
        // If the paint measures zero width, mIsNeedInit stays true, so the next setText tries
        // again.
        if (measureText != 0f) {
            // -2 is WRAP_CONTENT for the height.
            val params = LinearLayout.LayoutParams(measureText.toInt() + UIUtils.dp2px(this.context, 2f), -2)
            LogUtils.debugI("FixTextView", "updateView:%s", measureText)
            layoutParams = params
            params.gravity = Gravity.CENTER
            mIsNeedInit = false
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        try {
            if (text != null && mIsNeedInit) {
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.setText(text, type)
    }
}
