/*
 * A Runnable that, by type, either joins a multiparty video session for sessionId or leaves the
 * current course. Joining goes through the SDK session. If that throws, it posts a SwitchRunnable
 * built from the same ClassManager to the UI thread. Leaving pauses, then cancels a call still in
 * the "Calling" state and hangs up in any other state. Errors while leaving are only logged.
 */
package unnamed

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.session.CallType
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.helper.ClassManager

class ClassManagerTask(
    private val self: ClassManager,
    private val sessionId: Long,
    private val type: Int
) : Runnable {
    override fun run() {
        // type 0 joins the multiparty session, any other type leaves the course
        if (type == 0) {
            try {
                LogPathUtils.setLogIsJoinClass_I("ClassManager", "joinMultiparty start use sdk,sessionId:%d", sessionId)
                // With no session, the join is skipped without error and the end log below is
                // still written.
                NeuApi.session()?.joinMultiparty(sessionId, CallType.VIDEO_CALL)
                LogPathUtils.setLogIsJoinClass_I("ClassManager", "joinMultiparty end use sdk")
            } catch (e: Exception) {
                LogPathUtils.setLogIsJoinClass_E("ClassManager", "joinMultiparty sessionId:%d,error:%d", sessionId, ExceptionUtils.getStackTrace(e))
                // On failure, the UI thread reports code 666663, which opens the retry page.
                ThreadUtil.runOnUIThread(SwitchRunnable(self, 24))
            }
            return
        }
        try {
            // Blocks whichever thread runs this task for 500 ms before the call state is read.
            Thread.sleep(500L)
            if (CallManager.instance.currentCallState() == "Calling") {
                LogUtils.i("ClassManager", "KPI_PERF ===setLeaveCourse===cancel")
                NeuApiUtils.getInstance().setCancel()
            } else {
                LogUtils.i(
                    "ClassManager",
                    "KPI_PERF ===setLeaveCourse===hangup isInCall:%b ,currentCallState:%s",
                    NeuApi.session()!!.isInCall(),
                    CallManager.instance.currentCallState()
                )
                NeuApiUtils.getInstance().setHangup()
            }
        } catch (e: Exception) {
            LogUtils.e("ClassManager", "===setLeaveCourse===error\n:" + ExceptionUtils.getStackTrace(e) + "\n===sessionId=" + sessionId)
        }
    }
}
