/*
 * Receives sync-helper events: manual sync start or failure, dialog requests and dismissals.
 */
package app.cylania.videoclass.control.sys;

public interface OnAgainSysCallback {
    void sendCommanAppDialog();
    void manualSyncClassDataFailure();
    void startManualSyncClassData();
    void checkSys();
    void notSendDissmiss();
}
