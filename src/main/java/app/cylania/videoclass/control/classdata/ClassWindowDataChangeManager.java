/*
 * Takes window, seat, answer-board, PPT, graffiti and laser-pointer events through the
 * OnWindowDataChangeIml callbacks and mostly forwards them to the fragment view in listener; each
 * such forward is skipped while listener is null. The class itself owns the answer layout:
 * onAnswerOpen creates it inside miniWindowLayout, the other answer callbacks show, hide, move,
 * scale or update it, and closeAllAnswer or unWindowListener remove it. Laser visibility is cached
 * per group in laserVisibleByGroup, but only events for the group returned by
 * ClassConfigManager.getEnterGroupId move the nonePanelLaser view, whose position is kept as width
 * ratios in laserX and laserY. The views and classWindowData come in through setters and must be
 * set before the events that use them; startGroup and the hide and restore branches of
 * hideOrShowGroupWindow need nonePanelLaser to be non-null.
 */
package app.cylania.videoclass.control.classdata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.FileUtils;
import app.cylania.utils.LogPathUtils;
import app.cylania.videoclass.control.classdata.data.ScreenData;
import app.cylania.videoclass.control.classdata.iml.OnWindowDataChangeIml;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.module.PptMedia;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.ClassContract;
import app.cylania.videoclass.view.FunctionLayout;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerPositionBean;
import app.cylania.videoclass.view.answer.AnswerStage;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.videoclass.view.pptwebview.PPTH5Entry;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import unnamed.ReportUtils;
import unnamed.LogMessageBuilder;

public class ClassWindowDataChangeManager implements OnWindowDataChangeIml {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Container that the answer layout is added to and removed from; its context also builds a new
     * AnswerLayout.
     */
    public ViewGroup miniWindowLayout;
    /**
     * Target of most forwarded callbacks; unWindowListener sets it to null, which turns those
     * forwards into no-ops.
     */
    public ClassContract.ClassFragmentView listener;
    public FunctionLayout functionLayout;
    /**
     * Must be non-null for seat forwarding, answer creation and the courseware refresh in
     * updateFunctionLayout.
     */
    public DataTransformWindowData classWindowData;
    /**
     * Laser pointer image; while it is GONE, updateLaserPosition leaves it where it is.
     */
    public ImageView nonePanelLaser;
    public VideoShowLayout videoShowLayout;
    /**
     * Non-null only from a successful onAnswerOpen until closeAllAnswer, or until unWindowListener
     * runs while miniWindowLayout is still set.
     */
    public AnswerLayout answerLayout;

    // Cache the last laser visibility state per group (used when switching groups)
    public final HashMap<Long, Boolean> laserVisibleByGroup = new HashMap<>();

    // Laser coordinates as ratios of the container width
    public float laserX = -1f;
    /**
     * The value -1 marks "no position"; closeLaserPot resets both ratios to it.
     */
    public float laserY = -1f;
    // Current laser visibility state
    public boolean laserVisible = false;

    @Override
    public void setWindowListener(ClassContract.ClassFragmentView classFragmentView) {
        this.listener = classFragmentView;
    }

    @Override
    public void unWindowListener() {
        // The answer layout is closed and detached only while its container is still known; if
        // miniWindowLayout is already null, the answerLayout reference is kept. classWindowData
        // and nonePanelLaser are not cleared here.
        if (this.miniWindowLayout != null && answerLayout != null) {
            answerLayout.closeAllAnswer();
            this.miniWindowLayout.removeView(answerLayout);
            answerLayout = null;
        }
        this.miniWindowLayout = null;
        this.listener = null;
        this.functionLayout = null;
        videoShowLayout = null;
    }

    /**
     * Sets the watermark alpha of the video tiles created so far.
     */
    public void setWatermarkAlpha(float alpha) {
        // Walks only the tiles that are in the video pool at this moment; tiles created later keep
        // their own alpha.
        if (videoShowLayout != null && videoShowLayout.mVideoItemAdapter != null
                && videoShowLayout.mVideoItemAdapter.mItemFactory != null) {
            for (VideoItemView itemView : videoShowLayout.mVideoItemAdapter.mItemFactory.mVideoPool.getLists()) {
                itemView.setWatermarkAlpha(alpha);
            }
        }
    }

    public void updateFunctionLayout(long wid) {
        // Refreshes the courseware only for the entered group. Callers pass different ids:
        // openCourse and onControlWindowNotification pass the entered group id itself,
        // onCloseWindow passes wid, onOpenWindow passes autoId and synClassData passes seat. For
        // example, with entered group 5, onCloseWindow(…, 5) refreshes and onCloseWindow(…, 7)
        // does not.
        if (classWindowData != null && wid == ClassConfigManager.Companion.getEnterGroupId()) {
            if (functionLayout != null) {
                functionLayout.showCourseWare();
            }
        }
    }

    @Override
    public void openCourse(WindowData wd, boolean add, Boolean isSwitchPage) {
        if (listener != null) {
            Object[] objects = {"===openCourse===" + wd.toString()};
            LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
            listener.openCourse(wd, add, ClassConfigManager.Companion.getEnterGroupId(), isSwitchPage);
        }
        // Runs even when listener is null; since it passes the entered group id, the refresh then
        // depends only on classWindowData and functionLayout being set.
        updateFunctionLayout(ClassConfigManager.Companion.getEnterGroupId());
    }

    @Override
    public void onCourseSyncScrollable(long groupId, @NonNull WindowData coursewareData, long wid) {
        if (listener != null) {
            // groupId is not forwarded; only the data and wid reach the view.
            listener.onCourseSyncScrollable(coursewareData, wid);
        }
    }

    @Override
    public void openWriting(WindowData wd) {
        if (listener != null) {
            Object[] objects = {"===openWriting===" + wd.toString()};
            LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
            listener.openWriting(wd, ClassConfigManager.Companion.getEnterGroupId());
        }
    }

    @Override
    public void setClassWindowData(DataTransformWindowData classWindowData) {
        this.classWindowData = classWindowData;
    }

    @Override
    public void removeGroupWindow(long groupId) {
        if (listener != null) {
            listener.removeGroupWindow(groupId);
        }
    }

    @Override
    public void onCloseWindow(long groupId, long wid) {
        if (listener != null) {
            Object[] objects = {ReportUtils.concatLong(groupId, "onCloseWindow ")};
            LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
            // Logs only the group id; the refresh below is keyed on wid rather than on groupId.
            listener.closeWindow(groupId, wid);
        }
        updateFunctionLayout(wid);
    }

    @Override
    public void onOpenWindow(long groupId, WindowData wd, long wid, long autoId, @Nullable Boolean isAtOnce) {
        if (listener != null) {
            Object[] objects = {LogMessageBuilder.newBuilder("onOpenWindow ", groupId, ", ").append(wid).toString()};
            LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
            // The add flag is always passed as false, and the later refresh is keyed on autoId
            // rather than on wid.
            listener.openWindow(wd, false, wid, autoId, isAtOnce);
        }
        updateFunctionLayout(autoId);
    }

    @Override
    public void onShowWindow(long groupId, long wid) {
        if (listener != null) {
            Object[] objects = {ReportUtils.concatLong(groupId, "onShowWindow ")};
            LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
            listener.showWindow(groupId, wid);
        }
    }

    @Override
    public void onHideWindow(long groupId, long wid) {
        if (listener != null) {
            listener.hideWindow(groupId, wid);
        }
    }

    @Override
    public void onZoomWindow(long groupId, WindowData wd, long zoomType) {
        if (listener != null) {
            Object[] objects = {ReportUtils.concatLong(groupId, "handlerZoomWindow ")};
            LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
            // Both trailing flags are always passed as false for remote zoom events.
            listener.zoomWindow(wd, zoomType, false, false);
        }
    }

    @Override
    public void onSaveMainClassRoomBlackboard(long groupId) {
        if (listener != null) {
            listener.onSaveMainClassRoomBlackboard(groupId);
        }
    }

    @Override
    public void onSeatOpen(WindowData wd, ClassInfo classViewInfo, long addWid) {
        // Seat forwarding happens only for class files or the default board window. Classic and
        // single seat modes pass true and all other modes pass false. The laser is then placed
        // again from the stored ratios so that it follows the new layout.
        if (listener != null && classWindowData != null && (FileUtils.isClassFile(wd.getType()) || wd.getWid() == ConstantUtils.getDefaultBoardWid())) {
            if (ConstantUtils.isSeatModeInClassic() || ConstantUtils.isSeatModeInSingle()) {
                listener.openSeat(true, wd, classViewInfo, addWid);
            } else {
                listener.openSeat(false, wd, classViewInfo, addWid);
            }
            updateLaserPosition(laserX, laserY);
        }
        // Handled on its own, so an answer board is processed even when the seat forward above was
        // skipped.
        if (answerLayout != null && wd.getType().equals("answerBoard")) {
            // After a local drag, the seat layout is worked out on a copy that carries the local
            // offsets, so the incoming wd keeps the remote tx and ty. The result is then fed back
            // as the new local offset.
            if (answerLayout.getLocalMove()) {
                WindowData answerWd = new WindowData();
                answerWd.addAll(wd);
                answerWd.setTx(answerLayout.getLocalX());
                answerWd.setTy(answerLayout.getLocalY());
                SeatChangeLayoutManager.Companion.getINSTANCE().updateAnswer(classViewInfo, answerWd);
                restoreTx(answerWd, answerLayout);
                answerLayout.refreshLocalOffset(answerWd.getTx(), answerWd.getTy());
            } else {
                // Without a local drag, only a negative tx on wd is replaced before the layout
                // sees it.
                restoreTx(wd, answerLayout);
            }
            answerLayout.onSeatOpen(wd, classViewInfo);
        }
    }

    @Override
    public void onSeatClose(WindowData wd, ClassInfo classViewInfo, long addWid) {
        // Mirrors onSeatOpen. Class files or the default board go to closeSeat, with true for
        // classic and single seat modes, and the laser is then placed again from its stored
        // ratios.
        if (listener != null && classWindowData != null && (FileUtils.isClassFile(wd.getType()) || wd.getWid() == ConstantUtils.getDefaultBoardWid())) {
            if (ConstantUtils.isSeatModeInClassic() || ConstantUtils.isSeatModeInSingle()) {
                listener.closeSeat(true, wd, classViewInfo, addWid);
            } else {
                listener.closeSeat(false, wd, classViewInfo, addWid);
            }
            updateLaserPosition(laserX, laserY);
        }

        // Same local-drag handling as in onSeatOpen, ending in answerLayout.onSeatClose.
        if (answerLayout != null && wd.getType().equals("answerBoard")) {
            if (answerLayout.getLocalMove()) {
                WindowData answerWd = new WindowData();
                answerWd.addAll(wd);
                answerWd.setTx(answerLayout.getLocalX());
                answerWd.setTy(answerLayout.getLocalY());
                SeatChangeLayoutManager.Companion.getINSTANCE().updateAnswer(classViewInfo, answerWd);
                restoreTx(answerWd, answerLayout);
                answerLayout.refreshLocalOffset(answerWd.getTx(), answerWd.getTy());
            } else {
                restoreTx(wd, answerLayout);
            }
            answerLayout.onSeatClose(wd, classViewInfo);
        }
    }

    /**
     * Only tx is touched. A negative value takes the layout's last tx, and any value of 0 or more
     * stays as it is. For example, tx -1 with lastTx 120 becomes 120, while tx 0 stays 0; ty is
     * never changed.
     */
    public static void restoreTx(WindowData answerWd, AnswerLayout answerLayout) {
        if (answerWd.getTx() >= 0) {
            return;
        }
        answerWd.setTx(answerLayout.getLastTx());
    }

    @Override
    public void onUpdateWindowData(long gid, long wid, @NotNull WindowData windowData, long parentWid, int type) {
        if (listener != null) {
            Object[] objects = {ReportUtils.concatLong(wid, "onUpdateWindowData ")};
            LogPathUtils.setLogIsUpdateClass_I(logTag, objects);
            listener.updateWindowData(gid, windowData, parentWid, type);
        }
    }

    @Override
    public void onSwitchPage(long gid, WindowData windowData, long wid) {
        if (listener != null) {
            listener.setPage(windowData, wid);
        }
    }

    @Override
    public void receiveTeacherBrushStroke(boolean isShow) {
        if (listener != null) {
            listener.receiveTeacherBrushStroke(isShow);
        }
    }

    @Override
    public void removeAnswer(long deliverTime, long sysAnswerType) {
        if (answerLayout != null) {
            answerLayout.removeAnswer(deliverTime, sysAnswerType);
        }
    }

    @Override
    public void onAnswerTakeback(boolean isSet, Long answerType) {
        // Logs even when no answer layout exists. A takeback also forces the board visible.
        Object[] objects = {"===onAnswerTakeback===" + answerType + ", " + isSet};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            answerLayout.setAnswerTakeback(isSet, answerType);
            answerLayout.showView();
        }
    }

    @Override
    public void onAnswerNew(long msgId, long answerStartTime, @NonNull WindowData answerWd, @Nullable String teacherUid) {
        // Logging happens first, so an event that arrives before the answer layout exists is still
        // recorded, though it is not applied.
        Object[] objects = {LogMessageBuilder.newBuilder("===onAnswerNew===", answerStartTime, ", ").append(msgId).append(", displayShowUid: ").append(teacherUid).toString()};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            answerLayout.openAnswer(msgId, answerStartTime, answerWd, teacherUid);
        }
    }

    @Override
    public void onAnswerTop(long startTime) {
        // Raises the answer layout in the container's z-order so that it draws above the sibling
        // windows.
        Object[] objects = {ReportUtils.concatLong(startTime, "===onAnswerTop===")};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            answerLayout.bringToFront();
        }
    }

    @Override
    public void onAnswerOpen(WindowData answerWd, long expWwbIndex, boolean isControlWrite, String message, @Nullable AnswerPositionBean answer) {
        Object[] objects = {"===onAnswerOpen===" + answerWd.toString() + ", isSync: " + isControlWrite};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        // Only the first open creates anything; while a layout exists, this call does nothing
        // beyond logging.
        if (answerLayout == null) {
            // Creation needs the container, the window data and the local user data; if any one is
            // missing, nothing is built.
            if (miniWindowLayout != null && classWindowData != null && ClassDataManager.Companion.getInstance().getDataTransformUserData() != null) {
                UserData self = ClassDataManager.Companion.getInstance().getDataTransformUserData().getMyUserData();
                // The view is created and filled before it is attached, and the drag mask is added
                // only after attachment, with the container as its host.
                answerLayout = new AnswerLayout(miniWindowLayout.getContext());
                answerLayout.createView(classWindowData, ClassDataManager.Companion.getInstance().getDataTransformUserData(), self, answerWd.getWid(), AnswerStage.PREPARE_STAGE, answerWd, isControlWrite, answer);
                miniWindowLayout.addView(answerLayout);
                answerLayout.addDragMaskView(miniWindowLayout);
                answerLayout.bringToFront();
                // Save data
                classWindowData.onAnswerNew(answerWd.getWid(), classWindowData.getWbid(true), expWwbIndex, self.getNickName(), self.getRoleType(), 0, null, message);
                if (answerWd.isVisible()) {
                    answerLayout.showView();
                } else {
                    answerLayout.hideView();
                }
                // Refreshes the function layout for the entered group once a board has been
                // opened.
                onControlWindowNotification();
            }
            // Stops here when the creation preconditions above failed.
            if (answerLayout == null) return;
            // This stage check decides the final visibility. In the prepare stage a non-teacher
            // sees no board, and in every other case the board is shown. For example, a student at
            // PREPARE_STAGE ends hidden, even if answerWd was visible.
            if (answerLayout.getCurrentState() == AnswerStage.PREPARE_STAGE.code && !ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
                answerLayout.hideView();
            } else {
                answerLayout.showView();
            }
        }
    }

    @Override
    public void onAnswerShow(long startTime) {
        Object[] objects = {ReportUtils.concatLong(startTime, "===onAnswerShow===")};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            // Uses the same role and stage rule as onAnswerOpen, so a student never sees a board
            // that is still being prepared.
            if (answerLayout.getCurrentState() == AnswerStage.PREPARE_STAGE.code && !ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
                answerLayout.hideView();
            } else {
                answerLayout.showView();
            }
        }
    }

    @Override
    public void onAnswerHide(long startTime) {
        Object[] objects = {ReportUtils.concatLong(startTime, "===onAnswerHide===")};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            // Hides the board without closing it, so a later show or deliver event can bring it
            // back.
            answerLayout.hideView();
        }
    }

    @Override
    public void onAnswerDeliver(long startTime, long timeStamp, boolean isDisplay) {
        Object[] objects = {"===onAnswerDeliver===" + startTime + ", " + isDisplay};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            answerLayout.setDeliverAnswer(startTime, isDisplay);
            answerLayout.showView();
        }
    }

    @Override
    public void onAnswerMove(WindowData answerWd) {
        // The first element is a format pattern, and the elements after it are its arguments.
        Object[] objects = {"===onAnswerMove=== %d, tWidth: %f, tHeight: %f, tx: %f, ty: %f", answerWd.getWid(), answerWd.getTWidth(), answerWd.getTHeight(), answerWd.getTx(), answerWd.getTy()};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        if (answerLayout == null) return;
        // A board that the local user has dragged ignores remote moves, so the local position
        // wins.
        if (answerLayout.getLocalMove()) {
            LogPathUtils.setLogIsOperationCourse_I(logTag, "===onAnswerMove=== is LocalMove.");
            return;
        }
        answerLayout.updateXY(info, answerWd);
    }

    @Override
    public void onAnswerScale(@NonNull WindowData answerWd) {
        // Returns early before the class info is looked up, so a scale event without a board costs
        // nothing.
        if (answerLayout == null) return;
        ClassInfo info = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        answerLayout.scaleAnswerLayout(info, answerWd);
    }

    @Override
    public void updateAnswerLocation(@NonNull WindowData answerWd) {
        if (answerLayout != null) {
            // Passes the current class geometry so the layout can turn the window data into a
            // position on screen.
            ClassInfo info = CalculateCourseUtils.getInstance().getClassInfo();
            answerLayout.updateAnswerLocation(info, answerWd);
        }
    }

    @Override
    public void onLeaveChange(long uid) {
        if (answerLayout != null) {
            answerLayout.onLeaveChange(uid);
        }
    }

    @Override
    public void onNewUserJoin(long fromId) {
        if (answerLayout != null) {
            answerLayout.onNewUserJoin(fromId);
        }
    }

    @Override
    public void onAnswerLayout(int currLayout) {
        if (answerLayout != null) {
            // Writes the layout mode straight into the answer layout's field, with no redraw
            // triggered here.
            answerLayout.currLayout = currLayout;
        }
    }

    @Override
    public void onAnswerSubmit(int count, long totalTopics, long deliverTime, boolean isSave) {
        if (answerLayout != null) {
            answerLayout.setToolViewSubmitState(deliverTime, count, isSave);
        }
    }

    @Override
    public void onAnswerSwitch(long deliverTime) {
        Object[] objects = {ReportUtils.concatLong(deliverTime, "===onAnswerSwitch===")};
        LogPathUtils.setLogIsOperationCourse_I(logTag, objects);
        if (answerLayout != null) {
            // A switch is always applied with true and then shows the board.
            answerLayout.setAnswerSwitch(deliverTime, true);
            answerLayout.showView();
        }
    }

    public void setNonePanelLaser(ImageView pointer) {
        this.nonePanelLaser = pointer;
    }

    @Override
    public void closeAllAnswer() {
        if (answerLayout != null) {
            answerLayout.closeAllAnswer();
            if (miniWindowLayout != null) {
                miniWindowLayout.removeView(answerLayout);
            }
            answerLayout = null;
        }
    }

    @Override
    public void closeAnswerBoard() {
        if (answerLayout != null) {
            answerLayout.closeAnswerBoard();
        }
    }

    public void setMiniWindowLayout(ViewGroup masterVideoLayout) {
        this.miniWindowLayout = masterVideoLayout;
    }

    public int getAnswerLayoutIndex() {
        // Gives the board's z-order position among the container's children; -1 means there is no
        // board or no container, or the board is not a child of it.
        if (miniWindowLayout != null && answerLayout != null) {
            return miniWindowLayout.indexOfChild(answerLayout);
        }
        return -1;
    }

    public AnswerLayout getAnswerLayout() {
        return this.answerLayout;
    }

    public void setVideoShowLayout(VideoShowLayout videoShowLayout) {
        this.videoShowLayout = videoShowLayout;
    }

    public void setFunctionLayout(FunctionLayout functionLayout) {
        this.functionLayout = functionLayout;
    }

    @Override
    public void handleGeometry(int cmd) {
        if (listener != null) {
            listener.handleGeometry(cmd);
        }
    }

    @Override
    public void onControlWindowNotification() {
        updateFunctionLayout(ClassConfigManager.Companion.getEnterGroupId());
    }

    @Override
    public void changeCourseSpeed(long overTime, int carouselCount) {
        if (listener != null) {
            listener.changeCourseSpeed(overTime, carouselCount);
        }
    }

    @Override
    public void handlerSysAnswerBoard(WindowData answerWd, long sysAnswerType, int stage, Long deliverTime) {
        if (stage == AnswerStage.ANSWER_QUESTIONS_STAGE.code) {
            // sysAnswerType fills the timeStamp slot, which onAnswerDeliver does not read.
            onAnswerDeliver(deliverTime, sysAnswerType, false);
            if (answerLayout != null) {
                if (answerWd.isVisible()) {
                    answerLayout.showView();
                } else {
                    answerLayout.hideView();
                }
            }
        } else if (stage == AnswerStage.READ_OVER_STAGE.code) {
            // deliverTime is passed as the answerType argument of onAnswerTakeback.
            onAnswerTakeback(false, deliverTime);
            if (answerLayout != null) {
                if (answerWd.isVisible()) {
                    answerLayout.showView();
                } else {
                    answerLayout.hideView();
                }
            }
        } else {
            // Unlike the two branches above, no event is sent here, so without a board there is
            // nothing to do.
            if (answerLayout == null) {
                return;
            }
            if (ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType()) && answerWd.isVisible()) {
                answerLayout.showView();
            } else {
                answerLayout.hideView();
            }
        }
    }

    @Override
    public void onGraffitiOpen(long wid, long uid, boolean isSync, long fromID) {
        if (videoShowLayout != null) {
            WindowData wd = new WindowData();
            wd.setUid(wid);
            wd.setWid(uid);
            wd.setPage("1");
            videoShowLayout.openGraffiti(wd, isSync, fromID);
        } else {
            Object[] objects = {"open fail, layout is null!!!"};
            LogPathUtils.LogIsGraffiti_W(logTag, objects);
        }
    }

    @Override
    public void onGraffitiClose(long wid, long uid) {
        // Closes by the wid argument alone; uid is not used.
        if (videoShowLayout != null) {
            videoShowLayout.closeGraffiti(wid);
        } else {
            Object[] objects = {"close fail, layout is null!!!"};
            LogPathUtils.LogIsGraffiti_W(logTag, objects);
        }
    }

    @Override
    public void synClassData(long length, @NonNull WindowData data, long seat, @Nullable Boolean add) {
        if (listener != null) {
            listener.openSyncWidData(data, length, seat, add);
        }
        updateFunctionLayout(seat);
    }

    @Override
    public void openPPTPlayer(long gid, @NonNull PptMedia pptMedia, long wid) {
        if (listener != null) {
            listener.openPPTPlayer(gid, pptMedia, wid);
        }
    }

    @Override
    public void openImageCourse(@NonNull String url, @NonNull long wid) {
        if (listener != null) {
            listener.openImageCourse(url, wid);
        }
    }

    @Override
    public void syncPPTPlayer(long gid, @NonNull String flipDataObject, int flipState, long wid) {
        if (listener != null) {
            listener.syncPPTPlayer(gid, flipDataObject, flipState, wid);
        }
    }

    @Override
    public void maxOrMinPPTPlayer(long gid, boolean isMax, long wid) {
        // Forwards the maximize or minimize request for the PPT window with its group and window
        // id.
        if (listener != null) {
            listener.maxOrMinPPTPlayer(gid, isMax, wid);
        }
    }

    @Override
    public void pptCmdToWindow(long gid, PPTH5Entry cmd, long wid) {
        // Passes the H5 command object to the view unchanged.
        if (listener != null) {
            listener.pptCmdToWindow(gid, cmd, wid);
        }
    }

    @Override
    public void moveLaserPot(long gid, float x, float y, boolean show) {
        // Cache the visibility state for the target group
        Boolean old = laserVisibleByGroup.get(gid);
        if (old == null || old.booleanValue() != show) {
            laserVisibleByGroup.put(gid, show);
        }

        // Only the currently displayed group updates the UI
        if (gid != ClassConfigManager.Companion.getEnterGroupId()) {
            return;
        }

        // Stores the ratios and the flag before the view null check, so they are kept even when no
        // laser view has been set.
        laserX = x;
        laserY = y;
        laserVisible = show;
        if (nonePanelLaser == null) return;
        // The view must be made visible first, because updateLaserPosition returns at once while
        // the view is GONE.
        if (nonePanelLaser.getVisibility() == View.GONE) {
            nonePanelLaser.setVisibility(View.VISIBLE);
        }
        // For example, show false on a GONE view makes it VISIBLE briefly and then GONE again,
        // without moving it.
        if (show) {
            updateLaserPosition(x, y);
        } else {
            // Hide laser
            nonePanelLaser.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the image's centre on the point. Both x and y are scaled by the container width, so y
     * is a ratio of the width too. During screen sharing the screen video width and offsets are
     * used, with the screen container width as a fallback when the video width is 0. Otherwise the
     * blackboard width is used with no offset. For example, width 1000, x 0.25, y 0.1 and a 40 by
     * 40 image give setX 230 and setY 80.
     */
    public final void updateLaserPosition(float x, float y) {
        if (nonePanelLaser == null || nonePanelLaser.getVisibility() == View.GONE) return;

        // The ratios are stored only when the view is visible; a hidden laser keeps the earlier
        // values.
        laserX = x;
        laserY = y;

        // Before the view has been measured, these halves are 0 and the image's corner lands on
        // the point.
        float pw = nonePanelLaser.getMeasuredWidth() / 2f;
        float lh = nonePanelLaser.getMeasuredHeight() / 2f;
        float laserContainerWidth;
        float offsetX;
        float offsetY;
        if (ClassConfigManager.Companion.isScreenOpen()) {
            ScreenData screenData = ClassConfigManager.Companion.getScreenData();
            laserContainerWidth = screenData.getScreenVideoWidth() == 0 ? CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth() : screenData.getScreenVideoWidth();
            offsetX = screenData.getOffsetX();
            offsetY = screenData.getOffsetY();
        } else {
            laserContainerWidth = CalculateCourseUtils.Companion.getInstance().getClassInfo().getBlackboardActualWidth();
            offsetX = 0f;
            offsetY = 0f;
        }
        nonePanelLaser.setX(x * laserContainerWidth - pw + offsetX);
        nonePanelLaser.setY(y * laserContainerWidth - lh + offsetY);
    }

    @Override
    public void hideOrShowGroupWindow(long uid, long groupId, boolean isAdd, @Nullable Boolean isHide) {
        if (listener != null) {
            listener.hideOrShowGroupWindow(uid, groupId, isAdd, isHide);
        }
        if (isHide != null && isHide) {
            nonePanelLaser.setVisibility(View.GONE);
        }
        // Restore the cached laser visibility of the group
        if (isAdd) {
            Boolean visible = laserVisibleByGroup.get(groupId);
            if (visible != null && visible) nonePanelLaser.setVisibility(View.VISIBLE);
        }
    }

    public ClassContract.ClassFragmentView getListener() {
        return listener;
    }

    public float getLaserX() {
        return laserX;
    }

    public float getLaserY() {
        return laserY;
    }

    /**
     * Set only by moveLaserPot for the entered group; openLaserPot and closeLaserPot leave it
     * unchanged.
     */
    public boolean isLaserVisible() {
        return laserVisible;
    }

    @Override
    public void startGroup(long gid) {
        nonePanelLaser.setVisibility(View.GONE);
    }

    @Override
    public void closeGroup() {
    }

    @Override
    public void openLaserPot(long gid, float orgRatioX, float orgRatioY) {
        // Mark the laser of this group as shown
        laserVisibleByGroup.put(gid, true);

        // Other groups only update the cache
        if (gid != ClassConfigManager.Companion.getEnterGroupId()) {
            return;
        }

        if (nonePanelLaser == null) return;
        // Visibility is set before positioning, because updateLaserPosition does nothing while the
        // view is GONE.
        nonePanelLaser.setVisibility(View.VISIBLE);
        updateLaserPosition(orgRatioX, orgRatioY);
    }

    @Override
    public void closeLaserPot(long gid) {
        // When clearing, clear the cache
        laserVisibleByGroup.remove(gid);

        // Only the current group updates the UI
        if (gid != ClassConfigManager.Companion.getEnterGroupId()) {
            return;
        }

        // Resets the ratios to the "no position" marker before the view check, so they are cleared
        // even without a laser view.
        laserX = -1f;
        laserY = -1f;
        if (nonePanelLaser == null) return;
        nonePanelLaser.setVisibility(View.GONE);
    }

    public void updataWidth() {
    }
}
