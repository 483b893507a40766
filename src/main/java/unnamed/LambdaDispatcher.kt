/*
 * Bundles many small callbacks into one Function1, where the sig value fixed at construction picks
 * which body each invoke call runs against the captured object. Most bodies react to a denied
 * permission by logging, finishing the screen or showing a dialog that points to settings. Others
 * check a selection limit, forward a checked list item, configure a Glide request, compress picked
 * images or push a number into a dialog. Each branch casts both capture and input with as, so
 * pairing a sig with the wrong capture or argument type throws ClassCastException when invoked.
 * Any sig without its own branch falls through to a logging branch that uses a shared class-name
 * cache.
 */
package unnamed

import ai.velmerel.sdk.utils.concurrentHashMap
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.cylania.GlideRequest
import app.cylania.R
import app.cylania.account.AcceptSharedFileActivity
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.account.usercenter.ui.help.view.CommonProblemLayout.PhotoAdapter.Holder
import app.cylania.course.ui.CreateRoomActivity
import app.cylania.course.ui.MainFragment
import app.cylania.course.ui.MainFragmentDialogListener
import app.cylania.course.ui.MainWebFragment
import app.cylania.course.ui.MainWebDialogListener
import app.cylania.course.ui.QuickStartCourseActivity
import app.cylania.home.core.CoreDownloadActivity
import app.cylania.im.view.ShowPhotoLoadListener
import app.cylania.im.view.ShowPhotoView
import app.cylania.jump.JumpActivity
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.compressPicture
import app.cylania.utils.createImageCompressFile
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.activity.VideoAroundClassDialogListener
import app.cylania.videoclass.control.classdata.BaseDataTransformGroupData
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.answer.AnswerView
import app.cylania.videoclass.view.answer.tool.AnswerToolView
import app.cylania.widget.JurisdictionDialog
import app.cylania.widget.ShareBottomSheetDialog
import app.cylania.widget.dialog.common.SeatArrangeEditDialog
import app.cylania.widget.dialog.common.group.SetGroupNumberDialog
import app.cylania.widget.floatview.utils.DisplayUtils
import app.cylania.widget.webview.home.HomeBridgeWebView
import app.cylania.workspace.ui.GeneralWebViewActivity
import app.cylania.workspace.ui.GeneralWebViewDialogListener
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.drake.brv.utils.bindingAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one of several callback bodies, picked by [sig], against the captured object.
 */
class LambdaDispatcher(
    val capture: Any,
    val sig: Int,
) : Function1<Any, Any?>  {
    /**
     * The return type depends on the branch: Boolean, Unit, null, a list, or whatever a delegated
     * call returns. Callers must know which sig they built. The early return Unit statements leave
     * invoke itself, not just the when branch.
     */
    override fun invoke(input: Any): Any? {
        return when (sig) {
            3 -> { // captures: $this
                val deviceId = input as Long
                val data = capture as BaseDataTransformGroupData
                // The lookup returns null for an id with no group user. The result is true only
                // for a known user who is offline, so an unknown id yields false.
                val user = data.byUIdFindGroupUserData(deviceId)
                user != null && !user.online
            }
            6 -> { // captures: $this
                val view = input as Button
                val layout = capture as BeginnerGuidanceSelectClassLayout
                // checkedPosition is a list, and only its first entry is used. When nothing is
                // checked, invoke returns before onNextClick, so the callback never sees an empty
                // selection.
                val positions = layout.classList.bindingAdapter.checkedPosition
                if (positions.isEmpty()) return Unit
                val pos = positions[0] as Int
                layout.onNextClick?.invoke(layout.classList.bindingAdapter.getModel(pos))
                Unit
            }
            7 -> { // captures: $this
                val view = input as Button
                val layout = capture as BeginnerGuidanceSelectIdentityLayout
                val onlyChecked = layout.onlyClassesRecycler.bindingAdapter.checkedCount
                // The early exit needs both recyclers to have no checked item. If either has one,
                // a bean is always found below.
                if (onlyChecked == 0 && layout.managementClassesRecycler.bindingAdapter.checkedCount == 0) return Unit
                val bindingBean: BeginnerGuidanceSelectIdentityLayout.IdentityBean =
                    if (onlyChecked > 0) {
                        val pos = layout.onlyClassesRecycler.bindingAdapter.checkedPosition[0] as Int
                        layout.onlyClassesRecycler.bindingAdapter.getModel(pos) as BeginnerGuidanceSelectIdentityLayout.IdentityBean
                    } else {
                        val pos = layout.managementClassesRecycler.bindingAdapter.checkedPosition[0] as Int
                        layout.managementClassesRecycler.bindingAdapter.getModel(pos) as BeginnerGuidanceSelectIdentityLayout.IdentityBean
                    }
                layout.onNextClick?.invoke(bindingBean)
                Unit
            }
            8 -> { // captures: $holder
                val requestBuilder = input as GlideRequest<*>
                val ctx = (capture as Holder).itemView.context
                // The 4 dp radius is converted to pixels with the holder's own context, so the
                // corner size follows that screen's density.
                requestBuilder.transform(
                    RoundedCorners(
                        DisplayUtils.dp2px(ctx, 4.0f),
                    ),
                )
                Unit
            }
            9 -> { // captures: $this
                val pm = input as List<*>
                val activityRef = capture as ContactUsActivity
                // The alert pairs the settings label with a ContactUsClickListener and the cancel
                // label with a ConfirmAction. The tip title and storage-permission message come
                // from the activity's resources.
                activityRef.showAlert(
                    ContactUsClickListener(activityRef, 3),
                    activityRef.getString(R.string.go_setting),
                    ConfirmAction(5),
                    activityRef.getString(R.string.cancel),
                    activityRef.getString(R.string.tip),
                    activityRef.getString(R.string.store_permission),
                )
                Unit
            }
            0 -> { // captures: $this
                val permissions = input as List<*>
                val activityRef = capture as AcceptSharedFileActivity
                // Finishing the activity is the whole response to a denied read permission. The
                // branch returns finish()'s Unit rather than an explicit value.
                LogUtils.w("AcceptSharedFileActivity", "requestReadFilePermission-onDenied")
                activityRef.finish()
            }
            1 -> {
                val permissions = input as List<*>
                val activityRef = capture as AnswerToolView
                DialogUtils.showJurisdictionDialog(activityRef.context.getString(R.string.picture_and_storage_permission), activityRef.context)
                // Unlike the neighbouring permission branches, this one returns null instead of
                // Unit.
                null
            }
            2 -> { // captures: $this
                val selected = input as Int
                // The check adds the newly selected count to the bitmaps already held. For
                // example, with 3 held and 2 selected, it passes only if DEFAULT_ADD_BITMAP_LIMIT
                // is at least 5. When it fails, the toast is shown and false is returned.
                val canSelect = (capture as AnswerView).bitmapCount + selected <= AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT
                if (!canSelect) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.doodle_view_image_max_limit))
                }
                canSelect
            }
            10 -> { // captures: $this
                val view = input as TextView
                val activityRef = capture as CoreDownloadActivity
                LogUtils.i("CoreDownloadActivity", "backDownload")
                activityRef.finish()
            }
            11 -> { // captures: $this
                val permissions = input as List<*>
                val activityRef = capture as CreateRoomActivity
                DialogUtils.showJurisdictionDialog(activityRef.getString(R.string.camera_and_audio_permission), activityRef)
                Unit
            }
            13 -> { // captures: $this
                val pm = input as List<*>
                val activityRef = capture as GeneralWebViewActivity
                val cameraPermission = activityRef.getString(R.string.camera_and_audio_permission)
                // The dialog is the activity's own jurisdictionDialog property, so repeated
                // denials reuse one instance. Its text, button label and listener are applied
                // after show() is called.
                activityRef.jurisdictionDialog.show()
                activityRef.jurisdictionDialog.setContentView(cameraPermission)
                activityRef.jurisdictionDialog.setSureView(activityRef.getString(R.string.go_setting))
                activityRef.jurisdictionDialog.setOnDialogListener(
                    GeneralWebViewDialogListener(activityRef),
                )
                Unit
            }
            15 -> { // captures: $this
                val permissions = input as List<*>
                val homeWeb = capture as HomeBridgeWebView
                LogUtils.w("HomeBridgeWebView", "checkPermissions onNotPermission")
                val text = homeWeb.getString(R.string.camera_and_audio_permission)
                homeWeb.showJurisdictionDialog(text)
                Unit
            }
            17 -> { // captures: $this
                val permissions = input as List<*>
                val mainFragment = capture as MainFragment
                // onComplete runs before the permission dialog appears. This differs from the
                // MainWebFragment branch, which only logs first.
                mainFragment.onComplete()
                val cameraPermission = mainFragment.getString(R.string.camera_and_audio_permission)
                mainFragment.jurisdictionDialog.show()
                mainFragment.jurisdictionDialog.setContentView(cameraPermission)
                mainFragment.jurisdictionDialog.setSureView(mainFragment.getString(R.string.go_setting))
                mainFragment.jurisdictionDialog.setOnDialogListener(
                    MainFragmentDialogListener(mainFragment),
                )
                Unit
            }
            18 -> { // captures: $this
                val permissions = input as List<*>
                val mainFragment = capture as MainWebFragment
                LogUtils.w("MainWebFragment", "checkPermissions X onNotPermission")
                val cameraPermission = mainFragment.getString(R.string.camera_and_audio_permission)
                // Same sequence as the general web view branch: show the fragment's shared dialog,
                // then set the camera-and-audio text, the settings label and a fragment-specific
                // listener.
                mainFragment.jurisdictionDialog.show()
                mainFragment.jurisdictionDialog.setContentView(cameraPermission)
                mainFragment.jurisdictionDialog.setSureView(mainFragment.getString(R.string.go_setting))
                mainFragment.jurisdictionDialog.setOnDialogListener(
                    MainWebDialogListener(mainFragment),
                )
                Unit
            }
            21 -> { // captures: $this
                val permissions = input as List<*>
                val activityRef = capture as QuickStartCourseActivity
                DialogUtils.showJurisdictionDialog(activityRef.getString(R.string.camera_and_audio_permission), activityRef)
                Unit
            }
            24 -> { // captures: $this
                val view = input as TextView
                val dialog = capture as ShareBottomSheetDialog
                // The branch returns the result of cancel(), not an explicit Unit.
                dialog.cancel()
            }
            25 -> { // captures: $this
                @Suppress("UNCHECKED_CAST")
                val requestBuilder = input as GlideRequest<Bitmap>
                val showPhotoView = capture as ShowPhotoView
                // A failed load and a null model both show the same disabled-photo drawable.
                requestBuilder.error(R.drawable.video_tools_photo_disabled)
                requestBuilder.fallback(R.drawable.video_tools_photo_disabled)
                requestBuilder.dontAnimate()
                // Skipping the memory cache makes each load bypass Glide's in-memory copy. The
                // listener is handed the view so it can react to the outcome.
                requestBuilder.skipMemoryCache(true)
                requestBuilder.addListener(ShowPhotoLoadListener(showPhotoView))
                Unit
            }
            27 -> { // captures: $fragment
                val uris = input as List<Uri>
                // The mapping keeps the input order and size. Each uri gets a freshly created
                // compress file, so n uris create n files.
                uris.map { uri ->
                    (capture as Fragment).requireContext().createImageCompressFile().let {
                        // A null result from compressPicture means the file is unusable. It is
                        // deleted at once and its slot in the returned list becomes null, so
                        // callers must handle null entries.
                        if (uri.compressPicture(it) == null) {
                            it.delete()
                            null
                        } else it
                    }
                }
            }
            28 -> { // captures: $this
                val pm = input as List<*>
                val activityRef = capture as VideoAroundClassActivity
                LogUtils.w(
                    activityRef.logTag,
                    "checkPermissions onNotPermission BLUETOOTH_CONNECT",
                )
                // A new JurisdictionDialog is built on every denial, unlike the branches that
                // reuse a dialog held by their screen. The listener receives both the dialog and
                // the activity.
                val dialog = JurisdictionDialog(activityRef, R.style.BaseDialog)
                dialog.show()
                dialog.setContentView(activityRef.getString(R.string.bluetooth_permission))
                dialog.setSureView(activityRef.getString(R.string.go_setting))
                dialog.setOnDialogListener(VideoAroundClassDialogListener(dialog, activityRef))
                Unit
            }
            16 -> {
                val pm = input as List<*>
                // The branch returns whatever showPermissionDeniedDialog returns, and passes the
                // denied permission list through unchanged.
                JumpActivity.showPermissionDeniedDialog(capture as JumpActivity, pm)
            }
            22 -> { // captures: $this
                val membersNum = input as Int
                val dialog = capture as SeatArrangeEditDialog
                // The true flag goes with the new member count. Its effect is decided inside
                // SeatArrangeEditDialog.
                dialog.refreshMembersNum(membersNum, true)
                Unit
            }
            23 -> { // captures: $this
                val min = input as Int
                val dialog = capture as SetGroupNumberDialog
                dialog.setCurrentNumber(min)
                Unit
            }
            else -> {
                // Every unmatched sig lands here, and its input must be a Boolean or the cast
                // throws. Nothing is logged when the input is true, and Unit is returned in both
                // cases.
                if (!(input as Boolean)) {
                    val callerInstance = capture as CoroutineScope
                    // Derive a log tag from the simple class name, cached by qualified name
                    val provided = (callerInstance as Any) as? String ?: run {
                        val cls = callerInstance::class.java
                        val qualifiedName = cls.name
                        // The cache is cleared completely once it holds more than 20000 entries,
                        // which bounds its size at the cost of rebuilding names afterwards.
                        if (concurrentHashMap.size > 20000) concurrentHashMap.clear()
                        concurrentHashMap[qualifiedName]
                            ?: run {
                                val lastDot = qualifiedName.lastIndexOf(".")
                                // The dollar search starts at the last dot, so only a nested or
                                // anonymous class marker in the final segment counts.
                                val dollar = qualifiedName.indexOf("$", if (lastDot < 0) 0 else lastDot)
                                // For a qualified name like a.b.Outer$1, lastDot points before
                                // Outer and dollar points at $, so the tag is Outer. A name with
                                // neither a dot nor a dollar past index 0 is used whole.
                                val simple = if (lastDot > 0 || dollar > 0) {
                                    qualifiedName.substring(
                                        if (lastDot < 0) 0 else lastDot + 1,
                                        if (dollar < 0) qualifiedName.length else dollar,
                                    )
                                } else qualifiedName
                                // The derived name is stored under the full qualified name, so
                                // later calls from the same class skip the string work.
                                concurrentHashMap[qualifiedName] = simple
                                simple
                            }
                    }
                    LogUtils.w(provided, "reminderMsgTypes failed.")
                }
                Unit
            }
        }
    }
}
