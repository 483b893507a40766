/*
 * Asks an online member of the entered group for group data, or marks group sync finished when the
 * caller is that group's only candidate. requestSys rebuilds the candidate list on every call,
 * picks the member at requestIndex and skips its own uid, while retryRequest repeats it every
 * second until updateIsNeedTry(false) or unBinder cancels the timer. needTry, requestIndex and
 * isOneReportEmpty carry over between the first call and the timer ticks, and ag receives dialog
 * events. Replies to peers' group requests go out through sendGroupInfo.
 */
package app.cylania.videoclass.control.sys;

import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.control.classdata.BaseDataTransformGroupData;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataCreateManager;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.ClassCourseFile;
import app.cylania.videoclass.module.ClassGroupData;
import app.cylania.videoclass.view.reminder.ObservableReminder;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SysGroupDataIml implements OnSysClassListener {
    public int sysType = 6;
    public RxTimer timer;
    public boolean needTry = true;
    public OnAgainSysCallback ag;
    /**
     * Set on the first empty candidate list so its dialog and retry happen once; nothing here
     * resets it.
     */
    public boolean isOneReportEmpty = false;
    public int requestIndex = 0;

    public SysGroupDataIml() {

    }

    @Override
    public void checkAgainSys(OnAgainSysCallback ag) {
        this.ag = ag;
    }

    @Override
    public void dissmissDialog() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(8, false);
    }

    /**
     * Manual sync is not offered for groups; this does nothing and never calls ag.
     */
    @Override
    public final void manualSyncClassData() {
    }

    /**
     * 发送同步数据请求
     */
    @Override
    public void requestSys(boolean isRetry) {
        // The >= check below uses indexes 0 to 5, so at most six candidates are tried per cycle.
        int maxUidIndex = 6;
        if (SysClassDataManager.Companion.getInstance().getMCurrentSysGroupType() == 1) {
            sysType = 6;
        } else if (SysClassDataManager.Companion.getInstance().getMCurrentSysGroupType() == 4) {
            sysType = 5;
        }
        long myUId = NeuApiUtils.getInstance().getMySelfUId();
        // Stays 0 when the data manager or its group data is missing, which leads to the
        // retry-only exit below.
        Long uid = 0L;
        List<Long> uidList = new ArrayList<>();
        DataCreateManager dataCreateManager = ClassDataManager.getInstance().getMDataCreateManager();
        if (dataCreateManager == null) {
            LogPathUtils.setLogIsGroup_W("SysGroupDataIml", "Description Failed to obtain group information");
        } else {
            BaseDataTransformGroupData baseDataTransform = dataCreateManager.getDataTransformGroupData();
            if (baseDataTransform != null) {//向组内在线的成员请求
                long assistantGroupId = ClassConfigManager.Companion.getEnterGroupId();
                List<Long> onlineList = baseDataTransform.byGroupIdFindOnlineList(assistantGroupId);
                List<Long> inCallUidList = NeuApiUtils.getInstance().getInCallUidList();
                // Keeps in-call members who are online in the group, in call order; an empty call
                // list makes every online group member a candidate. Example: call [A, B, C] and
                // online [C, A] give [A, C].
                if (!inCallUidList.isEmpty()) {
                    //过滤掉不在组内的成员不请求,只请求组内在线的
                    for (Long aLong : inCallUidList) {
                        if (onlineList.contains(aLong)) {     //查询的时候，是否在线列表包含
                            uidList.add(aLong);
                        }
                    }
                } else {
                    uidList.addAll(onlineList);
                }
                // Returns without touching requestIndex; later ticks rebuild the list and try
                // again.
                if (uidList.isEmpty()) {
                    LogPathUtils.setLogIsGroup_W("SysGroupDataIml", "requestSys== uidList isEmpty");
                    if (!isOneReportEmpty) {//第一次上报
                        LogPathUtils.setLogIsJoinClass_w("SysGroupDataIml", "listIsEmpty isRetry:%b", isRetry);
                        if (ag != null) {
                            ag.sendCommanAppDialog();
                        }
                        if (!isRetry && needTry) {//如果继续请求，且需要继续发
                            LogPathUtils.setLogIsJoinClass_I("SysGroupDataIml", "listIsEmpty retryRequest");
                            retryRequest();//继续请求
                        }
                        isOneReportEmpty = true;
                    }
                    return;
                }
                LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== getInCallUidList index:%d ,uidList:%s", requestIndex, uidList);
                if (requestIndex >= uidList.size() ||
                        requestIndex >= maxUidIndex) {
                    requestIndex = 0;
                }
                uid = uidList.get(requestIndex);
                // Alone in the list: nothing to fetch, so group sync is marked finished, the timer
                // stopped and the reminder hidden. Own uid at index 0 with others present falls
                // through and is skipped below.
                if (uid == myUId && uidList.size() <= 1) {//只有一个人的时候
                    LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== You are the first one to enter the class,You don't have to ask for class data!!!!!!!");

                    ClassConfigManager.Companion.setNeedSeatFinishSys(2);
                    SysClassDataManager.Companion.getInstance().setMIsGroupResponse(true);
                    ControlWindowManager.Companion.getInstance().finishSync();
                    updateIsNeedTry(false);
                    dissmissDialog();
                    if (ag != null) {
                        ag.notSendDissmiss();
                    }
                    return;
                }
            } else {
                LogPathUtils.setLogIsGroup_W("SysGroupDataIml", "requestSys==  dataTransformGroupData is NULL");
            }
        }
        // No list could be built; only a retry timer is started, so later ticks rebuild the list.
        if (uid == 0) {
            if (!isRetry && needTry) {//如果继续请求，且需要继续发
                retryRequest();
            }
            return;
        }
        LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== myUId:%d ,uid:%d", myUId, uid);
        // Own uid past index 0 is skipped and the next candidate is asked at once; true keeps the
        // recursive call from starting a timer.
        if (requestIndex != 0 && myUId == uid) {
            LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== You can't synchronize yourself!!!!!");
            requestIndex++;
            if (!isRetry && needTry) {//如果继续请求，且需要继续发
                retryRequest();
            }
            requestSys(true);//执行下一个请求
            return;
        }
        // Example with [me, A]: index 0 finds me and goes to the else branch, whose recursive call
        // asks A and leaves requestIndex at 2; the next tick wraps to 0 and reaches A the same
        // way.
        requestIndex++;
        if (myUId != 0 && myUId != uid) {//请求的uid不是自己的时候
            LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== (myUId=%d) send request to ----->%d", myUId, uid);
            SingnalSendHandler.Companion.getInstance().sendGroupRequestSys(uid);
            LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== send request end!!");
            if (ag != null) {
                ag.sendCommanAppDialog();
            }
            // Ticks pass true, so only the first non-retry call starts the timer.
            if (!isRetry && needTry) {//如果继续请求，且需要继续发
                retryRequest();//继续请求
            }
        } else {
            LogPathUtils.setLogIsGroup_I("SysGroupDataIml", "requestSys== I'm in the first position, Need to skip  isRetry:%b", isRetry);
            // With own uid still 0 nothing is asked now; a running timer tries again once the uid
            // is known.
            if (!isRetry && needTry) {//如果继续请求，且需要继续发
                retryRequest();
            }
            // Moves on to the next member within the same call once own uid is known.
            if (myUId != 0) {
                requestSys(true);//请求下一个
            }
        }
    }


    /**
     * Cancels any running interval before starting another, so one timer ticks; each tick calls
     * requestSys(true).
     */
    @Override
    public void retryRequest() {
        if (timer == null) {
            timer = new RxTimer();
        } else {
            timer.cancel();
        }
        timer.interval(1, TimeUnit.SECONDS, new RxTimer.RxAction() {//发送重试
            @Override
            public void action(long number) {
                requestSys(true);
            }
        });
    }


    /**
     * This helper serves group requests only and answers class requests with an empty string.
     */
    @Override
    public final String sendClassInfo(long uid, ClassCourseFile data) {
        return "";
    }

    /**
     * Answers a peer's group request with this side's group data and returns the send helper's
     * result.
     */
    @Override
    public String sendGroupInfo(long uid, ClassGroupData data) {
        LogUtils.i("SysGroupDataIml", String.format("sendClassInfo uid=%d,classCourseFile=%s", uid, data.toString()));
        return SingnalSendHandler.Companion.getInstance().sendGroupResponseSys(uid, data);
    }

    @Override
    public void showSysDialog() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(8, true);
    }


    /**
     * Discards the timer and re-enables retries; requestIndex and isOneReportEmpty keep their
     * values.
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
     * Stopping cancels the timer but keeps it; retryRequest cancels and reuses it.
     */
    @Override
    public void updateIsNeedTry(boolean isNeedTry) {
        LogUtils.i("SysGroupDataIml", "updateIsNeedTry  isNeedTry: " + isNeedTry);
        this.needTry = isNeedTry;
        if (!needTry && timer != null) {
            timer.cancel();
        }
    }
}
