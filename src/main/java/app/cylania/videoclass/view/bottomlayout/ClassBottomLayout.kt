/*
 * Draws the classroom's bottom control bar: a set of button keys, chosen from the user's role,
 * device type and seat mode, shown in one to three horizontal RecyclerViews, each fed by a
 * BtnAdapter. Child views are rebuilt in onAttachedToWindow, which also decides whether the pad
 * layout applies. It then calls rebuildButtons, which refills the key lists, pushes them to the
 * adapters and runs updateLayout to size and position the bar from the layout values in
 * CalculateCourseUtils. Callers then use the refresh methods to change single buttons by key and
 * addTitle or removeTitle to insert or drop a title row above the main buttons.
 * onDetachedFromWindow empties every list and drops the listener and user data, so both must be
 * supplied again after a re-attach.
 */
package app.cylania.videoclass.view.bottomlayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.theme.ControlWidgetTheme
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.AndroidHelper
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.handup.OnHandupCallback
import app.cylania.widget.dialog.common.DialogsManager

/**
 * Three horizontal button strips in one FrameLayout: main (inside a vertical container that can
 * also hold a title row), and, on pads only, left and right strips placed directly in this layout.
 */
class ClassBottomLayout : FrameLayout {
    /**
     * All three constructors do the same setup: the divider is created here but only added as a
     * child on pads, and the theme is read once, so later theme changes in ClassConfigManager do
     * not reach this view.
     */
    constructor(context: Context) : super(context) {
        divider = View(context)
        val context = getContext()
        hideBtnWidth = AndroidHelper.dp2px(context, R.dimen.dp_32)
        this.context = getContext()
        widgetTheme = ClassConfigManager.themeInfo.classWidgetTheme.controlWidgetTheme
    }

    /**
     * Same setup as the one-argument constructor; the attributes are only passed to the
     * superclass.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        divider = View(context)
        val context = getContext()
        hideBtnWidth = AndroidHelper.dp2px(context, R.dimen.dp_32)
        this.context = getContext()
        widgetTheme = ClassConfigManager.themeInfo.classWidgetTheme.controlWidgetTheme
    }

    /**
     * Same setup again, with the default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        divider = View(context)
        val context = getContext()
        hideBtnWidth = AndroidHelper.dp2px(context, R.dimen.dp_32)
        this.context = getContext()
        widgetTheme = ClassConfigManager.themeInfo.classWidgetTheme.controlWidgetTheme
    }

    /**
     * Recyclers and adapters stay null until onAttachedToWindow, so any setDatas, refresh or
     * listener call made before attaching does nothing.
     */
    private var mainRecycler: RecyclerView? = null
    private var mainAdapter: BtnAdapter? = null
    private var leftRecycler: RecyclerView? = null
    private var leftAdapter: BtnAdapter? = null
    private var rightRecycler: RecyclerView? = null
    private var rightAdapter: BtnAdapter? = null

    /**
     * Ordered button keys for each strip; the order of the add calls is the order shown on screen.
     */
    private val mainBtns = ArrayList<String>()
    private val leftBtns = ArrayList<String>()
    private val rightBtns = ArrayList<String>()
    private var btnContainer: LinearLayout? = null
    private val context: Context
    /**
     * Set only in onAttachedToWindow, so it stays false before the first attach and the phone
     * branches run until then.
     */
    private var isPad = false
    private var minimizeButton: ImageView? = null
    private var userData: UserData? = null
    private var title: View? = null
    /**
     * Height of the current title row; it is 0 when there is no title and is added to the minimize
     * button height and subtracted from y in the pad float layout.
     */
    private var titleHeight = 0
    /**
     * Changed only through setIsScreen; it removes the cloud button and, for teachers on phones,
     * adds the all-settings and user-list buttons.
     */
    private var isScreen = false
    /**
     * Width given to the minimize button in the pad float layout; it starts at 32dp, the same as
     * the container's left margin there.
     */
    var hideBtnWidth: Int
    /**
     * A 1dp line matching the bar width; it exists on every device but is a child only on pads.
     */
    private val divider: View
    private val widgetTheme: ControlWidgetTheme

    private var listener: IBottomLayoutListener? = null

    /**
     * Rebuilds all three lists from scratch, so calling it twice gives no duplicates. The group
     * discussion and hand refreshes run before setDatas receives the new lists. Students start
     * with a hand count of 0; teachers keep whatever the adapter already holds.
     */
    fun rebuildButtons() {
        mainBtns.clear()
        leftBtns.clear()
        rightBtns.clear()
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            addTeacherBtn()
        } else {
            addStudentBtn()
        }

        // 初始化分组讨论按钮高亮
        if (mainBtns.contains("btn_group_discussion")) {
            // Group status 2 turns the highlight on; any other value turns it off.
            refreshGroupDiscussionState(ClassConfigManager.groupStatus == 2)
        }

        // 设置Hand显示角标
        if (mainBtns.contains(BtnConstant.BTN_CONSTANT_HAND)) {
            if (!ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                refreshHandUp(0)
            }
        }

        mainAdapter?.setDatas(mainBtns)
        leftAdapter?.setDatas(leftBtns)
        rightAdapter?.setDatas(rightBtns)

        // Every rebuild also repositions the bar, because the button set and titleHeight both
        // change its size.
        updateLayout()
    }

    /**
     * The path for every role that is not a teacher. Invigilators get no hand or cloud, but they
     * do get group discussion when it is enabled and the user list even with the roster hidden.
     * Example, phone student with tools off, roster shown and signal config off: mic, camera,
     * hand, user list, IM, screenshot, exit, all in the main strip.
     */
    fun addStudentBtn() {
        if (isPad) {
            //Pad俯式，0和1 在左侧悬浮
            if (ConstantUtils.isSeatModeInFloat()) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_MIC)
                mainBtns.add(BtnConstant.BTN_CONSTANT_CAMERA)
            } else {
                leftBtns.add(BtnConstant.BTN_CONSTANT_MIC)
                leftBtns.add(BtnConstant.BTN_CONSTANT_CAMERA)
            }
            // On pads the cloud button also needs the bar to be outside float mode; on phones that
            // check is not made.
            if (ClassConfigManager.isUserTools && ConstantUtils.isStudent(
                    ClassConfigManager.roleType,
                ) && ClassConfigManager.isControlView && !ConstantUtils.isSeatModeInFloat() && !isScreen
            ) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_CLOUD)
            }

            //手
            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_HAND)
            }

            //讨论
            if (ConstantUtils.isInvigilator() && ClassConfigManager.groupDiscuss) {
                mainBtns.add("btn_group_discussion")
            }

            //UserList
            if (!ClassConfigManager.hideRoster || ConstantUtils.isInvigilator()
            ) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_USERLIST)
            }
            //聊天
            mainBtns.add(BtnConstant.BTN_CONSTANT_IM)

            //云上报
            if (NewSpUtils.getBoolean("is_open_signalconfig")) {
                mainBtns.add("btn_constant_singal_config")
            }
            // Float mode keeps screenshot and exit in the main strip because the right strip is
            // hidden.
            if (ConstantUtils.isSeatModeInFloat()) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_SCREENSHOT)
                mainBtns.add(BtnConstant.BTN_CONSTANT_EXITCLASS)
            } else {
                rightBtns.add(BtnConstant.BTN_CONSTANT_SCREENSHOT)

                //退出
                rightBtns.add(BtnConstant.BTN_CONSTANT_EXITCLASS)
            }
        } else {
            // 麦克风
            mainBtns.add(BtnConstant.BTN_CONSTANT_MIC)
            // 摄像头
            mainBtns.add(BtnConstant.BTN_CONSTANT_CAMERA)

            if (ClassConfigManager.isUserTools
                && ConstantUtils.isStudent(ClassConfigManager.roleType)
                && ClassConfigManager.isControlView
                && !isScreen
            ) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_CLOUD)
            }

            //手
            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_HAND)
            }

            //讨论
            if (ConstantUtils.isInvigilator() && ClassConfigManager.groupDiscuss) {
                mainBtns.add("btn_group_discussion")
            }

            //UserList
            if (!ClassConfigManager.hideRoster || ConstantUtils.isInvigilator()) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_USERLIST)
            }
            //聊天
            mainBtns.add(BtnConstant.BTN_CONSTANT_IM)
            //云上报
            if (NewSpUtils.getBoolean("is_open_signalconfig")) {
                mainBtns.add("btn_constant_singal_config")
            }
            // 截屏
            mainBtns.add(BtnConstant.BTN_CONSTANT_SCREENSHOT)
            //退出
            mainBtns.add(BtnConstant.BTN_CONSTANT_EXITCLASS)
        }
    }

    /**
     * Buttons for the teaching role. Pad float mode: mic, camera, hand, all mic, all settings,
     * user list, IM, signal config when on, more, exit, all in main; it has no cloud, toolkit or
     * group discussion. Pad docked mode: mic and camera on the left; cloud (unless isScreen),
     * toolkit, group discussion, hand, all mic, all settings, user list, IM and signal config in
     * main; record, screenshot, invitation and exit on the right.
     */
    fun addTeacherBtn() {
        if (isPad) {
            //Pad俯式，0和1 在左侧悬浮
            if (ConstantUtils.isSeatModeInFloat()) {
                // 麦克风
                mainBtns.add(BtnConstant.BTN_CONSTANT_MIC)
                // 摄像头
                mainBtns.add(BtnConstant.BTN_CONSTANT_CAMERA)
            } else {
                // 麦克风
                leftBtns.add(BtnConstant.BTN_CONSTANT_MIC)
                // 摄像头
                leftBtns.add(BtnConstant.BTN_CONSTANT_CAMERA)
                if (!isScreen) {
                    mainBtns.add(BtnConstant.BTN_CONSTANT_CLOUD)
                }

                //工具
                mainBtns.add(BtnConstant.BTN_CONSTANT_TOOLKIT)

                // 分组讨论
                mainBtns.add("btn_group_discussion")
            }

            //手
            mainBtns.add(BtnConstant.BTN_CONSTANT_HAND)
            //全体关麦
            mainBtns.add(BtnConstant.BTN_CONSTANT_ALLMIC)
            //全体设置
            mainBtns.add(BtnConstant.BTN_CONSTANT_ALLSETTING)
            //UserList
            mainBtns.add(BtnConstant.BTN_CONSTANT_USERLIST)
            //聊天
            mainBtns.add(BtnConstant.BTN_CONSTANT_IM)
            //云上报
            if (NewSpUtils.getBoolean("is_open_signalconfig")) {
                mainBtns.add("btn_constant_singal_config")
            }
            //退出
            if (ConstantUtils.isSeatModeInFloat()) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_MORE)
                mainBtns.add(BtnConstant.BTN_CONSTANT_EXITCLASS)
            } else {
                // Record appears when the stored record flag is on and the role passes isTEACHER,
                // or when member local recording is allowed for any teaching role.
                val isOpenRecord = (
                    NewSpUtils.getBoolean(
                        "is_open_record",
                    ) && ConstantUtils.isTEACHER(
                        ClassConfigManager.roleType,
                    )
                    ) || ClassConfigManager.memberLocalRecord
                //录制
                if (isOpenRecord) {
                    rightBtns.add(BtnConstant.BTN_CONSTANT_RECORD)
                }
                // 截屏
                rightBtns.add(BtnConstant.BTN_CONSTANT_SCREENSHOT)

                //邀请
                if (ClassConfigManager.allowInvite) {
                    rightBtns.add(BtnConstant.BTN_CONSTANT_INVITATION)
                }
                //退出
                rightBtns.add(BtnConstant.BTN_CONSTANT_EXITCLASS)
            }
        } else {
            // 麦克风
            mainBtns.add(BtnConstant.BTN_CONSTANT_MIC)
            // 摄像头
            mainBtns.add(BtnConstant.BTN_CONSTANT_CAMERA)

            if (!isScreen) {
                mainBtns.add(BtnConstant.BTN_CONSTANT_CLOUD)
            }
            //工具
            mainBtns.add(BtnConstant.BTN_CONSTANT_TOOLKIT)

            //手
            mainBtns.add(BtnConstant.BTN_CONSTANT_HAND)
            //全体关麦
            mainBtns.add(BtnConstant.BTN_CONSTANT_ALLMIC)

            if (isScreen) {
                //全体设置
                mainBtns.add(BtnConstant.BTN_CONSTANT_ALLSETTING)
                //UserList
                mainBtns.add(BtnConstant.BTN_CONSTANT_USERLIST)
            }

            //More
            mainBtns.add(BtnConstant.BTN_CONSTANT_MORE)
            //退出
            mainBtns.add(BtnConstant.BTN_CONSTANT_EXITCLASS)
        }
    }

    /**
     * The title view must contain an R.id.llTitleContainer LinearLayout, and its inner height is
     * kept 1dp below the row height. The title goes into the vertical container at index 0, above
     * the main strip. If it runs before attaching, btnContainer is null: the title is stored but
     * not shown, and that later attach does not add it either. The closing rebuild applies the new
     * titleHeight to the layout.
     */
    fun addTitle(title: View) {
        this.title = title
        val mTemTitleHeight = CalculateCourseUtils.getInstance().mTemTitleHeight
        this.titleHeight = mTemTitleHeight
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            mTemTitleHeight,
        )
        val viewContext = this.context
        if (!PhoneDataManager.isPad(viewContext)) {
            // On phones the title row gets a 3.5dp bottom gap; pads get none.
            lp.bottomMargin = UIUtils.dp2px(viewContext, 3.5f)
        }
        lp.setMarginEnd(AndroidHelper.dp2px(this, 6f))
        // A view can have only one parent, so the title is taken out of any earlier parent before
        // it is added here.
        val parent: ViewGroup? = this.title?.getParent() as ViewGroup?
        if (parent != null) {
            parent.removeView(this.title)
        }
        val container = title.findViewById<LinearLayout>(R.id.llTitleContainer)
        val containerLp = container.layoutParams
        containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        containerLp.height = lp.height - AndroidHelper.dp2px(this, 1f)
        container.layoutParams = containerLp

        this.title?.setLayoutParams(lp)
        btnContainer?.addView(this.title, 0)
        rebuildButtons()
    }

    /**
     * Both branches reuse the container's existing FrameLayout params when they exist, so other
     * fields on them are kept. y moves the bar through translation, so it works in this view's
     * parent coordinates and does not affect its measured size.
     */
    fun updateLayout() {
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        if (isPad) {
            var btnLp: LayoutParams
            if ((btnContainer != null) && btnContainer!!.layoutParams != null) {
                btnLp = btnContainer!!.layoutParams as LayoutParams
                btnLp.width = LayoutParams.WRAP_CONTENT
                btnLp.height = LayoutParams.WRAP_CONTENT
            } else {
                btnLp = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                )
            }
            var layoutParams = layoutParams
            // Float mode shrinks the bar to a wrap-content panel with the minimize button at its
            // left. Example: screenContainerHeight 1000px, dp_90 = 270px and no title gives y =
            // 1000 - 270 - 0 = 730.
            if (ConstantUtils.isSeatModeInFloat()) {
                minimizeButton?.visibility = VISIBLE
                leftRecycler?.visibility = GONE
                rightRecycler?.visibility = GONE
                btnLp.gravity = Gravity.CENTER_VERTICAL
                var close: ViewGroup.LayoutParams? = null
                if (minimizeButton != null) {
                    close = minimizeButton!!.layoutParams
                }
                if (close != null) {
                    close.width = hideBtnWidth
                }
                if (close != null) {
                    // The minimize button spans the 90dp panel plus any title row so it lines up
                    // with the whole panel.
                    close.height = AndroidHelper.dp2px(this, R.dimen.dp_90) + titleHeight
                }
                minimizeButton?.layoutParams = close

                btnLp.setMargins(
                    AndroidHelper.dp2px(this, R.dimen.dp_32),
                    0,
                    AndroidHelper.dp2px(this, R.dimen.dp_4),
                    0,
                )

                if (layoutParams != null) {
                    layoutParams.width = LayoutParams.WRAP_CONTENT
                }
                if (layoutParams != null) {
                    layoutParams.height = LayoutParams.WRAP_CONTENT
                }
                y =
                    CalculateCourseUtils.getInstance().screenContainerHeight.toFloat() -
                    AndroidHelper.dp2px(this, R.dimen.dp_90) - titleHeight
            } else {
                minimizeButton?.visibility = GONE
                leftRecycler?.visibility = VISIBLE
                rightRecycler?.visibility = VISIBLE
                // Docked mode fills classroom width plus tool width. Outside isScreen, y is
                // marginTop + titleLayoutHeight + classroomHeight, which puts the bar directly
                // under the classroom. Example: 40 + 60 + 700 = 800.
                btnLp.gravity = Gravity.CENTER
                btnLp.setMargins(0, 0, 0, 0)
                if (layoutParams != null) {
                    layoutParams.width = classInfo.classroomWidth.toInt() + classInfo.toolWidth
                }
                if (layoutParams != null) {
                    layoutParams.height = LayoutParams.WRAP_CONTENT
                }
                y = if (isScreen) {
                    // In screen mode a row-type seat drawer sits between the screen area and the
                    // bar, so its height is added too.
                    if (ClassConfigManager.actualSeatDrawerMode && ConstantUtils.isSeatModeInRow()) {
                        CalculateCourseUtils.getInstance().screenContainerHeight.toFloat() +
                            CalculateCourseUtils.getInstance().mSeatHeight +
                            CalculateCourseUtils.getInstance().mTitleLayoutHeight +
                            CalculateCourseUtils.getInstance().mMaginTop
                    } else {
                        CalculateCourseUtils.getInstance().screenContainerHeight.toFloat() +
                            CalculateCourseUtils.getInstance().mTitleLayoutHeight +
                            CalculateCourseUtils.getInstance().mMaginTop
                    }
                } else {
                    (classInfo.maginTop + classInfo.titleLayoutHeight + classInfo.classroomHeight).toFloat()
                }
            }
            btnContainer?.setLayoutParams(btnLp)

            if (layoutParams != null) {
                // Only the docked layout sets a fixed width, so the divider shows only there and
                // takes the same width; in float mode it is hidden.
                if (layoutParams.width != LayoutParams.WRAP_CONTENT) {
                    divider.visibility = VISIBLE
                    val dvLp = divider.layoutParams
                    dvLp.width = layoutParams.width
                    dvLp.height = AndroidHelper.dp2px(divider, 1f)
                    divider.layoutParams = dvLp
                } else {
                    divider.visibility = GONE
                }
            }
            this.setLayoutParams(layoutParams)

            // A non-blank classroom background image means the bar is left transparent (resource 0
            // clears the background) so the image shows through.
            if (ConstantUtils.isSeatModeInFloat()) {
                this.setBackgroundResource(R.drawable.bottom_layout_pad_bg)
            } else if (!ClassConfigManager.themeInfo.classroomBg.isNullOrBlank()) {
                this.setBackgroundResource(0)
            } else {
                this.setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_212121))
            }
        } else {
            // Phone layout: the buttons are vertically centered, 32dp from the left edge, leaving
            // room for the 32dp minimize button at the top-left. h is the minimize button height,
            // 32dp, or 32dp + titleHeight + 12dp in screen mode. Example: sreenHeight 2000,
            // maginTop 50, h 96 gives y = 2000 - 100 - 96 = 1804.
            this.setBackgroundResource(widgetTheme.phoneControlBg)
            var btnLp: LayoutParams
            if ((btnContainer != null) && btnContainer!!.layoutParams != null) {
                btnLp = btnContainer!!.layoutParams as LayoutParams
                btnLp.width = LayoutParams.WRAP_CONTENT
                btnLp.height = LayoutParams.WRAP_CONTENT
            } else {
                btnLp = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                )
            }
            btnLp.gravity = Gravity.CENTER_VERTICAL
            btnLp.setMargins(AndroidHelper.dp2px(this, R.dimen.dp_32), 0, 0, 0)
            btnContainer?.setLayoutParams(btnLp)
            var close: ViewGroup.LayoutParams? = null
            if (minimizeButton != null) {
                close = minimizeButton!!.layoutParams
            }
            val h = if (!isScreen) {
                AndroidHelper.dp2px(this, R.dimen.dp_32)
            } else {
                AndroidHelper.dp2px(
                    this,
                    R.dimen.dp_32,
                ) + titleHeight + AndroidHelper.dp2px(this, 12f)
            }
            if (close != null) {
                close.height = h
            }
            minimizeButton?.layoutParams = close
            y = (classInfo.sreenHeight - classInfo.maginTop * 2 - h).toFloat()
            // The size is reset to wrap content only when there is no container or the container
            // has already been laid out with a nonzero width.
            if (btnContainer == null || btnContainer!!.width != 0) {
                val classToolBoxViewLayoutParams = layoutParams
                if (classToolBoxViewLayoutParams != null) {
                    classToolBoxViewLayoutParams.width = LayoutParams.WRAP_CONTENT
                }
                if (classToolBoxViewLayoutParams != null) {
                    classToolBoxViewLayoutParams.height = LayoutParams.WRAP_CONTENT
                }
                this.setLayoutParams(classToolBoxViewLayoutParams)
            }
        }
    }

    fun getListener(): IBottomLayoutListener? {
        return listener
    }

    val mTitle: View?
        get() = title

    /**
     * False while no user data has been given, and again after detaching.
     */
    val isMicOpened: Boolean
        get() = userData?.isOpenMic() ?: false

    /**
     * Runs on every attach. Old children are removed first so a re-attach does not stack duplicate
     * strips, and the adapters are created anew, so click and hand-up listeners must be set again
     * afterwards.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeView(divider)
        btnContainer?.let { removeView(it) }
        leftRecycler?.let { removeView(it) }
        rightRecycler?.let { removeView(it) }
        minimizeButton?.let { removeView(it) }
        isPad = PhoneDataManager.isPad(context)
        if (isPad) {
            // The divider is added before the other children, so FrameLayout draws it underneath
            // them.
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1AFFFFFF))
            addView(divider)
        }
        btnContainer = LinearLayout(getContext()).apply { orientation = LinearLayout.VERTICAL }
        mainRecycler = RecyclerView(context)
        val mLp: MarginLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        if (isPad) {
            mLp.setMargins(0, 0, 0, 0)
        }
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        mainRecycler!!.setLayoutManager(linearLayoutManager)
        btnContainer!!.addView(mainRecycler, mLp)
        mainRecycler!!.setLeft(AndroidHelper.dp2px(this, R.dimen.dp_3))
        mainRecycler!!.setRight(AndroidHelper.dp2px(this, R.dimen.dp_3))
        mainAdapter = BtnAdapter(
            context,
            R.layout.item_bottom_btnlayout,
            mainBtns,
        )
        mainRecycler!!.setAdapter(mainAdapter)

        //悬浮左侧
        if (isPad) {
            val leftLp: FrameLayout.LayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            val leftLayoutManager = LinearLayoutManager(context)
            leftLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            leftRecycler = RecyclerView(context)
            leftRecycler!!.setLayoutManager(leftLayoutManager)
            leftLp.gravity = Gravity.CENTER_VERTICAL
            // The margin is set on the same params object after addView, so it still applies at
            // the next layout pass.
            addView(leftRecycler, leftLp)
            leftLp.setMargins(AndroidHelper.dp2px(this, R.dimen.dp_32), 0, 0, 0)
            leftAdapter = BtnAdapter(
                context,
                R.layout.item_bottom_btnlayout,
                leftBtns,
            )
            leftRecycler!!.setAdapter(leftAdapter)

            val rightLp: FrameLayout.LayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            val rightLayoutManager = LinearLayoutManager(context)
            rightLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            rightRecycler = RecyclerView(context)
            rightRecycler!!.setLayoutManager(rightLayoutManager)

            rightLp.setMargins(AndroidHelper.dp2px(this, R.dimen.dp_8), 0, 0, 0)
            // END only sets horizontal gravity, so the right strip sits at the top right, while
            // the left strip is vertically centered.
            rightLp.gravity = Gravity.END
            addView(rightRecycler, rightLp)
            rightAdapter = BtnAdapter(
                context,
                R.layout.item_bottom_btnlayout,
                rightBtns,
            )
            rightRecycler!!.setAdapter(rightAdapter)
        }
        addView(btnContainer)
        minimizeButton = ImageView(context)
        minimizeButton!!.setBackgroundResource(widgetTheme.phoneControlMinimizeBg)
        minimizeButton!!.setImageResource(widgetTheme.phoneControlMinimizeIcon)
        val closeWidth: Int
        val closeHeight: Int
        closeWidth = AndroidHelper.dp2px(this, R.dimen.dp_32)
        closeHeight = AndroidHelper.dp2px(this, R.dimen.dp_32)
        val close: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(closeWidth, closeHeight)
        // Added last with plain ViewGroup params, which FrameLayout converts to its own params
        // with default gravity, placing the button at the top-left above the other children.
        addView(minimizeButton, close)

        rebuildButtons()
        // The lambda reads listener when clicked, so a listener set later through setListener or
        // setBtnListener is still used.
        minimizeButton?.setOnClickListener { listener?.onHide() }
    }

    /**
     * Clears the lists and adapter data and drops the listener and user data; nothing here removes
     * child views, since onAttachedToWindow does that.
     */
    override fun onDetachedFromWindow() {
        leftAdapter?.clearDatas()
        leftBtns.clear()
        mainAdapter?.clearDatas()
        mainBtns.clear()
        rightAdapter?.clearDatas()
        rightBtns.clear()
        listener = null
        userData = null
        super.onDetachedFromWindow()
    }

    /**
     * For invigilators the given UserData is changed in place so that camera and mic are both off
     * and not controllable. The camera entry is looked up only in the main adapter; if it is
     * absent there, nothing else happens. Both strips are refreshed only when the click or
     * selected state actually differs.
     */
    fun refreshCamera(userData: UserData) {
        if (ConstantUtils.isInvigilator(userData.roleType)) {
            userData.setOpenCamera(false)
            userData.setControlCamera(false)
            userData.setOpenMic(false)
            userData.setControlMic(false)
        }
        this.userData = userData
        val cameraBean = mainAdapter?.getBean(BtnConstant.BTN_CONSTANT_CAMERA)
        if (cameraBean == null) return
        if (cameraBean.isClick != userData.isControlCamera ||
            cameraBean.isSelected != userData.isOpenCamera
        ) {
            cameraBean.isClick = userData.isControlCamera
            cameraBean.isSelected = userData.isOpenCamera

            mainAdapter?.refresh(BtnConstant.BTN_CONSTANT_CAMERA, cameraBean)
            leftAdapter?.refresh(BtnConstant.BTN_CONSTANT_CAMERA, cameraBean)
        }
    }

    /**
     * The group discussion button is clickable only while the screen is not open.
     */
    fun refreshGroupDiscussionClick() {
        mainAdapter?.refreshGroupDiscussionClick(!ClassConfigManager.isScreenOpen)
    }

    fun refreshGroupDiscussionState(isSelected: Boolean) {
        mainAdapter?.refreshGroupDiscussionState(isSelected)
    }

    /**
     * The count drives both the badge number and the highlight. Example: 3 selects the button with
     * badge 3; 0 clears both.
     */
    fun refreshHandUp(handsUpNum: Int) {
        val handBean = mainAdapter?.getBean(BtnConstant.BTN_CONSTANT_HAND) ?: return
        handBean.isSelected = handsUpNum > 0
        handBean.num = handsUpNum
        mainAdapter?.refresh(BtnConstant.BTN_CONSTANT_HAND, handBean)
    }

    /**
     * The dialog's IM dot is updated even when the bar has no IM button.
     */
    fun refreshIMRed(isShowRed: Boolean) {
        val imBean = mainAdapter?.getBean(BtnConstant.BTN_CONSTANT_IM)
        if (imBean != null) {
            imBean.isSelected = isShowRed
            mainAdapter?.refresh(BtnConstant.BTN_CONSTANT_IM, imBean)
        }
        DialogsManager.Companion.getInstance().refreshToolsMoreDialogImRed(isShowRed)
    }

    /**
     * Passes the speaking state to the main and left strips; the adapters handle the change.
     */
    fun refreshMic(isSay: Boolean) {
        mainAdapter?.refreshMic(isSay)
        leftAdapter?.refreshMic(isSay)
    }

    /**
     * Mirrors refreshCamera for the mic: invigilators are forced off in the same way, the entry is
     * read from the main adapter only, and both strips are refreshed only when the state differs.
     */
    fun refreshMic(userData: UserData) {
        if (ConstantUtils.isInvigilator(userData.roleType)) {
            userData.setOpenCamera(false)
            userData.setControlCamera(false)
            userData.setOpenMic(false)
            userData.setControlMic(false)
        }
        this.userData = userData
        val micBean = mainAdapter?.getBean(BtnConstant.BTN_CONSTANT_MIC)
        if (micBean == null) return
        if (micBean.isClick != userData.isControlMic ||
            micBean.isSelected != userData.isOpenMic
        ) {
            micBean.isClick = userData.isControlMic
            micBean.isSelected = userData.isOpenMic

            mainAdapter?.refresh(BtnConstant.BTN_CONSTANT_MIC, micBean)
            leftAdapter?.refresh(BtnConstant.BTN_CONSTANT_MIC, micBean)
        }
    }

    /**
     * The record entry is looked up in the main adapter and the method returns when it is absent
     * there; on success both the main and right strips are refreshed with it.
     */
    fun refreshRecord(isOpen: Boolean, isClick: Boolean) {
        val recordBean = mainAdapter?.getBean(BtnConstant.BTN_CONSTANT_RECORD) ?: return
        recordBean.isClick = isClick
        recordBean.isSelected = isOpen
        mainAdapter?.refresh(BtnConstant.BTN_CONSTANT_RECORD, recordBean)
        rightAdapter?.refresh(BtnConstant.BTN_CONSTANT_RECORD, recordBean)
    }

    /**
     * The invigilator override runs in each of the two calls, so both use the same forced-off
     * state.
     */
    fun refreshUserData(userData: UserData) {
        this.userData = userData
        refreshMic(userData)
        refreshCamera(userData)
    }

    /**
     * Updates only the badge count; the selected state stays as it was.
     */
    fun refreshUserListNum(num: Int) {
        val recordBean = mainAdapter?.getBean(BtnConstant.BTN_CONSTANT_USERLIST) ?: return
        recordBean.num = num
        mainAdapter?.refresh(BtnConstant.BTN_CONSTANT_USERLIST, recordBean)
    }

    /**
     * titleHeight is reset and the layout rebuilt even when no title was attached. The title
     * reference itself is kept, so mTitle still returns it afterwards.
     */
    fun removeTitle() {
        if ((title != null) && (title!!.parent != null)) {
            val p: ViewParent? = title!!.parent
            if (p is ViewGroup) {
                p.removeView(title)
            }
            val lp = btnContainer?.layoutParams
            if (lp != null) {
                lp.height = LayoutParams.WRAP_CONTENT
            }
            btnContainer?.layoutParams = lp
        }
        titleHeight = 0
        rebuildButtons()
    }

    /**
     * Sets the same button listener on every adapter that exists at the time of the call; adapters
     * created by a later attach do not get it.
     */
    fun setBtnListener(listener: BtnAdapter.IBtnClickListener, bottomListener: IBottomLayoutListener) {
        this.listener = bottomListener
        mainAdapter?.setOnClickListener(listener)
        leftAdapter?.setOnClickListener(listener)
        rightAdapter?.setOnClickListener(listener)
    }

    fun setHandupListener(handupCallback: OnHandupCallback) {
        // Only the main adapter gets the callback, matching where the hand button is placed.
        mainAdapter?.setIHandupCallback(handupCallback)
    }

    /**
     * Only repositions the bar; the buttons that depend on isScreen change at the next
     * rebuildButtons.
     */
    fun setIsScreen(isScreen: Boolean) {
        this.isScreen = isScreen
        updateLayout()
    }

    fun setListener(listener: IBottomLayoutListener?) {
        this.listener = listener
    }

    /**
     * Stores the reference only: no view is added or removed and titleHeight is not changed.
     */
    fun setMTitle(mTitle: View?) {
        title = mTitle
    }

    /**
     * The role argument is not read; the rebuild uses ClassConfigManager.roleType.
     */
    fun setSetting(role: Int) {
        rebuildButtons()
    }

    /**
     * Receives the minimize button's click.
     */
    interface IBottomLayoutListener {
        fun onHide()
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
