package app.cylania.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R

class BottomBarRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    RecyclerView(context, attributeSet) {

    private val adapter: BottomBarAdapter = BottomBarAdapter()

    init {
        setAdapter(adapter)
    }

    fun getBottomBar(position: Int): View? {
        val layoutManager = this.layoutManager ?: return null
        val count = layoutManager.childCount
        if (count == 0) {
            return null
        }
        for (i in 0 until count) {
            val child = layoutManager.getChildAt(i)
            if (child != null && layoutManager.getPosition(child) == position) {
                return child
            }
        }
        return null
    }

    val bottomBarList get() = adapter.getMList()

    fun setBottomBarList(list: List<BottomBarBean>?, defaultPosition: Int = 0) {
        adapter.setList(list, defaultPosition)
        val spanCount = adapter.getMList().size
        val manager = this.layoutManager
        if (manager is BottomBarGridLayoutManager) {
            if (manager.spanCount == spanCount) {
                return
            }
            manager.spanCount = spanCount
        } else {
            setLayoutManager(BottomBarGridLayoutManager(context, spanCount))
        }
    }

    fun setCurrentItem(position: Int) {
        if (position < 0 || position >= adapter.getMList().size) {
            return
        }
        adapter.setCurrentItem(position)
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        adapter.setOnTabSelectedListener(listener)
    }

    fun showUnread(position: Int, flag: Boolean) {
        if (position < 0 || position >= adapter.getMList().size) {
            return
        }
        adapter.showUnread(position, flag)
    }

    fun showUnread(position: Int) {
        if (position < 0 || position >= adapter.getMList().size) {
            return
        }
        adapter.showUnread(position)
    }

    class BottomBarAdapter : RecyclerView.Adapter<BottomBarAdapter.Holder>() {
        private val list: ArrayList<BottomBarBean> = ArrayList()
        private var currentPosition: Int = -1

        fun getMList(): List<BottomBarBean> = list

        fun setList(list: List<BottomBarBean>?, selectedPosition: Int = 0) {
            this.list.clear()
            list?.let {
                currentPosition = selectedPosition
                list.forEachIndexed { index, bottomBarBean ->
                    bottomBarBean.isSelected = index == selectedPosition
                }
                this.list.addAll(list)
            }
            notifyDataSetChanged()
        }

        fun setCurrentItem(position: Int) {
            if (position == currentPosition) {
                mListener?.onTabReselected(position)
                return
            }
            list[currentPosition].isSelected = false
            notifyItemChanged(currentPosition)
            list[position].apply {
                isSelected = true
                showUnread = false
            }
            notifyItemChanged(position)
            mListener?.onTabSelected(position, currentPosition)
            currentPosition = position
        }

        fun showUnread(position: Int) {
            showUnread(position, true)
        }

        fun showUnread(position: Int, flag: Boolean) {
            list[position].showUnread = flag
            notifyItemChanged(position, PAYLOAD_SHOW_UNREAD)
        }

        private var mListener: OnTabSelectedListener? = null

        fun getOnTabSelectedListener(): OnTabSelectedListener? = mListener

        fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
            mListener = listener
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_bar, parent, false)
            val holder = Holder(view)
            view.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    setCurrentItem(position)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val item = list[position]
                for (payload in payloads) {
                    if (payload is String) {
                        if (TextUtils.equals(payload, PAYLOAD_SHOW_UNREAD)) {
                            holder.viewUnread.visibility = if (item.showUnread) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = list[position]
            val context = holder.itemView.context
            holder.tvTitle.text = item.title
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, if (item.isSelected) item.textColorSelected else item.textColorUnselected))
            holder.ivIcon.setImageResource(if (item.isSelected) item.iconSelected else item.iconUnselected)
            holder.viewUnread.visibility = if (item.showUnread) View.VISIBLE else View.GONE
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
            val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            val viewUnread: View = itemView.findViewById(R.id.viewUnread)
        }

        companion object {
            private const val PAYLOAD_SHOW_UNREAD = "PAYLOAD_SHOW_UNREAD"
        }
    }

    class BottomBarGridLayoutManager(context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount, VERTICAL, false) {
        override fun canScrollVertically() = false
        override fun canScrollHorizontally() = false
    }

    interface OnTabSelectedListener {
        /**
         * @param selectedPosition 选中的位置
         * @param lastSelectedPosition 上一次选中的位置
         */
        fun onTabSelected(selectedPosition: Int, lastSelectedPosition: Int)

        fun onTabReselected(selectedPosition: Int)
    }
}
