/*
 * Binds a list of device-check entries to a RecyclerView, choosing a title row or a content row
 * from each entry's isTitle flag. Content rows show the entry's text and either a normal/exception
 * state label or its tip text, and swap the label for a spinning icon while the entry's state is
 * 2. Taps on the title icons and on the content tip icon go to DeviceOptionClickListener with this
 * adapter and the index 0, 1 or 2. Taps on the state label go to itemClickListener with the row
 * position. showSpecificationsDialog builds and shows a bottom dialog on its own.
 */
package app.cylania.videoclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.videoclass.view.equipmentdetection.DeviceOptionBean
import app.cylania.workspace.ui.UploadFileBottomDialog

import unnamed.DeviceOptionClickListener
import unnamed.DialogActionListener

/**
 * View type for title rows: getItemViewType returns it when isTitle is true, and
 * onCreateViewHolder compares against it to choose the title layout.
 */
const val DEVICE_OPTION_TITLE = 0

/**
 * View type for every other row; onCreateViewHolder treats any value other than the title type as
 * a content row.
 */
const val DEVICE_OPTION_CONTENT = 1

class DeviceOptionAdapter(val context: Context, val dataList: List<DeviceOptionBean>) :
    RecyclerView.Adapter<DeviceOptionAdapter.BaseViewHolder>() {

    /**
     * Stays null until setIOnItemClickListener is called; while null, taps on the state label do
     * nothing because of the safe call.
     */
    internal var itemClickListener: IOnItemClickListener? = null

    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setIOnItemClickListener(listener: IOnItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Example: entries [title, content, content] give types [0, 1, 1], so position 0 gets the
     * title layout and the rest the item layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].isTitle) {
            DEVICE_OPTION_TITLE
        } else {
            DEVICE_OPTION_CONTENT
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder's class picks the branch; title rows never read their data bean, so only
        // content entries need content fields filled in.
        if (holder is DeviceTipsViewHolder) {
            // Each title icon gets its own index, 0 and 1, next to this adapter, so the shared
            // listener class can tell the two apart.
            holder.specificationsTipsIcon.setOnClickListener(DeviceOptionClickListener(this, 0))

            holder.studentsUseTipsIcon.setOnClickListener(DeviceOptionClickListener(this, 1))

        } else if (holder is DeviceOptionDetailViewHolder) {
            val dataBean = dataList[position]

            holder.contentText.text = dataBean.content
            holder.contentDescriptionText.setText(dataBean.contentDescriptionResId)

            // Only state 0 marks the label as selected; any other state, including 2, leaves it
            // unselected.
            holder.stateText.isSelected = (dataBean.state == 0)
            // With isShowTips set, the label repeats the description text, and
            // contentDescriptionText itself is hidden below so the text appears once.
            if (dataBean.isShowTips) {
                holder.stateText.setText(dataBean.contentDescriptionResId)
            } else {
                holder.stateText.setText(if (dataBean.state == 0) R.string.equipment_detection_normal else R.string.equipment_detection_exception)
            }

            holder.stateText.setOnClickListener {
                // The position is captured at bind time, so the reported index is the one this row
                // had when it was last bound.
                itemClickListener?.onItemClick(position)
            }

            holder.tipsIcon.visibility = if (dataBean.isShowTips) View.VISIBLE else View.GONE
            holder.tipsIcon.setOnClickListener(DeviceOptionClickListener(this, 2))
            holder.contentDescriptionText.visibility = if (dataBean.isShowTips) View.GONE else View.VISIBLE
            if (dataBean.isShowTips) {
                if (dataBean.state == 2) {
                    // Rotates a full turn around the icon's own center (0.5, 0.5 of its size) over
                    // 2000 ms at a constant speed and repeats without end. It keeps spinning until
                    // a later bind of this row with state other than 2 reaches clearAnimation.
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
                    holder.deviceDetectingIcon.startAnimation(animation)
                    // While detecting, the spinner and its text take the place of the state label.
                    holder.deviceDetectingIcon.visibility = View.VISIBLE
                    holder.deviceDetectingText.visibility = View.VISIBLE
                    holder.stateText.visibility = View.GONE
                } else {
                    holder.deviceDetectingIcon.clearAnimation()
                    holder.deviceDetectingIcon.visibility = View.GONE
                    holder.deviceDetectingText.visibility = View.GONE
                    holder.stateText.visibility = View.VISIBLE
                }
            } else {
                holder.deviceDetectingIcon.visibility = View.GONE
                holder.deviceDetectingText.visibility = View.GONE
                holder.stateText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * viewType comes from getItemViewType; each call inflates a new view without attaching it,
     * which RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder?
        if (viewType == DEVICE_OPTION_TITLE) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.view_device_option_title, parent, false)
            holder = DeviceTipsViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.view_device_option_item, parent, false)
            holder = DeviceOptionDetailViewHolder(view)
        }
        return holder
    }

    /**
     * A common base so one adapter can return both the title holder and the content holder.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 显示规格不支持弹框
    fun showSpecificationsDialog() {
        /**
         * Inflated without a parent because the view is handed to the dialog via setContentView
         * below.
         */
        val contentView =
            View.inflate(context, R.layout.dialog_equipment_specifications, null)
        val dialog = UploadFileBottomDialog(context)
        contentView.findViewById<TextView>(R.id.equipmentSpecificationsIKnowTv).setOnClickListener(DialogActionListener(dialog, 1))

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        //背景
        val bottomSheet =
            dialog.window?.findViewById<FrameLayout>(app.cylania.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.shape_solid_fff_top_corner_8)

        /**
         * Shown last, after the content view and background are in place.
         */
        dialog.show()
    }

}
