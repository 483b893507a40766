/*
 * Connects the single-seat layout, a SeatArrangeEditDialog and a blackboard zoom button for one
 * Context. The open dialog methods get the dialog from the DialogsManager instance, fill its mode
 * list and member count, show it, and then attach the callback stored by
 * setSeatArrangeEditCallback, so that setter must run first for the dialog to receive the
 * callback. A click on the zoom button switches the global seat drawer mode on ClassConfigManager
 * between 0 and 1, then moves, shows or hides the button and swaps its icon. Most methods do
 * nothing while their layout, button or dialog field is still null.
 */
package app.cylania.videoclass.control.singleMode;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode;
import app.cylania.videoclass.view.calssVideo.SeatSingleModeLayout;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.widget.dialog.common.DialogsManager;
import app.cylania.widget.dialog.common.SeatArrangeEditDialog;

import java.util.ArrayList;

public class SingleModeManager {

    public final Context context;
    /**
     * Set by addView. Each method that forwards to the layout skips its call while this is null.
     */
    public SeatSingleModeLayout singleModeLayout;
    /**
     * Set by setCbZoomBlackboard and read by the methods that set the zoom button's visibility,
     * position and icon.
     */
    public ImageView zoomBlackboardView;
    /**
     * Replaced on each open dialog call. Until the first call, every method that forwards to the
     * dialog skips.
     */
    public SeatArrangeEditDialog seatArrangeEditDialog;
    /**
     * Stored here and given to the dialog only when it is opened, so a change made here reaches
     * the next dialog opened, not one already showing.
     */
    public SeatArrangeEditDialog.SeatArrangeEditCallback seatArrangeEditCallback;

    public SingleModeManager(Context context) {
        this.context = context;
    }

    /**
     * @param smlLayout        添加布局
     * @param videoShowLayout      加载视频控件
     */
    public void addView(SeatSingleModeLayout smlLayout, VideoShowLayout videoShowLayout) {
        if(smlLayout==null){
            LogUtils.i("SingleModeManager","addView smlLayout is NUll");
        }
        if(videoShowLayout ==null){
            LogUtils.i("SingleModeManager","addView videoShowLayout is NUll");
        }
        this.singleModeLayout = smlLayout;
        smlLayout.addVideoShowLayout(videoShowLayout);
    }

    /**
     * Refreshes the dialog's member limit only while it is showing. A hidden dialog is left
     * unchanged.
     */
    public void onPlatformCount() {
        if (seatArrangeEditDialog != null && seatArrangeEditDialog.isShowIng()) {
            seatArrangeEditDialog.updateAtMostMembersNum();
        }
    }

    /**
     * 隐藏布局
     */
    public void closeSingleSeatLayout() {
        LogUtils.i("SingleModeManager","closeSingleSeatLayout");
        if (singleModeLayout != null) {
            singleModeLayout.closeSeatLayout();
        }
    }

    /**
     * 显示布局
     */
    public void openSingleSeatLayout() {
        LogUtils.i("SingleModeManager","openSingleSeatLayout");
        if (singleModeLayout != null) {
            singleModeLayout.openSeatLayout();
        }
    }

    public void updateStateChange() {
        if (singleModeLayout != null) {
            singleModeLayout.updateStateChange();
        }
    }

    /**
     * Passes the member count on. When isClearZoom is true it also turns seat rotation off if it
     * was on. Rotation is never turned on here.
     */
    public void refreshBlackboardFull(int sessionMembersNum, boolean isClearZoom) {
        if (null != seatArrangeEditDialog) {
            seatArrangeEditDialog.setSessionMembersNum(sessionMembersNum);
            if (seatArrangeEditDialog.isSeatRotateEnabled() && isClearZoom) {
                seatArrangeEditDialog.setSeatRotateEnabled(false);
            }
        }
    }

    /**
     * Delegates unchanged to refreshBlackboardFull.
     */
    public void refreshAllSize(int sessionMembersNum, boolean isClearZoom) {
        refreshBlackboardFull(sessionMembersNum, isClearZoom);
    }


    /**
     * Unlike dismissSeatArrangeEditDialog, this checks isShowIng first. Both hide the dialog with
     * View.INVISIBLE.
     */
    public void dismiss(){
        if(seatArrangeEditDialog != null){
            if(seatArrangeEditDialog.isShowIng()){
                seatArrangeEditDialog.dismiss(View.INVISIBLE);
            }
        }
    }

    public void dismissSeatArrangeEditDialog(){
        if(seatArrangeEditDialog != null){
            seatArrangeEditDialog.dismiss(View.INVISIBLE);
        }
    }

    /**
     * Builds the mode choices from global config and picks the selected one. For example, with the
     * screen open and row mode set, the list is [SINGLE_COLUMN, SINGLE_LINE] and SINGLE_LINE is
     * chosen. With the screen closed and classic mode set, it is [CLASSIC, SINGLE_LINE] and
     * CLASSIC is chosen. If no matching mode flag is set, the selection stays null.
     */
    public void addList() {
        ArrayList<SeatArrangeMode> seatArrangeModeList = new ArrayList<>();
        SeatArrangeMode seatArrangeMode = null;
        if (ClassConfigManager.Companion.isScreenOpen()) {
            if (ConstantUtils.isSeatModeInRow()) {
                seatArrangeModeList.add(SeatArrangeMode.SINGLE_COLUMN);
                seatArrangeModeList.add(SeatArrangeMode.SINGLE_LINE);
                seatArrangeMode = SeatArrangeMode.SINGLE_LINE;
            }
            // Checked after the row case, so if both flags hold, this branch leaves SINGLE_COLUMN
            // as the selection.
            if (ConstantUtils.isSeatModeInColumn()) {
                seatArrangeModeList.add(SeatArrangeMode.SINGLE_COLUMN);
                seatArrangeModeList.add(SeatArrangeMode.SINGLE_LINE);
                seatArrangeMode = SeatArrangeMode.SINGLE_COLUMN;
            }
        } else {
            seatArrangeModeList.add(SeatArrangeMode.CLASSIC);
            seatArrangeModeList.add(SeatArrangeMode.SINGLE_LINE);
            if (ConstantUtils.isSeatModeInClassic()) {
                seatArrangeMode = SeatArrangeMode.CLASSIC;
            } else if (ConstantUtils.isSeatModeInSingle()) {
                seatArrangeMode = SeatArrangeMode.SINGLE_LINE;
            }
        }
        // The list is always built, but it is applied only when a dialog exists.
        if (seatArrangeEditDialog != null) {
            seatArrangeEditDialog.setSeatArrangeModeList(seatArrangeModeList, seatArrangeMode);
        }

    }


    public void updateSeatRotateStatus() {
        if (seatArrangeEditDialog != null) {
            seatArrangeEditDialog.updateSeatRotateStatus();
        }
    }


    /**
     * Order matters here. The dialog field is assigned before addList and refreshAllSize, which
     * act on it, and the stored callback is attached only after show.
     */
    public void openSingleSetDialog(View attachView, Rect alignmentRect, int sessionMembersNum, boolean isEditLayoutVisibility, boolean isClearZoom) {
        if (context != null) {
            seatArrangeEditDialog = DialogsManager.Companion.getInstance().getSeatArrangeEditDialog(context);
            seatArrangeEditDialog.setTargetView(attachView, Gravity.BOTTOM);
            seatArrangeEditDialog.setAlignmentRect(alignmentRect);
            addList();
            refreshAllSize(sessionMembersNum, isClearZoom);
            seatArrangeEditDialog.setEditLayoutVisibility(isEditLayoutVisibility);
            seatArrangeEditDialog.setTouchRestHide(true);
            seatArrangeEditDialog.show();
            seatArrangeEditDialog.setSeatArrangeEditCallback(seatArrangeEditCallback);
            // When isWall is true, the max-members control is disabled; otherwise it is enabled.
            seatArrangeEditDialog.setSeatMaxMembersEnabled(ClassConfigManager.Companion.isWall() ? false : true);
        } else {
            LogUtils.i("SingleModeManager","openSingleSetDialog mContext is NULL");
        }
    }

    /**
     * Same sequence as openSingleSetDialog, except it does not call setEditLayoutVisibility.
     */
    public void openSetDialog(View attachView, Rect alignmentRect, int sessionMembersNum, boolean isEditLayoutVisibility, boolean isClearZoom) {
        if (context != null) {
            seatArrangeEditDialog = DialogsManager.Companion.getInstance().getSeatArrangeEditDialog(context);
            seatArrangeEditDialog.setTargetView(attachView, Gravity.BOTTOM);
            seatArrangeEditDialog.setAlignmentRect(alignmentRect);
            addList();
            refreshAllSize(sessionMembersNum, isClearZoom);
            seatArrangeEditDialog.setTouchRestHide(true);
            seatArrangeEditDialog.show();
            seatArrangeEditDialog.setSeatArrangeEditCallback(seatArrangeEditCallback);
            seatArrangeEditDialog.setSeatMaxMembersEnabled(ClassConfigManager.Companion.isWall() ? false : true);
        } else {
            LogUtils.i("SingleModeManager","openSingleSetDialog mContext is NULL");
        }
    }


    public void setSeatArrangeEditCallback(SeatArrangeEditDialog.SeatArrangeEditCallback seatArrangeEditCallback) {
        this.seatArrangeEditCallback = seatArrangeEditCallback;
    }


    /**
     * 白板放大 缩小
     *
     * @param zoomBlackboardView 白板切换控件
     */
    public void setCbZoomBlackboard(ImageView zoomBlackboardView) {
        // Requires a non-null view, since the click listener is attached to it right away.
        this.zoomBlackboardView = zoomBlackboardView;
        // Each click flips the drawer mode, for example 0 becomes 1. It then calls updateBt, which
        // moves the button only if it is already visible, then recomputes visibility, then
        // refreshes the icon.
        this.zoomBlackboardView.setOnClickListener(v -> {
            CalculateCourseUtils calculateCourseUtils = CalculateCourseUtils.Companion.getInstance();
            ClassInfo classInfo = calculateCourseUtils.getClassInfo();
            ClassConfigManager.Companion companion = ClassConfigManager.Companion;
            LogUtils.i("SingleModeManager","setCbZoomBlackboard BlackboardTop="+classInfo.getBlackboardTop()+"===BlackboardRight="+classInfo.getBlackboardRight()+
                    "=mBottomOperationBarHeight="+calculateCourseUtils.getMBottomOperationBarHeight()+
                    "=seatSingleModeDrawer="+companion.getSeatSingleDrawerMode());
            // 0: small blackboard, 1: enlarged blackboard
            if (companion.getSeatSingleDrawerMode() == 0) {
                companion.setSeatSingleDrawerMode(1);
            } else {
                companion.setSeatSingleDrawerMode(0);
            }

            updateBt();
            updateBlackboardZoomVisibility();
            updateBlackboardZoomCheckBox();
        });
    }

    /**
     * Shows the button only in single seat mode, with the actual drawer mode on, the screen closed
     * and a role that is not teacher. In every other case the button is hidden. The icon is
     * refreshed at the end whenever the view exists.
     */
    public void updateBlackboardZoomVisibility() {
        if (zoomBlackboardView != null) {
            ClassConfigManager.Companion classConfigManager = ClassConfigManager.Companion;
            LogUtils.i("SingleModeManager","updateBlackboardZoomVisibility==="+ConstantUtils.isSeatModeInSingle()+"::=="+classConfigManager.getActualSeatDrawerMode());
            if (ConstantUtils.isSeatModeInSingle() && classConfigManager.getActualSeatDrawerMode() && !classConfigManager.isScreenOpen() && !ConstantUtils.isTEACHER(classConfigManager.getRoleType())) {
                // Made visible before the checks below, so that updateBt, which acts only on a
                // visible button, will reposition it.
                zoomBlackboardView.setVisibility(View.VISIBLE);
                CalculateCourseUtils calculateCourseUtils = CalculateCourseUtils.Companion.getInstance();
                ClassInfo classInfo = calculateCourseUtils.getClassInfo();
                // Offsets are truncated to int, so a top of 0.4 and a right of 0.7 both count as
                // 0. In that case the button stays visible only while the drawer mode is 1.
                if (((int) classInfo.getBlackboardTop()) == 0 && ((int) classInfo.getBlackboardRight()) == 0) {
                    if (classConfigManager.getSeatSingleDrawerMode() == 1) {
                        updateBt();
                        zoomBlackboardView.setVisibility(View.VISIBLE);
                    } else {
                        zoomBlackboardView.setVisibility(View.GONE);
                    }
                } else {
                    updateBt();
                    zoomBlackboardView.setVisibility(View.VISIBLE);
                }
            } else {
                zoomBlackboardView.setVisibility(View.GONE);
            }
            updateBlackboardZoomCheckBox();
        }else {
            LogUtils.i("SingleModeManager","updateBlackboardZoomVisibility===mIvZoomBlackboard isNULL");
        }
    }

    /**
     * Requires zoomBlackboardView to be set, and does nothing while the button is not visible. X
     * is the screen width minus the tool width, notch width, blackboard right offset and 10 dp.
     * For example, 2000 - 200 - 0 - 100 - 30 px gives 1670. Y is the screen height minus 60 dp and
     * the bottom operation bar height.
     */
    public void updateBt() {
        if (zoomBlackboardView.getVisibility() == View.VISIBLE) {
            CalculateCourseUtils calculateCourseUtils = CalculateCourseUtils.Companion.getInstance();
            ClassInfo classInfo = calculateCourseUtils.getClassInfo();
            LogUtils.i("SingleModeManager","updateBt=="+calculateCourseUtils.getMBottomOperationBarHeight());
            zoomBlackboardView.setX(classInfo.getSreenWidth() - classInfo.getToolWidth() - classInfo.getNotchWidth() - classInfo.getBlackboardRight() - UIUtils.dp2px(context, 10f));
            zoomBlackboardView.setY(classInfo.getSreenHeight() - UIUtils.dp2px(context, 60f) - calculateCourseUtils.getMBottomOperationBarHeight());
        }
    }


    /**
     * Mode 0 selects the amplification drawable and mode 1 the restore drawable. Any other value
     * leaves the icon unchanged.
     */
    public void updateBlackboardZoomCheckBox() {
        if (zoomBlackboardView != null) {
            if (ClassConfigManager.Companion.getSeatSingleDrawerMode() == 0) {
                zoomBlackboardView.setImageResource(R.drawable.single_blackboard_amplification_selected);
            }
            if (ClassConfigManager.Companion.getSeatSingleDrawerMode() == 1) {
                zoomBlackboardView.setImageResource(R.drawable.single_blackboard_restore_selected);
            }
        }
    }

    /**
     * Only clears the stored callback, so dialogs opened later receive null. The layout, button
     * and dialog fields stay set.
     */
    public void unBinder(){
        if(seatArrangeEditCallback!=null){
            seatArrangeEditCallback=null;
        }

    }

}
