/*
 * Shows a list of students in a RecyclerView, each with an exchange button that is enabled or
 * greyed out by the item's isEnable flag. setData passes the current user's uid and the list to
 * the adapter, which replaces its rows. A click on an enabled row goes from the adapter's callback
 * to exchangeStudentCallback, carrying that uid and the clicked item. The adapter is built with
 * the dialog, so data and the callback can be set before or after onCreate.
 */
package app.cylania.widget.dialog.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import app.cylania.videoclass.module.StudentExchangeItemData

/**
 * Exchange Student Dialog.
 */
class ExchangeStudentDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.BaseDialog
) : BaseEyeProtectionDialog(context, theme) {

  /**
   * The lambda reads exchangeStudentCallback only when a click fires, so a callback set later, or
   * replaced, is still the one used.
   */
  private val adapter = ExchangeStudentAdapter().apply {
    callback = { id, item ->
      exchangeStudentCallback?.invoke(id, item)
    }
  }
  internal var exchangeStudentCallback: ((Long, StudentExchangeItemData) -> Unit)? = null

  fun setExchangeStudentCallback(callback: ((Long, StudentExchangeItemData) -> Unit)?) {
    exchangeStudentCallback = callback
  }

  /**
   * Every lookup through this override is non-null: a missing id throws instead of returning null,
   * and the result is cast unchecked to the caller's type.
   */
  override fun <T : View> findViewById(@IdRes id: Int): T {
    return super.findViewById<View>(id)!! as T
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.vclass_classroom_control_exchangestudent_view)
    findViewById<ImageButton>(R.id.classExchangeStudent_closeWindow).setOnClickListener { dismiss() }
    findViewById<RecyclerView>(R.id.exchange_students_recycler).apply {
      layoutManager = LinearLayoutManager(context)
      // Inside apply, a bare adapter would mean the RecyclerView's own property, so the dialog's
      // field is named explicitly.
      adapter = this@ExchangeStudentDialog.adapter
    }
  }

  /**
   * 更新数据源
   * @param currentUserUid
   * @param list
   */
  fun setData(currentUserUid: Long, list: Collection<StudentExchangeItemData>?) {
    adapter.setData(currentUserUid, list)
  }

  class ExchangeStudentAdapter : RecyclerView.Adapter<ExchangeStudentAdapter.Holder>() {
    /**
     * Stays 0 until the first setData, and is the uid passed to the callback on every click.
     */
    internal var currentUserUid: Long = 0L
    private val items = ArrayList<StudentExchangeItemData>()
    var callback: ((Long, StudentExchangeItemData) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(currentUserUid: Long, list: Collection<StudentExchangeItemData>?) {
      this.currentUserUid = currentUserUid
      // The list is replaced, not appended to; a null collection leaves the list empty, e.g.
      // setData(5, null) shows no rows.
      items.clear()
      list?.let(items::addAll)
      notifyDataSetChanged()
    }

    fun getItem(position: Int): StudentExchangeItemData {
      return items[position]
    }

    override fun getItemCount(): Int {
      return items.size
    }

    override fun onBindViewHolder(holder: Holder, @SuppressLint("RecyclerView") position: Int) {
      val item = getItem(position)
      val context = holder.itemView.context
      holder.tvName.text = item.nickname
      // Both branches set the name colour, button background and enabled state, because recycled
      // holders would otherwise keep the look of a previously bound row.
      if (item.isEnable) {
        holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
        holder.btnExchange.background = ContextCompat.getDrawable(context, R.drawable.base_bg_select_button_selector)
        holder.btnExchange.isEnabled = true
      } else {
        holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_3373FF))
        holder.btnExchange.background = ContextCompat.getDrawable(
          context,
          R.drawable.base_bg_gray_with_5_9ca0aa_corners
        )
        holder.btnExchange.isEnabled = false
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
      return Holder(
          LayoutInflater.from(parent.context)
              .inflate(R.layout.vclass_classroom_exchangelist_itemview, parent, false)
      ).also { holder ->
        holder.btnExchange.setOnClickListener {
          // The position is read at click time because the holder may have been rebound;
          // NO_POSITION, seen while rows are being changed, is ignored.
          val currentPosition = holder.adapterPosition
          if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
          val item = getItem(currentPosition)
          // Only enabled items trigger the callback, matching the disabled state set when the row
          // was bound.
          if (item.isEnable) {
            callback?.invoke(currentUserUid, item)
          }
        }
      }
    }

    /**
     * Looks up the row's name and button views once per holder so binding does not search the view
     * tree again.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val tvName: TextView = itemView.findViewById(R.id.exchangeItem_name)
      val btnExchange: Button = itemView.findViewById(R.id.exchangeItem_exchange)
    }

  }

  companion object {
    @JvmField
    val defaultValue = 0
  }
}
