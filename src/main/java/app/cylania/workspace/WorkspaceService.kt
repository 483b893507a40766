/*
 * Holds one API instance from the shared Retrofit manager and returns the workspace list request
 * as an Observable without subscribing, so callers choose the schedulers.
 */
package app.cylania.workspace

import app.cylania.base.BaseDataEntity
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.workspace.entry.WorkSpaceItemEntry

import io.reactivex.Observable

object WorkspaceService {
    private val api = RetrofitManager.instance().create(NeukoApi::class.java)

    fun getWorkspaceEntryList(): Observable<BaseDataEntity<MutableList<WorkSpaceItemEntry>>> {
        return api.getWorkspaceList()
    }
}
