/*
 * Dispatches a click to one of fifteen behaviours chosen by action. Each branch casts target and
 * extra to the types that branch expects. The casts are checked only when a click arrives, so a
 * wrong pairing of action and arguments fails at click time with ClassCastException rather than at
 * construction. Most branches either forward the clicked item or position to a callback held by an
 * adapter or view, or open a screen or dialog.
 */
package unnamed

import ai.velmerel.sdk.console.SettingsView
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cylania.R
import app.cylania.account.usercenter.ui.ModifyNickNameActivity
import app.cylania.account.usercenter.ui.UserInfoActivity
import app.cylania.account.usercenter.ui.help.UserHelpSubmitSuccessFragment
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.base.AppContext
import app.cylania.base.NeukoEnvironment
import app.cylania.base.ViewHolder
import app.cylania.base.dialog.RoomBottomDialog
import app.cylania.base.dialog.SheepOption
import app.cylania.course.widget.room.adapter.SettingsAdapter
import app.cylania.course.widget.switchImageTextPop.SwitchImageTextAdapter
import app.cylania.databinding.AccActivityUserInfoBinding
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.AndroidHelper
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.permissionRequest
import app.cylania.videoclass.module.SettingsUiData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout
import app.cylania.videoclass.view.setting.RightSettingMenu
import app.cylania.widget.EnlargePictureDialog
import app.cylania.widget.ViewLargerImageLayout
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean
import app.cylania.widget.dialog.common.group.drag.UserInfoAdapter
import app.cylania.widget.dialog.common.reward.RewardData
import app.cylania.widget.dialog.common.reward.RewardListAdapter
import app.cylania.widget.exo.base.NeuMedia3ControlView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class MultiClickListener(
    val action: Int,
    val target: Any,
    val extra: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // The position is read from the holder at click time, so it follows item moves. It is
            // RecyclerView.NO_POSITION (-1) while the holder is unbound.
            0 -> { // MediaControlItemHolder
                val view = target as NeuMedia3ControlView
                val holder = extra as MediaControlItemHolder
                view.onSettingViewClicked(holder.bindingAdapterPosition)
            }
            1 -> { // NeukoEnvironment.ICallBack
                val toastInstance = target as NeukoEnvironment
                val isOnline = toastInstance.isOnline
                // The toast names the mode being switched to, the opposite of isOnline. When the
                // app is online, it names Offline.
                var answer = "正在切换【"
                answer += if (isOnline) "Offline" else "Online"
                answer += "】环境。"
                // The toast emitter is both subscribed on and observed on the main thread.
                Observable.create(
                    ToastEmitter(answer)
                ).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()

                // 删除服务器和本地保持的别名
                NeuApiUtils.getInstance().getMySelfUId().let { uid ->
                    if (uid != 0L) {
                        PushHelper.deleteAlias(AppContext.getAppContext(), uid, isOnline)
                    }
                }
                NotificationUtil.clearAll(AppContext.getAppContext())
                // ModeChangeCallback kind 1 wraps the caller's ICallBack taken from extra. That
                // callback receives the result of switching to !isOnline.
                toastInstance.setMode(!isOnline, ModeChangeCallback(1, toastInstance, extra as NeukoEnvironment.ICallBack))
            }
            2 -> { // RewardListAdapter
                val adapter = target as RewardListAdapter
                val data = extra as RewardData
                // Clicks on disallowed items are ignored. Otherwise selection is exclusive: only
                // items whose index equals the clicked one are marked. For example, clicking index
                // 2 selects it and clears 0, 1 and 3.
                if (data.isAllowClick) {
                    adapter.data.forEach {
                        it.isSelected = it.index == data.index
                    }
                    adapter.onSelectedCallback?.onSelected(adapter.type, data.count)
                    adapter.notifyDataSetChanged()
                }
            }
            // The front camera icon click is reported as menu item 3. The flag is then toggled so
            // that 0 becomes 1 and any other value, such as 2, becomes 0.
            3 -> { //RightSettingMenu
                val rightSettingMenu = target as RightSettingMenu
                rightSettingMenu.menuItemCallback?.itemMenu(rightSettingMenu.frontCameraIcon, 3)

                val udata = rightSettingMenu.getUserData()
                udata?.let {
                    it.setFrontFaceCamera(if (it.frontFaceCamera == 0) 1 else 0)
                    val userData = extra as UserData
                    // The class data stores extra's UserData under its own uid.
                    rightSettingMenu.builder.classData?.updataData(userData.uid, userData)
                }
                // The refresh runs even when getUserData returned null.
                rightSettingMenu.refreshFrontFaceCamera(udata)
            }
            4 -> {
                val dialog = target as RoomBottomDialog
                val item = extra as SheepOption
                // The option's listener gets -1 as its type, and the dialog closes afterwards.
                item.clickListener?.onClick(-1)
                dialog.dismiss()
            }
            5 -> {
                val holder = target as ProblemViewHolder
                val adapter = extra as SelectProblemAdapter
                // Only the clicked child's selection is flipped, and the other children keep
                // theirs. The row is redrawn before the listener gets the child.
                val position = holder.bindingAdapterPosition
                val data = adapter.items[position] as QuestionCategoryBean.QuestionCategory.Child
                data.isSelected = !data.isSelected
                adapter.notifyItemChanged(position)
                adapter.listener?.invoke(data)
            }
            6 -> {
                val holder = target as ProblemViewHolder
                val adapter = extra as QuestionCategoryAdapter
                val position = holder.bindingAdapterPosition
                // No selection state changes here. The row is redrawn and the category is passed
                // to the click listener.
                val data = adapter.categories[position] as QuestionCategoryBean.QuestionCategory
                adapter.notifyItemChanged(position)
                adapter.itemClickListener?.invoke(data)
            }
            7 -> {
                val adapter = target as SettingsAdapter
                // A tap within 1000 ms of the previous one is dropped. selectedIndex is set from
                // the model before the listener receives it. A null extra throws at the !! check.
                if (!FastDoubleClickUtils.isFastDoubleClick(1000)) {
                    if (adapter.itemClickListener != null) {
                        val viewModel = extra as SettingsUiData?
                        adapter.selectedIndex = viewModel!!.index
                        adapter.selectedIndex.let { index ->
                            adapter.itemClickListener?.onItemClick(index, viewModel)
                        }
                    }
                }
            }
            8 -> {
                val settingsView = target as SettingsView
                val tv = extra as TextView
                // The chosen level is forwarded to CallbackDispatcher2 kind 6, together with the
                // settings view and the text view.
                settingsView.adapter.showLevelDialog(settingsView.getContext(),
                { CallbackDispatcher2(6, settingsView, tv).invoke(it) })
            }
            9 -> {
                val adapter = target as SwitchImageTextAdapter
                // The holder's adapter position is passed as the selected item.
                adapter.callback?.onSelectedItem((extra as ViewHolder).adapterPosition)
            }
            10 -> {
                val data = target as InitUserSupportBean
                val context = extra as UserHelpSubmitSuccessFragment
                // Nothing happens when wechatUrl is null or blank. With showContactUsWithPicture
                // set, the URL is shown as a one-image gallery without prev and next buttons.
                // Otherwise it is opened through ACTION_VIEW.
                data.wechatUrl?.takeIf { it.isNotBlank() }?.let {
                    if (data.showContactUsWithPicture) {
                        val dialog = context.lazyBinding.value as EnlargePictureDialog
                        dialog.setImageList(listOf(data.wechatUrl), 0)
                        dialog.showPrevAndNextBtn(false)
                        dialog.show()
                    } else {
                        val uri = Uri.parse(data.wechatUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        context.startActivity(intent)
                    }
                }
            }
            11 -> {
                val activity = target as UserInfoActivity
                val binding = extra as AccActivityUserInfoBinding
                // A tap within 500 ms of the previous one is dropped. The nickname currently shown
                // is passed as the "nickname" extra.
                if (!FastDoubleClickUtils.isFastDoubleClick(500)) {
                    val intent = Intent(activity, ModifyNickNameActivity::class.java)
                    intent.putExtra("nickname", binding.tvNickName.text.toString())
                    activity.startActivity(intent)
                }
            }
            12 -> {
                val holder = target as UserInfoAdapter.Holder
                val adapter = extra as UserInfoAdapter
                val position = holder.bindingAdapterPosition
                // The clicked view, its position and the adapter's item at that position go to the
                // item listener.
                adapter.mOnItemClickListener?.onItemClick(view, position, adapter.getItem(position) as GroupUserInfoBean)
            }
            13 -> {
                val ll = target as ClassBottomLayout
                val iv = extra as ImageView
                // The bottom layout is shown and the image that triggered it is hidden.
                ll.visibility = View.VISIBLE
                iv.visibility = View.GONE
            }
            else -> {
                val view = target as ViewLargerImageLayout
                val context = extra as Context
                // A null bitmap is logged, and a recycled bitmap is skipped without a log. The
                // save only happens if the context resolves to an activity. It is passed to the
                // storage write permission request as MultiTaskCallable kind 5.
                if (view.mBitmap == null) {
                    LogUtils.w("ViewLargerImageLayout", "save photo failed, bitmap is null.")
                } else if (!view.mBitmap!!.isRecycled) {
                    AndroidHelper.findActivity(context)?.let {
                        val msg = context.getString(R.string.permission_not_save_photo)
                        it.permissionRequest(msg, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            { MultiTaskCallable(view.mBitmap!!, context, 5, view).invoke() })
                    }
                }
            }
        }
    }
}
