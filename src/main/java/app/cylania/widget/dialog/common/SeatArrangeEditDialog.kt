/*
 * Builds a layered popup for editing seat arrangement: choosing a seat layout mode, stowing or
 * rotating seats, toggling timed rotation and setting how many members are shown at once. The mode
 * checked in seatArrangeSwitchLayout drives three things: which control groups are visible, the
 * cap on the member limit, and whether rotation is allowed. For that reason most public setters
 * end by recomputing from getCheckedSeatArrangeMode. Every limit change passes through
 * refreshMembersNum, which clamps it, updates the text and the +/- buttons, and re-evaluates
 * rotation through updateSeatRotateEnabled. User actions go out through SeatArrangeEditCallback,
 * and the views are lateinit, so initView must run before any setter that touches them.
 */
package app.cylania.widget.dialog.common

import ai.velmerel.sdk.utils.concurrentHashMap

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.IntRange
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode
import app.cylania.videoclass.view.calssVideo.SeatArrangeSwitchLayout
import app.cylania.widget.dialog.base.BaseLayerDialog

import com.jakewharton.rxbinding4.view.clicks

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import unnamed.LambdaDispatcher
import unnamed.MultiActionHandler
import unnamed.PageCheckListener
import unnamed.SeatArrangeClickListener
import unnamed.SeatCountConsumer

class SeatArrangeEditDialog(context: Context) : BaseLayerDialog(context) {
    /**
     * Anchor rectangle, in the same global coordinates that getGlobalVisibleRect reports, to which
     * checkChildViewFullDisplay aligns the panel; it holds zeros until setAlignmentRect copies
     * values in.
     */
    private val alignmentRect = Rect()

    // ================ 控件 ================
    private lateinit var seatStowedGroup: Group
    private lateinit var seatRotateGroup: Group
    private lateinit var timingSeatRotateGroup: Group
    private lateinit var showMaxMembersGroup: Group
    private lateinit var tvSeatStowed: TextView
    private lateinit var tvSeatRotate: TextView
    private lateinit var tvTimingSeatRotate: TextView
    private lateinit var switchTimingSeatRotate: SwitchCompat
    private lateinit var tvMaxMembersPrompt1: TextView
    private lateinit var tvMaxMembersPrompt2: TextView
    private lateinit var ibMembersDecrement: ImageButton
    private lateinit var tvMembersNum: TextView
    private lateinit var ibMembersIncrement: ImageButton
    private lateinit var seatArrangeSwitchLayout: SeatArrangeSwitchLayout
    private lateinit var mTvTimingSeatRotateInfo: TextView

    // ================ 变量 ================
    internal var atMostMembersNum = 0

    /** The number pad opened from tvMembersNum; the number entered becomes the member limit. */
    internal val lazyDialogHelper = lazy {
        InputNumberDialog(context).apply {
            setInputNumberCallback { LambdaDispatcher(this@SeatArrangeEditDialog, 22).invoke(it) }
        }
    }
    private var sessionMembersNum = 0 // 课堂成员数量

    /**
     * Nullable receiver for user actions; every call site uses a safe call, so with no callback
     * set, onAtMostMembersNumChanged can never request a close.
     */
    internal var seatArrangeEditCallback: SeatArrangeEditCallback? = null

    /**
     * While false, refreshMembersNum leaves the +/- buttons alone and never reports a changed
     * limit, so a disabled editor cannot fire onAtMostMembersNumChanged.
     */
    private var seatMaxMembersEnabled = true
    /**
     * Mirrors the last value passed to setSeatRotateEnabled and is what isSeatRotateEnabled
     * returns.
     */
    internal var seatRotateEnabled = true
    /**
     * Read by checkChildViewFullDisplay: on a pad with the edit layout hidden, the panel is
     * aligned by its left edge instead of its right.
     */
    private var editLayoutVisible = true

    /**
     * 初始化控件
     */
    override fun initView(view: View) {
        super.initView(view)

        seatStowedGroup = view.findViewById(R.id.seatStowedGroup)
        seatRotateGroup = view.findViewById(R.id.seatRotateGroup)
        timingSeatRotateGroup = view.findViewById(R.id.timingSeatRotateGroup)
        showMaxMembersGroup = view.findViewById(R.id.showMaxMembersGroup)
        tvSeatStowed = view.findViewById(R.id.tvSeatStowed)
        tvSeatRotate = view.findViewById(R.id.tvSeatRotate)
        tvTimingSeatRotate = view.findViewById(R.id.tvTimingSeatRotate)
        switchTimingSeatRotate = view.findViewById(R.id.switchTimingSeatRotate)
        tvMaxMembersPrompt1 = view.findViewById(R.id.tvMaxMembersPrompt1)
        tvMaxMembersPrompt2 = view.findViewById(R.id.tvMaxMembersPrompt2)
        ibMembersIncrement = view.findViewById(R.id.ibMembersIncrement)
        tvMembersNum = view.findViewById(R.id.tvMembersNum)
        ibMembersDecrement = view.findViewById(R.id.ibMembersDecrement)
        seatArrangeSwitchLayout = view.findViewById(R.id.seatArrangeSwitchLayout)
        mTvTimingSeatRotateInfo = view.findViewById(R.id.tvTimingSeatRotateInfo)

        // 设置最大教室数量
        setAtMostMembersNum(atMostMembersNum)
        // The interval label is filled only here, so a later change to the configured interval
        // shows only after initView runs again.
        mTvTimingSeatRotateInfo.text = mContext.getString(R.string.vclass_rotation_interval, ClassConfigManager.autoRotationInterval.toInt())
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        // Listeners are attached after initView has bound the views. The +/- buttons pass through
        // throttleFirst(500 ms), so only the first tap in each half-second window reaches
        // SeatCountConsumer and a burst of taps does not step the limit several times.
        super.initListener()

        // 收起座位
        tvSeatStowed.setOnClickListener(SeatArrangeClickListener(this, 0))
        // 座位轮换
        tvSeatRotate.setOnClickListener(SeatArrangeClickListener(this, 1))
        // 定时座位轮换
        tvTimingSeatRotate.setOnClickListener(SeatArrangeClickListener(this, 2))
        // 定时座位轮换
        switchTimingSeatRotate.setOnCheckedChangeListener(PageCheckListener(this, 4))
        // -
        ibMembersDecrement.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(SeatCountConsumer(this, 0))
        // 最大成员数
        tvMembersNum.setOnClickListener(SeatArrangeClickListener(this, 3))
        // +
        ibMembersIncrement.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(SeatCountConsumer(this, 1))

        seatArrangeSwitchLayout.setSeatArrangeSwitchCheckedCallback(MultiActionHandler(this, 9))
    }

    /**
     * Shifts childView so that one horizontal edge matches alignmentRect and its top sits on
     * alignmentRect's bottom, leaving the panel hanging directly below the anchor.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val rect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is visible on screen, so
        // there is nothing to measure and the position is left unchanged.
        if (!childView.getGlobalVisibleRect(rect)) return
        if (!editLayoutVisible && PhoneDataManager.isPad(mContext)) {
            if (rect.left != alignmentRect.left) {
                // Subtracting the difference moves the left edge onto the anchor: with rect.left
                // 300 and alignmentRect.left 240, x drops by 60.
                childView.x = childView.x - (rect.left - alignmentRect.left)
            }
        } else {
            if (rect.right != alignmentRect.right) {
                // Example: rect.right 900 and alignmentRect.right 800 move the panel 100 px left;
                // a negative difference moves it right instead.
                childView.x = childView.x - (rect.right - alignmentRect.right)
            }
        }
        if (rect.top != alignmentRect.bottom) {
            // Example: rect.top 50 and alignmentRect.bottom 120 raise y by 70, placing the panel's
            // top on the anchor's bottom.
            childView.y = childView.y - (rect.top - alignmentRect.bottom)
        }
    }

    override fun getLayoutId() = R.layout.title_dialog_seat_arrange_edit

    override fun isAutoCheckChildViewFullDisplay() = true

    /**
     * 设置对齐的矩形坐标
     */
    fun setAlignmentRect(rect: Rect) {
        // 由类名得出日志标签，并缓存
        val name: String = SeatArrangeEditDialog::class.java.name
        // The tag cache is a map shared from the SDK; once it holds more than 20000 entries it is
        // cleared entirely, and the tag is then recomputed below.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name] as String?
        if (tag == null) {
            val dotIndex = name.lastIndexOf(".")
            // The dollar search starts at the last dot, so only a nested-class suffix after the
            // simple name is cut; with no dot the search starts at index 0.
            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                name
            } else {
                // Worked example: for app.cylania.widget.dialog.common.SeatArrangeEditDialog the
                // last dot is found and no dollar follows, so the tag runs from after that dot to
                // the end, giving SeatArrangeEditDialog.
                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
            }
            concurrentHashMap[name] = tag
        }
        LogUtils.debugI(tag, "setAlignmentRect===:left:%d ,top:%d ,right:%d ,bottom:%d", rect.left, rect.top, rect.right, rect.bottom)
        // set copies the four coordinates, so later edits to the caller's Rect do not move the
        // anchor.
        alignmentRect.set(rect)
    }

    /**
     * 设置最大教室数量
     */
    fun setAtMostMembersNum(number: Int) {
        // Passing false marks a programmatic update: the value is clamped and shown, but
        // onAtMostMembersNumChanged is not called and the dialog is not dismissed.
        refreshMembersNum(number, false)
    }

    /**
     * 设置教室数量编辑布局是否显示
     */
    fun setEditLayoutVisibility(isShow: Boolean) {
        editLayoutVisible = isShow

        val isPad = PhoneDataManager.isPad(mContext)
        // Stowing is hidden on pads even when the layout is shown, and the timed rotation group is
        // made visible whatever isShow is.
        seatStowedGroup.visibility = if (isShow && !isPad) View.VISIBLE else View.GONE
        seatRotateGroup.visibility = if (isShow) View.VISIBLE else View.GONE
        timingSeatRotateGroup.visibility = View.VISIBLE
    }

    /**
     * 设置座位回调
     */
    fun setSeatArrangeEditCallback(callback: SeatArrangeEditCallback?) {
        seatArrangeEditCallback = callback
    }

    /**
     * 设置座位模式列表
     */
    @JvmOverloads
    fun setSeatArrangeModeList(list: List<SeatArrangeMode>?, checkMode: SeatArrangeMode? = null) {
        // The list goes to the switch layout first so the read below sees the new selection; if
        // nothing ends up checked, the limit and all visibilities stay as they were.
        seatArrangeSwitchLayout.setSeatArrangeModeList(list, checkMode)
        getCheckedSeatArrangeMode()?.let {
            // The limit is refreshed before the groups change, so the count and cap text already
            // match the new mode.
            updateAtMostMembersNum()
            when (it) {
                // Classic mode hides stowing and both rotation groups but always shows the limit
                // row.
                SeatArrangeMode.CLASSIC -> {
                    seatStowedGroup.visibility = View.GONE
                    seatRotateGroup.visibility = View.GONE
                    timingSeatRotateGroup.visibility = View.GONE
                    showMaxMembersGroup.visibility = View.VISIBLE
                    seatArrangeSwitchLayout.visibility = View.VISIBLE
                }

                SeatArrangeMode.SINGLE_LINE -> {
                    // 平板不显示收起座位
                    seatStowedGroup.visibility = if (PhoneDataManager.isPad(mContext)) View.GONE else View.VISIBLE
                    seatRotateGroup.visibility = View.VISIBLE
                    timingSeatRotateGroup.visibility = View.VISIBLE
                    showMaxMembersGroup.visibility =
                        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType) || !ClassConfigManager.isScreenOpen) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    seatArrangeSwitchLayout.visibility = View.VISIBLE
                }

                SeatArrangeMode.SINGLE_COLUMN -> {
                    // Single-column mode on a pad hides stowing and both rotation groups; on a
                    // phone all three are shown.
                    val isPad = PhoneDataManager.isPad(mContext)
                    seatStowedGroup.visibility = if (isPad) View.GONE else View.VISIBLE
                    seatRotateGroup.visibility = if (isPad) View.GONE else View.VISIBLE
                    timingSeatRotateGroup.visibility = if (isPad) View.GONE else View.VISIBLE
                    showMaxMembersGroup.visibility =
                        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType) || !ClassConfigManager.isScreenOpen) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    seatArrangeSwitchLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 设置座位编辑布局是否可编辑
     */
    fun setSeatMaxMembersEnabled(isEnabled: Boolean) {
        LogUtils.debugI("SeatArrangeSwitchLayout", "setSeatMaxMembersEnabled==$isEnabled")
        seatMaxMembersEnabled = isEnabled
        tvMaxMembersPrompt1.setTextColor(if (isEnabled) Color.parseColor("#E8E8E8") else Color.parseColor("#5F5F60"))
        tvMembersNum.setTextColor(if (isEnabled) Color.parseColor("#E8E8E8") else Color.parseColor("#5F5F60"))
        ibMembersDecrement.isEnabled = isEnabled
        ibMembersIncrement.isEnabled = isEnabled
        tvMembersNum.isEnabled = isEnabled
        // Once editing is turned back on, updateAtMostMembersNum re-runs refreshMembersNum, which
        // now re-applies the bound checks and disables whichever +/- button sits at 1 or at the
        // cap; the blanket isEnabled above would otherwise leave both active.
        if (isEnabled) {
            updateAtMostMembersNum()
        }
        seatArrangeSwitchLayout.setSeatSwitchEnabled(isEnabled)
    }

    /**
     * 座位轮换是否可用
     */
    fun isSeatRotateEnabled(): Boolean = seatRotateEnabled

    /**
     * 设置座位轮换状态
     */
    fun setSeatRotateEnabled(isEnabled: Boolean) {
        seatRotateEnabled = isEnabled
        tvSeatRotate.setTextColor(if (isEnabled) Color.parseColor("#E8E8E8") else Color.parseColor("#5F5F60"))
        tvTimingSeatRotate.setTextColor(if (isEnabled) Color.parseColor("#E8E8E8") else Color.parseColor("#5F5F60"))
        if (!isEnabled) {
            // Turning rotation off forces timed rotation off and reports false with the current
            // limit, but only if the switch was on, so repeated calls do not repeat the callback.
            if (switchTimingSeatRotate.isChecked) {
                // Setting isChecked in code also fires the check-change listener registered in
                // initListener.
                switchTimingSeatRotate.isChecked = false
                seatArrangeEditCallback?.onSwitchTimingSeatRotateCheckChanged(false, atMostMembersNum)
            }
        } else {
            val transformUserData = ClassDataManager.instance.dataTransformUserData
            // Re-enabling restores the switch from the shared class data's rotating flag, and
            // leaves it unchecked when that data is absent.
            switchTimingSeatRotate.isChecked = transformUserData?.isRotating ?: false
        }
        // Clearing both enabled and clickable keeps the switch from being toggled by touch while
        // rotation is unavailable.
        switchTimingSeatRotate.isEnabled = isEnabled
        switchTimingSeatRotate.isClickable = isEnabled
    }

    /**
     * 设置课堂实际人数
     */
    fun setSessionMembersNum(@IntRange(from = 1) number: Int) {
        // Rotation is recomputed at once, so a class growing past the mode's seat count enables
        // rotation with no further call.
        sessionMembersNum = number
        updateSeatRotateEnabled(getCheckedSeatArrangeMode())
    }

    /**
     * 设置定时座位轮换是否开启
     */
    fun setTimingSeatRotateChecked(isChecked: Boolean) {
        // Unlike timingSeatRotateEnabled, this sets the switch even while it is disabled.
        switchTimingSeatRotate.isChecked = isChecked
    }

    /**
     * 实时轮换状态
     */
    fun timingSeatRotateEnabled(enabled: Boolean) {
        // The switch is enabled only while seat rotation is enabled, because setSeatRotateEnabled
        // ties the two together, so incoming rotation state is ignored while rotation is
        // unavailable.
        if (switchTimingSeatRotate.isEnabled) {
            switchTimingSeatRotate.isChecked = enabled
        }
    }

    /**
     * 刷新教室最大数量UI
     */
    fun updateAtMostMembersNum() {
        // Each mode reads its own configured count, which refreshMembersNum then clamps. For
        // example, CLASSIC with fixedPlatformCount 12 and currentSeatModeMaxPlatformCount 12 shows
        // 9.
        getCheckedSeatArrangeMode()?.let {
            setAtMostMembersNum(
                when (it) {
                    SeatArrangeMode.CLASSIC -> {
                        ClassConfigManager.fixedPlatformCount
                    }

                    SeatArrangeMode.SINGLE_LINE -> {
                        ClassConfigManager.singlePlatformCount
                    }

                    SeatArrangeMode.SINGLE_COLUMN -> {
                        ClassConfigManager.singleColumnPlatformCount
                    }
                },
            )
        }
    }

    /**
     * 刷新座位轮换状态
     */
    fun updateSeatRotateStatus() {
        updateSeatRotateEnabled(getCheckedSeatArrangeMode())
    }

    /**
     * 添加座位排列模式到列表
     */
    @JvmOverloads
    fun addSeatArrangeMode(mode: SeatArrangeMode, isChecked: Boolean = false) {
        // Unlike removeSeatArrangeMode, adding does not recompute rotation; updateSeatRotateStatus
        // does that on request.
        seatArrangeSwitchLayout.addSeatArrangeMode(mode, isChecked)
    }

    /**
     * 从列表移除座位排列模式
     */
    fun removeSeatArrangeMode(mode: SeatArrangeMode): Boolean {
        val removed = seatArrangeSwitchLayout.removeSeatArrangeMode(mode)
        // Rotation is re-evaluated only after a real removal, against whatever mode is checked
        // afterwards.
        if (removed) {
            updateSeatRotateEnabled(getCheckedSeatArrangeMode())
        }
        return removed
    }

    /**
     * 检查座位排列模式是否选中
     */
    fun checkSeatArrangeMode(mode: SeatArrangeMode) = seatArrangeSwitchLayout.checkSeatArrangeMode(mode)

    /**
     * 获取选中座位模式
     */
    fun getCheckedSeatArrangeMode(): SeatArrangeMode? = seatArrangeSwitchLayout.getCheckedSeatArrangeMode()

    // ================ 内置方法 ================
    /**
     * 根据 [sessionMembersNum] 来更新座位轮换状态
     */
    internal fun updateSeatRotateEnabled(selectedMode: SeatArrangeMode?) {
        // With no checked mode, rotation is switched off, which also clears timed rotation through
        // setSeatRotateEnabled.
        if (null == selectedMode) {
            setSeatRotateEnabled(false)
            return
        }
        val maxSeatNum = when (selectedMode) {
            SeatArrangeMode.CLASSIC -> min(ClassConfigManager.fixedPlatformCount, MAX_MODE_CLASSIC_NUMBER)

            SeatArrangeMode.SINGLE_LINE -> min(ClassConfigManager.singlePlatformCount, MAX_MODE_SINGLE_LINE_NUMBER)

            SeatArrangeMode.SINGLE_COLUMN -> min(ClassConfigManager.singleColumnPlatformCount, MAX_MODE_SINGLE_COLUMN_NUMBER)
        }
        // Rotation is enabled only when more members are present than seats shown. For example,
        // SINGLE_LINE with singlePlatformCount 20 caps at 16, so 18 members enable it and 16 do
        // not; a cap of exactly 1 always disables it.
        val enabled = sessionMembersNum > maxSeatNum && maxSeatNum != MIN_MODE_NUMBER
        setSeatRotateEnabled(enabled)
    }

    /**
     * 刷新教室数量
     */
    internal fun refreshMembersNum(membersNum: Int, isSetting: Boolean) {
        // With no checked mode the call does nothing, including the call from initView if no mode
        // is checked yet.
        getCheckedSeatArrangeMode()?.let {
            // 计算当前类型可设置最大值
            val currentModeMaxNum = when (it) {
                SeatArrangeMode.CLASSIC -> {
                    // The cap here comes from currentSeatModeMaxPlatformCount, not from the
                    // per-mode counts that updateAtMostMembersNum passes in, and is bounded by the
                    // mode's constant.
                    min(ClassConfigManager.currentSeatModeMaxPlatformCount, MAX_MODE_CLASSIC_NUMBER)
                }

                SeatArrangeMode.SINGLE_LINE -> {
                    min(ClassConfigManager.currentSeatModeMaxPlatformCount, MAX_MODE_SINGLE_LINE_NUMBER)
                }

                SeatArrangeMode.SINGLE_COLUMN -> {
                    // Single-column mode is also bounded by mNormalNum, so the smallest of the
                    // three values wins.
                    min(
                        CalculateCourseUtils.instance.mNormalNum,
                        min(ClassConfigManager.currentSeatModeMaxPlatformCount, MAX_MODE_SINGLE_COLUMN_NUMBER),
                    )
                }
            }

            // 当前数值和可设置的最大教室数量值不能小于1
            atMostMembersNum = min(currentModeMaxNum, max(membersNum, MIN_MODE_NUMBER))

            // The value shown was floored at 1 and then capped, with the cap applied last. For
            // CLASSIC with a cap of 9, input 0 gives 1 and input 15 gives 9.
            tvMembersNum.text = atMostMembersNum.toString()
            // The prompt shows the cap, not the chosen value.
            tvMaxMembersPrompt2.text = getString(R.string.vclass_seat_arrange_max_members_num, currentModeMaxNum)

            // 检测座位轮换状态
            updateSeatRotateEnabled(it)
            if (seatMaxMembersEnabled) {
                // 减少按钮的可点击状态
                ibMembersDecrement.isEnabled = atMostMembersNum != MIN_MODE_NUMBER
                // 增加按钮的可点击状态
                ibMembersIncrement.isEnabled = atMostMembersNum != currentModeMaxNum
                // 回调最大数量变化，回调返回 true 时关闭弹窗
                if (isSetting && seatArrangeEditCallback?.onAtMostMembersNumChanged(atMostMembersNum, it) == true) {
                    // A true return from the callback closes the dialog, passing View.INVISIBLE to
                    // the base dismiss.
                    dismiss(View.INVISIBLE)
                }
            }
        }
    }

    // ================ 内部类 ================
    /**
     * 座位排列编辑回调
     */
    interface SeatArrangeEditCallback {
        /**
         * 收起座位
         */
        fun onSeatStowed(): Boolean = false

        /**
         * 座位轮换
         */
        fun onSeatRotate(): Boolean = false

        /**
         * 定时座位轮换
         */
        fun onSwitchTimingSeatRotateCheckChanged(checked: Boolean, maxNumber: Int): Boolean = false

        /**
         * 座位排列切换
         */
        fun onSeatArrangeSwitchChecked(mode: SeatArrangeMode): Boolean = false

        /**
         * 教室最大数量
         * 返回 true 时关闭弹窗
         */
        fun onAtMostMembersNumChanged(number: Int, mode: SeatArrangeMode): Boolean = false

        /**
         * 白板缩放
         */
        fun onBlackboardZoom() {}
    }

    /**
     * Per-mode caps on the member limit, plus the floor of 1 shared by the clamping and by the
     * rotation check.
     */
    companion object {
        /**
         * 单排模式最大教室数量
         */
        private const val MAX_MODE_SINGLE_LINE_NUMBER = 16

        /**
         * 单列模式最大教室数量
         */
        private const val MAX_MODE_SINGLE_COLUMN_NUMBER = 7

        /**
         * 经典模式最大教室数量
         */
        private const val MAX_MODE_CLASSIC_NUMBER = 9

        /**
         * 可设置的最小教室数量
         */
        private const val MIN_MODE_NUMBER = 1
    }
}
