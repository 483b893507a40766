/*
 * Gives one click-listener class nine behaviours selected by kind. For each kind, target and
 * payload are cast to the types that behaviour expects, and position is the clicked index or value
 * it works with. The public constructors only reorder arguments, and the SpeedOptions one fixes
 * kind 5. Passing objects that do not match the kind fails with a cast exception only when the
 * view is clicked.
 */
package unnamed

import ai.velmerel.sdk.console.setting.ConsoleSettingAdapter
import ai.velmerel.sdk.console.setting.ConsoleSettingItem
import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.dialog.BottomSheetDialog
import app.cylania.base.dialog.OptionClickListener
import app.cylania.base.dialog.RoomBottomDialog
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.adapter.GeometryAdapter
import app.cylania.videoclass.adapter.VClassFluorescentListAdapter
import app.cylania.videoclass.adapter.VClassToolsTextListAdapter
import app.cylania.videoclass.view.GeometryData
import app.cylania.videoclass.view.answer.tool.AnswerToolAdapter
import app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadView
import app.cylania.widget.dialog.common.SpeedSelectorDialog
import app.cylania.widget.exo.base.NeuMedia3ControlView
import app.cylania.widget.exo.base.NeuMedia3ControlView.SpeedOptions
import kotlin.jvm.internal.Ref

/**
 * Kinds 0 to 8 have their own branch; any other kind value runs the text-colour branch.
 */
class ClickDispatcher2 private constructor(private val kind: Int, private val position: Int, private val target: Any, private val payload: Any?) : View.OnClickListener {
    constructor(target: Any, payload: Any?, position: Int, kind: Int) : this(kind, position, target, payload)

    constructor(target: Any, position: Int, payload: Any?, kind: Int) : this(kind, position, target, payload)

    constructor(position: Int, target: SpeedOptions, payload: NeuMedia3ControlView) : this(5, position, target, payload)

    override fun onClick(v: View) {
        when(this.kind) {
            0 -> {
                val adapter = this.target as AnswerToolAdapter
                if (adapter.itemClickListener != null) {
                    val listener = adapter.itemClickListener
                    // The prompt toast is informational only; handling continues whatever it
                    // shows.
                    if (ConstantUtils.isTouch && !ConstantUtils.mIsSelectBitmap) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_pentools_prompt))
                    }
                    // Positions 8, 9, 4 and 6 skip selection and go straight to the listener.
                    // Other positions are mapped through getPositionByType, and a result of -1
                    // drops the click before the listener runs. For example, position 2 mapping to
                    // row 5 selects row 5.
                    if (position !in listOf(8, 9, 4, 6)) {
                        val updatePosition = adapter.getPositionByType(position)
                        if (-1 == updatePosition) return
                        adapter.updateSelectedToolState(updatePosition)
                    }
                    listener?.onItemClick(this.payload as ImageView, position)
                }
                Unit
            }

            1 -> {
                val bd = this.target as BottomSheetDialog
                val ol = this.payload as OptionClickListener?
                ol?.onClick(this.position)
                bd.dismiss()
                Unit
            }

            2 -> {
                val event = this@ClickDispatcher2

                val adapter = event.target as ConsoleSettingAdapter
                val item = event.payload as ConsoleSettingItem<*>

                // In edit mode a click toggles the item and writes it back at its row before a
                // full refresh. Outside edit mode, an item with options opens a single-choice
                // dialog preselecting currentSelectedIndex, and an item without options ignores
                // the click.
                if (adapter.editMode) {
                    item.isChecked = !item.isChecked // 切换选中状态
                    adapter.visibleItems[event.position] = item // 更新列表中的状态
                    adapter.notifyDataSetChanged()
                } else {
                    val options = item.itemOptions
                    if (options != null) {
                        AlertDialog.Builder(adapter.context).setTitle("设置${item.itemTitle}")
                            .setSingleChoiceItems(
                                options.map { it.toString() }.toTypedArray(),
                                item.currentSelectedIndex,
                                ConsoleSettingClickListener(adapter, event.position, item)
                            ).setNegativeButton("取消", null).show()
                    }
                }

                Unit
            }

            3 -> {
                val headView = this.target as EquipmentDetectionHeadView
                val payloadRef = this.payload as Ref.IntRef
                // The option is read from the IntRef at click time, and selectOption runs only
                // when it differs from the current option.
                if (headView.currentOption != payloadRef.element) {
                    headView.selectOption(payloadRef.element, position)
                }

                Unit
            }

            4 -> {
                val geometryAdapter = this.target as GeometryAdapter
                val data = this.payload as GeometryData
                val listener = geometryAdapter.mItemClickListener

                listener?.onItemClick(data.type)
                val selectedPosition = geometryAdapter.selectedPosition
                val graphicsList = geometryAdapter.graphicsList
                // Clearing the old row to state 0 before setting the new one to 1 keeps at most
                // one row in state 1; -1 means nothing was selected yet.
                if (-1 != selectedPosition) {
                    graphicsList[selectedPosition].state = 0
                    geometryAdapter.notifyItemChanged(geometryAdapter.selectedPosition)
                }
                graphicsList[position].state = 1
                geometryAdapter.notifyItemChanged(position)
                geometryAdapter.selectedPosition = position

                Unit
            }

            5 -> {
                val event = this@ClickDispatcher2
                val options = event.target as SpeedOptions
                val view = event.payload as NeuMedia3ControlView

                // Clicking the already-selected speed skips setPlaybackSpeed but still closes the
                // dialog; position indexes options.speeds.
                if (event.position != options.selectedIndex) {
                    view.setPlaybackSpeed(options.speeds[event.position])
                }
                view.speedDialog.dismiss()

                Unit
            }

            6 -> {
                val event = this@ClickDispatcher2
                val listener = event.payload as OptionClickListener
                // The listener is required here, since a null payload fails the non-null cast; it
                // is notified before the dialog is dismissed.
                listener.onClick(event.position)
                (event.target as RoomBottomDialog).dismiss()

                Unit
            }

            7 -> {
                val event = this@ClickDispatcher2
                val pos = event.position
                val dialog = event.target as SpeedSelectorDialog
                val adapter = event.payload as SpeedSelectorAdapter

                // The dialog is dismissed first, and then the clicked index is stored as
                // currentSpeed and handed to the callback.
                dialog.dismiss(View.INVISIBLE)
                dialog.currentSpeed = pos
                adapter.callback?.invoke(dialog.currentSpeed)

                Unit
            }

            8 -> {
                val event = this@ClickDispatcher2
                val pos = event.position
                val holder = event.target as VClassFluorescentListAdapter.FluorescentViewHolder
                val adapter = event.payload as VClassFluorescentListAdapter

                // mFluorescentColorList holds colour resource ids; the listener receives the
                // resolved colour value, not the id.
                val color = holder.itemView.resources.getColor(adapter.mFluorescentColorList[pos])
                val fluorescentListener = adapter.fluorescentListener
                if (fluorescentListener != null) {
                    fluorescentListener.onFluorescentColorClick(color)
                }
                // The selected row is stored and the whole list rebinds so the old selection's
                // appearance is cleared too.
                adapter.mSelectedItem = pos
                adapter.notifyDataSetChanged()

                Unit
            }

            else -> {
                // The else branch expects a TextToolsViewHolder and VClassToolsTextListAdapter and
                // mirrors kind 8, using mTextColorList and textColorListener.
                val event = this@ClickDispatcher2
                val pos = event.position
                val holder = event.target as VClassToolsTextListAdapter.TextToolsViewHolder
                val adapter = event.payload as VClassToolsTextListAdapter

                val textColor = holder.itemView.resources.getColor(adapter.mTextColorList[pos])
                val listener = adapter.textColorListener
                if (listener != null) {
                    listener.onTextColorClick(textColor)
                }

                adapter.selectedItem = pos
                adapter.notifyDataSetChanged()

                Unit
            }
        }
    }
}
