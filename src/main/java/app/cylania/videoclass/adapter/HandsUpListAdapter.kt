/*
 * Shows the users who raised their hands, keyed by uid, so each uid appears at most once. All list
 * changes go through addDataOrUpdateData and removeData. The base adapter's add, set, remove and
 * setNewData overloads are overridden with empty bodies and deprecated at ERROR level, so callers
 * cannot compile against them. convert draws the mic, seat and blackboard icons for each row,
 * enables them only for a teach role, limits the blackboard icon by onBlackboardSize against 9,
 * and disables seat and blackboard while a group is starting.
 */
package app.cylania.videoclass.adapter

import android.view.View
import android.widget.ImageView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.module.UserData

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HandsUpListAdapter : BaseQuickAdapter<UserData, HandsUpListAdapter.Holder>(R.layout.vclass_classroom_handlist_itemview) {
    /**
     * Setting it redraws every row only when the value crosses the 9 boundary. For example, 8 to 9
     * or 10 to 3 redraw, while 3 to 5 or 9 to 12 do not, because the blackboard icons depend only
     * on which side of 9 the count is on.
     */
    var onBlackboardSize: Int = 0
        set(value) {
            // 新旧值都小于9，或者新旧值都大于等于9，则不刷新提示
            val isRefresh = (value < 9 && field < 9) || (value >= 9 && field >= 9)
            // Stored before the redraw so convert reads the new count.
            field = value
            if (!isRefresh) notifyDataSetChanged()
        }

    /**
     * The empty override does nothing, and the ERROR deprecation turns any direct call on this
     * type into a compile error.
     */
    @Deprecated("Use addDataOrUpdateData instead.", ReplaceWith("HandsUpListAdapter.addDataOrUpdateData()"), DeprecationLevel.ERROR)
    override fun addData(position: Int, data: UserData) {
    }

    /**
     * Example: adding uid 7 to [5, 7] finds index 1, so that entry is updated and only row 1 is
     * redrawn. Adding uid 9 to the same list appends a third row.
     */
    fun addDataOrUpdateData(data: UserData) {
        //先判断同一个uid是否存在
        val index = mData.indexOfFirst { r -> r.uid == data.uid }
        //如果没有就添加一个新的
        if (index == -1) {
            // Calls the base implementation, because this class's own addData(data) override is
            // empty.
            super.addData(data)
        } else {//如果有就更新对应的数据
            // Hands the new object to the stored entry's addAll; the stored instance stays in the
            // list and only its row is redrawn.
            mData[index].addAll(data)
            notifyItemChanged(index)
        }
    }

    /**
     * A uid that is not in the list leaves the list unchanged.
     */
    fun removeData(data: UserData) {
        //先判断同一个uid是否存在
        val index = mData.indexOfFirst { r -> r.uid == data.uid }
        //如果没有就直接返回
        if (index == -1) {
            return
        }
        // Uses the base removal, because this class's own remove(position) override is empty.
        super.remove(index)
    }

    @Deprecated("Use addDataOrUpdateData instead.", ReplaceWith("HandsUpListAdapter.addDataOrUpdateData()"), DeprecationLevel.ERROR)
    override fun setData(index: Int, data: UserData) {
    }

    @Deprecated("Use addDataOrUpdateData instead.", ReplaceWith("HandsUpListAdapter.addDataOrUpdateData()"), DeprecationLevel.ERROR)
    override fun addData(position: Int, newData: Collection<UserData>) {
    }

    @Deprecated("Use addDataOrUpdateData instead.", ReplaceWith("HandsUpListAdapter.addDataOrUpdateData()"), DeprecationLevel.ERROR)
    override fun addData(data: UserData) {
    }

    @Deprecated("Use addDataOrUpdateData instead.", ReplaceWith("HandsUpListAdapter.addDataOrUpdateData()"), DeprecationLevel.ERROR)
    override fun addData(newData: Collection<UserData>) {
    }

    @Deprecated("Use removeData instead.", ReplaceWith("HandsUpListAdapter.removeData()"), DeprecationLevel.ERROR)
    override fun remove(position: Int) {
    }

    @Deprecated("Use addDataOrUpdateData instead.", ReplaceWith("HandsUpListAdapter.addDataOrUpdateData()"), DeprecationLevel.ERROR)
    override fun setNewData(data: MutableList<UserData>?) {
    }

    /**
     * Reads the role from ClassConfigManager on every bind, so a role change shows only after rows
     * are rebound.
     */
    public override fun convert(holder: Holder, item: UserData) {
        holder.setText(R.id.handList_studentName, item.nickName)
        val roleType = ClassConfigManager.roleType
        val voice = holder.getView<ImageView>(R.id.handList_studentMicrophone)
        val onPlatform = holder.getView<ImageView>(R.id.handList_studentPlatform)
        val onBlackboard = holder.getView<ImageView>(R.id.handList_onblackboard)
        val microphoneEnable = ConstantUtils.isTeach(roleType)
        val onPlatformEnable = ConstantUtils.isTeach(roleType)
        // Example: with 9 users on the blackboard, a user not on it gets a disabled icon, while a
        // user already on it keeps an enabled icon for a teach role.
        val onBlackboardEnable = ConstantUtils.isTeach(roleType) && (onBlackboardSize < 9 || item.isBlackboard)
        voice.setImageResource(if (item.isOpenMic) R.drawable.tools_item_mic_no_selected else R.drawable.tools_item_mic_off_selected)
        // While a group is starting, seat and blackboard are disabled for every role and use the
        // disabled artwork. The mic still follows the role below.
        if (ClassConfigManager.isGroupStarting()) {
            onPlatform.isEnabled = false
            onBlackboard.isEnabled = false
            //上台
            onPlatform.setImageResource(if (item.isPlatForm) R.drawable.operation_item_seat_on_disabled else R.drawable.operation_item_seat_off_disabled)
            //上讲台
            onBlackboard.setImageResource(if (item.isBlackboard) R.drawable.operation_item_stage_on_disabled else R.drawable.operation_item_stage_off_disabled)
        } else {
            onPlatform.isEnabled = onPlatformEnable
            onBlackboard.isEnabled = onBlackboardEnable
            //上台
            onPlatform.setImageResource(if (item.isPlatForm) R.drawable.operation_item_seat_on_selected else R.drawable.operation_item_seat_off_selected)
            //上讲台
            val default = if (onBlackboardSize < 9) R.drawable.operation_item_stage_off_selected else R.drawable.operation_item_stage_off_disabled
            val selected = if (item.isBlackboard) R.drawable.operation_item_stage_on_selected else default
            onBlackboard.setImageResource(selected)
        }
        // Set after both branches, so the mic's enabled state depends only on the role.
        voice.isEnabled = microphoneEnable
    }

    /**
     * Registers the three icons as child click targets, so taps arrive through BaseQuickAdapter's
     * item-child click callback instead of a listener set in convert.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        init {
            addOnClickListener(R.id.handList_studentMicrophone)
            addOnClickListener(R.id.handList_studentPlatform)
            addOnClickListener(R.id.handList_onblackboard)
        }
    }
}
