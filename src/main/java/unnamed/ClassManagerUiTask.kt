package unnamed

import app.cylania.videoclass.helper.ClassManager

/**
 * UI-thread report of a failed join of the multiparty session: the class screen gets the failure
 * code through the member callback.
 */
class ClassManagerUiTask(private val manager: ClassManager, private val code: Int) : Runnable {
    override fun run() {
        manager.memberUpdateCallback?.addClassFail(code)
    }
}
