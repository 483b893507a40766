/*
 * Forwards browser sharing for a user id to the bound ClassPresenter, together with the bound
 * activity.
 */
package app.cylania.videoclass.presenter

import androidx.appcompat.app.AppCompatActivity
import app.cylania.utils.LogPathUtils

class BrowserPresenterManager {
    private val TAG = "BrowserPresenterManager"
    private lateinit var mPresenter: ClassPresenter
    private var activity: AppCompatActivity? = null

    fun binder(presenter: ClassPresenter, activity: AppCompatActivity) {
        LogPathUtils.setLogIsGroup_I(TAG, "binder init")
        this.mPresenter = presenter
        this.activity = activity
    }

    /**
     * Nothing happens until binder has set the activity, so mPresenter is never read before it is
     * assigned.
     */
    fun shareBrowser(uid: Long) {
        activity?.let {
            mPresenter.shareBrowser(uid, it)
        }
    }

    /**
     * Only the activity is cleared, so later shareBrowser calls are skipped while the presenter
     * stays referenced.
     */
    fun unBinder() {
        activity = null
    }

}
