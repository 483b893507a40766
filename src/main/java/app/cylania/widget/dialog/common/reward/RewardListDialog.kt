package app.cylania.widget.dialog.common.reward

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.videoclass.view.BubbleLayout
import app.cylania.widget.dialog.base.BaseLayerDialog

/**
 * Bubble listing the rewards a teacher can give one user (uId), with that user's current cup count.
 * Picking a reward reports it and closes the bubble.
 */
class RewardListDialog(context: Context) : BaseLayerDialog(context) {

    private val rewards = mutableListOf(RewardData(0, 1), RewardData(1, 5), RewardData(2, 10))

    private var recyclerView: RecyclerView? = null

    private var cupNumView: TextView? = null

    private var bubbleLayout: BubbleLayout? = null

    private var adapter: RewardListAdapter? = null

    private var selectedCallback: OnRewardSelectedCallback? = null

    var uId: Long = 0
        private set

    override fun getLayoutId(): Int = R.layout.vclass_dialog_reward_layout

    override fun initListener() {
    }

    override fun initView(view: View) {
        bubbleLayout = view as? BubbleLayout
        cupNumView = view.findViewById(R.id.tvCupNum)
        recyclerView = view.findViewById(R.id.rlViewReward)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        adapter = RewardListAdapter(rewards).also {
            it.type = uId
            it.onSelectedCallback = OnRewardSelectedCallback { uid, count -> onRewardSelected(uid, count) }
        }
        recyclerView?.adapter = adapter
    }

    private fun onRewardSelected(uid: Long, count: Int) {
        selectedCallback?.onSelected(uid, count)
        dismiss(dismissType)
    }

    fun updateUid(uid: Long) {
        uId = uid
        adapter?.type = uid
    }

    /**
     * Shows the user's cup count and clears the previous pick.
     */
    fun updateUi(count: Int) {
        cupNumView?.text = count.toString()
        rewards.forEach { it.isSelected = false }
        adapter?.notifyDataSetChanged()
    }

    fun setOnRewardSelectedCallback(callback: OnRewardSelectedCallback?) {
        selectedCallback = callback
    }

    fun setDirectionAndOff(direction: Int, off: Int) {
        bubbleLayout?.setDirectionAndOff(direction, off, false)
    }

    /**
     * Uses the last measured size of the bubble.
     */
    fun setUpdateDatumPoint(point: Int) {
        bubbleLayout?.let { it.setUpdateDatumPoint(it.measuredWidth, it.measuredHeight, point) }
    }

    /**
     * Natural height of the bubble, measured with no constraint; 0 before initView.
     */
    val height: Int
        get() {
            val bubble = bubbleLayout ?: return 0
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            bubble.measure(spec, spec)
            return bubble.measuredHeight
        }
}
