/*
 * Receives classroom user-state callbacks through OnUserDataChangeIml and fans each change out to
 * the video tile layouts, the bottom toolbar, the register list, the operation manager and an
 * outer OnUserDataResultCallback. Views and callbacks are injected through the setters and initObj
 * before events arrive, and user records come lazily from the ClassDataManager singleton through
 * initDataTransformUserData, which most handlers call first. Cup, gift and mic animations are
 * built on demand as children of cupContainer, sized from the classroom width or dimension
 * resources. Private-chat handlers keep the SDK audio accept list in step with the private group,
 * while join, leave and kick events update the shared user data, head counts and hand-up list in a
 * fixed order.
 */
package app.cylania.videoclass.control.classdata;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.eventbus.RxBus;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.im.adapter.IMAdapter;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.AndroidHelper;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.ControlVideoType;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.control.ObjectInitManager;
import app.cylania.videoclass.control.classdata.iml.OnUserDataChangeIml;
import app.cylania.videoclass.control.classdata.iml.OnUserDataResultCallback;
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager;
import app.cylania.videoclass.control.classdata.viewInfo.ClassDataInfo;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.control.message.SpecialMsgDialog;
import app.cylania.videoclass.control.operation.OperationManager;
import app.cylania.videoclass.control.registerList.RegisterListManager;
import app.cylania.videoclass.control.self.MySelfDataManager;
import app.cylania.videoclass.control.self.MySelfDataType;
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.helper.InitTitleHandler;
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback;
import app.cylania.videoclass.module.MemberInfoEntity;
import app.cylania.videoclass.module.StudentCheckItemData;
import app.cylania.videoclass.module.UpdateTeacherInfoEvent;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.signal.CameraCoverData;
import app.cylania.videoclass.module.signal.HostOnlyEvent;
import app.cylania.videoclass.module.signal.SignalAutoRotationCB;
import app.cylania.videoclass.module.signal.SignalCupData;
import app.cylania.videoclass.module.signal.SignalDealData;
import app.cylania.videoclass.module.signal.SignalRecorderData;
import app.cylania.videoclass.module.signal.SignalRecordingData;
import app.cylania.videoclass.module.signal.UserDataEvent;
import app.cylania.videoclass.view.MicAnimationView;
import app.cylania.videoclass.view.answer.ObservableAnswer;
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.calssVideo.factory.VideoItemAdapter;
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager;
import app.cylania.videoclass.view.calssVideo.vertical.VerticalClassVideoShowLayout;
import app.cylania.videoclass.view.gift.GiftAnimationBgImageView;
import app.cylania.videoclass.view.gift.GiftLayout;
import app.cylania.videoclass.view.reward.IRewardListener;
import app.cylania.videoclass.view.reward.OnSoundPlayCallback;
import app.cylania.videoclass.view.reward.RewardLayout;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.widget.dialog.common.DialogsManager;
import app.cylania.widget.dialog.common.OperationDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CallbackHandler;
import unnamed.CommonUtils;
import unnamed.LogMessageBuilder;
import unnamed.RewardListenerCallback;

/**
 * @Description 对外面的回调
 */
public class ClassUserDataChangeManager implements OnUserDataChangeIml {
    /**
     * Log tag, the simple class name, used by the LogUtils and LogPathUtils calls in this class.
     */
    public final String tag = ClassUserDataChangeManager.class.getSimpleName();
    /**
     * Set by initObj; needed for building animation views and reading string and dimension
     * resources, so it must be in place before createCupView, createGiftView, showMicAnimation or
     * the toast handlers run.
     */
    public Context context;
    public ClassBottomLayout bottomTools;
    public LinearLayout courseWareView;
    public OnHandsUpListCallback handsUpListCallback;
    public OnUserDataResultCallback userDataResultCallback;
    public OnSoundPlayCallback soundPlayCallback;
    public VideoShowLayout showLayout;
    public MicAnimationView micAnimationView;
    /**
     * Parent for the cup, gift and mic animation views; createCupView and showMicAnimation add to
     * it without checking it, so setCupContanier has to be called before those events arrive.
     */
    public FrameLayout cupContainer;
    public VerticalClassVideoShowLayout verticalShowLayout;
    public ViewGroup switchView;

    /**
     * 工具栏
     */
    public ImageView panelToolsImage;
    public View panelToolsView;
    public DataTransformUserData dataTransformUserData;
    /**
     * Set by initObj; onTotalNumberPeopleChanged and onLeaveChange call refreshAllSize on it
     * directly, while the single-mode handlers check it for null first.
     */
    public ObjectInitManager objectInitManager;
    /**
     * Local role, starting at 2; onUserDataChange overwrites it when an init update carries a
     * different role, which is also what triggers the role-change handling there.
     * refreshStudentSwitch and the private-chat timer read it.
     */
    public int roleType = 2;
    //本人 前一个 画笔权限
    public boolean brushState = false;
    /**
     * Ids of users with a raised hand in the order they last raised it; onHandUpChange moves a
     * re-raised id to the end, and the list size is the hand-up badge count shown to teaching
     * roles.
     */
    public final ArrayList<Long> handUpList = new ArrayList<>();
    /**
     * Last nonzero video wall member count, or 0 while no wall is shown; onVideoWallMembers treats
     * 0 as the reset state so only the first nonzero count after a reset is forwarded.
     */
    public int videoWallCount = 0;

    /**
     * 刷新视频布局
     */
    @Override
    public void byUIdRefreshViewItem(long uId) {
        // Only the horizontal layout is refreshed here; verticalShowLayout is left untouched.
        if (showLayout != null) {
            showLayout.refreshViewItem(uId);
        }
    }

    /**
     * Builds a fresh RewardLayout for each call and adds it to cupContainer. displayType 1 plays
     * the full-screen cup animation; any other value animates toward videoItemView's tile. Without
     * a context nothing is created.
     */
    public void createCupView(final int displayType, final VideoItemView videoItemView, final int number, final int targetNumber) {
        if (context == null) {
            return;
        }
        RewardLayout rewardLayout = new RewardLayout(context);
        rewardLayout.setOnSoundPlayCallback(soundPlayCallback);
        // Square size selection: phones always use dp_250; pads use 480dp converted with dp2px
        // when the cup animation id is 5 or more and dp_334 otherwise, so a pad with id 6 gets the
        // 480dp square and one with id 3 gets dp_334.
        int size = (int) context.getResources().getDimension(R.dimen.dp_250);
        if (PhoneDataManager.isPad(context)) {
            if (ClassConfigManager.previewData.getCupAnimationIdToInt() >= 5) {
                size = AndroidHelper.dp2px(context, 480f);
            } else {
                size = (int) context.getResources().getDimension(R.dimen.dp_334);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        rewardLayout.setLayoutParams(params);
        cupContainer.addView(rewardLayout);
        // The layout is attached invisible before its animation is configured below.
        rewardLayout.setVisibility(View.INVISIBLE);
        if (displayType == 1) {//全屏
            rewardLayout.setALlScreenCupAnim(number, targetNumber);
        } else {
            // videoCupNum stays null when there is no tile, and that null is passed on as the
            // cup-count view together with the null tile.
            View videoCupNum = null;
            if (videoItemView != null) {
                videoCupNum = videoItemView.getVideoCupNum();
            }
            rewardLayout.setScreenCupAnim(number, videoItemView, cupContainer, videoCupNum, targetNumber);
        }
    }

    /**
     * Builds a GiftLayout whose size and starting position depend on giftSendData.getMode(), adds
     * it to cupContainer, optionally adds a background animation for certain gift codes, then
     * starts the gift animation. An unknown mode logs a warning and adds nothing; a missing
     * container or context returns at once.
     */
    public final void createGiftView(final GiftSendListData giftSendData, IRewardListener giftListener) {
        if (cupContainer == null || context == null) {
            return;
        }
        GiftLayout giftLayout = new GiftLayout(context);
        giftLayout.setOnSoundPlayCallback(soundPlayCallback);
        ClassInfo classInfo = CalculateCourseUtils.getInstance().getClassInfo();
        // Both sides are 36% of the classroom width, so a 1000 px classroom gives a 360 by 360
        // layout; only mode -1 ignores this and uses the fixed dp_250 square.
        int w = (int) (classInfo.getClassroomWidth() * 0.36f);
        int h = (int) (classInfo.getClassroomWidth() * 0.36f);
        FrameLayout.LayoutParams params;
        switch (giftSendData.getMode()) {
            case -1:
                int size = (int) context.getResources().getDimension(R.dimen.dp_250);
                params = new FrameLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER;
                break;
            case 2:
                params = new FrameLayout.LayoutParams(w, h);
                params.gravity = Gravity.CENTER;
                break;
            case 3:
                params = new FrameLayout.LayoutParams(w, h);
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                // A negative left margin equal to the width places the layout just outside the
                // left edge, vertically centred.
                params.leftMargin = -w;
                break;
            case 4:
                params = new FrameLayout.LayoutParams(w, h);
                // Modes 4 and 5 also start outside the container: mode 4 one full width and height
                // past the bottom-right corner, mode 5 horizontally centred and one height below
                // the bottom edge.
                params.gravity = Gravity.END | Gravity.BOTTOM;
                params.rightMargin = (int) -w;
                params.bottomMargin = (int) -h;
                break;
            case 5:
                params = new FrameLayout.LayoutParams(w, h);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.bottomMargin = (int) -h;
                break;
            default:
                LogUtils.w(tag, CommonUtils.concatIntAndString(giftSendData.getMode(), "createGiftView unknown giftMode: "));
                return;
        }
        giftLayout.setLayoutParams(params);
        cupContainer.addView(giftLayout);
        // Op mode 1 skips the background animation entirely; any other op mode adds a
        // GiftAnimationBgImageView for the gift codes handled below, after the gift layout has
        // been added.
        if (giftSendData.getOpMode() != 1) {
            ClassInfo info = CalculateCourseUtils.getInstance().getClassInfo();
            FrameLayout.LayoutParams giftAnimationparams;
            GiftAnimationBgImageView giftAnimation = new GiftAnimationBgImageView(context);
            switch (giftSendData.getGiftCode()) {
                case 1002:
                case 1005:
                    // Codes 1002 and 1005 share a centred strip 45% of the classroom width wide
                    // and as tall as the container, e.g. 450 px wide for a 1000 px classroom.
                    int sharkWidth = (int) (info.getClassroomWidth() * 0.45f);
                    giftAnimationparams = new FrameLayout.LayoutParams(sharkWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                    giftAnimationparams.gravity = Gravity.CENTER;
                    cupContainer.addView(giftAnimation, giftAnimationparams);
                    giftAnimation.loadBg(giftSendData);
                    break;
                case 1003:
                    // For code 1003 the layout width takes rocketHeight and the height takes
                    // rocketWidth, so a 1000 px classroom gives a view 1330 px wide and 267 px
                    // tall, pinned to the start edge and vertically centred.
                    int rocketWidth = (int) (info.getClassroomWidth() * 0.267f);
                    int rocketHeight = (int) (info.getClassroomWidth() * 1.33);
                    giftAnimationparams = new FrameLayout.LayoutParams(rocketHeight, rocketWidth);
                    giftAnimationparams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    cupContainer.addView(giftAnimation, giftAnimationparams);
                    giftAnimation.loadBg(giftSendData);
                    break;
                case 1004:
                    // Code 1004 is centred, half the classroom width wide and 2.425 times that
                    // tall, e.g. 500 by 1212 px for a 1000 px classroom.
                    int macaronWidth = (int) (info.getClassroomWidth() * 0.5f);
                    int macaronHeight = (int) (macaronWidth * 2.425f);
                    giftAnimationparams = new FrameLayout.LayoutParams(macaronWidth, macaronHeight);
                    giftAnimationparams.gravity = Gravity.CENTER;
                    cupContainer.addView(giftAnimation, giftAnimationparams);
                    giftAnimation.loadBg(giftSendData);
                    break;
                // Other gift codes add no background view to the container.
                default:
                    break;
            }
        }
        // The caller's listener is wrapped together with the value 9 in a RewardListenerCallback
        // before the gift animation starts.
        giftLayout.setScreenGiftAnim(giftSendData, new RewardListenerCallback(giftListener, 9));
    }

    /**
     * Looks up the horizontal layout only; returns null when that layout is unset or holds no tile
     * for the id.
     */
    public final VideoItemView findVideoItemView(long uId) {
        return showLayout != null ? showLayout.byIdView(uId) : null;
    }

    /**
     * Returns the ClassDataInfo held by the ClassDataManager singleton's user-data object, or null
     * while that object has not been created.
     */
    public ClassDataInfo getClassInfo() {
        if (ClassDataManager.Companion.getInstance().getMDataTransformUserData() != null) {
            DataTransformUserData userData = ClassDataManager.Companion.getInstance().getMDataTransformUserData();
            if (userData != null) {
                ClassDataInfo classInfo = userData.getClassInfo();
                //当前是横屏的话
                if (!CalculateCourseUtils.Companion.getInstance().getIsVertical()) {
                    if (showLayout != null && !showLayout.mBlackboardList.isEmpty()) {
                    }
                }
                return classInfo;
            }
        }
        return null;
    }

    /**
     * Null-tolerant; only a VISIBLE view is switched to GONE, so an INVISIBLE view keeps its
     * state.
     */
    public static void hideView(View view) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the shared user-data object only while the cached field is null; once set, later
     * calls keep the cached reference.
     */
    public final void initDataTransformUserData() {
        if (dataTransformUserData == null) {
            dataTransformUserData = ClassDataManager.Companion.getInstance().getDataTransformUserData();
        }
    }

    /**
     * Must run before the handlers that read context or objectInitManager, such as createCupView
     * and onTotalNumberPeopleChanged.
     */
    public void initObj(Context context, ObjectInitManager objectInitManager) {
        this.context = context;
        this.objectInitManager = objectInitManager;
    }

    /**
     * Clears the private-chat flag on the user stored as the local private-chat id and writes the
     * record back; an id of 0 means no such user and is skipped, as is an id with no stored
     * record.
     */
    @Override
    public void initPrivateChat() {
        if (dataTransformUserData != null) {
            long localUId = dataTransformUserData.getMLocalPrivateChatUId();
            if (localUId != 0) {
                UserData userData = dataTransformUserData.getUserDataById(localUId);
                if (userData != null) {
                    userData.setPrivateChating(false);
                    dataTransformUserData.updataData(localUId, userData);
                }
            }
        }
    }

    /**
     * Always posts a UserDataEvent with the student count, then shows the switch only for a
     * teaching role with more than 6 students: 7 students shows it, 6 hides it, and a non-teaching
     * role hides it at any count.
     */
    public final void refreshStudentSwitch(int studentSize) {
        RxBus.send(new UserDataEvent(false, studentSize));
        if (studentSize > 6 && ConstantUtils.isTeach(roleType)) {
            showView(switchView);
        } else {
            hideView(switchView);
        }
    }

    /**
     * A user with a video tile gets the mic state applied by the tile. Without a tile, only the
     * local user's mic is driven straight through ClassManager.setMicrophone, which receives the
     * negation of isOpenMic; other users without a tile are just logged. A self uid of 0 never
     * matches, so nothing is set then.
     */
    public final void updateMicState(long uId, UserData userData) {
        VideoItemView videoItemView = findVideoItemView(uId);
        if (videoItemView != null) {
            videoItemView.setMacState(userData);
        } else {
            //没有视频窗口时 只对自己直接设置麦克风
            long myUid = NeuApiUtils.getInstance().getMySelfUId();
            if (0L != myUid && uId == NeuApiUtils.getInstance().getMySelfUId()) {
                LogPathUtils.setLogIsMic_I(tag, "updateMicState== no video,set my mic:%b", userData.isOpenMic());
                ClassManager.Companion.getInstance().setMicrophone(!userData.isOpenMic());
            } else {
                LogPathUtils.setLogIsMic_I(tag, "updateMicState==no video,not set");
            }
        }
    }

    /**
     * Drops the injected switch view, courseware view, sound callback, cup container, result
     * callback, toolbar and hand-up listener; showLayout, verticalShowLayout, the panel tool
     * views, context and objectInitManager are kept.
     */
    @Override
    public void removeAll() {
        if (switchView != null) {
            switchView = null;
        }
        if (courseWareView != null) {
            courseWareView = null;
        }
        if (soundPlayCallback != null) {
            soundPlayCallback = null;
        }

        if (cupContainer != null) {
            cupContainer = null;
        }
        if (userDataResultCallback != null) {
            userDataResultCallback = null;
        }
        if (bottomTools != null) {
            bottomTools = null;
        }
        handsUpListCallback = null;
    }

    public void setBottomTools(ClassBottomLayout bottomTools) {
        this.bottomTools = bottomTools;
    }

    public void setCourseWareView(LinearLayout courseWareView) {
        this.courseWareView = courseWareView;
    }

    /**
     * 设置 奖杯动画层
     *
     * @param cupContainer 奖杯动画层
     */
    public void setCupContanier(FrameLayout cupContainer) {
        this.cupContainer = cupContainer;
    }

    /**
     * 设置举手监听
     *
     * @param onHandsUpListCallback 举手监听
     */
    public void setOnHandsUpListCallback(@Nullable OnHandsUpListCallback onHandsUpListCallback) {
        this.handsUpListCallback = onHandsUpListCallback;
    }

    /**
     * 设置 声音播放的监听
     *
     * @param onSoundPlayCallback 声音播放的监听
     */
    public void setOnSoundPlayCallback(OnSoundPlayCallback onSoundPlayCallback) {
        this.soundPlayCallback = onSoundPlayCallback;
    }

    /**
     * 设置 用户信息的监听
     *
     * @param userDataResultCallback 用户信息的监听
     */
    public void setOnUserDataResultCallback(OnUserDataResultCallback userDataResultCallback) {
        this.userDataResultCallback = userDataResultCallback;
    }

    /**
     * 设置工具栏
     */
    public void setPanelToolsView(ImageView panelToolsImage, View panelToolsView) {
        this.panelToolsImage = panelToolsImage;
        this.panelToolsView = panelToolsView;
    }


    /**
     * 横向 视频列表
     *
     * @param videoShowLayout 视频列表
     */
    public void setShowLayout(VideoShowLayout videoShowLayout) {
        this.showLayout = videoShowLayout;
    }

    /**
     * 设置 切换按钮
     *
     * @param switchView 切换按钮
     */
    public void setSwitchView(@Nullable ViewGroup switchView) {
        this.switchView = switchView;
    }

    public static void showView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses a single MicAnimationView, creating it on first use, and places it horizontally
     * centred at half the classroom height plus the title bar height, e.g. 600 / 2 + 80 = 380 px.
     * The parent check keeps a repeat call from adding the same view a second time, which Android
     * rejects for a view that already has a parent.
     */
    public final void showMicAnimation() {
        if (micAnimationView == null) {
            micAnimationView = new MicAnimationView(context);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        micAnimationView.setLayoutParams(params);
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        micAnimationView.setY(info.getClassroomHeight() / 2f + info.getTitleLayoutHeight());
        if (micAnimationView.getParent() == null) {
            cupContainer.addView(micAnimationView);
        }
        micAnimationView.onStar();
    }

    public void setVerticalClassVideoLayout(@NonNull VerticalClassVideoShowLayout mVerticalShowLayout) {
        this.verticalShowLayout = mVerticalShowLayout;
    }

    /**
     * Re-applies the stored camera state of the local user to their tile; it does nothing when the
     * user data object, a known self uid, the stored record or the tile is missing.
     */
    public void updateMyCameraState() {
        if (dataTransformUserData != null) {
            if (NeuApiUtils.getInstance().getMySelfUId() != 0) {
                long myUid = NeuApiUtils.getInstance().getMySelfUId();
                UserData userData = dataTransformUserData.getUserDataById(myUid);
                if (userData != null) {
                    LogUtils.i(tag, "定位相机相关的 updataMyCamreaState=" + userData.isOpenCamera());
                    VideoItemView videoItemView = findVideoItemView(myUid);
                    if (videoItemView != null) {
                        videoItemView.setCameraState(userData);
                    }
                }
            }
        }
    }

    /**
     * Same split as updateMicState but limited to the local user: the tile applies the state when
     * present, otherwise setMicrophone receives the negation of isOpenMic. A null record or a self
     * uid of 0 only logs a warning.
     */
    public void updateMyMicState(UserData userData) {
        long myUid = NeuApiUtils.getInstance().getMySelfUId();
        if (myUid != 0) {
            if (userData != null) {
                VideoItemView videoItemView = findVideoItemView(myUid);
                if (videoItemView != null) {
                    LogPathUtils.setLogIsMic_I(tag, "updateMacState== set my mic ,data:%b", userData.isOpenMic());
                    videoItemView.setMacState(userData);
                } else {
                    boolean isOpenMicrophone = userData.isOpenMic();
                    LogPathUtils.setLogIsMic_I(tag, LogMessageBuilder.appendBoolean("updateMacState== no video,set my mic:%b", isOpenMicrophone));
                    ClassManager.Companion.getInstance().setMicrophone(!isOpenMicrophone);
                }
            } else {
                LogPathUtils.setLogIsMic_W(tag, "updateMyMicState== userdata is NULL");
            }
        } else {
            LogPathUtils.setLogIsMic_W(tag, "updateMyMicState== mySelfUId=0");
        }
    }

    /**
     * Forwarded only when the stored class role is teacher and a result callback is set; otherwise
     * the ids are dropped.
     */
    @Override
    public void addPrivateChat(List<Long> uIds) {
        if (userDataResultCallback != null && ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
            userDataResultCallback.addPrivateChat(uIds);
        }
    }

    /**
     * Same teacher-only rule as addPrivateChat.
     */
    @Override
    public void cancelPrivateChat() {
        if (userDataResultCallback != null && ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
            userDataResultCallback.cancelPrivateChat();
        }
    }

    /**
     * 分配语音通道「开始私聊」
     *
     * @param uIds 需要开始私聊的成员名单
     */
    @Override
    public void startPrivateChat(@Nullable List<Long> uIds) {
        LogUtils.i(tag, "KPI_PERF startPrivateChat E chatList = " + uIds);
        // The seat views read the list without a null check, so a null list starts nothing.
        if (uIds == null) return;
        // Order: the outer callback is told first, then a toast is shown when the local user is
        // one of the ids, then the audio accept list is rebuilt for the new group.
        userDataResultCallback.startPrivateChat(uIds);
        if (null != dataTransformUserData && dataTransformUserData.getMSelfUid() != 0) {
            if (!uIds.isEmpty() && uIds.contains(dataTransformUserData.getMSelfUid())) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.class_start_private_chat));
            }
        }
        updateAudioAcceptList(uIds);
    }

    /**
     * 分配语音通道「结束私聊」
     */
    @Override
    public void endPrivateChat() {
        // The end toast is decided from the current private list before the outer callback is
        // told, and only when the local user's id is in that list.
        LogUtils.i("KPI_PERF endPrivateChat() E");
        if (null != dataTransformUserData) {
            if (dataTransformUserData.getMSelfUid() != 0) {
                if (!dataTransformUserData.getMPrivateChatList().isEmpty()) {
                    if (dataTransformUserData.getMPrivateChatList().contains(dataTransformUserData.getMSelfUid())) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.class_end_private_chat));
                    }
                }
            }
        }
        userDataResultCallback.endPrivateChat();
        // The audio side is then restored: while grouping is running the group data's
        // getRelatedUsers is called, otherwise setAudioAcceptList receives null instead of a set.
        if (ClassConfigManager.isGroupStarting()) {
            BaseDataTransformGroupData data = ClassDataManager.getInstance().getMDataTransformGroupData();
            if (data != null) {
                data.getRelatedUsers();
            }
        } else {
            NeuApiUtils.getInstance().setAudioAcceptList(null);
        }
    }

    /**
     * 更新语音通道名单
     *
     * @param uIds 新添加私聊成员名单
     */
    public final void updateAudioAcceptList(List uIds) {
        // Decides whom the local user hears. With members {1,2,3,4,5} and private ids {2,3}: if
        // the local user is 2 the accept list becomes {2,3}; if it is 4 in a normal class it
        // becomes all members minus the group, {1,4,5}; while grouping it is the group audio list
        // with 2 and 3 removed. An empty id list changes nothing.
        if (uIds.size() > 0) {
            // The same set is cleared and refilled in the normal-class branch further down.
            HashSet<Long> chatList = new HashSet<>(uIds);
            if (uIds.contains(NeuApiUtils.getInstance().getMySelfUId())) { //自己在被拉入 私聊组中
                LogUtils.i("startPrivateChat() setAudioAcceptList in private-group uids = " + chatList);
                NeuApiUtils.getInstance().setAudioAcceptList(chatList);
            } else {//当前存在分组响应 则进入 另一个方案
                if (ClassConfigManager.isGroupStarting()) {
                    BaseDataTransformGroupData dataTransformGroupData = ClassDataManager.getInstance().getMDataTransformGroupData();
                    if (dataTransformGroupData != null) {
                        HashSet<Long> audioList = dataTransformGroupData.getAudioList();
                        for (Long uid : (List<Long>) uIds) {
                            audioList.remove(uid);
                        }
                        // When removing the private ids leaves the group audio list empty, only a
                        // log line is written and no accept list is sent.
                        if (audioList.size() > 0) {
                            LogUtils.i(tag, "groupingSetChatListToSdk  audioList audioList=" + audioList);
                            NeuApiUtils.getInstance().setAudioAcceptList(audioList);
                        } else {
                            LogUtils.i(tag, "groupingSetChatListToSdk  audioList size=0");
                        }
                    } else {
                        LogUtils.w(tag, "groupingSetChatListToSdk dataTransformGroupData is null");
                    }
                } else { //普通班级 只去屏蔽那些被拉进私聊的人员即可
                    if (dataTransformUserData != null) {
                        List<Long> uids = dataTransformUserData.getAllMemberUIdList();
                        chatList.clear();
                        chatList.addAll(uids);
                        for (Long uid : (List<Long>) uIds) {
                            chatList.remove(uid);
                        }
                        // Likewise in a normal class, an empty remainder sends no accept list.
                        if (chatList.size() > 0) {
                            LogUtils.i(tag, "commonSetChatList  uids = " + chatList);
                            NeuApiUtils.getInstance().setAudioAcceptList(chatList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Assistant check items are not acted on here.
     */
    @Override
    public void changeCheckByAss(@NonNull ArrayList<StudentCheckItemData> items) {

    }

    /**
     * Pushes the total head count, teachers, assistants and students included, to the bottom
     * toolbar, the register list, objectInitManager and the tools-more dialog.
     */
    @Override
    public void onTotalNumberPeopleChanged(int allSize) {
        LogUtils.i(tag, CommonUtils.concatIntAndString(allSize, "onTotalNumberPeopleChanged== 课堂总人数，包含老师，助教和学生size="));
        if (bottomTools != null) {
            bottomTools.refreshUserListNum(allSize);
        }
        RegisterListManager.Companion.getInstance().refreshAllSize(allSize);
        objectInitManager.refreshAllSize(allSize);
        DialogsManager.Companion.getInstance().refreshToolsMoreDialogUserListSize(allSize);
    }

    /**
     * Meeting-size changes are not acted on here.
     */
    @Override
    public void onNumberPeopleChanged(int meetingSize) {

    }

    /**
     * Reports the horizontal layout's blackboard list size to the hand-up listener; nothing is
     * sent unless both exist.
     */
    @Override
    public void onAllGoSeat() {
        LogUtils.i(tag, "onSeatIngChange=onAllGoSeat");
        if (showLayout != null) {
            if (handsUpListCallback != null) {
                handsUpListCallback.onBlackboardSizeChange(showLayout.mBlackboardList.size());
            }
        }
    }

    /**
     * Refreshes the register list's mute display and passes the flag, which may be null, on to the
     * title handler.
     */
    @Override
    public void onAllMute(@Nullable Boolean isAllMute) {
        LogUtils.i(tag, "onAllMute--" + isAllMute);
        RegisterListManager.Companion.getInstance().refreshAllMute();
        InitTitleHandler.Companion.getInstance().setClassAllMute(isAllMute);
    }

    /**
     * muteChat true means chat was closed for all: a toast, and for a student with the mic-open
     * motion enabled the mic animation stops. Otherwise the open toast shows, and such a student
     * gets the mic animation only when muteMic is also true.
     */
    @Override
    public void onAllMuteToast(boolean muteChat, boolean muteMic) {
        RegisterListManager.Companion.getInstance().refreshAllMute();
        if (muteChat) {
            ToastUtils.show(context.getString(R.string.vclass_close_all_mute));
            if (ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType())) {
                if (ClassConfigManager.Companion.getMicOpenMotion() == ConstantUtils.OPEN_STATE) {
                    if (micAnimationView != null) {
                        micAnimationView.onStop();
                    }
                }
            }
        } else {
            ToastUtils.show(context.getString(R.string.vclass_open_all_mute));
            if (ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType())) {
                if (ClassConfigManager.Companion.getMicOpenMotion() == ConstantUtils.OPEN_STATE) {
                    if (muteMic) {
                        showMicAnimation();
                    }
                }
            }
        }
    }

    /**
     * Passes the auto-rotation result to the outer callback when one is set.
     */
    @Override
    public void autoRotationCBResult(SignalAutoRotationCB data) {
        if (userDataResultCallback != null) {
            userDataResultCallback.autoRotationCB(data);
        }
    }

    /**
     * Order matters. The window manager hears first, the local user is kicked out when the id is
     * their own, and device info is dropped. With a stored record, H5, answers, sub-camera tiles,
     * players, the layout, hand-up state, the register list and the operation manager are updated
     * before the record is removed, then head counts and the student switch are refreshed from the
     * reduced data.
     */
    @Override
    public void onLeaveChange(long uId, int leaveType) {
        initDataTransformUserData();
        ControlWindowManager.Companion.getInstance().onLeaveChange(uId, "le");
        if (dataTransformUserData != null) {
            if (userDataResultCallback != null) {
                if (dataTransformUserData.checkMyUId(dataTransformUserData.getMSelfUid(), uId)) {
                    userDataResultCallback.onKickOut(leaveType);
                }
            }
            DataTransformDeviceData dataTransformDeviceData = ClassDataManager.Companion.getInstance().getMDataTransformDeviceData();
            if (dataTransformDeviceData != null) {
                dataTransformDeviceData.removeDeviceInfo(uId);
            }
            // The lookup comes before removeData(uId) further down, so every step in this block
            // works on the leaving user's record.
            UserData userData = dataTransformUserData.getUserDataById(uId);
            if (userData != null) {
                IMAdapter.getInstance().notifyChangeToH5(userData, uId, "le");
                // The answer is sent with 0 on leave, while onUserDataChange sends 1 for ordinary
                // updates.
                ObservableAnswer.Companion.getInstance().sendAnswer(uId, userData, 0);
                if (ConstantUtils.isSubCamera(userData.getRoleType())) {
                    if (showLayout != null) {
                        showLayout.refreshSubCameraUi(userData.getRelativeUid());
                    }
                }
                LogUtils.i(tag, "离开----onLeaveChange" + userData);
                // A leaving teacher resets every player through ControlWindowManager.
                if (ConstantUtils.isTEACHER(userData.getRoleType()))
                    ControlWindowManager.Companion.getInstance().resetAllPlayer();
                if (showLayout != null)
                    showLayout.removeData(uId);
                // A raised hand is lowered and routed through onHandUpChange so the hand-up list,
                // badge and tiles follow the departure.
                if (userData.isHandUp()) {
                    userData.setHandUp(false);
                    onHandUpChange(dataTransformUserData.checkMyUId(dataTransformUserData.getMSelfUid(), uId), uId, userData);
                }
                RegisterListManager.Companion.getInstance().removeUserData(userData);
                OperationManager.Companion.getInstance().onLeaveChange(uId);
            } else {
                LogUtils.i(tag, "离开----onLeaveChange--kong");
            }
            dataTransformUserData.removeData(uId);
            // The count is read after removal, so with 10 users one leaving reports 9 to every
            // consumer.
            int allSize = dataTransformUserData.getAllSize();
            if (bottomTools != null) {
                bottomTools.refreshUserListNum(allSize);
            }
            RegisterListManager.Companion.getInstance().refreshAllSize(allSize);
            objectInitManager.refreshAllSize(allSize);
            DialogsManager.Companion.getInstance().refreshToolsMoreDialogUserListSize(allSize);
            refreshStudentSwitch(dataTransformUserData.getStudentSize());
            LogUtils.i(tag, "onLeaveChange=uId=" + uId + "::---allSize=" + allSize);
            //私聊组成员离开时需要主动退出私聊
            if (!dataTransformUserData.getMPrivateChatList().isEmpty()) {
                if (dataTransformUserData.getMPrivateChatList().contains(uId)) {
                    dataTransformUserData.endPrivateChat();
                }
            }
        }
        // Tile removal and deleting the stored data run even when the user data object was never
        // obtained.
        if (showLayout != null) {
            showLayout.byUIdToRemoveView(uId);
        }
        //删除本地存储的数据
        ClassDataManager.getInstance().removeDataById(uId);
    }

    @Override
    public void getInfo(long uId) {
        if (userDataResultCallback != null) {
            userDataResultCallback.getInfo(uId);
        }
    }

    /**
     * Each nonnull, nonzero id goes through onLeaveChange with the kick type, so kicking the local
     * user reaches the result callback's onKickOut there. An empty list does nothing.
     */
    @Override
    public void onKickOut(List<Long> kickOutList, int type) {
        if (!kickOutList.isEmpty()) {
            for (Long uid : kickOutList) {
                if (uid != null && uid != 0L) {
                    onLeaveChange(uid, type);
                }
            }
        }
    }

    /**
     * Passed straight to the result callback without a null check.
     */
    @Override
    public void onRoleChange(UserData oldUserData, UserData newUserData) {
        userDataResultCallback.onRoleChange(oldUserData, newUserData);
    }

    /**
     * Marks the user's horizontal tile as being in the foreground; each missing layout, adapter or
     * tile only logs a warning.
     */
    @Override
    public void onAppIsForeground(UserData userData) {
        if (showLayout != null) {
            VideoItemAdapter videoItemAdapter = showLayout.mVideoItemAdapter;
            if (videoItemAdapter != null) {
                VideoItemView itemView = videoItemAdapter.getView(userData.getUid());
                if (itemView != null) {
                    itemView.setAppInForeground();
                } else {
                    LogPathUtils.setLogIsVideo_W(tag, "onAppIsForeground== itemView is NUll");
                }
            } else {
                LogPathUtils.setLogIsVideo_W(tag, "onAppIsForeground== mShowLayout is NUll");
            }
        } else {
            LogPathUtils.setLogIsVideo_W(tag, "onAppIsForeground== mShowLayout is NUll");
        }
    }

    /**
     * Hands the whole list to ObservableAnswer in one call.
     */
    @Override
    public void onAnswerDataList(ArrayList<UserData> userDataArrayList) {
        ObservableAnswer.Companion.getInstance().sendAnswerList(userDataArrayList);
    }

    /**
     * Mirror of onAppIsForeground for the background state.
     */
    @Override
    public void onAppIsBackground(UserData userData) {
        if (showLayout != null) {
            VideoItemAdapter videoItemAdapter = showLayout.mVideoItemAdapter;
            if (videoItemAdapter != null) {
                VideoItemView itemView = videoItemAdapter.getView(userData.getUid());
                if (itemView != null) {
                    itemView.setAppInBackground();
                } else {
                    LogPathUtils.setLogIsVideo_W(tag, "onAppIsBackground== itemView is NUll");
                }
            } else {
                LogPathUtils.setLogIsVideo_W(tag, "onAppIsBackground== mShowLayout is NUll");
            }
        } else {
            LogPathUtils.setLogIsVideo_W(tag, "onAppIsBackground== mShowLayout is NUll");
        }
    }

    /**
     * Applies the cover data to the user's horizontal tile; its warnings reuse the background log
     * wording.
     */
    @Override
    public void onCameraCover(@NonNull UserData userData, @NonNull CameraCoverData cameraCoverData) {
        if (showLayout != null) {
            VideoItemAdapter videoItemAdapter = showLayout.mVideoItemAdapter;
            if (videoItemAdapter != null) {
                VideoItemView itemView = videoItemAdapter.getView(userData.getUid());
                if (itemView != null) {
                    itemView.setCameraCover(cameraCoverData);
                } else {
                    LogPathUtils.setLogIsVideo_W(tag, "onAppIsBackground== itemView is NUll");
                }
            } else {
                LogPathUtils.setLogIsVideo_W(tag, "onAppIsBackground== mShowLayout is NUll");
            }
        } else {
            LogPathUtils.setLogIsVideo_W(tag, "onAppIsBackground== mShowLayout is NUll");
        }
    }

    /**
     * Only the register list's chat-mute display is refreshed.
     */
    @Override
    public void onChatMute(@NonNull UserData userdata) {
        RegisterListManager.Companion.getInstance().refreshChatMute(userdata);
    }

    /**
     * Close, control-type, lock, recorder and recording events below are plain pass-throughs to
     * the result callback when it is set.
     */
    @Override
    public void onCloseClass(SignalDealData signalDealData) {
        if (userDataResultCallback != null) {
            userDataResultCallback.onCloseClass(signalDealData);
        }
    }

    @Override
    public void onControlVideoTypeChange(@NonNull ControlVideoType controlVideoType) {
        if (userDataResultCallback != null) {
            userDataResultCallback.onControlVideoTypeChange(controlVideoType);
        }
    }

    /**
     * Plays the full-screen cup animation with number as both the start and the target count.
     */
    @Override
    public void onCupAllDataChange(int number) {
        LogUtils.i(tag, CommonUtils.concatIntAndString(number, "onCupAllDataChange num ="));
        createCupView(1, null, number, number);
    }

    /**
     * Counts are updated before any animation, so a locally hidden animation still updates the
     * operation manager, register list and tile. isAllUser true plays nothing here. For one user,
     * default display mode animates the tile from the user's cup count toward number; specify mode
     * plays the full-screen one only when isHideInvigilator is set.
     */
    @Override
    public void onCupDataChange(boolean isHideInvigilator, boolean isAllUser, long uId, UserData userData,
                                int displayMode, int number, boolean isLocalAllHide) {
        if (userData != null) {
            OperationManager.Companion.getInstance().updateReward(userData, number);
            RegisterListManager.Companion.getInstance().refreshReward(userData);
        }
        initDataTransformUserData();
        VideoItemView videoItemView = findVideoItemView(uId);
        if (videoItemView != null) {
            videoItemView.setCupNumView(userData.getCupCount());
        }
        LogUtils.i(tag, "onCupDataChange() isHidden:%s isAll:%s displayMode:%s", isLocalAllHide, isAllUser, displayMode);
        if (isLocalAllHide) {//隐藏奖杯动画
            return;
        }
        if (!isAllUser) {
            if (displayMode == SignalCupData.DISPLAY_MODE_DEFAULT) {
                createCupView(2, videoItemView, userData.getCupCount(), number);
            } else if (displayMode == SignalCupData.DISPLAY_MODE_SPECIFY && isHideInvigilator) {
                onCupAllDataChange(number);
            }
        }
    }

    /**
     * Type 1 is the mic and type 2 the camera; other types only reach the final settings refresh.
     * For the local user the bottom toolbar is refreshed first and the settings view last.
     */
    @Override
    public void onDivceDataChange(int type, boolean isMe, long uId, @NonNull UserData userData) {
        initDataTransformUserData();
        if (isMe) {
            if (type == 1) {
                if (bottomTools != null) {
                    bottomTools.refreshMic(userData);
                }
            } else if (type == 2) {
                if (bottomTools != null) {
                    bottomTools.refreshCamera(userData);
                }
            }
        }
        if (type == 1) { // 麦克风
            LogPathUtils.setLogIsMic_I(tag, "onDeviceDataChange update uId:%d ,isOpenMic:%b ,isControlMic:%b", uId, userData.isOpenMic(), userData.isControlMic());
            updateMicState(uId, userData);
            MySelfDataManager.Companion.getInstance().updateMic(isMe, MySelfDataType.MIC, userData);
            RegisterListManager.Companion.getInstance().refreshMic(userData);
            // The hand-up listener is also told on mic changes, with the same record.
            if (handsUpListCallback != null) {
                handsUpListCallback.onHandsUpChange(userData);
            }
        }
        if (type == 2) { // 摄像头
            LogPathUtils.setLogIsCamera_I(tag, "onDeviceDataChange update uId:%d,isOpenCamera:%b,isControlCamera:%b", uId, userData.isOpenCamera(), userData.isControlCamera());
            VideoItemView videoItemView = findVideoItemView(uId);
            if (videoItemView != null) {
                videoItemView.setCameraState(userData);
            }
            MySelfDataManager.Companion.getInstance().updateCamera(isMe, MySelfDataType.CAMREA, userData);
            RegisterListManager.Companion.getInstance().refreshCam(userData);
        }
        if (isMe) {
            if (userDataResultCallback != null) {
                userDataResultCallback.refreshSettingView(userData);
            }
        }
    }

    /**
     * For the local user the brush flag shows or hides the panel tools and courseware view, and
     * refreshSelfBrush runs only on init. For any user with a record, the operation manager and
     * register list are updated, and a student's brush state is also drawn on their video tile.
     */
    @Override
    public void onDrawDataChange(boolean isMe, boolean isInit, long uId, UserData userData) {
        initDataTransformUserData();
        if (isMe) {
            if (userData.isBrush()) {
                showView(panelToolsView);
                showView(panelToolsImage);
                showView(courseWareView);
            } else {
                hideView(panelToolsView);
                hideView(panelToolsImage);
                hideView(courseWareView);
            }
            if (userDataResultCallback != null) {
                if (isInit) {
                    userDataResultCallback.refreshSelfBrush(userData.isBrush());
                }
            }
        }
        if (userData != null) {
            OperationManager.Companion.getInstance().updateBrush(userData);
            RegisterListManager.Companion.getInstance().refreshBrash(userData);
            //学生笔权限是画在视频列表上的
            if (ConstantUtils.isStudent(userData.getRoleType())) {
                VideoItemView videoItemView = findVideoItemView(uId);
                if (videoItemView != null) {
                    videoItemView.setVideoDrawState(userData.isBrush());
                }
            }
            LogUtils.i(tag, "onDrawDataChange=uId=" + uId + "::userData=" + userData.toString());
        }
    }

    /**
     * Default display mode shows the gift to everyone; specify mode only to the receiving user or
     * a teaching role; any other mode shows nothing. The log label reuses the onCupDataChange
     * name.
     */
    @Override
    public void onGiftDataChange(boolean isMe, GiftSendListData giftSendData, IRewardListener giftListener) {
        LogUtils.i(tag, "onCupDataChange() displayMode:%s", giftSendData.getDisplayMode());
        if (giftSendData.getDisplayMode() == SignalCupData.DISPLAY_MODE_DEFAULT) {
            createGiftView(giftSendData, giftListener);
        } else if (giftSendData.getDisplayMode() == SignalCupData.DISPLAY_MODE_SPECIFY) {
            if (isMe || ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
                createGiftView(giftSendData, giftListener);
            }
        }
    }

    /**
     * Keeps handUpList ordered by latest raise: raising an id already present moves it to the end,
     * lowering removes it. With [5, 8], a new raise by 5 gives [8, 5]; lowering 8 then gives [5].
     */
    @Override
    public void onHandUpChange(boolean isMe, long uId, UserData userData) {
        initDataTransformUserData();
        if (userData.isHandUp()) {
            if (!handUpList.contains(uId)) {
                handUpList.add(uId);
            } else {
                // Because uId is a primitive long, remove resolves to remove(Object) with a boxed
                // Long, so it deletes by value rather than by index.
                handUpList.remove(uId);
                handUpList.add(uId);
            }
        } else {
            if (handUpList.contains(uId)) {
                handUpList.remove(uId);
            }
        }
        LogUtils.i(tag, "onHandUpChange==uId=" + uId + "isHandUp=" + userData.isHandUp() + ",mHandUpNum:" + handUpList);
        // Only teaching roles get the badge count.
        if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {
            if (bottomTools != null) {
                bottomTools.refreshHandUp(handUpList.size());
            }
        }
        RegisterListManager.Companion.getInstance().refreshHand(userData);
        if (showLayout != null) {
            VideoItemView videoItemView = showLayout.byIdFindView(uId);
            if (videoItemView != null) {
                videoItemView.showHandupView(userData.isHandUp());
            }
        }
        // On the vertical layout path the current hand-up count and student count are also
        // reported to the result callback.
        if (verticalShowLayout != null) {
            VideoItemView itemView = verticalShowLayout.byIdFindView(uId);
            if (itemView != null) {
                itemView.showHandupView(userData.isHandUp());
            }
            userDataResultCallback.refreshHandUp(ClassDataManager.Companion.getInstance().getMDataTransformUserData().getHandupIngSize(), ClassDataManager.Companion.getInstance().getMDataTransformUserData().getStudentList().size());
        }
        if (handsUpListCallback != null) {
            handsUpListCallback.onHandsUpChange(userData);
        }
        LogUtils.i(tag, "onHandUpChange=uId=" + uId + "::userData=" + userData.toString() + "mShowLayout=" + showLayout);
    }

    /**
     * The event is always forwarded when a callback exists; the focus-mode toast is added only for
     * student, teaching or invigilator roles while grouping is not running, with hostOnly 1
     * meaning open.
     */
    @Override
    public void onHostOnlyEvent(HostOnlyEvent output) {
        if (userDataResultCallback != null) {
            userDataResultCallback.onHostOnlyEvent(output);

            if ((ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType()) ||
                    ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType()) ||
                    ConstantUtils.isInvigilator()) && !ClassConfigManager.Companion.isGroupStarting()) {
                if (ClassConfigManager.Companion.getHostOnly() == 1) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.focus_mode_open)); // 专注模式开启
                } else {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.focus_mode_close)); // 专注模式关闭
                }
            }
        }
    }

    @Override
    public void onLockMode() {
        if (userDataResultCallback != null) {
            userDataResultCallback.onLockMode();
        }
    }

    /**
     * isAllMutedChat true: close toast, and a student with the mic-open motion enabled has the mic
     * animation stopped. False: such a student gets the animation instead of the open toast, and
     * everyone else gets the toast.
     */
    @Override
    public void onMuteToast(boolean isAllMutedChat) {
        if (isAllMutedChat) {
            ToastUtils.show(context.getResources().getString(R.string.vclass_close__mute));
            if (ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType())) {
                if (ClassConfigManager.Companion.getMicOpenMotion() == ConstantUtils.OPEN_STATE) {
                    if (micAnimationView != null) {
                        micAnimationView.onStop();
                    }
                }
            }
        } else {
            if (ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType())) {
                if (ClassConfigManager.Companion.getMicOpenMotion() == ConstantUtils.OPEN_STATE) {
                    showMicAnimation();
                } else {
                    ToastUtils.show(context.getResources().getString(R.string.vclass_open__mute));
                }
            } else {
                ToastUtils.show(context.getResources().getString(R.string.vclass_open__mute));
            }
        }
    }

    /**
     * The newcomer inherits the global chat mute before being stored, so someone joining while
     * chat is muted for all starts muted. Data is stored in ClassDataManager before the register
     * list and window manager hear of it; H5 is notified only when the record is found.
     */
    @Override
    public void onNewUserJoin(boolean isInit, long uId, UserData data) {
        LogUtils.i(tag, "onNewUserJoin-----uId=" + uId);
        data.setChatMute(IMAdapter.getInstance().isAllChatMute());
        ClassDataManager.getInstance().onNewUserJoin(isInit, uId, data);
        RegisterListManager.Companion.getInstance().addNewUserData(data, true);
        ControlWindowManager.Companion.getInstance().onJoinChange(uId, "sj");

        if (dataTransformUserData != null) {
            UserData userData = dataTransformUserData.getUserDataById(uId);
            if (userData != null) {
                IMAdapter.getInstance().notifyChangeToH5(userData, uId, "sj");
            }
        }
    }

    /**
     * isChange marks the local user's own rename: the global nickname copies and the reName
     * callback run only then. A teacher rename updates the stored teacher name and posts
     * UpdateTeacherInfoEvent, an open browser reloads its info for the current url, and both
     * layouts, the operation manager and the register list get the new name.
     */
    @Override
    public void onNickNameChange(boolean isChange, long uId, UserData userData) {
        ControlWindowManager.Companion.getInstance().onNickNameChange(uId);
        if (isChange) {
            ClassConfigManager.Companion.setNickName(userData.getNickName());
            ConstantUtils.nickName = userData.getNickName();
        }
        if (ConstantUtils.isTEACHER(userData.getRoleType())) {
            ClassConfigManager.Companion.setTeacherStr(userData.getNickName());
            RxBus.send(new UpdateTeacherInfoEvent(userData));
        }
        //当前浏览器正在打开 则刷新浏览器信息
        if (ClassConfigManager.Companion.getMIsOpenBrowser()) {
            LogUtils.debugI(tag, "onNickNameChange is nickName");
            BaseDataTransformBrowserData browserData = ClassDataManager.getInstance().getMDataTransformBrowserData();
            if (browserData != null) {
                String url = browserData.getMCurrentUrl();
                ShareBrowserManager.Companion.getInstance().refreshBrowserInfo(false, url);
            }
        }

        if (showLayout != null) {
            showLayout.refreshNickName(userData);
        }
        if (verticalShowLayout != null) {
            verticalShowLayout.refreshNickName(userData);
        }
        OperationManager.Companion.getInstance().updateReName(userData);
        RegisterListManager.Companion.getInstance().refreshName(userData);
        if (isChange) {
            userDataResultCallback.reName(userData);
        }

        LogUtils.i(tag, "onNickNameChange=uId=" + uId + "::userData=" + userData.toString());
    }

    @Override
    public void onPlatForm(UserData userData) {

    }

    /**
     * With platForm true the list is capped at getMaxPlatformCount, e.g. 8 members with a cap of 6
     * keep the first 6, and replaces the contents of the seat list. With platForm false in the
     * horizontal layout the members are taken down from that layout.
     */
    @Override
    public void onPlatFormChange(final boolean platForm, List<Long> members) {
        initDataTransformUserData();
        LogUtils.i(tag, "上下台刷新 onPlatFormChange=isPlatForm=" + platForm + "::members=" + members);
        if (platForm) {//上台
            if (dataTransformUserData == null) {
                LogUtils.w(tag, "onPlatFormChange-----mDataTransformUserData isNULL");
            }
            if (members != null) {
                int platformCount = ClassConfigManager.Companion.getMaxPlatformCount();
                if (members.size() > platformCount) {
                    // subList gives a view onto the incoming list; its elements are copied into
                    // the seat list just below.
                    members = members.subList(0, platformCount);
                }
                if (dataTransformUserData != null) {
                    List<Long> mPlatformList = dataTransformUserData.getMSeatList();
                    mPlatformList.clear();
                    mPlatformList.addAll(members);
                }
            }
        }

        if (!CalculateCourseUtils.Companion.getInstance().getIsVertical()) {
            if (!platForm && !members.isEmpty()) {
                //下台
                showLayout.downPlatformUids(members);
            }
        }
        LogUtils.i(tag, "onPlatFormChange=isPlatForm=" + platForm + "::members=" + members);
    }

    /**
     * Refresh rule: with no signal members yet, types 1 and 2 refresh; once there are members,
     * types 2 and 3 do. Type 1 with members present, or type 3 with none, is ignored.
     */
    @Override
    public void onPlatFormChange(int platFormType, final List<Long> members) {
        String logStr = "platFormData=====onPlatFormChange===members=" + members;
        LogUtils.debugI(tag, logStr);
        initDataTransformUserData();
        if (dataTransformUserData != null) {
            boolean isRefresh = false;
            if (dataTransformUserData.getMSignalMemberList().isEmpty()) {
                if (platFormType == 1 || platFormType == 2) {
                    isRefresh = true;
                }
            } else if (platFormType == 2 || platFormType == 3) {
                isRefresh = true;
            }
            if (isRefresh) {
                if (showLayout != null) {
                    showLayout.platFormData(members, dataTransformUserData.getMSpeakerUId());
                    //控制信令
                    if (ClassConfigManager.controlVideoType == ControlVideoType.ToSeat.INSTANCE) {
                        // In ToSeat control mode the speaker seats and then the ordinary seats are
                        // sent together as one list to the window manager.
                        ArrayList<Long> arrayList = new ArrayList<>();
                        arrayList.addAll(showLayout.getSpeakerSeatList());
                        arrayList.addAll(showLayout.getSeatList());
                        ControlWindowManager.Companion.getInstance().onSeatStateChange(arrayList);
                    }
                }
                if (verticalShowLayout != null) {
                    verticalShowLayout.platFormData(members, dataTransformUserData.getMSpeakerUId());
                }
            }
        }
    }

    /**
     * Pass-through to objectInitManager when it is set.
     */
    @Override
    public void onPlatformCount() {
        if (objectInitManager != null) {
            objectInitManager.onPlatformCount();
        }
    }

    @Override
    public void onRecorder(@NonNull SignalRecorderData data) {
        if (userDataResultCallback != null) {
            userDataResultCallback.onRecorder(data);
        }
    }

    @Override
    public void onRecording(int status, SignalRecordingData signalRecordingData) {
        if (userDataResultCallback != null) {
            userDataResultCallback.onRecording(status, signalRecordingData);
        }
    }

    /**
     * Board size comes from the vertical layout when it is set, otherwise from the horizontal one,
     * otherwise stays 0; the stage updates run only with a record, while the listener and register
     * list are told regardless.
     */
    @Override
    public void onSeatIngChange(boolean state, long uId, UserData data) {
        initDataTransformUserData();
        int boardSize = 0;
        if (data != null) {
            OperationManager.Companion.getInstance().updateStage(data);
            RegisterListManager.Companion.getInstance().refreshStage(data);
            LogUtils.i(tag, "onSeatIngChange=uId=" + uId + ", isPlatForm = " + data.isPlatForm() + ", isBlackboard = " + data.isBlackboard());
        }
        if (showLayout != null) {//更新 板书名单
            if (showLayout.mBlackboardList != null)
                boardSize = showLayout.mBlackboardList.size();
        }
        if (verticalShowLayout != null) {//更新 板书名单
            boardSize = verticalShowLayout.mBlackboardList.size();
        }
        if (handsUpListCallback != null) {
            handsUpListCallback.onBlackboardSizeChange(boardSize);
            handsUpListCallback.onHandsUpChange(data);
        }
        RegisterListManager.Companion.getInstance().refreshSeat(data);
    }

    /**
     * Re-shows the open operation dialog when its selected user is the old or the new speaker, so
     * it reflects the change; newUId is unboxed for the comparison.
     */
    @Override
    public void onSpeakerChange(long olderUId, Long newUId) {
        LogUtils.i(tag, "onSpeakerChange olderUId=" + olderUId + "newUId=" + newUId);
        OperationDialog dialog = OperationManager.Companion.getInstance().getOperationDialog();
        UserData selectUser = OperationManager.Companion.getInstance().getSelectedUserData();
        if (dialog != null && dialog.isShowIng() && newUId != null && (selectUser.getUid() == olderUId || selectUser.getUid() == newUId)) {
            dialog.setUserData(selectUser);
            dialog.show();
        }
    }

    @Override
    public void onSpecialMsg(@NonNull ArrayList<SpecialMsgDialog.SpecialBean> uids) {
        if (userDataResultCallback != null) {
            userDataResultCallback.showSpecialMsg(uids);
        }
    }

    /**
     * A sub-camera not yet in the horizontal layout triggers a sub-camera layout refresh in the
     * class data of the entered group.
     */
    @Override
    public void onSub(MemberInfoEntity subCameraInfo) {
        if (ConstantUtils.isSubCamera(subCameraInfo.getRoleType())) {
            if (!showLayout.isContainsViewItem(subCameraInfo.getUid())) {
                DataCreateManager dataCreateManager = ClassDataManager.getInstance().getMDataCreateManager();
                if (dataCreateManager != null) {
                    dataCreateManager.byGroupIdFindClassData(ClassConfigManager.Companion.getEnterGroupId())
                            .getVideoMoveChangeManager().refreshSubCameraLayout(subCameraInfo.getUid());
                }
            }
        }
    }

    /**
     * Init updates concern the local user and set up devices, role, brush and naming first. Every
     * update then refreshes the student switch, teacher info, mic, camera and tile data,
     * re-applies the private-chat audio list when needed, and ends with answer, operation-manager
     * and register-list updates.
     */
    @Override
    public void onUserDataChange(boolean isInit, long uId, UserData userData, boolean isSelf) {
        if (isInit) {
            ClassConfigManager.Companion.setNickName(userData.getNickName());
            LogUtils.i(tag, "initDevice=loudSpeaker()=" +
                    ClassConfigManager.Companion.getLoudSpeaker() + "isMirror=" +
                    ClassConfigManager.Companion.isMirror() + "cameraId=" +
                    ClassConfigManager.Companion.getCameraId() + " RoleType:" + userData.getRoleType());
            // The locally saved speaker, mirror and camera choices override those fields before
            // initDevice sees the record.
            userData.setOpenSpeaker(ClassConfigManager.Companion.getLoudSpeaker());//扬声器
            userData.setCameraMirror(ClassConfigManager.Companion.isMirror());//摄像头是否镜像
            userData.setFrontFaceCamera(ClassConfigManager.Companion.getCameraId());//摄像头
            userDataResultCallback.initDevice(userData);
            if (dataTransformUserData != null) {
                dataTransformUserData.updataData(uId, userData);
            }
            ConstantUtils.nickName = userData.getNickName();
            // On a role change an assistant closes gifts if they are open and resets the detail
            // config, a student sets its values to false, and the stored role is updated before
            // refreshRole.
            if (roleType != userData.getRoleType()) { //角色变更的处理
                roleType = userData.getRoleType();
                if (ConstantUtils.isAssistant(roleType)) { //助教
                    DataTransformGiftData giftData = ClassDataManager.getInstance().getMDataTransformGiftData();
                    if (ClassConfigManager.Companion.isOpenGift()) {
                        if (giftData != null) {
                            giftData.sendGiftClose();
                        }
                    }
                    ClassConfigManager.Companion.getDetail().resetToDefault();
                } else if (ConstantUtils.isStudent(roleType)) { //学生
                    ClassConfigManager.Companion.getDetail().setValues(false);
                }
                if (userDataResultCallback != null) {//角色改变了 就刷新
                    ClassConfigManager.Companion.setRoleType(userData.getRoleType());
                    userDataResultCallback.refreshRole(userData);
                }
            }
            bottomTools.refreshUserData(userData);

            OperationManager.Companion.getInstance().updateMySelf(userData);
            // The draw handler runs as local and init, then brushState records the new flag.
            if (brushState != userData.isBrush()) {
                LogUtils.i(tag, "onUserDataChange=== onDrawDataChange==" + userData.isBrush());
                onDrawDataChange(true, true, uId, userData);
                brushState = userData.isBrush();
            }
            if (userData.isNewObj()) {
                userDataResultCallback.reName(userData);
            }
        }
        initDataTransformUserData();
        if (dataTransformUserData != null) {
            refreshStudentSwitch(dataTransformUserData.getStudentSize());
            // For a teacher with an active private group, a CallbackHandler for this uid is run
            // after 3 seconds.
            if (!dataTransformUserData.getMPrivateChatList().isEmpty() && ConstantUtils.isTEACHER(roleType)) {
                RxTimer rxTimer = new RxTimer();
                rxTimer.timer(3L, TimeUnit.SECONDS, new CallbackHandler(this, uId, 0));
            }
        }

        if (ConstantUtils.isTEACHER(userData.getRoleType())) {
            //保存老师昵称
            ClassConfigManager.Companion.setTeacherStr(userData.getNickName());
            ControlWindowManager.Companion.getInstance().onTeacherJoin();
        }
        updateMicState(uId, userData);

        VideoItemView videoItemView = findVideoItemView(uId);
        if (videoItemView != null) {
            videoItemView.setCameraState(userData);
        }
        if (showLayout != null) {
            showLayout.refreshViewData(userData);
        }
        // When a private group exists without the local user and the updated user is outside it,
        // the accept list is rebuilt, so in a normal class that user joins the audible set.
        if (!dataTransformUserData.getMPrivateChatList().isEmpty()) {//当前存在私聊组成员 则需要重新走updateAudioAcceptList(list);
            if (!dataTransformUserData.getMPrivateChatList().contains(dataTransformUserData.getMSelfUid())) {//不存在自己私聊的列表中
                if (!dataTransformUserData.getMPrivateChatList().contains(uId)) {//不存在 新进入成员
                    updateAudioAcceptList(dataTransformUserData.getMPrivateChatList());
                }
            }
        }
        if (userDataResultCallback != null) {
            if (isInit) {
                userDataResultCallback.refreshSettingView(userData);
            }
        }
        LogUtils.i(tag, "onUserDataChange=uId=" + uId + "::userData=" + userData.toString() + "::学生人数" + dataTransformUserData.getStudentSize());
        // Non-init updates send the answer with 1.
        if (!isInit) {
            ObservableAnswer.Companion.getInstance().sendAnswer(userData.getUid(), userData, 1);
        }
        OperationManager.Companion.getInstance().updateAssistant(userData);
        RegisterListManager.Companion.getInstance().refreshAssChange(userData);
    }

    /**
     * Only the first nonzero count after a reset is forwarded, so 4 then 6 reports 4 only; a count
     * of 0 or less resets to 0, turns the wall flag off and reports it.
     */
    @Override
    public void onVideoWallMembers(int members) {
        if (members > 0) {
            if (videoWallCount == 0) {
                videoWallCount = members;
                if (userDataResultCallback != null) {
                    ClassConfigManager.Companion.setWall(true);
                    userDataResultCallback.onRefreshWall(members);
                }
            }
        } else {
            if (videoWallCount >= 0) {
                videoWallCount = 0;
                if (userDataResultCallback != null) {
                    ClassConfigManager.Companion.setWall(false);
                    userDataResultCallback.onRefreshWall(members);
                }
            }
        }
    }

    @Override
    public void onWindowMin() {
        if (userDataResultCallback != null) {
            userDataResultCallback.onWindowMin();
        }
    }

    /**
     * Float seat open and close requests are plain pass-throughs to the result callback.
     */
    @Override
    public void openFloatSeatView(boolean isOpen) {
        if (userDataResultCallback != null) {
            userDataResultCallback.openFloatSeatView(isOpen);
        }
    }

    /**
     * Order: activity data is saved before the switch, class data is refreshed, then single mode
     * opens.
     */
    @Override
    public void openSingleMode() {
        if (objectInitManager != null) {
            objectInitManager.getMOnNeedActivityCallback().switchModeBeforeNeedSaveData();
            refreshClassData();
            objectInitManager.handlerOpenSingleMode();
        } else {
            LogUtils.i(tag, "openSingleMode=== mObjectInitManager is NULL");
        }
    }

    /**
     * Same order as openSingleMode, ending in the close handler.
     */
    @Override
    public void closeSingleMode() {
        if (objectInitManager != null) {
            objectInitManager.getMOnNeedActivityCallback().switchModeBeforeNeedSaveData();
            refreshClassData();
            objectInitManager.handlerCloseSingleMode();
        } else {
            LogUtils.i(tag, "closeSingleMode=== mObjectInitManager is NULL");
        }
    }

    @Override
    public void closeFloatSeatView(boolean isOpen) {
        if (userDataResultCallback != null) {
            userDataResultCallback.closeFloatSeatView(isOpen);
        }
    }

    /**
     * Sets the scroll limit: seat mode 0 gives 3; modes 1 and 2 give 0; mode 3 and other
     * single-screen modes give the platform count minus one, e.g. 6 gives 5; any other mode leaves
     * the limit unchanged.
     */
    @Override
    public void checkRotationLimit() {
        if (ClassConfigManager.Companion.getSeatMode() == 0) {
            ClassConfigManager.Companion.setMaxLimit(3);
        } else if (ClassConfigManager.Companion.getSeatMode() == 1) {
            // 没有滑动
            ClassConfigManager.Companion.setMaxLimit(0);
        } else if (ClassConfigManager.Companion.getSeatMode() == 2) {
            // 没有滑动
            ClassConfigManager.Companion.setMaxLimit(0);
        } else if (ClassConfigManager.Companion.getSeatMode() == 3) {
            ClassConfigManager.Companion.setMaxLimit(ClassConfigManager.Companion.getPlatformCount() - 1);
        } else if (ConstantUtils.isSeatModeInSingle()) {//单屏下的其他模式 也需要控制滑动
            ClassConfigManager.Companion.setMaxLimit(ClassConfigManager.Companion.getPlatformCount() - 1);
        }
    }

    @Override
    public void refreshAutoRotationButton() {
        if (userDataResultCallback != null) {
            userDataResultCallback.refreshAutoRotationButton();
        }
    }

    @Override
    public void refreshClassData() {
        if (userDataResultCallback != null) {
            userDataResultCallback.refreshClassData();
        }
    }

    /**
     * Logs the current seat mode and asks the layout manager singleton to refresh.
     */
    @Override
    public void refreshScreenCloseSeatMode() {
        LogUtils.i(tag, "refreshScreenCloseSeatMode==CurrentSeatMode==" + ClassConfigManager.Companion.getCurrentSeatMode());
        SeatChangeLayoutManager.Companion.getINSTANCE().needRefreshView();
    }

    /**
     * Cup style and mic config updates are plain pass-throughs to the result callback.
     */
    @Override
    public void updateCupAnimationStyle() {
        if (userDataResultCallback != null) {
            userDataResultCallback.onUpdateCupAnimationStyle();
        }
    }

    @Override
    public void updateOpenMicConfig(boolean isOpen) {
        if (userDataResultCallback != null) {
            userDataResultCallback.onUpdateOpenMicConfig(isOpen);
        }
    }

}
