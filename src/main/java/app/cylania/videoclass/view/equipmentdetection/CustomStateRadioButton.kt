/*
 * Radio button whose drawable state carries three custom states (detecting, normal, current
 * option) alongside the usual checked and pressed ones, so a state-list drawable can style each
 * detection stage. The flags start from XML attributes, and each setter rewrites some of them.
 * onCreateDrawableState then merges the flags that are true into the state array, so setters only
 * change fields and the posted refreshDrawableState rebuilds and redraws.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import app.cylania.R

class CustomStateRadioButton(context: Context, attrs: AttributeSet) : AppCompatRadioButton(context, attrs) {
    private var detecting = false
    private var normal = true
    private var currentOption = false

    companion object {
        /**
         * Each array holds one attribute id, the shape View.mergeDrawableStates expects to append.
         */
        val STATE_DETECTING = intArrayOf(R.attr.state_detecting)
        val STATE_NORMAL = intArrayOf(R.attr.state_normal)
        val STATE_CURRENT_OPTION = intArrayOf(R.attr.state_current_option)
    }

    init {
        // Attributes missing from the XML fall back to detecting false, normal true and current
        // option false.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomStateRadioButton)
        detecting = a.getBoolean(R.styleable.CustomStateRadioButton_state_detecting, false)
        normal = a.getBoolean(R.styleable.CustomStateRadioButton_state_normal, true)
        currentOption = a.getBoolean(R.styleable.CustomStateRadioButton_state_current_option, false)
        a.recycle()
    }

    fun setDetecting() {
        detecting = true
        normal = false
        currentOption = false
        // Posting runs the refresh later on the view's message queue, not inside this call, while
        // the flag writes take effect at once.
        post { refreshDrawableState() }
    }

    /**
     * Like setStateException below, this keeps currentOption as it was; the AndSelected and
     * AndUnselected variants set it as well.
     */
    fun setStateNormal() {
        detecting = true
        normal = true
        post { refreshDrawableState() }
    }

    fun setStateException() {
        detecting = false
        normal = false
        post { refreshDrawableState() }
    }

    fun setWaitingDetection() {
        detecting = false
        normal = true
        currentOption = false
        post { refreshDrawableState() }
    }

    fun setStateNormalAndSelected() {
        detecting = true
        normal = true
        currentOption = true
        post { refreshDrawableState() }
    }

    fun setStateNormalAndUnselected() {
        detecting = true
        normal = true
        currentOption = false
        post { refreshDrawableState() }
    }

    fun setStateExceptionAndUnselected() {
        detecting = false
        normal = false
        currentOption = false
        post { refreshDrawableState() }
    }

    fun setStateExceptionAndSelected() {
        detecting = false
        normal = false
        currentOption = true
        post { refreshDrawableState() }
    }

    /**
     * 当刷新drawable State时会调用该方法，其中参数extraSpace表示需额外预留的状态个数
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Three extra slots are reserved, one per custom flag, so all three merges fit;
        // mergeDrawableStates copies into the first free slot and would run past the end of the
        // array without them.
        val drawableState = super.onCreateDrawableState(extraSpace + 3) //扩充3个状态
        if (detecting) {
            View.mergeDrawableStates(drawableState, STATE_DETECTING)
        }
        if (normal) {
            View.mergeDrawableStates(drawableState, STATE_NORMAL)
        }
        if (currentOption) View.mergeDrawableStates(drawableState, STATE_CURRENT_OPTION)
        return drawableState
    }
}
