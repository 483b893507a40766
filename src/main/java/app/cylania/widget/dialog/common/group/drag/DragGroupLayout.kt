/*
 * Lays out a main room and a scrolling grid of small rooms, and lets a user be moved between rooms
 * either by choosing a target in a popup or by long-pressing and dragging a snapshot of the user's
 * item. While a drag is active, dispatchTouchEvent sends touches to onTouchEvent, which moves the
 * placeholder, starts or stops auto-scrolling near the list's edges and calls calculateHighlight
 * to pick the room with the largest overlap. On release the same method either moves the user with
 * a shrink animation or springs the placeholder back. All hit-testing uses rects shifted into this
 * layout's own coordinates through layoutScreenRect, which onSizeChanged captures. The class also
 * tracks one audited room, one entered room, each room's leader and the grouping, discussing or
 * reporting state, and reports membership, leader, audit and entered-room changes to an
 * OnDragGroupCallback.
 */
package app.cylania.widget.dialog.common.group.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.LogPathUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.widget.dialog.common.InputContentDialog
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

import com.velmerel.account.NeuAccount

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.max
import unnamed.ActionFunction

/**
 * @Description 分组自定义布局
 *
 * # Animation & Drag Logic
 *
 * ## 拖动（Drag）
 * 使用 [placeholderImage] 拖动被选中的元素，拖动过程中实时判断占位符与目标区域的重合面积（[calculateHighlight]），
 * 若与主房间重合比例最大，则高亮主房间（[MainRoomLayout.setHighlight]）并取消小房间高亮，
 * 否则高亮重合比例最大的小房间（[GroupRoomAdapter.updateRoomItemHighlight]）并取消主房间高亮。
 *
 * ## 多指
 * 使用指针id来确定唯一作用指针，[placeholderImage]使用坐标来拖动，[placeholderRect]使用rect来绑定占位符坐标。
 *
 * ## 回弹
 * 在没有拖动到适当位置的情况下，放开手指，占位符回弹到原来位置，使用ObjectAnimator回弹，回弹结束后调用[resetPlaceholder]隐藏占位符。
 *
 * ## 自动移动
 * 当用户拖动元素到[groupRoomRecycler]顶部或底部时，触发自动滚动、记录[scrollOffset]，回弹时减去滚动偏移量[scrollOffset]。
 *
 * ## 移动
 * 当使用[placeholderImage]拖动元素，手指放开时，判断元素松开位置，若处在空白处或原房间则回弹，否则移动到被高亮的房间。
 */
class DragGroupLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * MAIN_ROOM_ID doubles as "none" for auditRoomId and enterRoomId, so a real small room is
     * expected never to use id 0. EMPTY_ROOM_ID is what findUserPositionAndRoomId returns when a
     * uid is not found.
     */
    companion object {
        /**
         * 主房间ID
         */
        const val MAIN_ROOM_ID = 0L

        /**
         * 空的房间ID
         */
        const val EMPTY_ROOM_ID = -1L

        /**
         * 分组状态
         */
        const val STATE_GROUPING = 1

        /**
         * 讨论状态
         */
        const val STATE_DISCUSSING = 2

        /**
         * 汇报状态
         */
        const val STATE_REPORTING = 3

        /**
         * 判断源Rect与目标Rect的相交比例
         */
        private fun intersectionRatio(source: Rect, target: Rect): Float {
            // An empty rect gives 0 here, which also keeps a zero-area source from being used as
            // the divisor below.
            if (source.isEmpty || target.isEmpty) {
                return 0F
            }
            val intersectionRect = Rect(source)
            if (!intersectionRect.intersect(target)) {
                return 0F
            }
            // Returns the share of the source area that lies inside the target, from 0 to 1. The
            // 1F turns the product into a Float so integer division cannot truncate it. Example: a
            // 100x100 source that overlaps a target over a 50x100 strip gives 5000 / 10000 = 0.5.
            return intersectionRect.width() * 1F * intersectionRect.height() / (source.width() * source.height())
        }
    }

    /**
     * The popup is the non-drag path for moving a user. Its callbacks run the changeGroupFrom*
     * methods below, which report to the callback with isDrag = false.
     */
    private val changeGroupPopupWindow = ChangeGroupPopupWindow(context).apply {
        setOnChangeGroupCallback(object : ChangeGroupPopupWindow.OnChangeGroupCallback {
            // changeUserPosition indexes the users of the room that roomId points to, as passed in
            // by setChangeGroupList in the click handlers.
            override fun onBeGroupLeader(roomId: Long, changeUserPosition: Int) {
                //如果小房间被指定为组长
                if (roomId != MAIN_ROOM_ID) {
                    val groupRoomItem = groupRoomAdapter.getItem(groupRoomAdapter.findRoomPosition(roomId))
                    val groupUserItemInfo = groupRoomItem.users[changeUserPosition]
                    // The map entry is written and the callback fired only when the chosen user is
                    // not already marked as leader. The callback gets isManual = true, unlike the
                    // false used when leaders are read from incoming data. A main-room choice is
                    // ignored.
                    if (!groupUserItemInfo.isGroupLeader) {
                        groupLeaderMap[roomId] = groupUserItemInfo
                        callback?.onGroupLeaderChange(roomId, groupUserItemInfo, true)
                    }
                }
            }

            override fun onChangeGroup(fromRoomId: Long, toRoomId: Long, changeUserPosition: Int) {
                // Each branch removes the user from the source and adds them to the target. When
                // both ids are MAIN_ROOM_ID, nothing moves and only a warning is logged.
                when {
                    fromRoomId == MAIN_ROOM_ID && toRoomId != MAIN_ROOM_ID -> // 从主房间移动到小房间
                        changeGroupFromMainToGroup(fromRoomId, toRoomId, changeUserPosition)

                    fromRoomId != MAIN_ROOM_ID && toRoomId == MAIN_ROOM_ID -> // 从小房间移动到主房间
                        changeGroupFromGroupToMain(fromRoomId, toRoomId, changeUserPosition)

                    fromRoomId != MAIN_ROOM_ID && toRoomId != MAIN_ROOM_ID -> // 从小房间移动到小房间
                        changeGroupFromGroupToGroup(fromRoomId, toRoomId, changeUserPosition)

                    else -> LogPathUtils.setLogIsGroup_W("DragGroupLayout", "onChangeGroup: warning, fromRoomId:%d,toRoomId:%d,changeUserPosition:%d", fromRoomId, toRoomId, changeUserPosition)
                }
            }
        })
    }

    private val mainRoomLayout: MainRoomLayout

    private val placeholderImage: ImageView // 占位符对象
    private val groupRoomRecycler: RecyclerView // 小房间RecyclerView
    /**
     * Holds the small-room list. The drag, popup, audit, enter-room and lookup code all read and
     * change rooms through it by adapter position or room id.
     */
    private val groupRoomAdapter = GroupRoomAdapter()

    @get:JvmName("mainRoomUserInfoListValue") val mainRoomUserInfoList get() = getMainRoomUserInfoList()
    @get:JvmName("groupRoomUserInfoMapValue") val groupRoomUserInfoMap get() = getGroupRoomUserInfoMap()

    /**
     * Runs the auto-scroll loop on the main thread. release clears every callback posted on it.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Set from getGlobalVisibleRect in onSizeChanged. toLayoutCoordinates subtracts its left and
     * top, and the popup placement compares against its width and height. Until the first size
     * change it is all zeros, so no shift is applied.
     */
    private val layoutScreenRect = Rect() // 当前控件在屏幕中的位置
    /**
     * The screen rect moved so that its top-left is at 0,0.
     */
    private val layoutRelativeRect = Rect() // 当前控件在自身坐标系中的位置

    /**
     * Taken from the main room's enter-room button, not from the whole mainRoomLayout. Only that
     * button's area counts as dropping into the main room.
     */
    internal val mainRoomRect = Rect() // 主房间相对坐标
    /**
     * The list's visible bounds in layout coordinates. It gates the small-room hit search and sets
     * the auto-scroll edge zones.
     */
    internal val groupRoomRect = Rect() // 小房间Adapter的父布局
    /**
     * Where the dragged item sat when the drag began, in layout coordinates. Moves are computed as
     * this rect plus the finger delta, and spring-back animates to it.
     */
    private val placeholderOriginRect = Rect()
    /**
     * The placeholder's current bounds in layout coordinates. Zeroed by resetPlaceholder, and an
     * empty value makes calculateHighlight do nothing.
     */
    private val placeholderRect = Rect()
    /**
     * Id of the one finger that drives a drag, taken at ACTION_DOWN. Moves from other pointers are
     * ignored.
     */
    private var pointerId = 0
    /**
     * Finger position at ACTION_DOWN in this view's coordinates, rounded half-up. Subtracting it
     * from later positions gives the drag delta.
     */
    var touchDownX = 0
    var touchDownY = 0

    //记载组长信息
    private val groupLeaderMap = mutableMapOf<Long, GroupUserInfoBean>()

    /* 自动移动时使用 */
    private var autoScrolling = false
    /**
     * True when the placeholder is in the top edge zone of the list. Read by autoScrollRunnable to
     * pick the scroll direction.
     */
    private var scrollUp = false
    /**
     * Sum of vertical scroll in the list since ACTION_DOWN. Spring-back of a small-room item
     * subtracts it because the item's list row has moved by that much on screen. Reset on each
     * ACTION_DOWN and after each drop.
     */
    private var scrollOffset = 0

    /**
     * The last drop (move) animation, so release can cancel it. Spring-back animations are not
     * stored here.
     */
    private var currentAnimator: AnimatorSet? = null
    /**
     * The room whose rename dialog is open. It is set before the dialog is shown.
     */
    internal var renameTargetRoom: GroupRoomInfoBean? = null
    /**
     * Through the methods shown, a room is never audited while another is entered. setAuditRoomId
     * refuses while enterRoomId is set, and setEnterRoomId ends any audit first.
     */
    private var auditRoomId = MAIN_ROOM_ID // 当前审核小房间id (MAIN_ROOM_ID 为不审核)
    private var enterRoomId = MAIN_ROOM_ID // 当前进入房间
    /**
     * Changed only by clearAllInfo, initGroupRoomInfoList, startDiscussing and startReporting, and
     * used to gate the state changes in the last two.
     */
    private var currentState = STATE_GROUPING // 当前分组状态

    private val groupRoomScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Reports the rows visible once the list settles, whether the scroll came from the
            // user or from the auto-scroll loop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifyVisibleRoomsIdle()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // dy is positive when content moves up. The highlight check is posted so it runs after
            // the scrolled children have been laid out at their new positions. That lets the
            // target change while the finger stays still during auto-scroll.
            scrollOffset += dy
            // 重新判断占位符相交面积最大对象，实现拖动后移过去高亮
            recyclerView.post { calculateHighlight(false) }
        }
    }

    /**
     * 重命名输入框
     */
    private val renameDialog by lazy { ActionFunction(6, context, this).invoke() as InputContentDialog }
    /**
     * May be null. Every call site uses ?. so events are simply dropped, and the changeGroupFrom*
     * checks treat a missing veto as permission to move.
     */
    internal var callback: OnDragGroupCallback? = null

    /**
     * Scrolls the list while a drag holds the placeholder in an edge zone. It reposts itself until
     * autoScrolling is cleared or the list cannot scroll further in that direction.
     */
    private val autoScrollRunnable: Runnable

    /**
     * The placeholder is added after the inflated layout, so it is the last child and draws above
     * both rooms while it is dragged.
     */
    init {
        NeuAccount.getUid()
        // region init view
        View.inflate(context, R.layout.layout_drag_group, this)
        /* placeholderImage 是一个用于指示拖拽目标对象位置的占位符图像。
         它充当一个临时视图，显示用户拖拽时元素应该被放置的位置。*/
        placeholderImage = ImageView(context)
        placeholderImage.scaleType = ImageView.ScaleType.FIT_XY
        placeholderImage.visibility = GONE
        addView(placeholderImage)
        // These ids must exist in R.layout.layout_drag_group. findViewById would return null
        // otherwise, and these non-null fields would fail.
        mainRoomLayout = findViewById(R.id.mainRoomLayout)
        groupRoomRecycler = findViewById(R.id.rvGroupRoom)
        // Tapping the main room's enter button leaves any entered small room.
        mainRoomLayout.getBtnEnterRoom().setOnClickListener {
            // 退出已进入的小房间，回到主房间
            setEnterRoomId(MAIN_ROOM_ID)
        }

        mainRoomLayout.onMainRoomLayoutCallback = (object : MainRoomLayout.OnMainRoomLayoutCallback {
            override fun onUserItemClick(view: View, position: Int, userItem: GroupUserInfoBean) {
                // Invigilators and users whose role counts as teaching get no popup and no drag,
                // so they cannot be moved from the UI.
                if (!ConstantUtils.isInvigilator() && !ConstantUtils.isTeach(userItem.roleType)) {
                    changeGroupPopupWindow.setChangeGroupList(
                        MAIN_ROOM_ID,
                        mainRoomLayout.userList,
                        groupRoomAdapter.getList(),
                        position,
                        userItem
                    )
                    showChangeGroupPopupWithOffset(view)
                }
            }

            override fun onUserItemLongClick(view: View, position: Int, userItem: GroupUserInfoBean): Boolean {
                if (!ConstantUtils.isInvigilator() && !ConstantUtils.isTeach(userItem.roleType)) {
                    // A main-room drag stores MAIN_ROOM_ID.toInt(), which is 0, as the room
                    // position. It is never compared, because calculateHighlight reads the room
                    // position only for small-room origins.
                    showPlaceholder(view, MAIN_ROOM_ID, MAIN_ROOM_ID.toInt(), position, userItem)
                    return true
                }
                return false
            }
        })
        groupRoomAdapter.onItemClickListener = (object : GroupRoomAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View,
                roomPosition: Int,
                itemPosition: Int,
                roomItem: GroupRoomInfoBean,
                userItem: GroupUserInfoBean,
            ) {
                if (!ConstantUtils.isInvigilator() && !ConstantUtils.isTeach(userItem.roleType)) {
                    changeGroupPopupWindow.setChangeGroupList(
                        roomItem.roomId,
                        mainRoomLayout.userList,
                        groupRoomAdapter.getList(),
                        itemPosition,
                        userItem
                    )
                    showChangeGroupPopupWithOffset(view)
                }
            }
        })
        groupRoomAdapter.onItemLongClickListener = (object : GroupRoomAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, roomPosition: Int, itemPosition: Int, roomItem: GroupRoomInfoBean, userItem: GroupUserInfoBean): Boolean {
                if (!ConstantUtils.isInvigilator() && !ConstantUtils.isTeach(userItem.roleType)) {
                    // Returning true consumes the long press, so no normal click follows it. The
                    // same roles as above are excluded from dragging.
                    showPlaceholder(view, roomItem.roomId, roomPosition, itemPosition, userItem)
                    return true
                }else{
                    return false
                }
            }
        })
        groupRoomAdapter.onGroupRoomActionCallback = (object : GroupRoomAdapter.OnGroupRoomActionCallback {
            override fun onReward(roomPosition: Int, item: GroupRoomInfoBean) {
                callback?.onReward(item)
            }

            // Remembers which room is being renamed and fills the dialog with its current name
            // before showing it.
            override fun onGroupNameChangeClick(roomPosition: Int, item: GroupRoomInfoBean) {
                renameTargetRoom = item
                renameDialog.let {
                    it.setCurrentContent(item.roomName)
                    it.show()
                }
            }

            override fun onSeatingArea(roomPosition: Int, item: GroupRoomInfoBean) {
                // Asks the callback to flip the seating state. The adapter is not changed here;
                // setGroupSeatingState does that.
                callback?.onSeatingAreaChange(item, !item.isOnSeatingArea)
            }

            override fun onAuditRoom(roomPosition: Int, item: GroupRoomInfoBean) {
                setAuditRoomId(item.roomId)
            }

            override fun onEnterRoom(roomPosition: Int, item: GroupRoomInfoBean) {
                setEnterRoomId(item.roomId)
            }
        })
        groupRoomRecycler.addOnScrollListener(groupRoomScrollListener)
        // Two columns on a pad and one otherwise. calculateHighlight later casts the manager to
        // GridLayoutManager, so it must stay a grid.
        groupRoomRecycler.layoutManager = GridLayoutManager(
            /* context = */
            context, /* spanCount = */ if (PhoneDataManager.isPad(context)) 2 else 1
        )
        groupRoomRecycler.adapter = groupRoomAdapter
        // 小房间间距
        groupRoomRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 4 dp in pixels, rounded half-up. At density 2.75 that is 11 + 0.5 = 11.5, which
            // truncates to 11 px. It is applied on all four sides of every room.
            private val spacing = (context.resources.displayMetrics.density * 4 + 0.5F).toInt()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(spacing, spacing, spacing, spacing)
            }
        })
        // endregion

        autoScrollRunnable = object : Runnable {
            override fun run() {
                // Stops without reposting when auto-scroll is off, or when the list is already at
                // the top (scrolling up) or the bottom (scrolling down).
                if (!autoScrolling || if (scrollUp) !groupRoomRecycler.canScrollVertically(
                        -1
                    )
                    else !groupRoomRecycler.canScrollVertically(1)
                ) {
                    return
                }
                // Moves 15 px about every 10 ms. Each step fires onScrolled, which adds to
                // scrollOffset and re-runs the highlight.
                groupRoomRecycler.scrollBy(0, if (scrollUp) -15 else 15)
                uiHandler.postDelayed(this, 10)
            }
        }
    }

    /**
     * The popup move from the main room into a small room. The callback can veto it through
     * onBeforeCheckGrouping; a null callback gives null, which is not true, so the move goes
     * ahead.
     */
    private fun changeGroupFromMainToGroup(fromRoomId: Long, toRoomId: Long, changeUserPosition: Int) {
        val mainRoomItem = mainRoomLayout
        val userInfo = mainRoomItem.userList[changeUserPosition]
        // changeUserPosition must be a valid index into the main room's list, because the user is
        // read before the veto check.
        if (callback?.onBeforeCheckGrouping(fromRoomId, toRoomId, userInfo, changeUserPosition) != true) {
            mainRoomItem.removeUserAt(changeUserPosition)

            val groupRoomItemUser = groupRoomAdapter
            val originalRoomPosition = groupRoomItemUser.findRoomPosition(toRoomId)
            groupRoomAdapter.addRoomUser(groupRoomItemUser.findRoomPosition(toRoomId), userInfo)

            // 回调
            val targetRoomItem = groupRoomItemUser.getItem(originalRoomPosition)
            // The target user position is reported as the new last index of the room's users after
            // the add.
            callback?.onFromMainToGroup(MAIN_ROOM_ID, changeUserPosition, targetRoomItem.roomId, originalRoomPosition, targetRoomItem.users.size - 1, userInfo, false)
        }
    }

    /**
     * The popup move from a small room back to the main room. The user loses the leader flag, and
     * the room's leader entry is dropped if it is this same object.
     */
    private fun changeGroupFromGroupToMain(fromRoomId: Long, toRoomId: Long, changeUserPosition: Int) {
        val groupRoomItem = groupRoomAdapter
        val originalRoomPosition = groupRoomItem.findRoomPosition(fromRoomId)
        val userInfo = groupRoomItem.getItem(originalRoomPosition).users[changeUserPosition]
        if (callback?.onBeforeCheckGrouping(fromRoomId, toRoomId, userInfo, changeUserPosition) != true) {
            groupRoomItem.removeRoomUser(originalRoomPosition, changeUserPosition)
            userInfo.roomId = MAIN_ROOM_ID
            userInfo.isVisible = true
            // Identity comparison: only this exact bean clears the room's leader entry, not
            // another bean with equal data.
            if (groupLeaderMap[fromRoomId] === userInfo) {
                groupLeaderMap.remove(fromRoomId)
            }
            userInfo.isGroupLeader = false// 从小房间移到大房间取消组长
            val mainRoomItem = mainRoomLayout
            mainRoomItem.addUser(userInfo)
            // The new main-room position is reported as the last index after addUser.
            callback?.onFromGroupToMain(fromRoomId, originalRoomPosition, changeUserPosition, MAIN_ROOM_ID, mainRoomItem.userList.size - 1, userInfo, false)
        }
    }

    /**
     * The popup move between two small rooms. The target position is looked up after the removal,
     * and the leader map is not changed on this path.
     */
    private fun changeGroupFromGroupToGroup(fromRoomId: Long, toRoomId: Long, changeUserPosition: Int) {
        val groupRoomItem = groupRoomAdapter
        val originalRoomPosition = groupRoomItem.findRoomPosition(fromRoomId)
        val userInfo = groupRoomItem.getItem(originalRoomPosition).users[changeUserPosition]
        if (callback?.onBeforeCheckGrouping(fromRoomId, toRoomId, userInfo, changeUserPosition) != true) {
            groupRoomItem.removeRoomUser(originalRoomPosition, changeUserPosition)
            val groupRoomItemUser = groupRoomItem
            // Positions are looked up by id after removeRoomUser, so they reflect the list as it
            // is after the user left the source room.
            val originalRoomPositionTargetRoom = groupRoomItemUser.findRoomPosition(toRoomId)
            groupRoomItem.addRoomUser(groupRoomItem.findRoomPosition(toRoomId), userInfo)

            // 回调
            val targetRoomItem = groupRoomItem.getItem(originalRoomPositionTargetRoom)
            // The target user position is the new last index of the target room's users.
            callback?.onFromGroupToGroup(fromRoomId, originalRoomPosition, changeUserPosition, targetRoomItem.roomId, originalRoomPositionTargetRoom, targetRoomItem.users.size - 1, userInfo, false)
        }
    }

    /**
     * Toggles auditing for a small room. The same id turns auditing off if the room is still
     * marked as audited; a new id moves auditing from the previous room to it. Passing
     * MAIN_ROOM_ID while a room is audited goes through the switch branch and ends up with no
     * audited room.
     */
    private fun setAuditRoomId(roomId: Long) {
        if (enterRoomId != MAIN_ROOM_ID) {
            return // 已进入小房间，不可以进入审核
        }
        // Same room again: for MAIN_ROOM_ID, or when the id is no longer in the adapter, nothing
        // changes.
        if (auditRoomId == roomId) {
            if (roomId == MAIN_ROOM_ID) {
                return
            }
            val targetIndex = groupRoomAdapter.findRoomPosition(roomId)
            if (targetIndex == -1) {
                return
            }
            if (groupRoomAdapter.getItem(targetIndex).isAudit) {
                groupRoomAdapter.setAuditRoomState(roomId, false)
                auditRoomId = MAIN_ROOM_ID
                callback?.onAuditRoomChange(roomId, MAIN_ROOM_ID)
            }
            return
        } else {
            // The previous room's audit state is cleared before the new one is set, so at most one
            // room shows as audited.
            if (auditRoomId != MAIN_ROOM_ID) { // 取消之前的审核小房间
                groupRoomAdapter.setAuditRoomState(auditRoomId, false)
            }
            groupRoomAdapter.setAuditRoomState(roomId, true)
            val prevAuditRoomId = auditRoomId
            auditRoomId = roomId
            callback?.onAuditRoomChange(prevAuditRoomId, roomId)
        }
    }

    /**
     * 设置进入的房间，此方法将会取消审核的房间，并重新启用被禁用的审核按钮，但是对象审核按钮的状态不一定由 [GroupRoomInfoBean.isAudit] 提供
     */
    fun setEnterRoomId(roomId: Long) {
        // Entering or leaving any room always ends an active audit first. The audit buttons get
        // enable = true only when returning to the main room.
        if (auditRoomId != MAIN_ROOM_ID) {
            val prevAuditRoomId = auditRoomId
            auditRoomId = MAIN_ROOM_ID
            groupRoomAdapter.setAuditRoomState(prevAuditRoomId, false, roomId == MAIN_ROOM_ID, true)
            callback?.onAuditRoomChange(prevAuditRoomId, MAIN_ROOM_ID)
        }
        val prevEnterRoomId = enterRoomId
        // Choosing the already entered room leaves it, but only if the adapter still shows it as
        // entered. The id MAIN_ROOM_ID repeated does nothing.
        if (prevEnterRoomId == roomId) {
            if (roomId == MAIN_ROOM_ID) {
                return
            }
            val targetIndex = groupRoomAdapter.findRoomPosition(roomId)
            if (targetIndex == -1) {
                return
            }
            // 是否进入的是同一个小房间
            if (groupRoomAdapter.getItem(targetIndex).isEnterRoom) {
                groupRoomAdapter.setEnterRoomState(roomId, false)
                // After leaving a room, every audit button is enabled again.
                groupRoomAdapter.setAllRoomAuditState(false, true) // 启用所有审核按钮
                enterRoomId = MAIN_ROOM_ID
                callback?.onEnterRoomChange(prevEnterRoomId, MAIN_ROOM_ID)
            }
            return
        } else {
            if (prevEnterRoomId != MAIN_ROOM_ID) { // 取消之前的进入小房间
                groupRoomAdapter.setEnterRoomState(prevEnterRoomId, false)
            }
            // Going back to the main room re-enables all audit buttons. Entering a small room
            // marks it and disables them all, which is why setAuditRoomId also refuses while a
            // room is entered.
            if (roomId == MAIN_ROOM_ID) {
                groupRoomAdapter.setAllRoomAuditState(false, true) // 启用所有审核按钮
            } else {
                groupRoomAdapter.setEnterRoomState(roomId, true)
                groupRoomAdapter.setAllRoomAuditState(false, false) // 禁用所有审核按钮
            }
            enterRoomId = roomId
            callback?.onEnterRoomChange(prevEnterRoomId, roomId)
        }
    }

    private fun setGroupRoomState(@RoomState state: Int) {
        // Any state other than discussing clears audit and entered room before the views switch
        // state. Auditing goes first, then entering, which also ends any audit left over.
        if (state != STATE_DISCUSSING) {
            setAuditRoomId(MAIN_ROOM_ID)
            setEnterRoomId(MAIN_ROOM_ID)
        }
        mainRoomLayout.setRoomState(state)
        groupRoomAdapter.updateRoomState(state)
    }

    /**
     * 重新计算占位符高亮面积，显示相交面积最大对象的高亮，如果isDragEnd = true 则认为拖动结束，并执行移动或回弹操作
     */
    internal fun calculateHighlight(isDragEnd: Boolean) {
        // Also reached from the scroll listener after a drag has ended. The visibility check turns
        // those calls into no-ops.
        if (placeholderImage.visibility != VISIBLE) {
            return // 没有拖动对象
        }
        val placeholderRect = placeholderRect
        if (placeholderRect.isEmpty) {
            return // 占位坐标有误
        }
        // Filled with the winning room's bounds and used as the end point of the drop animation.
        val targetRect = Rect() // 目标区域
        // 主房间范围内查找
        val mainRoomRect = mainRoomRect
        // Main-room score: the share of the placeholder that overlaps the main room's target rect,
        // or 0 if they do not touch.
        val mainRoomRatio =
            if (Rect.intersects(mainRoomRect, placeholderRect)) intersectionRatio(
                placeholderRect,
                mainRoomRect
            )
            else 0F

        // 小房间范围内查找
        var targetGroupItemPosition = -1 // 最大面积的小房间 position
        var targetGroupItemMaxRatio = 0F // 最大面积的小房间 ratio
        // Only rows the list has laid out are checked. A room scrolled out of view can never be a
        // drop target.
        if (Rect.intersects(groupRoomRect, placeholderRect)) { // 占位符在小房间 rv 的范围
            val layoutManager = groupRoomRecycler.layoutManager as GridLayoutManager
            val groupItemRect = Rect()
            for (i in 0 until layoutManager.childCount) {
                // 查看每个小房间的占比最大值
                val child = layoutManager.getChildAt(i) ?: continue
                val position = layoutManager.getPosition(child)
                // Rows clipped out of view are skipped. A partly visible row is scored on its
                // visible part only.
                if (!child.getGlobalVisibleRect(groupItemRect)) {
                    continue
                }
                // Converts the row from global coordinates into the same layout coordinates as
                // placeholderRect.
                toLayoutCoordinates(groupItemRect)
                // 判断是否还相交
                if (Rect.intersects(groupItemRect, placeholderRect)) {
                    val ratio = intersectionRatio(placeholderRect, groupItemRect)
                    if (ratio > targetGroupItemMaxRatio) {
                        targetGroupItemMaxRatio = ratio
                        targetGroupItemPosition = position
                        targetRect.set(groupItemRect)
                    }
                }
            }
        }
        val findTarget: Boolean
        var targetInMainRoom = false
        // No overlap anywhere clears all highlights, and a drop here springs back with isOutside =
        // true.
        if (mainRoomRatio <= 0F && targetGroupItemPosition == -1) { // 没有找到目标
            mainRoomLayout.isHighlight = false
            groupRoomAdapter.clearRoomItemHighlight()
            findTarget = false
        } else { // 找到目标
            // The main room wins only with a strictly larger share. On a tie the small room wins.
            // Example: 0.4 for the main room and 0.4 for row 3 highlights row 3.
            if (mainRoomRatio > targetGroupItemMaxRatio) {
                mainRoomLayout.isHighlight = true
                targetInMainRoom = true
                targetRect.set(mainRoomRect)
                groupRoomAdapter.clearRoomItemHighlight()
            } else {
                // 找到了目标小房间
                mainRoomLayout.isHighlight = false
                groupRoomAdapter.updateRoomItemHighlight(targetGroupItemPosition, true)
            }
            findTarget = true
        }

        if (isDragEnd) {
            // These tags are written by showPlaceholder and cleared by resetPlaceholder. The
            // non-null casts rely on the visibility check above: the placeholder is visible only
            // between those two calls.
            val originalRoomId = placeholderImage.getTag(R.id.tag_drag_group_room_id) as Long
            val originalRoomPosition =
                placeholderImage.getTag(R.id.tag_drag_group_room_item_position) as Int
            val locked: Boolean // 是否回弹到原来位置
            val isOutside: Boolean
            // Locked means the drop landed back in its own room. For the main room that is any
            // main-room drop; for a small room it is a drop on the same adapter position.
            if (findTarget) {
                // 放在原来所在的房间，回弹
                locked = if (targetInMainRoom) {
                    originalRoomId == MAIN_ROOM_ID
                } else {
                    originalRoomId != MAIN_ROOM_ID && originalRoomPosition == targetGroupItemPosition
                }
                // Each move branch takes the user out of the source list at once, then adds them
                // to the target and fires the callback with isDrag = true only when the shrink
                // animation ends.
                if (!locked) {
                    when {
                        originalRoomId == MAIN_ROOM_ID && !targetInMainRoom -> { // 主房间到小房间
                            val originalUserItemPosition =
                                placeholderImage.getTag(R.id.tag_drag_group_room_item_user_position) as Int
                            val userInfo =
                                placeholderImage.getTag(R.id.tag_drag_group_room_item_user) as GroupUserInfoBean
                            // Removing before the animation starts updates the source list at
                            // once. targetGroupItemPosition and userInfo are captured by the
                            // listener and used when the animation ends.
                            mainRoomLayout.removeUserAt(originalUserItemPosition)
                            val placeholderAnimatorSet = createPlaceholderAnimatorSet(placeholderRect, targetRect)
                            placeholderAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    resetPlaceholder(false)
                                    // The captured adapter position is used after 300 ms. It names
                                    // the room that was highlighted at release.
                                    groupRoomAdapter.addRoomUser(targetGroupItemPosition, userInfo)
                                    val targetRoomItem = groupRoomAdapter.getItem(targetGroupItemPosition)
                                    callback?.onFromMainToGroup(
                                        MAIN_ROOM_ID, originalUserItemPosition, targetRoomItem.roomId,
                                        targetGroupItemPosition, targetRoomItem.users.size - 1, userInfo, true
                                    )
                                }
                            })
                            placeholderAnimatorSet.start()
                            currentAnimator = placeholderAnimatorSet
                        }

                        originalRoomId != MAIN_ROOM_ID && targetInMainRoom -> { // 小房间到主房间
                            val originalUserItemPosition =
                                placeholderImage.getTag(R.id.tag_drag_group_room_item_user_position) as Int
                            val userInfo =
                                placeholderImage.getTag(R.id.tag_drag_group_room_item_user) as GroupUserInfoBean
                            // Both ends of the move are read from the drag tags, not from fresh
                            // lookups by id.
                            groupRoomAdapter.removeRoomUser(originalRoomPosition, originalUserItemPosition)
                            val placeholderAnimatorSet = createPlaceholderAnimatorSet(placeholderRect, targetRect)
                            placeholderAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    resetPlaceholder(false)
                                    // As on the popup path, a user moved to the main room loses
                                    // leader status, and the room's leader entry is dropped if it
                                    // holds this exact object.
                                    userInfo.roomId = MAIN_ROOM_ID
                                    userInfo.isVisible = true
                                    if (groupLeaderMap[originalRoomId] === userInfo) {
                                        groupLeaderMap.remove(originalRoomId)
                                    }
                                    userInfo.isGroupLeader = false
                                    mainRoomLayout.addUser(userInfo)
                                    callback?.onFromGroupToMain(
                                        originalRoomId, originalRoomPosition, originalUserItemPosition, MAIN_ROOM_ID,
                                        mainRoomLayout.userList.size - 1, userInfo, true
                                    )
                                }
                            })
                            placeholderAnimatorSet.start()
                            currentAnimator = placeholderAnimatorSet
                        }

                        originalRoomId != MAIN_ROOM_ID && !targetInMainRoom -> { // 小房间到另外一个小房间
                            val originalUserItemPosition =
                                placeholderImage.getTag(R.id.tag_drag_group_room_item_user_position) as Int
                            val userInfo =
                                placeholderImage.getTag(R.id.tag_drag_group_room_item_user) as GroupUserInfoBean
                            // Same room-to-room flow as the popup path, but the target is the
                            // highlighted adapter position. The leader map is not changed.
                            groupRoomAdapter.removeRoomUser(originalRoomPosition, originalUserItemPosition)
                            val placeholderAnimatorSet = createPlaceholderAnimatorSet(placeholderRect, targetRect)
                            placeholderAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    resetPlaceholder(false)
                                    groupRoomAdapter.addRoomUser(targetGroupItemPosition, userInfo)
                                    val targetRoomItem = groupRoomAdapter.getItem(targetGroupItemPosition)
                                    callback?.onFromGroupToGroup(
                                        originalRoomId, originalRoomPosition, originalUserItemPosition,
                                        targetRoomItem.roomId, targetGroupItemPosition, targetRoomItem.users.size - 1,
                                        userInfo, true
                                    )
                                }
                            })
                            placeholderAnimatorSet.start()
                            currentAnimator = placeholderAnimatorSet
                        }

                        else -> {
                            LogPathUtils.setLogIsGroup_W(
                                "DragGroupLayout",
                                "calculateHighlightRecyclerView-warning, findTarget:%b,targetInMainRoom:%b,mainRoomRatio:%f,targetGroupItemMaxRatio:%f,targetGroupItemPosition:%d,isDragEnd:%b",
                                findTarget, targetInMainRoom, mainRoomRatio, targetGroupItemMaxRatio, targetGroupItemPosition, isDragEnd
                            )
                        }
                    }
                }
                isOutside = false
            } else { // 没找到对应位置，放回原本位置
                isOutside = true
                locked = true
            }

            // Spring-back runs for a drop on empty space (isOutside = true) and for a drop on the
            // item's own room (isOutside = false). Both end with resetPlaceholder and
            // onDragInvalided, and no list is changed.
            if (locked) {
                val originalUserItemPosition =
                    placeholderImage.getTag(R.id.tag_drag_group_room_item_user_position) as Int
                val userInfo =
                    placeholderImage.getTag(R.id.tag_drag_group_room_item_user) as GroupUserInfoBean

                val oldOriginalRect = placeholderOriginRect
                // This changes placeholderOriginRect itself; showPlaceholder overwrites it on the
                // next drag. Example: an item first at top 500 after the list scrolled down by 120
                // px springs back to top 380. Main-room items are not in the scrolling list, so
                // they are not shifted.
                if (originalRoomId != MAIN_ROOM_ID) { // 小房间的元素，y偏移滑动距离
                    oldOriginalRect.offset(0, -scrollOffset)
                }

                // Translation is the placeholder's absolute position, since it sits at the frame's
                // top-left and is placed only by translationX and translationY.
                val placeholderAnimatorX = ObjectAnimator.ofFloat(
                    placeholderImage,
                    "translationX",
                    placeholderRect.left.toFloat(),
                    oldOriginalRect.left.toFloat()
                )
                val placeholderAnimatorY = ObjectAnimator.ofFloat(
                    placeholderImage,
                    "translationY",
                    placeholderRect.top.toFloat(),
                    oldOriginalRect.top.toFloat()
                )
                val backAnimatorSet = AnimatorSet()
                backAnimatorSet.playTogether(placeholderAnimatorX, placeholderAnimatorY)
                // Uses the same 300 ms as the drop animation, but does not scale the placeholder.
                backAnimatorSet.duration = 300L
                backAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        resetPlaceholder(false)
                        callback?.onDragInvalided(originalRoomId, originalRoomPosition, originalUserItemPosition, userInfo, isOutside)
                    }
                })
                backAnimatorSet.start()
            }
        }
    }

    /**
     * @param placeholderRect 占位符 Rect
     * @param targetRect      目标Rect
     */
    private fun createPlaceholderAnimatorSet(placeholderRect: Rect, targetRect: Rect): AnimatorSet {
        val placeholderImage = placeholderImage
        // The end translation moves the placeholder's centre onto the target's centre. Example:
        // left 70 with centre x 120 and a target centre x of 300 ends at 70 + 180 = 250.
        val placeholderAnimatorX = ObjectAnimator.ofFloat(
            placeholderImage,
            "translationX",
            placeholderRect.left.toFloat(),
            placeholderRect.left + (targetRect.centerX() - placeholderRect.centerX()).toFloat()
        )
        val placeholderAnimatorY = ObjectAnimator.ofFloat(
            placeholderImage,
            "translationY",
            placeholderRect.top.toFloat(),
            placeholderRect.top + (targetRect.centerY() - placeholderRect.centerY()).toFloat()
        )
        // Scales from 1 to 0 around the view's pivot while moving. resetPlaceholder puts the scale
        // back to 1 for the next drag.
        val placeholderAnimatorScaleX = ObjectAnimator.ofFloat(placeholderImage, "scaleX", 1F, 0F)
        val placeholderAnimatorScaleY = ObjectAnimator.ofFloat(placeholderImage, "scaleY", 1F, 0F)
        val placeholderAnimatorSet = AnimatorSet()
        placeholderAnimatorSet.playTogether(
            placeholderAnimatorX,
            placeholderAnimatorY,
            placeholderAnimatorScaleX,
            placeholderAnimatorScaleY
        )
        placeholderAnimatorSet.duration = 300L
        return placeholderAnimatorSet
    }

    /**
     * 在 [anchor] 中心显示换组弹窗，超出当前控件范围时向左/上偏移
     */
    private fun showChangeGroupPopupWithOffset(anchor: View) {
        // Places the popup at the anchor's centre, using global coordinates, and flips it left or
        // up when it would pass this layout's width or height.
        val itemRect = Rect()
        val isRectValid = anchor.getGlobalVisibleRect(itemRect)
        // If no part of the anchor is visible, the popup falls back to a drop-down under the
        // anchor.
        if (!isRectValid) {
            // 目标视图的矩形区域不可见，直接显示在默认位置
            changeGroupPopupWindow.showAsDropDown(anchor)
        } else {
            val width = changeGroupPopupWindow.width
            val height = changeGroupPopupWindow.height
            val itemRectX = itemRect.centerX()
            var itemRectY = itemRect.centerY()
            // Example: a centre x of 900 with a popup width of 300 and a layout width of 1080
            // gives 1200 > 1080, so the popup opens at x 600. Both offsets are then clamped to at
            // least 0.
            val sourceExtendWidth = itemRectX + width > layoutScreenRect.width()
            val sourceExtendHeight = itemRectY + height > layoutScreenRect.height()

            if (sourceExtendHeight) {
                itemRectY -= height
            }
            changeGroupPopupWindow.showAtLocation(
                anchor,
                Gravity.START or Gravity.TOP,
                max(0, if (sourceExtendWidth) itemRectX - width else itemRectX),
                max(0, itemRectY)
            )
        }
    }

    /**
     * 用 [view] 的截图显示占位符，并记录拖动元素的信息
     */
    private fun showPlaceholder(view: View, roomId: Long, roomPosition: Int, userItemPosition: Int, userItem: GroupUserInfoBean) {
        // Starts a drag. It snapshots the pressed view into the placeholder at the same place and
        // stores the drag origin in tags. If the view is not visible, the placeholder is reset
        // instead and no drag starts.
        val placeholderImage = placeholderImage
        val layoutParams = placeholderImage.layoutParams as FrameLayout.LayoutParams
        val originRect = placeholderOriginRect
        // The same rect becomes both the origin and the current placeholder bounds, so the first
        // move delta is measured from where the item really is.
        if (view.getGlobalVisibleRect(originRect)) {
            toLayoutCoordinates(originRect)
            val placeholderRect = placeholderRect
            placeholderRect.set(originRect)
            // The drawing cache is turned on only long enough to take a bitmap. If no cache is
            // produced, the placeholder gets no image but is still sized and dragged.
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache(true)
            val drawingCache = view.getDrawingCache(true)
            val bitmap = if (drawingCache != null) Bitmap.createBitmap(drawingCache) else null
            view.isDrawingCacheEnabled = false
            placeholderImage.setImageBitmap(bitmap)
            // The size is set on the layout params and the position through translation, matching
            // how onTouchEvent and the animators move the view later.
            layoutParams.width = placeholderRect.width()
            layoutParams.height = placeholderRect.height()
            placeholderImage.translationX = placeholderRect.left.toFloat()
            placeholderImage.translationY = placeholderRect.top.toFloat()
            // These four tags are the only record of the drag origin. calculateHighlight reads
            // them at drop time, and resetPlaceholder clears them.
            placeholderImage.setTag(R.id.tag_drag_group_room_id, roomId)
            placeholderImage.setTag(R.id.tag_drag_group_room_item_position, roomPosition)
            placeholderImage.setTag(R.id.tag_drag_group_room_item_user_position, userItemPosition)
            placeholderImage.setTag(R.id.tag_drag_group_room_item_user, userItem)
            placeholderImage.visibility = VISIBLE
            // Highlights the item's own room right away, before any move.
            calculateHighlight(false)
        } else {
            resetPlaceholder(false)
        }
    }

    /**
     * 将用户更新为有效的用户信息
     * @param userUid 用户 uid
     * @param name 用户名称
     * @param roleType 用户角色类型
     * @param isOnline 用户在线状态
     */
    @JvmOverloads
    fun changeUserToValidInfo(userUid: Long, name: String, roleType: Int, isOnline: Boolean? = null) {
        // Does nothing when the uid is not found, because the lookup then returns (EMPTY_ROOM_ID,
        // -1).
        val target = findUserPositionAndRoomId(userUid)
        val originalRoomId = target[0] as Long
        val originalUserItemPosition = target[1] as Int
        if (originalRoomId != -1L && originalUserItemPosition != -1) {
            // 找到对应的 userInfo 位置了
            if (originalRoomId == MAIN_ROOM_ID) {
                mainRoomLayout.changeUserToValidInfo(originalUserItemPosition, name, roleType, isOnline)
            } else {
                groupRoomAdapter.changeUserToValidInfo(originalRoomId, originalUserItemPosition, name, roleType, isOnline)
            }
        }
    }

    /**
     * 清空所有数据
     */
    fun clearAllInfo() {
        // Resets state and lists, and sets both ids back to MAIN_ROOM_ID directly without sending
        // onAuditRoomChange or onEnterRoomChange. The list rects and layoutScreenRect are kept.
        currentState = STATE_GROUPING
        mainRoomLayout.setRoomState(STATE_GROUPING)
        mainRoomLayout.setUserList(null)
        groupRoomAdapter.setList(null)
        groupLeaderMap.clear()
        auditRoomId = MAIN_ROOM_ID
        enterRoomId = MAIN_ROOM_ID
    }

    /**
     * 转换为当前 Layout 的坐标系
     */
    fun toLayoutCoordinates(rect: Rect) {
        // Turns a global visible rect into this layout's coordinates. Example: a layout at screen
        // top 200 and an item at global top 450 gives 250.
        val screenRect = layoutScreenRect
        rect.offset(-screenRect.left, -screenRect.top)
    }

    /**
     * Passing events to children as usual happens only when no drag is active. While the
     * placeholder is visible, everything goes straight to this view's onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean { // layout 即是占位符的父，通过此方法阻止触摸事件向下传递
        val action = ev.actionMasked
        val actionIndex = ev.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts with no scroll offset and records the finger that any drag
                // started by a long press will follow.
                scrollOffset = 0
                pointerId = ev.getPointerId(actionIndex)
                touchDownX = (ev.getX(actionIndex) + 0.5F).toInt()
                touchDownY = (ev.getY(actionIndex) + 0.5F).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves in which the tracked finger is gone are consumed here and never reach the
                // children or the drag code.
                if (ev.findPointerIndex(pointerId) < 0) {
                    return true
                }
            }

            // Extra fingers going down or up are consumed, so children never see multi-touch, and
            // a second finger cannot take over a drag.
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                return true
            }
        }

        // 有占位符正在拖动，触摸事件由自身处理
        if (placeholderImage.visibility == VISIBLE) {
            // Children and onInterceptTouchEvent are skipped, so the rooms get no touches during a
            // drag.
            return onTouchEvent(ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 当[groupRoomRecycler]停止滚动时，通知当前可见的小房间
     */
    internal fun notifyVisibleRoomsIdle() {
        (groupRoomRecycler.layoutManager as? GridLayoutManager)?.let { layoutManager ->
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // The range is ordered so that both loops cover first to last inclusive. Example: rows
            // 2 to 5 report four rooms.
            if (firstVisiblePosition != -1 && lastVisiblePosition != -1) {
                // 可见范围列表
                val absDiff = abs(lastVisiblePosition - firstVisiblePosition)
                callback?.onGroupRVScrollStateIdle(ArrayList<GroupRoomInfoBean>(absDiff).apply {
                    if (firstVisiblePosition <= lastVisiblePosition) {
                        for (i in firstVisiblePosition..lastVisiblePosition) {
                            add(groupRoomAdapter.getItem(i))
                        }
                    } else if (lastVisiblePosition <= firstVisiblePosition) {
                        for (i in lastVisiblePosition..firstVisiblePosition) {
                            add(groupRoomAdapter.getItem(i))
                        }
                    }
                })
            }
        }
    }

    /**
     * Ends a drag. It hides the placeholder, resets its scale, empties placeholderRect, clears the
     * four drag tags and removes every highlight. With animation = true, only the hiding waits 300
     * ms; everything else is reset at once.
     */
    internal fun resetPlaceholder(animation: Boolean) {
        val placeholderImage = placeholderImage
        if (animation) {
            uiHandler.postDelayed({ placeholderImage.visibility = GONE }, 300)
        } else {
            placeholderImage.visibility = GONE
        }
        placeholderImage.scaleX = 1F
        placeholderImage.scaleY = 1F
        // An empty placeholderRect also makes any later calculateHighlight call return early.
        placeholderRect.set(0, 0, 0, 0)
        // 避免错误执行拖动操作
        placeholderImage.setTag(R.id.tag_drag_group_room_id, null)
        placeholderImage.setTag(R.id.tag_drag_group_room_item_position, null)
        placeholderImage.setTag(R.id.tag_drag_group_room_item_user_position, null)
        placeholderImage.setTag(R.id.tag_drag_group_room_item_user, null)
        // 取消所有的高亮显示
        mainRoomLayout.isHighlight = false
        groupRoomAdapter.clearRoomItemHighlight()
    }

    /**
     * @return 所获取的无效用户信息
     */
    fun findAllInvalidUserInfo(): List<GroupUserInfoBean> {
        // Collects users flagged invalidInfo from the main room first, then from each small room
        // in adapter order.
        val list = mutableListOf<GroupUserInfoBean>()
        list.addAll(mainRoomLayout.userList.filter { it.invalidInfo })
        groupRoomAdapter.getList().forEach { room ->
            list.addAll(room.users.filter { it.invalidInfo })
        }
        return list
    }

    /**
     * @return 查找 RoomUser 的 userInfo，未找到返回 null
     */
    fun findUser(userUid: Long): GroupUserInfoBean? {
        // The main room is searched before the small rooms. The first uid match wins if a uid
        // appears more than once.
        mainRoomLayout.userList.find { it.uid == userUid }?.let { return it }
        groupRoomAdapter.getList().forEach { room ->
            room.users.find { it.uid == userUid }?.let { return it }
        }
        return null
    }

    /**
     * @return 返回查找 RoomUser 的 (roomId, userInfoPosition)，未找到时为 ([EMPTY_ROOM_ID], -1)
     */
    fun findUserPositionAndRoomId(userUid: Long): Array<Any> {
        // 先从主房间找
        var targetUserInfo = mainRoomLayout.userList.indexOfFirst { it.uid == userUid }
        // Returns the first match as [roomId, index], with the main room checked first. Callers
        // cast element 0 to Long and element 1 to Int.
        if (targetUserInfo != -1) {
            return arrayOf<Any>(MAIN_ROOM_ID, targetUserInfo)
        }
        groupRoomAdapter.getList().forEach { room ->
            targetUserInfo = room.users.indexOfFirst { it.uid == userUid }
            if (targetUserInfo != -1) {
                return arrayOf<Any>(room.roomId, targetUserInfo)
            }
        }
        // Reached only when no room matched, so the index here is always -1.
        return arrayOf<Any>(EMPTY_ROOM_ID, targetUserInfo)
    }

    /**
     * @return 各小房间的组长信息
     */
    fun getGroupLeaderMap(): Map<Long, GroupUserInfoBean> {
        // Returns the live map, so later changes in this class show through it.
        return groupLeaderMap
    }

    /**
     * @return 获取当前所有小房间清单
     */
    fun getGroupRoomUserInfoMap(): Map<Long, GroupRoomInfoBean> {
        // Rebuilt on each call. If two rooms share a roomId, the later room in the list wins.
        return groupRoomAdapter.getList().associateBy { it.roomId }
    }

    /**
     * @return 获取主房间用户清单
     */
    fun getMainRoomUserInfoList(): List<GroupUserInfoBean> {
        return mainRoomLayout.userList
    }

    /**
     * 初始化所有分组信息
     */
    fun initGroupRoomInfoList(list: List<GroupRoomInfoBean>) {
        // A full reload: it clears everything, then sorts the rooms into the main room and the
        // small rooms.
        clearAllInfo()
        currentState = STATE_GROUPING
        val finalList = mutableListOf<GroupRoomInfoBean>()
        list.forEach { room ->
            if (room.isMainRoom()) {
                mainRoomLayout.apply {
                    setRoomState(STATE_GROUPING)
                    setUserList(room.users)
                    isHighlight = false
                }
            } else {
                // 遍历组员，记录组长
                room.users.forEach { userInfo ->
                    if (userInfo.isGroupLeader) {
                        // Leaders found in the data are recorded and reported with isManual =
                        // false. If a room marks more than one user as leader, the last one stays
                        // in the map.
                        groupLeaderMap[room.roomId] = userInfo
                        callback?.onGroupLeaderChange(room.roomId, userInfo, false)
                    }
                }
                // Every small room starts in the grouping state, whatever state came in the data.
                room.roomState = STATE_GROUPING
                finalList.add(room)
            }
        }
        groupRoomAdapter.setList(finalList)
        // Posted so the rects are read after the new list has been laid out. Example: moving rooms
        // into the grid can change the list's visible bounds.
        groupRoomRecycler.post {
            val mainRoomRect = Rect()
            mainRoomLayout.getBtnEnterRoom().getGlobalVisibleRect(mainRoomRect)
            this@DragGroupLayout.toLayoutCoordinates(mainRoomRect)
            this@DragGroupLayout.mainRoomRect.set(mainRoomRect)

            val groupRoomRecyclerRect = Rect()
            groupRoomRecycler.getGlobalVisibleRect(groupRoomRecyclerRect)
            this@DragGroupLayout.toLayoutCoordinates(groupRoomRecyclerRect)
            this@DragGroupLayout.groupRoomRect.set(groupRoomRecyclerRect)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val layoutWidthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val layoutHeightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        // Throws IllegalStateException unless both dimensions are EXACTLY. Wrap-content or
        // unspecified sizing is rejected.
        check(!(layoutWidthMode != MeasureSpec.EXACTLY || layoutHeightMode != MeasureSpec.EXACTLY)) { "DragGroupLayout's width and height must be exactly" }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val screenRect = layoutScreenRect
        // The screen rect is taken first, because the posted blocks below pass their rects through
        // toLayoutCoordinates, which depends on it.
        getGlobalVisibleRect(screenRect)
        val relativeRect = layoutRelativeRect
        relativeRect.set(screenRect)
        toLayoutCoordinates(relativeRect)

        // 主房间坐标，转换 view 坐标系
        mainRoomLayout.post {
            // Runs after the child's next layout, so the button's new bounds are the ones that get
            // stored.
            val mainRoomRect = Rect()
            mainRoomLayout.getBtnEnterRoom().getGlobalVisibleRect(mainRoomRect)
            toLayoutCoordinates(mainRoomRect)
            this@DragGroupLayout.mainRoomRect.set(mainRoomRect)
        }

        groupRoomRecycler.post {
            val groupRoomRecyclerRect = Rect()
            groupRoomRecycler.getGlobalVisibleRect(groupRoomRecyclerRect)
            toLayoutCoordinates(groupRoomRecyclerRect)
            groupRoomRect.set(groupRoomRecyclerRect)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val placeholderImage = placeholderImage
        // Handles touches only while a drag is active. Otherwise the FrameLayout default applies.
        if (placeholderImage.visibility == VISIBLE) {
            val action = event.actionMasked
            when (action) {
                MotionEvent.ACTION_MOVE -> {
                    val index = event.findPointerIndex(pointerId)
                    // Moves from other fingers are ignored, but still consumed so the drag keeps
                    // ownership of the gesture.
                    if (index < 0) { // 当前拖动指针不存在，自行消耗事件
                        return true
                    }
                    val touchX = (event.getX(index) + 0.5F).toInt()
                    val touchY = (event.getY(index) + 0.5F).toInt()
                    val deltaX = touchX - touchDownX
                    val deltaY = touchY - touchDownY

                    // 原占位坐标，与坐标差相加
                    val oldOriginalRect = placeholderOriginRect
                    // The new bounds are the origin rect moved by the finger delta. Example:
                    // origin left 40, top 300, down at (100, 320) and now at (130, 400) gives left
                    // 70, top 380.
                    val nowTouchLeft = oldOriginalRect.left + deltaX
                    val nowTouchTop = oldOriginalRect.top + deltaY
                    val nowTouchRight = nowTouchLeft + oldOriginalRect.width()
                    val nowTouchBottom = nowTouchTop + oldOriginalRect.height()

                    val placeholderRect = placeholderRect
                    placeholderRect.set(nowTouchLeft, nowTouchTop, nowTouchRight, nowTouchBottom)
                    // The view follows the rect at once, so what is drawn matches what
                    // calculateHighlight scores.
                    placeholderImage.translationX = placeholderRect.left.toFloat()
                    placeholderImage.translationY = placeholderRect.top.toFloat()

                    // Edge zones are 100 px inside the list's top and bottom. Example: a list top
                    // of 600 starts scrolling up once the placeholder's top is above 700.
                    val autoScrollPosition = 100 // 判断是否进入自动移动
                    val groupRoomRect = groupRoomRect
                    val needAutoScroll: Boolean
                    val topAutoScrollPosition = groupRoomRect.top + autoScrollPosition
                    val bottomAutoScrollPosition = groupRoomRect.bottom - autoScrollPosition
                    // The top zone is tested first, so a placeholder tall enough to reach both
                    // zones scrolls up. Scrolling also needs an overlap with the list, so dragging
                    // over the main room above it does not scroll.
                    if (placeholderRect.top < topAutoScrollPosition) { // 占位符在小房间rv顶部靠上的位置，需要向上移动
                        scrollUp = true
                        needAutoScroll = Rect.intersects(groupRoomRect, placeholderRect)
                    } else if (placeholderRect.bottom > bottomAutoScrollPosition) { // 占位符在小房间rv底部靠下的位置，需要往下移动
                        scrollUp = false
                        needAutoScroll = Rect.intersects(groupRoomRect, placeholderRect)
                    } else {
                        scrollUp = false
                        needAutoScroll = false
                    }

                    // The loop is posted only on the change from not scrolling to scrolling, so
                    // moves never stack extra copies of it.
                    if (needAutoScroll) { // 开始自动滚动
                        if (!autoScrolling) {
                            uiHandler.post(autoScrollRunnable)
                        }
                    } else { // 停止自动滚动
                        uiHandler.removeCallbacks(autoScrollRunnable)
                    }
                    autoScrolling = needAutoScroll
                    calculateHighlight(false)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    // Clearing the flag stops the loop at its next run. The drop is then
                    // evaluated.
                    autoScrolling = false
                    calculateHighlight(true)
                    // The reset comes after calculateHighlight(true), because the spring-back
                    // target is computed from scrollOffset inside that call.
                    scrollOffset = 0
                }
            }
            // Every event during a drag is consumed, including actions not handled above.
            return true
        }
        // 不能处理时回给父类处理
        return super.onTouchEvent(event)
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // Listeners are removed before cancelling, because cancel still calls onAnimationEnd,
        // which would otherwise move the user and call back after release.
        callback = null
        currentAnimator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        // Drops every pending auto-scroll step and delayed hide on this handler.
        uiHandler.removeCallbacksAndMessages(null)
        groupRoomRecycler.removeOnScrollListener(groupRoomScrollListener)
    }

    /**
     * Reset all users to the specified room
     * @param roomId [MAIN_ROOM_ID] / Specified Room's roomId
     * @param users user list
     */
    fun resetGroupUserList(roomId: Long, users: List<GroupUserInfoBean>?) {
        // A main-room list is replaced as given. For a small room, each user first gets the room's
        // id, and leaders are recorded with isManual = false.
        if (roomId == MAIN_ROOM_ID) {
            // 更换 main 房间的 UserInfo List
            mainRoomLayout.setUserList(users)
        } else {
            users?.forEach { user ->
                // 更换 roomId
                user.roomId = roomId
                if (user.isGroupLeader) {
                    groupLeaderMap[roomId] = user
                    callback?.onGroupLeaderChange(roomId, user, false)
                }
            }
            // 其他小房间的 UserInfo List
            groupRoomAdapter.resetGroupUserList(roomId, users)
        }
    }

    /**
     * 结束当前审核，并设置所有审核按钮是否可用
     */
    fun setAllGroupRoomAuditEnabled(enable: Boolean) {
        LogPathUtils.setLogIsGroup_I(
            "DragGroupLayout", "setAllGroupRoomAuditEnabled-currentAuditRoomId:%d, enable:%b", auditRoomId, enable
        )
        // Ends any audit. The callback fires only if a room was audited, but the enable state is
        // always applied to all audit buttons, even with no audited room.
        val prevAuditRoomId = auditRoomId
        if (auditRoomId != MAIN_ROOM_ID) {
            auditRoomId = MAIN_ROOM_ID
            callback?.onAuditRoomChange(prevAuditRoomId, MAIN_ROOM_ID)
        }
        groupRoomAdapter.setAuditRoomState(
            roomId = prevAuditRoomId,
            audit = false,
            enable = enable,
            isAllWithEnable = true
        )
    }

    /**
     * 设置小房间组名
     */
    fun setGroupRoomName(roomId: Long, newRoomName: String) {
        // Small-room updates ignore MAIN_ROOM_ID, since the main room is not in the adapter.
        if (roomId == MAIN_ROOM_ID) {
            return
        }
        groupRoomAdapter.setGroupRoomName(roomId, newRoomName)
    }

    fun setGroupRoomScreenshot(roomId: Long, screenshot: Any?) {
        if (roomId == MAIN_ROOM_ID) {
            return
        }
        groupRoomAdapter.setGroupRoomScreenshot(roomId, screenshot)
    }

    /**
     * @param onSeat [roomId] 小房间是否在座位区
     */
    fun setGroupSeatingState(roomId: Long, onSeat: Boolean) {
        if (roomId == MAIN_ROOM_ID) {
            return
        }
        groupRoomAdapter.setGroupSeatingState(roomId, onSeat)
    }

    /**
     * 设置回调
     */
    fun setOnDragGroupCallback(callback: OnDragGroupCallback?) {
        this.callback = callback
    }

    /**
     * 开启讨论状态的对外调用接口
     */
    fun startDiscussing() {
        // Discussion can start only from grouping or reporting. A repeat call while already
        // discussing does nothing.
        if (currentState != STATE_GROUPING && currentState != STATE_REPORTING) {
            return
        }
        currentState = STATE_DISCUSSING
        setGroupRoomState(STATE_DISCUSSING)
    }

    /**
     * 开始汇报
     */
    fun startReporting(isDirect: Boolean = false) {
        // Reporting normally follows discussion. isDirect = true skips that check from any state,
        // including reporting itself.
        if (isDirect || currentState == STATE_DISCUSSING) {
            currentState = STATE_REPORTING
            setGroupRoomState(STATE_REPORTING)
        }
    }

    /**
     * 实时更新在线状态
     */
    fun updateUserOnlineState(userUid: Long, online: Boolean) {
        // Routes the update to the main room or the small room that holds the user. An unknown uid
        // is ignored.
        val target = findUserPositionAndRoomId(userUid)
        val originalRoomId = target[0] as Long
        val originalUserItemPosition = target[1] as Int
        if (originalRoomId != -1L && originalUserItemPosition != -1) {
            // 找到对应的 userInfo 位置了
            if (originalRoomId == MAIN_ROOM_ID) {
                mainRoomLayout.updateUserOnlineState(originalUserItemPosition, online)
            } else {
                groupRoomAdapter.updateUserOnlineState(originalRoomId, originalUserItemPosition, online)
            }
        }
    }

    /**
     * Fired both by popup moves (isDrag = false) and by drag drops (isDrag = true). The drag path
     * fires after the drop animation ends, and the popup path fires at once.
     */
    interface OnDragGroupCallback {
        /**
         * 当进行了分组操作前的检查
         * @param fromRoomId 移动前主/小房间
         * @param toRoomId 移动后主/小房间
         * @param userInfo 移动用户
         * @param changeUserPosition 原始主/小房间元素position
         * @return 为 true 时不执行本次分组移动
         */
        fun onBeforeCheckGrouping(fromRoomId: Long, toRoomId: Long, userInfo: GroupUserInfoBean, changeUserPosition: Int): Boolean

        /**
         * 从主房间移动到小房间
         * @param isDrag 是否由拖动触发
         */
        fun onFromMainToGroup(
            mainRoomId: Long,
            mainUserItemPosition: Int,

            targetRoomId: Long,
            targetGroupItemPosition: Int,
            targetUserItemPosition: Int,

            userInfo: GroupUserInfoBean,
            isDrag: Boolean,
        )

        /**
         * 从小房间移动到另一个小房间
         * @param isDrag 是否由拖动触发
         */
        fun onFromGroupToGroup(
            originalRoomId: Long,
            originalRoomPosition: Int,
            originalUserItemPosition: Int,
            targetRoomId: Long,
            targetGroupItemPosition: Int,
            targetUserItemPosition: Int,
            userInfo: GroupUserInfoBean,
            isDrag: Boolean,
        )

        /**
         * 从小房间移动到主房间
         * @param isDrag 是否由拖动触发
         */
        fun onFromGroupToMain(
            originalRoomId: Long,
            originalRoomPosition: Int,
            originalUserItemPosition: Int,
            mainRoomId: Long,
            mainUserItemPosition: Int,
            userInfo: GroupUserInfoBean,
            isDrag: Boolean,
        )

        /**
         * 当分组拖动失效时
         * @param roomId [MAIN_ROOM_ID] or Group roomId
         * @param isOutside 为 true 表示未放在任何房间区域内，为 false 表示放回了原房间
         */
        fun onDragInvalided(roomId: Long, roomPosition: Int, userItemPosition: Int, userInfo: GroupUserInfoBean, isOutside: Boolean) { }

        /**
         * 当点击进入某个小房间，或退出已进入的小房间
         * @param exitRoomId [MAIN_ROOM_ID] or Group roomId，退出的房间
         * @param enterRoomId [MAIN_ROOM_ID] or Group roomId，进入的房间
         */
        fun onEnterRoomChange(exitRoomId: Long, enterRoomId: Long)

        /**
         * 当点击审核某个小房间，或结束审核某个小房间
         * @param exitRoomId [MAIN_ROOM_ID] or Group roomId，结束审核的房间
         * @param enterRoomId [MAIN_ROOM_ID] or Group roomId，开始审核的房间
         */
        fun onAuditRoomChange(exitRoomId: Long, enterRoomId: Long)

        /**
         * @param originalName 改变组名前名称
         * @param newName 改变组名后名称
         */
        fun onGroupNameChange(roomId: Long, originalName: String, newName: String)

        /**
         * 当切换小房间座位区状态时
         * @param bean 当前小房间
         * @param onSeat 是否在座位区
         */
        fun onSeatingAreaChange(bean: GroupRoomInfoBean, onSeat: Boolean)

        /**
         * 当点击嘉奖某个组时
         */
        fun onReward(bean: GroupRoomInfoBean)

        /**
         * 当小房间 rv 停止 scroll 后
         * @param currentVisibleItemList 可见范围内的元素集合
         */
        fun onGroupRVScrollStateIdle(currentVisibleItemList: List<GroupRoomInfoBean>)

        /**
         * 当小房间的组长被更改
         * @param roomId 当前小房间id
         * @param bean 组长的用户数据
         * @param isManual 是否为手动设置
         */
        fun onGroupLeaderChange(roomId: Long, bean: GroupUserInfoBean, isManual: Boolean)
    }

    /**
     * A source-only marker for parameters that take STATE_GROUPING, STATE_DISCUSSING or
     * STATE_REPORTING. It adds no runtime check of its own.
     */
    @MustBeDocumented
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.SOURCE)
    annotation class RoomState
}
