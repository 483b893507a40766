/*
 * Turns classroom user events into chat-style notices. Each OnNotificationCallback method either
 * only logs the event or sends the OnMessageCallback set through setMessageDealCallback a user id,
 * a display name, a MessageType and a localized action string. Whether a notice goes out depends
 * on the role of the user in the event and on the local user's role and group state, both read
 * from ClassConfigManager. onLeaveClass also reads the DataTransformUserData source so that a
 * leaving user's raised hand is cleared. unBind drops both references, which makes the handlers
 * that check messageCallback do nothing.
 */
package app.cylania.videoclass.control.classdata;

import androidx.annotation.NonNull;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.AppContext;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.message.MessageType;
import app.cylania.videoclass.control.message.OnMessageCallback;
import app.cylania.videoclass.helper.interf.OnNotificationCallback;
import app.cylania.videoclass.module.UserData;

/**
 * 消息通知管理
 *
 */
public class MessageNotificationManager implements OnNotificationCallback {
    private static final String TAG = "MessageNotificationManager";
    /**
     * User data source, read only by onLeaveClass to check whether a leaving user still has a hand
     * raised; it is null until setDataTransformUserData is called and again after unBind.
     */
    public DataTransformUserData dataTransformUserData;
    /**
     * Receiver of every notice this class emits; when it is null, the handlers that check it
     * return without sending anything.
     */
    public OnMessageCallback messageCallback;
    @Override
    public void onAddClass(long uId, @NonNull String userName, @NonNull UserData userData) {
        LogUtils.i(TAG, "onAddClassuId=" + uId + "name=" + userName);
        if (messageCallback != null) {
            // A teacher-role user is shown under the localized teacher label instead of their own
            // name; the ternary repeats the outer test, so on this branch it resolves to
            // classroom_teacher.
            if (ConstantUtils.isTeach(userData.getRoleType())) {
                String actionIn = AppContext.getAppContext().getString(R.string.classroom_action_in);
                messageCallback.onMessage(uId,
                        AppContext.getAppContext().getString(ConstantUtils.isTeach(userData.getRoleType()) ? R.string.classroom_teacher : R.string.classroom_assistant),
                        MessageType.MESSAGE_TEACHER_JOIN, actionIn);
            } else if (ConstantUtils.isStudent(userData.getRoleType())) {
                // Student joins reuse MESSAGE_TEACHER_JOIN but are announced only when the local
                // user is a teacher or invigilator, so students never see each other's joins.
                if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())
                        || ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType())) {
                    String actionIn = AppContext.getAppContext().getString(R.string.classroom_action_in);
                    messageCallback.onMessage(uId, userName, MessageType.MESSAGE_TEACHER_JOIN, actionIn);
                }
            }
        }
    }

    @Override
    public void onAllMac(long uId, boolean isAllMac) {
        LogUtils.debugI(TAG, "onAllMacuId=" + uId);
    }

    @Override
    public void onAppToBackground(long uId, @NonNull String name) {
        // Sent for any user, with no role or group filtering.
        messageCallback.onMessage(uId, name, MessageType.MESSAGE_APP_TO_BACKGROUND,
                AppContext.getAppContext().getString(R.string.classroom_action_background_in));
    }

    @Override
    public void onCamera(long uId, String userName, boolean isCamera) {
        LogUtils.debugI(TAG, "onCamerauId=" + uId + "name=" + userName);
    }

    @Override
    public void onCup(long uId, String name, int number) {
        LogUtils.debugI(TAG, "onCup uId=" + uId + "name=" + name);
    }

    @Override
    public void onDelayTime(long uId, String delayTime) {
        LogUtils.debugI(TAG, "onDelayTime=" + delayTime);
    }

    @Override
    public void onDraw(long uId, String name, UserData userData) {
        LogUtils.debugI(TAG, "onDraw uId=" + uId + "name=" + name);
    }

    @Override
    public void onGiftMessage(long uId, @NonNull String name, @NonNull String gift, @NonNull String giftNo) {
        // The gift and giftNo strings travel as two separate trailing arguments of the notice.
        messageCallback.onMessage(uId, name, MessageType.MESSAGE_GIFT_TEACH, gift, giftNo);
    }

    /**
     * 小组成员调整的通知
     */
    @Override
    public void onGroupAdjustNotification(long uId, String nickname, String groupName) {
        if (messageCallback != null) {
            LogUtils.i(TAG, "onGroupAdjustNotification==uid=" + uId + "，nickname=" + nickname + "，groupName=" + groupName);
            messageCallback.onMessage(uId, nickname, MessageType.MESSAGE_GROUP_USER_CHANGE, groupName);
        }
    }

    @Override
    public void onHandUp(long groupId, long uId, @NonNull String hName, boolean isHand) {
        LogUtils.i(TAG, "onHandUpuId=" + uId + "name=" + hName);
        if (messageCallback != null) {
            if (isHand) {
                // With group status 2 (the group branch), a raised hand is shown only if it comes
                // from the group the local user entered or if the local user is a teacher. With
                // any other status every raise is shown.
                if (ClassConfigManager.Companion.getGroupStatus() == 2) {
//                    小组
                    if (groupId == ClassConfigManager.Companion.getEnterGroupId()
                            || ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                        String actionIn = AppContext.getAppContext().getString(R.string.vclass_msg_item_handup);
                        messageCallback.onMessage(uId, hName, MessageType.MESSAGE_HAND_UP, actionIn);
                    }
                } else {
//                    全班
                    String actionIn = AppContext.getAppContext().getString(R.string.vclass_msg_item_handup);
                    messageCallback.onMessage(uId, hName, MessageType.MESSAGE_HAND_UP, actionIn);
                }
            } else {
                // Lowering a hand is always reported as MESSAGE_HAND_DOWN with empty text, with no
                // group filter.
                messageCallback.onMessage(uId, hName, MessageType.MESSAGE_HAND_DOWN, "");
            }
        }
    }


    @Override
    public void onKickOut(long uId, String name) {
        LogUtils.debugI(TAG, "onKickOutuId=" + uId + "name=" + name);
    }

    @Override
    public void onLeaveClass(long uId, @NonNull String userName, @NonNull UserData userData) {
        LogUtils.i(TAG, "onLeaveClassuId=" + uId + "name=" + userName);
        if (messageCallback != null) {
            // A locked user who leaves while lock mode is on is reported to teachers and
            // invigilators as leaving through the app lock instead of by the normal leave notice.
            // Other local roles get no notice for that user at all.
            if (ClassConfigManager.Companion.getLockList().contains(uId) && ClassConfigManager.Companion.getMIsLockMode()) {
                if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())
                        || ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType())) {
                    onLockAppToBackground(uId, userName);
                }
            } else {
                // Teachers leaving are labelled like joins, and the inner ternary again picks
                // classroom_teacher; student leaves reuse MESSAGE_TEACHER_LEAVE.
                String actionOut = AppContext.getAppContext().getString(R.string.classroom_action_out);
                if (ConstantUtils.isTeach(userData.getRoleType())) {
                    messageCallback.onMessage(uId,
                            AppContext.getAppContext().getString(ConstantUtils.isTeach(userData.getRoleType()) ? R.string.classroom_teacher : R.string.classroom_assistant),
                            MessageType.MESSAGE_TEACHER_LEAVE, actionOut);
                } else if (ConstantUtils.isStudent(userData.getRoleType())) {
//              学生离开时，仅为老师或助教展示
                    if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())
                            || ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType())) {
                        messageCallback.onMessage(uId, userName, MessageType.MESSAGE_TEACHER_LEAVE, actionOut);
                    }
                }
            }
            // Runs after either leave branch. If the user is still marked hand-up, a synthetic
            // onHandUp with isHand false is sent, which always produces a hand-down notice. The
            // entered group id is passed only to fill the parameter, because the lowering path
            // does not read it.
            if (dataTransformUserData != null) {
                UserData userDataById = dataTransformUserData.getUserDataById(uId);
                if (userDataById != null && userDataById.isHandUp()) {
                    onHandUp(ClassConfigManager.Companion.getEnterGroupId(), uId, userName, false);
                }
            }
        }
    }

    @Override
    public void onLockAppToBackground(long uId, String userName) {
        // Lock-mode departures use the classin_background_exit text and their own MessageType, so
        // receivers can tell them apart from ordinary leaves.
        String actionOut = AppContext.getAppContext().getString(R.string.classin_background_exit);
        messageCallback.onMessage(uId, userName, MessageType.MESSAGE_LOCK_APP_TO_BACKGROUND, actionOut);
    }

    @Override
    public void onMac(long uId, String name, boolean isAll) {
        LogUtils.debugI(TAG, "onMacuId=" + uId + "name=" + name);
    }

    @Override
    public void onPlatForm(long uId, String name, UserData userData) {
        LogUtils.debugI(TAG, "onPlatFormuId=" + uId + "userData=" + userData.toString());
    }

    @Override
    public void onPrepareTime(long uId, String prepareTime) {
        LogUtils.debugI(TAG, "onPrepareTime=" + prepareTime);
    }

    @Override
    public void onNetState() {

    }

    /**
     * 设置组长的通知
     */
    @Override
    public void onSetLeader(long uId, String nickname, String groupName) {
        if (messageCallback != null) {
            LogUtils.i(TAG, "onSetLeader===uid=" + uId + "，nickname=" + nickname + "，groupName=" + groupName);
            messageCallback.onMessage(uId, nickname, MessageType.MESSAGE_GROUP_SET_LEADER, groupName);
        }
    }

    /**
     * 设置user 数据源
     */
    public void setDataTransformUserData(DataTransformUserData dataTransform) {
        dataTransformUserData = dataTransform;
    }

    /**
     * 消息处理回调
     */
    public void setMessageDealCallback(OnMessageCallback callback) {
        messageCallback = callback;
    }

    /**
     * 释放
     */
    public void unBind() {
        // Clearing both references keeps events that arrive after unbinding from reaching the old
        // receiver or data source through the guarded handlers.
        messageCallback = null;
        dataTransformUserData = null;
    }
}
