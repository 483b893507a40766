/*
 * Shows a room panel with a name, a member count, an enter button and a vertical user list, and
 * can paint a border when highlighted. Whole-list edits change the private users list and submit a
 * fresh copy to the adapter. Per-position edits mutate a bean in place and notify one row. Taps
 * and long presses on rows are forwarded to onMainRoomLayoutCallback, and measuring requires an
 * exact width and height.
 */
package app.cylania.widget.dialog.common.group.drag

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

import com.velmerel.account.NeuAccount

import unnamed.CommonUtils

class MainRoomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        NeuAccount.getUid()
    }

    /**
     * The adapter only ever gets copies of this list, and userList exposes it read-only.
     */
    private val users = arrayListOf<GroupUserInfoBean>()
    val userList: List<GroupUserInfoBean>
        get() = users
    private val adapter = UserInfoAdapter().apply {
        mOnItemClickListener = object : UserInfoAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, item: GroupUserInfoBean) {
                onMainRoomLayoutCallback?.onUserItemClick(view, position, item)
            }
        }
        mOnItemLongClickListener = object : UserInfoAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int, item: GroupUserInfoBean): Boolean {
                // Without a callback the long press returns false and is not consumed.
                return onMainRoomLayoutCallback?.onUserItemLongClick(view, position, item) ?: false
            }
        }
    }
    private val roomNameView: TextView
    private val userCountView: TextView
    private val enterRoomButton: Button

    private val paint = Paint().apply {
        strokeWidth = 4f
        style = Paint.Style.STROKE
        color = Color.parseColor("#3664EC")
        strokeJoin = Paint.Join.MITER
        strokeCap = Paint.Cap.BUTT
    }

    /**
     * Redraws only when the value really changes; the border itself is painted in dispatchDraw.
     */
    var isHighlight = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var onMainRoomLayoutCallback: OnMainRoomLayoutCallback? = null

    private val bounds = RectF()

    init {
        inflate(context, R.layout.layout_main_room, this)
        roomNameView = findViewById(R.id.tvRoomName)
        userCountView = findViewById(R.id.tvNum)
        enterRoomButton = findViewById(R.id.btnEnterRoom)

        findViewById<RecyclerView>(R.id.rvUsers).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MainRoomLayout.adapter
        }
        updateUserCount()
    }

    fun getBtnEnterRoom(): Button = enterRoomButton

    private fun updateUserCount() {
        userCountView.text = CommonUtils.concatIntAndStrings(users.size, "(", ")")
    }

    fun addUser(bean: GroupUserInfoBean) {
        users.add(bean)
        // A new list instance is needed because ListAdapter ignores a resubmission of the list it
        // already holds, and the copy keeps later edits of users out of a pending diff.
        adapter.submitList(users.toList())
        updateUserCount()
    }

    fun updateUserOnlineState(position: Int, online: Boolean) {
        // The adapter's copy shares these same beans, so a diff would not see this in-place
        // change, and the explicit notify rebinds the row. A position outside the list throws.
        users[position].isOnline = online
        adapter.notifyItemChanged(position)
    }

    @JvmOverloads
    fun changeUserToValidInfo(position: Int, name: String, roleType: Int, isOnline: Boolean? = null) {
        with(GroupUserInfoBean) { users[position].changeToValidInfo(name, roleType, isOnline) }
        adapter.notifyItemChanged(position)
    }

    @JvmOverloads
    fun notifyItemUserChanged(position: Int, payload: Any? = null) {
        adapter.notifyItemChanged(position, payload)
    }

    fun removeUserAt(index: Int) {
        users.removeAt(index)
        adapter.submitList(users.toList())
        updateUserCount()
    }

    fun setRoomName(room: String) {
        roomNameView.text = room
    }

    fun setUserList(data: List<GroupUserInfoBean>?) {
        users.clear()
        // Incoming beans are mutated in place, so the caller's objects also get roomId 0 and lose
        // group-leader status; a null list just empties the room.
        data?.let {
            it.forEach { item ->
                item.roomId = 0L
                item.isGroupLeader = false
            }
            users.addAll(it)
        }
        adapter.submitList(users.toList())
        updateUserCount()
    }

    fun setRoomState(state: Int) {
        // Only state 2 shows the enter button; 1 and 3 hide it, and any other value leaves it
        // unchanged.
        when (state) {
            1 -> {
                enterRoomButton.visibility = GONE
            }

            2 -> {
                enterRoomButton.visibility = VISIBLE
            }

            3 -> {
                enterRoomButton.visibility = GONE
            }
        }
    }

    fun updateRoomUserVisible(position: Int, isVisible: Boolean) {
        users[position].isVisible = isVisible
        adapter.notifyItemChanged(position)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // A wrap_content size or an unconstrained parent therefore makes measuring throw.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw IllegalStateException("RoomLayout's width and height must be exactly")
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // Insetting by half of the 4px stroke keeps the centered stroke inside the view: a 200x100
        // view gives the rect 2,2 to 198,98, so the left line covers x 0 to 4.
        val borderDelta = 2f
        bounds.inset(borderDelta, borderDelta)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after the children puts the border over the list and the button.
        super.dispatchDraw(canvas)
        if (isHighlight) {
            canvas.drawRect(bounds, paint)
        }
    }

    companion object

    interface OnMainRoomLayoutCallback {
        fun onUserItemClick(itemView: View, position: Int, item: GroupUserInfoBean)
        fun onUserItemLongClick(itemView: View, position: Int, item: GroupUserInfoBean): Boolean
    }
}
