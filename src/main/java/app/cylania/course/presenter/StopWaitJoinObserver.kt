package app.cylania.course.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil

import unnamed.StopWaitJoinRunnable

/**
 * Result of one "cancel the audit wait" request (attempt index). A failed or refused cancel is
 * reported and tried again a second later, at most while index is below 3.
 */
class StopWaitJoinObserver(
    private val presenter: MainPresenter,
    private val sessionId: Long,
    private val index: Int
) : BaseObserver<BaseDataEntity<Boolean>>() {

    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
        if (response?.response != true) {
            retry(response)
        }
        LogUtils.i(presenter.logTag, "===stopWaitJoinClass===:$response")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view?.onComplete()
    }

    override fun onFailing(response: BaseDataEntity<Boolean>?) {
        super.onFailing(response)
        retry(response)
    }

    private fun retry(response: BaseDataEntity<Boolean>?) {
        if (index < 3 && response != null) {
            ThreadUtil.runDelayThread(StopWaitJoinRunnable(this, response, index, presenter, sessionId), 1000L)
        }
    }

    /**
     * Logs a cancel that did not go through; code tells which request it was.
     */
    fun report(cmd: BaseDataEntity<*>, code: Int, retry: Int) {
        LogUtils.w(presenter.logTag, "stopWaitJoinClass failed, code = %d, retry = %d, response = %s", code, retry, cmd)
    }
}
