/*
 * Hosts one VideoItemView per class member and moves each view between a seat area and a
 * blackboard area. Moves come from local drags, double taps and pinches, and from remote signals
 * such as setViewParams, setGoToBlackboard and sysTable. Placement math branches on the seat mode
 * reported by ConstantUtils and on layoutMode; table layout without screen sharing arranges
 * blackboard views in a grid. mBlackboardList, mSortList and mTempBlackboardList hold blackboard
 * membership, grid order and the reported count, and local changes are broadcast through the
 * DataTransformMoveData that getMoveData returns. classInfo, dataTransformUserData and
 * mSeatVideoLayout must be set before touches arrive.
 */
package app.cylania.videoclass.view.calssVideo;

import ai.velmerel.sdk.api.NeuVideoView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.ControlVideoType;
import app.cylania.videoclass.control.ControlWindowManager;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.ClassUserDataChangeManager;
import app.cylania.videoclass.control.classdata.DataCreateManager;
import app.cylania.videoclass.control.classdata.DataTransformMoveData;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.data.ScreenData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.helper.TimeHandler;
import app.cylania.videoclass.helper.interf.OnExChangeCallback;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.VideoMoveData;
import app.cylania.videoclass.module.VideoMoveInfo;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.module.signal.CameraCoverData;
import app.cylania.videoclass.module.signal.SignalVideoMoveData;
import app.cylania.videoclass.view.CustomNeuVideoView;
import app.cylania.videoclass.view.calssVideo.factory.VideoDealState;
import app.cylania.videoclass.view.calssVideo.factory.VideoItemAdapter;
import app.cylania.videoclass.view.calssVideo.iml.OnBbResultCallback;
import app.cylania.videoclass.view.calssVideo.iml.OnDataRefreshCallback;
import app.cylania.videoclass.view.calssVideo.iml.OnVideoResultCallback;
import app.cylania.videoclass.view.calssVideo.manage.HierarchyManager;
import app.cylania.videoclass.view.calssVideo.stragety.SubCameraStragety;
import app.cylania.videoclass.view.video.FixedItemView;
import app.cylania.videoclass.view.video.OnVideoTouchCallbak;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class VideoShowLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener, OnVideoTouchCallbak, TimeHandler.OnTimeIntervalListener {
    private static final String          TAG                = "VideoShowLayout";
    public  final Context                context;
    /**
     * Geometry snapshot that almost every placement method reads without a null check. It is
     * replaced from CalculateCourseUtils by refreshLayout, refreshBorderInLayout_100/_70,
     * enterFloatView, exitFloatView, checkTableLayout, saveBlackboardVideoData, setFloatMoveView
     * and limitView, so its value depends on which of these ran last.
     */
    public  ClassInfo                    classInfo;
    /**
     * Created on demand by ensureVideoItemAdapter and set to null by unBinder, which is why most
     * public methods call ensureVideoItemAdapter before using it.
     */
    public  VideoItemAdapter             mVideoItemAdapter;
    /**
     * The view touched by the last onDown. The ScaleGestureDetector callbacks resize this view,
     * because the detector does not report which child a pinch started on.
     */
    public  VideoItemView                selectedItemView;
    public  SeatVideoLayout              mSeatVideoLayout;
    public  DataTransformUserData        dataTransformUserData;
    /**
     * Cached speaker id, read again from dataTransformUserData in refreshViewData and
     * refreshLayout. onUp rewrites it when a seat swap involves the speaker, and then writes it
     * back to the shared data.
     */
    public  long                         speakerUId;
    public  OnVideoResultCallback        videoResultCallback;
    public  OnBbResultCallback           bbResultCallback;
    public  OnExChangeCallback           exChangeCallback;
    /**
     * Set to 0 on ACTION_DOWN and to 1 when a second pointer goes down. onInterceptTouchEvent uses
     * it to decide whether this layout takes the rest of the gesture away from the child views.
     */
    public  int                          touchState         = 0;
    public  ClassDataManager             mClassDataManager;
    /**
     * Free layout lets blackboard views be placed and scaled anywhere. Table layout arranges them
     * through checkTableLayout while screen sharing is off.
     */
    public  LayoutMode                   layoutMode         = LayoutMode.VIDEO_FREE_LAYOUT;
    public  final ScaleGestureDetector   scaleDetector;
    public  SingleModeTouchManager       singleModeTouchManager;
    /**
     * Shared visibility of blackboard videos. layoutItemView hides non-seated views while it is
     * false, and setIsShow pushes it to every blackboard view.
     */
    public  boolean                      videoShow          = true;
    /**
     * Blackboard ids in grid order. checkTableLayout assigns grid cells by index in this list, and
     * getBbList/getOrderList turn it into the string list sent with table and seat signals.
     */
    public  List<Long>                   mSortList;
    /**
     * Ids currently on the blackboard. isLimitGoBlackboard and isAllowGoBlackboard count its size,
     * and onDown moves a touched id to its end.
     */
    public  List<Long>                   mBlackboardList;
    /**
     * Ids already reported to bbResultCallback. Its size is the number passed to currentBbNum, and
     * removing an id from it triggers updateBlackboardInfo(uId, false).
     */
    public  List<Long>                   mTempBlackboardList;
    public  int                          roleType;
    /**
     * Set through setOpenSrceen. When true, limitView swaps the classroom bounds for screen-share
     * bounds that depend on the seat mode and on whether the view is on the blackboard.
     */
    public  boolean                      openScreen         = false;
    /**
     * Allocated once and reused by refreshVisibleNetInfo, so no Rect is created on each timer
     * tick.
     */
    public  Rect                         visibleRect;
    /**
     * One eighth of the seat width, recomputed on every onDown. In classic mode it is the slack
     * past the border within which a drop still counts as blackboard and is snapped back. For
     * example, a seat width of 240 gives 30.
     */
    public  int                          edgeThreshold;
    /**
     * Absolute x of the right edge of the blackboard region, including the left margin.
     * refreshBorderInLayout_100 and _70 set it, and classic-mode tests compare against borderWidth
     * minus the margin.
     */
    public  int                          borderWidth;

    /**
     * Size sent by the last pinch step in row, column or float mode. A later step that would
     * produce the same integer size returns early and sends nothing.
     */
    public  int                          lastScaleWidth, lastScaleHeight;
    /**
     * Top-left of the floating seat panel, set by enterFloatView and setFloatMoveView. Float-mode
     * drop tests and clamps treat the panel as the rectangle starting here with the FLayout width
     * and height.
     */
    public  float                        floatX             = 0, floatY = 0;
    public  final SubCameraStragety      subCameraStrategy;
    public  OnBlackboardCallback         blackboardCallback;

    public VideoShowLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoShowLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * context is stored before ensureVideoItemAdapter runs because the adapter is built from it.
     * After that, the speaker view is laid out from the CalculateCourseUtils class info available
     * at construction time.
     */
    public VideoShowLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mSortList = new ArrayList<>();
        roleType = 2;
        mSortList.clear();
        this.context = context;
        subCameraStrategy = new SubCameraStragety();
        mBlackboardList = new ArrayList<>();
        mTempBlackboardList = new ArrayList<>();
        scaleDetector = new ScaleGestureDetector(context, this);
        ensureVideoItemAdapter();
        if (bbResultCallback != null) {
            bbResultCallback.videoHideStateChange(videoShow);
        }
        // The class info is read from the singleton rather than from the classInfo field, which is
        // still null at this point.
        ClassInfo calculateClassInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        mVideoItemAdapter.refreshSpeaker(calculateClassInfo);
    }

    /**
     * Builds the adapter only on first use. This lets callers run before or after unBinder without
     * a null check, although unBinder's cleared state is not restored.
     */
    public final void ensureVideoItemAdapter() {
        if (mVideoItemAdapter == null) {
            mVideoItemAdapter = new VideoItemAdapter(context, this, this);
        }
    }

    /**
     * Pushes dataTransformUserData to the new seat layout right away. setClassDataManager pushes
     * it again if it was still null here, so either call order ends with the seat layout holding
     * it.
     */
    public void setSeatLayout(SeatVideoLayout seatVideoLayout) {
        mSeatVideoLayout = seatVideoLayout;
        mVideoItemAdapter.setSeatLayout(seatVideoLayout);
        mSeatVideoLayout.setDataTransformUserData(dataTransformUserData);
    }

    public void addHierarchyBoundaryView(ViewGroup group) {
        HierarchyManager.Companion.getInstance().setBoundaryView(group, mSeatVideoLayout);
    }

    /**
     * Uses the adapter's byIdFindView, while byIdFindView below uses the adapter's getView. The
     * two lookups are not interchangeable, so callers pick one by what the adapter method does.
     */
    public VideoItemView byIdView(long uId) {
        ensureVideoItemAdapter();
        return mVideoItemAdapter.byIdFindView(uId);
    }

    public VideoItemView byIdFindView(long uId) {
        ensureVideoItemAdapter();
        return mVideoItemAdapter.getView(uId);
    }

    /**
     * Only the local user's own view is updated. If that view is not present, the call is just
     * logged with the local uid.
     */
    public void refreshTransform(boolean isOpen, UserData userData) {
        ensureVideoItemAdapter();
        VideoItemView transForm = mVideoItemAdapter.getView(NeuApiUtils.Companion.getInstance().getMySelfUId());
        if (transForm != null) {
            transForm.setRefreshTransform(isOpen, userData);
        } else {
            LogUtils.i(TAG, "setRefreshTransform --isNUll=" + NeuApiUtils.Companion.getInstance().getMySelfUId());
        }
    }

    /**
     * Resolves the shared ClassDataManager singleton, caches its user data and hands it to the
     * seat layout and adapter. Methods such as refreshLayout, enterBlackboardCenter and
     * checkTableLayout dereference dataTransformUserData, so this must run before them.
     */
    public void setClassDataManager(int roleType) {
        this.roleType = roleType;
        ClassDataManager.getInstance().getMDataCreateManager();
        dataTransformUserData = ClassDataManager.getInstance().getDataTransformUserData();
        if (mSeatVideoLayout != null) {
            mSeatVideoLayout.setDataTransformUserData(dataTransformUserData);
        }
        mClassDataManager = ClassDataManager.getInstance();
        if (mVideoItemAdapter != null) {
            mVideoItemAdapter.setRoleType(this.roleType);
            mVideoItemAdapter.setClassDataManager(mClassDataManager.getDataTransformUserData());
        }
    }

    /**
     * Refreshes one member's tile. Only members on the blackboard or in the seat list, or the
     * local user, get their info updated. The speaker is kept at seat index 0, and the
     * private-chat badge is redrawn at the end.
     */
    public void refreshViewData(UserData userData) {
        ensureVideoItemAdapter();
        if (mVideoItemAdapter == null) {
            return;
        }
        if (userData == null) {
            return;
        }
        speakerUId = dataTransformUserData.getMSpeakerUId();
        if (mBlackboardList.contains(userData.getUid()) || mVideoItemAdapter.getSeatList().contains(userData.getUid())) {
            VideoItemView videoItemView = mVideoItemAdapter.getView(userData.getUid());
            if (videoItemView != null) {
                mVideoItemAdapter.setInfo(videoItemView, userData);
            }
            int postionIndex = mVideoItemAdapter.getPostionByUId(userData.getUid());
            if (postionIndex != -1) {
                // Moves the speaker to the head of the seat list. For example, with seats [7, 3,
                // 9] and speaker 3 found at position 1, 3 is removed and re-added at 0, giving [3,
                // 7, 9].
                if (userData.getUid() == speakerUId && postionIndex != 0) {
                    mVideoItemAdapter.removeData(userData.getUid(), classInfo);
                    mVideoItemAdapter.addData(userData.getUid(), 0);
                }
            }
        } else if (NeuApiUtils.Companion.getInstance().getMySelfUId() == userData.getUid()) {
            VideoItemView videoItemView = mVideoItemAdapter.getView(userData.getUid());
            if (videoItemView != null) {
                mVideoItemAdapter.setInfo(videoItemView, userData);
            }
        }

        // Without the shared user data the private-chat state cannot be read, so the method stops
        // here. The seat and info updates above have already been applied.
        DataTransformUserData transformUserData = mClassDataManager != null ? mClassDataManager.getMDataTransformUserData() : null;
        if (mClassDataManager == null || transformUserData == null) {
            return;
        }
        List<Long> privateChatList = transformUserData.getMPrivateChatList();
        VideoItemView byIdFindView = mVideoItemAdapter.byIdFindView(userData.getUid());
        if (byIdFindView != null) {
            long mySelfUId = NeuApiUtils.Companion.getInstance().getMySelfUId();
            // A self uid of 0 means the local identity is not known yet, so the badge is not drawn
            // rather than drawn with a wrong "is me in chat" flag.
            if (mySelfUId == 0) {
                return;
            }
            // The first flag says whether this member is in the private chat, the second whether
            // the local user is.
            byIdFindView.setStarPrivateChat(privateChatList.contains(userData.getUid()), privateChatList.contains(mySelfUId));
        }
    }

    public void refreshNickName(UserData userData) {
        ensureVideoItemAdapter();
        VideoItemView nickName = mVideoItemAdapter.getView(userData.getUid());
        if (nickName != null) {
            nickName.setTextShow(userData.getNickName());
        }
    }

    /**
     * Runs for the local camera only. It shows the error overlay on the local tile, asks the
     * callback to close the camera, records the error in ClassConfigManager and reports it.
     */
    public void onCameraError() {
        LogPathUtils.setLogIsCamera_W(TAG, "onCameraError");
        if (mVideoItemAdapter == null) return;
        VideoItemView onCameraError = mVideoItemAdapter.getView(NeuApiUtils.Companion.getInstance().getMySelfUId());
        if (onCameraError != null) {
            onCameraError.showCameraErrorView();
        }
        if (videoResultCallback != null) {
            videoResultCallback.automaticallyCloseCamera();
        }
        ClassConfigManager.Companion.setCameraError(true);
        ReportHandler.Companion.getInstance().reportCameraError();
    }

    public void refreshCameraCoverState(UserData userData, boolean isShow) {
        ensureVideoItemAdapter();
        if (mVideoItemAdapter == null) return;
        VideoItemView onCameraState = mVideoItemAdapter.getView(userData.getUid());
        if (onCameraState != null) {
            LogUtils.debugI(TAG, "testB refreshCameraError");
            // The uid is passed as a string because CameraCoverData takes its id in that form.
            onCameraState.setCameraCover(new CameraCoverData(userData.getUid() + "", isShow));
        }
    }

    /**
     * Starts a drag. It records where the view started, its size and whether it came from a seat;
     * onMoveScroll adds finger offsets to this start position and onUp reads the same values.
     * Nothing is recorded when dragging is disabled.
     */
    @Override
    public void onDown(long uId, VideoItemView itemView, MotionEvent motionEvent) {
        // Recomputed on each press so later seat-width changes take effect. classInfo must already
        // be set here.
        edgeThreshold = (int) (classInfo.getSeatWidth() * 0.125F);
        if (ClassConfigManager.Companion.isAllowDragVideo()) {
            itemView.mIsFirstMove = true;
            // mLastIsSeat keeps the drag origin. BLACKBOARD marks a start on the blackboard and
            // SEATING a start in a seat; other states leave the previous value.
            if (itemView.mCurrentDealState == VideoDealState.BLACKBOARD) {
                itemView.setmLastIsSeat(false);
            }
            if (itemView.mCurrentDealState == VideoDealState.SEATING) {
                itemView.setmLastIsSeat(true);
            }
            // Measured size and position at touch-down. limitView, onUp and findExchangeView rely
            // on mCurrentWidth/mCurrentHight and itemLeft/itemTop matching the view before the
            // move.
            itemView.mCurrentWidth = itemView.getMeasuredWidth();
            itemView.mCurrentHight = itemView.getMeasuredHeight();
            itemView.setItemLeft((int) itemView.getX());
            itemView.setItemTop((int) itemView.getY());
            LogUtils.i(TAG, "The blackboard relatedonDown  uId=" + uId
                    + "CurrentDealState=" + itemView.mCurrentDealState
                    + ",currentWidth=" + itemView.mCurrentWidth
                    + ",currentHight=" + itemView.mCurrentHight
                    + ",view.getX()=" + itemView.getItemLeft()
                    + ",getY()=" + itemView.getItemTop());
            selectedItemView = itemView;
            // In free layout, the remove-then-add moves the touched id to the end of
            // mBlackboardList, and a move message with its current rectangle is broadcast before
            // it is raised above the others. Single seat mode skips the broadcast and uses
            // singleModeTouchManager instead.
            if (itemView.mCurrentDealState == VideoDealState.BLACKBOARD && layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
                mBlackboardList.remove(Long.valueOf(uId));
                mBlackboardList.add(Long.valueOf(uId));
                DataTransformMoveData transformDataCreate = getMoveData();
                if (transformDataCreate != null & !ConstantUtils.isSeatModeInSingle()) {
                    transformDataCreate.sendMoveInfo(ConstantUtils.IS_MYSLEF_CONTROL_TRUE, itemView.getUId(), itemView.mCurrentWidth, itemView.mCurrentHight, itemView.getX(), itemView.getY(), getCurrentLayoutMode(), true);
                }
                selectedItemView.bringToFront();
            }
            // Single seat mode hands the press to singleModeTouchManager. updateSingleModeLayout
            // runs first because it creates that manager on first use and syncs its layout mode.
            if(ConstantUtils.isSeatModeInSingle()){
                updateSingleModeLayout();
                singleModeTouchManager.onActionDown(ConstantUtils.IS_MYSLEF_CONTROL_TRUE,itemView.getUId(),itemView.mCurrentWidth,itemView.mCurrentHight,itemView.getX(),itemView.getY(),classInfo);
                selectedItemView.bringToFront();
            }
        }
    }

    /**
     * currentX and currentY are offsets from the position recorded in onDown. For example, a start
     * at (100, 50) and offsets (30, -10) ask limitView for (130, 40), and limitView then clamps
     * that position.
     */
    @Override
    public void onMoveScroll(long uId, VideoItemView itemView, float currentX, float currentY, MotionEvent motionEvent) {
        if (itemView != null && ClassConfigManager.Companion.isAllowDragVideo()) {
            LogUtils.debugI(TAG, "onMoveScroll====left=" + itemView.getItemLeft() + ",top=" + itemView.getItemTop() + ",fx=" + currentX + ",fy=" + currentY);
            limitView(ConstantUtils.IS_MYSLEF_CONTROL_TRUE, itemView.getItemLeft() + currentX, itemView.getItemTop() + currentY, itemView.mCurrentWidth, itemView.mCurrentHight, itemView);
        }
    }

    @Override
    public void onScale(long uId, VideoItemView itemView, ScaleGestureDetector scaleGestureDetector, float scale) {
    }

    /**
     * Sends the last pinch step with isActionUp true so receivers can treat it as final. Views
     * that started in a seat are not scaled.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT && selectedItemView != null) {
            if (selectedItemView.ismLastIsSeat()) return;
            boolean isMySelf = ConstantUtils.IS_MYSLEF_CONTROL_TRUE;
            handleScale(isMySelf, selectedItemView, scaleGestureDetector, selectedItemView.getUId(), true);
        }
    }

    /**
     * Taps are only forwarded. What a tap does is up to videoResultCallback.
     */
    @Override
    public void onSingleTapUp(long uId, VideoItemView itemView) {
        if (videoResultCallback != null) {
            videoResultCallback.viewItemClick(uId);
        }
    }

    /**
     * Toggles a view between seat and blackboard. Screen-share limits are checked first,
     * sub-camera views are handed to subCameraStrategy, and then exactly one of two paths runs:
     * free layout or open screen share, or table layout without screen sharing.
     */
    @Override
    public void onDoubleTap(long uId, VideoItemView itemView) {
        if (!isAllowGoBlackboard(uId)) {
            return;
        }

        if (ConstantUtils.isSubCamera(itemView.getRole())) {
            subCameraStrategy.onDoubleTap(uId, itemView);
            return;
        }
        boolean isMySelf = ConstantUtils.IS_MYSLEF_CONTROL_TRUE;
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT || ClassConfigManager.Companion.isScreenOpen()) {
            // The id is added to the blackboard lists before the limit check, so the new view
            // counts toward the limit. When the limit is hit, goSeatView takes it off the lists
            // again and returns it to its seat.
            if (itemView.ismLastIsSeat()) {
                setBlackboardList(uId);
                setIsShowVideo(true);
                setIsShow(isMySelf);
                if (isLimitGoBlackboard()) {
                    goSeatView(isMySelf, itemView);
                    return;
                }
                enterBlackboardCenter(isMySelf, uId, itemView);
                // Auto mic, brush and reward actions run only for a local action, so remote echoes
                // do not repeat them.
                if (isMySelf && dataTransformUserData != null) {
                    UserData userData = dataTransformUserData.getUserDataById(uId);
                    if (userData != null) {
                        applyBlackboardUpAutoAction(userData);
                    }
                }
            } else {
                // From the blackboard the view returns to its seat, and for a local action the
                // mic, brush and reward changes are reversed.
                goSeatView(isMySelf, itemView);

                applyBlackboardDownById(uId, isMySelf);
            }
        }
        if (isTableLayoutWithoutScreen()) {
            LogUtils.i(TAG, "黑板上--双击--" + itemView.ismLastIsSeat());
            // Appends the id so isLimitGoBlackboard counts it, then removes it again if the limit
            // is hit. Otherwise the id joins all three lists, the grid is rebuilt and the new
            // table is broadcast.
            if (itemView.ismLastIsSeat()) {
                removeBlackboardList(uId);
                mBlackboardList.add(uId);
                if (isLimitGoBlackboard()) {
                    mBlackboardList.remove(Long.valueOf(uId));
                } else {
                    setBlackboardList(uId);
                    setIsShowVideo(true);
                    setIsShow(isMySelf);
                    checkTableLayout(isMySelf);
                    setSendTable(uId);
                }
            } else {
                // Leaving the table grid takes the id off the lists before goSeatView.
                // checkTableLayout then closes the gap left by the removed id.
                removeBlackboardList(uId);
                goSeatView(isMySelf, itemView);
                checkTableLayout(isMySelf);
            }
        }
    }

    /**
     * A cancelled gesture is finished exactly like a release, so the view never stays
     * half-dragged.
     */
    @Override
    public void onCancel(long uId, VideoItemView itemView, MotionEvent motionEvent) {
        onUp(uId, itemView, motionEvent);
    }

    /**
     * Ends a drag. It first decides from the seat mode's geometry whether the drop point counts as
     * blackboard. A blackboard drop enters or rearranges the blackboard; a seat drop swaps with
     * the seat under the finger or returns the view to its own seat.
     */
    @Override
    public void onUp(long uId, VideoItemView itemView, MotionEvent motionEvent) {
        if (itemView == null) {
            return;
        }
        if (ClassConfigManager.Companion.isAllowDragVideo()) {
            // Boxed to match the DataTransformMoveData and goSeatView calls it is passed to; it
            // auto-unboxes in the conditions below.
            Boolean isMySelf = ConstantUtils.IS_MYSLEF_CONTROL_TRUE;
            ensureVideoItemAdapter();
            float currentViewX = itemView.getX();
            float currentViewY = itemView.getY();
            LogUtils.i(TAG, "The blackboard related actionUpEvent  selectItemView=" + itemView + "currentWidth=" + itemView.mCurrentWidth + "mBorder=" + borderWidth + "x=" + currentViewX + "currentLayoutMode=" + layoutMode);
            boolean isBlackboard = false;
            // Float seat mode. A view already on the blackboard keeps its place. Any other view
            // counts as blackboard only if it ends wholly outside the panel rectangle. For
            // example, with floatX 900, panel width 300 and item width 200, x 650 is outside on
            // the left (650 + 200 < 900) but x 720 overlaps.
            if (ConstantUtils.isSeatModeInFloat()) {
                if (mBlackboardList.contains(itemView.getUId())) {
                    return;
                }
                if (currentViewX + itemView.mCurrentWidth < floatX || currentViewX > floatX + classInfo.getFLayoutWidth() || currentViewY + itemView.mCurrentHight < floatY || currentViewY > floatY + classInfo.getFLayoutHeight()) {
                    isBlackboard = true;
                }

            } else if (ConstantUtils.isSeatModeInClassic()) {
                // Classic mode counts the drop as blackboard when the right edge is at most
                // edgeThreshold past the border. For example, borderWidth 1000, margin 40 and
                // threshold 30 give a limit of 990, so x 690 with width 300 (right edge 990)
                // counts.
                isBlackboard = (int) currentViewX + itemView.mCurrentWidth <= borderWidth - (int) classInfo.getMaginLeft() + edgeThreshold;
                // A right edge between the border and border plus threshold straddles the line.
                // The view is snapped so its right edge sits at blackboardLeft + paletteWidth, and
                // in free layout the snapped position is broadcast as final.
                if (itemView.mCurrentWidth + currentViewX > borderWidth - (int) classInfo.getMaginLeft() && currentViewX + itemView.mCurrentWidth <= borderWidth - (int) classInfo.getMaginLeft() + edgeThreshold) {
                    HierarchyManager.Companion.getInstance().addBoundaryBefore(itemView);
                    itemView.setX(classInfo.getBlackboardLeft() + classInfo.getPaletteWidth() - itemView.mCurrentWidth);
                    DataTransformMoveData transFormMoveData = getMoveData();
                    if (transFormMoveData != null && layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
                        transFormMoveData.sendMoveInfo(isMySelf, itemView.getUId(), itemView.mCurrentWidth, itemView.mCurrentHight, itemView.getX(), itemView.getY(), getCurrentLayoutMode(), true);
                    }
                }
            } else if (ConstantUtils.isSeatModeInSingle()) {
                // Single seat mode asks singleModeTouchManager for the decision and applies it at
                // once to the blackboard lists and the seat event through updateBlackboardState.
                updateSingleModeLayout();
                isBlackboard = singleModeTouchManager.onActionUp(false,itemView,classInfo);
                HierarchyManager.Companion.getInstance().addBoundaryBefore(itemView);
                LogUtils.i(TAG, "actionUpEvent===isBlackboard=" + isBlackboard);
                updateBlackboardState(isBlackboard,itemView);
            } else if (ConstantUtils.isSeatModeInRow()) {
                // Row mode places the shared-screen area under the seat strip. The view counts as
                // blackboard only if it lies wholly inside that area: top at or below seatHeight -
                // 1, bottom at or above seatHeight + container height + 2, and right edge left of
                // container width + 1.
                int top = (int) classInfo.getSeatHeight() - 1;
                int screenContainerHeight = (int) (classInfo.getSeatHeight() + CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() + 2.0F);
                int screenContainerWidth = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() + 1;
                isBlackboard = currentViewX >= 0 && currentViewX + itemView.mCurrentWidth < screenContainerWidth && currentViewY >= top && currentViewY + itemView.mCurrentHight <= screenContainerHeight;

                LogUtils.debugI(TAG, "actionUpEvent InRow left:%s ,top:%s ,bottom:%s ,right:%s ,isBlackboard:%s ,x:%s ,y:%s ,mCurrentWidth:%s ,mCurrentHight:%s",
                        (int) 0,
                        top,
                        screenContainerHeight,
                        screenContainerWidth,
                        isBlackboard,
                        currentViewX,
                        currentViewY,
                        itemView.mCurrentWidth,
                        itemView.mCurrentHight);

            } else if (ConstantUtils.isSeatModeInColumn()) {
                // Column mode puts the shared-screen area at the origin. The view must lie wholly
                // inside container width + 2 by container height.
                int screenContainerHeight = CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight();
                int screenContainerWidth = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() + 2;
                isBlackboard = currentViewX >= 0 && currentViewX + itemView.mCurrentWidth < screenContainerWidth && currentViewY >= 0 && currentViewY + itemView.mCurrentHight <= screenContainerHeight;

                LogUtils.debugI(TAG, "actionUpEvent InColumn left:%s ,top:%s ,bottom:%s ,right:%s ,isBlackboard:%s ,x:%s ,y:%s ,mCurrentWidth:%s ,mCurrentHight:%s",
                        (int) 0,
                        (int) 0,
                        screenContainerHeight,
                        screenContainerWidth,
                        isBlackboard,
                        currentViewX,
                        currentViewY,
                        itemView.mCurrentWidth,
                        itemView.mCurrentHight);
            }
            if (isBlackboard) {
                // Over the limit the view goes straight back to its seat, and the auto actions
                // below are skipped.
                if (isLimitGoBlackboard()) {
                    goSeatView(isMySelf, itemView);
                } else {
                    if (isMySelf && dataTransformUserData != null) {
                        // Auto mic, brush and reward actions only fire when the view actually came
                        // from a seat. Repositioning a view already on the blackboard does not
                        // repeat them.
                        if (itemView.ismLastIsSeat()) {
                            UserData userData = dataTransformUserData.getUserDataById(itemView.getUId());
                            if (userData != null) {
                                applyBlackboardUpAutoAction(userData);
                            }
                        }
                    }
                    LogUtils.i(TAG, "The blackboard related actionUpEvent 黑板上");
                    // Table layout without screen sharing. A view from a seat joins the grid. A
                    // view moved within the grid swaps cells with the grid view under the finger,
                    // found by findExchangeView with false, and the grid is then rebuilt and
                    // broadcast.
                    if (isTableLayoutWithoutScreen()) {
                        LogUtils.i(TAG, "The blackboard related actionUpEvent lastIsSeat=" + itemView.ismLastIsSeat());
                        if (itemView.ismLastIsSeat()) {
                            setIsShowVideo(true);
                            setIsShow(isMySelf);
                            setBlackboardList(itemView.getUId());
                        } else {
                            VideoItemView exChangeItemView = findExchangeView(false, itemView, getChildCount(), motionEvent.getRawX(), motionEvent.getRawY());
                            LogUtils.i(TAG, "The blackboard related actionUpEvent 交换=" + itemView + "需交换=" + exChangeItemView + "交换前 mSortList=" + mSortList);
                            if (exChangeItemView != null) {
                                // Each view takes the other's recorded position and size, so the
                                // following checkTableLayout sees a consistent pair. For example,
                                // views at (0, 83) and (300, 83) simply trade those corners.
                                int tLeft = exChangeItemView.getItemLeft();
                                int tTop = exChangeItemView.getItemTop();
                                int tCurrentWidth = exChangeItemView.mCurrentWidth;
                                int tCurrentHight = exChangeItemView.mCurrentHight;
                                int fLeft = itemView.getItemLeft();
                                int fTop = itemView.getItemTop();
                                int fCurrentWidth = itemView.mCurrentWidth;
                                int fCurrentHight = itemView.mCurrentHight;
                                exChangeItemView.setItemLeft(fLeft);
                                exChangeItemView.setItemTop(fTop);
                                exChangeItemView.mCurrentWidth = fCurrentWidth;
                                exChangeItemView.mCurrentHight = fCurrentHight;
                                itemView.setItemLeft(tLeft);
                                itemView.setItemTop(tTop);
                                itemView.mCurrentWidth = tCurrentWidth;
                                itemView.mCurrentHight = tCurrentHight;
                                layoutItemView(exChangeItemView, fLeft, fTop, fCurrentWidth, fCurrentHight);
                                layoutItemView(itemView, tLeft, tTop, tCurrentWidth, tCurrentHight);
                                exChangeItemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                                itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                                // Swapping the ids in mBlackboardList and mSortList keeps list
                                // order in step with the swapped cells. checkTableLayout assigns
                                // cells by mSortList index, so the swap survives the rebuild.
                                int fIndex = mBlackboardList.indexOf(itemView.getUId());
                                int tIndex = mBlackboardList.indexOf(exChangeItemView.getUId());
                                if (fIndex != -1 && tIndex != -1) {
                                    mBlackboardList.set(fIndex, exChangeItemView.getUId());
                                    mBlackboardList.set(tIndex, itemView.getUId());
                                }
                                int fsIndex = mSortList.indexOf(itemView.getUId());
                                int tsIndex = mSortList.indexOf(exChangeItemView.getUId());
                                if (fsIndex != -1 && tsIndex != -1) {
                                    mSortList.set(fsIndex, exChangeItemView.getUId());
                                    mSortList.set(tsIndex, itemView.getUId());
                                }
                                LogUtils.i(TAG, "The blackboard related actionUpEvent 交换后 mSortList=" + mSortList);
                            }
                        }
                        checkTableLayout(isMySelf);
                        setSendTable(itemView.getUId());
                    } else {
                        // Free layout. Single seat mode doubles the standard single size for a
                        // view arriving from a seat. Other modes grow a view smaller than the
                        // teacher tile in both dimensions to the teacher size, and otherwise keep
                        // its size and just store the drop point.
                        ClassInfo classInfo = this.classInfo;
                        LogUtils.i(TAG, "freeLayoutInBlackboard==enter mode=" + ConstantUtils.isSeatModeInSingle());
                        if (ConstantUtils.isSeatModeInSingle()) {
                            if (itemView.ismLastIsSeat()) {
                                setIsShowVideo(true);
                                setIsShow(isMySelf);
                                LogUtils.i(TAG, "freeLayoutInBlackboard==执行==" + classInfo.getSingleModeStandardHeight());
                                // The arriving view gets twice the single-mode standard size. For
                                // example, a standard size of 160×90 becomes 320×180.
                                itemView.setVideoParams(classInfo.getSingleModeStandardWidth() * 2, classInfo.getSingleModeStandardHeight() * 2);
                                itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                            } else {
                                itemView.setItemLeft((int) itemView.getX());
                                itemView.setItemTop((int) itemView.getY());
                            }
                            handleMoveActionUp(true, itemView.getX(), itemView.getY(), itemView.mCurrentWidth, itemView.mCurrentHight, itemView);
                        } else {
                            if (itemView.mCurrentWidth < (int) classInfo.getTeacherWidth() && itemView.mCurrentHight < (int) classInfo.getTeacherHeight()) {
                                LogUtils.i(TAG, "The blackboard relatedblackboard");
                                setIsShowVideo(true);
                                setIsShow(isMySelf);
                                // handleMoveActionUp gets the teacher size before the view is
                                // resized, so the position it clamps and broadcasts already uses
                                // the final size.
                                handleMoveActionUp(isMySelf, itemView.getX(), itemView.getY(), (int) classInfo.getTeacherWidth(), (int) classInfo.getTeacherHeight(), itemView);
                                itemView.setVideoParams((int) classInfo.getTeacherWidth(), (int) classInfo.getTeacherHeight());
                                itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                            } else {
                                // A view that is already big enough keeps its size. Only its new
                                // corner is stored and broadcast as final.
                                itemView.setItemLeft((int) itemView.getX());
                                itemView.setItemTop((int) itemView.getY());
                                DataTransformMoveData dataTransformMoveData = getMoveData();
                                if (dataTransformMoveData != null) {
                                    dataTransformMoveData.sendMoveInfo(isMySelf, itemView.getUId(), itemView.mCurrentWidth, itemView.mCurrentHight, itemView.getX(), itemView.getY(), getCurrentLayoutMode(), true);
                                }
                            }
                        }
                    }
                }
            } else {
                // Seat-area drop. A view leaving the blackboard reverses the auto actions. Then
                // the seat-mode-specific lookup finds the seat under the finger to swap with.
                LogUtils.i(TAG, "The blackboard related坐席区");
                if (isMySelf && !itemView.ismLastIsSeat() && dataTransformUserData != null) {
                    UserData userData = dataTransformUserData.getUserDataById(itemView.getUId());
                    if (userData != null) {
                        applyBlackboardDownAction(userData);
                    }
                }
                // The child count bounds findExchangeView's loop over children. With true,
                // findExchangeView searches seat slots, not blackboard views.
                int itemViewIndex = getChildCount();
                VideoItemView exChangeItemView = null;
                if (ConstantUtils.isSeatModeInSingle()) {
                    exChangeItemView = singleModeTouchManager.onNeedExChangeView(mVideoItemAdapter,itemView,motionEvent.getRawX(), motionEvent.getRawY(),classInfo);
                } else if (ConstantUtils.isSeatModeInColumn()) {
                    exChangeItemView = mVideoItemAdapter.onNeedExChangeView(itemView, motionEvent.getRawX(), motionEvent.getRawY(), classInfo);
                } else if (ConstantUtils.isSeatModeInRow()) {
                    exChangeItemView = mVideoItemAdapter.onNeedExChangeView(itemView, motionEvent.getRawX(), motionEvent.getRawY(), classInfo);
                } else {
                    exChangeItemView = findExchangeView(true, itemView, itemViewIndex, motionEvent.getRawX(), motionEvent.getRawY());
                }
                LogUtils.i(TAG, "The blackboard related exChangeItemView=" + exChangeItemView);
                if (exChangeItemView != null) {
                    if (itemView.getUId() == mClassDataManager.getDataTransformUserData().getMSpeakerUId()) {
                        speakerUId = exChangeItemView.getUId();
                    }
                    if (exChangeItemView.getUId() == mClassDataManager.getDataTransformUserData().getMSpeakerUId()) {
                        speakerUId = itemView.getUId();
                    }
                    // Only a view that was not resting on the blackboard sends a go-seat message.
                    // A view dropped from the blackboard reaches the seat through this swap
                    // without that message.
                    if (itemView.mCurrentDealState != VideoDealState.BLACKBOARD) {
                        DataTransformMoveData transFormMoveData = getMoveData();
                        if (transFormMoveData != null) {
                            transFormMoveData.sendGoSeatInfo(isMySelf, itemView.getUId(), getBbList(), getCurrentLayoutMode());
                        }
                    }
                    // Swaps the stored seat rectangles, so each view's "origin" now names the
                    // other's former seat. The dragged view is then laid out in its new origin.
                    int currentLeft = exChangeItemView.mOrginLeft;
                    int currentTop = exChangeItemView.mOrginTop;
                    int currentWidth = exChangeItemView.getmOrginWidth();
                    int currentHeight = exChangeItemView.getmOrginHeight();
                    int exChangeLeft = itemView.mOrginLeft;
                    int exChangeTop = itemView.mOrginTop;
                    int exChangeWidth = itemView.getmOrginWidth();
                    int exChangeHeight = itemView.getmOrginHeight();
                    exChangeItemView.mOrginLeft = exChangeLeft;
                    exChangeItemView.mOrginTop = exChangeTop;
                    exChangeItemView.mOrginWidth = exChangeWidth;
                    exChangeItemView.mOrginHeight = exChangeHeight;
                    exChangeItemView.mIsMoveIng = false;
                    itemView.mOrginLeft = currentLeft;
                    itemView.mOrginTop = currentTop;
                    itemView.mOrginWidth = currentWidth;
                    itemView.mOrginHeight = currentHeight;
                    mClassDataManager.getDataTransformUserData().setMSpeakerUId(speakerUId);
                    // When the partner view was on the blackboard, its seat event is re-sent with
                    // the seat rectangle it now owns, so the seat area shows that slot as
                    // belonging to it.
                    if (exChangeItemView.mCurrentDealState == VideoDealState.BLACKBOARD) {
                        mVideoItemAdapter.sendSeatEvent(exChangeItemView.getUId(), exChangeItemView.mOrginWidth, exChangeItemView.mOrginHeight, exChangeItemView.mOrginLeft, exChangeItemView.mOrginTop, true, true);
                    }
                    itemView.mCurrentDealState = VideoDealState.SEATING;
                    itemView.mIsMoveIng = false;
                    layoutItemView(itemView, currentLeft, currentTop, currentWidth, currentHeight);
                    mVideoItemAdapter.sendSeatEvent(itemView.getUId(), false);

                    LogUtils.i(TAG, "exchaneSeat==");

                    if (exChangeCallback != null) {
                        ClassConfigManager.Companion classConfigManager = ClassConfigManager.Companion;
                        // While groups are active, the swap is applied to the adapter's seat list
                        // in place and the list is recomputed and signalled. Otherwise the
                        // exchange is reported through exChangeCallback with the speaker and both
                        // ids.
                        if (classConfigManager.isGroupStarting()) {
                            LogUtils.i(TAG, "exchaneSeat==groupExchange");
                            long groupSpeakerUId = speakerUId;
                            long currentViewUId = itemView.getUId();
                            long exChangeViewUId = exChangeItemView.getUId();
                            if (mVideoItemAdapter != null) {
                                List<Long> seatList = mVideoItemAdapter.mSeatList;
                                int selectIndex = seatList.indexOf(currentViewUId);
                                int exChangeIndex = seatList.indexOf(exChangeViewUId);
                                // An index of -1 means one of the views is not in the adapter's
                                // seat list. The swap is only logged then, and nothing is sent.
                                if (selectIndex == -1 || exChangeIndex == -1) {
                                    LogUtils.i(TAG, "groupExchange===selectIndex=" + selectIndex + ",exChangeIndex=" + exChangeIndex);
                                } else {
                                    LogUtils.i(TAG, "groupExchange 前=" + seatList);
                                    Collections.swap(seatList, selectIndex, exChangeIndex);
                                    LogUtils.i(TAG, "groupExchange 后=" + seatList);
                                    // platFormData gets a copy of the swapped list, while
                                    // sendExchangeVideos gets the adapter's list itself.
                                    List<Long> uIds = new ArrayList<>(seatList);
                                    platFormData(uIds, groupSpeakerUId);
                                    SingnalSendHandler.Companion.getInstance().sendExchangeVideos(seatList);
                                }
                            }
                        } else {
                            exChangeCallback.exchange(speakerUId, itemView.getUId(), exChangeItemView.getUId());
                        }
                    }
                } else {
                    LogUtils.i(TAG, "The blackboard relatedmCurrentLayoutMode=" + layoutMode);
                    // No swap partner. In table layout without screen sharing the view returns to
                    // its seat, and a view that came from the grid also triggers a grid rebuild.
                    // In free layout it simply returns to its seat; in table layout with screen
                    // sharing it stays at the drop point.
                    if (isTableLayoutWithoutScreen()) {
                        if (itemView.ismLastIsSeat()) {
                            goSeatView(isMySelf, itemView);
                        } else {
                            goSeatView(isMySelf, itemView);
                            checkTableLayout(isMySelf);
                        }
                    }
                    if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
                        goSeatView(isMySelf, itemView);
                    }
                }
            }
        }
    }

    /**
     * Lets single-finger moves reach the item views but takes over once a second finger goes down.
     * After that, this layout's onTouchEvent feeds the scale detector. When dragging is disabled,
     * the default ViewGroup behaviour applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (ClassConfigManager.Companion.isAllowDragVideo()) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Every action other than DOWN, MOVE and POINTER_DOWN, such as UP or POINTER_UP, goes
            // to the default handling and leaves touchState unchanged.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        return super.onInterceptTouchEvent(event);
                    }
                    // a second finger went down: keep the gesture here for scaling
                    touchState = 1;
                }
                // MOVE and POINTER_DOWN share this test. With one finger the children keep the
                // gesture; after a second finger this layout intercepts.
                if (touchState == 0) {
                    return false;
                }
                if (touchState == 1) {
                    return true;
                }
            } else {
                touchState = 0;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The detector sees every event this layout handles, including those taken by interception, so
     * a pinch is recognised even when it started on a child.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * True unless the layout is table without screen sharing. In table layout with screen sharing
     * this also returns true. The value is sent as the layout flag in every move, zoom and table
     * message.
     */
    public boolean getCurrentLayoutMode() {
        boolean isTableWithOutScreen = isTableLayoutWithoutScreen();
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
            return true;
        } else {
            return !isTableWithOutScreen;
        }
    }

    public void setCurrentMoveX(float moveX) {
        ensureVideoItemAdapter();
        mVideoItemAdapter.setCurrentMoveX(moveX);
    }

    /**
     * Notifies bbResultCallback of the new mode. It does not relayout existing blackboard views.
     */
    public void setCurrentLayoutMode(boolean isFreeLayout) {
        if (isFreeLayout) {
            layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
        } else {
            layoutMode = LayoutMode.VIDEO_TABLE_LAYOUT;
        }
        if (bbResultCallback != null) {
            bbResultCallback.layoutModeChange(layoutMode);
        }
    }

    public void moveVideo(int move, int lastId) {
        ensureVideoItemAdapter();
        mVideoItemAdapter.onMoveView(classInfo, move, lastId);
    }


    /**
     * Puts a view in the middle of the blackboard or shared-screen area. Single seat mode uses
     * twice the standard single size, screen share uses the default blackboard video size centred
     * in the screen container, and other modes centre a teacher-size box. The result is broadcast
     * as table info with the current sort order.
     */
    public void enterBlackboardCenter(boolean isMySelf, long uId, VideoItemView itemView) {
        ensureVideoItemAdapter();
        LogUtils.i(TAG, "The blackboard related enterBlackboardCenter==uId=" + uId + "itemView=" + itemView);
        if (isMySelf) ReportHandler.Companion.getInstance().sendMoveBlackPanel(uId);
        int currentWidth;
        int currentHeight;
        int nLeft;
        int nTop;
        // Local classInfo comes from the singleton and shadows the field; only the row-mode top
        // below reads the field's seat height.
        CalculateCourseUtils calculateCourseUtils = CalculateCourseUtils.Companion.getInstance();
        ClassInfo classInfo = calculateCourseUtils.getClassInfo();
        if (ConstantUtils.isSeatModeInSingle()) {
            currentWidth = classInfo.getSingleModeStandardWidth() * 2;
            currentHeight = classInfo.getSingleModeStandardHeight() * 2;
            // Centres horizontally inside the palette. For example, palette width 1000 and item
            // width 320 give (1000 - 320) / 2 = 340, plus blackboardLeft.
            nLeft = (int) ((classInfo.getPaletteWidth() - currentWidth) / 2.0F + classInfo.getBlackboardLeft());
            // In the single seat state the blackboard sits below the seat strip, so the seat
            // height is added to the top.
            if (ConstantUtils.isSeatStateInSingle()) {
                nTop = (int) ((classInfo.getPaletteHeight() - currentHeight) / 2.0F + (classInfo.getSeatHeight() + classInfo.getBlackboardTop()));
            } else {
                nTop = (int) ((classInfo.getPaletteHeight() - currentHeight) / 2.0F + classInfo.getBlackboardTop());
            }
        } else {
            currentWidth = calculateCourseUtils.getMVideoDefaultInBlackboardWidth();
            currentHeight = calculateCourseUtils.getMVideoDefaultInBlackboardHeight();
            if (ClassConfigManager.Companion.isScreenOpen()) {
                nLeft = calculateCourseUtils.getScreenContainerWidth() / 2 - currentWidth / 2;
                if (ClassConfigManager.Companion.getActualSeatDrawerMode() && ConstantUtils.isSeatModeInRow()) {
                    // The two int divisions truncate before the float conversion. For example,
                    // container height 501 and item height 180 give 250 - 90 = 160.
                    float centerTop = calculateCourseUtils.getScreenContainerHeight() / 2 - currentHeight / 2;
                    nTop = (int) (this.classInfo.getSeatHeight() + centerTop);
                } else {
                    nTop = calculateCourseUtils.getScreenContainerHeight() / 2 - currentHeight / 2;
                }
            } else {
                // Without screen sharing or single mode, the width and height stay at the default
                // blackboard video size, but the centring uses the teacher size. The offsets are
                // relative to the palette and do not add blackboardLeft/Top.
                nLeft = (int) (classInfo.getPaletteWidth() / 2.0F - classInfo.getTeacherWidth() / 2.0F);
                nTop = (int) (classInfo.getPaletteHeight() / 2.0F - classInfo.getTeacherHeight() / 2.0F);
            }
        }
        if (itemView != null) {
            LogUtils.i(TAG, "The blackboard related enterBlackboardCenter==uId=" + uId + "left=" + nLeft + "top=" + nTop + "width=" + currentWidth + "height=" + currentHeight + "::mBlackboardList=" + mBlackboardList);
            // The view is placed only when the member's data is known; otherwise nothing is laid
            // out but the table broadcast below still runs.
            UserData userData = dataTransformUserData.getUserDataById(uId);
            if (userData != null) {
                mVideoItemAdapter.addView(itemView, userData);
                layoutItemView(itemView, nLeft, nTop, currentWidth, currentHeight);
                itemView.setItemLeft(nLeft);
                itemView.setItemTop(nTop);
                itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                itemView.setmLastIsSeat(false);
                // Seat members get a seat event with their original seat rectangle, so the seat
                // area keeps a slot for them while the video is on the blackboard. Single mode
                // adds the single view offset to that rectangle.
                if (dataTransformUserData.getMSeatList().contains(itemView.getUId())) {
                    if (ConstantUtils.isSeatModeInSingle()) {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, (int) (itemView.mOrginLeft + mVideoItemAdapter.mSingleViewX), (int) (itemView.mOrginTop + mVideoItemAdapter.mSingleViewY), true, true);
                    }
                    if (ConstantUtils.isSeatModeInClassic()) {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, true, true);
                    }
                }
            }
        }
        DataTransformMoveData dataTransformMoveData = getMoveData();
        // Nothing is broadcast while mSortList is empty. The receiver gets the grid order as
        // strings.
        if (dataTransformMoveData != null && !mSortList.isEmpty()) {
            ArrayList<String> bbList = new ArrayList<>();
            for (long uid : mSortList) {
                bbList.add(uid + "");
            }
            LogUtils.i(TAG, "The blackboard relatedmBlackboardList后--" + mBlackboardList);
            dataTransformMoveData.sendTableInfo(isMySelf, uId, currentWidth, currentHeight, nLeft, nTop, bbList, getCurrentLayoutMode());
        }

    }

    /**
     * Applies videoShow to one view. For the local user, ClassManager reapplies the camera state
     * when the view is shown, and the local camera stream is marked off when it is hidden.
     */
    public void itemVideoHide(long toUid) {
        ensureVideoItemAdapter();
        VideoItemView itemView = mVideoItemAdapter.getView(toUid);
        if (itemView != null) {
            if (videoShow) {
                itemView.setVisibility(View.VISIBLE);
                if (NeuApiUtils.Companion.getInstance().getMySelfUId() == toUid) {
                    ClassManager.Companion.getInstance().setCameraState((Activity) context, itemView, toUid);
                }
            } else {
                itemView.setVisibility(View.GONE);
                if (NeuApiUtils.Companion.getInstance().getMySelfUId() == toUid) {
                    NeuVideoView myself = itemView.getVideoView();
                    if (myself != null) {
                        myself.setCameraStatus(false);
                    }
                }
            }
        }
    }

    /**
     * Applies the current videoShow to every blackboard view and broadcasts the hidden flag, which
     * is the inverse of videoShow. With an empty blackboard nothing is sent.
     */
    public void setIsShow(boolean isMySelf) {
        LogUtils.i(TAG, "The blackboard related---handlerVideoHide--setIsShow=" + mBlackboardList);
        if (!mBlackboardList.isEmpty()) {
            for (long uid : mBlackboardList) {
                itemVideoHide(uid);
            }
            DataTransformMoveData transFormMoveData = getMoveData();
            if (transFormMoveData != null) {
                transFormMoveData.sendVideoHidden(isMySelf, !videoShow);
            }
        }
    }

    /**
     * Uses the float layout's left/top as the panel origin that float-mode tests and clamps use,
     * and gives the adapter that same origin.
     */
    public void enterFloatView() {
        ensureVideoItemAdapter();
        classInfo = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        floatX = classInfo.getFLayoutLeft();
        floatY = classInfo.getFLayoutTop();
        LogUtils.i(TAG, "===enterFloatView===x" + ":" + floatX + " y:" + floatY);
        mVideoItemAdapter.setSeatLayoutMode(classInfo.getFLayoutLeft(), classInfo.getFLayoutTop());
    }

    /**
     * Gives the adapter an x one panel width to the right of the panel's left edge. floatX/floatY
     * are left unchanged.
     */
    public void exitFloatView() {
        ensureVideoItemAdapter();
        classInfo = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        mVideoItemAdapter.setSeatLayoutMode(classInfo.getFLayoutLeft() + classInfo.getFLayoutWidth(), classInfo.getFLayoutTop());
    }

    /**
     * Applies the only-show-host-video setting. With fewer children than the configured threshold
     * the setting is treated as off, so every video is shown again. Views listed in the adapter's
     * mOnlyLookTeachers stay visible, and a teacher's device never hides videos.
     */
    public void refreshLowerMode() {
        ClassConfigManager.Companion classConfigManager = ClassConfigManager.Companion;
        boolean isLow = classConfigManager.getOnlyShowHostVideo();
        if (getChildCount() == 0) return;
        if (getChildCount() < classConfigManager.getOpenOnlyShowHostVideoNum()) {
            isLow = false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof VideoItemView) {
                VideoItemView itemView = (VideoItemView) child;
                boolean isLookTeachers = isLow;
                // The exemption list is read under the adapter's lookTeachersLock, so this check
                // does not interleave with code that changes that list under the same lock.
                synchronized (mVideoItemAdapter.lookTeachersLock) {
                    if (isLookTeachers && (mVideoItemAdapter != null && mVideoItemAdapter.mOnlyLookTeachers.contains(itemView.getUId()))) {
                        isLookTeachers = false;
                    }
                }
                long uid = itemView.getUId();
                LogUtils.i(TAG, "hideVideo uId=" + uid + ", isLowerMode=" + isLookTeachers);
                DataTransformUserData transformUserData = mClassDataManager.getDataTransformUserData();
                // Throws a NullPointerException if the shared user data is gone, instead of
                // failing later inside isLookTeacher.
                Objects.requireNonNull(transformUserData);
                if (itemView.isLookTeacher(transformUserData.getUserDataById(uid))) {
                    CustomNeuVideoView video = itemView.getVideoView();

                    if (video != null && context != null) {
                        if (isLookTeachers) {
                            // Hiding is skipped on a teacher's device. Showing is not, so turning
                            // the mode off restores videos for everyone.
                            if (!ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
                                setLowerModeView(true, itemView, video, uid);
                            }
                        } else {
                            setLowerModeView(false, itemView, video, uid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding only removes the video surface and shows the "only teacher" label. Showing also
     * reapplies the camera state through ClassManager, because the stream may have changed while
     * hidden.
     */
    public final void setLowerModeView(boolean isLower, VideoItemView itemView, CustomNeuVideoView video, long UId) {
        if (isLower) {
            video.setVisibility(View.GONE);
            itemView.setShowOnlyTeacherText();
        } else {
            video.setVisibility(View.VISIBLE);
            ClassManager.Companion.getInstance().setCameraState((Activity) context, itemView, UId);
            itemView.setHideOnlyTeacherText();
        }
    }

    /**
     * Slides the seat drawer by moveX. Seated views move to origin + moveX. Views resting on the
     * blackboard keep their place but resend their seat slot shifted by moveX. The adapter is told
     * -moveX, and the fixed item view is placed according to currentState.
     */
    public void setMoveAllView(float moveX, int currentState) {
        ensureVideoItemAdapter();
        setCurrentMoveX(-moveX);
        List<Long> uIds = mVideoItemAdapter.mSeatList;
        List<Long> speakerUIds = mVideoItemAdapter.mSpeakerList;
        mSeatVideoLayout.refresh(uIds, speakerUIds);
        LogUtils.i(TAG, "setMoveAllView uIds=" + uIds);
        if (!uIds.isEmpty()) {
            for (long uId : uIds) {
                VideoItemView itemView = mVideoItemAdapter.getView(uId);
                if (itemView != null) {
                    if (itemView.mCurrentDealState == VideoDealState.SEATING) {
                        itemView.setX(itemView.mOrginLeft + moveX);
                        LogUtils.i(TAG, "setMoveAllView uIds=" + uIds + "mOrginLeft=" + itemView.mOrginLeft + "x=" + moveX);
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), false);
                    } else {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, (int) (itemView.mOrginLeft + moveX), itemView.mOrginTop, true, true);
                    }
                }
            }
        }

        List<Long> speaker_uIds = mVideoItemAdapter.mSpeakerList;
        if (!speaker_uIds.isEmpty()) {
            for (long uId : speaker_uIds) {
                VideoItemView itemView = mVideoItemAdapter.getView(uId);
                if (itemView != null) {
                    if (itemView.mCurrentDealState == VideoDealState.SEATING) {
                        itemView.setX(itemView.mOrginLeft + moveX);
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), false);
                    } else {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, (int) (itemView.mOrginLeft + moveX), itemView.mOrginTop, true, true);
                    }
                }
            }
        }

        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (classInfo == null) {
            return;
        }
        FixedItemView viwe = mSeatVideoLayout.getFixedItemView();
        if (viwe != null) {
            float left = 0;
            // States 2 and 3 offset the fixed view from the base stored by setDrawerStart. In
            // state 3 it sits a full seat width to the left. States 0 and 1 place it at fixed
            // spots and store that spot as the new base.
            if (currentState == 2) {
                left = viwe.getMMargLeft() + moveX;
            } else if (currentState == 3) {
                left = viwe.getMMargLeft() - (classInfo.getSeatWidth() - moveX);
            } else if (currentState == 0) {
                left = classInfo.getPaletteWidth() + classInfo.getTeacherLeft();
                viwe.setMMargLeft((int) left);
            } else if (currentState == 1) {
                left = (classInfo.getPaletteWidth() + classInfo.getSeatWidth());
                viwe.setMMargLeft((int) left);
            }
            // The fixed view is never placed left of the palette. Any smaller result is replaced
            // by paletteWidth + teacherLeft.
            if (left < classInfo.getPaletteWidth()) {
                viwe.setX(classInfo.getPaletteWidth() + classInfo.getTeacherLeft());
            } else {
                viwe.setX(left);
            }
            LogUtils.i(TAG, "setMoveAllView--!!!!C=" + viwe.getX() + "x=" + moveX + "::orginLeft=" + viwe.getMMargLeft() + "uId=" + moveX + "currentState=" + currentState);
        }
    }

    /**
     * Vertical counterpart of the seated-view step in setMoveAllView. The value named moveX is
     * added to the top, so seated views shift downward from their origin and blackboard views
     * resend a seat slot shifted the same way.
     */
    public void setMoveListView(List<Long> uIds, float moveX) {
        if (uIds.size() > 0) {
            for (long uId : uIds) {
                VideoItemView itemView = mVideoItemAdapter.getView(uId);
                if (itemView != null) {
                    if (itemView.mCurrentDealState == VideoDealState.SEATING) {
                        itemView.setX(itemView.mOrginLeft);
                        itemView.setY(itemView.mOrginTop + moveX);
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), false);
                    } else {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, (int) (itemView.mOrginTop + moveX), true, true);
                    }
                }
            }
        }
    }

    /**
     * Records the fixed view's current position as the base. setMoveAllView states 2/3 and
     * moveSingleMode add their offsets to it, so this should run when a drawer drag starts.
     */
    public void setDrawerStart() {
        FixedItemView viwe = mSeatVideoLayout.getFixedItemView();
        if (viwe != null) {
            viwe.setMMargLeft((int) viwe.getX());
            viwe.setMMarginTop((int) viwe.getY());
            LogUtils.i(TAG, "setMoveAllView--!!!!C=start" + viwe.getMMargLeft());
        } else {
            LogUtils.i(TAG, "setMoveAllView--!!!!C=NNNN");
        }
    }

    /**
     * Scrolls the single-mode seat strip by moveY. The adapter stores the offset, and both lists
     * move through setMoveListView. In the single seat state the fixed view stays pinned at
     * studentTop; otherwise it follows the offset from its stored base.
     */
    public void moveSingleMode(float moveY) {
        LogUtils.i(TAG, "moveSingleMode---moveValue=" + moveY);
        ensureVideoItemAdapter();
        mVideoItemAdapter.setSingleViewXY(0.0F, moveY);
        List<Long> uIds = mVideoItemAdapter.mSeatList;
        List<Long> speakerUIds = mVideoItemAdapter.mSpeakerList;
        mSeatVideoLayout.refresh(uIds, speakerUIds);
        setMoveListView(uIds, moveY);
        setMoveListView(speakerUIds, moveY);
        FixedItemView viwe = mSeatVideoLayout.getFixedItemView();
        if (viwe != null) {
            if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                viwe.setY(classInfo.getStudentTop());
            }
            if (ConstantUtils.isSeatModeInSingle() && !ConstantUtils.isSeatStateInSingle()) {
                viwe.setY(viwe.getMMarginTop() + moveY);
            }
        }
    }

    /**
     * Border at the full classroom width. For example, classroom width 1200 and left margin 40
     * give borderWidth 1240.
     */
    public void refreshBorderInLayout_100() {
        classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        float start = classInfo.getMaginLeft();
        borderWidth = (int) (classInfo.getClassroomWidth() + start);
    }

    /**
     * Border at the palette width instead of the full classroom width, for the layout where the
     * seats take the remaining space.
     */
    public void refreshBorderInLayout_70() {
        classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        float start = classInfo.getMaginLeft();
        borderWidth = (int) (classInfo.getPaletteWidth() + start);
    }

    /**
     * Despite the name, returns a new list holding the blackboard ids, so callers can change it
     * without touching mBlackboardList.
     */
    public List<Long> getClassInfo() {
        ArrayList<Long> uIds = new ArrayList<>();
        uIds.clear();
        if (!mBlackboardList.isEmpty()) {
            for (long uid : mBlackboardList) {
                uIds.add(uid);
            }
        }
        return uIds;
    }

    /**
     * Adds an id to all three lists, each step guarded against duplicates, so repeated calls are
     * harmless. blackboardCallback fires only on the first add to mBlackboardList. The seat event,
     * layer change and count report happen only on the first add to mTempBlackboardList, and only
     * if both a callback and a view exist then.
     */
    public void setBlackboardList(long uId) {
        ensureVideoItemAdapter();
        if (!mBlackboardList.contains(uId)) {
            mBlackboardList.add(uId);
            // The callback gets a read-only view of the live list, not a copy, so it sees later
            // changes too.
            if (blackboardCallback != null) blackboardCallback.onBlackboard(true, uId, Collections.unmodifiableList(mBlackboardList));
        }
        if (mSortList != null && !mSortList.contains(uId)) {
            mSortList.add(uId);
        }
        if (!mTempBlackboardList.contains(uId)) {
            mTempBlackboardList.add(uId);
            VideoItemView itemView = mVideoItemAdapter.getView(uId);
            if (bbResultCallback != null && itemView != null) {
                ensureVideoItemAdapter();
                if (ConstantUtils.isSeatModeInFloat()) {
                    List<Long> mSeatList = mVideoItemAdapter.getSeatList();
                    // In float seat mode only the first seat entry gets a seat event here. Other
                    // float members do not.
                    if (!mSeatList.isEmpty() && mSeatList.subList(0, 1).contains(uId)) {
                        mVideoItemAdapter.sendSeatEvent(uId, itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, true, true);
                    }
                } else {
                    mVideoItemAdapter.sendSeatEvent(uId, itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, true, true);
                }
                HierarchyManager.Companion.getInstance().addBoundaryBefore(itemView);
                bbResultCallback.currentBbNum(mTempBlackboardList.size());
                LogUtils.i(TAG, "The blackboard related---updateBlackboardInfo--add=" + itemView.getUId());
                dataTransformUserData.updateBlackboardInfo(itemView.getUId(), true);
            }
        }
    }

    /**
     * Reverses setBlackboardList for mBlackboardList and mTempBlackboardList only. mSortList is
     * left alone, so callers that leave the grid (goSeatView, removeData) remove the id from it
     * themselves. Boxing with Long.valueOf makes List.remove remove by value, not by index.
     */
    public void removeBlackboardList(long uId) {
        if (mBlackboardList.remove(Long.valueOf(uId))) {
            if (blackboardCallback != null) blackboardCallback.onBlackboard(false, uId, Collections.unmodifiableList(mBlackboardList));
        }
        if (mTempBlackboardList.remove(Long.valueOf(uId))) {
            if (bbResultCallback != null) {
                bbResultCallback.currentBbNum(mTempBlackboardList.size());
                LogUtils.i(TAG, "The blackboard related---updateBlackboardInfo--remove=" + uId);
                dataTransformUserData.updateBlackboardInfo(uId, false);
            }
        }
    }

    /**
     * Public counterpart of getBbList: the grid order as decimal strings, in a new list.
     */
    public List<String> getOrderList() {
        List<String> uIds = new ArrayList<>();
        uIds.clear();
        if (!mSortList.isEmpty()) {
            for (long uid : mSortList) {
                uIds.add(uid + "");
            }
        }
        return uIds;
    }

    /**
     * Clamps a requested drag position to the allowed region, places the view there, and
     * broadcasts it when the mode and position allow. The region is the classroom rectangle,
     * replaced by screen-share bounds while openScreen is set. In classic mode, crossing the
     * border moves the view on or off the blackboard as it passes.
     */
    public void limitView(boolean isMySelf, float x, float y, int width, int height, VideoItemView itemView) {
        boolean isSend = true;
        int bottom, right, left, top;
        // Sub-camera views in drawer modes 0 and 3 are limited to the palette width; in every
        // other case the right bound is the classroom width.
        if (ConstantUtils.isSubCamera(itemView.getRole())) {
            ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
            if (configManager.getSeatDrawerMode() == 0 || configManager.getSeatDrawerMode() == 3) {
                right = (int) (classInfo.getPaletteWidth() + 0);
            } else {
                right = (int) (classInfo.getClassroomWidth() + 0);
            }
        } else {
            right = (int) (classInfo.getClassroomWidth() + 0);
        }
        bottom = (int) (classInfo.getClassroomHeight() + 0);
        left = 0;
        top = 0;

        // From here on this method reads the float layout info, and that value stays in the
        // classInfo field for later callers.
        classInfo = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        if (openScreen) {
            boolean isBlackItemView = mBlackboardList.contains(itemView.getUId());
            if (ConstantUtils.isSeatModeInFloat()) {
                // Float mode, view not on the blackboard. An overshoot on either side snaps the
                // view just inside the panel, offset by the panel's view margins. For example,
                // with floatX 900, panel width 300, margin 4 and item width 200, x 1050 becomes
                // 300 + 4 + 900 - 200 = 1004.
                if (!isBlackItemView) {
                    if (x < floatX) {
                        x = floatX + classInfo.getFViewMaginLeft();
                    } else if (x + itemView.mCurrentWidth > classInfo.getFLayoutWidth() + floatX) {
                        x = classInfo.getFLayoutWidth() + (classInfo.getFViewMaginLeft() + floatX) - itemView.mCurrentWidth;
                    }
                    if (y < floatY) {
                        y = floatY + classInfo.getFViewMaginTop();
                    } else if (y + itemView.mCurrentHight > classInfo.getFLayoutHeight() + floatY) {
                        y = classInfo.getFLayoutHeight() + (classInfo.getFViewMaginTop() + floatY) - itemView.mCurrentHight;
                    }
                } else {
                    // A blackboard view in float mode is bounded by the shared-screen rectangle.
                    // Its size falls back to the container size when the screen data reports 0.
                    ScreenData screenData = ClassConfigManager.Companion.getScreenData();
                    left = (int) (screenData.getOffsetX());
                    top = (int) (screenData.getOffsetY());
                    right = (screenData.getScreenVideoWidth() == 0 ? CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() : screenData.getScreenVideoWidth()) + left;
                    bottom = (screenData.getScreenVideoHeight() == 0 ? CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() : screenData.getScreenVideoHeight()) + top;
                }
            } else if (ConstantUtils.isSeatModeInRow()) {
                ScreenData screenData = ClassConfigManager.Companion.getScreenData();
                // In row mode the blackboard region starts one pixel inside the screen offset and
                // below the seat strip. Seat views are kept inside the strip, between x = 1 and
                // the container width minus one.
                if (isBlackItemView) {
                    left = (int) (screenData.getOffsetX() + 1.0F);
                    top = (int) (screenData.getOffsetY() + classInfo.getSeatHeight() + 1.0F);
                    if (screenData.getScreenVideoHeight() == 0) {
                        bottom = CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() + top;
                        right = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() - 1;
                    } else {
                        bottom = screenData.getScreenVideoHeight() + top;
                        right = screenData.getScreenVideoWidth() + left;
                    }
                } else {
                    left = 1;
                    top = 0;
                    bottom = (int) classInfo.getSeatHeight();
                    right = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() - 1;
                }
            } else if (ConstantUtils.isSeatModeInColumn()) {
                ScreenData screenData = ClassConfigManager.Companion.getScreenData();
                // In column mode the seats are a strip to the right of the screen container, so
                // non-blackboard views are bounded to that strip and blackboard views to the
                // screen rectangle.
                if (!isBlackItemView) {
                    left = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth();
                    top = 0;
                    right = (int) (classInfo.getSeatWidth() + left);
                    bottom = CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() - 1;
                } else {
                    top = (int) screenData.getOffsetY();
                    left = (int) screenData.getOffsetX();
                    if (screenData.getScreenVideoWidth() == 0) {
                        right = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() + left - 1;
                        bottom = CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() - 1;
                    } else {
                        right = screenData.getScreenVideoWidth() + left - 1;
                        bottom = screenData.getScreenVideoHeight() + top - 1;
                    }
                }
            }
        }
        LogUtils.debugI(TAG, "limitView===left:%d ,right:%d ,bottom:%d ,top:%d ,viewLeft:%f ,viewTop:%f ,width:%s height:%s",
                left, right, bottom, top, x, y, width, height);
        if (x < left) {
            x = left;
        }
        // The right clamp falls back to 0 when the view is wider than the region. For example,
        // right 1000 and width 300 turn x 800 into 700, and width 1200 gives -200 and then 0.
        if (x + width > right) {
            x = right - width;
            if (x < 0) {
                x = 0;
            }
        }
        if (y < top) {
            y = top;
        }
        if (y + height > bottom) {
            y = bottom - height;
        }
        LogUtils.debugI(TAG, "limitView===viewLeft:%f ,viewTop:%f", x, y);
        // Classic border crossing while dragging. A right edge at or before the border joins the
        // blackboard, and one past border plus edgeThreshold leaves it. In between, only the layer
        // order changes, so brief overshoots near the line do not flip membership.
        if (ConstantUtils.isSeatModeInClassic()) {
            if ((int) (itemView.mCurrentWidth + x) <= borderWidth - classInfo.getMaginLeft()) {
                slidingAddBlackboard(itemView);
            }
            int intX = (int) x;
            if (itemView.mCurrentWidth + intX > borderWidth - classInfo.getMaginLeft()) {
                if (intX + itemView.mCurrentWidth > borderWidth - classInfo.getMaginLeft() + edgeThreshold) {
                    slidingRemoveBlackboard(itemView);
                } else {
                    HierarchyManager.Companion.getInstance().addBoundaryAfter(itemView);
                }
            }
            // First move of a view that has just crossed out of its seat: it takes its enlarged
            // size and is laid out at its start position. While its right edge stays left of the
            // border in free layout, this is broadcast as an intermediate move.
            if (itemView.mIsFirstMove && itemView.mAllowMove && itemView.mCurrentDealState == VideoDealState.LEFT_TO_RIGHT && itemView.ismLastIsSeat()) {
                itemView.setScaleView();
                layoutItemView(itemView, itemView.getItemLeft(), itemView.getItemTop(), itemView.mCurrentWidth, itemView.mCurrentHight);
                DataTransformMoveData transFormMoveData = getMoveData();
                if (transFormMoveData != null && layoutMode == LayoutMode.VIDEO_FREE_LAYOUT && itemView.mCurrentWidth + x < borderWidth) {
                    transFormMoveData.sendMoveInfo(isMySelf, itemView.getUId(), itemView.mCurrentWidth, itemView.mCurrentHight, x, y, getCurrentLayoutMode(), false);
                }
            }
        }

        // Single seat mode decides membership on every move through singleModeTouchManager and
        // applies it at once.
        if(ConstantUtils.isSeatModeInSingle()){
            updateSingleModeLayout();
            boolean isBlackboard = singleModeTouchManager.onActionMove(isMySelf, itemView, x, y, width, height, classInfo);
            updateBlackboardState(isBlackboard,itemView);
        }

        // Coordinates are written only when they changed, which avoids needless position updates
        // during small moves.
        if (itemView.getX() != x) {
            itemView.setX(x);
        }
        if (itemView.getY() != y) {
            itemView.setY(y);
        }

        // Decides whether this step is broadcast. Classic mode sends only in free layout with the
        // view left of the border. Float mode sends for blackboard views, and for seat views only
        // in free layout while they are wholly outside the panel. Row and column send only inside
        // the bounds with a one-pixel slack. Single mode never sends from here.
        if (ConstantUtils.isSeatModeInClassic()) {
            if (layoutMode != LayoutMode.VIDEO_FREE_LAYOUT || !(itemView.mCurrentWidth + x < borderWidth)) {
                isSend = false;
            }
        } else if (ConstantUtils.isSeatModeInFloat()) {
            if (!mBlackboardList.contains(itemView.getUId())) {
                if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
                    if (!(itemView.mCurrentWidth + x < floatX) && !(x > classInfo.getFLayoutWidth() + floatX)) {
                        if (!(y + itemView.mCurrentHight < floatY) && !(y > classInfo.getFLayoutHeight() + floatY)) {
                            isSend = false;
                        }
                    }
                } else {
                    isSend = false;
                }
            }
        } else if (!ConstantUtils.isSeatModeInRow() && !ConstantUtils.isSeatModeInColumn() || !(x > left - 1)
                || !(itemView.mCurrentWidth + x < right + 1) || !(y > top - 1) || !(y + itemView.mCurrentHight < bottom + 1)) {
            isSend = false;
        }
        DataTransformMoveData moveData = getMoveData();
        if (moveData != null && isSend) {
            moveData.sendMoveInfo(isMySelf, itemView.getUId(), itemView.mCurrentWidth, itemView.mCurrentHight, x, y, getCurrentLayoutMode(), false);
        }
        itemView.bringToFront();
    }

    /**
     * Broadcasts only the grid order. Size and position are sent as zeros, and the local flag is
     * always true.
     */
    public void setSendTable(long uId) {
        DataTransformMoveData transFormMoveData = getMoveData();
        if (transFormMoveData != null) {
            transFormMoveData.sendTableInfo(true, uId, 0, 0, 0.0F, 0.0F, getBbList(), getCurrentLayoutMode());
        }
    }

    /**
     * The state check makes this run once per crossing. After it, the view is RIGHT_TO_LEFT or
     * BLACKBOARD, so repeated move events past the border do not resend the seat event.
     */
    public void slidingAddBlackboard(VideoItemView itemView) {
        ensureVideoItemAdapter();
        if (itemView.mCurrentDealState != VideoDealState.RIGHT_TO_LEFT && itemView.mCurrentDealState != VideoDealState.BLACKBOARD) {
            itemView.mCurrentDealState = VideoDealState.RIGHT_TO_LEFT;
            setBlackboardList(itemView.getUId());
            LogUtils.i(TAG, "The blackboard related limitView--addSeatView");
            mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, true, true);
            HierarchyManager.Companion.getInstance().addBoundaryBefore(itemView);
        }
    }


    /**
     * Mirror of slidingAddBlackboard. The LEFT_TO_RIGHT state makes removal happen once per
     * crossing, and the seat event now marks the slot as not held by a blackboard view.
     */
    public void slidingRemoveBlackboard(VideoItemView itemView) {
        ensureVideoItemAdapter();
        if (itemView.mCurrentDealState != VideoDealState.LEFT_TO_RIGHT) {
            itemView.mCurrentDealState = VideoDealState.LEFT_TO_RIGHT;
            removeBlackboardList(itemView.getUId());
            LogUtils.i(TAG, "The blackboard related limitView--removeSeatView");
            mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, false, true);
            HierarchyManager.Companion.getInstance().addBoundaryAfter(itemView);
        }
    }

    /**
     * Rebuilds the seat area from the shared member list. Starting a class first sends every
     * blackboard view home without local side effects. Single and classic modes use the full class
     * info and the others the float info; group members outside the main group get the no-speaker
     * variant.
     */
    public void refreshLayout(boolean isStartClass) {
        ensureVideoItemAdapter();
        if (isStartClass)
            removeAllBlackboardView(ConstantUtils.IS_MYSLEF_CONTROL_FALSE);
        if (ConstantUtils.isSeatModeInSingle()||ConstantUtils.isSeatModeInClassic()) {
            classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        } else {
            classInfo = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        }
        speakerUId = dataTransformUserData.getMSpeakerUId();
        mVideoItemAdapter.checkPlatFormData(classInfo, dataTransformUserData.getMSignalMemberList(), speakerUId);
        ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
        if (configManager.isGroupStarting() && !configManager.isMainGroup()) {
            mVideoItemAdapter.hideNoSpeakerIcon(speakerUId);
        } else {
            mVideoItemAdapter.refreshSpeaker(classInfo);
        }
        mVideoItemAdapter.refreshStudent(classInfo);
        // The window manager is told about seat changes only while videos are being controlled
        // toward the seats.
        if (ClassConfigManager.controlVideoType == ControlVideoType.ToSeat.INSTANCE) {
            ControlWindowManager.Companion.getInstance().onSeatStateChange(mVideoItemAdapter.getSeatList());
        }
    }

    /**
     * Replaces the blackboard lists with a received order. An empty list is ignored rather than
     * clearing the blackboard. mTempBlackboardList is not cleared, so ids already in it are not
     * reported again. Long.parseLong throws NumberFormatException for a non-numeric entry.
     */
    public void sysTable(List<String> bbList) {
        if (!bbList.isEmpty()) {
            mSortList.clear();
            mBlackboardList.clear();
            for (String user : bbList) {
                long uId = Long.parseLong(user);
                // An id of -1 is logged and skipped, and the rest of the list is still applied.
                if (uId == -1) {
                    LogUtils.e(TAG, "sysTable invalid uid -1");
                    continue;
                }
                setBlackboardList(uId);
            }
        }
    }

    /**
     * Stores each blackboard view's position as an offset from the blackboard's top-left, together
     * with its size and the blackboard width, so it can be restored after a layout change. It runs
     * only when getCurrentLayoutMode is true.
     */
    public void saveBlackboardVideoData() {
        if (getCurrentLayoutMode() && !mBlackboardList.isEmpty()) {
            classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
            for (long uid : mBlackboardList) {
                // Checked inside the loop, but a false value returns from the whole method, so no
                // view is saved.
                if (!ClassConfigManager.Companion.isSubNeedSave()) {
                    LogUtils.i(TAG, "saveBlackboardVideoData----如果当前是悬浮坐席区，不保存副摄数据");
                    return;
                }
                ensureVideoItemAdapter();
                VideoItemView itemView = mVideoItemAdapter.getView(uid);
                LogUtils.i(TAG, "saveBlackboardVideoData==isChangeMode=" + ClassConfigManager.Companion.isChangeMode() + "::==" + ConstantUtils.isSeatStateInSingle() + "," + "=" + ConstantUtils.isSeatModeInFloat());
                float temY = 0;
                // Mode 1 and the single seat state both subtract the seat height as well, since
                // the blackboard sits under the seat strip there. For example, y 500,
                // blackboardTop 80 and seatHeight 120 give 300.
                if (ClassConfigManager.Companion.isChangeMode() == 1) {
                    temY = itemView.getY() - classInfo.getBlackboardTop() - classInfo.getSeatHeight();
                } else if (ClassConfigManager.Companion.isChangeMode() == 3) {
                    temY = itemView.getY() - classInfo.getBlackboardTop();
                } else {
                    if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                        temY = itemView.getY() - classInfo.getSeatHeight() - classInfo.getBlackboardTop();
                    } else {
                        temY = itemView.getY() - classInfo.getBlackboardTop();
                    }
                }
                float temX = itemView.getX() - classInfo.getBlackboardLeft();
                LogUtils.i(TAG, "saveBlackboardVideoData====temX=" + temX + "temY=" + temY + "width=" + itemView.mCurrentWidth + "height=" + itemView.mCurrentHight + "left=" + classInfo.getBlackboardLeft() + "x=" + itemView.getX());
                itemView.updateRecordInBlackboardPercentage(temX, temY, itemView.mCurrentWidth, itemView.mCurrentHight, classInfo.getBlackboardActualWidth());
            }
        }
    }

    public void setOnCameraPreviewCallback(OnCameraPreviewCallback onCameraPreviewCallback) {
        ensureVideoItemAdapter();
        mVideoItemAdapter.setOnCameraPreviewCallback(onCameraPreviewCallback);
    }

    /**
     * Only stores the flag and tells bbResultCallback. Existing views change only when setIsShow
     * or layoutItemView applies it.
     */
    public void setIsShowVideo(boolean isShowVideo) {
        LogUtils.i(TAG, "setIsShowVideo==" + isShowVideo);
        this.videoShow = isShowVideo;
        if (bbResultCallback != null) {
            bbResultCallback.videoHideStateChange(isShowVideo);
        }
    }

    /**
     * Pushes the new role to the adapter and to every child view, so touch permissions and
     * graffiti can follow it, then reapplies the only-host filter when it is on.
     */
    public void updateRole(int roleType) {
        ensureVideoItemAdapter();
        this.roleType = roleType;
        mVideoItemAdapter.setRoleType(roleType);
        if (getChildCount() == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoItemView) {
                VideoItemView itemView = (VideoItemView) child;
                mVideoItemAdapter.setItemTouchMove(itemView);
                itemView.refreshGraffiti();
            }
        }
        if (ClassConfigManager.Companion.getOnlyShowHostVideo()) {
            refreshLowerMode();
        }
    }

    public void setOpenSrceen(boolean openScreen) {
        this.openScreen = openScreen;
    }

    public boolean getOpenSrceen() {
        return openScreen;
    }

    /**
     * Largest blackboard count allowed; isLimitGoBlackboard refuses once the list holds more than
     * this.
     */
    public final int limitNum = 9;

    /**
     * Refuses when mBlackboardList already holds more than limitNum ids. Callers add the new id
     * first, so with limitNum 9 the tenth id triggers the refusal and a toast. The boxed result is
     * unboxed where it is tested.
     */
    public final Boolean isLimitGoBlackboard() {
        int mLimitNum = limitNum;
        LogUtils.i(TAG, "isLimitGoBlackboard----判断是否限制上黑板 mBlackboardList=" + mBlackboardList.size() + "mLimitNum=" + mLimitNum);
        if (mBlackboardList.size() > mLimitNum) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.unsupported_on_the_blackboard));
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Removes a member's view. Blackboard bookkeeping runs first and the grid is rebuilt without a
     * broadcast before the adapter drops the view.
     */
    public void byUIdToRemoveView(long uId) {
        ensureVideoItemAdapter();
        removeBlackboardList(uId);
        if (isTableLayoutWithoutScreen()) {
            checkTableLayout(ConstantUtils.IS_MYSLEF_CONTROL_FALSE);
        }
        mVideoItemAdapter.removeData(uId, classInfo);
    }


    public final boolean isTableLayoutWithoutScreen() {
        if (layoutMode == LayoutMode.VIDEO_TABLE_LAYOUT && !ClassConfigManager.Companion.isScreenOpen()) {
            return true;
        }
        return false;
    }

    private List<String> getBbList() {
        ArrayList<String> bbList = new ArrayList<>();
        bbList.clear();
        if (!mSortList.isEmpty()) {
            for (long uid : mSortList) {
                bbList.add(uid + "");
            }
        }
        return bbList;
    }

    /**
     * Returns the move-data channel of the group the user is in, or null before the data create
     * manager exists. Every sender checks for null, so nothing is broadcast until the class data
     * is ready.
     */
    private DataTransformMoveData getMoveData() {
        DataCreateManager dataCreateManager = ClassDataManager.getInstance().getMDataCreateManager();
        if (dataCreateManager != null) {
            return dataCreateManager.byGroupIdFindDataTransformMoveData(ClassConfigManager.Companion.getEnterGroupId());
        }
        return null;
    }

    public void refreshViewItem(long uid) {
        VideoItemAdapter adapter = mVideoItemAdapter;
        if (adapter != null) {
            VideoItemView videoItemView = adapter.getView(uid);
            if (videoItemView != null) {
                videoItemView.updateGroupInfo();
                LogUtils.i(TAG, "refreshViewItem==" + uid);
            }
        }
    }

    /**
     * Sends every blackboard view back. Known non-sub-camera members are returned to their seats
     * and marked SEATING; sub-cameras and unknown members are only hidden while a screen is
     * shared. Then all three lists are cleared and the "all go back" message and data-change hook
     * fire. A local call also reverses each member's auto actions.
     */
    public void removeAllBlackboardView(boolean isMySelf) {
        if (mBlackboardList.isEmpty()) {
            return;
        }
        ensureVideoItemAdapter();
        for (long uid : mBlackboardList) {
            ClassDataManager instance = ClassDataManager.getInstance();
            DataTransformUserData dataTransformUserData = instance.getDataTransformUserData();
            if (dataTransformUserData != null) {
                UserData userData = dataTransformUserData.getUserDataById(uid);
                if (userData != null && !ConstantUtils.isSubCamera(userData.getRoleType())) {
                    LogUtils.i(TAG, "The blackboard relatedremoveAllBlackboardView--- A userData=" + userData);
                    userData.setBlackboard(false);
                    goAllViewToSeat(uid);
                    userData.setVideoDealState(VideoDealState.SEATING);
                    this.dataTransformUserData.updateBlackboardInfo(uid, false);
                } else {
                    if (ClassConfigManager.Companion.isScreenOpen()) {
                        VideoItemView itemView = mVideoItemAdapter.getView(uid);
                        LogUtils.i(TAG, "The blackboard relatedremoveAllBlackboardView--- B itemView" + itemView);
                        if (itemView != null) itemView.setVisibility(View.GONE);
                    }
                }
                if (isMySelf) {
                    applyBlackboardDownById(uid, isMySelf);
                }
            }
        }
        mBlackboardList.clear();
        mSortList.clear();
        mTempBlackboardList.clear();
        if (mBlackboardList.size() != 0 && !getCurrentLayoutMode() && ClassConfigManager.Companion.getSeatMode() == 3) {
            checkTableLayout(false);
        }
        LogUtils.i(TAG, "The blackboard related---removeAllBlackboardView后" + mBlackboardList);
        DataTransformMoveData transFormMoveData = getMoveData();
        if (transFormMoveData != null) {
            // A local call uses the variant that takes the local flag; a call caused by a signal
            // uses the variant without arguments.
            if (isMySelf) {
                transFormMoveData.sendAllGobackInfo(isMySelf);
            } else {
                transFormMoveData.sendAllGoBackInfo();
            }
        }
        DataCreateManager dataCreateManager1 = ClassDataManager.getInstance().getMDataCreateManager();
        if (dataCreateManager1 != null) {
            ClassUserDataChangeManager classUserDataChangeManager = dataCreateManager1.getUserDataChangeManager();
            if (classUserDataChangeManager != null) {
                classUserDataChangeManager.onAllGoSeat();
            }
        }
        // Reports the count after the clear.
        if (bbResultCallback != null)
            bbResultCallback.currentBbNum(mBlackboardList.size());
    }

    /**
     * Lays out blackboard views as a centred 16:9 grid in mSortList order and broadcasts each cell
     * in table layout without screen sharing. Columns are 1 for one view, 2 for up to four, 3 for
     * up to nine and 4 beyond. An empty mSortList leaves the layout untouched.
     */
    public void checkTableLayout(boolean isMySelf) {
        LogPathUtils.setLogIsVideo_I(TAG, "checkTableLayout");
        ensureVideoItemAdapter();
        if (mSortList.size() == 0) {
            LogPathUtils.setLogIsVideo_W(TAG, "checkTableLayout mSortList size =0");
            return;
        }
        LogPathUtils.setLogIsVideo_I(TAG, "checkTableLayout size:%b,sortList:%s", mSortList.size(), mSortList);
        classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        int size = mSortList.size();
        int maxLineItem;
        int count = size;
        if (size == 1) {
            maxLineItem = 1;
        } else if (size < 5) {
            maxLineItem = 2;
        } else if (size <= 9) {
            maxLineItem = 3;
        } else {
            maxLineItem = 4;
        }
        // lineCount is the number of views on an incomplete last row, and allowTotleLineItem the
        // row count. For example, 5 views in 3 columns give 2 rows, with 2 on the last row.
        int lineCount = count % maxLineItem;
        int allowTotleLineItem = lineCount != 0 ? count / maxLineItem + 1 : count / maxLineItem;
        int gap = UIUtils.dp2px(context, 1.0F);
        float actualWidth;
        if (ConstantUtils.isSeatModeInSingle()) {
            actualWidth = classInfo.getBlackboardActualWidth();
        } else {
            ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
            float drawerWidth;
            if (configManager.getSeatDrawerMode() != 0 && configManager.getSeatDrawerMode() != 3) {
                drawerWidth = classInfo.getBlackboardActualWidth();
            } else {
                // Drawer modes 0 and 3 use 73% of the blackboard width. Adding and then
                // subtracting the left margin around the int cast floors the sum. For example,
                // 876.4 with margin 40 gives 916 - 40 = 876.
                drawerWidth = classInfo.getBlackboardActualWidth() * 0.73F;
            }
            actualWidth = (int) (drawerWidth + classInfo.getMaginLeft()) - classInfo.getMaginLeft();
        }
        int allWidth = (int) actualWidth;
        int allHeight = (int) classInfo.getPaletteHeight();
        // Fits columns first, then derives a 16:9 height. If the rows would not fit vertically,
        // the row height wins and the width is recomputed. For example, width 900, gap 2 and 3
        // columns give itemw 298 and itemh 167; a height of 500 over 2 rows allows 249, so the
        // width-based size stays.
        int itemw = (allWidth - (maxLineItem - 1) * gap) / maxLineItem;
        int itemh = 9 * itemw / 16;
        int itemHeight = (allHeight - (allowTotleLineItem - 1) * gap) / allowTotleLineItem;
        int topMargin;
        if (itemh > itemHeight) {
            itemh = itemHeight;
            itemw = itemHeight * 16 / 9;
            topMargin = gap;
        } else {
            topMargin = 0;
        }
        // edge centres the grid horizontally and currentTopY centres the rows vertically.
        // Continuing the example, edge = (900 - (8 + 894)) / 2 = -1 and the first top is (500 -
        // 334) / 2 = 83.
        int edge = (allWidth - ((maxLineItem + 1) * gap + itemw * maxLineItem)) / 2;
        int currentTopY = (allHeight - (itemh + topMargin) * allowTotleLineItem) / 2;
        int lineIndex = 1;
        int currentLeftX = gap;
        // Each new row steps down by one cell height. The first full row starts at x 0 and later
        // cells step by itemw + gap. An incomplete last row is centred. In the example, views 3
        // and 4 start at (900 - 596) / 2 + 1 = 153, giving final lefts 152 and 452 after edge is
        // added.
        for (int i = 0; i < count; i++) {
            int row = i % maxLineItem;
            int line = (i / maxLineItem) + 1;
            if (lineIndex != line) {
                currentTopY = currentTopY + itemh + topMargin;
                if (allowTotleLineItem == line && row == 0) {
                    if (lineCount == 0) {
                        currentLeftX = 0;
                    } else {
                        // center the items of an incomplete last line
                        currentLeftX = (allWidth - lineCount * itemw) / 2 - edge;
                    }
                }
                if (allowTotleLineItem != line && row == 0) {
                    currentLeftX = 0;
                }
            } else if (line != 1 || row != 0) {
                currentLeftX = currentLeftX + itemw + gap;
            } else {
                currentLeftX = 0;
            }
            // The video pool's updateUId runs for the id before the lookup, as in setViewParams
            // and setGoToBlackboard.
            mVideoItemAdapter.mItemFactory.mVideoPool.updateUId(mSortList.get(i));
            VideoItemView itemView = mVideoItemAdapter.getView(mSortList.get(i));
            if (itemView != null) {
                UserData userData = dataTransformUserData.getUserDataById(itemView.getUId());
                mVideoItemAdapter.addView(itemView, userData);

                if (userData != null) {
                    itemView.setItemLeft(currentLeftX + edge);
                    itemView.setItemTop(currentTopY);
                    itemView.setmLastIsSeat(false);
                    itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                    int globalX, globalY;
                    if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                        // The global position adds the blackboard's top-left. In the single seat
                        // state the seat strip height is added too, since the blackboard sits
                        // under it.
                        globalX = (int) (classInfo.getBlackboardLeft() + currentLeftX + edge);
                        globalY = (int) (classInfo.getSeatHeight() + classInfo.getBlackboardTop() + currentTopY);
                    } else {
                        globalX = (int) (classInfo.getBlackboardLeft() + currentLeftX + edge);
                        globalY = (int) (classInfo.getBlackboardTop() + currentTopY);
                    }
                    DataTransformMoveData transFormMoveData = getMoveData();
                    if (transFormMoveData != null && isTableLayoutWithoutScreen()) {
                        // The broadcast top is blackboardTop + currentTopY, without the
                        // single-state seat height, while the local layout uses globalY.
                        transFormMoveData.updateTableViewItem(itemView.getUId(), itemw, itemh, globalX, classInfo.getBlackboardTop() + currentTopY);
                    }
                    LogPathUtils.setLogIsVideo_I(TAG, "checkTableLayout index:%d,uId:%d,left:%d,top:%d,temLeft:%d,temTop:%d", i, itemView.getUId(), currentLeftX, currentTopY, globalX, globalY);
                    // Seat members keep a seat event with their original slot, with the
                    // single-mode view offset in single mode, as enterBlackboardCenter does.
                    if (dataTransformUserData.getMSeatList().contains(itemView.getUId())) {
                        if (ConstantUtils.isSeatModeInClassic()) {
                            mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, true, true);
                        }
                        if (ConstantUtils.isSeatModeInSingle()) {
                            mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, (int) (itemView.mOrginLeft + mVideoItemAdapter.mSingleViewX), (int) (itemView.mOrginTop + mVideoItemAdapter.mSingleViewY), true, true);
                        }
                    } else {
                        LogPathUtils.setLogIsVideo_I(TAG, "checkTableLayout seat no contains uId:%d",itemView.getUId());
                    }
                    layoutItemView(itemView, globalX, globalY, itemw, itemh);
                }
            } else {
                LogPathUtils.setLogIsVideo_W(TAG, "checkTableLayout== itemView is null,uId:%d", mSortList.get(i));
            }
            lineIndex = line;
        }
    }

    public boolean getCurrentVideoIsShow() {
        return videoShow;
    }

    /**
     * Hit-tests a drop point in screen coordinates to find a swap partner. With isMySelf true,
     * only a view dragged from a seat in state SEATING or LEFT_TO_RIGHT is matched against seat
     * slots. With false, a view from the blackboard is matched against other blackboard views.
     * Returns the first hit in child or seat order, or null.
     */
    @Nullable
    public final VideoItemView findExchangeView(boolean isMySelf, VideoItemView selectItemView, int childCount, float rawX, float rawY) {
        ensureVideoItemAdapter();
        LogUtils.i(TAG, "黑板上--投屏后逻辑" + "---isSeating=" + isMySelf + "currentDealState=" + selectItemView.mCurrentDealState + "::itemView.ismLastIsSeat()=" + selectItemView.ismLastIsSeat());
        VideoItemView videoItemView = null;
        // A seat-area search for a view that is neither SEATING nor LEFT_TO_RIGHT returns null. A
        // blackboard-area search ignores the state.
        if (!(selectItemView.mCurrentDealState == VideoDealState.SEATING || selectItemView.mCurrentDealState == VideoDealState.LEFT_TO_RIGHT)) {
            if (isMySelf) return videoItemView;
        }
        if (!selectItemView.ismLastIsSeat()) {
            if (isMySelf) return videoItemView;
            for (int index = 0; index < childCount; index++) {
                LogUtils.i(TAG, "黑板上--投屏后逻辑--AA--upX=" + rawX + "upY=" + rawY + "::countSize=" + childCount + "itemView=" + selectItemView);
                View childAt = getChildAt(index);
                if (childAt != null && childAt instanceof VideoItemView && !childAt.equals(selectItemView)) {
                    VideoItemView itemView = (VideoItemView) childAt;
                    LogUtils.i(TAG, "黑板上--投屏后逻辑--currentDealState=" + itemView.mCurrentDealState);
                    if (itemView.mCurrentDealState == VideoDealState.BLACKBOARD || itemView.mCurrentDealState == VideoDealState.LEFT_TO_RIGHT) {
                        // Item coordinates are relative to this layout, so the layout's left/top
                        // margins are added to compare with raw screen coordinates. For example,
                        // itemLeft 300, margin 40 and width 298 give the x range 340–638.
                        int startX = (int) (classInfo.getMaginLeft() + (float) itemView.getItemLeft());
                        int endX = itemView.mCurrentWidth + startX;
                        int startY = (int) (classInfo.getMaginTop() + (float) itemView.getItemTop());
                        int endY = itemView.mCurrentHight + startY;
                        LogUtils.i(TAG, "黑板上--投屏后逻辑--upX=" + rawX + "upY=" + rawY + "::startX="
                                + startX + "::endX=" + endX + "::startY=" + startY + "::endY=" + endY + "::videoItemView=" + itemView);
                        if (rawX >= startX && rawX <= (endX) && rawY >= startY && rawY <= (endY)) {
                            LogUtils.i(TAG, "黑板上--投屏后逻辑--需要交换的view=" + itemView);
                            videoItemView = itemView;
                            break;
                        }
                    }
                }
            }
        } else {
            LogUtils.i(TAG, "黑板上--投屏后逻辑--BB--upX=" + rawX + "upY=" + rawY + "::countSize=" + childCount + "itemView=" + selectItemView);
            List<Long> uIds = mVideoItemAdapter.getSeatList();
            int seatCount = uIds.size();
            if (seatCount == 0) {
                return videoItemView;
            }
            for (int index = 0; index < seatCount; index++) {
                long toUId = uIds.get(index);
                VideoItemView itemView = mVideoItemAdapter.getView(toUId);
                if (itemView != null && !itemView.equals(selectItemView)) {
                    // Seat slots are tested at their original rectangles, also shifted by the
                    // notch width, because raw coordinates include it while the stored seat
                    // rectangle does not.
                    int startOrginX = (int) (classInfo.getMaginLeft() + (float) itemView.mOrginLeft + classInfo.getNotchWidth());
                    int endOrginX = itemView.mOrginWidth + startOrginX;
                    int startOrginY = (int) (classInfo.getMaginTop() + (float) itemView.mOrginTop);
                    int endOrginY = itemView.mOrginHeight + startOrginY;
                    LogUtils.i(TAG, "黑板上--投屏后逻辑--upX=" + rawX + "upY=" + rawY + "::startX="
                            + startOrginX + "::endX=" + endOrginX + "::startY=" + startOrginY + "::endY=" + endOrginY + "::videoItemView=" + itemView);
                    if (rawX >= startOrginX && rawX <= (endOrginX) && rawY >= startOrginY && rawY <= (endOrginY)) {
                        LogUtils.i(TAG, "黑板上--投屏后逻辑--需要交换的view=" + itemView);
                        videoItemView = itemView;
                        break;
                    }
                }
            }
        }
        return videoItemView;
    }

    /**
     * Changes are reported to bbResultCallback only when the value actually flips, so repeated
     * calls with the same value send nothing.
     */
    public boolean blackboardEnable = true;
    public void setmIsBlackboardEnable(boolean isEnableBlankboard) {
        if (blackboardEnable != isEnableBlankboard) {
            blackboardEnable = isEnableBlankboard;
            if (bbResultCallback != null) bbResultCallback.sendMsgOfBlackboardStatus(isEnableBlankboard);
        }

    }

    public void setChangeLayout(boolean isAutoLayout) {
        DataTransformMoveData transFormMoveData = getMoveData();
        if (transFormMoveData != null) {
            transFormMoveData.sendChangeLayout(isAutoLayout, getCurrentLayoutMode());
        }
    }

    /**
     * Reverses the auto actions only for a local action on a known member, matching
     * applyBlackboardUpAutoAction.
     */
    public final void applyBlackboardDownById(long uId, boolean isMySelf) {
        if (isMySelf && dataTransformUserData != null) {
            UserData userData = dataTransformUserData.getUserDataById(uId);
            if (userData != null) {
                applyBlackboardDownAction(userData);
            }
        }
    }

    /**
     * Side effects of a student going up, when enabled in ClassConfigManager: the mic is turned on
     * if it was off, the brush granted if auth mode is 1 and it was not held, and a reward sent
     * with arguments (0, 1). Each change is made on the UserData and then reported through
     * bbResultCallback. Non-students are untouched.
     */
    public final void applyBlackboardUpAutoAction(UserData userData) {
        ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
        if (configManager.getBlackboardUpMic() && !userData.isOpenMic() && ConstantUtils.isStudent(userData.getRoleType())) {
            LogUtils.i(TAG, "goBlackboard is need open Mic userData=" + userData.toString());
            userData.setOpenMic(!userData.isOpenMic());
            bbResultCallback.autoMic(userData);
        }
        if (configManager.getBlackboardAuth() == 1 && !userData.isBrush() && ConstantUtils.isStudent(userData.getRoleType())) {
            LogUtils.i(TAG, "goBlackboard is need open isBrush userData=" + userData.toString());
            userData.setBrush(!userData.isBrush());
            bbResultCallback.autoBrush(userData);
        }
        if (configManager.getPlatformUpAutoCup() == 1 && bbResultCallback != null && ConstantUtils.isStudent(userData.getRoleType())) {
            bbResultCallback.autoRewardDistribution(0, 1, userData);
        }
    }

    /**
     * Returns one view to its seat as part of removeAllBlackboardView. The seat rectangle depends
     * on the seat mode. Classic mode shifts by a seat width in drawer modes other than 0 and 3;
     * float mode stacks by seat index under the panel top; single mode adds the view offset. A
     * view no longer in the seat list and not the speaker is removed entirely.
     */
    public void goAllViewToSeat(long uId) {
        ensureVideoItemAdapter();
        VideoItemView itemView = mVideoItemAdapter.getView(uId);
        if (itemView != null) {
            int height = itemView.mOrginHeight;
            int width = itemView.mOrginWidth;
            ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
            int left;
            if (configManager.getSeatDrawerMode() != 0 && configManager.getSeatDrawerMode() != 3) {
                left = (int) (classInfo.getSeatWidth() + (float) itemView.mOrginLeft);
            } else {
                left = itemView.mOrginLeft;
            }
            int top = itemView.mOrginTop;
            if (ConstantUtils.isSeatModeInClassic()) {
                if (configManager.getSeatDrawerMode() != 0 && configManager.getSeatDrawerMode() != 3) {
                    left = (int) (classInfo.getSeatWidth() + (float) itemView.mOrginLeft);
                } else {
                    left = itemView.mOrginLeft;
                }
                top = itemView.mOrginTop;
            } else if (ConstantUtils.isSeatModeInFloat()) {
                left = (int) (classInfo.getFViewMaginLeft() + floatX);
                int index = mVideoItemAdapter.getSeatList().indexOf(itemView.getUId());
                if (speakerUId == itemView.getUId()) {
                    // In float mode the speaker takes the first slot under the panel header, and
                    // other seats stack by seat index. For example, margin 4, view height 90,
                    // index 2, header 40 and floatY 100 give top 94 * 2 + 140 = 328.
                    top = (int) (classInfo.getFViewMaginTop() + (classInfo.getFTopHeight() + floatY));
                } else {
                    top = (int) ((classInfo.getFViewMaginTop() + classInfo.getFViewHeight()) * index + (classInfo.getFTopHeight() + floatY));
                }
            } else if (ConstantUtils.isSeatModeInSingle()) {
                left = (int) (itemView.mOrginLeft + mVideoItemAdapter.mSingleViewX);
                top = (int) (itemView.mOrginTop + mVideoItemAdapter.mSingleViewY);
            }
            itemView.mCurrentDealState = VideoDealState.SEATING;
            layoutItemView(itemView, left, top, width, height);
            LogUtils.i(TAG, "goAllViewToSeat---" + ConstantUtils.isSeatModeInSingle() + "---" + ConstantUtils.isSeatStateInSingle());
            itemView.setItemLeft(left);
            itemView.setItemTop(top);
            itemView.setmLastIsSeat(true);
            if (itemView.getVisibility() != View.VISIBLE) {
                itemView.setVisibility(View.VISIBLE);
            }

            // In classic drawer modes 1 and 2, and in single mode outside the single seat state,
            // the member's video visibility is reset for the seat area, like in goSeatView.
            if (ConstantUtils.isSeatModeInClassic()) {
                if (configManager.getSeatDrawerMode() == 1 || configManager.getSeatDrawerMode() == 2) {
                    refreshBlackboardVideoVisibility(uId, false);
                }
            } else if (ConstantUtils.isSeatModeInSingle() && !ConstantUtils.isSeatStateInSingle()) {
                refreshBlackboardVideoVisibility(uId, false);
            }

            if (mVideoItemAdapter != null) {
                // A member that has left the seats (not the speaker, not id 0, missing from the
                // seat list) no longer has a seat to return to, so its view and sort entry are
                // dropped.
                if (itemView.getUId() != mClassDataManager.getDataTransformUserData().getMSpeakerUId()
                        && itemView.getUId() != 0
                        && mVideoItemAdapter.mSeatList.indexOf(Long.valueOf(itemView.getUId())) == -1) {
                    removeDataAndView(itemView);
                }
                mVideoItemAdapter.sendSeatEvent(itemView.getUId(), false);
            }
        }

    }

    /**
     * Drops the id from mSortList and removes the view through the adapter. The blackboard lists
     * are not touched; removeData(long) also clears those.
     */
    public void removeDataAndView(VideoItemView itemView) {
        if (itemView != null) {
            LogUtils.i(TAG, "黑板上--离开----removeData---删除itemView=" + itemView);
            Long uId = itemView.getUId();
            if (mSortList != null) {
                mSortList.remove(uId);
            }
            ensureVideoItemAdapter();
            mVideoItemAdapter.removeData(itemView);
        }
    }

    /**
     * Fully removes a member. An id of 0 is ignored. Sort and blackboard lists are cleared first
     * so the adapter removal and grid rebuild no longer see the id.
     */
    public void removeData(long uId) {
        if (uId != 0L) {
            LogUtils.i(TAG, "黑板上--离开----removeData---删除uId=" + uId);
            Long boxedUId = uId;
            if (mSortList != null) {
                mSortList.remove(boxedUId);
            }
            ensureVideoItemAdapter();
            removeBlackboardList(uId);
            mVideoItemAdapter.removeData(uId, classInfo);
            if (isTableLayoutWithoutScreen()) {
                checkTableLayout(ConstantUtils.IS_MYSLEF_CONTROL_FALSE);
            }
        }
    }

    /**
     * Sends one view back to its seat and broadcasts the move. If the member still has a seat (the
     * speaker list when float mode shares a screen), the view returns to its original rectangle
     * for the current seat mode. Otherwise a remote view is removed and the local one hidden.
     * Table layout without screen sharing then rebuilds the grid.
     */
    public void goSeatView(boolean isMySelf, VideoItemView itemView) {
        ensureVideoItemAdapter();
        if (itemView != null) {
            if (isMySelf) {
                ReportHandler.Companion.getInstance().sendMoveSeat(itemView.getUId());
            }
            removeBlackboardList(itemView.getUId());
            Long uId = itemView.getUId();
            if (mSortList != null) {
                mSortList.remove(uId);
            }
            // With float mode and an open screen share, the seat to return to comes from the
            // speaker list, not the student seat list.
            List<Long> mSeatList = ConstantUtils.isSeatModeInFloat() && ClassConfigManager.Companion.isScreenOpen() ? mVideoItemAdapter.mSpeakerList : mVideoItemAdapter.getSeatList();
            itemView.mCurrentDealState = VideoDealState.SEATING;
            itemView.setmLastIsSeat(true);
            if (mSeatList.contains(itemView.getUId())) {
                int mCurrentWidth = itemView.mOrginWidth;
                int mCurrentHight = itemView.mOrginHeight;
                int currentLeft;
                int currentTop;
                if (ConstantUtils.isSeatModeInClassic()) {
                    if (ClassConfigManager.Companion.getSeatDrawerMode() != 0 && ClassConfigManager.Companion.getSeatDrawerMode() != 3) {
                        currentLeft = (int) (classInfo.getSeatWidth() + (float) itemView.mOrginLeft);
                    } else {
                        currentLeft = itemView.mOrginLeft;
                    }
                    currentTop = itemView.mOrginTop;
                } else if (ConstantUtils.isSeatModeInFloat()) {
                    currentLeft = (int) floatX;
                    currentTop = (int) floatY;
                } else if (ConstantUtils.isSeatModeInSingle()) {
                    currentLeft = (int) (itemView.mOrginLeft + mVideoItemAdapter.mSingleViewX);
                    currentTop = (int) (itemView.mOrginTop + mVideoItemAdapter.mSingleViewY);
                } else if (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn()) {
                    currentLeft = itemView.mOrginLeft;
                    if (ConstantUtils.isSeatModeInRow()) {
                        if (ClassConfigManager.Companion.getActualSeatDrawerMode()) {
                            currentTop = itemView.mOrginTop;
                        } else {
                            // Row mode without the actual drawer mode stores seat tops shifted by
                            // the strip height, so it is subtracted back. For example, origin top
                            // 130 and seat height 120 give 10.
                            currentTop = (int) (itemView.mOrginTop - classInfo.getSeatHeight());
                        }
                    } else {
                        currentTop = itemView.mOrginTop;
                    }
                    LogUtils.debugI(TAG, "goSeatView  left:%d,top:%d", currentLeft, currentTop);
                } else {
                    currentLeft = 0;
                    currentTop = 0;
                }
                layoutItemView(itemView, currentLeft, currentTop, mCurrentWidth, mCurrentHight);
                HierarchyManager.Companion.getInstance().addBoundaryAfter(itemView);
                itemView.setItemLeft(currentLeft);
                itemView.setItemTop(currentTop);
                itemView.setmLastIsSeat(true);
                if (itemView.getVisibility() != View.VISIBLE) {
                    itemView.setVisibility(View.VISIBLE);
                }
                if (ConstantUtils.isSeatModeInClassic()) {
                    if (ClassConfigManager.Companion.getSeatDrawerMode() == 1 || ClassConfigManager.Companion.getSeatDrawerMode() == 2) {
                        refreshBlackboardVideoVisibility(itemView.getUId(), false);
                    }
                } else if (ConstantUtils.isSeatModeInSingle() && !ConstantUtils.isSeatStateInSingle()) {
                    refreshBlackboardVideoVisibility(itemView.getUId(), false);
                }
            } else {
                LogUtils.i(TAG, "goSeatView 在台下直接删除----view:%s", Long.valueOf(itemView.getUId()));
                // The local user's view is only hidden, since its camera preview belongs to this
                // device; other members are removed.
                if (NeuApiUtils.Companion.getInstance().getMySelfUId() == itemView.getUId()) {
                    mVideoItemAdapter.setHideVideoView(itemView);
                } else {
                    mVideoItemAdapter.removeData(itemView);
                }
            }
        } else {
            LogUtils.i(TAG, "goSeatView view isNUll");
        }
        DataTransformMoveData transFormMoveData = getMoveData();
        if (transFormMoveData != null) {
            transFormMoveData.sendGoSeatInfo(isMySelf, itemView.getUId(), getBbList(), getCurrentLayoutMode());
        }

        if (isTableLayoutWithoutScreen()) {
            LogUtils.i(TAG, "The blackboard related---goSeatView--height=" + layoutMode);
            checkTableLayout(isMySelf);
        }
        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), false);
    }

    /**
     * Releases references and views on teardown: the seat layout is emptied, the adapter clears
     * its views and is dropped, callbacks and lists are reset and the hierarchy manager is
     * unbound. Later calls to methods that use ensureVideoItemAdapter build a fresh adapter.
     */
    public void unBinder() {
        ViewGroup seatVideoLayout = mSeatVideoLayout;
        if (seatVideoLayout != null) seatVideoLayout.removeAllViews();
        if (mClassDataManager != null) {
            mClassDataManager = null;
        }
        if (selectedItemView != null) {
            selectedItemView = null;
        }
        if (mVideoItemAdapter != null) {
            mVideoItemAdapter.removeAllView();
            mVideoItemAdapter = null;
        }
        if (mBlackboardList != null) mBlackboardList.clear();
        if (bbResultCallback != null) bbResultCallback = null;
        if (!mSortList.isEmpty()) {
            mSortList.clear();
            mSortList = null;
        }
        HierarchyManager.Companion.getInstance().unbinder();
    }

    /**
     * Returning true tells ScaleGestureDetector the step was consumed, so each later
     * getScaleFactor is relative to the previous event, not to the pinch start. handleScale
     * depends on these small per-step factors.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT && selectedItemView != null) {
            if (selectedItemView.ismLastIsSeat()) return true;
            boolean isMySelf = ConstantUtils.IS_MYSLEF_CONTROL_TRUE;
            handleScale(isMySelf, selectedItemView, scaleDetector, selectedItemView.getUId(), false);
        }
        return true;
    }

    /**
     * Accepting every pinch lets the detector deliver onScale; filtering by layout and seat origin
     * happens in onScale and onScaleEnd.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    /**
     * Resizes a blackboard view by one pinch step, keeps it 16:9 and inside the allowed area, and
     * broadcasts the zoom. Single mode delegates to singleModeTouchManager. Row, column and float
     * modes bound by the shared-screen rectangle; other modes bound by the border and classroom
     * height.
     */
    public final void handleScale(boolean isMySelf, VideoItemView itemView, ScaleGestureDetector scaleDetector, long theuId, boolean isActionUp) {
        if (ConstantUtils.isSeatModeInSingle()) {
            updateSingleModeLayout();
            LogUtils.debugI(TAG, "onScaleEnd Single");
            singleModeTouchManager.onActionScale(isMySelf,itemView,scaleDetector,theuId,classInfo,isActionUp);
            return;
        }
        // The per-step factor becomes a signed growth rate, doubled. For example, factor 1.1 gives
        // 0.2 and 0.95 gives -0.1.
        float mScale = (scaleDetector.getScaleFactor() - 1.0F) * 2.0F;
        if (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat()) {
            // Screen-share modes scale four times faster, relative to the teacher size. For
            // example, teacher width 320 and mScale 0.2 give a width change of 256, so 320 grows
            // to 576 and its height to 324.
            float diffWidth = classInfo.getTeacherWidth() * (mScale * 4.0F);
            float diffHeight = classInfo.getTeacherHeight() * (mScale * 4.0F);
            float scaleWidth = (int) (itemView.mCurrentWidth + diffWidth);
            // The teacher size is the floor. A view already at that width returns without sending
            // anything.
            if (scaleWidth < classInfo.getTeacherWidth()) {
                scaleWidth = classInfo.getTeacherWidth();
                if (itemView.mCurrentWidth == classInfo.getTeacherWidth()) {
                    return;
                }
            }
            ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
            ScreenData screenData = configManager.getScreenData();
            int offsetHeight = ConstantUtils.isSeatModeInRow() && configManager.getActualSeatDrawerMode() ? (int) classInfo.getSeatHeight() : 0;
            int scaleMaxWidth = screenData.getScreenVideoWidth() == 0 ? CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() : screenData.getScreenVideoWidth();
            int scaleMaxHeight = screenData.getScreenVideoHeight() == 0 ? CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() : screenData.getScreenVideoHeight();
            float maxWidth = scaleMaxWidth;
            if (scaleWidth > maxWidth) scaleWidth = maxWidth;
            float maxHeight = scaleMaxHeight;
            float changeHeight = 9 * scaleWidth / 16;
            // A height that would exceed the screen area is replaced by the largest height that
            // fits, with the width set back to 16:9 from it.
            if (!(changeHeight <= maxHeight)) {
                changeHeight = 0.0F;
            }
            if (changeHeight == 0.0F) {
                scaleWidth = 16 * maxHeight / 9;
                changeHeight = maxHeight;
            }
            LogUtils.debugI(TAG, "setOnScale changeHeight:%s", changeHeight);
            // Intermediate steps that would produce the same integer size as the view or as the
            // last sent step are dropped, which avoids repeated identical zoom messages. The final
            // step always goes through.
            if (!isActionUp) {
                int intHeight = (int) changeHeight;
                if (intHeight == itemView.mCurrentHight && (int) scaleWidth == itemView.mCurrentWidth || lastScaleHeight == intHeight && lastScaleWidth == (int) scaleWidth) {
                    LogUtils.debugI(TAG, "setOnScale is return");
                    return;
                }
            }
            int finalHeight = (int) changeHeight;
            lastScaleHeight = finalHeight;
            int finalWidth = (int) scaleWidth;
            lastScaleWidth = finalWidth;
            itemView.setVideoParams(finalWidth, finalHeight);
            // Grows the view around its centre by moving the corner half the size change, then
            // clamps it inside the screen area. The bottom bound includes the seat strip in row
            // drawer mode.
            float left = itemView.getX() - diffWidth / 2.0F;
            boolean rightLimited = false;
            if (left + scaleWidth >= maxWidth) {
                LogUtils.debugI(TAG, "setOnScale AA");
                left = maxWidth - scaleWidth;
                rightLimited = true;
            }
            if (left <= screenData.getOffsetX()) {
                left = 1.0F + screenData.getOffsetX();
            }
            float top = itemView.getY() - diffHeight / 2.0F;
            boolean bottomLimited = false;
            if (top + changeHeight >= screenData.getOffsetY() + maxHeight + offsetHeight) {
                top = screenData.getOffsetY() + offsetHeight + maxHeight - changeHeight;
                bottomLimited = true;
            }
            if (top < screenData.getOffsetY() + offsetHeight) {
                top = screenData.getOffsetY() + offsetHeight;
            }
            if (!bottomLimited) {
                itemView.setY(top);
            } else if ((int) itemView.getY() != (int) top) {
                itemView.setY(top);
            }
            if (!rightLimited) {
                itemView.setX(left);
            } else if ((int) itemView.getX() != (int) left) {
                itemView.setX(left);
            }
            DataTransformMoveData moveData = getMoveData();
            if (moveData != null && (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT || configManager.isScreenOpen())) {
                LogUtils.debugI(TAG, "setOnScale send changeHeight:%s,changeWidth:%s", changeHeight, scaleWidth);
                // Coordinates are sent relative to the screen-share origin, minus the seat strip
                // in row drawer mode.
                moveData.sendZoomInfo(isMySelf, itemView.getUId(), finalWidth, finalHeight, itemView.getX() - screenData.getOffsetX(), itemView.getY() - offsetHeight - screenData.getOffsetY(), getCurrentLayoutMode(), isActionUp);
            }
            return;
        }
        // Classic and other modes scale at the plain rate. For example, teacher width 320 and
        // factor 1.1 give a width change of 64, so 320 grows to 384, height 216, and the corner
        // moves 32 left.
        float diffWidth = classInfo.getTeacherWidth() * mScale;
        float diffHeight = classInfo.getTeacherHeight() * mScale;
        float scaleWidth = (int) (itemView.mCurrentWidth + diffWidth);
        if (scaleWidth < classInfo.getTeacherWidth()) {
            scaleWidth = classInfo.getTeacherWidth();
            if (itemView.mCurrentWidth == classInfo.getTeacherWidth()) {
                return;
            }
        }
        // The width is capped at the blackboard border so a scaled view cannot cover the seat
        // area.
        if (scaleWidth > borderWidth - classInfo.getMaginLeft()) {
            scaleWidth = borderWidth - classInfo.getMaginLeft();
        }
        float classroomHeight = classInfo.getClassroomHeight();
        float changeHeight = 9 * scaleWidth / 16;
        if (!(changeHeight <= classroomHeight)) {
            changeHeight = 0.0F;
        }
        if (changeHeight == 0.0F) {
            changeHeight = classInfo.getClassroomHeight();
            scaleWidth = 16 * changeHeight / 9;
        }
        int changeWidth = (int) scaleWidth;
        int finalHeight = (int) changeHeight;
        itemView.setVideoParams(changeWidth, finalHeight);
        float left = itemView.getX() - diffWidth / 2.0F;
        float right = scaleWidth + left;
        // If the right edge passes the border, the view shifts left by the overshoot and the left
        // margin, and then is floored at 0.
        if (right >= borderWidth - classInfo.getMaginLeft()) {
            left = left - (right - borderWidth) - classInfo.getMaginLeft();
        }
        if (left <= 0.0F) {
            left = 0.0F;
        }
        itemView.setX(left);
        float top = itemView.getY() - diffHeight / 2.0F;
        float bottom = changeHeight + top;
        if (bottom >= classInfo.getClassroomHeight()) {
            top -= bottom - classInfo.getClassroomHeight();
        } else if (changeWidth == (int) classInfo.getPaletteWidth()) {
            top = itemView.getY();
        }
        if (top > classInfo.getClassroomHeight()) {
            top = classInfo.getClassroomHeight();
        }
        if (top <= 0.0F) {
            top = 0.0F;
        }
        itemView.setY(top);
        DataTransformMoveData moveData = getMoveData();
        if (moveData != null && layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
            moveData.sendZoomInfo(isMySelf, itemView.getUId(), changeWidth, finalHeight, left, top, getCurrentLayoutMode(), isActionUp);
        }
    }


    /**
     * Single place that applies a size and position, raises the view and sets its visibility.
     * Sub-cameras are hidden while a screen is shared, and non-seated views are hidden while
     * videoShow is false.
     */
    public final void layoutItemView(VideoItemView itemView, float left, float top, int width, int height) {
        if (itemView != null) {
            itemView.setVideoParams(width, height);
            itemView.setX(left);
            itemView.setY(top);
            itemView.bringToFront();
            if (ConstantUtils.isSubCamera(itemView.getRole()) && ClassConfigManager.Companion.isScreenOpen() || (!videoShow && itemView.mCurrentDealState != VideoDealState.SEATING)) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes this layout to the classroom and offsets its start by the left margin plus the notch
     * and tool widths. The params are RelativeLayout.LayoutParams and are applied only once
     * classInfo exists.
     */
    public void setViewSize() {
        if (classInfo != null){
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams((int) (classInfo.getClassroomWidth()), (int) (classInfo.getClassroomHeight()));
            videoLayoutParams.topMargin = (int) (classInfo.getMaginTop());
            videoLayoutParams.setMarginStart((int) ((classInfo.getMaginLeft()) + classInfo.getNotchWidth()+classInfo.getToolWidth()));
            setLayoutParams(videoLayoutParams);
        }
    }

    /**
     * Applies the video visibility flag to every seat member through
     * refreshBlackboardVideoVisibility.
     */
    public void refreshGetData(boolean isNotAutoMode) {
        if (dataTransformUserData != null) {
            List<Long> uIds = dataTransformUserData.getMSeatList();
            Iterator<Long> iterator = uIds.iterator();
            while (iterator.hasNext()) {
                refreshBlackboardVideoVisibility(iterator.next(), isNotAutoMode);
            }
        }
    }

    /**
     * Only members that are not on the blackboard and have their camera open are touched, so
     * blackboard videos and camera-off tiles keep their state.
     */
    public final void refreshBlackboardVideoVisibility(Long theuid, boolean isNotAutoMode) {
        UserData useData = dataTransformUserData.getUserDataById(theuid);
        if (useData != null && !useData.isBlackboard()) {
            if (useData.isOpenCamera()) {
                final VideoItemView viewItem = mVideoItemAdapter.byIdFindView(theuid);
                if (viewItem != null) {
                    LogUtils.i(TAG, "refreshBlackboardVideo  open uid=" + theuid + "isOpen=" + isNotAutoMode);
                    if (isNotAutoMode) {
                        viewItem.setVideoVisibility(VISIBLE);
                    } else {
                        viewItem.setVideoVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Creates the single-mode touch manager on first use and always syncs the current layoutMode
     * into it. Every singleModeTouchManager call in this class runs right after this, so the
     * manager never sees a stale mode.
     */
    public final void updateSingleModeLayout() {
        if (singleModeTouchManager == null) {
            singleModeTouchManager = new SingleModeTouchManager();
        }
        singleModeTouchManager.setLayoutMode(layoutMode);
    }

    /**
     * Requests network info only for tiles that are at least partly on screen; getLocalVisibleRect
     * returns false for fully clipped views.
     */
    public final void refreshVisibleNetInfo(List<Long> uids){
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        for (Long uid : uids) {
            if (mVideoItemAdapter != null) {
                VideoItemView cameraItemView = mVideoItemAdapter.byIdFindView(uid);
                if (cameraItemView != null && cameraItemView.getLocalVisibleRect(visibleRect)) {
                    cameraItemView.getNetInfo(uid);
                }
            }
        }
    }


    /**
     * Applies a single-mode membership decision. Leaving the blackboard also resends the seat
     * event marking the seat slot as free of blackboard use.
     */
    public final void updateBlackboardState(boolean isBlackboard, VideoItemView itemView) {
        if(isBlackboard){
            setBlackboardList(itemView.getUId());
        }else {
            removeBlackboardList(itemView.getUId());
            mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, false, true);
        }
    }


    /**
     * Moves the floating seat panel. Each speaker view gets the panel origin plus view margins;
     * seated ones move there and all of them store it as their new origin and report it.
     * floatX/floatY and the fixed item view follow, so later float-mode tests use the new
     * position.
     */
    public void setFloatMoveView(float floatMoveX, float floatMoveY) {
        ensureVideoItemAdapter();
        classInfo = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
        List<Long> speaker = mVideoItemAdapter.getSpeakerDataList();
        if (!speaker.isEmpty()) {
            for (int i = 0; i < speaker.size(); i++) {
                VideoItemView videoItemView = mVideoItemAdapter.getView(speaker.get(i));
                float left = classInfo.getFViewMaginLeft() + floatMoveX;
                float top = classInfo.getFViewMaginTop() + floatMoveY;
                if (videoItemView.mCurrentDealState == VideoDealState.SEATING) {
                    videoItemView.setX(left);
                    videoItemView.setY(top);
                    HierarchyManager.Companion.getInstance().addBoundaryAfter(videoItemView);
                }
                View viewFixed = mSeatVideoLayout.getFixedItemView();
                if (viewFixed != null) {
                    viewFixed.setX(left);
                    viewFixed.setY(top);
                }
                mVideoItemAdapter.setFloatViewXY(left,top);
                videoItemView.mOrginLeft = (int) left;
                videoItemView.mOrginTop = (int) top;
                floatY = top;
                floatX = left;
                mVideoItemAdapter.sendSeatEvent(videoItemView.getUId(), videoItemView.mOrginWidth, videoItemView.mOrginHeight, videoItemView.mOrginLeft, videoItemView.mOrginTop, videoItemView.mCurrentDealState != VideoDealState.SEATING, false);
            }
        }
        View viewFixed = mSeatVideoLayout.getFixedItemView();
        if (viewFixed != null) {
            float left = classInfo.getFViewMaginLeft() + floatMoveX;
            float top = classInfo.getFViewMaginTop() + floatMoveY;
            viewFixed.setX(left);
            viewFixed.setY(top);
        }
    }


    /**
     * Reverse of applyBlackboardUpAutoAction for a student leaving the blackboard: the mic is
     * closed if open and enabled, the brush withdrawn if auth mode is 1 and held, and a reward
     * sent with arguments (1, 0).
     */
    public final void applyBlackboardDownAction(UserData userData) {
        ClassConfigManager.Companion configManager = ClassConfigManager.Companion;
        if (configManager.getBlackboardDownMic() && userData.isOpenMic() && ConstantUtils.isStudent(userData.getRoleType())) {
            LogUtils.i(TAG, "goBlackboard is need close mic");
            userData.setOpenMic(!userData.isOpenMic());
            bbResultCallback.autoMic(userData);
        }
        if (configManager.getBlackboardAuth() == 1 && userData.isBrush() && ConstantUtils.isStudent(userData.getRoleType())) {
            LogUtils.i(TAG, "goBlackboard is need colse isBrush");
            userData.setBrush(!userData.isBrush());
            bbResultCallback.autoBrush(userData);
        }
        if (configManager.getPlatformDownAutoCup() == 1 && bbResultCallback != null && ConstantUtils.isStudent(userData.getRoleType())) {
            bbResultCallback.autoRewardDistribution(1, 0, userData);
        }
    }

    public void setOnBbResultCallback(OnBbResultCallback bbResultCallback) {
        this.bbResultCallback = bbResultCallback;
    }

    public void setOnExChangeCallback(OnExChangeCallback callback) {
        this.exChangeCallback = callback;
    }

    public void setOnVideoResultCallback(OnVideoResultCallback callback) {
        this.videoResultCallback = callback;
    }

    /**
     * Redraws graffiti on every blackboard view that still has a tile.
     */
    public void refreshBlackboardGraffiti() {
        if (mBlackboardList == null || mBlackboardList.size() == 0 || mVideoItemAdapter == null) return;
        for (Long uId : mBlackboardList) {
            VideoItemView videoItemView = mVideoItemAdapter.getView(uId);
            if (videoItemView != null)
                videoItemView.refreshBlackboardGraffiti(uId);
        }
    }

    public void setOnDataRefreshCallback(OnDataRefreshCallback onDataRefreshCallback) {
        ensureVideoItemAdapter();
        mVideoItemAdapter.setOnDataRefreshCallback(onDataRefreshCallback);
    }

    public void setOnBlackboardCallback(@Nullable OnBlackboardCallback callback) {
        this.blackboardCallback = callback;
    }

    /**
     * Recomputes seat geometry for the current member count before refreshing the seats. Float,
     * row and single modes each have their own recalculation; other modes keep the existing
     * geometry. The fresh class info goes only to the adapter; the classInfo field is not updated.
     */
    public void platFormData(List<Long> uIds, long theUid) {
        LogUtils.debugI(TAG, "platFormData=====members=" + uIds + ", speakerUId: " + theUid);
        ensureVideoItemAdapter();
        if (mVideoItemAdapter != null) {
            if (dataTransformUserData != null) {
                if (ConstantUtils.isSeatModeInFloat()) {
                    CalculateCourseUtils.Companion.getInstance().recalculateFloat(dataTransformUserData.getSeatTotalSize(), CalculateCourseUtils.Companion.getFloatMaxHeight(ClassConfigManager.Companion.getSeatMode()));
                } else if (ConstantUtils.isSeatModeInRow()) {
                    CalculateCourseUtils.Companion.getInstance().recalculateRow(dataTransformUserData.getSeatTotalSize());
                } else if (ConstantUtils.isSeatModeInSingle()) {
                    CalculateCourseUtils.Companion.getInstance().recalculateSingle(dataTransformUserData.getSeatTotalSize());
                }
            } else {
                LogUtils.i(TAG, "platFormData---mDataTransformUplatFormDataserData is NUll");
            }
            ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
            mVideoItemAdapter.refreshPlatFormData(classInfo, uIds, theUid);
        } else {
            LogUtils.i(TAG, "platFormData---videoItemAdapter is NUll");
        }
    }

    /**
     * Sends a plain seat event for each id that left the platform.
     */
    public void downPlatformUids(List<Long> theUids) {
        for (long uid : theUids) {
            ensureVideoItemAdapter();
            mVideoItemAdapter.sendSeatEvent(uid, false);
        }
    }

    /**
     * True only for a visible tile with a non-zero size, so views that exist but are hidden or not
     * yet sized do not count.
     */
    public boolean isContainsViewItem(long uId) {
        if (mVideoItemAdapter == null) {
            return false;
        }
        VideoItemView itemView = mVideoItemAdapter.getView(uId);
        if (itemView != null && itemView.getVisibility() == View.VISIBLE && itemView.mCurrentHight != 0 && itemView.mCurrentWidth != 0) {
            return true;
        }
        return false;
    }

    public List<Long> getVideoItemStuSeatingList() {
        ensureVideoItemAdapter();
        return mVideoItemAdapter.getSeatingDataList();
    }

    public List<Long> getVideoItemSpeakerList() {
        ensureVideoItemAdapter();
        return mVideoItemAdapter.getSpeakerDataList();
    }

    /**
     * Clears every badge before setting the new ones, so members no longer in the chat lose
     * theirs. Nothing happens while the self uid is unknown (0).
     */
    public void startPrivateChat(List<Long> chatList) {
        LogUtils.i(TAG, "startPrivateChat==" + chatList);
        if (getChildCount() == 0) return;
        long mySelfUId = NeuApiUtils.Companion.getInstance().getMySelfUId();
        if (mySelfUId == 0) return;
        boolean selfInChatList = chatList.contains(mySelfUId);
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt instanceof VideoItemView) {
                VideoItemView itemView = (VideoItemView) childAt;
                itemView.setEndPrivateChat();
                itemView.setStarPrivateChat(chatList.contains(itemView.getUId()), selfInChatList);
            }
        }
    }

    /**
     * The toast appears only when the local user was in the chat being ended; every tile's badge
     * is cleared either way.
     */
    public void endPrivateChat() {
        DataTransformUserData transformUserData = this.dataTransformUserData;
        if (transformUserData != null && transformUserData.getMSelfUid() != 0L && !transformUserData.getMPrivateChatList().isEmpty() && transformUserData.getMPrivateChatList().contains(transformUserData.getMSelfUid())) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.class_end_private_chat));
        }
        if (getChildCount() == 0) return;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt instanceof VideoItemView) {
                VideoItemView itemView = (VideoItemView) childAt;
                itemView.setEndPrivateChat();
            }
        }
    }

    /**
     * Applies a remote blackboard move. The saved blackboard-relative position is recorded from
     * the signal, with negative offsets raised to 0. The view is placed from the action info,
     * relative to the screen-share area or the blackboard, and joins the blackboard lists.
     */
    public void setViewParams(long uId, VideoMoveData videoMoveData) {
        ensureVideoItemAdapter();
        mVideoItemAdapter.mItemFactory.mVideoPool.updateUId(uId);
        VideoItemView itemView = byIdFindView(uId);
        if (itemView == null) {
            LogPathUtils.setLogIsVideo_W(TAG, "setViewParams= uId:%d itemView isNull", uId);
            return;
        }

        SignalVideoMoveData signalVideoMoveData = videoMoveData.getMoveData();
        if (signalVideoMoveData != null) {
            float ty = signalVideoMoveData.getTy();
            if (ty < 0) ty = 0;
            float tx = signalVideoMoveData.getTx();
            if (tx < 0) tx = 0;
            LogPathUtils.setLogIsVideo_I(TAG, "setViewParams uid:%d,moveData:%s,seatMode:%d,mIsVideoShow:%b", uId, videoMoveData, ClassConfigManager.Companion.getSeatMode(), videoShow);
            itemView.updateRecordInBlackboardPercentage(tx, ty, signalVideoMoveData.gettWidth(), signalVideoMoveData.gettHeight());
        } else {
            LogPathUtils.setLogIsVideo_W(TAG, "setViewParams uid:%d,videoMoveData is NUll", uId);
        }

        VideoMoveInfo videoMoveInfo = videoMoveData.getActInfo();
        if (videoMoveInfo != null) {
            setBlackboardList(uId);
            UserData useData = dataTransformUserData.getUserDataById(uId);
            mVideoItemAdapter.addView(itemView, useData);
            if (useData != null) {
                ClassConfigManager.Companion manager = ClassConfigManager.Companion;
                ScreenData screenData = manager.getScreenData();
                int top = 0;
                // With screen sharing, a reported screen height of 0 means no offset is known, so
                // the raw move y is used. Row drawer mode also adds the seat strip height. For
                // example, offset 40, move 100 and strip 120 give 260.
                if (manager.isScreenOpen()) {
                    if (screenData.getScreenVideoHeight() == 0) {
                        top = (int) (videoMoveInfo.getMoveY());
                    } else if (ConstantUtils.isSeatModeInRow() && manager.getActualSeatDrawerMode()) {
                        top = (int) (classInfo.getSeatHeight() + (screenData.getOffsetY() + videoMoveInfo.getMoveY()));
                    } else {
                        top = (int) (screenData.getOffsetY() + videoMoveInfo.getMoveY());
                    }
                } else {
                    if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                        top = (int) (classInfo.getSeatHeight() + (classInfo.getBlackboardTop() + videoMoveInfo.getMoveY()));
                    } else {
                        top = (int) (classInfo.getBlackboardTop() + videoMoveInfo.getMoveY());
                    }
                }
                int left = 0;
                if (manager.isScreenOpen()) {
                    if (screenData.getOffsetX() != 0) {
                        left = (int) (screenData.getOffsetX() + videoMoveInfo.getMoveX());
                    } else {
                        left = (int) videoMoveInfo.getMoveX();
                    }
                } else {
                    left = (int) (classInfo.getBlackboardLeft() + videoMoveInfo.getMoveX());
                }
                layoutItemView(itemView, left, top, videoMoveInfo.gettActualWidth(), videoMoveInfo.gettActualHeight());
                itemView.setItemTop((int) itemView.getY());
                itemView.setItemLeft((int) itemView.getX());
                itemView.setmIsSeat(false);
                itemView.setmLastIsSeat(false);
                // videoShow decides visibility, but a sub-camera stays hidden while a screen is
                // shared.
                if (videoShow) {
                    if (ConstantUtils.isSubCamera(useData.getRoleType()) && manager.isScreenOpen()) {
                        LogUtils.i(TAG, "setViewParams==投屏之后副摄打开");
                        itemView.setVisibility(GONE);
                    } else if (itemView.getVisibility() != VISIBLE) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (itemView.getVisibility() != GONE) {
                        itemView.setVisibility(View.GONE);
                    }
                }
                itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
                // Seat members keep their seat slot reserved through a seat event, as in
                // enterBlackboardCenter.
                if (dataTransformUserData.getMSeatList().contains(itemView.getUId())) {
                    if (ConstantUtils.isSeatModeInClassic()) {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, itemView.mOrginLeft, itemView.mOrginTop, true, true);
                    }
                    if (ConstantUtils.isSeatModeInSingle()) {
                        mVideoItemAdapter.sendSeatEvent(itemView.getUId(), itemView.mOrginWidth, itemView.mOrginHeight, (int) (itemView.mOrginLeft + mVideoItemAdapter.mSingleViewX), (int) (itemView.mOrginTop + mVideoItemAdapter.mSingleViewY), true, true);
                    }
                }
            } else {
                LogPathUtils.setLogIsVideo_W(TAG, "setViewParams uId：%d userData isNull", uId);
            }
        } else {
            LogPathUtils.setLogIsVideo_W(TAG, "setViewParams= uId:%d videoMoveInfo isNull", uId);
        }
    }

    /**
     * Finishes a drop. Single, column and row modes delegate the final send to their managers and,
     * for column and row, also broadcast the final move. Other modes clamp the corner inside the
     * palette, or the classroom in float mode, and broadcast in free layout while the view stays
     * left of the border.
     */
    public final void handleMoveActionUp(boolean isMySelf, float x, float y, int width, int height, VideoItemView itemView) {
        DataTransformMoveData dataTransformMoveData = getMoveData();
        if (ConstantUtils.isSeatModeInSingle()) {
            updateSingleModeLayout();
            if (isMySelf) singleModeTouchManager.sendActionUpData(true,x,y,width,height,itemView,classInfo);
            itemView.bringToFront();
            return;
        } else if (ConstantUtils.isSeatModeInColumn()) {
            if (isMySelf) mVideoItemAdapter.sendActionUpData(itemView,classInfo);
            itemView.bringToFront();
            if (dataTransformMoveData != null) {
                dataTransformMoveData.sendMoveInfo(isMySelf, itemView.getUId(), width, height, x, y, getCurrentLayoutMode(), true);
            }
            return;
        } else if (ConstantUtils.isSeatModeInRow()) {
            if (isMySelf) mVideoItemAdapter.sendActionUpData(itemView,classInfo);
            itemView.bringToFront();
            if (dataTransformMoveData != null) {
                dataTransformMoveData.sendMoveInfo(isMySelf, itemView.getUId(), width, height, x, y, getCurrentLayoutMode(), true);
            }
            return;
        }
        int rightVideoView = (int) (classInfo.getPaletteWidth() + 0);
        int bottomVideoView = (int) (classInfo.getClassroomHeight() + 0);
        if (ConstantUtils.isSeatModeInFloat()) {
            rightVideoView = (int) classInfo.getClassroomWidth();
            bottomVideoView = (int) classInfo.getClassroomHeight();
        }
        // Negative coordinates are raised to 0, then pulled back so the far edge stays inside. For
        // example, right bound 1000, width 320 and x 800 give 680.
        float wipetCurrentViewX = x < 0 ? 0 : x;
        if (width + wipetCurrentViewX > rightVideoView) {
            wipetCurrentViewX = rightVideoView - width;
        }
        float wipetCurrentViewY = y < 0 ? 0 : y;
        if (height + wipetCurrentViewY > bottomVideoView) {
            wipetCurrentViewY = bottomVideoView - height;
        }
        if (itemView.getX() != wipetCurrentViewX) itemView.setX(wipetCurrentViewX);
        if (itemView.getY() != wipetCurrentViewY) itemView.setY(wipetCurrentViewY);
        if (dataTransformMoveData != null && layoutMode == LayoutMode.VIDEO_FREE_LAYOUT && itemView.mCurrentWidth + wipetCurrentViewX < borderWidth) {
            dataTransformMoveData.sendMoveInfo(isMySelf, itemView.getUId(), width, height, wipetCurrentViewX, wipetCurrentViewY, getCurrentLayoutMode(), true);
        }
        itemView.bringToFront();
    }

    /**
     * Marks remote camera-on tiles as displayed and rechecks their reader mode. The local user is
     * skipped because its own preview is handled elsewhere.
     */
    public final void refreshDisplayByUids(List<Long> uids) {
        LogPathUtils.setLogIsCamera_I(TAG, "byUidRefreshDisplay uids=%s", uids.toString());
        for (Long uid : uids) {
            if (uid != NeuApiUtils.Companion.getInstance().getMySelfUId()) {
                UserData userDataById = dataTransformUserData.getUserDataById(uid);
                if (userDataById != null) {
                    if (userDataById.isOpenCamera()) {
                        if (context != null) {
                            VideoItemView itemView = mVideoItemAdapter.getView(uid);
                            if (itemView != null) {
                                itemView.updateIsDisplay(true);
                                ClassManager.Companion.getInstance().checkReaderMode(uid, itemView.getVideoView(), itemView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After a drawer opens, seat and speaker tiles are marked displayed again through
     * refreshDisplayByUids.
     */
    public void onDrawerOpenedRefreshDisplay() {
        ensureVideoItemAdapter();
        List<Long> seatList = mVideoItemAdapter.mSeatList;
        List<Long> speakerList = mVideoItemAdapter.mSpeakerList;
        refreshDisplayByUids(seatList);
        refreshDisplayByUids(speakerList);
    }


    public final void resetViewsToOrigin(List<Long> uIds) {
        for (Long uid : uIds) {
            if (mVideoItemAdapter != null) {
                VideoItemView videoItemView = mVideoItemAdapter.byIdFindView(uid);
                if (videoItemView != null)
                    videoItemView.resetToOrigin();
            }
        }
    }

    /**
     * Resets blackboard views first and then seat views, each through resetViewsToOrigin.
     */
    public void resetToOrigin() {
        resetViewsToOrigin(mBlackboardList);
        resetViewsToOrigin(mVideoItemAdapter.getSeatList());
    }

    public void refreshSubCameraUi(long uId) {
        if (mVideoItemAdapter == null) return;
        VideoItemView subCameraItemView = mVideoItemAdapter.getView(uId);
        if (subCameraItemView != null) {
            subCameraItemView.setSubRefershCamera();
        }
    }

    /**
     * Notified when an id enters or leaves mBlackboardList, with a read-only view of the list
     * after the change.
     */
    public interface OnBlackboardCallback {
        void onBlackboard(boolean enter, long uId, List<Long> uIdsList);
    }

    /**
     * Returns a read-only view backed by the adapter's list, so later adapter changes show
     * through. An empty shared list is returned when there is no adapter or no seats.
     */
    @NonNull
    public List<Long> getSeatList() {
        if(mVideoItemAdapter == null){
            return Collections.emptyList();
        }
        List<Long> seatList = mVideoItemAdapter.mSeatList;
        if(seatList == null || seatList.isEmpty()){
            return Collections.emptyList();
        }else {
            return Collections.unmodifiableList(seatList);
        }
    }

    @NonNull
    public List<Long> getSpeakerSeatList() {
        if(mVideoItemAdapter == null){
            return Collections.emptyList();
        }
        List<Long> speakerList = mVideoItemAdapter.mSpeakerList;
        if(speakerList == null || speakerList.isEmpty()){
            return Collections.emptyList();
        }else {
            return Collections.unmodifiableList(speakerList);
        }
    }

    /**
     * Looks up the first speaker seat's member through checkUserData, and returns null when no
     * speaker is seated.
     */
    @Nullable
    public UserData getFirstSpeakerUserData() {
        List<Long> speakerSeatList = getSpeakerSeatList();
        if (speakerSeatList.isEmpty()) {
            return null;
        }
        Long firstSpeakerUId = speakerSeatList.get(0);
        DataTransformUserData transformUserData = mClassDataManager.getDataTransformUserData();
        if (transformUserData != null) {
            return transformUserData.checkUserData(firstSpeakerUId);
        }
        return null;
    }

    /**
     * Graffiti is opened on the window owner's tile. stuuid and the flag are passed through
     * unchanged.
     */
    public void openGraffiti(WindowData windowData, boolean ismCurrentStuGraffiti,long stuuid) {
        long uId = windowData.getUid();
        if (mVideoItemAdapter != null) {
            VideoItemView videoItemView = mVideoItemAdapter.getView(uId);
            if (videoItemView != null) {
                videoItemView.openVideoGraffiti(windowData,ismCurrentStuGraffiti,stuuid);
            }else {
                LogPathUtils.LogIsGraffiti_W(TAG,"openGraffiti=== itemView is NUll,uId:%d",uId);
            }
        }else {
            LogPathUtils.LogIsGraffiti_W(TAG,"openGraffiti=== mVideoItemAdapter is NUll");
        }
    }

    public void closeGraffiti(long uId) {
        if (mVideoItemAdapter != null) {
            VideoItemView videoItemView = mVideoItemAdapter.getView(uId);
            if (videoItemView != null) {
                videoItemView.closeVideoGraffiti();
            }else {
                LogPathUtils.LogIsGraffiti_I(TAG,"openGraffiti=== itemView is NUll,uId:%d",uId);
            }
        }else {
            LogPathUtils.LogIsGraffiti_W(TAG,"closeGraffiti=== mVideoItemAdapter is NUll");
        }
    }

    /**
     * Applies a received table or blackboard state. The signal's auto flag sets layoutMode. Table
     * layout without screen sharing rebuilds the lists from uids and the grid; otherwise just this
     * view is added and centred. A sub-camera is shown only when no screen is shared and videoShow
     * is true.
     */
    public void setBlackboardTableList(boolean isMySelf, VideoItemView itemView, List<String> uids, SignalVideoMoveData signalVideoMoveData) {
        LogUtils.i(TAG,"The blackboard related---setBlackboardTableList--itemView="+itemView+"uids="+uids+"signalVideoMoveData="+signalVideoMoveData);
        if(signalVideoMoveData != null){
            if(signalVideoMoveData.isVideoLayoutAuto()){
                layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
            }else {
                layoutMode = LayoutMode.VIDEO_TABLE_LAYOUT;
            }
        }

        if(ConstantUtils.isSubCamera(itemView.getRole())){
            itemView.setVisibility(!ClassConfigManager.Companion.isScreenOpen() && videoShow?View.VISIBLE:View.GONE);
        }
        if(isTableLayoutWithoutScreen()){
            if(uids != null && !uids.isEmpty()){
                mSortList.clear();
                mBlackboardList.clear();
                for(String uid:uids){
                    setBlackboardList(Long.parseLong(uid));
                }
            }
            checkTableLayout(isMySelf);
            LogUtils.i(TAG,"The blackboard related---setBlackboardTableList--mBlackboardList="+mBlackboardList);
        }else {
            setBlackboardList(itemView.getUId());
            enterBlackboardCenter(isMySelf,itemView.getUId(),itemView);
        }

    }

    /**
     * Sends a member to the blackboard on command. Hidden blackboard videos are made visible first
     * so the arriving view shows. Then the view is added to the grid or centred, the auto actions
     * run for a local call, and the shared data is updated even when no view exists.
     */
    public void setGoToBlackboard(boolean isMySelf, long uId) {
        ensureVideoItemAdapter();
        LogUtils.i(TAG,"The blackboard related setGoToBlackboard==uId="+uId+"mIsVideoShow="+videoShow);
        if(!videoShow){
            setIsShowVideo(true);
            setIsShow(isMySelf);
        }
        mVideoItemAdapter.mItemFactory.mVideoPool.updateUId(uId);
        VideoItemView itemView = mVideoItemAdapter.getView(uId);
        if (itemView != null) {
            LogUtils.i(TAG,"The blackboard related setGoToBlackboard==itemView="+itemView+"::mRoleType="+roleType);
            setBlackboardList(uId);
            if (isTableLayoutWithoutScreen() && !ClassConfigManager.Companion.isScreenOpen()) {
                if (isMySelf) ReportHandler.Companion.getInstance().sendMoveBlackPanel(uId);
                checkTableLayout(isMySelf);
                if (isMySelf) {
                    setSendTable(uId);
                }
            } else {
                enterBlackboardCenter(isMySelf,itemView.getUId(),itemView);
            }
        }else {
            LogUtils.w(TAG,"The blackboard related setGoToBlackboard==itemView=  null ::mRoleType="+roleType);
        }

        if (isMySelf && dataTransformUserData != null) {
            UserData userData = dataTransformUserData.getUserDataById(uId);
            if (userData != null) {
                applyBlackboardUpAutoAction(userData);
            }
        }

        if (dataTransformUserData != null) {
            dataTransformUserData.updateBlackboardInfo(uId, true);
        }
    }

    /**
     * Sends a member back on command. The auto actions are reversed and the shared data updated
     * even if the member has no view.
     */
    public void setGoToSeat(boolean isMySelf, long uId) {
        ensureVideoItemAdapter();
        LogUtils.i(TAG, "===setGoToSeat===uId:" + uId);
        VideoItemView itemView = mVideoItemAdapter.getView(uId);
        if (itemView != null) {
            LogUtils.i(TAG, "===setGoToSeat===itemView:" + itemView + "===mRoleType:" + roleType);
            if (isMySelf) ReportHandler.Companion.getInstance().sendMoveSeat(uId);
            goSeatView(isMySelf, itemView);
        }
        applyBlackboardDownById(uId, isMySelf);
        if (dataTransformUserData != null) {
            dataTransformUserData.updateBlackboardInfo(uId, false);
        }
    }

    /**
     * Removes views through the adapter only. Blackboard and sort lists are not updated here,
     * unlike removeData(long).
     */
    public void removeData(List<Long> uIdList) {
        ensureVideoItemAdapter();
        if (uIdList == null || uIdList.isEmpty()) {
            return;
        }
        for (int index = 0; index < uIdList.size(); index++) {
            long uid = uIdList.get(index);
            mVideoItemAdapter.removeData(uid, classInfo);
        }
    }

    public void hideSubCamera(long uId) {
        if(mVideoItemAdapter != null){
            VideoItemView itemView = mVideoItemAdapter.getView(uId);
            if(itemView != null){
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether a view may go to the blackboard. Without screen sharing it always may.
     * During sharing, stage 0 allows it up to the configured maximum, with ids already on the
     * blackboard always allowed. Stages 1 to 3 refuse, 2 and 3 with a dialog, and any other stage
     * refuses silently.
     */
    public boolean isAllowGoBlackboard(long uId) {
        ClassConfigManager.Companion instance = ClassConfigManager.Companion;
        LogUtils.i(TAG, "isAllowGoBlackboard BanVideoOnScreenShareStage:%s", instance.getBanVideoOnScreenShareStage());
        if (!instance.isScreenOpen()) {
            return true;
        } else {
            if (instance.getBanVideoOnScreenShareStage() == 0) {
                LogUtils.i(TAG, "isAllowGoBlackboard mBlackboardList:%s", mBlackboardList.size());
                int maxLimt = instance.getMaxSharedScreenPeopleNumber();
                if (mBlackboardList.size() >= maxLimt && !mBlackboardList.contains(uId)) {
                    ToastUtils.show(getResources().getString(R.string.only_user_supported, maxLimt + ""));
                    return false;
                } else {
                    return true;
                }
            } else if (1 == instance.getBanVideoOnScreenShareStage()) {
            } else if (2 == instance.getBanVideoOnScreenShareStage()) {
                showDialog(getResources().getString(R.string.device_version_low));
            } else if (3 == instance.getBanVideoOnScreenShareStage()) {
                showDialog(getResources().getString(R.string.device_performance_low));
            } else {
                instance.getBanVideoOnScreenShareStage();
            }
            return false;
        }
    }

    /**
     * The context is cast to Activity, so this layout must be created with an Activity context or
     * the cast throws ClassCastException.
     */
    public void showDialog(String content) {
        Activity activity = (Activity) context;
        if (activity != null) {
            DialogUtils.showOneButtonDialog(activity, getResources().getString(R.string.i_know), getResources().getString(R.string.dialog_tip), content);
        }
    }

    /**
     * Joins the shared timer only while attached, and onDetachedFromWindow leaves it, so detached
     * layouts receive no intervals.
     */
    @Override
    public void onAttachedToWindow() {
        LogUtils.i(TAG, "onAttachedToWindow");
        TimeHandler.Companion.getInstance().addListener(3L, null, this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.i(TAG, "onDetachedFromWindow");
        TimeHandler.Companion.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * On each timer interval, network info is refreshed for visible blackboard views and then for
     * visible seat views.
     */
    @Override
    public void onInterval(Intent intent) {
        refreshVisibleNetInfo(mBlackboardList);
        refreshVisibleNetInfo(mVideoItemAdapter.getSeatList());
    }


}
