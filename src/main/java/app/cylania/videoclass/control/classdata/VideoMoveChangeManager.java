/*
 * Applies signalled changes to video windows (move, scale, table, seat, sub-camera and layout
 * sync), mainly to the horizontal VideoShowLayout and, for hide and layout-mode calls, also to the
 * VerticalClassVideoShowLayout. Move-style handlers wrap the SignalVideoMoveData in a
 * VideoMoveData tagged with an F code and hand it to dispatchMoveData. That method finds the item
 * view by uId and branches on the code: 1 table list, 2 scale, 3 blackboard move, 4 seat, 6
 * sub-camera refresh. Layouts attach through addBlackboardLayout and addVerticalBlackboardLayout,
 * and the stored move data through addClassData. dispatchMoveData and onSeat lock on the same
 * instance, so they run one at a time.
 */
package app.cylania.videoclass.control.classdata;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.iml.OnMoveDataChangeIml;
import app.cylania.videoclass.module.VideoMoveData;
import app.cylania.videoclass.module.signal.SignalVideoMoveData;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.calssVideo.vertical.VerticalClassVideoShowLayout;
import app.cylania.videoclass.view.video.VideoItemView;

import java.util.List;

/**
 * 视频移动管理
 *
 */
public class VideoMoveChangeManager implements OnMoveDataChangeIml {
    /**
     * Self-control flag passed to every layout call here; it is fixed to
     * ConstantUtils.IS_MYSLEF_CONTROL_FALSE.
     */
    public final static boolean selfControl = ConstantUtils.IS_MYSLEF_CONTROL_FALSE;
    public final String tag = "VideoMoveChangeManager";
    /**
     * Set only through addBlackboardLayout; most handlers act on this layout alone and skip their
     * work while it is null.
     */
    public VideoShowLayout blackboardLayout;
    public VerticalClassVideoShowLayout verticalBlackboardLayout;
    /**
     * Stored move data, read by refreshSubCameraLayout and trimmed by onLeaveClass.
     */
    public DataTransformMoveData dataTransformMoveData;

    @Override
    public void handlerVideoHide(boolean videoHide) {
        // The horizontal layout takes priority, and the vertical one is updated only when no
        // horizontal layout is attached. The flag is inverted, so videoHide true calls
        // setIsShowVideo(false).
        if (null != blackboardLayout) {
            blackboardLayout.setIsShowVideo(!videoHide);
        } else {
            if (null != verticalBlackboardLayout) {
                verticalBlackboardLayout.setIsShowVideo(!videoHide);
            }
        }
    }

    @Override
    public void hideSubCamera(long uId) {
        if (blackboardLayout != null) {
            blackboardLayout.hideSubCamera(uId);
        }
    }

    @Override
    public void handlerVideoLayout(boolean videoLayoutAuto) {
        LogUtils.i(tag, "The blackboard related---handlerVideoLayout--videoLayoutAuto=" + videoLayoutAuto);
        // Unlike handlerVideoHide, both layouts are updated when both are attached. The horizontal
        // one then re-checks its table layout, and the vertical one re-arranges.
        if (null != blackboardLayout) {
            blackboardLayout.setCurrentLayoutMode(videoLayoutAuto);
            blackboardLayout.checkTableLayout(selfControl);
        }
        if (null != verticalBlackboardLayout) {
            verticalBlackboardLayout.setCurrentLayoutMode(videoLayoutAuto);
            verticalBlackboardLayout.arrangeLayout(selfControl);
        }
    }

    @Override
    public void handlerVideoHide(long uId, boolean isHide) {
        if (null != blackboardLayout) {
            blackboardLayout.itemVideoHide(uId);
        }
    }

    @Override
    public void onOnlyRemoveBlackboardView() {
        if (null != blackboardLayout) {
            blackboardLayout.removeAllBlackboardView(false);
        }
    }

    @Override
    public void onAllBackSeat(@NonNull String action) {
        if (null != blackboardLayout) {
            LogUtils.i(tag, "The blackboard related---onAllBackSeat");
            blackboardLayout.removeAllBlackboardView(selfControl);
        }
    }

    @Override
    public void onLeaveClass(long uId) {
        if (null != dataTransformMoveData) {
            LogUtils.i(tag, "The blackboard related---onLeaveClass--uId=" + uId);
            dataTransformMoveData.removeDataById(uId);
        }
    }

    @Override
    public void onMoveBlackboard(@NonNull String action, long uId, @Nullable SignalVideoMoveData moveData) {
        // Code 3 marks a blackboard move. dispatchMoveData applies it only when moveData is
        // non-null and first copies the signal's own F onto the act info.
        VideoMoveData videoMoveData = new VideoMoveData(uId, moveData);
        videoMoveData.setActInfo(CalculateCourseUtils.Companion.getInstance().getActVideoInfo(action, moveData));
        videoMoveData.setF(3);
        LogUtils.i(tag, "The blackboard related---onMoveBlackboard--uId=" + uId + "moveData=" + moveData);
        dispatchMoveData(uId, videoMoveData);
    }

    @Override
    public void onScale(@NonNull String action, long uId, @Nullable SignalVideoMoveData moveData) {
        VideoMoveData videoMoveData = new VideoMoveData(uId, moveData);
        videoMoveData.setActInfo(CalculateCourseUtils.Companion.getInstance().getActVideoInfo(action, moveData));
        // Code 2 is a scale, which dispatchMoveData applies directly through setViewParams. For
        // example, onScale for uId 42 leads to setViewParams(42, data).
        videoMoveData.setF(2);
        LogUtils.i(tag, "The blackboard related---onScale--uId=" + uId + "moveData=" + moveData);
        dispatchMoveData(uId, videoMoveData);
    }

    @Override
    public void onSeat(@NonNull String action, long uId) {
        // Locks the same monitor as the synchronized dispatchMoveData, so a seat change cannot
        // interleave with a dispatch for the same layout.
        synchronized (VideoMoveChangeManager.this) {
            if (blackboardLayout != null) {
                VideoItemView itemView = blackboardLayout.byIdFindView(uId);
                if (itemView != null) {
                    blackboardLayout.goSeatView(selfControl, itemView);
                } else {
                    LogUtils.i(tag, "setSeatVideoChange==uId" + uId + "itemView isNULL");
                }
            } else {
                LogUtils.i(tag, "setSeatVideoChange==mBlackboardLayout ==uId" + uId + "isNULL");
            }
        }
    }

    @Override
    public void onSub(long groupId, long subId, SignalVideoMoveData moveData) {
        // Sub-camera signals for any group other than the one the local user entered are dropped.
        // The log line includes a stack trace of this call.
        if (groupId == ClassConfigManager.Companion.getEnterGroupId()) {
            VideoMoveData videoMoveData = new VideoMoveData(subId, moveData);
            videoMoveData.setF(6);
            LogUtils.i(tag, "The blackboard related---onSub--uId=" + subId + "moveData=" + moveData + "groupId=" + groupId + "==log=" + ExceptionUtils.getStackTrace(new Exception()));
            dispatchMoveData(subId, videoMoveData);
        }
    }

    @Override
    public void onSysAutoLayout(@NonNull String action, long uId, boolean currentLayoutMode, boolean currentVideoIsShow, @NonNull SignalVideoMoveData moveData) {
        // moveData is checked despite the @NonNull annotation; a null value only logs and returns.
        if (moveData == null) {
            LogUtils.i(tag, "onSysAutoLayout== moveData isNUll");
            return;
        }
        LogUtils.i(tag, "onSysAutoLayout== videoMoveInfo" + ClassConfigManager.Companion.isScreenOpen());
        // While the screen is open, SubIsScreenJoin is set true and SubNeedSave false, the same
        // pair dispatchMoveData sets for code 6.
        if (ClassConfigManager.Companion.isScreenOpen()) {
            ClassConfigManager.Companion.setSubIsScreenJoin(true);
            ClassConfigManager.Companion.setSubNeedSave(false);
        }
        if (blackboardLayout != null) {
            blackboardLayout.setCurrentLayoutMode(currentLayoutMode);
            blackboardLayout.setIsShowVideo(currentVideoIsShow);
            VideoMoveData videoMoveData = new VideoMoveData(uId, moveData);
            videoMoveData.setActInfo(CalculateCourseUtils.Companion.getInstance().getActVideoInfo(action, moveData));
            // Places the view directly instead of going through dispatchMoveData, so no pool
            // update or view lookup happens here.
            blackboardLayout.setViewParams(uId, videoMoveData);
        } else {
            LogUtils.i(tag, "onSysAutoLayout== mBlackboardLayout isNUll");
        }
    }

    @Override
    public void onSysTableLayout(boolean currentLayoutMode, boolean currentVideoIsShow, List<String> uIds) {
        if (blackboardLayout != null) {
            blackboardLayout.setCurrentLayoutMode(currentLayoutMode);
            blackboardLayout.setIsShowVideo(currentVideoIsShow);
            // The synced uId list is applied before checkTableLayout reflows the table.
            blackboardLayout.sysTable(uIds);
            blackboardLayout.checkTableLayout(selfControl);
        } else {
            LogUtils.i(tag, "onSysTableLayout== mBlackboardLayout isNUll");
        }
    }

    @Override
    public void onTable(@NonNull String action, long uId, @Nullable SignalVideoMoveData moveData) {
        // With the screen open, a table request is handled as a blackboard move (code 3) instead
        // of as code 1.
        if (ClassConfigManager.Companion.isScreenOpen()) {
            onMoveBlackboard(action, uId, moveData);
        } else {
            VideoMoveData videoMoveData = new VideoMoveData(uId, moveData);
            videoMoveData.setF(1);
            LogUtils.i(tag, "The blackboard related---onTable--uId=" + uId + ", moveData=" + moveData);
            dispatchMoveData(uId, videoMoveData);
        }
    }

    /**
     * The video pool is told about the uId before the view lookup; if no item view exists, nothing
     * else is applied. The codes are tested with separate ifs, but each VideoMoveData carries one
     * code, so at most one branch runs.
     */
    public final synchronized void dispatchMoveData(long uId, VideoMoveData videoMoveData) {
        if (blackboardLayout != null) {
            if (blackboardLayout.mVideoItemAdapter != null) {
                blackboardLayout.mVideoItemAdapter.mItemFactory.mVideoPool.updateUId(uId);
            }
            VideoItemView itemView = blackboardLayout.byIdFindView(uId);
            if (itemView != null) {
                SignalVideoMoveData moveData = videoMoveData.getMoveData();
                LogUtils.i(tag, "The blackboard related---setBlackboardVideoChange--uId=" + uId + ", moveData=" + videoMoveData + ", itemView=" + itemView);
                if (videoMoveData.getF() == 1) {
                    // A null moveData passes null for both the uid list and the data.
                    blackboardLayout.setBlackboardTableList(selfControl, itemView, moveData != null ? moveData.getUids() : null, moveData);
                }
                if (videoMoveData.getF() == 6) {
                    if (ClassConfigManager.Companion.isScreenOpen()) {
                        ClassConfigManager.Companion.setSubIsScreenJoin(true);
                        ClassConfigManager.Companion.setSubNeedSave(false);
                    }
                    // The sub-camera refresh re-reads the stored move data for this uId instead of
                    // using the data carried by the signal.
                    refreshSubCameraLayout(uId);
                }
                if (videoMoveData.getF() == 2) {
                    blackboardLayout.setViewParams(uId, videoMoveData);
                }
                if (videoMoveData.getF() == 3 && moveData != null) {
                    videoMoveData.getActInfo().setF(moveData.getF());
                    blackboardLayout.setViewParams(uId, videoMoveData);
                }
                if (videoMoveData.getF() == 4) {
                    blackboardLayout.goSeatView(selfControl, itemView);
                }
            }
        }
    }

    public void addBlackboardLayout(ViewGroup blackboardLayout) {
        // A view of any other type is ignored and leaves the current field unchanged.
        if (blackboardLayout instanceof VideoShowLayout) {
            this.blackboardLayout = (VideoShowLayout) blackboardLayout;
        }
    }

    public void addVerticalBlackboardLayout(ViewGroup blackboardLayout) {
        if (blackboardLayout instanceof VerticalClassVideoShowLayout) {
            this.verticalBlackboardLayout = (VerticalClassVideoShowLayout) blackboardLayout;
        }
    }

    /**
     * 添加数据源
     */
    public void addClassData(DataTransformMoveData transformData) {
        dataTransformMoveData = transformData;
    }

    public void refreshSubCameraLayout(long uId) {
        // Runs only when the entered group id is 0; any other group id returns at once.
        if (ClassConfigManager.Companion.getEnterGroupId() != 0) {
            return;
        }
        if (dataTransformMoveData != null) {
            SignalVideoMoveData moveData = dataTransformMoveData.getVideoMoveById(uId);
            if (moveData != null) {
                VideoMoveData videoMoveData = new VideoMoveData(uId, moveData);
                videoMoveData.setF(6);
                videoMoveData.setActInfo(CalculateCourseUtils.Companion.getInstance().getActVideoInfo("video", moveData));
                LogUtils.i(tag, "refreshSubCamera Layout=" + videoMoveData + "isShow=" + blackboardLayout.getCurrentVideoIsShow());
                // If videos are currently hidden, they are forced visible before the sub-camera is
                // placed.
                if (!blackboardLayout.getCurrentVideoIsShow()) {
                    blackboardLayout.setIsShowVideo(true);
                    blackboardLayout.setIsShow(ConstantUtils.IS_MYSLEF_CONTROL_FALSE);
                }
                // In the mode where getCurrentLayoutMode is true, the view is positioned from the
                // move data. Otherwise the uId is appended to the blackboard list and the table
                // layout is re-checked.
                if (blackboardLayout.getCurrentLayoutMode()) {
                    blackboardLayout.setViewParams(uId, videoMoveData);
                } else {
                    blackboardLayout.setBlackboardList(uId);
                    blackboardLayout.checkTableLayout(ConstantUtils.IS_MYSLEF_CONTROL_FALSE);
                }
            } else {
                LogUtils.i(tag, "refreshSubCamera Lyaout= isNULL");
            }
            // Runs whether or not move data was found. It reads the user source from the
            // ClassDataManager singleton, not from a field of this class, then refreshes the
            // sub-camera UI for a non-zero teacher uId.
            DataTransformUserData dataTransformUserData = ClassDataManager.getInstance().getDataTransformUserData();
            if (dataTransformUserData != null) {
                Long mTeacherUId = dataTransformUserData.getMTeacherUId();
                if (mTeacherUId != 0 && blackboardLayout != null) {
                    blackboardLayout.refreshSubCameraUi(mTeacherUId);
                }
            }
        }
    }

}
