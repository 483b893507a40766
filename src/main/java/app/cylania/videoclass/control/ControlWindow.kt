/*
 * Manages one floating panel inside a classroom area. It creates the panel through EasyFloat,
 * places and sizes it in pixels, and mirrors that geometry into a TeachingTool record. In that
 * record, tx, ty, tWidth and tHeight are pixel offsets from the classroom's left and top edges,
 * divided by the meta length. moveTo, resizeWindow and the updateFloatView* methods convert
 * between pixels and fractions whenever the position, the bounds or the meta length change. A
 * separate teacher position (mTeacherTx/Ty) is stored, and once the local user has dragged the
 * panel, remote moves are recorded but not applied. open must run first; close dismisses the panel
 * and clears the activity, after which moveTo, bringToFront, setZ and onResume return early.
 */
package app.cylania.videoclass.control

import ai.velmerel.sdk.api.NeuApi
import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.web.entry.H5UserEntry
import app.cylania.widget.floatview.EasyFloat
import app.cylania.widget.webview.BridgeWebView
import unnamed.FloatLayoutCallback
import unnamed.LogMessageBuilder

/**
 * wid is the EasyFloat tag used to find the panel view, and it must be a decimal string that fits
 * a Long, because open and bringToFront convert it with java.lang.Long.valueOf, which throws
 * NumberFormatException otherwise.
 */
open class ControlWindow(activity: Activity, wid: String, val manager: ControlWindowManager? = null) {
    var mContainer: FrameLayout? = null
    var mShowControlBtn = false
    var mStudentCanDrag = false
    /**
     * Teacher-side position in the same fractional units as tx/ty; it is kept even while local
     * dragging stops it from moving the panel, and teachingToolForSync substitutes it into the
     * copy it returns.
     */
    private var mTeacherTx = 0.0f
    private var mTeacherTy = 0.0f
    /**
     * Pixel x and y, plus the matching tx, captured at open and again whenever mode is set to 1;
     * updateFloatViewAfterDrawerChanged rescales the saved x.
     */
    private var mXBeforeGoingShareScreen = 0
    private var mYBeforeGoingShareScreen = 0
    private var mTXBeforeGoingShareScreen = 0.0f
    /**
     * Set by hide(openScreen) and cleared by show; refreshWindowState keeps rpr student content
     * hidden while it is true, except in status 2 or 3.
     */
    var mOpenScreen = false
    /**
     * Set by setTeachingTool and consumed by updateFloatView, so the relative-to-absolute
     * conversion there runs only once per stored update.
     */
    var mNeedUpdate = false

    // width
    var mWidth = 0

    // height
    var mHeight = 0

    // position x
    var mPositionX = 0

    // position y
    var mPositionY = 0

    // webView
    var mWebView: BridgeWebView? = null

    // Title bar
    var mTitleView: ViewGroup? = null

    // TitleText
    var mTitleText: TextView? = null

    // Content view
    var mContentView: View? = null

    // Left icon of the top title bar
    internal var mLeftIcon: ImageView? = null

    // Right icon of the top title bar
    internal var mRightIcon: ImageView? = null

    // Top title bar for collapse/expand button
    var mSwitchButton: View? = null

    // Top title bar collapse/expand text
    var mSwitchText: TextView? = null
    internal var mRoot: LinearLayout? = null
    private var mFloatBuilder: EasyFloat.Builder? = null

    // classroom bounds
    var mLeft = 0
    var mTop = 0
    var mRight = 0
    var mBottom = 0

    internal var mLogTag = "ControlWindow"
    private var mActivity: Activity? = activity

    // teaching tool state
    private val mTeachingTool = ClassCourseFile.TeachingTool()

    // window id
    private var mWid: String = wid

    // URL
    var mUrl = ""

    // Title
    var mTitle = ""

    // Category, e.g. rpr, math, mq
    private var mCategory = ""

    // classroom meta length, 1920 by default
    private var mMetaLength = 1920

    // classroom meta height, 1080 by default
    private var mMetaHeight = 1080

    // initial visibility of the window
    private var mVisible = true

    /**
     * Reorders the panel above its siblings and notifies the manager with the numeric window id;
     * nothing happens after close has cleared the activity.
     */
    fun bringToFront(z: Float = 100f) {
        LogUtils.i(mLogTag, "category = %s, wid = %s, bringToFront() E", mCategory, mWid)
        val finalActivity = mActivity
        if (finalActivity == null) {
            return
        }
        val frameLayout = EasyFloat.getFloatView(finalActivity, mWid)
        frameLayout?.bringToFront()
        manager?.bringToFrontCB(java.lang.Long.valueOf(mWid))
    }

    /**
     * Sets the panel's elevation and also moves it to the top of its parent's child order.
     */
    fun setZ(z: Float = 0f) {
        val finalActivity = mActivity ?: return
        val floatView = EasyFloat.getFloatView(finalActivity, mWid)
        floatView?.z = z
        floatView?.bringToFront()
    }

    /**
     * Mode 1 is share-screen mode: setting it snapshots the live pixel position and its tx, which
     * the drawer rescale later starts from. Example: live x 580, mLeft 100, meta length 1920 give
     * a saved tx of 0.25.
     */
    var mode: Int
        get() = mTeachingTool.mode
        set(mode) {
            mTeachingTool.mode = mode
            if (mode == 1) {
                mXBeforeGoingShareScreen = x.toInt()
                mYBeforeGoingShareScreen = y.toInt()
                mTXBeforeGoingShareScreen = (mXBeforeGoingShareScreen - mLeft).toFloat() / mMetaLength
            }
        }

    fun getStatus(): String {
        return mTeachingTool.status
    }

    fun getVisible(): Boolean {
        return mTeachingTool.visible
    }

    fun getTWid(): Long {
        return mTeachingTool.wid
    }

    fun getActivity(): Activity? {
        return mActivity
    }

    fun getCategory(): String {
        return mCategory
    }
    @get:JvmName("categoryValue") val category get() = getCategory()

    fun setCategory(category: String) {
        mCategory = category
    }

    fun getTitle(): String {
        return mTitle
    }

    fun getUrl(): String {
        return mUrl
    }

    /**
     * Live position read from the float view, 0 when the view cannot be found; unlike mPositionX
     * it reflects drags made directly on the view.
     */
    val x: Float
        get() {
            val floatView = EasyFloat.getFloatView(mActivity, mWid)
            return floatView?.x ?: 0f
        }
    val y: Float
        get() {
            val floatView = EasyFloat.getFloatView(mActivity, mWid)
            return floatView?.y ?: 0f
        }

    @get:JvmName("teachingToolValue") val teachingTool get() = getTeachingTool()
    /**
     * Refreshes level to the panel's child index in the container and returns the shared record,
     * not a copy; level becomes -1 when no container is set, and keeps its previous value when the
     * view is missing.
     */
    fun getTeachingTool(): ClassCourseFile.TeachingTool {
        val floatView = EasyFloat.getFloatView(mActivity, mWid)
        if (floatView != null) {
            mTeachingTool.level = mContainer?.indexOfChild(floatView) ?: -1
        }
        LogUtils.i(mLogTag, "getTeachingTool() X  mTeachingTool：%s", mTeachingTool)
        return mTeachingTool
    }

    /**
     * Returns a copy so callers can change it freely; after a local drag, the copy carries the
     * teacher's coordinates rather than the dragged position.
     */
    val teachingToolForSync: ClassCourseFile.TeachingTool
        get() {
            val teachingTool = getTeachingTool()
            val newTeachingTool = teachingTool.copy()
            if (mDragged) {
                newTeachingTool.tx = mTeacherTx
                newTeachingTool.ty = mTeacherTy
            }
            LogUtils.i(mLogTag, "getTeachingToolForSync() X  mTeachingTool = %s", newTeachingTool)
            return newTeachingTool
        }

    fun getWid(): String {
        return mWid
    }

    fun setWid(wid: String) {
        mWid = wid
    }

    // drag flag
    private var mDragged = false

    fun getDragged(): Boolean {
        return mDragged
    }

    /**
     * Stores geometry, creates the panel, then seeds the teaching tool. Both axes are divided by
     * the meta length, not by the classroom height: x 580, y 340, left 100, top 100 and meta
     * length 1920 give tx 0.25 and ty 0.125. Status starts as "max" and level as -1, and mode
     * follows whether the screen is open.
     */
    fun open(
        url: String,
        category: String = "",
        width: Int = 0,
        height: Int = 0,
        x: Int = 0,
        y: Int = 0,
        title: String = "",
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        container: FrameLayout?,
        isShowControlBtn: Boolean,
        meteLength: Int,
        visible: Boolean = true,
        studentCanDrag: Boolean = false
    ) {
        mLogTag = LogMessageBuilder.getMessage(mLogTag, "-", category)
        mUrl = url
        mCategory = category
        mWidth = width
        mHeight = height
        mPositionX = x
        mPositionY = y
        mTitle = title
        mLeft = left
        mTop = top
        mRight = right
        mBottom = bottom
        mContainer = container
        mShowControlBtn = isShowControlBtn
        mMetaLength = meteLength
        // Classroom height in pixels, used by adjustFullWidth when an rpr panel in status 2 or 3
        // takes the full height.
        mMetaHeight = mBottom - mTop
        mVisible = visible
        mStudentCanDrag = studentCanDrag
        val finalActivity = mActivity
        // Without an activity, no view is created, but the teaching tool fields below are still
        // filled.
        if (finalActivity != null) {
            // Dragging of the whole view stays disabled; only the title bar may drag
            mFloatBuilder = EasyFloat.with(finalActivity).setTag(mWid).setLocation(x, y).setDragEnable(false)
                .setIsTitleDragEnable(mShowControlBtn || mStudentCanDrag).setAnimator(null)
                .setLayout(R.layout.vclass_mini_window, FloatLayoutCallback(this, x, y, finalActivity, 1))
            mFloatBuilder?.show(mLeft, mTop, mRight, mBottom, container)
        }
        val tx = (x - mLeft).toFloat() / mMetaLength
        val ty = (y - mTop).toFloat() / mMetaLength
        mTeachingTool.tx = tx
        mTeachingTool.ty = ty
        // The teacher position starts equal to the local one, so teachingToolForSync reports the
        // opening spot until a move arrives.
        mTeacherTx = mTeachingTool.tx
        mTeacherTy = mTeachingTool.ty
        mXBeforeGoingShareScreen = x
        mYBeforeGoingShareScreen = y
        mTXBeforeGoingShareScreen = mTeachingTool.tx
        mTeachingTool.tWidth = mWidth.toFloat() / mMetaLength
        mTeachingTool.tHeight = mHeight.toFloat() / mMetaLength
        mTeachingTool.c = category
        mTeachingTool.wid = java.lang.Long.valueOf(mWid)
        mTeachingTool.visible = mVisible
        mTeachingTool.status = "max"
        mTeachingTool.level = -1
        mTeachingTool.mode = if (ClassConfigManager.isScreenOpen) 1 else 0
    }

    /**
     * Applies a remote position. The teacher values are always stored, but the panel moves only
     * while it has not been dragged locally. Example: tx 0.25, ty 0.125, left 100, top 100 and
     * meta length 1920 give pixels (580, 340), which moveTo(Int, Int) then clamps.
     */
    fun moveTo(tx: Float, ty: Float, isTop: Boolean = true) {
        mTeacherTx = tx
        mTeacherTy = ty
        if (!mDragged) {
            val x = mLeft + (tx * mMetaLength).toInt()
            val y = mTop + (ty * mMetaLength).toInt()
            moveTo(x, y, isTop)
        }
    }

    fun setTeacherTxTy(tx: Float, ty: Float) {
        mTeacherTx = tx
        mTeacherTy = ty
    }

    fun getTeacherTx(): Float {
        return mTeacherTx
    }

    fun getTeacherTy(): Float {
        return mTeacherTy
    }
    @get:JvmName("teacherTxValue") val teacherTx get() = getTeacherTx()
    @get:JvmName("teacherTyValue") val teacherTy get() = getTeacherTy()

    fun getXBeforeGoingShareScreen(): Int {
        return mXBeforeGoingShareScreen
    }

    fun getYBeforeGoingShareScreen(): Int {
        return mYBeforeGoingShareScreen
    }
    @get:JvmName("xBeforeGoingShareScreenValue") val xBeforeGoingShareScreen get() = getXBeforeGoingShareScreen()
    @get:JvmName("yBeforeGoingShareScreenValue") val yBeforeGoingShareScreen get() = getYBeforeGoingShareScreen()

    fun getTxBeforeGoingShareScreen(): Float {
        return mTXBeforeGoingShareScreen
    }

    /**
     * Only the rpr category changes views here. Every category stores the status as its decimal
     * string, which getStatus, updateLayout, hide and show compare against "1", "2" and "3".
     */
    fun refreshWindowState(status: Int) {
        LogUtils.i(mLogTag, "refreshWindowState status: " + status + ", visible: " + mTeachingTool.visible)
        if (mCategory == "rpr") {
            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                // Title bar is hidden in states 2 and 3
                if (status == 2 || status == 3) {
                    mTitleView?.visibility = View.GONE
                } else {
                    mTitleView?.visibility = View.VISIBLE
                }

                // Content is shown in states 2 and 3, hidden in state 1 or while the screen is open
                if (status == 2 || status == 3) {
                    mRoot?.visibility = View.VISIBLE
                } else if (status == 1 || mOpenScreen) {
                    mRoot?.visibility = View.GONE
                } else {
                    mRoot?.visibility = if (mTeachingTool.visible) View.VISIBLE else View.GONE
                }
            } else {
                mRoot?.visibility = if (mTeachingTool.visible) View.VISIBLE else View.GONE
            }
        }
        mTeachingTool.status = status.toString()
    }

    fun setTitle(title: String) {
        mTitle = title
        updateTitleText()
    }

    /**
     * For mq, builds the title in one color, then a space, then a second string in another color;
     * other categories show the plain title. Each setSpan reads the builder length as its start
     * before the append in its next argument runs, so each span covers exactly the text appended
     * for it.
     */
    private fun updateTitleText() {
        if (mTitleText != null) {
            // Lets clickable spans in the title respond to taps.
            mTitleText!!.movementMethod = LinkMovementMethod.getInstance()
            val text: CharSequence?
            if (mCategory == "mq") {
                val spannableStringBuilder = SpannableStringBuilder()
                val titleColor = ContextCompat.getColor(mTitleText!!.context, R.color.color_D3D3D3)
                val colorSpan = ForegroundColorSpan(titleColor)
                // Set up a color for the title
                spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length, spannableStringBuilder.append(mTitle).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(" ")
                val stateColor = ContextCompat.getColor(mTitleText!!.context, R.color.color_FC4C4C)
                val stateColorSpan = ForegroundColorSpan(stateColor)
                spannableStringBuilder.setSpan(stateColorSpan, spannableStringBuilder.length, spannableStringBuilder.append(mTitleText!!.context.getString(R.string.coming_off_the_line)).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                text = SpannedString(spannableStringBuilder)
            } else {
                text = mTitle
            }
            mTitleText!!.text = text
        }
    }

    /**
     * Pushes mWidth and mHeight onto the root and sizes the title bar; with meta length 1920 the
     * bar gets 1920 × 0.030165913 ≈ 57.9, truncated to 57 px. Student rpr panels hide the title
     * bar in status 2 or 3, and every other case shows it.
     */
    fun updateLayout() {
        if (mRoot != null) {
            val layoutParams = mRoot!!.layoutParams
            layoutParams.width = mWidth
            layoutParams.height = mHeight
            mRoot!!.layoutParams = layoutParams
        }
        if (mTitleView != null) { // title bar height scales with the meta length
            val lp = mTitleView!!.layoutParams
            lp.height = (TITLE_HEIGHT * mMetaLength).toInt()
            mTitleView!!.layoutParams = lp
        }
        if (mCategory == "rpr") {
            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                // Title bar is hidden in states 2 and 3
                if (getStatus() == "2" || getStatus() == "3") {
                    mTitleView?.visibility = View.GONE
                } else {
                    mTitleView?.visibility = View.VISIBLE
                }
            } else {
                mTitleView?.visibility = View.VISIBLE
            }
        } else {
            mTitleView?.visibility = View.VISIBLE
        }
    }

    /**
     * Changes only the width: y and height come from the current state, so an x of -1 leaves the
     * position alone.
     */
    fun resizeWindow(x: Int = -1, width: Int, isTop: Boolean = true) {
        resizeWindow(x, mPositionY, width, mHeight, isTop)
    }

    /**
     * A value of -1 means leave that value unchanged. After a size change, the fractions are
     * updated, adjustFullWidth may widen the panel, and the stored position is clamped so the
     * panel fits. For example, with mRight 1920, width 800 and x 1500, x becomes 1120.
     */
    fun resizeWindow(
        x: Int = -1,
        y: Int = -1,
        width: Int,
        height: Int,
        isTop: Boolean = true
    ) {
        LogUtils.i(mLogTag, "resizeWindow() E x,y = (%d,%d); w,h = (%d,%d)", x, y, width, height)
        if (x != -1 && y != -1) {
            moveTo(x, y, isTop)
        }
        var needUpdateLayout = false
        if (width != -1) {
            mWidth = width
            needUpdateLayout = true
            mTeachingTool.tWidth = mWidth.toFloat() / mMetaLength
        }
        if (height != -1) {
            mHeight = height
            needUpdateLayout = true
            mTeachingTool.tHeight = mHeight.toFloat() / mMetaLength
        }
        if (needUpdateLayout) {
            // Runs before updateLayout, so any width it forces is the one that reaches the views.
            adjustFullWidth(false, false)
            updateLayout()
            var newPositionX: Int = mPositionX
            if (newPositionX < mLeft) {
                newPositionX = mLeft
            } else if (newPositionX > mRight - mWidth) {
                newPositionX = mRight - mWidth
            }
            var newPositionY = mPositionY
            if (newPositionY < mTop) {
                newPositionY = mTop
            } else if (newPositionY > mBottom - mHeight) {
                newPositionY = mBottom - mHeight
            }
            moveTo(newPositionX, newPositionY, isTop)
        }
    }

    /**
     * Stores the requested position even when the activity is gone, then clamps it to the
     * classroom, moves the view and recomputes tx/ty. Upper limits are applied before lower ones,
     * so a panel wider than the classroom ends up at mLeft.
     */
    fun moveTo(x: Int, y: Int, isTop: Boolean = true) {
        LogUtils.d(mLogTag, "moveTo() E  x,y = (%d,%d)", x, y)
        mPositionX = x
        mPositionY = y
        if (mActivity == null) {
            return
        }
        val frameLayout = EasyFloat.getFloatView(mActivity, mWid)
        if (isTop && frameLayout != null) {
            frameLayout.bringToFront()
        }
        // keep x, y inside the classroom bounds
        mPositionX = mPositionX.coerceAtMost(mRight - mWidth)
        mPositionX = mPositionX.coerceAtLeast(mLeft)
        mPositionY = mPositionY.coerceAtMost(mBottom - mHeight)
        mPositionY = mPositionY.coerceAtLeast(mTop)
        frameLayout?.x = mPositionX.toFloat()
        frameLayout?.y = mPositionY.toFloat()

        val tx = (mPositionX - mLeft).toFloat() / mMetaLength
        val ty = (mPositionY - mTop).toFloat() / mMetaLength
        mTeachingTool.tx = tx
        mTeachingTool.ty = ty
    }

    /**
     * The switch button's visibility depends on mShowControlBtn, while the text is always shown;
     * showMore sets both its selected state and its label.
     */
    fun showSwitch(showMore: Boolean) {
        if (mSwitchButton != null) mSwitchButton!!.visibility = if (mShowControlBtn) View.VISIBLE else View.GONE
        if (mSwitchText != null) {
            mSwitchText!!.visibility = View.VISIBLE
            mSwitchText!!.isSelected = showMore
            mSwitchText!!.setText(if (showMore) R.string.acc_more else R.string.acc_concise)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space these views take in the title bar.
     */
    fun hideSwitch() {
        if (mSwitchButton != null) mSwitchButton!!.visibility = View.INVISIBLE
        if (mSwitchText != null) mSwitchText!!.visibility = View.INVISIBLE
    }

    // update window position and size
    fun setTeachingTool(x: Float, y: Float, width: Int, height: Int) {
        LogUtils.i(mLogTag, "setTeachingTool x: " + x + ", y: " + y + ", width: " + width + ", height: " + height)
        // Only records the values; x and y are treated as offsets from the classroom's top-left
        // corner, which updateFloatView adds later. Size is kept only for math and rpr.
        mPositionX = x.toInt()
        mPositionY = y.toInt()
        if ("math" == mCategory || "rpr" == mCategory) {
            mWidth = width
            mHeight = height
        }
        mNeedUpdate = true
    }

    /**
     * @param left the left pixel of classroom bound
     * @param top the top pixel of classroom bound
     * @param right the right pixel of classroom bound
     * @param bottom the bottom pixel of classroom bound
     * @param meteLength reference current classroom's  metaLength
     */
    fun updateClassroomInfo(left: Int, top: Int, right: Int, bottom: Int, meteLength: Int) {
        // Only the stored bounds and the float builder's config change; the panel is not moved or
        // resized until an updateFloatView* method runs.
        mLeft = left
        mTop = top
        mRight = right
        mBottom = bottom
        mMetaLength = meteLength
        mMetaHeight = mBottom - mTop
        val config = mFloatBuilder?.config
        if (config != null) {
            config.mLeft = mLeft
            config.mTop = mTop
            config.mRight = mRight
            config.mBottom = mBottom
        }
    }

    /**
     * Returns at once when already closed, so the web view is destroyed at most once.
     */
    open fun close() {
        LogUtils.i(mLogTag, "close()")
        val finalActivity = mActivity ?: return

        EasyFloat.dismiss(finalActivity, mWid)
        mActivity = null
        mWebView?.destroy()
    }

    /**
     * Reports the close event with the category before tearing the window down.
     */
    fun closeAndReport() {
        ReportHandler.getInstance().reportOpenOrCloseControlWindowEvent(mCategory)
        close()
    }

    fun onPause() {
        mWebView?.onPause()
    }

    fun onResume() {
        if (mWebView != null) {
            mWebView!!.onResume()
        }
        if (mActivity == null) return
        val frameLayout = EasyFloat.getFloatView(mActivity, mWid)
        if (frameLayout != null) {
            val viewTreeObserver = frameLayout.viewTreeObserver
            // Waits for the next layout pass, removes itself so it runs only once, and re-applies
            // the stored position after layout settles.
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeGlobalOnLayoutListener(this)
                        this@ControlWindow.moveTo(mPositionX, mPositionY)
                    }
                }
            })
        }
    }

    fun reloadWebView() {
        mWebView?.reload()
    }

    fun reload(url: String) {
        if (mWebView != null) {
            mWebView!!.loadUrl(url)
        }
    }

    open fun onDestroy() {
        close()
    }

    /**
     * Only math panels change title dragging after open; other categories keep the value set in
     * open.
     */
    fun setIsTitleDragEnable(isTitleDragEnable: Boolean) {
        if ("math" == mCategory) {
            val config = mFloatBuilder?.config
            config?.isTitleDragEnable = isTitleDragEnable
        }
    }

    /**
     * Builds the mem message for the page. Online students carry stage, seat and brush flags as 1
     * or 0, offline students carry only name, uid and role, and non-students are left out. local
     * holds the current user, session and environment details; the map is serialized with Gson and
     * sent through callJs.
     */
    internal fun onH5Support() {
        // send member info to H5
        val members = ClassDataManager.getInstance().mDataTransformUserData?.mMembersMap?.values
        val configJson = HashMap<String, Any>()
        val memberList = mutableListOf<Map<String, Any?>>()
        val offlineList = mutableListOf<Map<String, Any?>>()
        members?.forEach { userData ->
            if (ConstantUtils.isStudent(userData.roleType)) {
                if (!userData.isOffline()) {
                    val map = mutableMapOf<String, Any?>()
                    map["nn"] = userData.nickName
                    map["uid"] = userData.uid.toString()
                    map["onstage"] = if (userData.isBlackboard()) 1 else 0
                    map["onseat"] = if (userData.isPlatForm()) 1 else 0
                    map["r"] = userData.roleType
                    map["operateAuth"] = if (userData.isBrush()) 1 else 0
                    memberList.add(map)
                } else {
                    val map = mutableMapOf<String, Any?>()
                    map["nn"] = userData.nickName
                    map["uid"] = userData.uid.toString()
                    map["r"] = userData.roleType
                    offlineList.add(map)
                }
            }
        }
        val dataMap = HashMap<String, Any>()
        dataMap["memberList"] = memberList
        dataMap["offlineMemberList"] = offlineList
        dataMap["handUpToSeat"] = ClassConfigManager.controlVideoType.type
        configJson["c"] = mCategory
        configJson["a"] = "mem"
        configJson["p"] = dataMap
        configJson["b"] = 0
        configJson["wid"] = getTWid()
        val h5User = H5UserEntry()
        h5User.sid = ClassConfigManager.sessionId.toString()
        h5User.serverTs = NeuApi.account().serverTime
        h5User.nickname = ClassConfigManager.nickName
        h5User.role = ClassConfigManager.roleType.toShort()
        h5User.uid = NeuApiUtils.getInstance().getMySelfUId().toString()
        // Falls back to 0 when user data has not been loaded.
        h5User.userCount = ClassDataManager.getInstance().mDataTransformUserData?.studentList?.size
                ?: 0
        h5User.net = NeukoEnvironment.instance().url
        h5User.lts = System.currentTimeMillis()
        h5User.lang = LanguageUtil.getCurrentLanguage()
        configJson["local"] = h5User
        val jsonConfigJson = GsonUtils.toJSONString(configJson)
        callJs(jsonConfigJson)
    }

    /**
     * Math pages receive the JSON through the no-stringify channel and every other category uses
     * send2Js; nothing is sent when no web view is attached.
     */
    fun callJs(json: String) {
        if (mCategory == "math") {
            mWebView?.send2JsNoStringify(json)
        } else {
            mWebView?.send2Js(json)
        }
    }

    fun updateMoveTo(tx: Float, ty: Float) {
        mTeacherTx = tx
        mTeacherTy = ty
    }

    /**
     * records the dragged flag and syncs the position from the float view
     * @param dragged is drag
     */
    fun setDragged(dragged: Boolean = false) {
        // The dragged flag is updated only in mode 0, so calls in share-screen mode leave it
        // unchanged.
        if (mTeachingTool.mode == 0) {
            mDragged = dragged
        }
        val floatView = EasyFloat.getFloatView(mActivity, mWid)
        if (floatView != null) {
            val x = floatView.x.toInt()
            val y = floatView.y.toInt()
            // A zero on either axis skips the sync entirely, leaving position, level and tx/ty as
            // they were.
            if (x == 0 || y == 0) return
            mPositionX = x
            mPositionY = y
            mTeachingTool.level = mContainer?.indexOfChild(floatView) ?: -1
            val tx = (mPositionX - mLeft).toFloat() / mMetaLength
            val ty = (mPositionY - mTop).toFloat() / mMetaLength
            mTeachingTool.tx = tx
            mTeachingTool.ty = ty
        }
    }

    fun adjustFullWidth(adjustOpenScreen: Boolean, updateLayout: Boolean) {
        // Returns unless tWidth is exactly 1, or a column or row seat mode is active and tWidth
        // plus 0.003 reaches 0.73. For example, tWidth 0.728 in row mode gives 0.731 and passes.
        // Passing panels get the meta length as width, and rpr panels in status 2 or 3 also get
        // the classroom height; tWidth itself is not changed.
        if (mTeachingTool.tWidth != 1f && (!ConstantUtils.isSeatModeInColumn() && !ConstantUtils.isSeatModeInRow() || mTeachingTool.tWidth + 0.003f < 0.73f)) return
        LogUtils.i(mLogTag, "adjustFullWidth adjustOpenScreen: " + adjustOpenScreen + ", isScreenOpen: " + ClassConfigManager.isScreenOpen + ", metaLength: " + mMetaLength + ", metaHeight: " + mMetaHeight)
        // With adjustOpenScreen set, widening happens only while the screen is open.
        if (adjustOpenScreen && !ClassConfigManager.isScreenOpen) return
        mWidth = mMetaLength
        if ("rpr" == mCategory) {
            if ("2" == getStatus() || "3" == getStatus()) {
                mHeight = mMetaHeight
            }
        } else if ("math" == mCategory) {
        }
        if (updateLayout) updateLayout()
    }

    /**
     * Clears the visible flag in every case, but student rpr panels in status 2 or 3 stay on
     * screen; openScreen is remembered for refreshWindowState.
     */
    fun hide(openScreen: Boolean = false) {
        LogUtils.i(mLogTag, "hide category: $mCategory, openScreen: $openScreen")
        mOpenScreen = openScreen
        if (mCategory == "rpr") {
            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                if (getStatus() == "2" || getStatus() == "3") {
                    mRoot?.visibility = View.VISIBLE
                } else {
                    mRoot?.visibility = View.GONE
                }
            } else {
                mRoot?.visibility = View.GONE
            }
        } else {
            mRoot?.visibility = View.GONE
        }
        mTeachingTool.visible = false
    }

    /**
     * Sets the visible flag, but a student rpr panel in status 1 stays hidden.
     */
    fun show() {
        mOpenScreen = false
        LogUtils.i(mLogTag, "show(): $mCategory, ${getStatus()}")
        if (mCategory == "rpr") {
            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                // rpr
                if (getStatus() == "1") {
                    mRoot?.visibility = View.GONE
                } else {
                    mRoot?.visibility = View.VISIBLE
                }
            } else { // teacher
                mRoot?.visibility = View.VISIBLE
            }
        } else {
            mRoot?.visibility = View.VISIBLE
        }
        mTeachingTool.visible = true
    }

    /**
     * Applies the values stored by setTeachingTool once, adding the classroom origin to the
     * position; the flag stops a second call from shifting it again. For math and rpr, the pixel
     * size becomes the new fractions; for other categories, the size is rebuilt from the existing
     * fractions at the current meta length.
     */
    fun updateFloatView() {
        LogUtils.i(mLogTag, "updateFloatView E mNeedUpdate = %b", mNeedUpdate)
        if (mNeedUpdate) {
            mNeedUpdate = false
            mPositionX += mLeft
            mPositionY += mTop
            if ("math" == mCategory || "rpr" == mCategory) {
                mTeachingTool.tWidth = mWidth.toFloat() / mMetaLength
                mTeachingTool.tHeight = mHeight.toFloat() / mMetaLength
            }
            mWidth = (mTeachingTool.tWidth * mMetaLength).toInt()
            mHeight = (mTeachingTool.tHeight * mMetaLength).toInt()
            moveTo(mPositionX, mPositionY, false)
            adjustFullWidth(false, false)
            updateLayout()
        }
    }

    /**
     * Rebuilds pixel position and size from the fractions after the bounds change; tx 0.25 with
     * meta length 1600 and left 80 gives x 480.
     */
    fun updateFloatViewAfterBBChanged() {
        LogUtils.i(mLogTag, "updateFloatViewAfterBBChanged E")
        mPositionX = (mTeachingTool.tx * mMetaLength).toInt()
        mPositionY = (mTeachingTool.ty * mMetaLength).toInt()
        mPositionX += mLeft
        mPositionY += mTop
        mWidth = (mTeachingTool.tWidth * mMetaLength).toInt()
        mHeight = (mTeachingTool.tHeight * mMetaLength).toInt()
        moveTo(mPositionX, mPositionY, false)
        updateLayout()
    }

    /**
     * Rescales the x saved for share-screen mode between the full blackboard width and 0.73 of it:
     * seat drawer modes 0 and 3 map full width to 0.73, and other modes map the reverse. The
     * offsets are removed, and the remainder's share of the old free range (range minus panel
     * width) is placed at the same share of the new range. Example: width 1000, panel 200, mode 0,
     * offsets 100, saved x 500 give 400/800 × 530 + 100 = 365.
     */
    fun updateFloatViewAfterDrawerChanged(isOpen: Boolean) {
        LogUtils.d(mLogTag, "updateFloatViewAfterDrawerChanged E isOpen = %b, mXBeforeGoingShareScreen = %d", isOpen, mXBeforeGoingShareScreen)
        var maginX = mXBeforeGoingShareScreen.toFloat()
        var maxMaginX = mWidth.toFloat()
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        maginX -= classInfo.maginLeft + classInfo.notchWidth + classInfo.toolWidth
        maginX = if (maginX > 0) maginX else 0f
        val left: Float = if (ClassConfigManager.seatDrawerMode == 0 || ClassConfigManager.seatDrawerMode == 3) {
            classInfo.blackboardActualWidth - maxMaginX
        } else {
            classInfo.blackboardActualWidth * 0.73f - maxMaginX
        }
        val right: Float = if (ClassConfigManager.seatDrawerMode == 0 || ClassConfigManager.seatDrawerMode == 3) {
            classInfo.blackboardActualWidth * 0.73f
        } else {
            classInfo.blackboardActualWidth
        }
        val width = right - maxMaginX
        mXBeforeGoingShareScreen = (classInfo.maginLeft + (maginX / left) * width + classInfo.notchWidth + classInfo.toolWidth).toInt()
        mPositionX = mXBeforeGoingShareScreen
        // y comes from the stored ty, not from a saved pixel value.
        mPositionY = (mTeachingTool.ty * mMetaLength).toInt()
        mPositionY += mTop
        moveTo(mPositionX, mPositionY, false)
    }

    /**
     * Rebuilds the position from the fractions, then widens the panel only if the screen is open.
     */
    fun updateFloatViewAfterSeatChanged() {
        mPositionX = (mTeachingTool.tx * mMetaLength).toInt()
        mPositionY = (mTeachingTool.ty * mMetaLength).toInt()
        LogUtils.i(mLogTag, "updateFloatViewAfterSeatChanged E mPositionX: $mPositionX, mPositionY: $mPositionY, ${ClassConfigManager.seatMode}")
        mPositionX += mLeft
        mPositionY += mTop
        moveTo(mPositionX, mPositionY, false)
        adjustFullWidth(true, true)
    }

    companion object {
        // title bar height relative to the meta length
        const val TITLE_HEIGHT = 0.030165913f
    }
}
