package app.cylania.videoclass.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ai.velmerel.sdk.sdwan.metrix.MetrixDataNetworkInfo;
import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.databinding.VclassViewVideoitemLayoutBinding;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.module.PanelView;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.module.group.Group;
import app.cylania.videoclass.module.signal.CameraCoverData;
import app.cylania.videoclass.view.CustomNeuVideoView;
import app.cylania.videoclass.view.calssVideo.SeatBgLayout;
import app.cylania.videoclass.view.calssVideo.factory.VideoDealState;
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback;

/**
 * One user's video tile: the video, the name and device icons, and the cover texts shown instead
 * of the video (camera off, left the app, only some videos shown). The fields record where the
 * tile sits, on a seat or on the board, while it is dragged and scaled.
 */
public class VideoItemView extends FrameLayout {
    private static final String TAG = "VideoItemView";

    /** Network quality below this shows the bad-network icon (0 to 100, as for the session). */
    private static final int BAD_NET_QUALITY = 30;

    public int mOrginLeft;
    public int mOrginTop;
    public int mOrginWidth;
    public int mOrginHeight;
    public int mCurrentWidth;
    public int mCurrentHight;
    public VideoDealState mCurrentDealState = VideoDealState.SEATING;
    public boolean mIsMoveIng;
    public boolean mIsFirstMove;
    public boolean mAllowMove;
    /** Position and size on the board as shares of the board width. */
    public float mRecordViewInBlackboardPercentageX;
    public float mRecordViewInBlackboardPercentageY;
    public float mRecordViewInBlackboardPercentageWidth;
    public float mRecordViewInBlackboardPercentageHeight;
    /** Set once the user was told the device renders too slowly, so it is told only once. */
    public boolean lackPerformanceReminded;

    private final VclassViewVideoitemLayoutBinding binding;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private long uId;
    private int role;
    private int itemLeft;
    private int itemTop;
    private boolean mLastIsSeat = true;
    private boolean mIsSeat = true;
    private int videoCupNum;
    private String userName = "";
    private float downRawX;
    private float downRawY;
    private OnVideoTouchCallbak videoTouchCallback;
    private OnCameraPreviewCallback cameraPreviewCallback;
    private DataTransformUserData dataTransformUserData;
    private SeatBgLayout seatBgLayout;
    private PanelView graffitiView;
    private boolean micOpen;

    public VideoItemView(@NonNull Context context) {
        this(context, null);
    }

    public VideoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VclassViewVideoitemLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.fivOnlylookTeacher.setVisibility(GONE);
        binding.fixAppInBackground.setVisibility(GONE);
        binding.fixCameraError.setVisibility(GONE);
        binding.flVideoCamreaClose.setVisibility(GONE);
        binding.ivVideoHandupState.setVisibility(GONE);
        binding.ivVideoDrawState.setVisibility(GONE);
        binding.ivVideoNetBad.setVisibility(GONE);
        binding.ivGraffitiMove.setVisibility(GONE);
        binding.ivGroupLeader.setVisibility(GONE);
        binding.groupNameSignView.setVisibility(GONE);
        binding.pChatPrivateChatView.hideView();
        binding.ivVideoHandupState.setImageResource(R.drawable.ic_vclass_handup);
        binding.ivVideoDrawState.setImageResource(R.drawable.operation_item_brush_on_primary);
        binding.ivVideoNetBad.setImageResource(R.drawable.title_net_bad);
        binding.flVideoCamreaClose.setFixedItemStatus(context.getString(R.string.camera_not_open));
        binding.fixAppInBackground.setFixedItemStatus(context.getString(R.string.classin_background_exit));
        binding.fixCameraError.setFixedItemStatus(context.getString(R.string.reminder_camera_error_tips));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (videoTouchCallback != null) videoTouchCallback.onSingleTapUp(uId, VideoItemView.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (videoTouchCallback != null) videoTouchCallback.onDoubleTap(uId, VideoItemView.this);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (videoTouchCallback != null && mAllowMove && e2.getPointerCount() == 1) {
                    mIsMoveIng = true;
                    // Offsets from where the finger went down; the layout adds them to the
                    // position kept at touch-down.
                    videoTouchCallback.onMoveScroll(uId, VideoItemView.this, e2.getRawX() - downRawX, e2.getRawY() - downRawY, e2);
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                if (videoTouchCallback != null && mAllowMove) {
                    videoTouchCallback.onScale(uId, VideoItemView.this, detector, detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    // ---- touch ----

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (videoTouchCallback == null) {
            return super.onTouchEvent(event);
        }
        // A seated tile that may not be dragged lets the seat area scroll instead.
        if (!mAllowMove && mCurrentDealState == VideoDealState.SEATING && seatBgLayout != null) {
            seatBgLayout.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                mIsMoveIng = false;
                videoTouchCallback.onDown(uId, this, event);
                break;
            case MotionEvent.ACTION_UP:
                videoTouchCallback.onUp(uId, this, event);
                mIsMoveIng = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                videoTouchCallback.onCancel(uId, this, event);
                mIsMoveIng = false;
                break;
            default:
                break;
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnVideoTouchCallbak(OnVideoTouchCallbak callback) {
        videoTouchCallback = callback;
    }

    public void setIsMove(boolean isMove) {
        mAllowMove = isMove;
    }

    public void setSeatBgLayout(SeatBgLayout seatBgLayout) {
        this.seatBgLayout = seatBgLayout;
    }

    public void setOnCameraPreviewCallback(OnCameraPreviewCallback callback) {
        cameraPreviewCallback = callback;
    }

    public void setDataTransformUserData(DataTransformUserData dataTransformUserData) {
        this.dataTransformUserData = dataTransformUserData;
    }

    /** The user data manager this tile reads, or null before it is set. */
    public DataTransformUserData getUserData() {
        return dataTransformUserData;
    }

    // ---- identity and position ----

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
        binding.ivVideoTeacherTag.setVisibility(ConstantUtils.isTEACHER(role) ? VISIBLE : GONE);
    }

    public int getItemLeft() {
        return itemLeft;
    }

    public void setItemLeft(int itemLeft) {
        this.itemLeft = itemLeft;
    }

    public int getItemTop() {
        return itemTop;
    }

    public void setItemTop(int itemTop) {
        this.itemTop = itemTop;
    }

    public int getmOrginWidth() {
        return mOrginWidth;
    }

    public int getmOrginHeight() {
        return mOrginHeight;
    }

    public boolean ismLastIsSeat() {
        return mLastIsSeat;
    }

    public void setmLastIsSeat(boolean lastIsSeat) {
        mLastIsSeat = lastIsSeat;
    }

    public void setmIsSeat(boolean isSeat) {
        mIsSeat = isSeat;
    }

    /**
     * Sets the tile size; the current size follows at once, the layout on the next pass. A real
     * size shows a tile hidden at 1x1 again (the hiding sets its alpha 0 after the size).
     */
    public void setVideoParams(int width, int height) {
        mCurrentWidth = width;
        mCurrentHight = height;
        if (width > 1 && height > 1) setAlpha(1f);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        setLayoutParams(lp);
        if (graffitiView != null && height > 0) {
            graffitiView.setBoardId(graffitiView.getWid(), width * 1f / height);
        }
    }

    /**
     * tx, ty, tWidth and tHeight are already shares of the board width.
     */
    public void updateRecordInBlackboardPercentage(float tx, float ty, float tWidth, float tHeight) {
        mRecordViewInBlackboardPercentageX = tx;
        mRecordViewInBlackboardPercentageY = ty;
        mRecordViewInBlackboardPercentageWidth = tWidth;
        mRecordViewInBlackboardPercentageHeight = tHeight;
    }

    /** Pixel values are turned into shares of boardWidth; a board width of 0 keeps the old shares. */
    public void updateRecordInBlackboardPercentage(float x, float y, int width, int height, float boardWidth) {
        if (boardWidth <= 0) return;
        updateRecordInBlackboardPercentage(x / boardWidth, y / boardWidth, width / boardWidth, height / boardWidth);
    }

    /**
     * A tile dragged off its seat takes the size it last had on the board (from the kept shares);
     * with no shares kept yet it keeps its size.
     */
    public void setScaleView() {
        float boardWidth = CalculateCourseUtils.Companion.getInstance().getClassInfo().getBlackboardActualWidth();
        if (mRecordViewInBlackboardPercentageWidth > 0 && mRecordViewInBlackboardPercentageHeight > 0 && boardWidth > 0) {
            setVideoParams(Math.round(mRecordViewInBlackboardPercentageWidth * boardWidth),
                    Math.round(mRecordViewInBlackboardPercentageHeight * boardWidth));
        }
    }

    /** Undoes any zoom or shift of the picture inside the tile. */
    public void resetToOrigin() {
        CustomNeuVideoView video = binding.viewNVVVideo;
        video.setScaleX(video.getScaleX() < 0 ? -1f : 1f);
        video.setScaleY(1f);
        video.setTranslationX(0f);
        video.setTranslationY(0f);
    }

    // ---- video ----

    public CustomNeuVideoView getVideoView() {
        return binding.viewNVVVideo;
    }

    public View getCameraCloseView() {
        return binding.flVideoCamreaClose;
    }

    public View getRewardLayout() {
        return binding.llRewardLayout;
    }

    public void onDisplayVideo(long uid) {
        binding.viewNVVVideo.onDisplayVideo(uid);
    }

    /** true lets the next interval show the video again. */
    public void updateIsDisplay(boolean isFirst) {
        binding.viewNVVVideo.updateIsDisplay(isFirst);
    }

    public void setVideoVisibility(int visibility) {
        binding.viewNVVVideo.setVisibility(visibility);
    }

    /** The sub camera shows its video again on the next interval. */
    public void setSubRefershCamera() {
        binding.viewNVVVideo.updateIsDisplay(true);
        binding.viewNVVVideo.onDisplayVideo(uId);
    }

    /** Mirrors the own picture while isOpen and the user keeps the camera mirrored. */
    public void setRefreshTransform(boolean isOpen, UserData userData) {
        boolean mirror = isOpen && userData != null && userData.isCameraMirror();
        binding.viewNVVVideo.setScaleX(mirror ? -1f : 1f);
    }

    /** Camera off shows the cover text; a covered camera keeps it until the cover ends. */
    public void setDefaultDisplayOrClose(long uid, boolean cameraState) {
        setDisplayOrClose(cameraState);
    }

    public void setDisplayOrClose(boolean cameraState) {
        binding.fixCameraError.setVisibility(GONE);
        binding.flVideoCamreaClose.setVisibility(cameraState && !isCameraCovered() ? GONE : VISIBLE);
        binding.ivVideoItemCam.setImageResource(cameraState ? R.drawable.svg_camera_on : R.drawable.svg_camera_off);
    }

    public void showCameraBad() {
        binding.fixCameraError.setVisibility(VISIBLE);
        binding.fixCameraError.showCameraError();
        binding.flVideoCamreaClose.setVisibility(GONE);
    }

    public void showCameraErrorView() {
        showCameraBad();
    }

    public void hideCameraErrorView() {
        binding.fixCameraError.setVisibility(GONE);
        binding.fixCameraError.showCameraShow();
    }

    public void showVideoDisabled() {
        binding.flVideoCamreaClose.setFixedItemStatus(getContext().getString(R.string.video_disabled));
        binding.flVideoCamreaClose.setVisibility(VISIBLE);
    }

    public void setCameraState(UserData userData) {
        if (userData == null) return;
        if (userData.isCameraBad()) {
            showCameraBad();
        } else {
            setDisplayOrClose(userData.isOpenCamera());
        }
    }

    public void setMacState(UserData userData) {
        if (userData == null) return;
        micOpen = userData.isOpenMic();
        binding.ivVideoItemMac.setImageResource(userData.isOpenMic() ? R.drawable.tools_item_allmic_on_primary : R.drawable.tools_item_allmic_off_primary);
    }

    /** While the user speaks the mic icon shows the speaking mark; afterwards the mic state again. */
    public void setSayIng(boolean isSaying) {
        binding.ivVideoItemMac.setImageResource(isSaying ? R.drawable.tools_item_mic_saying
                : micOpen ? R.drawable.tools_item_allmic_on_primary : R.drawable.tools_item_allmic_off_primary);
    }

    private boolean isCameraCovered() {
        return dataTransformUserData != null && dataTransformUserData.getMCameraCoverList().contains(String.valueOf(uId));
    }

    /** A covered camera shows the camera-off cover; when the cover ends an open camera is shown. */
    public void setCameraCover(CameraCoverData cameraCoverData) {
        if (cameraCoverData == null) return;
        if (cameraCoverData.isCover()) {
            binding.flVideoCamreaClose.setVisibility(VISIBLE);
        } else {
            UserData userData = dataTransformUserData == null ? null : dataTransformUserData.getUserDataById(uId);
            if (userData != null && userData.isOpenCamera()) {
                binding.flVideoCamreaClose.setVisibility(GONE);
            }
        }
    }

    public void setAppInBackground() {
        binding.fixAppInBackground.setVisibility(VISIBLE);
    }

    public void setAppInForeground() {
        binding.fixAppInBackground.setVisibility(GONE);
    }

    /** Only the first videos are shown: this tile shows the count instead of its picture. */
    public void setShowOnlyTeacherText() {
        binding.fivOnlylookTeacher.setFixedItemStatus(getContext().getString(R.string.only_user_supported,
                String.valueOf(ClassConfigManager.Companion.getOpenOnlyShowHostVideoNum())));
        binding.fivOnlylookTeacher.setVisibility(VISIBLE);
    }

    public void setHideOnlyTeacherText() {
        binding.fivOnlylookTeacher.setVisibility(GONE);
    }

    /** Whether showing only some videos applies to this user: teachers and sub cameras stay. */
    public boolean isLookTeacher(UserData userData) {
        return userData != null && !ConstantUtils.isTEACHER(userData.getRoleType()) && !ConstantUtils.isSubCamera(userData.getRoleType());
    }

    /** Shows the bad-network icon while the user's reported quality is low. */
    public void getNetInfo(long uid) {
        MetrixDataNetworkInfo info = NeuApiUtils.getInstance().getNetworkInfo(uid);
        boolean bad = info != null && info.isValid() && info.getQuality() < BAD_NET_QUALITY;
        binding.ivVideoNetBad.setVisibility(bad ? VISIBLE : GONE);
    }

    // ---- name, icons, private chat, group ----

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        userName = name == null ? "" : name;
        binding.tvVideoTeacherName.setText(userName);
        binding.flVideoCamreaClose.setUserNickName(name);
        binding.fixAppInBackground.setUserNickName(name);
        binding.fivOnlylookTeacher.setUserNickName(name);
        binding.fixCameraError.setUserNickName(name);
    }

    public void setTextShow(String name) {
        setUserName(name);
    }

    public void showHandupView(boolean isHandUp) {
        binding.ivVideoHandupState.setVisibility(isHandUp ? VISIBLE : GONE);
    }

    public void setVideoDrawState(boolean isBrush) {
        binding.ivVideoDrawState.setVisibility(isBrush ? VISIBLE : GONE);
    }

    /** The cup icon, where a reward's cup animation lands. */
    public View getVideoCupNum() {
        return binding.ivVideoCupNum;
    }

    public void setCupNumView(int cupNum) {
        videoCupNum = cupNum;
        binding.tvVideoCupNum.setText(String.valueOf(cupNum));
        int visibility = cupNum > 0 ? VISIBLE : GONE;
        binding.tvVideoCupNum.setVisibility(visibility);
        binding.ivVideoCupNum.setVisibility(visibility);
    }

    /** The private-chat mark shows while a private chat runs: inside it or outside it. */
    public void setStarPrivateChat(boolean isInPrivateChat, List<Long> privateChatList) {
        binding.pChatPrivateChatView.showView(isInPrivateChat);
    }

    public void setStarPrivateChat(boolean isInPrivateChat, boolean selfInPrivateChat) {
        binding.pChatPrivateChatView.showView(isInPrivateChat);
    }

    public void setEndPrivateChat() {
        binding.pChatPrivateChatView.hideView();
    }

    /** While groups discuss, shows the name of this user's group and marks its leader. */
    public void updateGroupInfo() {
        Group group = null;
        List<Group> groups = ClassConfigManager.Companion.getGroupList();
        if (groups != null && ClassConfigManager.Companion.getGroupStatus() == 2) {
            for (Group item : groups) {
                for (Group.Member member : item.getMembers()) {
                    if (member.getUid() == uId) {
                        group = item;
                        break;
                    }
                }
                if (group != null) break;
            }
        }
        if (group == null) {
            binding.groupNameSignView.setVisibility(GONE);
            binding.ivGroupLeader.setVisibility(GONE);
            return;
        }
        binding.groupNameSignView.setVisibility(VISIBLE);
        binding.groupNameSignView.setGroupName(group.getGroupName());
        binding.ivGroupLeader.setVisibility(group.getLeaderId() == uId ? VISIBLE : GONE);
    }

    /** The pool drops this tile: its drawing layer and callbacks go, and it leaves its parent. */
    public void destroyView() {
        closeVideoGraffiti();
        videoTouchCallback = null;
        cameraPreviewCallback = null;
        dataTransformUserData = null;
        seatBgLayout = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    // ---- drawing on the video ----

    /**
     * Opens a drawing layer over the video for the window; the user may draw when it is the
     * graffiti of this student, or when teaching.
     */
    public void openVideoGraffiti(WindowData windowData, boolean isCurrentStuGraffiti, long stuUid) {
        if (windowData == null) return;
        if (graffitiView == null) {
            graffitiView = new PanelView(getContext());
            graffitiView.setBackgroundColor(Color.TRANSPARENT);
            binding.flSuspensionContainer.addView(graffitiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        graffitiView.setWid(windowData.getWid());
        graffitiView.setGroupId(ClassConfigManager.Companion.getEnterGroupId());
        int height = getHeight() > 0 ? getHeight() : mCurrentHight;
        int width = getWidth() > 0 ? getWidth() : mCurrentWidth;
        graffitiView.setBoardId(windowData.getWid(), height > 0 ? width * 1f / height : 1f);
        graffitiView.setEnableDraw(isCurrentStuGraffiti || ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType()));
        binding.ivGraffitiMove.setVisibility(VISIBLE);
        LogUtils.i(TAG, "openVideoGraffiti uid = %d, wid = %d, stuUid = %d", uId, windowData.getWid(), stuUid);
    }

    /** Wipes what was drawn on the tile; the drawing layer stays open. */
    public void setWatermarkAlpha(float alpha) {
        binding.videoWaterMark.setAlpha(alpha);
    }

    public void clearAllGraffiti() {
        if (graffitiView != null) {
            graffitiView.clear();
        }
    }

    public void closeVideoGraffiti() {
        if (graffitiView != null) {
            graffitiView.removeAll();
            binding.flSuspensionContainer.removeView(graffitiView);
            graffitiView = null;
        }
        binding.ivGraffitiMove.setVisibility(GONE);
    }

    /** Draw rights follow the role after it changed. */
    public void refreshGraffiti() {
        if (graffitiView != null) {
            graffitiView.setEnableDraw(ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType()) || ClassConfigManager.Companion.isUserTools());
        }
    }

    /** Asks the user for the drawing on the video again. */
    public void refreshBlackboardGraffiti(long uid) {
        if (graffitiView != null) {
            graffitiView.syncFromUid(uid);
        }
    }
}
