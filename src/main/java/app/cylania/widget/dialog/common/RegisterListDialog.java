/*
 * Shows the class roster as a layered dialog, keeping a uid-keyed map of UserData plus lists of
 * present and offline ids that initView hands to the RegisterListLayout. Callers supply the member
 * source with setDataTransformUserData before show. show sizes the dialog from the classroom
 * dimensions, fills the map from that source filtered by the local user's role, and re-sorts.
 * After that, the per-field refresh methods copy one changed value from an incoming UserData into
 * the stored entry for that uid and ask the layout to redraw that entry; uids not in the map are
 * ignored.
 */
package app.cylania.widget.dialog.common;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.register.OnRegisterCallback;
import app.cylania.videoclass.view.register.RegisterListLayout;
import app.cylania.widget.dialog.base.BaseLayerDialog;
import app.cylania.widget.dialog.common.reward.RewardListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import unnamed.LogMessageBuilder;

public class RegisterListDialog extends BaseLayerDialog {
    private static final String TAG = "RegisterListDialog";

    /**
     * Null until initView inflates it, so several methods check it before delegating.
     */
    public RegisterListLayout registerListLayout;
    public List<Long>          mRegisterIdList = new ArrayList<>();// 人员当前id列表
    public List<Long> mOfflineIdList = new ArrayList<>();// 离线人员列表
    /**
     * Source of all members and of the all-mute flag; show reads it without a null check, so it
     * has to be set before show once the layout exists.
     */
    public DataTransformUserData dataTransform;
    public VideoShowLayout       showLayout;

    public final Context context;

    /**
     * Raw map from Long uid to UserData in insertion order; entries are only created for teacher
     * or student roles with a non-zero uid, and are updated in place afterwards.
     */
    public final LinkedHashMap userDataMap;

    /**
     * Both stay 0 until show computes them; getChildViewWidth and getChildViewHeight report these
     * values to the base dialog.
     */
    public int dialogWidth;
    public int dialogHeight;

    /**
     * Keeps the context for sizing in show and for fetching the reward dialog.
     */
    public RegisterListDialog(Context context) {
        super(context);
        this.context = context;
        userDataMap  = new LinkedHashMap();
        userDataMap.clear();
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ui_register_list_layout;
    }

    @Override
    public int getChildViewWidth() {
        return dialogWidth;
    }

    @Override
    public int getChildViewHeight() {
        return dialogHeight;
    }

    /**
     * Gives the layout the dialog's id lists and map; the member source and showLayout are
     * forwarded here only if setDataTransformUserData already ran, otherwise that method forwards
     * them later.
     */
    @Override
    public void initView(View view) {
        registerListLayout = view.findViewById(R.id.registerListLayout);
        registerListLayout.setSourceData(mRegisterIdList, userDataMap, mOfflineIdList);
        if (dataTransform != null) {
            registerListLayout.setDataTransformUserData(dataTransform);
            registerListLayout.setShowLayout(showLayout);
        }
    }

    /**
     * Each per-field refresh follows one pattern: look up the stored entry by the incoming uid,
     * copy only one field across, and redraw that entry with isRefresh false; an unknown uid does
     * nothing.
     */
    public void refreshCam(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setOpenCamera(userData.isOpenCamera());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshChatMute(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setChatMute(userData.isChatMute());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshMic(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setOpenMic(userData.isOpenMic());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshName(@NotNull UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());

        if (localData != null) {
            localData.setNickName(userData.getNickName());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshHand(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setHandUp(userData.isHandUp());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshSeat(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setPlatForm(userData.isPlatForm());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshStage(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setBlackboard(userData.isBlackboard());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshBrash(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setBrush(userData.isBrush());
            registerListLayout.setData(localData, false);
        }
    }

    public void refreshDevice(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setDeviceType(userData.getDeviceType());
            registerListLayout.setData(localData, false);
        }
    }

    /**
     * Unlike the other refreshes, the cup count is also pushed to the reward dialog when it is
     * showing for the same uid, even if this roster has no entry for that uid.
     */
    public void refreshReward(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setCupCount(userData.getCupCount());
            registerListLayout.setData(localData, false);
        }
        DialogsManager dm = DialogsManager.Companion.getInstance();
        RewardListDialog rewardDialog = dm.getRewardDialog(context);
        if (rewardDialog != null && rewardDialog.isShowIng() && rewardDialog.getUId() == userData.getUid()) {
            rewardDialog.updateUi(userData.getCupCount());
        }
    }

    /**
     * A role change can move the entry, so the list is re-sorted after the redraw.
     */
    public void refreshAssChange(UserData userData) {
        UserData localData = (UserData) userDataMap.get(userData.getUid());
        if (localData != null) {
            localData.setRoleType(userData.getRoleType());
            registerListLayout.setData(localData, false);
            registerListLayout.onRefreshSort();
        }
    }

    /**
     * Does nothing until the layout and its adapter exist; otherwise it recomputes the grouping
     * and redraws every row.
     */
    public void refreshGrouping() {
        if (registerListLayout != null && registerListLayout.mRegisterListAdapter != null) {
            registerListLayout.setGrouping();
            registerListLayout.mRegisterListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the uid of a sub-camera member, finds the member it points to through getRelativeUid,
     * and stores the sub-camera uid on that member's entry so the two point at each other.
     * Example: sub uid 502 whose relative uid is 501 sets entry 501's relativeUid to 502.
     */
    public void refreshSubCamera(long uid) {
        if (dataTransform == null) return;
        UserData userData = dataTransform.getUserDataById(uid);
        if (userData != null) {
            long relativeUid = userData.getRelativeUid();
            LogPathUtils.setLogIsRegister_I(TAG, "refreshSubCamera relativeUid:%d", relativeUid);
            UserData localData = (UserData) userDataMap.get(relativeUid);
            if (localData != null) {
                localData.setRelativeUid(uid);
                LogPathUtils.setLogIsRegister_I(TAG,
                        "refreshSubCamera==refresh");
                registerListLayout.setData(localData, false);
            }
        }else{
            LogPathUtils.setLogIsRegister_I(TAG,
                    "refreshSubCamera== mSubCameraUserData  isNUll uid:%d", uid);
        }
    }

    /**
     * Forwards the member count to the layout; ignored before inflation.
     */
    public void refreshAllSize(int size) {
        if (registerListLayout != null) registerListLayout.updateListSize(size);
    }

    /**
     * Records the uid in mRegisterIdList before any check, so a uid of 0 or a role that is neither
     * teacher nor student is still listed but gets no map entry and no redraw. A new uid stores
     * the given object; a known uid keeps its stored object and merges the new values into it
     * through replaceData. Failures while storing are only logged, and the layout is updated only
     * if an entry was obtained.
     */
    public void addNewUserData(UserData userData, boolean isRefresh) {
        if (userData == null) {
            LogPathUtils.setLogIsRegister_W(TAG, "addNewUserData===userData is NULL");
            return;
        }
        long uid = userData.getUid();
        UserData localData = null;
        if (!mRegisterIdList.contains(uid)) {
            mRegisterIdList.add(uid);
        }
        if (uid != 0) {
            if (ConstantUtils.isTeach(userData.getRoleType()) || ConstantUtils.isStudent(userData.getRoleType())) {
                try {
                    LinkedHashMap map = userDataMap;
                    localData = (UserData) map.get(uid);
                    if (localData == null) {
                        map.put(uid, userData);
                        localData = (UserData) map.get(uid);
                    } else {
                        localData.replaceData(userData);
                    }
                    LogPathUtils.setLogIsRegister_I(TAG,
                            "addMap=== data:%s",
                            localData);
                } catch (Exception e) {
                    LogPathUtils.setLogIsRegister_W(TAG, "addMap== copy data error:%s", ExceptionUtils.getStackTrace(e));
                }
            }
        } else {
            LogPathUtils.setLogIsRegister_W(TAG, "addMap Uid:%d ,userData:%s", uid, userData);
        }

        if (localData != null) {
            registerListLayout.setData(localData, isRefresh);
        }
    }

    /**
     * Drops the uid from the map and the present list and moves it to the front of the offline
     * list; removing it first keeps the offline list free of duplicates, with the latest departure
     * first. userData must not be null.
     */
    public void removeUserData(UserData userData) {
        LogPathUtils.setLogIsRegister_I(TAG, "removeUserData===uid:%d",
                userData.getUid());
        long uid = userData.getUid();
        userDataMap.remove(uid);
        // uid is a long, which cannot widen to int, so this boxes it and calls remove(Object): it
        // removes the id value, not an index.
        mRegisterIdList.remove(uid);
        mOfflineIdList.remove(uid);
        mOfflineIdList.add(0, uid);
        registerListLayout.removeData(userData);
    }

    /**
     * Re-adds the member right after removal with isRefresh true, so the uid goes back to the end
     * of mRegisterIdList while it also stays at the front of mOfflineIdList.
     */
    public void refreshOffline(UserData userData) {
        LogPathUtils.setLogIsRegister_I(TAG, "refreshOffline===uid:%d", userData.getUid());
        removeUserData(userData);
        addNewUserData(userData, true);
    }

    /**
     * Forwards the speaking state for one uid; ignored before inflation.
     */
    public void updateSaying(long uid, boolean isSaying) {
        if (registerListLayout != null) registerListLayout.updateSaying(uid, isSaying);
    }

    /**
     * Re-runs show so the sizes and entries are recomputed from the current member source.
     */
    public void resetDialog() {
        LogPathUtils.setLogIsRegister_I(TAG, "resetDialog==");
        show();
    }

    /**
     * Sizing and data loading happen only when the layout exists, and before super.show, so the
     * new sizes are already on the layout when the base dialog is shown.
     */
    @Override
    public void show() {
        if (null != registerListLayout) {
            ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
            // 获取页面宽度、高度
            float paletteWidth = classInfo.getClassroomWidth();
            float paletteHeight = classInfo.getPaletteHeight();
            // On a pad the height is a fraction of the palette height, and for the full list the
            // width is a fraction of the classroom width; for example a 1000 px classroom width
            // gives (int)(1000 × 0.6455505279) = 645. Otherwise the widths are fixed dp values
            // converted to px.
            if (PhoneDataManager.isPad(context)) {
                if (ConstantUtils.isShowAllRegisterList()) {
                    dialogWidth = (int) (paletteWidth * 0.6455505279);
                } else {
                    dialogWidth = UIUtils.dp2px(context, 400f);// 400
                }
                dialogHeight = (int) (paletteHeight * 0.9653092006);
            } else {
                if (ConstantUtils.isShowAllRegisterList()) {
                    dialogWidth = UIUtils.dp2px(context, 643f);// 643
                } else {
                    dialogWidth = UIUtils.dp2px(context, 320f);// 320
                }
                LogPathUtils.setLogIsRegister_I(TAG,
                        "getRegisterInfo   paletteWidth:%f ,mWidth:%d", paletteWidth, dialogWidth);
                dialogHeight = (int) (paletteHeight * 0.871794872);
            }
            // A zero size, for example from a zero palette height, leaves the layout's existing
            // params untouched.
            if (dialogWidth != 0 && dialogHeight != 0) {
                ViewGroup.LayoutParams layoutParams = registerListLayout.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = dialogWidth;
                    layoutParams.height = dialogHeight;
                    registerListLayout.setLayoutParams(layoutParams);
                }
            }
            LogPathUtils.setLogIsRegister_I(TAG, "createData===开始");
            HashMap<Long, UserData> dataHashMap = dataTransform.getMMembersMap();
            LogPathUtils.setLogIsRegister_I(TAG,
                    "createData===dataHashMap size:%d", dataHashMap.size());
            if (!dataHashMap.isEmpty()) {
                Set<Long>  userIdList; // 用户id列表
                UserData userData;
                userIdList = dataHashMap.keySet();
                // Teachers and invigilators see every member, while students and list invigilators
                // see only members who are neither absent nor offline; any other local role adds
                // nothing. Existing entries are merged in place and the id list checks contains,
                // so calling show again does not duplicate them.
                for (long userId : userIdList) {
                    userData = dataHashMap.get(userId);
                    if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType()) || ConstantUtils.isInvigilator()) {
                        LogPathUtils.setLogIsRegister_I(TAG,
                                "createData===addNewUserData");
                        addNewUserData(userData, false);
                    } else if (ConstantUtils.isStudent(ClassConfigManager.Companion.getRoleType()) || ConstantUtils.isListInvigilator(ClassConfigManager.Companion.getRoleType())) {
                        if (!userData.isAbsenteeism() && !userData.isOffline()) {
                            LogPathUtils.setLogIsRegister_I(TAG,
                                    "createData===addNewUserData");
                            addNewUserData(userData, false);
                        }
                    }
                }
            }
            LogPathUtils.setLogIsRegister_I(TAG, "createData===结束");
            // Role, all-mute state and sort order are refreshed once, after all entries are in,
            // rather than per entry.
            registerListLayout.refreshRole();
            refreshAllMute();
            registerListLayout.onRefreshSort();
        }
        super.show();
        LogPathUtils.setLogIsRegister_I(TAG, "show====");
    }

    /**
     * Closes through the base dialog first, then lets the layout react to the dismissal if it was
     * inflated.
     */
    @Override
    public void dismiss(int gravity) {
        super.dismiss(gravity);
        LogPathUtils.setLogIsRegister_I(TAG, "dismiss====");
        if (null != registerListLayout) {
            registerListLayout.setDismiss();
        }
    }

    /**
     * Redraws all rows without regrouping, unlike refreshGrouping.
     */
    public void refreshAdapter() {
        if (registerListLayout != null && registerListLayout.mRegisterListAdapter != null) {
            registerListLayout.mRegisterListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-sorts the list if the layout exists.
     */
    public void onRefresh() {
        if (registerListLayout != null) registerListLayout.onRefreshSort();
    }

    /**
     * The callback goes to the layout immediately, if it is inflated already. The data source and
     * showLayout are also kept for initView.
     */
    public void setDataTransformUserData(DataTransformUserData dataTransform, VideoShowLayout showLayout,
            OnRegisterCallback callback) {
        this.dataTransform = dataTransform;
        this.showLayout = showLayout;
        if (registerListLayout != null) {
            this.registerListLayout.setOnRegisterCallback(callback);
            registerListLayout.setDataTransformUserData(this.dataTransform);
            registerListLayout.setShowLayout(this.showLayout);
        }
    }

    /**
     * Reads the class-wide ban flag from the member source and mirrors it on the layout's all-mute
     * icon; skipped while no source is set.
     */
    public void refreshAllMute() {
        if (dataTransform != null) {
            boolean isBanMute = dataTransform.getMAllBanMute();
            LogPathUtils.setLogIsRegister_I(TAG, LogMessageBuilder.format("refreshAllMute isBanMute:%b",
                      isBanMute));
            registerListLayout.updateIvAllMute(isBanMute);
        }
    }

    /**
     * Delegates straight to the layout, which must already be inflated.
     */
    public void forScreen() {
        registerListLayout.forScreen();
    }
}
