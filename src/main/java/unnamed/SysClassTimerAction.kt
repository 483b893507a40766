/*
 * Timer callback for SysClassDataManager that follows up on the go-on signal check. Type 0 cancels
 * and clears mClassDataTimer, and if ClassConfigManager has no go-on signal yet, it stores a new
 * one-second RxTimer on the manager that runs type 1 to request the signal. Any other type reports
 * a manual class data sync failure.
 */
package unnamed

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.view.timer.RxTimer
import java.util.concurrent.TimeUnit

class SysClassTimerAction(
    private val manager:SysClassDataManager,
    private val type:Int
):
    RxTimer.RxAction {

    override fun action(number: Long) {
        when(type){
            0->{
                manager.mClassDataTimer?.cancel()
                if (!ClassConfigManager.isHasGoOnSignal) {
                    LogPathUtils.setLogIsJoinClass_I(manager.TAG, "checkGoOnSignal==do request go on signal")
                    RxTimer().also { manager.mGoOnSignalTimer = it }
                        .interval(1L, TimeUnit.SECONDS, SysClassTimerAction(manager, 1))
                } else {
                    LogPathUtils.setLogIsJoinClass_I(manager.TAG, "checkGoOnSignal==The signaling is received within 2S")
                }
                manager.mClassDataTimer = null
            }
            1->{
                LogPathUtils.setLogIsJoinClass_I(manager.TAG, "checkGoOnSignal==do request number:%d", number)
                // Ticks numbered 0 and 1 send a request, and the tick whose number reaches 2 stops
                // the retries through stopRequestGoOnSignal.
                if (number >= 2) {
                    LogPathUtils.setLogIsJoinClass_I(manager.TAG, "checkGoOnSignal==do request max,stop request ")
                    manager.stopRequestGoOnSignal()
                } else {
                    manager.mOnSysLoadCallback?.doRequestGoOnSignal()
                }
            }
            else->{
                manager.manualSyncClassDataFailure(true)
            }
        }

    }
}
