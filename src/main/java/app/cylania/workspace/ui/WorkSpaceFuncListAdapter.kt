package app.cylania.workspace.ui

import ai.velmerel.sdk.utils.ExceptionUtils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.ImageUtils
import app.cylania.utils.LogUtils
import app.cylania.workspace.entry.WorkSpaceItemEntry
import app.cylania.workspace.entry.WorkSpaceSingleEntry

class WorkSpaceFuncListAdapter : RecyclerView.Adapter<WorkSpaceFuncListAdapter.WorkspaceViewHolder>() {
    private val tag = WorkSpaceFuncListAdapter::class.java.simpleName
    var entryList = listOf<WorkSpaceSingleEntry>()
    var workspaceItemListener: WorkspaceItemListener? = null

    class WorkspaceViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var mItemIcon: ImageView = itemView.findViewById(R.id.workspaceicon)
        var mItemName: TextView = itemView.findViewById(R.id.workspaceitemname)
        val mItemIconFirstName: TextView = itemView.findViewById(R.id.workspaceiconFirstName)

        //未读个数
        val mTvUnread: TextView = itemView.findViewById<View>(R.id.viewUnread) as TextView
    }

    fun setItemList(retList: WorkSpaceItemEntry) {
        val list = retList.content ?: return
        entryList = list
    }

    override fun getItemCount(): Int = entryList.size

    override fun getItemViewType(position: Int): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkspaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vclass_item_work_space_item_view, parent, false)
        return WorkspaceViewHolder(view, viewType)
    }

    fun setWorkSpaceListener(workspaceItemListener: WorkspaceItemListener) {
        this.workspaceItemListener = workspaceItemListener
    }

    fun unWorkSpaceListener() {
        workspaceItemListener = null
    }

    override fun onBindViewHolder(holder: WorkspaceViewHolder, position: Int) {
        if (position >= entryList.size || position < 0) return
        try {
            holder.mItemName.text = entryList[position].name
            val imageUrl = entryList[position].icon
            if (!imageUrl.isNullOrEmpty()) {
                holder.mItemIconFirstName.visibility = View.GONE
                ImageUtils.loadImage(holder.mItemIcon, entryList[position].icon)
                holder.mItemIcon.background = AndroidApiAdapter.getDrawable(R.drawable.base_dialog_trans_bg)
            } else {
                holder.mItemIconFirstName.visibility = View.VISIBLE
                if (holder.mItemName.text.isNotEmpty()) {
                    holder.mItemIconFirstName.text = holder.mItemName.text.toString()[0].toString()
                }
                holder.mItemIcon.background = AndroidApiAdapter.getDrawable(R.drawable.home_workspace_item_image_default)
            }
            holder.itemView.setOnClickListener {
                workspaceItemListener?.onWorkspaceItemClick(workspaceEntry = entryList[position])
            }

            //未读数的显示
            val unreadNum = entryList[position].redPointNum
            if (unreadNum != null && unreadNum > 0) {
                holder.mTvUnread.visibility = View.VISIBLE
                if (unreadNum > 99) {
                    holder.mTvUnread.text = "99+"
                } else {
                    holder.mTvUnread.text = "" + unreadNum
                }
            } else {
                holder.mTvUnread.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtils.e(tag, ExceptionUtils.getStackTrace(e))
        }
    }

    interface WorkspaceItemListener {
        fun onWorkspaceItemClick(workspaceEntry: WorkSpaceSingleEntry)
    }
}
