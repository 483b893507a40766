/*
 * Lays out and moves participant video tiles between a top seat strip and a blackboard area below
 * it, either as a grid (table layout) or as freely dragged and pinch-scaled tiles (free layout).
 * Views are created and looked up through a VerticalVideoAdapter, while this layout keeps two uid
 * lists: mBlackboardList holds the uids on the board in stacking order, and mSortList holds the
 * grid order. Touch callbacks from each VideoItemView (onDown, onMoveScroll, onUp, onDoubleTap)
 * update those lists and the view's VideoDealState, and then call arrangeLayout or placeView to
 * reposition tiles. refreshParentLayout must run before anything that reads classInfo, seatBorder
 * or maxWidth.
 */
package app.cylania.videoclass.view.calssVideo.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.VideoMoveData;
import app.cylania.videoclass.module.VideoMoveInfo;
import app.cylania.videoclass.module.signal.SignalVideoMoveData;
import app.cylania.videoclass.view.calssVideo.LayoutMode;
import app.cylania.videoclass.view.calssVideo.factory.VerticalVideoAdapter;
import app.cylania.videoclass.view.calssVideo.factory.VideoDealState;
import app.cylania.videoclass.view.calssVideo.iml.OnBbResultCallback;
import app.cylania.videoclass.view.video.OnVideoTouchCallbak;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback;

import java.util.ArrayList;
import java.util.List;

public class VerticalClassVideoShowLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener, OnVideoTouchCallbak {

    public final Context context;
    public VerticalVideoAdapter mVideoItemAdapter;
    public List<Long> mBlackboardList;
    public int roleType;
    /**
     * Seat capacity handed to the adapter when it is created in ensureAdapter.
     */
    public final int maxSeatCount = 7;
    public DataTransformUserData dataTransform;
    public ClassInfo classInfo;
    public LayoutMode layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
    public VideoItemView currentView;
    public OnBbResultCallback bbCallback;
    /**
     * Fed only for teacher roles in onTouchEvent; its onScale callback resizes currentView.
     */
    public final ScaleGestureDetector scaleDetector;
    /**
     * Upper bound on a tile's width while pinch-scaling, computed in refreshParentLayout so that a
     * tile with the 70:92 width-to-height ratio still fits the palette height.
     */
    public int maxWidth;
    public List<Long> mSortList = new ArrayList<Long>();
    /**
     * 0 after a first finger goes down, 1 once a second pointer goes down; onInterceptTouchEvent
     * uses it to decide when to take over MOVE events.
     */
    public int touchState = 0;
    /**
     * Y coordinate that separates the seat strip (above) from the blackboard (below); onUp and
     * limitView compare a tile's top against it.
     */
    public int seatBorder;
    /**
     * Shared visibility flag applied by placeView, setIsShow and setViewParams to every tile
     * placed on the board.
     */
    public boolean isShowVideo = true;


    public VerticalClassVideoShowLayout(@NonNull Context context) {
        this(context, null);
    }

    public VerticalClassVideoShowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalClassVideoShowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mSortList.clear();
        // Field initializers have already run after super(), so moveList exists here, while
        // mBlackboardList is still null and gets created below.
        moveList.clear();
        if (mBlackboardList == null) {
            mBlackboardList = new ArrayList<>();
            mBlackboardList.clear();
        }
        scaleDetector = new ScaleGestureDetector(context, this);
        ensureAdapter();
    }

    /**
     * Creates the adapter lazily; most public methods call this first because unBinder sets the
     * adapter to null.
     */
    public final void ensureAdapter() {
        if (mVideoItemAdapter == null) {
            mVideoItemAdapter = new VerticalVideoAdapter(context, this, maxSeatCount, this);
        }
    }

    /**
     * Reads the course geometry singleton into classInfo; seatBorder, maxWidth and every method
     * that reads the classInfo field depend on this having run.
     */
    public void refreshParentLayout() {
        classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        seatBorder = (int) classInfo.getSeatHeight();
        maxWidth = (int) classInfo.getPaletteWidth();
        // Caps maxWidth so that width * 92 / 70 fits the palette height. Example: palette 700 x
        // 800 gives 700 * 92 / 70 = 920 > 800, so maxWidth becomes 800 * 70 / 92 = 608 in integer
        // arithmetic.
        if ((maxWidth * 92 / 70) > classInfo.getPaletteHeight()) {
            maxWidth = (int) classInfo.getPaletteHeight() * 70 / 92;
        }
    }

    /**
     * Stores the role and the user-data transformer, and passes both to the adapter;
     * refreshViewData, setViewParams and endPrivateChat read dataTransform.
     */
    public void setClassDataManager(ClassDataManager classDataManager, int roleType) {
        ensureAdapter();
        this.roleType = roleType;
        dataTransform = classDataManager.getDataTransformUserData();
        if (mVideoItemAdapter != null) {
            mVideoItemAdapter.setRoleType(this.roleType);
            mVideoItemAdapter.setClassDataManager(dataTransform);
        }
    }

    public void setOnCameraPreviewCallback(OnCameraPreviewCallback onCameraPreviewCallback) {
        ensureAdapter();
        if (mVideoItemAdapter != null) {
            mVideoItemAdapter.setOnCameraPreviewCallback(onCameraPreviewCallback);
        }
    }

    /**
     * Pushes new user info into that user's tile, if one exists, and then refreshes the tile's
     * private-chat marker from the transformer's private-chat list. A null userData is ignored.
     */
    public void refreshViewData(UserData userData) {
        ensureAdapter();
        if (userData == null) {
            return;
        }
        VideoItemView findView = mVideoItemAdapter.getView(userData.getUid());
        if (findView != null) {
            mVideoItemAdapter.setInfo(findView, userData);
        }
        if (dataTransform != null) {
            dataTransform.getMPrivateChatList();
            List<Long> mPrivateChatList = dataTransform.getMPrivateChatList();
            VideoItemView videoItemView = mVideoItemAdapter.getView(userData.getUid());
            if (videoItemView != null) {
                videoItemView.setStarPrivateChat(mPrivateChatList.contains(userData.getUid()), mPrivateChatList);
            }
        }
    }

    /**
     * 重置刷新平台布局列表-九宫格
     *
     * @param members     平台列表成员
     * @param speakerUid: speakerUid
     */
    public void platFormData(List<Long> members, long speakerUid) {
        ensureAdapter();
        LogUtils.i("VerticalClassVideoShowLayout", "显示人员---platFormData" + "members=" + members + "speakerUId=" + speakerUid);
        // Reads the classInfo singleton afresh instead of using the field, so this method also
        // works before refreshParentLayout has run; an empty member list leaves the platform
        // unchanged.
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (!members.isEmpty()) {
            mVideoItemAdapter.refreshPlatFormData(classInfo, members, speakerUid, roleType);
        }
    }

    public void refreshNickName(UserData userData) {
        ensureAdapter();
        if (mVideoItemAdapter != null) {
            VideoItemView videoItemView = mVideoItemAdapter.getView(userData.getUid());
            if (videoItemView != null) {
                videoItemView.setTextShow(userData.getNickName());
            }
        }
    }

    /**
     * The argument is not read: each board tile is shown or hidden according to isShowVideo, so
     * callers such as onDoubleTap and onUp call setIsShowVideo first.
     */
    public void setIsShow(boolean isShow) {
        ensureAdapter();
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---handlerVideoHide--setIsShow=" + mBlackboardList);
        if (mBlackboardList.isEmpty() || mVideoItemAdapter == null) {
            return;
        }
        VideoItemView tempView;
        for (Long key : mBlackboardList) {
            tempView = mVideoItemAdapter.getView(key);
            if (tempView != null) {
                if (isShowVideo) {
                    tempView.setVisibility(VISIBLE);
                } else {
                    tempView.setVisibility(GONE);
                }
            }
        }
    }

    public void setIsShowVideo(boolean isShow) {
        isShowVideo = isShow;
    }

    /**
     * Places one tile on the board from a received move message. The uid is added to both lists
     * before the user lookup, so it stays listed even when that lookup returns null and the method
     * exits. The view's Y is moveY shifted down by the seat height, while setItemTop records the
     * unshifted moveY.
     */
    public void setViewParams(long uId, VideoMoveData moveData) {
        ensureAdapter();
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---setViewParams--uId=" + uId + "::moveData=" + moveData);
        VideoItemView itemView = byIdFindView(uId);
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---setViewParams--itemView=" + itemView);
        VideoMoveInfo videoMoveInfo = moveData.getActInfo();
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---setViewParams--videoMoveInfo=" + videoMoveInfo);
        if (videoMoveInfo == null || itemView == null) return;
        setBlackboardList(uId);
        UserData userData = dataTransform.getUserDataById(uId);
        if (userData != null) {
            mVideoItemAdapter.addView(itemView, userData);
        } else {
            return;
        }
        float fx = videoMoveInfo.getMoveX();
        float fy = videoMoveInfo.getMoveY() + classInfo.getSeatHeight();
        // Reads classInfo, so refreshParentLayout must have run before this call.
        placeView(itemView, fx, fy, videoMoveInfo.gettActualWidth(), videoMoveInfo.gettActualHeight());
        itemView.setItemTop((int) videoMoveInfo.getMoveY());
        itemView.setItemLeft((int) videoMoveInfo.getMoveX());
        itemView.setmIsSeat(false);
        itemView.setmLastIsSeat(false);
        if (isShowVideo) {
            if (itemView.getVisibility() != VISIBLE) {
                itemView.setVisibility(VISIBLE);
            }
        } else {
            if (itemView.getVisibility() != GONE) {
                itemView.setVisibility(GONE);
            }
        }
        // Marks the tile as on the board, so a later onDown treats it as a blackboard tile rather
        // than a seated one.
        itemView.mCurrentDealState = VideoDealState.BLACKBOARD;
    }

    public void refreshTransform(boolean isTransform, UserData userData) {
        ensureAdapter();
        // Only the local user's tile, found through NeuApiUtils, receives the transform state.
        VideoItemView videoItemView = mVideoItemAdapter.getView(NeuApiUtils.Companion.getInstance().getMySelfUId());
        if (videoItemView != null) {
            videoItemView.setRefreshTransform(isTransform, userData);
        }
    }

    /**
     * Returns false only for the table layout and true for the free layout or any other mode;
     * setCurrentLayoutMode maps the boolean back the same way.
     */
    public boolean getCurrentLayoutMode() {
        boolean tableMode = true;
        LayoutMode mode = layoutMode;
        if (mode == LayoutMode.VIDEO_TABLE_LAYOUT) {//桌面模式
            tableMode = false;
        } else if (mode == LayoutMode.VIDEO_FREE_LAYOUT) {
            tableMode = true;
        }
        return tableMode;
    }

    public void setCurrentLayoutMode(boolean isFree) {
        if (isFree) {
            layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
        } else {
            layoutMode = LayoutMode.VIDEO_TABLE_LAYOUT;
        }
    }

    /**
     * Shared positioning step: it sets the video size, moves the tile to absolute X/Y, raises it
     * above its siblings, and applies isShowVideo. A null view is ignored.
     */
    public final void placeView(VideoItemView view, float fx, float fy, int width, int hight) {
        if (view != null) {
            view.setVideoParams(width, hight);
            view.setX(fx);
            view.setY(fy);
            view.bringToFront();
            if (isShowVideo) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Function: item大小 居木板位置-几宫格
     */
    public void arrangeLayout(boolean isAnim) {
        ensureAdapter();
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (info == null) return;
        if (mSortList.size() == 0) {
            return;
        }
        int size = mSortList.size();
        if (size == 0) {
            return;
        }
        // Column count: one tile uses 1 column, 2 to 6 tiles use 2, and 7 or more use 3.
        int gridColumnMax = size >= 7 ? 3 : (size > 1 && size < 7 ? 2 : 1);

        float mItemWidth = info.getPaletteWidth();
        float mItemHeight = info.getPaletteHeight();
        //2-9宫格
        if (mSortList.size() > 1) {
            mItemWidth = info.getPaletteWidth() / gridColumnMax;
            mItemHeight = info.getPaletteHeight() / ((mSortList.size() - 1) / gridColumnMax + 1);
        }

        float viewWidth;
        float viewHeight;
        long tempId;
        VideoItemView tempView;
        for (int i = 0; i < mSortList.size(); i++) {
            tempId = mSortList.get(i);
            // Fills rows from left to right. In the 5-tile example, index 3 is row 1, column 1, so
            // it is placed at x 300 and y 300 plus the seat height.
            int row = i / gridColumnMax;
            int col = i % gridColumnMax;
            viewWidth = col * mItemWidth;

            // The seat height is added because the palette begins below the seat strip.
            viewHeight = row * mItemHeight + info.getSeatHeight();
            tempView = mVideoItemAdapter.getView(tempId);
            if (tempView != null) {
                tempView.mCurrentDealState = VideoDealState.BLACKBOARD;
                placeView(tempView, viewWidth, viewHeight, (int) mItemWidth, (int) mItemHeight);
                tempView.setItemTop((int) viewHeight);
                tempView.setItemLeft((int) viewWidth);
                // Records the size so that a later drag or pinch starts from the grid cell's size.
                tempView.mCurrentWidth = (int) mItemWidth;
                tempView.mCurrentHight = (int) mItemHeight;
            }

        }
    }


    /**
     * Adds the uid to the grid order if it is missing, and removes it from the board list before
     * re-adding it, so the board list has no duplicates and the uid ends up on top of the stacking
     * order. The callback therefore fires twice, once with the count after removal and once with
     * the count after adding.
     */
    public void setBlackboardList(Long uid) {
        if (!mSortList.contains(uid)) {
            mSortList.add(uid);
        }
        removeBlackboardList(uid);
        mBlackboardList.add(uid);
        if (bbCallback != null) bbCallback.currentBbNum(mBlackboardList.size());
    }

    /**
     * Removing a uid that is not in the list leaves the list unchanged, but the callback still
     * reports the current count.
     */
    public void removeBlackboardList(Long uid) {
        int index = mBlackboardList.indexOf(uid);
        if (index != -1) {
            mBlackboardList.remove(index);
        }
        if (bbCallback != null) bbCallback.currentBbNum(mBlackboardList.size());
    }

    /**
     * Largest number of tiles allowed on the board; setAddBlackboardList rolls back any add that
     * goes past it.
     */
    public final int blackboardLimit = 9;

    /**
     * Adds the uid first and only then checks the limit. With 9 tiles already on the board, a 10th
     * makes the size 10, which is greater than 9, so a toast is shown, the uid is removed from
     * both lists, and its tile goes back to its seat or is removed.
     */
    private void setAddBlackboardList(long uid) {
        setBlackboardList(uid);
        if (!mSortList.contains(uid)) {
            mSortList.add(uid);
        }
        boolean isLimitGoBlackboard;
        LogUtils.i("VerticalClassVideoShowLayout", "isLimitGoBlackboard----判断是否限制上黑板 " + "mBlackboardList=" + mBlackboardList.size() + "mLimitNum=" + blackboardLimit);
        isLimitGoBlackboard = mBlackboardList.size() > blackboardLimit;
        if (isLimitGoBlackboard) {
            ToastUtils.show(getContext().getString(R.string.unsupported_on_the_blackboard));
            removeBlackboardList(uid);
            mSortList.remove(uid);
            restoreSeatById(uid);
            return;
        }
        if (bbCallback != null) bbCallback.currentBbNum(mBlackboardList.size());
    }

    private void setRemoveBlackboardList(long uid) {
        removeBlackboardList(uid);
        // uid is a primitive long here, so it is boxed and List.remove(Object) runs, which removes
        // by value instead of by index.
        mSortList.remove(uid);
        if (bbCallback != null) bbCallback.currentBbNum(mBlackboardList.size());
    }

    /**
     * @param uid
     * @return Function:根据uid查找的view
     */
    public VideoItemView byIdFindView(long uid) {
        return mVideoItemAdapter.getView(uid);
    }

    /**
     * When the view exists, the uid is dropped from both lists and the grid is re-laid in table
     * mode; the adapter's removeData runs whether or not the view was found.
     */
    public void byUIdToRemoveView(long uid) {
        ensureAdapter();
        if (mVideoItemAdapter != null) {
            if (mVideoItemAdapter.getView(uid) != null) {
                removeBlackboardList(uid);
                mSortList.remove(uid);
                if (layoutMode == LayoutMode.VIDEO_TABLE_LAYOUT) {//木板布局需要重新布局
                    arrangeLayout(ConstantUtils.IS_MYSLEF_CONTROL_FALSE);
                }
            }
            mVideoItemAdapter.removeData(uid, classInfo);
        }
    }

    /**
     * 把view从黑板移回座位
     */
    public void goSeatView(boolean isAnim, VideoItemView view) {
        ensureAdapter();
        if (view != null) {//设置view处理状态
            ReportHandler.Companion.getInstance().sendMoveSeat(view.getUId());
            removeBlackboardList(view.getUId());//过滤黑板
            mSortList.remove(view.getUId());//排序
            if (mVideoItemAdapter.mPlatFormList.contains(view.getUId())) {//上麦
                int tHeight = view.mOrginHeight;
                int tWidth = view.mOrginWidth;
                int left = view.mOrginLeft;
                int top = view.mOrginTop;
                placeView(view, left, top, tWidth, tHeight);
                view.setItemLeft(left);
                view.setItemTop(top);
                view.setmLastIsSeat(true);
                if (view.getVisibility() != VISIBLE) {//不可见改为可见
                    view.setVisibility(VISIBLE);
                }
                view.mCurrentDealState = VideoDealState.SEATING;
                LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---goSeatView--height=" + tHeight + "width=" + tWidth + "::left=" + left + "::top=" + top + "::currentDealState=" + view.mCurrentDealState);
            } else {//移除自己
                mVideoItemAdapter.removeData(view.getUId(), classInfo);
            }
            if (layoutMode == LayoutMode.VIDEO_TABLE_LAYOUT) {
                LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---goSeatView--height=" + layoutMode);
                arrangeLayout(isAnim);
            }
        }
    }

    /**
     * 根据uid让view回到座位,平台没有的uid移除
     */
    public final void restoreSeatById(long uid) {
        ensureAdapter();
        VideoItemView view = mVideoItemAdapter.getView(uid);
        if (view == null) {
            return;
        }
        // Only uids on the adapter's platform list have a seat to return to, which is where the
        // mOrgin size and position come from.
        if (mVideoItemAdapter.mPlatFormList.contains(uid)) {
            int tHeight = view.mOrginHeight;
            int tWidth = view.mOrginWidth;
            int left = view.mOrginLeft;
            int top = view.mOrginTop;
            placeView(view, left, top, tWidth, tHeight);
            view.setItemLeft(left);
            view.setItemTop(top);
            view.setmLastIsSeat(true);
            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
            view.mCurrentDealState = VideoDealState.SEATING;
            LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---goSeatView--height=" + tHeight + "width=" + tWidth + "::left=" + left + "::top=" + top + "::currentDealState=" + view.mCurrentDealState);
            return;
        }
        //平台没有的uid移除
        mVideoItemAdapter.removeData(uid, classInfo);
    }


    /**
     * Applies a received layout message. F == 1 selects the table layout, any other value selects
     * free layout, and a null message keeps the current mode. Only the table layout changes the
     * lists and re-lays the grid.
     */
    public void setBlackboardTableList(boolean isAnim, VideoItemView itemView, List<String> uids, SignalVideoMoveData signalVideoMoveData) {
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---setBlackboardTableList--itemView=" + itemView + "uids=" + uids + "signalVideoMoveData=" + signalVideoMoveData);
        if (signalVideoMoveData != null) {
            if (signalVideoMoveData.getF() == 1) {//1是木板布局
                layoutMode = LayoutMode.VIDEO_TABLE_LAYOUT;
            } else {//自由布局
                layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
            }
        }
        if (layoutMode == LayoutMode.VIDEO_TABLE_LAYOUT) {//木板布局-设置对象
            // A non-empty uid list replaces both lists in the order given, skipping ids that have
            // no view; otherwise the single uid from the message is appended. Long.parseLong
            // throws NumberFormatException on any non-numeric id.
            if (uids != null && !uids.isEmpty()) {
                mBlackboardList.clear();
                mSortList.clear();
                for (String id : uids) {
                    Long uId = Long.parseLong(id);
                    VideoItemView findView = byIdFindView(uId);
                    if (findView != null) {
                        setBlackboardList(uId);
                    }
                }
            } else if (signalVideoMoveData != null) {
                String uid = signalVideoMoveData.getUid();
                if (StringUtils.isNotNull(uid)) {
                    long id = Long.parseLong(uid);
                    setBlackboardList(id);
                }
            }
            arrangeLayout(isAnim);
            LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related---setBlackboardTableList--mBlackboardList=" + mBlackboardList);
        }
    }

    /**
     * Reused by creatSysInfo: it is cleared on each call and returned directly, so a caller
     * holding an earlier result sees it change.
     */
    public final List<SignalVideoMoveData> moveList = new ArrayList<>();

    /**
     * Builds one sync message per board tile in stacking order, using the current layout mode and
     * visibility; tiles for which the helper returns null are left out.
     */
    public List<SignalVideoMoveData> creatSysInfo() {
        moveList.clear();
        if (!mBlackboardList.isEmpty()) {
            SignalVideoMoveData moveData;
            VideoItemView itemView;
            for (Long uid : mBlackboardList) {
                itemView = mVideoItemAdapter.getView(uid);
                moveData = SingnalSendHandler.Companion.getInstance().creatSysInfo(layoutMode, isShowVideo, itemView);
                if (moveData != null) {
                    moveList.add(moveData);
                }
            }
        }
        return moveList;
    }


    /**
     * Returns a new copy of the board list, so callers cannot change the layout's own list through
     * it.
     */
    public List<Long> getClassInfo() {
        List<Long> list = new ArrayList<>();
        list.clear();
        if (!mBlackboardList.isEmpty()) {
            list.addAll(mBlackboardList);
        }
        return list;
    }

    /**
     * Returns the grid order as decimal strings; sysTable and setBlackboardTableList parse this
     * format back with Long.parseLong.
     */
    public List<String> getOrderList() {
        List<String> strings = new ArrayList<>();
        strings.clear();
        if (!mSortList.isEmpty()) {
            for (Long id : mSortList) {
                strings.add("" + id);
            }
        }
        return strings;
    }

    public int getmRoleType() {
        return roleType;
    }

    public void setmRoleType(int roleType) {
        this.roleType = roleType;
    }

    public boolean isIsVideoShow() {
        return isShowVideo;
    }

    //设置监听器
    public void setOnBbResultCallback(OnBbResultCallback callback) {
        bbCallback = callback;
    }

    //以下为手势处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch-scaling is available only when ConstantUtils.isTeach accepts the current role.
        if (ConstantUtils.isTeach(roleType)) {
            scaleDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        LogUtils.i("VerticalClassVideoShowLayout", "onScale--" + layoutMode);
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
            VideoItemView itemView = currentView;
            float factor = detector.getScaleFactor();
            float target = 2;
            // The scale change is multiplied by 4. Example: a factor of 1.05 gives 0.2, so a tile
            // with an original width of 100 grows by 20 px in this event.
            float resultXY = (factor - 1) * target * target;//2倍处理
            float fx = itemView.mOrginWidth * resultXY;
            float fy = itemView.mOrginHeight * resultXY;
            int cw = itemView.mCurrentWidth;
            int width = (int) (itemView.mCurrentWidth + fx);
            // Once the tile has reached maxWidth, further growth returns early without moving it;
            // an overshoot is trimmed down to maxWidth.
            if (width >= maxWidth) {
                if (cw == maxWidth)
                    return true;
                width = maxWidth;
            }
            width = width < itemView.mOrginWidth * 2 ? itemView.mOrginWidth * 2 : width;
            // Height follows the 70:92 width-to-height ratio, for example width 140 gives height
            // 184; a height that would exceed the palette height is set to 0.
            float scaledHeight = 92 * (float) width / 70;
            int height = (int) (scaledHeight <= classInfo.getPaletteHeight() ? scaledHeight : 0);
            itemView.setVideoParams(width, height);
            // Shifting by half of the growth keeps the tile growing around its center.
            int left = (int) (itemView.getX() - fx / 2);
            float top = itemView.getY() - fy / 2;
            // When the tile's X equals exactly palette width minus the new width, the horizontal
            // position is left as it is. Otherwise the left edge is clamped so the tile stays
            // between 0 and the palette's right edge.
            final boolean isLeft = itemView.getX() != classInfo.getPaletteWidth() - width;
            if (isLeft) {
                int wid = width;
                if (left + wid > classInfo.getPaletteWidth()) {
                    left = (int) classInfo.getPaletteWidth() + (-width);
                } else if ((left + wid) == (int) classInfo.getPaletteWidth()) {
                    left = (int) (classInfo.getPaletteWidth() - itemView.mCurrentWidth);
                }
                left = left > 0 ? left : 0;
                itemView.setX(left);
            }

            // Keeps the tile inside the board vertically: no higher than the seat strip's bottom
            // and no lower than the palette's bottom.
            top = top > classInfo.getSeatHeight() ? top : classInfo.getSeatHeight();
            if (top + height > classInfo.getPaletteHeight() + classInfo.getSeatHeight()) {
                top = classInfo.getPaletteHeight() + classInfo.getSeatHeight() + (-height);
            }
            itemView.setY(top);

        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public void onScale(long uId, VideoItemView view, ScaleGestureDetector detector, float scale) {

    }

    @Override
    public void onDown(long uId, VideoItemView view, MotionEvent motion) {
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related onDown--uId=" + uId + "view=" + view);
        view.mIsFirstMove = true;//第一次移动
        if (view.mCurrentDealState == VideoDealState.BLACKBOARD) {//黑板=上黑板
            view.setmLastIsSeat(false);
        }
        if (view.mCurrentDealState == VideoDealState.SEATING) {//上麦=下黑板
            view.setmLastIsSeat(true);
        }
        view.mCurrentWidth = view.getMeasuredWidth();
        view.mCurrentHight = view.getMeasuredHeight();
        view.setItemLeft((int) view.getX());
        view.setItemTop((int) view.getY());
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related onDown  uId=" + uId + "CurrentDealState=" + view.mCurrentDealState + "currentWidth=" + view.mCurrentWidth + "currentHight=" + view.mCurrentHight);
        currentView = view;
        // In free layout, touching a board tile moves its uid to the end of the board list and
        // raises the view, so its stacking order matches what creatSysInfo reports.
        if (view.mCurrentDealState == VideoDealState.BLACKBOARD) {
            if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {
                mBlackboardList.remove(uId);
                mBlackboardList.add(uId);//刷新黑板显示层级
                currentView.bringToFront();
            }
        }
    }

    @Override
    public void onSingleTapUp(long uId, VideoItemView view) {

    }

    @Override
    public void onDoubleTap(long uId, VideoItemView view) {
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related onDoubleTap--uId=" + uId + "view=" + view);
        if (mBlackboardList.size() == 0) {
            layoutMode = LayoutMode.VIDEO_TABLE_LAYOUT;//木板布局
        }
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {//自由布局
            if (mBlackboardList.contains(uId)) {//在黑板
                setRemoveBlackboardList(uId);
                restoreSeatById(uId);//双击view处理--在最开始的布局可能会找不到view //只能移除/处理双击的view
            } else {
                layoutMode = LayoutMode.VIDEO_TABLE_LAYOUT;//选中就改为木板布局
            }
        }
        if (layoutMode == LayoutMode.VIDEO_TABLE_LAYOUT) {//木板布局
            if (mBlackboardList.contains(uId)) {//在黑板中移除
                setRemoveBlackboardList(uId);
                // Removing the last board tile returns the layout to free mode.
                if (mBlackboardList.size() == 0) {//如果移除了那个人的项-剩下就是自由布局
                    layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
                }
                restoreSeatById(uId);//双击view处理--在最开始的布局可能会找不到view //只能移除/处理双击的view
            } else {//不在黑板,就添加
                // Visibility must be set before adding so that every board tile, including the new
                // one, is shown.
                setIsShowVideo(true);
                setIsShow(true);
                setAddBlackboardList(uId);
            }
            arrangeLayout(true);//重新布局
        }
    }

    @Override
    public void onCancel(long uId, VideoItemView view, MotionEvent motion) {
        OnVideoTouchCallbak.super.onCancel(uId, view, motion);
    }

    @Override
    public void onMoveScroll(long uId, VideoItemView view, float fx, float fy, MotionEvent motionEvent) {
        if (view == null) return;
        if (layoutMode == LayoutMode.VIDEO_FREE_LAYOUT) {//自由布局
            LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related onMoveScroll--uId=" + uId + "view=" + view + "fx=" + fx + "fy=" + fy);
            limitView(ConstantUtils.IS_MYSLEF_CONTROL_TRUE, (view.getItemLeft() + fx), (view.getItemTop() + fy), view.mCurrentWidth, view.mCurrentHight, view);
        }
    }

    @Override
    public void onUp(long uId, VideoItemView view, MotionEvent motion) {
        LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related onUp--uId=" + uId + "view=" + view);
        //松手的时候根据当前位置判断回座位还是上黑板
        if (view.getY() < seatBorder) {//移动到座位区
            restoreSeatById(uId);//回到座位
            setRemoveBlackboardList(view.getUId());//从黑板移除
            if (mBlackboardList.size() == 0) {//如果移除了那个人的项-剩下就是自由布局
                layoutMode = LayoutMode.VIDEO_FREE_LAYOUT;
            }
        } else {
            setIsShowVideo(true);
            setIsShow(true);
            setAddBlackboardList(uId);
        }
        if (layoutMode == LayoutMode.VIDEO_TABLE_LAYOUT) {//木板布局
            arrangeLayout(true);
        }
    }

    //拖动时的范围边界处理
    public void limitView(boolean isManager, float fx, float fy, int width, int heigth, VideoItemView view) {
        float left = fx;
        float top = fy;

        int rigth = (int) (0 + classInfo.getClassroomWidth());
        int bottom = (int) (classInfo.getSeatHeight() + classInfo.getPaletteHeight());
        if (top <= 0) {
            top = 0;
        }
        if (left <= classInfo.getMaginLeft()) {
            left = classInfo.getMaginLeft();
        }
        if (left + width > rigth) {
            left = rigth - width;
        }
        if (top < 0) {
            top = 0;
        }
        if (top + heigth > bottom) {
            top = bottom - heigth;
        }
        int viewTop = (int) top;
        //回到座位区
        if (viewTop < seatBorder && view.mCurrentDealState != VideoDealState.BOTTOM_TO_TOP && view.mCurrentDealState != VideoDealState.SEATING) {
            LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related limitView--removeSeatView");
            view.setVideoParams(view.mOrginWidth, view.mOrginHeight);
            setRemoveBlackboardList(view.getUId());
            view.mCurrentDealState = VideoDealState.SEATING;
        }
        //上黑板
        if (viewTop >= seatBorder && view.mCurrentDealState != VideoDealState.BLACKBOARD) {
            LogUtils.i("VerticalClassVideoShowLayout", "The blackboard related limitView--add");
            view.setVideoParams(view.mOrginWidth * 2, view.mOrginHeight * 2);
            setAddBlackboardList(view.getUId());
            if (!mBlackboardList.contains(view.getUId())) {
                return;
            }
            view.mCurrentDealState = VideoDealState.BLACKBOARD;
        }
        // Applies only on the first move of a movable LEFT_TO_RIGHT tile that began on a seat: it
        // rescales and shows it at the recorded position with its original size.
        if (view.mIsFirstMove && view.mAllowMove && view.mCurrentDealState == VideoDealState.LEFT_TO_RIGHT && view.ismLastIsSeat()) {
            view.setScaleView();
            setIsShowVideo(true);
            setIsShow(true);
            placeView(view, view.getItemLeft(), view.getItemTop(), view.mOrginWidth, view.mOrginHeight);
        }
        if (view.getX() != left) {
            view.setX(left);
        }
        if (view.getY() != top) {
            view.setY(top);
        }
        LogUtils.i("VerticalClassVideoShowLayout", "滑动----viewTop=" + top + ("mBorder=") + seatBorder);
        view.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ConstantUtils.isTeach(roleType)) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchState = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //多指按下后拦截事件
                    touchState = 1;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == 0) {
                        return false;
                    }
                    if (touchState == 1) {
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 结束私聊
     */
    public void endPrivateChat() {
        // Shows the toast only when the local uid is known (non-zero) and is in the private-chat
        // list; every tile then has its private-chat marker cleared.
        if (dataTransform != null && (dataTransform.getMSelfUid() != 0) && (!dataTransform.getMPrivateChatList().isEmpty()) && (dataTransform.getMPrivateChatList().contains(dataTransform.getMSelfUid()))) {
            ToastUtils.show(getContext().getString(R.string.class_end_private_chat));
        }
        int childCount = getChildCount();
        if (childCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            View view1 = getChildAt(i);
            if (view1 instanceof VideoItemView) {
                VideoItemView videoItemView = (VideoItemView) view1;
                videoItemView.setEndPrivateChat();
            }
        }
    }


    /**
     * 开始私聊
     *
     * @param privateChatList 开始私聊
     */
    public void startPrivateChat(List<Long> privateChatList) {
        // Each tile is cleared first and then marked only if its uid is in the new list, so tiles
        // left out of the list lose their earlier marker.
        int childCount = getChildCount();
        if (childCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof VideoItemView) {
                VideoItemView videoItemView = (VideoItemView) view;
                videoItemView.setEndPrivateChat();
                videoItemView.setStarPrivateChat((privateChatList.contains(videoItemView.getUId())), privateChatList);
            }
        }
    }


    /**
     * Rebuilds both lists from the given ids without checking for views and without re-laying the
     * grid; an empty list leaves the current lists as they are.
     */
    public void sysTable(List<String> uids) {
        if (!uids.isEmpty()) {
            mBlackboardList.clear();
            mSortList.clear();
            for (String id : uids) {
                Long uId = Long.parseLong(id);
                setBlackboardList(uId);
            }
        }
    }

    /**
     * Drops the current view and adapter references and empties the lists; methods that call
     * ensureAdapter afterwards create a new adapter.
     */
    public void unBinder() {
        if (currentView != null) {
            currentView = null;
        }
        if (mVideoItemAdapter != null) {
            mVideoItemAdapter = null;
        }
        if (mBlackboardList != null) {
            mBlackboardList.clear();
        }
        if (!mSortList.isEmpty()) {
            mSortList.clear();
            mSortList = new ArrayList<Long>();
        }
    }
}
