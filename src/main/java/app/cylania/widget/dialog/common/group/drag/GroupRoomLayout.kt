/*
 * Builds a card for one group room from layout_group_room and switches which controls it shows by
 * a numeric room state (1, 2 or 3) kept in roomState. Callers should call setRoomState first,
 * because setAuditRoomState, setEnterRoomState, setRoomScreenshot and showRVUserList all read
 * roomState when deciding visibility. Member data goes through setUserList into a two-column grid
 * adapter, and clicks on its items are forwarded to onRoomLayoutCallback. When highlighting is on,
 * a rectangular border is drawn over the children; its bounds are recomputed in onSizeChanged.
 */
package app.cylania.widget.dialog.common.group.drag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.utils.ImageUtils
import app.cylania.utils.LogUtils
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.velmerel.account.NeuAccount

import unnamed.CommonUtils
import unnamed.RequestActionHandler

class GroupRoomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives taps on member items in the grid, along with the tapped view, its adapter position
     * and its bean.
     */
    interface OnRoomLayoutCallback {
        fun onUserItemClick(itemView: View, position: Int, userInfo: GroupUserInfoBean)
        fun onUserItemLongClick(itemView: View, position: Int, userInfo: GroupUserInfoBean): Boolean
    }

    private val curUid = NeuAccount.getUid()

    /**
     * May be null or replaced at any time; the adapter listeners look it up on every click, so a
     * callback set after construction still takes effect.
     */
    var onRoomLayoutCallback: OnRoomLayoutCallback? = null

    private val groupContainer: ConstraintLayout
    internal val topView: View
    private val roomNameText: TextView
    private val userCountText: TextView
    internal val renameIcon: ImageView
    internal val enterRoomButton: Button
    internal val auditButton: Button
    private val screenshotView: ImageView
    private val noScreenshotText: TextView
    private val userListView: RecyclerView
    private val dividerView: View
    internal val seatingText: TextView
    internal val rewardText: TextView


    private val userAdapter = UserInfoAdapter().apply {
        mOnItemClickListener = (object : UserInfoAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int, item: GroupUserInfoBean) {
                this@GroupRoomLayout.onRoomLayoutCallback?.onUserItemClick(view, position, item)
            }
        })
        mOnItemLongClickListener = (object : UserInfoAdapter.OnItemLongClickListener{
            override fun onItemLongClick(view: View, position: Int, item: GroupUserInfoBean): Boolean {
                // With no callback set, this returns false, so the long press is not consumed.
                return this@GroupRoomLayout.onRoomLayoutCallback?.onUserItemLongClick(view,position, item) ?: false
            }
        })
    }

    /**
     * The stroke is 4 px wide and centred on the rectangle edge, which is why onSizeChanged insets
     * the rectangle by half the width. Miter joins keep the corners square.
     */
    private val highlightPaint: Paint = Paint().apply {
        this.strokeWidth = 4f
        this.style = Paint.Style.STROKE
        this.color = Color.parseColor("#3664EC")
        this.strokeJoin = Paint.Join.MITER
        this.strokeCap = Paint.Cap.BUTT
    }
    private val highlightRect = RectF()
    private var highlighted = false// 高亮模式
    /**
     * Starts at 1 and is applied in init. States 1, 2 and 3 each change control visibility; any
     * other value is stored, but setRoomState then changes nothing.
     */
    private var roomState: Int = 1

    init {
        // Inflates the layout directly into this FrameLayout, so every findViewById below searches
        // the inflated children.
        inflate(context, R.layout.layout_group_room, this)
        groupContainer = findViewById(R.id.clGroup)
        topView = findViewById(R.id.topView)
        roomNameText = findViewById(R.id.tvRoomName)
        userCountText = findViewById(R.id.tvNum)
        renameIcon = findViewById(R.id.ibRename)
        enterRoomButton = findViewById(R.id.btnEnterRoom)
        auditButton = findViewById(R.id.btnAudit)
        screenshotView = findViewById(R.id.ivScreenshot)
        noScreenshotText = findViewById(R.id.tvNoScreenshot)
        userListView = findViewById(R.id.rvUsers)
        dividerView = findViewById(R.id.viewLine1)
        seatingText = findViewById(R.id.tvOnSeat)
        rewardText = findViewById(R.id.tvReward)

        userListView.layoutManager = GridLayoutManager(context, 2)
        userListView.adapter = userAdapter
        userListView.addOnItemTouchListener(PagerGridItemTouchListener(userListView))

        // Invigilators never get the rename icon; no method in this class shows it again.
        renameIcon.isVisible = !ConstantUtils.isInvigilator()
        userCountText.text = "(0)"
        // Applies the default state so the card starts in a consistent visibility setup before any
        // caller sets a state.
        setRoomState(roomState)
    }

    fun getClGroup(): ConstraintLayout {
        return groupContainer
    }

    fun getTopView(): View {
        return topView
    }

    fun getIbRename(): ImageView {
        return renameIcon
    }

    fun getBtnEnterRoom(): Button {
        return enterRoomButton
    }

    fun getBtnAudit(): Button {
        return auditButton
    }

    fun getTvOnSeat(): TextView {
        return seatingText
    }

    fun getTvReward(): TextView {
        return rewardText
    }

    fun isHighlight(): Boolean {
        return highlighted
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The border is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas)
        if (highlighted) {
            canvas.drawRect(highlightRect, highlightPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 高亮边框向内收缩，避免描边被裁切
        highlightRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // For example, with w=200 and h=100 the rectangle becomes (2,2)-(198,98), and the 4 px
        // stroke then covers exactly 0..4 and 196..200 horizontally.
        highlightRect.inset(2f, 2f)
    }

    fun setAuditRoomState(auditState: Boolean, canControl: Boolean) {
        // 仅在状态 2 时展示
        auditButton.isVisible = roomState == 2
        // When canControl is false, the button stays visible in state 2 but is disabled, and it
        // uses the disabled background and grey text whatever auditState is.
        auditButton.isEnabled = canControl
        auditButton.setText(if (auditState) R.string.stop_sitting_in else R.string.sit_in)

        auditButton.setBackgroundResource(
            if (canControl) {
                if (auditState) R.drawable.ic_vclass_group_room_btn_on_bg else R.drawable.ic_vclass_group_room_btn_off_bg
            } else {
                R.drawable.ic_vclass_group_room_btn_disable_bg
            }
        )

        auditButton.setTextColor(
            if (canControl) Color.parseColor(if (auditState) "#FC4C4C" else "#E8E8E8") else Color.parseColor(
                "#7A7A7A"
            )
        )
    }

    fun setEnterRoomState(auditState: Boolean,) {
        // 仅在状态 2 时展示
        enterRoomButton.isVisible = roomState == 2
        // Despite its name, auditState here picks between leave_room and enter_room. It uses the
        // same on/off backgrounds and text colours as the controllable audit button.
        enterRoomButton.setText(if (auditState) R.string.leave_room else R.string.enter_room)

        enterRoomButton.setBackgroundResource(
            if (auditState) R.drawable.ic_vclass_group_room_btn_on_bg else R.drawable.ic_vclass_group_room_btn_off_bg
        )

        enterRoomButton.setTextColor(Color.parseColor(if (auditState) "#FC4C4C" else "#E8E8E8"))
    }

    // 设置是否选中上麦的状态
    fun setGroupSeatingState(onSeat: Boolean) {
        seatingText.isSelected = onSeat
    }

    fun setHighlight(highlight: Boolean) {
        // Redraws only when the value actually changes, so repeated calls with the same flag cost
        // nothing.
        if (highlighted != highlight) {
            highlighted = highlight
            invalidate()
        }
    }

    fun setRoomName(name: String) {
        roomNameText.text = name
    }

    @SuppressLint("CheckResult")
    fun setRoomScreenshot(screenshot: Any?) {
        if (screenshot == null) {
            // Clears any earlier image first, so a null screenshot never leaves a stale picture
            // behind in any state.
            screenshotView.setImageDrawable(null)
        }

        if (roomState == 2) {
            if (screenshot != null) {
                noScreenshotText.isVisible = false
                screenshotView.isVisible = true
                // The load is asynchronous. onLoadFailed falls back to the placeholder text, while
                // onResourceCleared is empty, so a cleared request keeps whatever drawable is
                // currently shown.
                ImageUtils.loadImage(
                    context,
                    screenshot,
                    object : CustomViewTarget<ImageView, Drawable>(screenshotView) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            LogUtils.w("GroupRoomLayout", "setRoomScreenshot-onLoadFailed")
                            screenshotView.setImageDrawable(null)
                            noScreenshotText.isVisible = true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            screenshotView.setImageDrawable(resource)
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                        }
                    },
                    RequestActionHandler(22)
                )
            } else {
                // isInvisible keeps the image's layout space while it is hidden; the text takes
                // its place in state 2.
                screenshotView.isInvisible = true
                noScreenshotText.isVisible = true
            }
        } else {
            // Outside state 2, neither the screenshot nor the placeholder text is shown.
            screenshotView.isInvisible = true
            noScreenshotText.isVisible = false
        }
    }

    // 按房间状态切换各控件的显示
    fun setRoomState(roomState: Int) {
        // Stored first, because the other setters read it when they are called later.
        this.roomState = roomState
        if (roomState == 1) {
            auditButton.isVisible = false
            enterRoomButton.isVisible = false
            screenshotView.isInvisible = true
            noScreenshotText.isVisible = false

            userListView.isVisible = true
            dividerView.isVisible = false
            seatingText.isVisible = false
            rewardText.isVisible = false

        } else if (roomState == 2) {
            auditButton.isVisible = true
            enterRoomButton.isVisible = true
            screenshotView.isVisible = true

            dividerView.isVisible = false
            seatingText.isVisible = false
            rewardText.isVisible = false

        } else if (roomState == 3) {
            auditButton.isVisible = false
            enterRoomButton.isVisible = false
            screenshotView.isInvisible = true
            noScreenshotText.isVisible = false

            userListView.isVisible = true
            // These three controls appear only in state 3, and only for non-invigilators.
            dividerView.isVisible = !ConstantUtils.isInvigilator()
            seatingText.isVisible = !ConstantUtils.isInvigilator()
            rewardText.isVisible = !ConstantUtils.isInvigilator()
        }
    }

    fun setUserList(userList: List<GroupUserInfoBean>?) {
        // Passes a copy, so later changes to the caller's list don't change what the adapter
        // holds; a null list is passed through as null.
        userAdapter.submitList(userList?.toList())
        // 在线成员数量
        val count = userList?.filter { it.isOnline }?.size ?: 0
        userCountText.text = CommonUtils.concatIntAndStrings(count, "(", ")")
    }

    fun showRVUserList(isShow: Boolean) {
        // Only state 2 lets callers hide the list; in every other state it is forced visible.
        if (roomState == 2) {
            userListView.isVisible = isShow
        } else {
            userListView.isVisible = true
        }
    }

    @JvmOverloads
    fun notifyItemUserChanged(position: Int, payload: Any? = null) {
        // Calling this without a payload (null) makes the item rebind fully; @JvmOverloads gives
        // Java callers the one-argument form.
        userAdapter.notifyItemChanged(position, payload)
    }

    companion object
}
