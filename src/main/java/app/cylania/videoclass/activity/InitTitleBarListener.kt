/*
 * Routes title-bar actions from InitTitleHandler to VideoAroundClassActivity, which holds the
 * state these handlers read and change. The rotation handlers first compare the student count from
 * the activity's data manager with ClassConfigManager.maxLimit. When there are too few students,
 * they show a toast instead of acting. The invitation and end-class handlers drop repeated taps
 * through FastDoubleClickUtils. Class end is guarded by the activity's isVolumeLocked flag, so the
 * leave steps run only once. Several overrides only call the interface defaults or are empty.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import android.view.View
import android.widget.ImageView
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.helper.InitTitleHandler
import unnamed.TagCache

class InitTitleBarListener(private val activity: VideoAroundClassActivity) : InitTitleHandler.InitTitleListener {

    /**
     * Short log tag derived from the class name, cached in the shared tag map.
     */
    private val logTag: String
        get() {
            val self: Any = this
            if (self is String) return self
            val name = javaClass.name
            // The shared tag map is emptied once it holds more than 20000 entries, which bounds
            // its size; a cleared tag is recomputed on its next lookup.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name]
            if (tag == null) {
                // The package prefix and any nested-class suffix are stripped. For example,
                // a.b.Outer$Inner gives Outer, and a name with no dot and no dollar is kept whole.
                val dotIndex = name.lastIndexOf(".")
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                }
                // The computed tag is handed to TagCache.cacheTag together with the class name;
                // this getter itself only reads the map.
                TagCache.cacheTag(name, "clazzName", tag, "tag", name, tag)
            }
            // The tag cannot be null here, because it was either found in the map or just
            // computed.
            return tag!!
        }

    override fun onBackToSeat() {
        LogUtils.i(logTag, "-------点击onBackToSeat")
        activity.backToAllSeat()
    }

    override fun onSetting(view: View?) {
    }

    override fun onInvitation() {
        // Repeated taps that FastDoubleClickUtils catches within a 1000 ms window are dropped, so
        // the status request is not sent twice; a null mSchoolStatusHttpManager skips the request.
        if (FastDoubleClickUtils.isFastDoubleClick(1000)) return
        activity.mSchoolStatusHttpManager?.getSchoolStatusInClass(activity, ClassConfigManager.lessonId)
    }

    override fun topSettingClick(view: ImageView) {
        super.topSettingClick(view)
    }


    /**
     * 自动轮窗
     */
    override fun onAutoRotation() {
        // A missing data manager counts as zero students. Rotation needs strictly more students
        // than maxLimit: with maxLimit 6, six students get the toast and seven proceed.
        val realSize = activity.mDataToViewManager?.dataTransformUserData?.studentSize ?: 0
        if (realSize <= ClassConfigManager.maxLimit) {
            val string = activity.getString(R.string.vclass_setting_rotation_lack_of_person)
            activity.showToast(string)
            return
        }
        // An unknown rotation state counts as not rotating. So isRotating false or null sends
        // acquireOpen, and true sends CLOSE_AUTO_ROTATION.
        val isOpen = activity.mDataToViewManager?.dataTransformUserData?.isRotating ?: false
        val openRotation = !isOpen
        val i = if (openRotation) {
            activity.acquireOpen
        } else {
            activity.CLOSE_AUTO_ROTATION
        }
        activity.requestRotation(i, true)
    }

    /**
     * 手动轮巡
     */
    override fun onManualRotate() {
        // The student-count gate is the same as in onAutoRotation.
        val realSize = activity.mDataToViewManager?.dataTransformUserData?.studentSize?:0
        if (realSize <= ClassConfigManager.maxLimit) {
            val string = activity.getString(R.string.vclass_setting_rotation_lack_of_person)
            activity.showToast(string)
            return
        }
        // autoRotate is set before onSwitchClick(null), so the switch handling already sees the
        // flag.
        activity.autoRotate = true
        activity.onSwitchClick(null)
        // Auto rotation restarts only while rotation is active and was opened by the current
        // user's uid. isOpen is read again from the field just checked as true.
        if (activity.mDataToViewManager?.dataTransformUserData?.isRotating != true) return
        val mySelfUId = NeuApiUtils.instance.mySelfUId
        if (activity.mDataToViewManager?.dataTransformUserData?.mOpenRotationUId != mySelfUId) return
        val isOpen = activity.mDataToViewManager?.dataTransformUserData?.isRotating ?: false
        activity.startAutoRotation2(isOpen)
    }


    override fun onClassEnd() {
        LogUtils.i(logTag, "-------点击onClassEnd")
        // isVolumeLocked is a once-only guard. The first call sets it, records code 1100 through
        // OutIml and leaves the course; later calls do nothing while it stays set.
        if (!activity.isVolumeLocked) {
            activity.isVolumeLocked = true
            OutIml.sInstance.setCode(activity, 1100, "")
            activity.leaveCourse(false, false, false, 1)
        }
    }

    override fun onAllMuteStateChange(isAllMute: Boolean) {
        super.onAllMuteStateChange(isAllMute)
        LogUtils.i("onAllMuteStateChange isAllMute = $isAllMute")
    }

    override fun onSetAllMute(view: ImageView?, isClassMute: Boolean?) {
        LogUtils.i(logTag, "-------点击onSetAllMute")
        // Only a non-null isClassMute acts. The new state is its inverse, applied to mAllBanMute,
        // the view's selection and onAllMute; for example, true turns all-mute off.
        isClassMute?.let {
            activity.mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.mAllBanMute = !it
            view?.isSelected = !it
            activity.onAllMute(!it)
        }
    }

    override fun onCancelAllPen() {
        super.onCancelAllPen()
        // Passing false always revokes pens from everyone and never grants them.
        activity.onGiveOrCancelAllPen(false)
    }

    override fun onLongClickHandUp() {
        super.onLongClickHandUp()
    }

    override fun onToastDelayThreeMinute(text: String) {
        super.onToastDelayThreeMinute(text)
    }

    override fun onToastEndThreeMinute(text: String) {
        super.onToastEndThreeMinute(text)
    }

    override fun endClassClick() {
        // The double-tap window here is 500 ms, shorter than onInvitation's 1000 ms.
        if (FastDoubleClickUtils.isFastDoubleClick(500)) return
        LogUtils.i(logTag, "-------点击结束课堂")
        activity.outClassroom(null)
    }

    override fun onUiPrepare(text: String) {
    }

    override fun onUiStartIng(text: String) {
    }

    override fun onUiDelay(text: String) {
    }

    override fun register() {
    }
}
