/*
 * Shows the pending join requests as a RecyclerView list with agree and reject buttons, or an
 * empty-state image and text when there are none. The owner sets inviteReviewBean and
 * onInviteReviewCallback, then calls updateInviteReviewInfo after changing the bean. That call
 * does nothing until this fragment's view exists, and onViewCreated runs it once on its own. A
 * button click goes from the view holder to the nested adapter's Callback, then through this
 * fragment to the current onInviteReviewCallback.
 */
package app.cylania.widget.dialog.common

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.videoclass.module.StudentCheckItemData
import kotlin.jvm.JvmStatic

class InviteReviewFragment : Fragment() {

    private lateinit var tvTitle: TextView
    private lateinit var rvReviewList: RecyclerView
    private lateinit var ivNoData: ImageView
    private lateinit var tvNoData: TextView
    /**
     * Created once per fragment, so it outlives each view. The callback reads
     * onInviteReviewCallback at click time, so a callback set later still receives clicks.
     */
    private val adapter = InviteReviewAdapter().apply {
        callback = object : InviteReviewAdapter.Callback {
            override fun onAgree(bean: StudentCheckItemData) {
                onInviteReviewCallback?.onAgree(bean)
            }

            override fun onReject(bean: StudentCheckItemData) {
                onInviteReviewCallback?.onReject(bean)
            }
        }
    }
    var inviteReviewBean: InviteReviewBean = InviteReviewBean()
    var onInviteReviewCallback: InviteDialog.OnInviteReviewCallback? = null

    private var viewCreated = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_dialog_invite_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        rvReviewList = view.findViewById(R.id.rvReviewList)
        ivNoData = view.findViewById(R.id.ivNoData)
        tvNoData = view.findViewById(R.id.tvNoData)
        // Set before the first refresh, which returns early while this flag is false.
        viewCreated = true

        rvReviewList.adapter = adapter
        updateInviteReviewInfo()
    }

    override fun onDestroyView() {
        viewCreated = false
        // Detaches the adapter, which is kept in a field, so it no longer holds on to the
        // RecyclerView that is being destroyed.
        rvReviewList.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewCreated = false
    }

    fun updateInviteReviewInfo() {
        if (!viewCreated) {
            return
        }
        val list = inviteReviewBean.data
        // A non-empty list shows the title and the list. An empty one shows only the no-data image
        // and text.
        val visible = list.isNotEmpty()

        tvTitle.isVisible = visible
        rvReviewList.isVisible = visible
        ivNoData.isVisible = !visible
        tvNoData.isVisible = !visible
        adapter.setList(list)
    }


    companion object {

        @JvmStatic
        fun newInstance(): InviteReviewFragment {
            val args = Bundle()
            return InviteReviewFragment().apply {
                arguments = args
            }
        }
    }

    class InviteReviewAdapter : ListAdapter<StudentCheckItemData, InviteReviewAdapter.Holder>(
        object : DiffUtil.ItemCallback<StudentCheckItemData>() {
            override fun areItemsTheSame(
                oldItem: StudentCheckItemData,
                newItem: StudentCheckItemData
            ): Boolean {
                // Rows are matched by uid. A row is rebound only when its uid or nickname changes,
                // and nickname is the only field the row shows.
                return oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(
                oldItem: StudentCheckItemData,
                newItem: StudentCheckItemData
            ): Boolean {
                return oldItem.uid == newItem.uid && oldItem.nickname == newItem.nickname
            }
        }
    ) {
        var callback: Callback? = null

        // The list is copied before submitting because ListAdapter ignores a submission of the
        // instance it already holds. The bean's list is changed in place, so passing it directly
        // would hide later changes. A null list clears the rows.
        fun setList(list: List<StudentCheckItemData>?) {
            submitList(list?.toList())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.vclass_classroom_checklist_itemview, parent, false)
                .let { Holder(it) }
                .apply {
                    // Listeners are attached once per holder and read the position at click time.
                    // They skip NO_POSITION, which a holder reports while it is being removed or
                    // before layout has placed it.
                    btnAllow.setOnClickListener {
                        val pos = adapterPosition
                        if (pos != RecyclerView.NO_POSITION) {
                            callback?.onAgree(this@InviteReviewAdapter.currentList[pos])
                        }
                    }
                    btnReject.setOnClickListener {
                        val pos = adapterPosition
                        if (pos != RecyclerView.NO_POSITION) {
                            callback?.onReject(this@InviteReviewAdapter.currentList[pos])
                        }
                    }
                }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            currentList[position].let { data ->
                holder.tvName.text = data.nickname
            }
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val btnAllow: Button = itemView.findViewById(R.id.btnAllow)
            val btnReject: Button = itemView.findViewById(R.id.btnReject)
            val tvName: TextView = itemView.findViewById(R.id.tvName)

            /**
             * Button backgrounds are drawn in code, both with 3 dp corners: the reject button is
             * transparent with a thin outline, and the allow button is filled.
             */
            init {
                btnReject.background = GradientDrawable().apply {
                    cornerRadius = 3f.dp2px().toFloat()
                    setColor(Color.TRANSPARENT)
                    setStroke(0.75f.dp2px(), Color.parseColor("#FC4C4C"))
                }
                btnAllow.background = GradientDrawable().apply {
                    cornerRadius = 3f.dp2px().toFloat()
                    setColor(Color.parseColor("#3664EC"))
                }
            }
        }

        // Implemented by the fragment's adapter field, which forwards each call to
        // onInviteReviewCallback.
        interface Callback {
            fun onAgree(bean: StudentCheckItemData)
            fun onReject(bean: StudentCheckItemData)
        }
    }
}
