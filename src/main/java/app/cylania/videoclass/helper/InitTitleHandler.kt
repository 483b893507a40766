/*
 * Builds and drives the top title bar of a video class screen through one shared instance. init
 * inflates the vertical bar layout when the orientation is "0" and puts it into the given root.
 * initView then finds the bar's child views, builds a low-battery popup for other orientations,
 * wires the click listeners and starts the TimeHandler countdown. Countdown events are passed on
 * to both the ITitleCallback and the InitTitleListener, or turned into toasts and reminders. The
 * other setters change mute, battery, charging and role-based visibility, and unRegister drops the
 * views and callbacks the shared instance would otherwise keep.
 */
package app.cylania.videoclass.helper

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.interf.ITitleCallback
import app.cylania.videoclass.view.BubbleLayout
import app.cylania.videoclass.view.NetStateLayout
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.setting.ControlsView
import app.cylania.videoclass.view.timer.OnClassStateCallback
import app.cylania.videoclass.view.timer.TimeView
import kotlin.LazyThreadSafetyMode

/**
 * Holds view and callback references in mutable fields that init and initView fill and unRegister
 * clears, so the order of calls decides which fields are non-null.
 */
class InitTitleHandler{
    /**
     * Only onSetAllMute, onSetting and onInvitation have no default body, so implementers must
     * override those three; every other callback defaults to a no-op.
     */
    interface InitTitleListener{
        fun onUiDelay(text:String){}
        fun onUiPrepare(text: String){}
        fun onUiStartIng(text: String){}
        fun onToastDelayThreeMinute(text: String){}
        fun onToastEndThreeMinute(text: String){}
        fun onCancelAllPen(){}
        fun topSettingClick(view: ImageView){}
        fun onSetAllMute(ivClassAllMute: ImageView?, isClassMute: Boolean?)
        fun onSetting(settingButton: View?)
        fun endClassClick(){}
        fun onLongClickHandUp(){}
        fun onClassEnd(){}
        fun onBackToSeat(){}
        fun onAutoRotation(){}
        fun onManualRotate(){}
        fun register(){}
        fun onInvitation()
        fun onAllMuteStateChange(isClassMute: Boolean){}
    }
    companion object{
        /**
         * The companion property instance already produces a JVM getter called getInstance, so
         * this function gets a different JVM name to avoid a signature clash; Java callers see it
         * as obtainInstance.
         */
        @JvmName("obtainInstance")
        fun getInstance(): InitTitleHandler = instance

        /**
         * Synchronized lazy init means concurrent first callers still get the same single object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            InitTitleHandler()
        }
    }
    /**
     * Set through setOnTitleCallback; receives countdown text, class end and hide-button clicks,
     * while the listener gets most other UI events.
     */
    var mITitleCallback         : ITitleCallback? = null
    var mContext: Context?      = null

    var powerProgress           : ProgressBar?      = null
    var mIsAround               : Boolean?          = null
    /**
     * "0" selects the vertical layout and turns off the battery popup; any other value takes the
     * non-vertical path in initView.
     */
    var mScreenOrientation      : String?           = null
    var mLastNetState           : NetStateLayout.NetState? = null
    var mIvClassBackToSeat      : ImageView?        = null
    var mClassAllMute           : ImageView?        = null
    var mTopBar                 : ViewGroup?        = null
    var mControlsView           : ControlsView?     = null
    var mTvCourseTime           : TimeView?         = null
    var mClassDataManager       : ClassDataManager? = null
    var powerProgressCharging   : View?             = null
    var mInitTitleListener      : InitTitleListener? = null
    /**
     * These two flags gate the low-battery popup in setPowerProgress; mPowerShowMsg works as a
     * one-shot arm that starts false, so no popup can appear until setCharging(false) or
     * unRegister sets it true.
     */
    var mIsCharging  = false
    var mPowerShowMsg = false
    /**
     * The cast on null only gives the property its nullable ImageView type; it is filled in by
     * initView.
     */
    var manualRotate                                = null as ImageView?
    var mIvTopBarHide                               = null as ImageView?
    var popupWindow                         = null as PopupWindow?

    /**
     * initialization
     */
    fun init(context: Context, screenOrientation: String, topRootView:ViewGroup, aroundState: Boolean) {
        mContext    = context
        mIsAround   = aroundState
        mScreenOrientation = screenOrientation
        // "0" is the vertical screen
        if (screenOrientation == "0"){
            // Inflating with a null parent means the layout_* attributes on the layout's root are
            // not applied; the cast requires that root to be a RelativeLayout.
            mTopBar = LayoutInflater.from(context).inflate(R.layout.vclass_layout_title_vertical_videoclass_bar,null) as RelativeLayout
        }
        // Clears the root before adding, so for orientations other than "0" the root ends up empty
        // unless mTopBar still holds a bar from an earlier call.
        topRootView.removeAllViews()
        mTopBar?.let { topRootView.addView(it) }
    }

    /**
     * initialization view
     */
    fun initView(title:String, openClassTime:String, classLong:Long , readyTime:Long, extraTime:Long, isSkipCallOnEnd:Boolean){
        LogUtils.i("InitTitleHandler", "initView mStartTime = ${ClassConfigManager.startTime}, title = $title" +
                ", openClassTime = $openClassTime,  classLong = $classLong, readyTime = $readyTime, extraTime = $extraTime,  isSkipCallOnEnd = $isSkipCallOnEnd"
        )
        // Returns before any view setup if init was never called or unRegister has cleared the
        // context; the log line above still runs.
        val content = mContext ?: return

        // Each lookup is null-safe, so a missing id or a null mTopBar leaves that field null and
        // the later ?. calls on it do nothing.
        val ivMoreSetting           = mTopBar?.findViewById<ImageView>(R.id.ivTopBarMore)
        mIvTopBarHide       = mTopBar?.findViewById<ImageView>(R.id.ivTopBarHide)
        manualRotate        = mTopBar?.findViewById<ImageView>(R.id.ivClassManualRotate)
        mTvCourseTime       = mTopBar?.findViewById<TimeView>(R.id.tvCourseTime)
        val tvEndClass      = mTopBar?.findViewById<TextView>(R.id.tvEndClass)
        mClassAllMute       = mTopBar?.findViewById(R.id.ivClassAllMute)
        mIvClassBackToSeat  = mTopBar?.findViewById(R.id.ivClassBackToSeat)

        // Only non-vertical bars have the battery views, so the low-power popup is built here and
        // setPowerProgress has nothing to show in vertical mode.
        if (!mScreenOrientation.equals("0") ){
            powerProgress         = mTopBar?.findViewById<ProgressBar>(R.id.power_progress)
            powerProgressCharging = mTopBar?.findViewById<View>(R.id.power_progress_charging)
            val layoutInflater    = LayoutInflater.from(mContext).inflate(R.layout.vclass_vide_power_state_msg_layout, null)
            layoutInflater.findViewById<TextView>(R.id.mNetStateMsg)?.text = AndroidApiAdapter.getString(R.string.power_low)
            // The bubble's arguments are passed through as the library expects; their meaning is
            // defined in BubbleLayout.
            layoutInflater.findViewById<BubbleLayout>(R.id.netStateMsgLayout)?.setDirectionAndOff(2, 0,false)
            popupWindow = PopupWindow(mContext)
            popupWindow?.contentView =  layoutInflater
            popupWindow?.height      = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow?.width       = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow?.setBackgroundDrawable(ColorDrawable())
            // A non-focusable popup that ignores outside touches stays up without taking input
            // focus from the class screen.
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isFocusable        = false
        }
        mIvClassBackToSeat?.setOnClickListener {
            mInitTitleListener?.onBackToSeat()
        }
        // Passes the button's current selected state and does not toggle it here; setClassAllMute
        // and refreshAllMute set that state.
        mClassAllMute?.setOnClickListener {
            mInitTitleListener?.onAllMuteStateChange(it.isSelected)
        }

        //set visibility state function
        if (mScreenOrientation.equals("0")){
            // Tablets keep the default icon sizes and get 14sp text in the pen-white color; phones
            // shrink the more and hide icons to 20dp and the end-class and time text to 12sp.
            if (PhoneDataManager.isPad(content)) {
                mTvCourseTime?.textView?.textSize = 14f
                val color = content.resources.getColor(R.color.color_pen_white)
                mTvCourseTime?.textView?.setTextColor(color)
            }else{
                val layoutParams = ivMoreSetting?.layoutParams
                layoutParams?.width = UIUtils.dp2px(mContext, 20f)
                layoutParams?.height = UIUtils.dp2px(mContext, 20f)
                ivMoreSetting?.layoutParams = layoutParams
                tvEndClass?.textSize = 12f
                mTvCourseTime?.textView?.textSize = 12f
                val ivTopBarHideLayoutParams = mIvTopBarHide?.layoutParams
                ivTopBarHideLayoutParams?.width = UIUtils.dp2px(mContext, 20f)
                ivTopBarHideLayoutParams?.height = UIUtils.dp2px(mContext, 20f)
                mIvTopBarHide?.layoutParams = ivTopBarHideLayoutParams
            }

            //show
            tvEndClass?.visibility             = View.VISIBLE
            ivMoreSetting?.visibility              = View.VISIBLE
        }

        // Works out the time view's starting state from the same four timing values that the
        // countdown below receives.
        mTvCourseTime?.compareTimeGetState(openClassTime , classLong, readyTime,extraTime)
        //class countdown
        TimeHandler.instance.init(openClassTime , classLong, readyTime, extraTime)
        TimeHandler.instance.setOnClassStateCallback(object: OnClassStateCallback{
            override fun onClassNoStart() {}
            override fun onClassPrepare() {}
            override fun onClassStart() {}
            override fun onClassStartIng() {}
            override fun onClassDelay() {}
            override fun onUiPrepare(msg: String?) {
                if (msg != null){
                    mITitleCallback?.onUiPrepare(msg)
                    mInitTitleListener?.onUiPrepare(msg)
                }
            }
            override fun onUiStartIng(msg: String?) {
                if (msg != null){
                    mITitleCallback?.onUiStartIng(msg)
                    mInitTitleListener?.onUiStartIng(msg)
                }
            }
            override fun onUiDelayReduce(msg: String?){
                if (msg != null){
                    mITitleCallback?.onUiDelay(msg)
                    mInitTitleListener?.onUiDelay(msg)
                }
            }
            // A delay increase is reported as in-progress text, so listeners receive it through
            // onUiStartIng and not onUiDelay.
            override fun onUiDelayAdd(msg: String?) {
                onUiStartIng(msg)
            }
            override fun onToastEndThreeMinute(msg: String?) {
                if (msg != null) ToastUtils.show(msg)
            }
            override fun onToastDelayThreeMinute(msg: String?) {
                if (msg != null) ToastUtils.show(msg)
            }
            // isSkipCallOnEnd holds back only the ITitleCallback; the listener's onClassEnd is
            // called in both cases.
            override fun onClassEnd() {
                if (!isSkipCallOnEnd){
                    mITitleCallback?.onClassEnd()
                }else LogUtils.d("InitTitleHandler", "mTvCourseTime onClassEnd skip callend")
                mInitTitleListener?.onClassEnd()
            }
            override fun onDelayTime(time: Long) {
                LogUtils.i("InitTitleHandler", "onDelayTime time=$time")
                // For a non-teacher or unknown user the matching TimeHandler flag is cleared and
                // no reminder is sent; the three handlers below follow the same pattern, each with
                // its own flag.
                if (isShowReminder()) {
                    TimeHandler.instance.mIsDelay = false
                    return
                }
                ObservableReminder.getInstance().sendBaseReminder(5, true,AndroidApiAdapter.getString(R.string.the_class_time_has_come))
            }
            override fun onDelayTimeLastMinute(time: Long) {
                if (isShowReminder()) {
                    TimeHandler.instance.mIsDelayLastMinutes = false
                    return
                }
                // The reminder is sent only once the remaining time is at or below
                // mCountDownLastMinute, so an earlier tick with more time left sends nothing.
                if (time <= TimeHandler.instance.mCountDownLastMinute)ObservableReminder.getInstance().sendBaseReminder(5, true,AndroidApiAdapter.getString(R.string.class_will_close_in_less_1_minutes))
            }
            override fun onDistanceClassEndLastMinute(time: Long) {
                LogUtils.i("InitTitleHandler", "onDistanceClassEndLastMinute time=$time")
                if (isShowReminder()) {
                    TimeHandler.instance.mIsClassEndLastMinutes = false
                    return
                }
                if (time <= TimeHandler.instance.mCountDownLastMinute) ObservableReminder.getInstance().sendBaseReminder(5, true,AndroidApiAdapter.getString(R.string.class_will_close_in_less_1_minutes))
            }
            // Unlike the last-minute handlers, any time value that gets past the role check sends
            // the five-minute reminder.
            override fun onDistanceClassEndLastFiveMinutes(time: Long) {
                if (isShowReminder()) {
                    TimeHandler.instance.mIsClassEndLastFiveMinutes = false
                    return
                }
                if (time < TimeHandler.instance.mCountDownFiveMinute - 10L) {
                    ObservableReminder.getInstance().sendBaseReminder(5, true,AndroidApiAdapter.getString(R.string.class_will_close_in_less_5_minutes))
                }else ObservableReminder.getInstance().sendBaseReminder(5, true,AndroidApiAdapter.getString(R.string.class_will_close_in_less_5_minutes))
            }
        })
        ivMoreSetting?.setOnClickListener { view->
            mInitTitleListener?.topSettingClick(view as ImageView)
        }

        tvEndClass?.setOnClickListener {
            mInitTitleListener?.endClassClick()
        }
        // The hide button reports to ITitleCallback, not to the listener, so it does nothing until
        // setOnTitleCallback has been called.
        mIvTopBarHide?.setOnClickListener {
            mITitleCallback?.onHide(it as ImageView?)
        }
        manualRotate?.setOnClickListener {
            mInitTitleListener?.onManualRotate()
        }
    }

    /**
     * true when the current user is missing or not a teacher, in which case reminders are skipped
     */
    private fun isShowReminder(): Boolean {
        val myUserData = mClassDataManager?.mDataTransformUserData?.myUserData
        // mClassDataManager is null before setClassDataManager and after unRegister, so in those
        // windows this returns true and every reminder is skipped.
        return myUserData == null || !ConstantUtils.isTeach(myUserData.roleType)
    }

    fun getTopBar(): ViewGroup? {
        return mTopBar
    }

    fun setClassDataManager(classDataManager: ClassDataManager?) {
        mClassDataManager = classDataManager
    }

    fun setCurrentRoleTeacher() {
    }
    fun setCurrentRoleStudent() {
        mIvClassBackToSeat?.visibility  = View.GONE
    }
    /**
     * A null value is treated as false through the recursive call; the button's selected state is
     * set first and then the listener is told the new value.
     */
    fun setClassAllMute(isMute: Boolean?) {
        if (isMute == null) {
            setClassAllMute(false)
            return
        }
        mClassAllMute?.isSelected = isMute
        mInitTitleListener?.onAllMuteStateChange(isMute)
    }

    fun refreshAllMute(isClassMute: Boolean) {
        // Sets the opposite of the argument and does not notify the listener: refreshAllMute(true)
        // leaves the button unselected, while setClassAllMute(true) selects it.
        mClassAllMute?.isSelected = !isClassMute
    }

    /**
     * Plugging in turns the charging indicator on and disarms the low-power popup; unplugging arms
     * it again, so the next reading below 20 can show it once.
     */
    fun setCharging(charging: Boolean) {
        mIsCharging = charging
        mPowerShowMsg = !charging
        powerProgressCharging?.visibility =  if (charging)View.VISIBLE else View.GONE
    }
    fun setIvShowHide(mIsLeftOpen: Boolean) {
        if (mIsLeftOpen) mIvTopBarHide?.visibility = View.VISIBLE
        else mIvTopBarHide?.visibility = View.GONE
    }
    /**
     * showMoreSettingView
     */
    fun showSetMore(roleType: Int, always: Boolean?) {
        // Students and invigilators lose the back-to-seat, mute and rotate controls. Other roles
        // treat a null always as false, and false shows mute and rotate and closes the controls
        // dialog. true changes nothing.
        if (ConstantUtils.isStudent(roleType) || ConstantUtils.isInvigilator(roleType)) {
            mIvClassBackToSeat?.visibility  = View.GONE
            mClassAllMute?.visibility   = View.GONE
            manualRotate?.visibility = View.GONE
        } else {
            if (always != null) {
                if (!always) {
                    mClassAllMute?.visibility  = View.VISIBLE
                    manualRotate?.visibility = View.VISIBLE
                    mControlsView?.hideDialog()
                }
            }else{
                showSetMore(roleType, false)
            }
        }
    }

    /**
     * true shows the default rotate icon and false the grey one; only the image changes, not the
     * click handling.
     */
    fun isClassAutoRotationOnClick(clickTag: Boolean) {
        if (clickTag){
            manualRotate?.setImageDrawable(AndroidApiAdapter.getDrawable(R.mipmap.vclass_settings_manual_rotate_default))
        }else{
            manualRotate?.setImageDrawable(AndroidApiAdapter.getDrawable(R.mipmap.vclass_settings_manual_rotate_grey))
        }
    }


    /**
     * get left time view
     */
    fun getLeftTimeView(): ViewGroup? {
        // Returns the same detached TimeView typed as its ViewGroup supertype.
        return getTimeView()
    }

    /**
     * get time view
     */
    fun getTimeView(): TimeView? {
        // Takes the time view out of its current parent so the caller can attach it somewhere
        // else; the field keeps the reference.
        if (mTvCourseTime != null) {
            (mTvCourseTime?.parent as ViewGroup).removeView(mTvCourseTime)
        }
        return mTvCourseTime
    }

    fun showAllMuteBtn() {
        // isShown is false when any ancestor is hidden or the view is detached, so in that case
        // visibility is still set to VISIBLE here.
        if (mClassAllMute?.isShown == false) {
            mClassAllMute?.visibility = View.VISIBLE
        }
    }

    fun hideAllMuteBtn() {
        if (mClassAllMute?.isShown == true) {
            mClassAllMute?.visibility = View.GONE
        }
    }
    /**
     * Above 25 the bar gets the first color filter, otherwise the second. The popup needs a value
     * below 20, no charging and an armed flag. Example: 19 while armed clears the flag and shows
     * the popup once; a later 18 shows nothing until setCharging(false) or unRegister arms it
     * again.
     */
    fun setPowerProgress( process:Int){
        LogUtils.i("InitTitleHandler", "setPowerProgress="+process)
        val mProcess = process
        if (mProcess>25){
            powerProgress?.progressDrawable?.setColorFilter(AndroidApiAdapter.getColor(R.color.color_FF1CC964) , PorterDuff.Mode.SRC_ATOP)
        }else{
            powerProgress?.progressDrawable?.setColorFilter(AndroidApiAdapter.getColor(R.color.color_FF902D), PorterDuff.Mode.SRC_ATOP)
        }
        LogUtils.i("InitTitleHandler", "AAAmPowerShowMsg=$mPowerShowMsg"+"mIsCharging="+mIsCharging)

        if (mProcess <20 && !mIsCharging && mPowerShowMsg){
            LogUtils.i("InitTitleHandler", "BBBmPowerShowMsg=$mPowerShowMsg")
            if (mPowerShowMsg && (popupWindow == null || popupWindow?.isShowing == false)){
                LogUtils.i("InitTitleHandler", "PowerProgress=" + mProcess + ", popupWindow=" + popupWindow)
                mPowerShowMsg = false

                // Posting defers showAsDropDown to the view's message queue. The inner check finds
                // nothing if unRegister nulls powerProgress before the runnable runs.
                powerProgress?.post {
                    powerProgress?.let { popupWindow?.showAsDropDown(it) }
                }
            }
        }
        // The progress value is updated on every call, whether or not the popup logic ran.
        powerProgress?.progress = mProcess

    }
    /**
     * Leaves the flags re-armed, so the next session's first low reading can show the popup. The
     * time view is stopped before its reference is dropped, and the popup is dismissed before it
     * is released. mScreenOrientation and mIsAround are kept until the next init overwrites them.
     */
    fun unRegister() {
        mIsCharging      = false
        mPowerShowMsg    = true
        mTvCourseTime?.stop()
        mContext         = null
        mTopBar          = null
        mTvCourseTime    = null
        powerProgress   = null
        powerProgressCharging = null
        mIvClassBackToSeat = null
        mClassAllMute      = null
        mITitleCallback    = null
        mClassDataManager  = null
        mControlsView      = null
        mIvTopBarHide      = null
        if (popupWindow?.isShowing == true) popupWindow?.dismiss()
        popupWindow       = null
        manualRotate      = null
        mInitTitleListener = null
        mITitleCallback    = null
        TimeHandler.instance.stop()
    }

    /**
     * Events that arrive before this is set, or after unRegister clears it, are not forwarded to
     * any title callback.
     */
    fun setOnTitleCallback(callback: ITitleCallback){
        mITitleCallback = callback
    }
}
