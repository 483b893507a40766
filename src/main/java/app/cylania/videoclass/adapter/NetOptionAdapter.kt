/*
 * Binds network-check entries to a RecyclerView as title or content rows, chosen by each entry's
 * isTitle flag. A content row shows its text and then, by state, success (0), failure (1) or a
 * spinning "detecting" icon (2). Any other state leaves the row's views as they were. The DNS tip
 * icon on each content row goes to ClickDispatcher with this adapter and the code 10. The delay
 * text is written only for the row at position 1. Title rows get no binding.
 */
package app.cylania.videoclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.equipmentdetection.NetOptionBean

import unnamed.ClickDispatcher

/**
 * Returned by getItemViewType for entries with isTitle set and checked in onCreateViewHolder to
 * pick the title layout.
 */
const val NET_OPTION_TITLE = 0

/**
 * Type for all other rows; onCreateViewHolder treats any non-title type as content.
 */
const val NET_OPTION_CONTENT = 1

class NetOptionAdapter(val context: Context, val dataList: List<NetOptionBean>) :
    RecyclerView.Adapter<NetOptionAdapter.BaseViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].isTitle) {
            NET_OPTION_TITLE
        } else {
            NET_OPTION_CONTENT
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Title holders fail this check, so title rows are left exactly as inflated.
        if (holder is NetOptionViewHolder) {
            val dataBean = dataList[position]
            holder.contentTv.setText(dataBean.contentResId)
            // Attached on every content bind, even when the icon is hidden for non-DNS entries.
            holder.dnsTipsIv.setOnClickListener(ClickDispatcher(this, 10))
            when (dataBean.state) {
                // clearAnimation stops a spinner left by an earlier state-2 bind of this view, and
                // setResult then hides it.
                0, 1 -> {
                    holder.detectingIv.clearAnimation()
                    holder.setResult((dataBean.state == 0))
                    holder.dnsTipsIv.visibility = if (dataBean.isDns) View.VISIBLE else View.GONE
                    // Only the row at position 1 gets its delay text written; other rows never
                    // have delayTv set here.
                    if (position == 1) {
                        LogUtils.debugI(TAG, "position=$position")
                        holder.delayTv.text = dataBean.timeDelay
                    }
                }
                2 -> {
                    // Rotates a full turn around the icon's own center over 2000 ms at constant
                    // speed and repeats until a later bind with state 0 or 1 clears it.
                    val animation: Animation = RotateAnimation(
                        0f,
                        360f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 2000
                    animation.interpolator = LinearInterpolator()
                    animation.repeatCount = Animation.INFINITE
                    holder.stateTv.visibility = View.GONE
                    holder.detectingIv.visibility = View.VISIBLE
                    holder.detectingTv.visibility = View.VISIBLE
                    holder.detectingIv.startAnimation(animation)
                }
            }
        }

    }

    /**
     * Each call inflates a new view without attaching it to the parent, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder?
        if (viewType == NET_OPTION_TITLE) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.view_net_option_title, parent, false)
            holder = NetOptionViewTitleHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.view_net_option_item, parent, false)
            holder = NetOptionViewHolder(view)
        }
        return holder
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class NetOptionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val contentTv: TextView = itemView.findViewById(R.id.contentTv)
        val stateTv: RadioButton = itemView.findViewById(R.id.stateTv)
        val detectingIv: ImageView = itemView.findViewById(R.id.itemDetectingIv)
        val detectingTv: TextView = itemView.findViewById(R.id.itemDetectingTv)
        val dnsTipsIv: ImageView = itemView.findViewById(R.id.dnsTipsIv)
        val delayTv: TextView = itemView.findViewById(R.id.delayTv)
        /**
         * Example: true shows the label checked with detect_success, false shows it unchecked with
         * detect_failure. Either way the detecting icon and text are hidden.
         */
        fun setResult(isSuccess: Boolean) {
            stateTv.visibility = View.VISIBLE
            stateTv.isChecked = isSuccess
            stateTv.setText(if (isSuccess) R.string.detect_success else R.string.detect_failure)
            detectingIv.visibility = View.GONE
            detectingTv.visibility = View.GONE
        }
    }

    /**
     * Has no fields because onBindViewHolder writes nothing to title rows.
     */
    class NetOptionViewTitleHolder(itemView: View) : BaseViewHolder(itemView)

    companion object {
        /**
         * Tag for the debug log written when position 1 is bound.
         */
        private val TAG = "NetOptionAdapter"
    }

}
