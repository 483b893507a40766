/*
 * Hosts the seat area of the video class: a one-dp divider line, a title bar of icon buttons, and
 * the drawer's open, closed and dragged positions. Its mode and layout data come from the
 * ClassConfigManager and CalculateCourseUtils singletons, and it reports its results to
 * OnRefreshLayoutCallback and OnFloatSeatCallback. addTitleLayout must run first, since it creates
 * the gesture detector and binds the icon views. addLine sets the mode icon through those bound
 * views, and touch dragging needs the detector. In float seat mode, touches go through the
 * GestureDetector, and moveLayout keeps the view inside the screen container.
 */
package app.cylania.videoclass.view.calssVideo

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.theme.SeatAreaWidgetTheme
import app.cylania.ext.setThemeBackground
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager

class SeatBgLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {
    var mLineView: View? = null
    var mOnRefreshLayoutCallback: OnRefreshLayoutCallback? = null
    var mGestureDetector: GestureDetector? = null
    /**
     * Position of the view when the finger went down, saved by onDown; each drag step adds the
     * total finger offset to this position.
     */
    private var startX = 0f
    private var startY = 0f
    private var floatSeatCallback: OnFloatSeatCallback? = null

    var mTitleLayout: SeatSetLayout? = null
    private var modeImage: ImageView? = null
    private var autoRotationImage: ImageView? = null
    private var manualRotateImage: ImageView? = null
    private var closeSeatImage: ImageView? = null
    internal var moreImage: ImageView? = null
    internal var setContainer: SeatSetLayout? = null

    /**
     * Read once when the view is built, so a theme change made later does not reach the icons or
     * the background.
     */
    private val seatAreaTheme: SeatAreaWidgetTheme = ClassConfigManager.themeInfo.classWidgetTheme.seatAreaWidgetTheme

    /**
     * e1 is the down event that the detector keeps, so the offset is the whole distance since the
     * press, not a step delta. Example: startX 100, finger moves +500 gives 600; with width 300
     * and container width 800, 600+300 > 800, so x is clamped to 500. Negative values are clamped
     * to 0 first.
     */
    private fun moveLayout(e1: MotionEvent?, e2: MotionEvent?) {
        if (e1 == null || e2 == null) return
        val offsetX = e2.rawX - e1.rawX
        val offsetY = e2.rawY - e1.rawY
        var temX = startX + offsetX
        var temY = startY + offsetY
        val right = CalculateCourseUtils.instance.screenContainerWidth.toFloat()
        val bottom = CalculateCourseUtils.instance.screenContainerHeight.toFloat()
        if (temX < 0) temX = 0f
        if (temY < 0) temY = 0f
        LogUtils.debugI(TAG, "onScroll ==right:%s ,bottom:%s ", right, bottom)
        LogUtils.debugI(TAG, "onScroll ==temX:%s ,width:%s,", temX, width)
        if ((temX + width) > right) {
            temX = (CalculateCourseUtils.instance.screenContainerWidth - width).toFloat()
        }

        if ((temY + height) > bottom) {
            temY = bottom - height
        }
        x = temX
        y = temY
        floatSeatCallback?.onMove(temX, temY)
        LogUtils.debugI(TAG, "onScroll ==x:%s ,y:%s ", x, y, temX, temY)
    }

    /**
     * Sizes and places the divider for the given orientation, then sets the mode icon and the mode
     * background. Example for a row with height 200px and 1dp = 3px: the line is width x 3 and
     * sits at y = 197, along the bottom edge. For a column it is 3px wide at x = 0 and spans the
     * full height.
     */
    fun addLine(isRow: Boolean, width: Int, height: Int){
        LogUtils.debugI(TAG, "addLine, seatMode: ${ClassConfigManager.seatMode}")
        // The line is created only once and then reused, so repeated calls only change its size,
        // position and colour.
        if (mLineView == null) {
            mLineView = View(context)
            mLineView?.id = R.id.sb_line_id
            addView(mLineView)
        }
        mLineView?.visibility = if (ClassConfigManager.seatSingleDrawerMode == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if(isRow){
            mLineView?.visibility = View.VISIBLE
            val params = LayoutParams(width, UIUtils.dp2px(context,1f))
            mLineView?.layoutParams = params
            mLineView?.x = 0f
            mLineView?.y = height - UIUtils.dp2px(context,1f).toFloat()
        }else {
            mLineView?.visibility = View.VISIBLE
            val params = LayoutParams(UIUtils.dp2px(context,1f),height)
            mLineView?.layoutParams = params
            mLineView?.x = 0f
            mLineView?.y = 0f
        }
        mLineView?.setBackgroundColor(context.getColor(R.color.color_1AFFFFFF))

        // modeImage is null until addTitleLayout has run, so the icon is updated only after that
        // call.
        if (isRow) {
            modeImage?.setImageResource(seatAreaTheme.seatSwitchRowModeIcon)
        } else {
            modeImage?.setImageResource(seatAreaTheme.seatSwitchColumnModeIcon)
        }
        val themeInfo = ClassConfigManager.themeInfo
        // 10001 gets the column background and 10000 the row background, each with the dark
        // fallback colour; any other mode clears the background.
        when (ClassConfigManager.seatMode) {
            10001 -> run {
                setThemeBackground(
                    themeInfo.columnModelBg,
                    fallbackColor = ContextCompat.getColor(context, R.color.color_212121)
                )
            }

            10000 -> run {
                setThemeBackground(
                    themeInfo.rowModelBg,
                    fallbackColor = ContextCompat.getColor(context, R.color.color_212121)
                )
            }

            else -> setBackgroundResource(0)
        }
    }

    /**
     * Can be called again; the inflated title bar and the detector are created only once, but the
     * views are looked up and the listeners set on every call.
     */
    fun addTitleLayout(isRow: Boolean, width: Int, height: Int, x: Float, y: Float) {
        if (mGestureDetector == null) {
            mGestureDetector = GestureDetector(context, this)
        }
        if (mTitleLayout == null) {
            mTitleLayout = LayoutInflater.from(context).inflate(R.layout.sb_title_set_layout, null) as SeatSetLayout
            addView(mTitleLayout)
        }
        setContainer = mTitleLayout?.findViewById(R.id.sslSetContainer)
        modeImage = mTitleLayout?.findViewById(R.id.ivSbMode)
        autoRotationImage = mTitleLayout?.findViewById(R.id.ivSbAutoRotation)
        manualRotateImage = mTitleLayout?.findViewById(R.id.ivSbManualRotate)
        moreImage = mTitleLayout?.findViewById(R.id.ivSbMore)
        closeSeatImage = mTitleLayout?.findViewById(R.id.ivSbCloseSeat)
        modeImage?.setImageResource(seatAreaTheme.seatSwitchRowModeIcon)
        manualRotateImage?.setImageResource(seatAreaTheme.manualRotateIcon)
        autoRotationImage?.setImageResource(seatAreaTheme.autoRotateOffIcon)
        moreImage?.setImageResource(seatAreaTheme.seatMoreIcon)
        closeSeatImage?.setImageResource(seatAreaTheme.closeSeatArrowIcon)
        modeImage?.setOnClickListener { switchMode() }
        autoRotationImage?.setOnClickListener { mOnRefreshLayoutCallback?.onClickAutoRotation() }
        manualRotateImage?.setOnClickListener { mOnRefreshLayoutCallback?.onClickManualRotate() }
        moreImage?.setOnClickListener {
            val rect = Rect()
            it.getGlobalVisibleRect(rect)
            mOnRefreshLayoutCallback?.onClickMore(it, rect)
        }
        closeSeatImage?.setOnClickListener { mOnRefreshLayoutCallback?.onClickCloseSeat() }
        // The title bar gives up 1dp to the divider: in rows it is 1dp shorter so the bottom line
        // stays clear, and in columns it is 1dp narrower and moved 1dp right, past the line at x =
        // 0. Example: width 300, 1dp = 3 gives 297 wide at x + 3.
        val params = if(isRow) {
            LayoutParams(width, height - UIUtils.dp2px(context, 1f))
        }else {
            LayoutParams(width - UIUtils.dp2px(context, 1f), height)
        }
        mTitleLayout?.layoutParams = params

        if(isRow) {
            mTitleLayout?.x = x
        }else {
            mTitleLayout?.x = x + UIUtils.dp2px(context, 1f)
        }
        mTitleLayout?.y = y


        // The visible set is rebuilt from an empty list, chosen by device type, role and
        // orientation; a role not listed here gets an empty list and hides nothing.
        mTitleLayout?.clearList()
        // On a pad, roles 1 and 3 show close and more in rows and the mode and rotation controls
        // in columns; roles 2, 4, 6 and 7 show only the mode switch.
        if(PhoneDataManager.isPad(context)) {
            when (ClassConfigManager.roleType) {
                1 -> run {
                    if(CalculateCourseUtils.instance.isRow) {
                        mTitleLayout?.hideViewList(modeImage, autoRotationImage, manualRotateImage)
                        mTitleLayout?.addViewToList(closeSeatImage, moreImage)
                    }else {
                        mTitleLayout?.hideViewList(moreImage)
                        mTitleLayout?.addViewToList(
                            modeImage,
                            autoRotationImage,
                            manualRotateImage,
                            closeSeatImage
                        )
                    }
                }

                3 -> run {
                    if(CalculateCourseUtils.instance.isRow) {
                        mTitleLayout?.hideViewList(modeImage, autoRotationImage, manualRotateImage)
                        mTitleLayout?.addViewToList(closeSeatImage, moreImage)
                    }else {
                        mTitleLayout?.hideViewList(moreImage)
                        mTitleLayout?.addViewToList(modeImage, autoRotationImage, manualRotateImage, closeSeatImage)
                    }
                }

                2 -> run {
                    mTitleLayout?.hideViewList(moreImage, autoRotationImage, manualRotateImage, closeSeatImage)
                    mTitleLayout?.addViewToList(modeImage)
                }

                4,
                6,
                7 -> run {
                    // only the mode switch is shown
                    mTitleLayout?.hideViewList(moreImage, autoRotationImage, manualRotateImage, closeSeatImage)
                    mTitleLayout?.addViewToList(modeImage)

                }
            }
        }else { //手机
            // On a phone, roles 1 and 3 show only more in rows and mode plus more in columns;
            // roles 2, 4, 6 and 7 show only the mode switch.
            when (ClassConfigManager.roleType) {
                1,
                3 -> run {
                    if(CalculateCourseUtils.instance.isRow) {
                        mTitleLayout?.hideViewList(modeImage, autoRotationImage, manualRotateImage, closeSeatImage)
                        mTitleLayout?.addViewToList(moreImage)
                    }else {
                        mTitleLayout?.hideViewList(closeSeatImage, autoRotationImage, manualRotateImage)
                        mTitleLayout?.addViewToList(modeImage, moreImage)
                    }
                }

                2,
                4,
                6,
                7 -> run {
                    mTitleLayout?.hideViewList(moreImage, autoRotationImage, manualRotateImage, closeSeatImage)
                    mTitleLayout?.addViewToList(modeImage)
                }
            }
        }

    }

    /**
     * Receives the seat area's events; the title bar buttons, switchMode, setOpenSeat and
     * setCloseSeat are the callers shown here.
     */
    interface OnRefreshLayoutCallback {
        fun onRefreshScreen()
        fun onSwitchColumn()
        fun onSwitchRow()
        fun onClickAutoRotation()
        fun onClickManualRotate()
        fun onClickCloseSeat()
        fun onClickMore(view: View?, rect: Rect?)
        fun onSeatClose()
        fun onSeatOpen()
        /**
         * 关闭浮动座位抽屉
         */
        fun onCloseFloatSeat()

        /**
         * 开启浮动座位抽屉
         */
        fun onOpenFloatSeat()

        /**
         * Gets the offset the video should take: setCloseSeat passes (0, -height) for rows and
         * (width, 0) for columns, and setOpenSeat always passes (0, 0).
         */
        fun onMoveVideo(x:Int, y: Int)

    }

    /**
     * Drops the refresh callback so a detached view calls no listener; it has to be set again
     * after reattaching. floatSeatCallback is kept.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mOnRefreshLayoutCallback = null
    }

    /**
     * Returning true makes the detector keep the gesture, so later scroll and fling events arrive.
     */
    override fun onDown(e: MotionEvent): Boolean {
        LogUtils.debugI(TAG, "onDown")
        startX = x
        startY = y
        return true
    }

    /**
     * Moves the view to the fling's end point once; there is no momentum after release.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        LogUtils.debugI(TAG, "onFling")
        moveLayout(e1, e2)
        return true
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        LogUtils.debugI(TAG, "onScroll")
        moveLayout(e1, e2)
        return true
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        LogUtils.debugI(TAG, "onSingleTapUp")
        floatSeatCallback?.onUp()
        return true
    }

    /**
     * Only float seat mode handles drags here. UP and CANCEL report the release before the
     * detector runs. If no detector exists yet, the event is still consumed. Other modes use the
     * normal RelativeLayout handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (ConstantUtils.isSeatModeInFloat()) {
            when(event.action){
                MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP -> {
                    floatSeatCallback?.onUp()
                }
            }
            LogUtils.debugI(TAG, "onTouchEvent ===event:%s , mGestureDetector:%s", event.action, mGestureDetector)
            return mGestureDetector?.onTouchEvent(event)?:true
        }
        return super.onTouchEvent(event)
    }

    /**
     * The drawer state is stored before the view moves and before any listener runs, so the
     * listeners read the closed state.
     */
    fun setCloseSeat() {
        ClassConfigManager.setActualSeatDrawerState(false)
        if (ConstantUtils.isSeatModeInFloat()) {
            this.y =
                CalculateCourseUtils.instance.classInfo.fLayoutTop

            // Container width plus its own width plus the left margin puts the view fully past the
            // right edge.
            this.x =
                (CalculateCourseUtils.instance.screenContainerWidth + width + CalculateCourseUtils.instance.mMaginLeft).toFloat()

            mOnRefreshLayoutCallback?.onCloseFloatSeat()
        }else {
            // A row drawer slides up by its own height; a column drawer moves right, out of the
            // container.
            if (CalculateCourseUtils.instance.isRow) {
                LogUtils.debugI(TAG, "setCloseSeat A height=$height")
                this.y = -height.toFloat()
                this.x = 0f

                mOnRefreshLayoutCallback?.onMoveVideo(0, -height)
            } else {
                this.y = 0f
                this.x = (CalculateCourseUtils.instance.screenContainerWidth + width + CalculateCourseUtils.instance.mMaginLeft).toFloat()
                LogUtils.debugI(TAG, "setCloseSeat B height=$height")

                mOnRefreshLayoutCallback?.onMoveVideo(width, 0)
            }

        }

        // Called in every mode, after the mode-specific callback.
        mOnRefreshLayoutCallback?.onSeatClose()
        SeatChangeLayoutManager.INSTANCE.shareCloseSeatRefreshView()
    }

    fun setOnFloatSeatCallback(callback: OnFloatSeatCallback?) {
        this.floatSeatCallback = callback
    }

    fun setOnRefreshLayoutCallback(onRefreshLayoutCallback: OnRefreshLayoutCallback?) {
        mOnRefreshLayoutCallback = onRefreshLayoutCallback
    }

    /**
     * Mirrors setCloseSeat: the state is stored first, then the view moves, then the listeners are
     * called.
     */
    fun setOpenSeat() {
        ClassConfigManager.setActualSeatDrawerState(true)
        if (ConstantUtils.isSeatModeInFloat()) {
            val classInfo = CalculateCourseUtils.instance.classInfo
            y = classInfo.fLayoutTop
            // Right-aligns the float drawer: container 1000, drawer 250 gives x = 750.
            x = CalculateCourseUtils.instance.screenContainerWidth - classInfo.fLayoutWidth
            mOnRefreshLayoutCallback?.onOpenFloatSeat()
        } else {
            if (CalculateCourseUtils.instance.isRow) {
                LogUtils.debugI(TAG, "setOpenSeat A height=$height, seatMode: ${ClassConfigManager.seatMode}")
                this.y = 0f
                this.x = 0f
                mOnRefreshLayoutCallback?.onMoveVideo(0, 0)
            } else {
                this.y = 0f
                // Column drawers sit at the container's right edge, x = container width.
                this.x = CalculateCourseUtils.instance.screenContainerWidth.toFloat()
                LogUtils.debugI(TAG, "setOpenSeat B height=$height, seatMode: ${ClassConfigManager.seatMode}")
                mOnRefreshLayoutCallback?.onMoveVideo(0, 0)
            }
        }


        mOnRefreshLayoutCallback?.onSeatOpen()
        SeatChangeLayoutManager.INSTANCE.shareOpenSeatRefreshView()
    }

    /**
     * Uses FrameLayout.LayoutParams, so the parent must be a FrameLayout. The size comes from
     * floatLayoutInfo. The title bar stays hidden until showTitle.
     */
    fun setParams() {
        val floatLayoutInfo = CalculateCourseUtils.instance.floatLayoutInfo
        layoutParams = FrameLayout.LayoutParams(floatLayoutInfo.fLayoutWidth.toInt(), floatLayoutInfo.fLayoutHeight.toInt())
        mTitleLayout?.visibility = View.GONE
    }

    fun showTitle() {
        mTitleLayout?.visibility = View.VISIBLE
    }

    /**
     * The switch callback runs before updateSeatMode, so it still sees the old mode.
     * onRefreshScreen runs after it and sees the new one; for other modes nothing switches, but
     * onRefreshScreen still runs.
     */
    fun switchMode() {
        LogUtils.debugI(TAG, "tuTest switchMode a seatMode:%d", ClassConfigManager.seatMode)
        when (ClassConfigManager.seatMode) {
            // row mode switches to column mode and back
            10000 -> run{
                mOnRefreshLayoutCallback?.onSwitchColumn()
                ClassConfigManager.updateSeatMode(10001)
            }
            10001 -> run{
                mOnRefreshLayoutCallback?.onSwitchRow()
                ClassConfigManager.updateSeatMode(10000)
            }
        }
        LogUtils.debugI(TAG, "tuTest switchMode b seatMode:%d", ClassConfigManager.seatMode)
        mOnRefreshLayoutCallback?.onRefreshScreen()
    }

    companion object {
        const val TAG = "SeatBgLayout"
        const val NUM = 32f
    }
}
