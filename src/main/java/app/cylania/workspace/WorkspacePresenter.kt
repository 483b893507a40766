/*
 * Loads the workspace entry list on the IO scheduler and delivers results on the main thread. The
 * subscription is bound to the given fragment's lifecycle. A response with code 200 goes to the
 * view's success callback, while errors and failing responses both go to the failure callback.
 */
package app.cylania.workspace

import androidx.fragment.app.Fragment

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.workspace.entry.WorkSpaceItemEntry

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkspacePresenter : BasePresenter<WorkSpaceContract.WorkspaceView>(), WorkSpaceContract.WorkspacePresenter {
    override fun getWorkSpaceList(fragment: Fragment) {
        // The fragment passed in sets the lifecycle the request is bound to.
        WorkspaceService.getWorkspaceEntryList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(fragment).subscribe(object : BaseObserver<BaseDataEntity<MutableList<WorkSpaceItemEntry>>>() {
                override fun onSuccess(response: BaseDataEntity<MutableList<WorkSpaceItemEntry>>?) {
                    // Only code 200 is handled, so any other code reaching onSuccess calls neither
                    // view callback.
                    when (response?.code) {
                        200 -> {
                            // A null list is passed on as null.
                            view.getWorkspaceListSuccess(response.response)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    view.getWorkspaceListFailed()
                }

                override fun onFailing(response: BaseDataEntity<MutableList<WorkSpaceItemEntry>>?) {
                    view.getWorkspaceListFailed()
                }
            })
    }
}
