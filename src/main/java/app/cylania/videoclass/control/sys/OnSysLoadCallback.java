/*
 * Callbacks for a sync loading flow: showing and dismissing the loader, click signals, sync start
 * and end, and the outcome of a manual class-data sync.
 */
package app.cylania.videoclass.control.sys;

public interface OnSysLoadCallback {

    void onShowLoad();

    void onDismissLoading();

    void onClickInvoke(int doableSignal);

    void notSendDissmiss();

    void sendUpdateDialog();

    void doRequestGoOnSignal();

    void sendCommanAppDialog();

    void startManualSyncClassData();

    void requestSyncEnded(boolean mSync);

    void requestSyncStarted();

    void manualSyncClassDataFailure(boolean refresh);

    void manualSyncClassDataSuccess();
}
