/*
 * Contract for a sync helper that asks other call members for class or group data, answers their
 * requests, drives a one-second retry timer and shows or hides the sync reminder.
 */
package app.cylania.videoclass.control.sys;

import app.cylania.videoclass.module.ClassCourseFile;
import app.cylania.videoclass.module.ClassGroupData;

public interface OnSysClassListener {

    String sendClassInfo(long uid, ClassCourseFile data);

    String sendGroupInfo(long uid, ClassGroupData data);

    void requestSys(boolean isCheckSys);

    void retryRequest();

    void updateIsNeedTry(boolean isNeedTry);

    void checkAgainSys(OnAgainSysCallback ag);

    void dissmissDialog();

    void unBinder();

    void showSysDialog();

    void manualSyncClassData();
}
