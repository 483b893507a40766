/*
 * Dispatches one untyped two-argument callback to one of twelve screen-specific actions. Each
 * branch casts target and both arguments to the types it expects, so a type that does not match
 * target's class, or arguments of the wrong kind, throws ClassCastException. Types 0 to 10 each
 * serve one class, and any other value falls to the VideoAroundClassActivity branch. Every branch
 * returns Unit.
 */
package unnamed

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.guide.widget.BeginnerGuidanceIdentityAdapter
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import app.cylania.account.login.ui.LoginActivity
import app.cylania.account.login.ui.plg.CheckUserTypeBean
import app.cylania.account.usercenter.ui.AboutUsActivity
import app.cylania.account.usercenter.ui.help.HelpFeedbackAdapter
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonAdapter
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendAdapter
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity
import app.cylania.test.DebugActivity
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean
import app.cylania.videoclass.module.StudentExchangeItemData
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode
import app.cylania.widget.ShareBottomSheetDialog
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.SeatArrangeEditDialog
import com.drake.brv.BindingAdapter
import com.drake.brv.BindingAdapter.BindingViewHolder
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

/**
 * Two-argument callback shared by several screens; [type] selects the action run on [target].
 */
class MultiActionHandler(private val target: Any, private val type: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (type) {
            // p1 is the tap index and p2 says whether debug mode has been reached.
            0 -> {
                with(target as AboutUsActivity) {
                    (p1 as Int).also { tabIdx ->
                        var isChoose = p2 as Boolean
                        // The tip counts down once past tap five: tabIdx 6 shows "4 more times"
                        // and tabIdx 9 shows "1 more times".
                        if (tabIdx > 5) {
                            showTip("Click ${10 - tabIdx} more times to enter debug mode")
                        }
                        // Only the Boolean decides whether to navigate; the tap index only drives
                        // the tip.
                        if (isChoose) {
                            showTip("Enter debug page")
                            gotoActivity(DebugActivity::class.java, false)
                        }
                    }
                }
                Unit
            }

            1 -> {
                with(target as BeginnerGuidanceIdentityAdapter) {
                    (p1 as BindingViewHolder).also { vh -> (p2 as Int).also { isChoosed -> setChecked(vh.bindingAdapterPosition, true) } }
                }
                Unit
            }

            // Sets up the school-source list: single selection, one item layout for SourceItem
            // models, a row click handler and a checked-change handler.
            2 -> {
                with(target as BeginnerGuidanceSelectSchoolLayout) {
                    (p1 as BindingAdapter).also { adapter ->
                        (p2 as RecyclerView).also { rv ->
                            adapter.singleMode = true
                            with(BeginnerGuidanceInfoBean.SourceItem::class) {
                                // An interface type is registered in interfacePool and a concrete
                                // class in typePool. Both are keyed by the KType and map to the
                                // same layout.
                                if (Modifier.isInterface(java.modifiers)) {
                                    adapter.interfacePool[typeOf<BeginnerGuidanceInfoBean.SourceItem>()] = { R.layout.item_beginner_guidance_kown_source }
                                } else {
                                    adapter.typePool[typeOf<BeginnerGuidanceInfoBean.SourceItem>()] = { R.layout.item_beginner_guidance_kown_source }
                                }
                            }
                            adapter.onClick(R.id.itemView, CheckableItemClickHandler(adapter, 1))
                            adapter.onChecked(CheckedChangeAction(1, adapter, this))
                        }
                    }
                }
                Unit
            }

            // Logs the failed student user-type check, then reports the code, the message and this
            // bean's userType.
            3 -> {
                with(target as CheckUserTypeBean) {
                    (p1 as Int).also { code ->
                        var msg = p2 as String
                        LogUtils.w("CheckUserType-STUDENT failure code: $code, msg: $msg")
                        ReportHandler.getInstance().reportPlgCheckUserTypeFailure(userType, code, msg)
                    }
                }
                Unit
            }

            4 -> {
                with(target as ExchangeStudentDialog) {
                    val uid = p1 as Long
                    val exchangeItem = p2 as StudentExchangeItemData
                    // The dialog is dismissed before the callback runs, and it is still dismissed
                    // when exchangeStudentCallback is null.
                    dismiss()
                    exchangeStudentCallback?.let { exCall ->
                        exCall.invoke(uid, exchangeItem)
                    }
                }
                Unit
            }

            5 -> {
                with(target as HelpFeedbackAdapter) {
                    updateProblemTypeMoreProblemNum((p1 as QuestionCategoryBean.QuestionCategory), (p2 as QuestionCategoryBean.QuestionCategory.Child))
                }
                Unit
            }

            6 -> {
                with(target as LoginActivity) {
                    (p1 as Int).also { p1 ->
                        if ((p2 as Boolean) && binding.etPhoneNO.text.toString() == "0823") {
                            showTip("Enter debug page")
                            val intent = Intent(this, DebugActivity::class.java)
                            // Starts DebugActivity with isLoginActivity set to true in the intent.
                            intent.putExtra("isLoginActivity", true)
                            startActivity(intent)
                        }
                    }
                }
                Unit
            }

            7 -> {
                with(target as MineMenuCommonAdapter) {
                    (p1 as BindingViewHolder).also { vh -> (p2 as Int).also { vp -> getModel<MineMenuCommonEntity>(vh.bindingAdapterPosition).let { model -> model.click(model) } } }
                }
                Unit
            }

            8 -> {
                with(target as MineMenuRecommendAdapter) {
                    (p1 as BindingViewHolder).also { vh -> (p2 as Int).also { vp -> getModel<MineMenuRecommendEntity>(vh.bindingAdapterPosition).let { model -> model.click(model) } } }
                }
                Unit
            }

            9 -> {
                with(target as SeatArrangeEditDialog) {
                    // Seat rotation is updated for every mode. The edit callback is scheduled only
                    // when the Boolean is true and a callback is set.
                    updateSeatRotateEnabled((p1 as SeatArrangeMode)).also {
                        if (p2 as Boolean) {
                            seatArrangeEditCallback?.let {
                                // Posting to childView runs the callback from the view's message
                                // queue after this call returns, not inline. It is built with
                                // selector 22, the mode and this dialog.
                                childView.post(MultiTaskRunnable(it, (p1 as SeatArrangeMode), 22, this))
                            }
                        }
                    }
                }
                Unit
            }

            // Sets up share items the same way type 2 sets up school sources, except that it sets
            // no single mode and no checked handler. Clicks go through BindingActionHandler with
            // selector 3.
            10 -> {
                with(target as ShareBottomSheetDialog) {
                    (p1 as BindingAdapter).also { adapter ->
                        (p2 as RecyclerView).also { rv ->
                            with(ShareBottomSheetDialog.ShareItem::class) {
                                if (Modifier.isInterface(java.modifiers)) {
                                    adapter.interfacePool[typeOf<ShareBottomSheetDialog.ShareItem>()] = { R.layout.item_share_item }
                                } else {
                                    adapter.typePool[typeOf<ShareBottomSheetDialog.ShareItem>()] = { R.layout.item_share_item }
                                }
                            }
                            adapter.onClick(R.id.itemView, BindingActionHandler(3, adapter, this))
                        }
                    }
                }
                Unit
            }

            else -> {
                // Any type outside 0 to 10 arrives here, so target must then be a
                // VideoAroundClassActivity. The arguments are passed to exchangeSeatingUser in the
                // opposite order: the item first, then uid.
                with(target as VideoAroundClassActivity) {
                    val uid = p1 as Long
                    exchangeSeatingUser(p2 as StudentExchangeItemData, uid)
                }
                Unit
            }
        }
    }
}
