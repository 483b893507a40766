/*
 * Reports the command with code 4002 and isSendAllStudent through the observer, then asks
 * MainPresenter to stop the class wait, passing isSendAllStudent plus one.
 */
package unnamed

import app.cylania.base.BaseDataEntity
import app.cylania.course.presenter.MainPresenter
import app.cylania.course.presenter.StopWaitJoinObserver

class StopWaitJoinRunnable(
    private val next: StopWaitJoinObserver,
    val cmd: BaseDataEntity<*>,
    val isSendAllStudent: Int,
    private val mainPresenter: MainPresenter,
    private val liveClassId: Long
) : Runnable {
    override fun run() {
        next.report(cmd, 4002, isSendAllStudent)
        mainPresenter.stopWaitJoinClass(liveClassId, isSendAllStudent + 1)
    }
}
