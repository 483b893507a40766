/*
 * Receives class-session callbacks: members joining and leaving, screen sharing opening and
 * closing, speaking, call state and network quality. It updates the shared ClassConfigManager
 * state, the class user data, NetManager, the register list and the reminder service, then
 * forwards most events to memberUpdataCallback. Much of this is skipped while no callback has been
 * set through setOnMemberUpdataCallback, so it should be set before callbacks arrive. Network
 * quality keeps two counters, noNetCount and badCount, across calls, and they decide which
 * reminder is sent. unBinder releases NetManager and clears the callback.
 */
package app.cylania.videoclass.control.classdata;

import ai.velmerel.kit.call.CallStatus;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.control.classdata.iml.OnClassStateChangeIml;
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager;
import app.cylania.videoclass.control.registerList.RegisterListManager;
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent;
import app.cylania.videoclass.view.NetStateLayout;
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState;
import app.cylania.videoclass.view.reminder.ObservableReminder;
import app.cylania.videoclass.view.title.NetManager;

public class ClassSessionDataChangeManager implements OnClassStateChangeIml {
    /**
     * Consecutive samples of quality 0, capped at 5. Any quality above 0 resets it.
     */
    public int                  noNetCount   = 0;
    /**
     * Samples of quality 0 or 1 to 9, capped at 5. Qualities 10 to 30 leave it as is; only a
     * quality above 30 resets it.
     */
    public int                  badCount     = 0;
    /**
     * Last classified network state. It starts as GOOD, and negative quality values leave it
     * unchanged.
     */
    public NetStateLayout.NetState netState;
    public final ClassDataManager  classDataManager;
    public OnMemberUpdataCallback  memberUpdataCallback;

    public ClassSessionDataChangeManager(ClassDataManager classDataManager) {
        netState = NetStateLayout.NetState.GOOD;
        this.classDataManager = classDataManager;
        // NetManager is bound when this manager is built; unBinder reverses it.
        NetManager.getInstance().bind();
    }

    @Override
    public final void retryJoin(int code, String message) {
        // Uses the interface's default behaviour only; nothing reaches memberUpdataCallback.
        OnClassStateChangeIml.super.retryJoin(code, message);
    }

    @Override
    public void retryHangup() {
        if (memberUpdataCallback != null) {
            memberUpdataCallback.retryHangup();
        }
    }

    @Override
    public void joinMember(long uid, long time) {
        if (memberUpdataCallback != null) {
            // The lock-list removal and the add with a second argument of 0 both happen only while
            // a callback is set.
            ClassConfigManager.Companion.getLockList().remove(uid);
            memberUpdataCallback.add(uid, 0);
        }
    }

    @Override
    public void leaveMember(long uid, long reason) {
        if (classDataManager != null && classDataManager.getDataTransformUserData() != null) {
            UserData userData = classDataManager.getDataTransformUserData().getUserDataById(uid);
            // For a sub-camera user with a positive relativeUid, the linked user gets relativeUid
            // -1. That change is pushed through refreshSub before the departing user is removed
            // below.
            if (userData!=null&& ConstantUtils.isSubCamera(userData.getRoleType())){
                long relativeUid = userData.getRelativeUid();
                //移除之后先考虑关联关系
                if (relativeUid>0){
                    UserData relativeUser = classDataManager.getDataTransformUserData().getUserDataById(relativeUid);
                    if (relativeUser!=null) {
                        relativeUser.setRelativeUid(-1);
                        classDataManager.getDataTransformUserData().refreshSub(relativeUser.getUid(), relativeUser);
                    }
                    LogUtils.i("ClassSessionDataChangeManager", "refreshSub  after userData="+userData);
                }
            }

        }

        if (classDataManager != null) {
            DataTransformUserData dataTransformUserData = classDataManager.getMDataTransformUserData();
            if (dataTransformUserData != null) {
                // The user is removed from the data even when no callback is set; 666667 is passed
                // as a fixed second argument.
                dataTransformUserData.removeDataById(uid, 666667);
            }

        }
        //通知房间状态变化
        if (memberUpdataCallback != null) {
            // The join-map entry is cleared only together with the callback notification.
            ClassConfigManager.Companion.removeJoinMap(uid);
            memberUpdataCallback.remove(uid, reason);
        }
    }

    @Override
    public void closeForScreen(long uid) {
        // Read before any updateSeatMode call below, so the log shows the mode that openForScreen
        // recorded.
        String mode =ClassConfigManager.Companion.getCurrentSeatMode() + "";
        LogUtils.i("ClassSessionDataChangeManager","KPI_PERF ===closeForScreen关闭投屏"+mode);

        ControlWindowManager.Companion.getInstance().onCloseShareScreen(uid);

        if (memberUpdataCallback != null) {
            ClassConfigManager.Companion.setScreenOpen(false);
            DataCreateManager mDataCreateManager = ClassDataManager.getInstance().getMDataCreateManager();
            // The mode recorded by openForScreen picks the restore path. Classic-family modes
            // other than SCREEN_JOIN update the seat mode to 3 and switch the user data to the
            // classic layout. SCREEN_JOIN updates it to -1 and changes no layout. Single-family
            // modes update it to 5, turn off sub saving and switch to the single layout. Any other
            // mode changes no layout.
            if (ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SCREEN_BEFORE_CLASSIC_CLOSE
                    || ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SCREEN_BEFORE_CLASSIC_OPEN
                    ||ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SCREEN_JOIN
                    ||ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.CLASSIC_OPEN
                    ||ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.CLASSIC_CLOSE
            ) {

                if (ClassConfigManager.Companion.getCurrentSeatMode() != SeatModeState.SCREEN_JOIN ){
                    ClassConfigManager.Companion.updateSeatMode(3);
                    memberUpdataCallback.onRefreshClassInfo(true);
                    classDataManager.getMDataTransformUserData().temChangeClassicMode();
                }else {
                    ClassConfigManager.Companion.updateSeatMode(-1);
                    LogUtils.w("ClassSessionDataChangeManager","closeForScreen==投屏中进入，默认等信令过来再处理坐席区变化");
                }
            } else if (ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SCREEN_BEFORE_SINGLE_CLOSE
                    || ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SCREEN_BEFORE_SINGLE_OPEN
                    || ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SINGLE_OPEN
                    || ClassConfigManager.Companion.getCurrentSeatMode() == SeatModeState.SINGLE_CLOSE
            ) {
                ClassConfigManager.Companion.updateSeatMode(5);
                memberUpdataCallback.onRefreshClassInfo(true);
                ClassConfigManager.Companion.setSubNeedSave(false);
                classDataManager.getMDataTransformUserData().temChangeSingleMode();
            }
            if (mDataCreateManager != null) {
                // Group 0's move data sends its go-back info before the callback hears of the
                // close; addSubCamera on the same group runs after it.
                mDataCreateManager.byGroupIdFindDataTransformMoveData(0L).sendAllGoBackInfo();
            }
            memberUpdataCallback.closeForScreen(uid);
            if (mDataCreateManager != null) {
                mDataCreateManager.byGroupIdFindDataTransformMoveData(0L).addSubCamera();
            }

        }
    }

    @Override
    public void openForScreen(long uid) {
        String mode =ConstantUtils.isSeatStateInSingle() + "";
        LogUtils.i("ClassSessionDataChangeManager","KPI_PERF ===openForScreen打开投屏"+mode);

        LogUtils.i("ClassSessionDataChangeManager", "saveScreenBeforeSeatState---seatMode" + ClassConfigManager.Companion.getSeatMode()+"::="+ClassConfigManager.Companion.getNeedSeatFinishSys());
        // The seat state is saved as a SCREEN_BEFORE_* mode only when getNeedSeatFinishSys returns
        // 2 or 4. The choice follows the seat mode (single or classic) and whether that state is
        // open; for example, classic mode with isSeatStateInClassic false gives
        // SCREEN_BEFORE_CLASSIC_CLOSE. If neither mode matches, the current seat mode is left as
        // it was. Any other return value records SCREEN_JOIN, which closeForScreen handles on its
        // own path.
        if (ClassConfigManager.Companion.getNeedSeatFinishSys()== 2 ||ClassConfigManager.Companion.getNeedSeatFinishSys()== 4 ){
            if (ConstantUtils.isSeatModeInSingle()){
                LogUtils.i("ClassSessionDataChangeManager", "saveScreenBeforeSeatState---InSingle="+ConstantUtils.isSeatStateInSingle());
                if(ConstantUtils.isSeatStateInSingle()){
                    ClassConfigManager.Companion.setCurrentSeatMode(SeatModeState.SCREEN_BEFORE_SINGLE_OPEN);
                }else {
                    ClassConfigManager.Companion.setCurrentSeatMode(SeatModeState.SCREEN_BEFORE_SINGLE_CLOSE);
                }
            }else if (ConstantUtils.isSeatModeInClassic()) {
                LogUtils.i("ClassSessionDataChangeManager", "saveScreenBeforeSeatState---InClassic="+ConstantUtils.isSeatStateInClassic());
                if (ConstantUtils.isSeatStateInClassic()){
                    ClassConfigManager.Companion.setCurrentSeatMode(SeatModeState.SCREEN_BEFORE_CLASSIC_OPEN);
                }else {
                    ClassConfigManager.Companion.setCurrentSeatMode(SeatModeState.SCREEN_BEFORE_CLASSIC_CLOSE);
                }
            }
        }else {
            ClassConfigManager.Companion.setCurrentSeatMode(SeatModeState.SCREEN_JOIN);
            LogUtils.i("ClassSessionDataChangeManager", "saveScreenBeforeSeatState---is not finish");
        }
        // The window manager is told about the share even without a callback. The steps below need
        // both the callback and classDataManager.
        ControlWindowManager.Companion.getInstance().onOpenShareScreen(uid);
        if (memberUpdataCallback != null && classDataManager != null) {
            ClassConfigManager.Companion.setScreenOpen(true);
            DataTransformUserData dataTransformUserData = classDataManager.getDataTransformUserData();
            dataTransformUserData.endPrivateChat();//开启投屏结束私聊
            memberUpdataCallback.openForScreen(uid);
            DataTransformGiftData mDataTransformGiftData = classDataManager.getMDataTransformGiftData();
            // Gifts are closed only when they are open and gift data exists.
            if (ClassConfigManager.Companion.isOpenGift() && mDataTransformGiftData != null) {
                mDataTransformGiftData.closeGift(2);
            }
        }
    }

    @Override
    public void requestMemebers() {
        if (memberUpdataCallback != null) {
            NeuApiUtils.getInstance().setRecordGainLevel();//开启录制中间层的设备录音动态增益
            memberUpdataCallback.requestMemebers();
        }
    }

    @Override
    public void onCallEnd(long uid, long reason, int code, String msg) {
        if (memberUpdataCallback != null) {
            memberUpdataCallback.onCallEnd(uid, reason, code, msg);
        }
    }

    @Override
    public void saying(long uid, boolean isSaying) {
        if (memberUpdataCallback != null) {

            memberUpdataCallback.saying(uid, isSaying);
            // The register list's speaking state is updated only while a callback is present.
            RegisterListManager.Companion.getInstance().updateSaying(uid, isSaying);
        }
    }

    @Override
    public void onCallEstablished() {
        if (memberUpdataCallback != null) {
            memberUpdataCallback.onCallEstablished();
        }
    }

    @Override
    public void onMyselfVoice(int angle) {
        if (memberUpdataCallback != null) {
            memberUpdataCallback.onMyselfVoice(angle);
        }
    }

    @Override
    public void networkQuality(int networkQuality, CallStatus stats) {
        // stats is read before anything else, so it must not be null. All five stats and the raw
        // quality reach NetManager for every value, negatives included.
        int RTT = stats.getRTT();
        NetManager.getInstance().setRTT(RTT);
        int bandwidthDown = stats.getBandwidthDown();
        NetManager.getInstance().setBandWidthDown(bandwidthDown);
        int bandwidthUp = stats.getBandwidthUp();
        NetManager.getInstance().setBandWidthUp(bandwidthUp);
        int lossRateDown = stats.getLossRateDown();
        NetManager.getInstance().setLossRateDown(lossRateDown);
        int lossRateUp = stats.getLossRateUp();
        NetManager.getInstance().setLossRateUp(lossRateUp);
        NetManager.getInstance().setNetworkQuality(networkQuality);
        // Bands: 0 is no network, 1 to 30 poor, 31 to 60 unstable, above 60 good; negative values
        // change no state. For example, samples 0, 0, 0, 20 leave noNetCount at 0 and badCount at
        // 3, because 20 is not below 10. Two more samples of 5 then bring badCount to 5.
        if (networkQuality >= 0 && networkQuality <= 30) {
            if (networkQuality == 0) {
                netState = NetStateLayout.NetState.NO_NET;
                NetManager.getInstance().setNet(AndroidApiAdapter.getString(R.string.classroom_no_network));
                noNetCount++;
                // Capping holds the counter at exactly 5, so the equality test below keeps firing
                // on each further sample.
                if (noNetCount > 5) {
                    noNetCount = 5;
                }
                badCount++;
                if (badCount > 5) {
                    badCount = 5;
                }
            } else {
                if (networkQuality < 10) {
                    badCount++;
                }
                if (badCount > 5) {
                    badCount = 5;
                }
                noNetCount = 0;
                netState = NetStateLayout.NetState.BAD;
                NetManager.getInstance().setNet(AndroidApiAdapter.getString(R.string.classroom_poor_network));
            }

        }

        if (networkQuality > 30 && networkQuality <= 60) {
            noNetCount = 0;
            badCount = 0;
            netState = NetStateLayout.NetState.UNSTABLE;
            NetManager.getInstance().setNet(AndroidApiAdapter.getString(R.string.classroom_network_instability));
        }
        if (networkQuality > 60) {
            noNetCount = 0;
            badCount = 0;
            netState = NetStateLayout.NetState.GOOD;
            NetManager.getInstance().setNet(AndroidApiAdapter.getString(R.string.classroom_network_stability));
        }

        LogUtils.debugI("ClassSessionDataChangeManager", "sendBaseReminder " + "networkQuality=%d, mNoNetCount=%d,mBadCount=%d", networkQuality, noNetCount, badCount);
        // No network wins. Reminder 33 is sent with true after five straight zero samples.
        // Otherwise reminder 3 is sent with true when badCount is 5, and with false on every other
        // call.
        if (noNetCount == 5) {
            ObservableReminder.Companion.getInstance().sendBaseReminder(33, true);
        } else if (badCount == 5) {
            ObservableReminder.Companion.getInstance().sendBaseReminder(3, true);
        } else {
            ObservableReminder.Companion.getInstance().sendBaseReminder(3, false);
        }

        if (memberUpdataCallback != null && netState != null) {
            memberUpdataCallback.networkQuality(networkQuality, stats, netState);
        }
    }


    @Override
    public void onCallEvent(int eventCode, long uid) {
        LogUtils.i("ClassSessionDataChangeManager", "onCallEvent callCode:%d,uId:%s", eventCode, uid);
        if (memberUpdataCallback != null) {
            memberUpdataCallback.onCallEvent(eventCode, uid);
        }
        // This runs with or without a callback and needs classDataManager's user data to be
        // non-null.
        classDataManager.getMDataTransformUserData().onCallEvent(eventCode, uid);
    }

    @Override
    public void onReceiveReloadClassSessionEvent(ReloadClassSessionEvent event) {
        if (memberUpdataCallback != null) {
            memberUpdataCallback.onReceiveReloadClassSessionEvent(event);
        }
    }

    @Override
    public void shareBrowserJoin() {
        // Browser-share events go straight to ShareBrowserManager, whether or not
        // memberUpdataCallback is set.
        LogUtils.debugI("ClassSessionDataChangeManager", "testB shareBrowserJoin");
        ShareBrowserManager.Companion.getInstance().shareBrowserJoin();
    }

    @Override
    public void shareBrowserLeave(long uid) {
        ShareBrowserManager.Companion.getInstance().shareBrowserLeave(uid);
    }

    public void setOnMemberUpdataCallback(OnMemberUpdataCallback mOnMemberUpdataCallback) {
        // Passing null stops forwarding and also skips the state updates that are gated on the
        // callback.
        this.memberUpdataCallback = mOnMemberUpdataCallback;
    }

    public void unBinder() {
        // Undoes the constructor's bind; afterwards, handlers that check memberUpdataCallback do
        // nothing.
        NetManager.getInstance().unBinder();
        if (memberUpdataCallback!=null) {
            memberUpdataCallback=null;
        }
    }
}
