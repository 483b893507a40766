/*
 * Draws a horizontal strip of six equipment-check options joined by five connector lines, and
 * tracks each one's detection state. initData builds mBeans in strip order and adds one child per
 * bean, so child i of optionsContainer always matches mBeans[i], and option n sits at index 2n.
 * While a check runs, selectedIndex points at the active option and the others are dimmed.
 * detectComplete sets it to -1, and after that a click or switchOption goes through selectOption,
 * which moves the detecting state, redraws through updateState and reports the old and new option
 * to mOptionSelectedListener. Results arrive through setDetectResult.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewDeviceDetectionHeadBinding
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils

/**
 * Alpha given to every option except the one at selectedIndex, which keeps 1.0.
 */
const val DENIED_CLICK_ALPHA = 0.4f

//条目类型
const val DETECTION_OPTIONS = 1
const val DETECTION_LINE = 2

//检测状态
const val DETECTION_RESULT_NORMAL = 0
const val DETECTION_RESULT_EXCEPTION = 1
/**
 * Used as the "detecting now" state: updateState shows it with setDetecting.
 */
const val DETECTION_RESULT = 2
/**
 * Not yet detected; a line whose following option is in this state stays unchecked.
 */
const val WAITING_DETECTION_RESULT = 3

//检测项
const val OPTION_DEVICE = 0
const val OPTION_NET = 1
const val OPTION_CAMERA = 2
const val OPTION_SPEAKER = 3
const val OPTION_MIC = 4
const val OPTION_COURSEWARE = 5

class EquipmentDetectionHeadView(context: Context, attrs: AttributeSet) :
    IBaseView<ViewDeviceDetectionHeadBinding>(context, attrs) {

    /**
     * Option whose index gets the selected look in updateState; changed only by selectOption.
     */
    internal var currentOption = INITIAL_OPTION
    private lateinit var mBeans: ArrayList<DetectionBean>//数据集合
    /**
     * Index of the previously selected option, or -1 before the first selectOption; its detecting
     * state is rolled back to waiting on the next selection.
     */
    private var lastSelectedIndex = -1
    /**
     * -1 means detection is finished and selection is free; any other value blocks selectOption
     * and is the only option left at full alpha.
     */
    private var selectedIndex = 0//当前未结束的项的位置
    var mOptionSelectedListener: IOptionSelectedListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.view_device_detection_head
    }

    override fun initData() {
        //初始化数据
        mBeans = ArrayList()
        // Order matters: options at even indices, lines at odd ones, matching optionToIndex and
        // the index switch below. Only the device entry starts as detecting.
        mBeans.add(
            DetectionBean(
                R.drawable.selector_equipment_detection_device,
                DETECTION_OPTIONS,
                R.string.equipment_detection_device,
                DETECTION_RESULT
            )
        )
        mBeans.add(DetectionBean(R.drawable.selector_equipment_detection_line, DETECTION_LINE))
        mBeans.add(
            DetectionBean(
                R.drawable.selector_equipment_detection_net,
                DETECTION_OPTIONS,
                R.string.equipment_detection_net
            )
        )
        mBeans.add(DetectionBean(R.drawable.selector_equipment_detection_line, DETECTION_LINE))
        mBeans.add(
            DetectionBean(
                R.drawable.selector_equipment_detection_camera,
                DETECTION_OPTIONS,
                R.string.equipment_detection_camera
            )
        )
        mBeans.add(DetectionBean(R.drawable.selector_equipment_detection_line, DETECTION_LINE))
        mBeans.add(
            DetectionBean(
                R.drawable.selector_equipment_detection_speaker,
                DETECTION_OPTIONS,
                R.string.equipment_detection_speaker
            )
        )
        mBeans.add(DetectionBean(R.drawable.selector_equipment_detection_line, DETECTION_LINE))
        mBeans.add(
            DetectionBean(
                R.drawable.selector_equipment_detection_mic,
                DETECTION_OPTIONS,
                R.string.equipment_detection_mic
            )
        )
        mBeans.add(DetectionBean(R.drawable.selector_equipment_detection_line, DETECTION_LINE))
        mBeans.add(
            DetectionBean(
                R.drawable.selector_equipment_detection_course,
                DETECTION_OPTIONS,
                R.string.equipment_detection_courseware
            )
        )
        // Children are added in the same order as mBeans; every later loop indexes mBeans with the
        // child position.
        for ((index, bean) in mBeans.withIndex()) {
            if (bean.type == DETECTION_OPTIONS) {
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.view_device_detection_head_option, null)
                val stateIv = view.findViewById<CustomStateRadioButton>(R.id.stateIv)
                ResourcesCompat.getDrawable(resources, bean.resId, null)
                stateIv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ResourcesCompat.getDrawable(
                        resources,
                        bean.resId,
                        null
                    ),
                    null,
                    null
                )
                // strResId may be null (line beans pass none), so text is only set when present.
                bean.strResId?.apply {
                    stateIv.setText(this)
                }
                val layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                view.layoutParams = layoutParams
                binding.optionsContainer.addView(view)
                // The first option starts with the detecting look, matching its initial
                // DETECTION_RESULT state.
                if(index==0){
                    stateIv.setDetecting()
                }
                // Inverse of optionToIndex; only even indices reach here, because odd ones are
                // lines.
                val option = when (index) {
                    0 -> OPTION_DEVICE
                    2 -> OPTION_NET
                    4 -> OPTION_CAMERA
                    6 -> OPTION_SPEAKER
                    8 -> OPTION_MIC
                    10 -> OPTION_COURSEWARE
                    else -> 0
                }
                stateIv.setOnClickListener {
                    // Clicks do nothing while headBottomCl is invisible or no listener is set.
                    if (View.INVISIBLE != binding.headBottomCl.visibility) {
                        mOptionSelectedListener?.apply {
                            // A camera click while a check is running only refreshes the alpha and
                            // leaves the selection alone.
                            if(OPTION_CAMERA == option&&-1 != selectedIndex){
                                updateOptionAlpha()
                                return@apply
                            }
                            selectOption(option, index)
                        }
                    }

                }
            } else {
                // updateState later casts these line views to CheckBox, so this layout's root has
                // to be one.
                val view: View = LayoutInflater.from(context).inflate(R.layout.view_device_detection_head_line, null)
                val layoutParams = LinearLayout.LayoutParams(UIUtils.dp2px(context, 40f), UIUtils.dp2px(context, 2f))
                layoutParams.leftMargin = UIUtils.dp2px(context, 5f)
                layoutParams.rightMargin = UIUtils.dp2px(context, 5f)
                view.setBackgroundResource(bean.resId)
                view.layoutParams = layoutParams
                binding.optionsContainer.addView(view)
            }
        }
        // On a pad the strip is centred; the container's params must be FrameLayout ones for this
        // cast.
        if (PhoneDataManager.isPad(context)) {
            (binding.optionsContainer.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }
        // Start with the device option active, so every other option is dimmed.
        selectedIndex = 0
        updateOptionAlpha()
    }

    /**
     * Gives full alpha to the option at selectedIndex and DENIED_CLICK_ALPHA to every other
     * option; with selectedIndex -1 all options are dimmed.
     */
    private fun updateOptionAlpha() {
        val childCount = binding.optionsContainer.childCount
        for (i in 0 until childCount) {
            val childView = binding.optionsContainer.getChildAt(i)
            if (mBeans[i].type == DETECTION_OPTIONS) {
                val stateIv = childView.findViewById<CustomStateRadioButton>(R.id.stateIv)
                if(i==selectedIndex){
                    stateIv.alpha = 1.0f
                }else{
                    stateIv.alpha = DENIED_CLICK_ALPHA
                }

            }
        }
    }

    /**
     * Lines are pushed down so they sit level with the option's centre. Example: with a 108 px
     * item total, a 68 px option and a 20 px margin, topMargin = (108 − 68) / 2 + 20 = 40 px.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val itemTotalHeight = resources.getDimension(R.dimen.dp_108)
        val topBottomMarginHeight = resources.getDimension(R.dimen.dp_20)
        var topMargin = 0
        val childCount = binding.optionsContainer.childCount
        for (i in 0 until childCount) {
            if (DETECTION_OPTIONS == mBeans[i].type) {
                // Takes the first option with a non-zero measured height as the height for every
                // line.
                if (topMargin == 0) {
                    topMargin = binding.optionsContainer.getChildAt(i).measuredHeight
                }
            }
            if (DETECTION_LINE == mBeans[i].type) {
                val childView = binding.optionsContainer.getChildAt(i)
                val lp = childView.layoutParams as LinearLayout.LayoutParams
                lp.topMargin = ((itemTotalHeight - topMargin) / 2 + topBottomMarginHeight).toInt()
            }
        }
    }

    /**
     * Takes an option value and its mBeans index; the two must agree, as switchOption ensures.
     */
    fun selectOption(changeOption: Int, checkIndex: Int) {
        // Ignored while a check runs (selectedIndex not -1); only the alpha is refreshed.
        if(-1 != selectedIndex){
            updateOptionAlpha()
            return
        }
        if(OPTION_CAMERA == changeOption){
            updateOptionAlpha()
        }
        // A waiting option becomes detecting; an option that already has a result keeps it.
        if(mBeans[checkIndex].state == WAITING_DETECTION_RESULT){
            mBeans[checkIndex].state = DETECTION_RESULT
        }
        // Setting selectedIndex here blocks further selections until detectComplete resets it.
        selectedIndex = checkIndex
        val oldOption = currentOption
        currentOption = changeOption
        // The previous option goes back to waiting only if it was still detecting; finished
        // results are kept.
        if (-1 != lastSelectedIndex) {//恢复上次选中的文字
            if(mBeans[lastSelectedIndex].state == DETECTION_RESULT){
                mBeans[lastSelectedIndex].state = WAITING_DETECTION_RESULT
            }
        }
        lastSelectedIndex = checkIndex
        updateState()
        // Called after the redraw, so the listener already sees the new states.
        mOptionSelectedListener?.onOptionSelected(oldOption, currentOption)
    }


    /**
     * Redraws every child from mBeans; the selected or unselected look only matters for finished
     * results, comparing each index with the index of currentOption.
     */
    fun updateState() {
        val childCount = binding.optionsContainer.childCount
        for(i in 0 until childCount){
            val detectResultBean = mBeans[i]
            val childView = binding.optionsContainer.getChildAt(i)
            if (DETECTION_OPTIONS == detectResultBean.type) {
                val stateIv = childView.findViewById<CustomStateRadioButton>(R.id.stateIv)
                val checkIndex = optionToIndex(currentOption)
                when (detectResultBean.state) {
                    DETECTION_RESULT_NORMAL -> {
                        if (checkIndex == i) {
                            stateIv.setStateNormalAndSelected()
                        } else {
                            stateIv.setStateNormalAndUnselected()
                        }
                    }

                    DETECTION_RESULT_EXCEPTION -> {
                        if (checkIndex == i) {
                            stateIv.setStateExceptionAndSelected()
                        } else {
                            stateIv.setStateExceptionAndUnselected()
                        }
                    }

                    DETECTION_RESULT -> {
                        stateIv.setDetecting()
                    }
                    WAITING_DETECTION_RESULT -> {
                        stateIv.setWaitingDetection()
                    }
                }
            } else {
                val lineIv = childView as CheckBox
                lineIv.isChecked=mBeans[i+1].state != WAITING_DETECTION_RESULT
            }
        }
    }

    /**
     * Marks an option as running: it alone keeps full alpha and selectOption is blocked until
     * detectComplete.
     */
    fun startDetectSpecialOption(currentDetectOption: Int) {
        selectedIndex = optionToIndex(currentDetectOption)
        updateOptionAlpha()
    }

    fun switchOption(option: Int){
        selectOption(option, optionToIndex(option))
    }
    /**
     * Unblocks selection and brings every option back to full alpha.
     */
    fun detectComplete() {
        selectedIndex=-1
        restoreOptionState()
    }

    fun restoreOptionState(){
        val childCount = binding.optionsContainer.childCount
        for (i in 0 until childCount) {
            val childView = binding.optionsContainer.getChildAt(i)
            if (mBeans[i].type == DETECTION_OPTIONS) {
                val stateIv = childView.findViewById<CustomStateRadioButton>(R.id.stateIv)
                stateIv.alpha=1f
            }
        }
    }

    /**
     * Pass isUpdateState false to store several results and redraw once with updateState.
     */
    fun setDetectResult(isSuccess:Boolean,option: Int,isUpdateState:Boolean = true){
        val index = optionToIndex(option)
        mBeans[index].state = if (isSuccess) DETECTION_RESULT_NORMAL else DETECTION_RESULT_EXCEPTION
        if(isUpdateState){
            updateState()
        }
    }

    fun getCurrentOptionState(option: Int) :Int{
        val checkIndex = optionToIndex(option)
        return mBeans[checkIndex].state
    }

    /**
     * Resets every bean, lines included, to waiting; views change only on the next updateState.
     */
    fun initState() {
        for(bean in mBeans){
            bean.state= WAITING_DETECTION_RESULT
        }
    }

    fun showDetectResult() {
        mOptionSelectedListener?.showDetectResult()
    }

    companion object{
        const val INITIAL_OPTION = OPTION_DEVICE

        //检测项转换为条目位置
        private fun optionToIndex(option:Int):Int{
            return when(option){
                OPTION_DEVICE->0
                OPTION_NET->2
                OPTION_CAMERA->4
                OPTION_SPEAKER->6
                OPTION_MIC->8
                OPTION_COURSEWARE->10
                else->0
            }
        }
    }

}
