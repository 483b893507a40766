/*
 * Looks for a peer in the current call to ask for class data, or marks sync finished locally when
 * nobody needs to be asked. requestSys asks one member per call, using requestIndex to move
 * through the in-call uid list, and retryRequest repeats it every second until
 * updateIsNeedTry(false) or unBinder stops the timer. needTry gates every new timer, requestIndex
 * persists between ticks, and ag, registered through checkAgainSys, receives dialog and
 * manual-sync events.
 */
package app.cylania.videoclass.control.sys;

import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.ClassCourseFile;
import app.cylania.videoclass.module.ClassGroupData;
import app.cylania.videoclass.view.reminder.ObservableReminder;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SysDataIml implements OnSysClassListener {
    public int sysType = 6;
    public RxTimer timer;
    /**
     * Cleared by updateIsNeedTry(false) so no new retry timer starts; unBinder sets it back to
     * true.
     */
    public boolean needTry = true;
    public OnAgainSysCallback ag;
    /**
     * Set on the first empty uid list, so that dialog and retry happen once; nothing here resets
     * it.
     */
    public boolean isOneReportEmpty = false;
    /**
     * Kept across calls so each timer tick asks the next member; wrapped to 0 inside requestSys.
     */
    public int requestIndex = 0;

    public SysDataIml() {
    }

    @Override
    public void checkAgainSys(OnAgainSysCallback ag) {
        this.ag = ag;
    }

    @Override
    public void dissmissDialog() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(6, false);
    }

    /**
     * Asks the teacher directly, but only when the teacher is in the call; an empty call or an
     * absent teacher reports failure to ag.
     */
    @Override
    public void manualSyncClassData() {
        List<Long> uids = NeuApiUtils.getInstance().getInCallUidList();
        if (uids.isEmpty()) {
            if (ag != null) {
                ag.manualSyncClassDataFailure();
            }
            return;
        }
        NeuApiUtils.getInstance().getMySelfUId();
        long teacher = ClassConfigManager.Companion.getTeacher();
        if (uids.contains(teacher)) {
            if (ag != null) {
                ag.startManualSyncClassData();
            }
            SingnalSendHandler.Companion.getInstance().sendRequestUpdate(teacher);
        } else {
            if (ag != null) {
                ag.manualSyncClassDataFailure();
            }
        }
    }

    /**
     * 发送同步数据请求
     */
    @Override
    public void requestSys(boolean isCheckSys) {
        int maxUidIndex = 6;

        // Type 1 maps to 6 and type 4 to 5; any other type keeps the last sysType.
        if (SysClassDataManager.Companion.getInstance().getMCurrentSysType() == 1) {
            sysType = 6;
        } else if (SysClassDataManager.Companion.getInstance().getMCurrentSysType() == 4) {
            sysType = 5;
        }
        List<Long> uidList = NeuApiUtils.getInstance().getInCallUidList();
        if (uidList.isEmpty()) {
            LogPathUtils.setLogIsJoinClass_w("SysDataIml", "requestSys== uidList isEmpty");
            if (!isOneReportEmpty) {//第一次上报
                LogPathUtils.setLogIsJoinClass_w("SysDataIml", "listIsEmpty isRetry:%b", isCheckSys);
                if (ag != null) {
                    ag.sendCommanAppDialog();
                }
                if (!isCheckSys && needTry) {//如果继续请求，且需要继续发
                    LogPathUtils.setLogIsJoinClass_I("SysDataIml", "listIsEmpty retryRequest");
                    retryRequest();//继续请求
                }
                isOneReportEmpty = true;
            }
            return;
        }
        Long myUId = NeuApiUtils.getInstance().getMySelfUId();
        Long uid;
        LogUtils.debugI("SysDataIml", "requestSys== teacher=" + ClassConfigManager.Companion.getTeacher() + ",uidList=" + uidList);
        // The teacher is prepended so each cycle starts with the teacher, who then appears twice,
        // so the index limit rises to 7.
        if (uidList.contains(ClassConfigManager.Companion.getTeacher()) && myUId != ClassConfigManager.Companion.getTeacher()) {//包含老师，并且不是自己
            maxUidIndex = 7;
            sysType = 7;
            uidList.add(0, ClassConfigManager.Companion.getTeacher());
        }
        LogPathUtils.setLogIsJoinClass_I("SysDataIml", "requestSys== getInCallUidList index:%d,uidList:%s", requestIndex, uidList);
        // Example: with three uids, requestIndex 3 wraps to 0.
        if (requestIndex >= uidList.size() || requestIndex > maxUidIndex) {
            requestIndex = 0;
        }
        uid = uidList.get(requestIndex);
        LogPathUtils.setLogIsJoinClass_I("SysDataIml", "requestSys myUId:%d,uid:%d", myUId, uid);

        // Index 0 is always taken here, even when it holds own uid. Example with [A, me, B]: tick
        // 1 asks A, tick 2 finds me at 1, skips to 2 and asks B in the same call, tick 3 wraps
        // back to A.
        if (requestIndex == 0 || !myUId.equals(uid)) {//如果不是第一个请求，并且请求的uid是自己，则不请求自己的数据，否则继续不再进行下一个索引
            requestIndex++;
            if (myUId != 0 && uid != null && !myUId.equals(uid)) {
                LogPathUtils.setLogIsJoinClass_I("SysDataIml", "requestSys myUId:%d,send request to->%d", myUId, uid);
                SingnalSendHandler.Companion.getInstance().sendRequestSys(uid);
                LogPathUtils.setLogIsJoinClass_I("SysDataIml", "requestSys== send request end!!");
                if (ag != null) {
                    ag.sendCommanAppDialog();
                }
            } else {
                LogPathUtils.setLogIsJoinClass_I("SysDataIml", "requestSys== You are the first one to enter the class,You don't have to ask for class data!!!!!!!");

                // Reached when own uid is 0 or is at index 0, even with others in the call; sync
                // is marked done, the timer cancelled by updateIsNeedTry(false) and the reminder
                // hidden.
                ClassConfigManager.Companion.setNeedSeatFinishSys(2);
                SysClassDataManager.Companion.getInstance().setMIsResponse(true);
                ControlWindowManager.Companion.getInstance().finishSync();
                updateIsNeedTry(false);
                dissmissDialog();
                if (ag != null) {
                    ag.notSendDissmiss();
                }
            }
            // Only the first non-check call starts the timer, since ticks pass true; after the
            // branch above needTry is false, so none starts.
            if (!isCheckSys && needTry) {
                retryRequest();//如果是重新查询的，则之后再进行查询的时候，就不需要继续发送
            }
        } else {//继续执行请求
            LogPathUtils.setLogIsJoinClass_I("SysDataIml", "requestSys== You can't synchronize yourself!!!!!");
            requestIndex++;
            if (!isCheckSys && needTry) {
                retryRequest();//如果是重新查询的，则之后再进行查询的时候，就不需要继续发送
            }
            // Passing true keeps this call from starting another timer.
            requestSys(true);//执行下一个请求
        }
    }


    @Override
    public void retryRequest() {
        LogUtils.i("SysDataIml", "retryRequest");
        if (timer == null) {
            timer = new RxTimer();
        }
        // A second start (the join and the start timer both request) would leave the first interval ticking, out of
        // cancel's reach, so it re-showed the loading after the reply; only the newest runs.
        timer.cancel();
        // Each tick passes true, so ticks step through the list without scheduling more timers.
        timer.interval(1, TimeUnit.SECONDS, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                requestSys(true);
            }
        });
    }


    @Override
    public String sendClassInfo(long uid, ClassCourseFile data) {
        LogUtils.i("SysDataIml", "sendClassInfo uid=" + uid + "classCourseFile=" + data.toString());
        return SingnalSendHandler.Companion.getInstance().sendResponsSys(uid, data);
    }

    /**
     * This helper serves class requests only and answers group requests with an empty string.
     */
    @Override
    public final String sendGroupInfo(long uid, ClassGroupData data) {
        return "";
    }

    @Override
    public void showSysDialog() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(6, true);
    }


    /**
     * Discards the timer so the next retryRequest builds a new one, and re-enables retries;
     * requestIndex and isOneReportEmpty keep their values.
     */
    @Override
    public void unBinder() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        needTry = true;
    }


    /**
     * Stopping cancels the timer but keeps the instance for retryRequest to reuse.
     */
    @Override
    public void updateIsNeedTry(boolean isNeedTry) {
        LogUtils.i("SysDataIml", "updateIsNeedTry" + " " + " isNeedTry" + isNeedTry);
        this.needTry = isNeedTry;
        if (!needTry && timer != null) {
            timer.cancel();
        }
    }
}
