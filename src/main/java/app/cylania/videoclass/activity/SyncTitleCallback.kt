/*
 * Forwards the title bar's sync request to SysClassDataManager's manual class data sync.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.control.title.TitleManager

class SyncTitleCallback : TitleManager.TitleLayoutCallback {
    override fun onSyncClassData() {
        SysClassDataManager.getInstance().manualSyncClassData()
    }
}
