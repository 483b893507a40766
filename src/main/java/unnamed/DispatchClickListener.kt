package unnamed

import ai.velmerel.kit.data.doodle.control.menu.AbsDoodleMenuButton
import ai.velmerel.kit.data.doodle.control.menu.ActionPupopWindow
import ai.velmerel.kit.inspection.InspectionManager
import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.accountrecordview.AccountItemData
import app.cylania.account.accountrecordview.AccountRecordListAdapter
import app.cylania.account.db.entitiy.LoginAccountRecordEntity
import app.cylania.account.db.entitiy.LoginPhoneRecordEntity
import app.cylania.account.login.ui.LoginActivity
import app.cylania.account.login.ui.plg.CheckUserTypeAdapter
import app.cylania.account.usercenter.ui.help.view.CommonProblemLayout
import app.cylania.account.usercenter.ui.help.view.PhotoAdapter
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.dialog.BottomSheetDialog
import app.cylania.base.dialog.SheepOption
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.ui.MainFragment
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.databinding.AccDeviceDetectionLayoutBinding
import app.cylania.databinding.VclassViewGiftLayoutBinding
import app.cylania.databinding.ViewCameraOptionBinding
import app.cylania.databinding.ViewNetOptionBinding
import app.cylania.db.DBManager
import app.cylania.log.LogcatHelper
import app.cylania.recording.ui.fragment.CameraVideoPlayFragment
import app.cylania.test.DebugActivity
import app.cylania.test.Test
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.download.DownloadActivity
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.DeviceDetectionInitListener41
import app.cylania.videoclass.activity.DeviceDetectionObserverViewHeightChange
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.adapter.MsgAdapter
import app.cylania.videoclass.control.ControlMinimizeView
import app.cylania.videoclass.control.small.gift.adapter.GiftItemData
import app.cylania.videoclass.control.small.gift.adapter.GiftListAdapter
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.answer.title.AnswerUserAdapter
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow
import app.cylania.videoclass.view.equipmentdetection.CameraOptionView
import app.cylania.videoclass.view.equipmentdetection.NetOptionView
import app.cylania.widget.CornerSeekBar
import app.cylania.widget.FloatAudioPlayerWindow
import app.cylania.widget.PlaybackSpeedAdapter
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.FileDetailMoreDialog
import app.cylania.widget.dialog.common.KickOutDialog
import app.cylania.widget.dialog.common.group.drag.ChangeGroupPopupWindow
import app.cylania.widget.dialog.common.more.DialogItemData
import app.cylania.widget.dialog.common.more.MoreAdapter
import app.cylania.widget.view.BottomBarRecyclerView
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Click listener shared by many views; [kind] selects the action, [target] and [extra]
 * carry the objects that action works on.
 */
class DispatchClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) : View.OnClickListener {

    /**
     * Secondary constructor that builds the account-record deletion listener: kind 25 with the
     * activity as target and the record as extra, matching the casts in branch 25 of onClick.
     */
    constructor(accountItemData: AccountItemData, activity: LoginActivity) : this(25, activity, accountItemData)

    /**
     * Each branch casts target and extra to the types it expects for its kind, so a listener built
     * with a mismatched pair fails with ClassCastException only when clicked. Every branch ends
     * with return.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as AccountRecordListAdapter
                // A null item makes the click do nothing. A non-null one goes to the adapter's
                // listener for deletion.
                val item = extra as AccountItemData?
                if (item != null) {
                    adapter.listener.onDeleteAccount(item)
                }
                return
            }
            1 -> {
                val dialog = target as ActionPupopWindow
                val button = extra as AbsDoodleMenuButton
                // Same as the popup's own button click: act on the selected item, then refresh.
                val doodleView = dialog.doodle
                val item = dialog.selectedItem
                // Both the doodle view and the selection must be non-null. Otherwise the click
                // does nothing and the button state is not refreshed.
                if (doodleView != null && item != null) {
                    button.onItemClickAction(doodleView, v, item)
                    dialog.updateButtonState()
                    // This reads selectedItem again instead of reusing item, so the popup shows
                    // whatever selection the action left behind.
                    dialog.showAsItem(dialog.selectedItem)
                }
                return
            }
            2 -> {
                val adapter = target as AnswerUserAdapter
                val callback = adapter.mOnSelectedItemCallback
                // Without a callback nothing changes, not even selectedWid, so the highlighted row
                // stays as it was.
                if (callback != null) {
                    val newData = extra as WindowData
                    // selectedWid is set before the callback and the full refresh, so rebinding
                    // rows see the new selection.
                    adapter.selectedWid = newData.wid
                    callback.selectedItem(newData)
                    adapter.notifyDataSetChanged()
                }
                return
            }
            3 -> {
                val holder = target as BottomBarRecyclerView.BottomBarAdapter.Holder
                val adapter = extra as BottomBarRecyclerView.BottomBarAdapter
                // absoluteAdapterPosition is -1 when the holder has no position, and that value is
                // passed to setCurrentItem unchanged.
                val index = holder.absoluteAdapterPosition
                adapter.setCurrentItem(index)
                return
            }
            4 -> {
                val dialog = target as BottomSheetDialog
                val option = extra as SheepOption
                val listener = option.clickListener
                // The option's listener gets -1 instead of a row index and runs before the sheet
                // is dismissed. An option without a listener just closes the sheet.
                listener?.onClick(-1)
                dialog.dismiss()
                return
            }
            5 -> {
                val activity = target as Activity
                val dialog = extra as BrowserControlWindow
                // Only a VideoAroundClassActivity sends the hide signal and hides the layout. Any
                // other activity makes the click a no-op.
                if (activity is VideoAroundClassActivity) {
                    // The signal carries one entry, "url", with the window's current URL, and is
                    // keyed by the window's wid. The local layout is hidden after it is sent.
                    val params = HashMap<String, Any>()
                    params["url"] = dialog.mUrl
                    SingnalSendHandler.getInstance()
                        .sendHideBrowser(dialog.wid, params)
                    dialog.hiddenLayout()
                }
                return
            }
            6 -> {
                val view = target as CameraOptionView
                view.rotateMoreIv()
                // The flag is flipped first, and the tips row then follows the new value. true
                // shows it, false sets GONE so it takes no layout space.
                view.mDefaultShowTips = !view.mDefaultShowTips
                val binding = extra as ViewCameraOptionBinding
                if (view.mDefaultShowTips) {
                    binding.cameraExceptionTipsLl.visibility = View.VISIBLE
                } else {
                    binding.cameraExceptionTipsLl.visibility = View.GONE
                }
                return
            }
            7 -> {
                val fragment = target as CameraVideoPlayFragment
                val videoUri = extra as Uri
                // With no recordAction set, the chosen video URI is dropped.
                fragment.recordAction?.onTakeVideoResult(videoUri)
                return
            }
            8 -> {
                val holder = target as ChangeGroupPopupWindow.ChangeGroupAdapter.Holder
                val adapter = extra as ChangeGroupAdapter
                // The item is looked up only when a callback exists. The callback gets the binding
                // position together with the item.
                val position = holder.bindingAdapterPosition
                val callback = adapter.itemClickListener
                if (callback != null) {
                    val item = adapter.getItem(position) as ChangeGroupBean
                    callback.onItemClick(position, item)
                }
                return
            }
            9 -> {
                val holder = target as CheckUserTypeAdapter.Holder
                val adapter = extra as CheckUserTypeAdapter
                val position = holder.layoutPosition
                val oldSelectedPosition = adapter.selectedPosition
                // This is single selection. Clicking the row that is already selected does
                // nothing. For example, with row 2 selected, clicking row 5 unchecks and refreshes
                // row 2, checks and refreshes row 5, stores 5 and reports 5 to the listener.
                if (oldSelectedPosition != position) {
                    // -1 means no row was selected yet, so there is no old row to clear.
                    if (oldSelectedPosition != -1) {
                        adapter.getItem(oldSelectedPosition).isChecked = false
                        // selectedPosition still holds the old row here because it is only updated
                        // below. The "UPDATE_CHECKED" payload asks the adapter for a partial
                        // rebind.
                        adapter.notifyItemChanged(
                            adapter.selectedPosition,
                            "UPDATE_CHECKED"
                        )
                    }
                    adapter.getItem(position).isChecked = true
                    adapter.notifyItemChanged(position, "UPDATE_CHECKED")
                    adapter.selectedPosition = position
                    adapter.onItemClickListener?.invoke(position)
                }
                return
            }
            10 -> {
                val holder = target as CommonProblemLayout.PhotoAdapter.Holder
                val adapter = extra as PhotoAdapter
                val position = holder.bindingAdapterPosition
                // The callback receives the clicked position and a new list made by toList(), not
                // the adapter's own item collection.
                adapter.layout.callback?.onPhotoClick(position, adapter.items.toList())
                return
            }
            11 -> {
                val view = target as ControlMinimizeView
                val mControlView = extra as LinearLayout
                // The expanded flag and the panel visibility flip together, so each click
                // alternates between VISIBLE and GONE.
                if (!view.expanded) {
                    mControlView.visibility = View.VISIBLE
                    view.expanded = true
                } else {
                    mControlView.visibility = View.GONE
                    view.expanded = false
                }
                return
            }
            13 -> {
                val mTestActivity = target as DebugActivity
                val button = extra as Button
                // The whole toggle is delegated to Test, which gets the debug activity and the
                // button.
                Test.instance().switchPlayerSaver(mTestActivity, button)
                return
            }
            14 -> {
                val mLogcatHelper = target as LogcatHelper
                // Stops the logcat writer if it is running and starts it otherwise. The button
                // label switches between two fixed strings to match the new state.
                if (mLogcatHelper.isRunning) {
                    mLogcatHelper.stop()
                    (extra as Button).text = "开始写入"
                } else {
                    mLogcatHelper.start()
                    (extra as Button).text = "停止写入"
                }
                return
            }
            15 -> {
                // The global flag is flipped before anything reads it, so both labels and the
                // saved value reflect the new state.
                ConstantUtils.isBitmapOptimize = !ConstantUtils.isBitmapOptimize
                val mIsBitmapOptimizeTv = target as TextView
                val text: String
                text = if (ConstantUtils.isBitmapOptimize) {
                    "画板优化当前【打开】"
                } else {
                    "画板优化当前【关闭】"
                }
                mIsBitmapOptimizeTv.text = text
                val mTvTurn = extra as Button
                val text2: String = if (ConstantUtils.isBitmapOptimize) {
                    "关闭"
                } else {
                    "打开"
                }
                mTvTurn.text = text2
                // The new flag value is stored under the key "is_open_bitmap_optimize".
                NewSpUtils.saveData("is_open_bitmap_optimize", ConstantUtils.isBitmapOptimize)
                return
            }
            16 -> {
                val activity = target as DeviceDetectionActivity
                // While a microphone test is in progress, further clicks are ignored. This
                // prevents a second recording and timer from starting.
                if (activity.isMicTesting) {
                    return
                }
                val testObjTips = app.cylania.R.string.test_record_audio
                val binding = extra as AccDeviceDetectionLayoutBinding
                // This layout listener is added before the test state is changed. A second one is
                // added after the timer starts.
                binding.deviceSettingLayout.viewTreeObserver.addOnGlobalLayoutListener(
                    DeviceDetectionInitListener41(activity)
                )
                activity.isRunning = true
                // Any playing test audio is released before recording begins, and isMicTesting is
                // set so the guard above blocks re-entry.
                activity.audioPlayerHelper?.release()
                activity.isMicTesting = true
                activity.binding.testMicBtn.setTextColor(
                    activity.resources.getColor(
                        app.cylania.R.color.color_86A2F4
                    )
                )
                activity.binding.testMicBtn.setBackgroundResource(
                    app.cylania.R.drawable.shape_solid_tran_stroke_86a2f4_1_corner_4
                )
                activity.binding.testMicTipTv.visibility = View.VISIBLE
                val micTestTips =
                    activity.getString(testObjTips)
                // The tip starts with a five-second mark. The countdown action is given the bare
                // tip text and a starting value of 0, and it ticks once per second.
                activity.binding.testMicTipTv.text =
                    "$micTestTips(5s)"
                LogUtils.i(activity.logTag, "startRecordAudio E")
                // Any earlier microphone recording is stopped before a new one is requested.
                activity.stopMicRecording()
                val micFile = activity.testMicSrcFile
                // The recording starts only when a source file exists. The timer and layout
                // listeners are still installed when it does not.
                if (micFile != null) {
                    InspectionManager.recordAudio(micFile, RecordAudioCallback(activity, 1))
                }
                // Ticks every second to count down the microphone test.
                activity.rxTimer.interval(
                    1L,
                    TimeUnit.SECONDS,
                    MicTestCountdownAction(activity, micTestTips, 0)
                )
                activity.binding.deviceSettingLayout.viewTreeObserver
                    .addOnGlobalLayoutListener(
                        DeviceDetectionObserverViewHeightChange(activity)
                    )
                return
            }
            17 -> {
                val activity = target as DownloadActivity
                val setting = extra as ITitleBarSetting
                val adapter = activity.adapter
                // In check mode the right title toggles between clear-all and select-all, and its
                // text changes to match. Outside check mode the click enters selection mode. A
                // null adapter does nothing.
                if (adapter != null && adapter.isCheck) {
                    if (adapter.selectState) {
                        adapter.clearSelected()
                        setting.setTitleRightText(activity.getString(R.string.select_all))
                    } else {
                        adapter.selectedAll()
                        setting.setTitleRightText(activity.getString(R.string.select_no_all))
                    }
                } else {
                    adapter?.enterSelected()
                }
                return
            }
            18 -> {
                val holder = target as ExchangeStudentDialog.ExchangeStudentAdapter.Holder
                val adapter = extra as ExchangeStudentDialog.ExchangeStudentAdapter
                // The row is looked up by its binding position. The callback gets the current
                // user's uid together with that row's item.
                val item =
                    adapter.getItem(holder.bindingAdapterPosition)
                adapter.callback?.invoke(adapter.currentUserUid, item)
                return
            }
            19 -> {
                val adapter = target as FileDetailMoreDialog.FileDetailMoreAdapter
                val listener = adapter.listener
                // The clicked bean comes from extra. Without a listener the click is ignored.
                listener?.onItemClick(extra as FileDetailMoreDialog.FileDetailMoreBean)
                return
            }
            20 -> {
                val holder = target as SpeedViewHolder
                val adapter = extra as PlaybackSpeedAdapter
                val position = holder.bindingAdapterPosition
                val itemData = adapter.speedList[position] as FloatAudioPlayerWindow.PlaybackSpeed
                val selected = itemData.selected
                // Clicking the speed that is already selected just reports it again, with no row
                // changes.
                if (selected) {
                    val callback = adapter.selectCallback
                    callback?.onSelectSpeed(itemData)
                } else {
                    // This is a linear scan for the first selected speed, and index stays -1 when
                    // none is marked. For example, with [0.5, 1.0*, 1.5], clicking 1.5 finds index
                    // 1. It clears and refreshes row 1, marks and refreshes row 2, then reports
                    // 1.5.
                    var index = -1
                    var loopIndex = 0
                    var speed: FloatAudioPlayerWindow.PlaybackSpeed
                    val iterator: Iterator<*> = adapter.speedList.iterator()
                    while (iterator.hasNext()) {
                        val checkedIndex = loopIndex++
                        speed = iterator.next() as FloatAudioPlayerWindow.PlaybackSpeed
                        if (speed.selected) {
                            index = checkedIndex
                            break
                        }
                    }
                    if (index != -1) {
                        val lastItem = adapter.speedList[index] as FloatAudioPlayerWindow.PlaybackSpeed
                        lastItem.selected = false
                        adapter.notifyItemChanged(index)
                    }
                    itemData.selected = true
                    adapter.notifyItemChanged(position)
                    val callback = adapter.selectCallback
                    callback?.onSelectSpeed(itemData)
                }
                return
            }
            21 -> {
                // The gift row click, as the adapter's own row listener does it: select the
                // clicked gift (only one at a time) and tell the listener.
                val data = target as GiftItemData
                val adapter = extra as GiftListAdapter
                // Clicking an already-selected gift does nothing. Otherwise the first selected
                // gift, if any, is cleared. A null datas list skips that step.
                if (!data.isSelected) {
                    adapter.datas?.firstOrNull { it.isSelected }?.isSelected = false
                    data.isSelected = true
                    adapter.notifyDataSetChanged()
                    adapter.listener?.onItemClick(data)
                }
                return
            }
            22 -> {
                val binding = target as VclassViewGiftLayoutBinding
                val manager = extra as GiftViewManager
                // openGift is the switch's checked state as read when the click arrives, and it
                // decides between opening and closing.
                val openGift = binding.giftConfigBtn.isChecked
                // While a request is pending, the switch state is reversed and nothing is sent.
                if (manager.requesting) {
                    binding.giftConfigBtn.isChecked = !openGift
                    return
                }
                binding.giftConfigBtn.isChecked = !openGift
                // requesting is set before the call, so clicks made while it is in flight take the
                // guard branch above. Closing passes 1.
                manager.requesting = true
                if (openGift) {
                    manager.openGift()
                } else {
                    manager.closeGift(1)
                }
                return
            }
            23 -> {
                val handler = target as InitTitleHandler
                val rightImageIv = extra as Ref.ObjectRef<ImageView?>
                // The Ref holds the title's right image view, which is cast to non-null. Both the
                // title callback and the listener receive the same view, each only if set.
                handler.mITitleCallback?.topSettingClick(rightImageIv.element as ImageView)
                handler.mInitTitleListener?.topSettingClick(rightImageIv.element as ImageView)
                return
            }
            24 -> {
                val dialog = target as KickOutDialog
                val seekBar = extra as CornerSeekBar
                // The dialog is dismissed before the callback runs. The seek bar progress is
                // converted with toInt() for onKickOut.
                dialog.dismiss(View.GONE)
                dialog.kickOutCallback?.onKickOut(
                    seekBar.progress.toInt()
                )
                return
            }
            25 -> {
                val record = extra as AccountItemData
                val activity = target as LoginActivity
                // Phone logins and account logins are stored through separate DAOs. In each case
                // an entity is built from the record and deleted only when a stored row for that
                // account is found.
                if (record.isPhone) {
                    val queryInfo =
                        DBManager.instance.phoneDao()
                            .queryPhoneInfoByPhone(record.useraccount)
                    if (queryInfo != null) {
                        val entity = LoginPhoneRecordEntity()
                        entity.phone = record.useraccount
                        entity.password = record.password
                        entity.country = record.countrycode
                        DBManager.instance.phoneDao()
                            .deleteUsers(entity)
                    }
                } else {
                    val queryInfo =
                        DBManager.instance.accountDao()
                            .queryAccountInfoByAccount(record.useraccount)
                    if (queryInfo != null) {
                        val entity = LoginAccountRecordEntity()
                        entity.account = record.useraccount
                        entity.password = record.password
                        DBManager.instance.accountDao()
                            .deleteUsers(entity)
                    }
                }
                // The list is refreshed before the visibility checks below, so accountItems.size
                // reflects the deletion.
                activity.refreshAccountRecordList()
                // loginType 0 always hides the list. Types 1 and 2 show it only while records
                // remain. Any other type leaves the visibility as it was.
                when (activity.loginType) {
                    0 -> {
                        activity.binding.accountMoreList.visibility = View.GONE
                    }
                    1,
                    2 -> {
                        if (activity.accountItems.size > 0) {
                            activity.binding.accountMoreList.visibility = View.VISIBLE
                        } else {
                            activity.binding.accountMoreList.visibility = View.GONE
                        }
                    }
                }
                // The visibility just decided selects the next step: GONE closes the account list
                // window, anything else shows it.
                if (activity.binding.accountMoreList.visibility == View.GONE) {
                    activity.onDismissAccountListWindow()
                } else {
                    activity.showAccountListWindow()
                }
                return
            }
            26 -> {
                val fragment = target as MainFragment
                val input = extra as String
                LogUtils.i("Dialog continue class")
                fragment.showLoading()
                // Joining uses the CLASS_TYPE_NUM_CREATE ordinal, a fixed 1 and the text passed as
                // extra, after the loading view is shown.
                fragment.checkPermissionsAndJoin(
                    ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal,
                    1,
                    input
                )
                return
            }
            27 -> {
                val mAdapter = target as MoreAdapter
                val data = extra as DialogItemData
                // The callback gets the adapter's current selectedIndex and the clicked item's own
                // index. The dialog closes whether or not a callback is set.
                mAdapter.selectedCallback?.onSelectedItem(
                    mAdapter.selectedIndex,
                    data.index
                )
                mAdapter.dialog.dismiss(View.GONE)
                return
            }
            28 -> {
                val adapter = target as MsgAdapter
                // A message click is forwarded only when a listener exists and
                // ClassConfigManager.roleType passes ConstantUtils.isTeach.
                if (adapter.itemClickListener != null && ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    adapter.itemClickListener?.onItemClick(extra as MsgAdapter.ItemData)
                }
                return
            }
            else -> {
                // Every kind not matched above lands here. The next button's alpha serves as its
                // enabled state, and the view moves on only when the alpha is exactly 1f.
                val netOptionView = extra as NetOptionView
                val nextBtnAlpha = (target as ViewNetOptionBinding).netNextTv.alpha
                if (nextBtnAlpha == 1f) {
                    netOptionView.switchToNext()
                }
                return
            }
        }
    }
}
