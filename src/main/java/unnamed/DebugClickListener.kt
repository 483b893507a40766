/*
 * Most branches read a stored flag, negate it, save it, and then build their labels from the new
 * value, so the saved setting and the labels match after each click. The page's labels are
 * refreshed only here, so a branch that saves without relabelling would leave stale text until
 * DebugActivity.initView runs again.
 */
package unnamed

import android.view.View
import app.cylania.base.NeukoEnvironment
import app.cylania.log.LogUploader
import app.cylania.test.DebugActivity
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils

/**
 * Buttons of the debug page. Each switch flips its stored flag and relabels its views the way
 * DebugActivity.initView labels them: 0 P2P, 1 class info button in class, 2 SDK log switch,
 * 3 token refresh, 6 track button, 7 manual hardware echo cancellation, 9 custom tools address,
 * 10 signal blocking button, 11 simulated registration, 12 monitor. 8 switches the server
 * environment and closes every screen (the next start logs in). 4 and 5 (adb) only log.
 */
class DebugClickListener(private val activity: DebugActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any kind without a branch, not only 4 and 5, reaches the logging else.
        when (kind) {
            0 -> {
                // The default here is true, so with nothing stored the first click saves false and
                // turns P2P off.
                val open = !NewSpUtils.getBoolean("is_open_P2P", true)
                NewSpUtils.saveData("is_open_P2P", open)
                activity.openP2PButton.text = if (open) "关闭P2P" else "打开P2P"
                activity.p2pStatusText.text = if (open) "打开和关闭P2P【当前为开启】" else "打开和关闭P2P【当前为关闭】"
            }
            1 -> {
                val open = !NewSpUtils.getBoolean("is_class_info")
                NewSpUtils.saveData("is_class_info", open)
                ToastUtils.show(if (open) "课堂信息按钮【显示】" else "课堂信息按钮【隐藏】")
            }
            2 -> {
                val open = !NewSpUtils.getBoolean("is_open_logswitch")
                NewSpUtils.saveData("is_open_logswitch", open)
                LogUploader.setLogSwitch(open)
                activity.openSdkLogButton.text = if (open) "关闭logSwitch" else "打开logSwitch"
            }
            3 -> {
                // With a false default, as in the track, tools, signal and monitor branches, the
                // first click on a fresh install turns the switch on.
                val open = !NewSpUtils.getBoolean("isShowREFRESHTOEKN", false)
                NewSpUtils.saveData("isShowREFRESHTOEKN", open)
                activity.refreshTokenText.text = if (open) "当前刷新token【打开】" else "当前刷新token【关闭】"
                activity.refreshTokenButton.text = if (open) "关闭" else "打开"
            }
            6 -> {
                val open = !NewSpUtils.getBoolean("isOpenTrack", false)
                NewSpUtils.saveData("isOpenTrack", open)
                activity.trackInfoText.text = if (open) "录制track按钮[打开]" else "录制track按钮[关闭]"
                activity.trackButton.text = if (open) "关闭" else "打开"
            }
            7 -> {
                // -1 leaves the echo cancellation mode to the server configuration.
                val manual = NewSpUtils.getInt("sp_manual_switch_aec_mode", -1) != 1
                // Only 1 and -1 are ever written. A stored 1 becomes -1, and any other value,
                // including the -1 default, becomes 1.
                NewSpUtils.saveData("sp_manual_switch_aec_mode", if (manual) 1 else -1)
                activity.hardwareAecButton.text = if (manual) "硬件回声消除【打开】" else "硬件回声消除【关闭】"
            }
            8 -> NeukoEnvironment.instance().showSwitchEnvDialog(activity) {
                // runOnUIThread makes the follow-up run on the main thread, whichever thread the
                // dialog calls back on.
                ThreadUtil.runOnUIThread(ActivityRunnable(activity, 3))
            }
            9 -> {
                val open = !NewSpUtils.getBoolean("isOpenTools", false)
                NewSpUtils.saveData("isOpenTools", open)
                // The address in the edit field is saved, trimmed of surrounding spaces, on every
                // click, both when the switch turns on and when it turns off.
                NewSpUtils.saveData("tools_h5_tools", activity.toolsEditText.text.toString().trim())
                activity.toolsInfoText.text = if (open) "小工具使用指定链接[打开]" else "小工具使用指定链接[关闭]"
                activity.toolsButton.text = if (open) "关闭" else "打开"
            }
            10 -> {
                val open = !NewSpUtils.getBoolean("is_open_signalconfig", false)
                NewSpUtils.saveData("is_open_signalconfig", open)
                activity.signalConfigText.text = if (open) "显示信令屏蔽按钮" else "不显示信令屏蔽按钮"
                activity.signalConfigButton.text = if (open) "关闭信令屏蔽按钮" else "打开信令屏蔽按钮"
            }
            11 -> {
                // This flag is toggled in the activity field rather than re-read from storage, and
                // the stored value is then written from that field.
                activity.simulateRegister = !activity.simulateRegister
                NewSpUtils.saveData("code_environment", activity.simulateRegister)
                activity.codeStatusText.text =
                    if (activity.simulateRegister) "当前为【模拟】注册模式" else "当前为【真实】注册模式"
                // The button names the mode a click would switch to, hence the negation, while the
                // status text above names the current mode.
                activity.switchCodeButton.text = if (!activity.simulateRegister) "切换为【模拟】注册" else "切换为【真实】注册"
            }
            12 -> {
                val allow = !NewSpUtils.getBoolean("isShowMonitor", false)
                NewSpUtils.saveData("isShowMonitor", allow)
                activity.showMonitorButton.text = if (allow) "允许" else "不允许"
            }
            else -> LogUtils.i("DebugActivity", "adb button $kind")
        }
    }
}
