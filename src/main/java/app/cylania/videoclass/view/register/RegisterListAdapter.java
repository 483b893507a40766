/*
 * Renders each UserData in the class register list as a row of status icons and action controls,
 * and keeps that list in step with user changes. convert fills a whole row; role checks from
 * ConstantUtils and ClassConfigManager decide which controls are enabled, mDisplayMode decides
 * whether most of them are shown, and mIsFindMeing highlights the local user's row. refreshData
 * and removeData locate rows through a caller-owned uid list that must match the adapter data
 * index for index. refreshMicItem sends a partial update that onBindViewHolder routes to
 * updateMicView alone. The setters supply the second-camera lookup, the stage count and the sort
 * callback.
 */
package app.cylania.videoclass.view.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.im.adapter.IMAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.registerList.RegisterListManager;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.widget.dialog.common.CommonAlertDialog;
import app.cylania.widget.dialog.common.DialogsManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.LongClickDispatcher;
import unnamed.ItemDeviceClickListener;
import unnamed.RegisterItemClickListener;
import unnamed.AssistantDialogCallback;

public class RegisterListAdapter extends BaseQuickAdapter <UserData, BaseViewHolder> {
    public static final String TAG = "RegisterListAdapter";
    /**
     * When true, convert highlights the row whose uid is the local user's. findMeSelected only
     * stores the flag, so rows change on their next bind.
     */
    public boolean mIsFindMeing = false;
    /**
     * Looked up in convert for the user bound through getRelativeUid, to draw the second camera
     * icon. While null, that icon's image is not set and a log line is written.
     */
    public DataTransformUserData mDataTransformUserData;
    /**
     * Supplies the on-stage list whose size getBlackboardSize returns.
     */
    public VideoShowLayout       mShowLayout;
    /**
     * Reassigned on every convert call, so it refers to the most recently bound row only.
     */
    public LinearLayout          mItemLayout;
    // 1: partial list, 2: show all register list items
    public int mDisplayMode = 1;
    /**
     * Like mItemLayout, reassigned on each bind and so holds the last bound row's hand icon.
     */
    public ImageView mHandView;
    /**
     * Receives onRefreshSort after refreshData inserts a new user with sorting requested.
     */
    public OnRegisterAdapterCallback mCallback;

    public void findMeSelected(boolean findMeing){
        mIsFindMeing = findMeing;
    }

    public RegisterListAdapter () {
        super(R.layout.vclass_register_list_item);
    }

    /**
     * convert reads mDisplayMode on every bind, so rows bound before this call keep the old mode
     * until rebound. Mode 2 means isShowAllRegisterList is true, and mode 1 means it is false.
     */
    public void byRoleShowListItem(){
        if(ConstantUtils.isShowAllRegisterList()){
            mDisplayMode = 2;
        } else {
            mDisplayMode = 1;
        }
    }

    /**
     * The holder may be recycled from another user's row, so sections set visibility, enabled
     * state and image in both branches rather than relying on what is already there.
     */
    @Override
    public void convert(BaseViewHolder holder, UserData item) {
        mItemLayout =  (LinearLayout) holder.itemView.findViewById(R.id.llRegisterItem);
        View findMeLineBottom =  holder.itemView.findViewById(R.id.viewFindMeLineBottom);
        View findMeLineTop =  holder.itemView.findViewById(R.id.viewFindMeLineTop);
        // The highlight needs both the find-me flag and a uid equal to the one from NeuApiUtils.
        // INVISIBLE rather than GONE keeps the two marker lines' space, so the row height does not
        // change.
        if(mIsFindMeing && (item.getUid() == NeuApiUtils.Companion.getInstance().getMySelfUId())){
            mItemLayout.setBackgroundResource(R.drawable.vclass_register_item_findme_bg);
            findMeLineBottom.setVisibility(View.VISIBLE);
            findMeLineTop.setVisibility(View.VISIBLE);
        }else{
            mItemLayout.setBackgroundResource(R.color.color_383838);
            findMeLineBottom.setVisibility(View.INVISIBLE);
            findMeLineTop.setVisibility(View.INVISIBLE);
        }
        LogUtils.i(TAG,"convert==="+item);

        // set name
        TextView name = holder.getView(R.id.tvRegisterName);
        name.setText(item.getNickName());

            holder.getView(R.id.llRegisterNameLayout).setVisibility(View.VISIBLE);
            TextView tvTeacher = holder.getView(R.id.tvTagTeacher);
            TextView tvAssistant = holder.getView(R.id.tvTagAss);
            TextView tvMe = holder.getView(R.id.tvTagMe);
            // Offline users get a grey name; everyone else gets the lighter colour.
            if (item.isOffline()) {
                name.setTextColor(ContextCompat.getColor(mContext, R.color.color_636363));
            } else {
                name.setTextColor(ContextCompat.getColor(mContext, R.color.color_D5D9DE));
            }
            // The three tags are checked independently, so one row can show more than one of them.
            if (ConstantUtils.isTEACHER(item.getRoleType())) {
                tvTeacher.setVisibility(View.VISIBLE);
            } else {
                tvTeacher.setVisibility(View.GONE);
            }
            if (ConstantUtils.isAssistant(item.getRoleType())) {
                tvAssistant.setVisibility(View.VISIBLE);
            } else {
                tvAssistant.setVisibility(View.GONE);
            }
            if (ConstantUtils.isMySelf(item.getUid())) {
                tvMe.setVisibility(View.VISIBLE);
            } else {
                tvMe.setVisibility(View.GONE);
            }

        // set device
        ImageView deviceView = holder.getView(R.id.ivRegisterDevice);
        // Reset before the branch because a recycled view may have been disabled for an offline
        // user.
        deviceView.setEnabled(true);//默认是可以用的
        // Offline or absent users show the control disabled with the shared placeholder image,
        // whatever the display mode. The hand, camera, stage, seat, brush and mic sections repeat
        // this.
        if(item.isOffline()||item.isAbsenteeism()){
            deviceView.setEnabled(false);
            deviceView.setVisibility(View.VISIBLE);
            deviceView.setImageResource(R.drawable.ic_role_teacher);
        } else {
            deviceView.setOnClickListener(new ItemDeviceClickListener(this,deviceView,4,item));
            // Device types 1 and 3 get the pad icon, 0 and 2 the phone icon, and 4 and 5 the PC
            // icon. Any other value sets no image.
            deviceView.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
            int deviceType = item.getDeviceType();
            if (deviceType == 1 || deviceType == 3) {
                deviceView.setImageResource(R.drawable.register_item_deviceicon_pad);
            }
            if (deviceType == 0 || deviceType == 2) {
                deviceView.setImageResource(R.drawable.register_item_deviceicon_phone);
            }
            if (deviceType == 4 || deviceType == 5) {
                deviceView.setImageResource(R.drawable.register_item_deviceicon_pc);
            }
        }

        // set hand
        mHandView = holder.getView(R.id.ivRegisterHand);
        if (item.isOffline()||item.isAbsenteeism()) {
            mHandView.setEnabled(false);
            mHandView.setVisibility(View.VISIBLE);
            mHandView.setImageResource(R.drawable.ic_role_teacher);
        } else {
            mHandView.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
            LogUtils.i(TAG,"setRegisterHand==uid="+item.getUid() + "hand=" + item.isHandUp());
            // The hand is enabled only when the hand is up and the local user is not an
            // invigilator. A lowered hand is always disabled.
            if (item.isHandUp()) {
                if(ConstantUtils.isInvigilator()){
                    mHandView.setEnabled(false);
                }else{
                    mHandView.setEnabled(true);
                }
                mHandView.setImageResource(R.drawable.register_item_handup_on_primary);

            } else {
                mHandView.setEnabled(false);
                mHandView.setImageResource(R.drawable.ic_role_teacher);
            }
        }

        // set mic
        updateMicView(holder, item);

        // set public camera container
        LinearLayout cameraLayout = holder.getView(R.id.llRegisterItemCam);
        cameraLayout.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
        //  set public camera
        ImageView camera1 = holder.getView(R.id.ivRegisterCam1);
        ImageView camera2 = holder.getView(R.id.ivRegisterCam2);

        // set teacher camera disabled
        ImageView camera = holder.getView(R.id.ivRegisterCam);
        // All three camera icons start disabled. Only the single camera on the local user's own
        // row is re-enabled below.
        camera1.setEnabled(false);
        camera2.setEnabled(false);
        camera.setEnabled(false);
        if(item.isOffline()||item.isAbsenteeism()){
            camera.setVisibility(View.VISIBLE);
            camera.setImageResource(R.drawable.ic_role_teacher);
            camera1.setVisibility(View.GONE);
            camera2.setVisibility(View.GONE);
        }else {
            // A positive relative uid marks a user with a second bound stream. Two disabled icons
            // are shown: the first follows this user's camera, and the second follows the bound
            // user found in mDataTransformUserData.
            if (item.getRelativeUid() > 0) {
                camera.setVisibility(View.GONE);
                camera1.setVisibility(View.VISIBLE);
                camera2.setVisibility(View.VISIBLE);
                camera1.setImageResource(item.isOpenCamera() ? R.drawable.tools_item_camera_1_on_disabled : R.drawable.tools_item_camera_1_off_disabled);
                long bindCameraUid = item.getRelativeUid();
                if(mDataTransformUserData != null){
                    //从从流用户信息获取
                    UserData data = mDataTransformUserData.getUserDataById(bindCameraUid);
                    LogUtils.i(TAG,"===Camera2===:"+data);
                    if(data != null){
                      camera2.setImageResource(data.isOpenCamera() ? R.drawable.tools_item_camera_2_on_disabled : R.drawable.tools_item_camera_2_off_disabled );
                      camera2.setEnabled(false);
                    }else{
                        LogUtils.i(TAG,"setRegisterCam ===data=== isNULL");
                    }
                }else{
                    LogUtils.i(TAG,"setRegisterCam ===mDataTransformUserData=== isNULL");
                }
            } else {
                camera1.setVisibility(View.GONE);
                camera2.setVisibility(View.GONE);
                camera.setVisibility(View.VISIBLE);
                camera.setOnClickListener(new RegisterItemClickListener(this,item, 7));
                // The local user's own camera is enabled with selectable icons. Any other user's
                // camera is shown disabled with its on or off state.
                if (ConstantUtils.isMySelf(item.getUid())) {
                    if (item.isOpenCamera()) {
                        camera.setImageResource(R.drawable.tools_item_camera_on_selected);
                    } else {
                        camera.setImageResource(R.drawable.tools_item_camera_off_selected);
                    }
                    camera.setEnabled(true);
                } else {//老师看到都是不可以用的
                    if (item.isOpenCamera()) {
                        camera.setImageResource(R.drawable.tools_item_camera_on_disabled);
                    } else {
                        camera.setImageResource(R.drawable.tools_item_camera_off_disabled);
                    }
                    camera.setEnabled(false);
                }
            }
        }
        // set stage
        ImageView stageView = holder.getView(R.id.ivRegisterStage);
        stageView.setEnabled(true);
        if (item.isOffline()||item.isAbsenteeism()) {
            stageView.setEnabled(false);
            stageView.setVisibility(View.VISIBLE);
            stageView.setImageResource(R.drawable.ic_role_teacher);
        } else {
            stageView.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
            stageView.setOnClickListener(new RegisterItemClickListener(this,item, 0));
            // For an on-stage user, the toggle is disabled for invigilators and while a group
            // session is starting.
            if (item.isBlackboard()) {
                if(ConstantUtils.isInvigilator()){
                    stageView.setEnabled(false);
                }else{
                    stageView.setEnabled(!ClassConfigManager.isGroupStarting());
                }
                stageView.setImageResource(R.drawable.operation_item_stage_on_selected);

            } else {
                // Nine or more users on stage disables the stage button for everyone off stage.
                // For example, 9 entries in mBlackboardList disable it, while 8 fall through to
                // the role checks. With no show layout set, the count is 0 and this cap never
                // applies.
                if(getBlackboardSize()>=9){//已经在台上的用户数量满员
                    stageView.setEnabled(false);
                    stageView.setImageResource(R.drawable.operation_item_stage_off_disabled);
                }else{
                    if(ConstantUtils.isInvigilator()){
                        stageView.setEnabled(false);
                        stageView.setImageResource(R.drawable.operation_item_stage_off_selected);
                    }else if(ClassConfigManager.isGroupStarting()){
                        stageView.setEnabled(false);
                        stageView.setImageResource(R.drawable.ic_role_teacher);
                    } else {
                        stageView.setEnabled(true);
                        stageView.setImageResource(R.drawable.operation_item_stage_off_selected);
                    }
                }
            }
        }

        // set seat
        ImageView seatView = holder.getView(R.id.ivRegisterSeat);
        seatView.setEnabled(true);
        if (item.isOffline()||item.isAbsenteeism()) {
            seatView.setEnabled(false);
            seatView.setVisibility(View.VISIBLE);
            seatView.setImageResource(R.drawable.ic_role_teacher);
        } else {
            seatView.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
            seatView.setOnClickListener(new RegisterItemClickListener(this,item, 6));
            // During a group session the seat control is always disabled. The image depends only
            // on isPlatForm.
            if (ClassConfigManager.isGroupStarting()) {
                seatView.setEnabled(false);
                if (item.isPlatForm()) {

                    seatView.setImageResource(R.drawable.ic_role_teacher);

                } else {
                    seatView.setImageResource(R.drawable.operation_item_seat_off_disabled);
                }
            } else {
                // Outside group sessions, non-invigilators keep the enabled state set by the reset
                // above, and the image reflects isPlatForm.
                if (item.isPlatForm()) {
                    if(ConstantUtils.isInvigilator()){
                        seatView.setEnabled(false);
                        seatView.setImageResource(R.drawable.operation_item_seat_on_disabled);

                    }else{
                        seatView.setImageResource(R.drawable.operation_item_seat_on_selected);
                    }
                } else {
                    if(ConstantUtils.isInvigilator()){
                        seatView.setEnabled(false);
                        seatView.setImageResource(R.drawable.operation_item_seat_off_disabled);
                    }else{
                        seatView.setImageResource(R.drawable.operation_item_seat_off_selected);
                    }
                }
            }
        }

        // The reward area is shown for every user, offline included, and gets both a click and a
        // long-click dispatcher.
        RelativeLayout rewardContainer = holder.getView(R.id.rlRegisterItemReward);
        rewardContainer.setVisibility(View.VISIBLE);
        ImageView rewardView = holder.getView(R.id.ivRegisterReward);
        TextView registerRewardNum = holder.getView(R.id.tvRegisterRewardNum);
        rewardView.setOnClickListener(new RegisterItemClickListener(this,item, 2));
        rewardView.setOnLongClickListener(new LongClickDispatcher(1,this,item));
        // Targets with a teaching role get a disabled placeholder with the count hidden. For
        // everyone else, the button is enabled only in show-all mode for non-invigilators.
        if(ConstantUtils.isTeach(item.getRoleType())){//老师永远都是不能点击的
            rewardView.setEnabled(false);
            rewardView.setImageResource(R.drawable.ic_role_teacher);
            registerRewardNum.setVisibility(View.GONE);
        }else{
            if (ConstantUtils.isShowAllRegisterList()) {//踢人，发勋章，禁言、描边，声音全开
                if(ConstantUtils.isInvigilator()){
                    rewardView.setEnabled(false);
                } else{
                    rewardView.setEnabled(true);
                }
            } else {//学生，普助，询助是部分开
                rewardView.setEnabled(false);
            }
            // A positive cup count is written as its number; for example, 3 becomes "3". A zero
            // count writes "0" and uses the zero-reward image.
            if (item.getCupCount() > 0) {
                rewardView.setImageResource(R.drawable.operation_item_reward_selected);
                registerRewardNum.setText(item.getCupCount()+"");
            } else {
                rewardView.setImageResource(R.drawable.operation_item_reward_0_selected);
                registerRewardNum.setText("0");
            }
            if(item.isOffline()){
                registerRewardNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_636363));
            }else{
                registerRewardNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
            }
            registerRewardNum.setVisibility(View.VISIBLE);
        }

        ImageView brushView = holder.getView(R.id.ivRegisterBrush);
        if (item.isOffline()||item.isAbsenteeism()) {
            brushView.setEnabled(false);
            brushView.setVisibility(View.VISIBLE);
            brushView.setImageResource(R.drawable.ic_role_teacher);
        } else {
            // Unlike most controls, the brush icon is visible in both display modes when the user
            // is online.
            brushView.setVisibility(View.VISIBLE);

            if(ConstantUtils.isTeach(item.getRoleType())){
                brushView.setEnabled(false);
                brushView.setImageResource(R.drawable.ic_role_teacher);

            }else{
                //踢人，发勋章，禁言、描边，声音全开
                if (ConstantUtils.isShowAllRegisterList()) {
                    if(ConstantUtils.isInvigilator()){
                        brushView.setEnabled(false);
                    } else{
                        brushView.setEnabled(true);
                    }
                } else {//学生，普助，询助是部分开
                    brushView.setEnabled(false);
                }
                // The brush image follows isBrush even when the control is disabled, so state
                // remains readable.
                if (item.isBrush()) {
                    brushView.setImageResource(R.drawable.operation_item_brush_on_selected);
                } else {
                    brushView.setImageResource(R.drawable.operation_item_brush_off_selected);
                }
            }

            brushView.setOnClickListener(new RegisterItemClickListener(this,item, 5));
        }

        // set is chat mute
        ImageView ivChatMute = holder.getView(R.id.ivChatMute);
        ivChatMute.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
        // Chat mute is enabled only when IM ban-speak is initialised, the target has no teaching
        // role and is online and present, and the local user is not an invigilator. The selected
        // state mirrors isChatMute either way.
        ivChatMute.setEnabled(!(!IMAdapter.getInstance().isBanSpeakInit() ||
                ConstantUtils.isTeach(item.getRoleType()) ||
                item.isOffline() ||
                item.isAbsenteeism() ||
                ConstantUtils.isInvigilator()));
        ivChatMute.setSelected(item.isChatMute());
        ivChatMute.setOnClickListener(new RegisterItemClickListener(this,item, 3));

        // set more
        ImageView moreView = holder.getView(R.id.ivRegisterMore);
        // More is disabled for offline or absent users and for invigilators, and shown only in
        // mode 2.
        moreView.setEnabled(!(item.isOffline()||item.isAbsenteeism()||ConstantUtils.isInvigilator()));
        moreView.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
        moreView.setOnClickListener(new RegisterItemClickListener(this,item, 4));
    }

    /**
     * With no payloads the full bind runs. With a payload such as "update_say" from
     * refreshMicItem, only the mic icon is redrawn and the rest of the row keeps its state. The
     * base class payload bind runs after either branch.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            UserData item = mData.get(position);
            // A null entry at the position skips the mic redraw.
            if (item != null) {
                updateMicView(holder, item);
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Sets the mic icon from open-mic state and the speaking map: open and speaking shows the
     * speaking image, open and silent the no-sound image, and closed the off image. Whether it is
     * enabled then depends on the local role from ClassConfigManager, not on the target's role.
     */
    public final void updateMicView(BaseViewHolder holder, UserData item) {
        // set mic
        ImageView micView = holder.getView(R.id.ivRegisterMic);
        micView.setEnabled(true);
        if(item.isOffline()||item.isAbsenteeism()){
            micView.setEnabled(false);
            micView.setVisibility(View.VISIBLE);
            micView.setImageResource(R.drawable.ic_role_teacher);
        } else{
            micView.setOnClickListener(new RegisterItemClickListener(this,item, 1));
            if (item.isOpenMic()) {
                // Boolean.TRUE.equals treats a uid missing from the speaking map (a null value) as
                // not speaking.
                if (Boolean.TRUE.equals(RegisterListManager.Companion.getInstance().getMSayMap().get(item.getUid()))) {
                    LogUtils.i(TAG, "updateMicClick====ui");
                    micView.setImageResource(R.drawable.tools_item_mic_saying);
                } else {
                    micView.setImageResource(R.drawable.tools_item_mic_no_selected);
                }
            } else {
                micView.setImageResource(R.drawable.tools_item_mic_off_selected);
            }

            if (ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType())) {//老师权限
                // A local assistant looking at a teacher's row gets a disabled mic with disabled
                // images. The speaking image stays the same in both cases.
                if (ConstantUtils.isTEACHER(item.getRoleType()) && ConstantUtils.isAssistant(ClassConfigManager.Companion.getRoleType())) {//目标是老师且是小助登录，置灰
                        micView.setEnabled(false);
                        if (item.isOpenMic()) {
                            if (Boolean.TRUE.equals(RegisterListManager.Companion.getInstance().getMSayMap().get(item.getUid()))) {
                                micView.setImageResource(R.drawable.tools_item_mic_saying);
                            } else {
                                micView.setImageResource(R.drawable.tools_item_mic_no_disabled);
                            }
                        } else {
                            micView.setImageResource(R.drawable.tools_item_mic_off_disabled);
                        }
                }else if(ConstantUtils.isInvigilator()){
                        micView.setEnabled(false);
                }else{//麦权限是开放的
                        micView.setEnabled(true);
                }
            } else {//学生角色登录，麦是置灰
                micView.setEnabled(false);
                if (item.isOpenMic()) {
                    if (Boolean.TRUE.equals(RegisterListManager.Companion.getInstance().getMSayMap().get(item.getUid()))) {
                        micView.setImageResource(R.drawable.tools_item_mic_saying);
                    } else {
                        micView.setImageResource(R.drawable.tools_item_mic_no_disabled);
                    }
                } else {
                    micView.setImageResource(R.drawable.tools_item_mic_off_disabled);
                }
            }
            // Visibility is set last and only in the online branch, so offline rows stay visible
            // in every mode.
            micView.setVisibility(mDisplayMode == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the size of the show layout's on-stage list, or 0 when no layout has been set.
     */
    public int getBlackboardSize(){
        int blackboardSize = 0;
        if(mShowLayout != null){
            blackboardSize = mShowLayout.mBlackboardList.size();
        }else{
            LogUtils.i(TAG,"getBlackboardSize== mShowLayout isNULL");
        }
        return blackboardSize;
    }

    /**
     * 刷新注册信息list
     *
     * @param uids uids of the listed users
     * @param userData user to add or refresh
     */
    public void refreshData(List<Long> uids, UserData userData, boolean isRefreshSort) {
        LogUtils.i(TAG, "refreshData="+isRefreshSort);
        // The row is found by uid in the caller's list, which must mirror mData by index. A new
        // teacher is inserted at 0 in both lists; anyone else is appended. For example, uids [5,
        // 8] becomes [3, 5, 8] for teacher 3, or [5, 8, 9] for student 9. An existing uid is fully
        // rebound without a payload.
        int position = uids.indexOf(userData.getUid());
        if (position == -1) {
            if(ConstantUtils.isTEACHER(userData.getRoleType())){
                LogUtils.i(TAG, "refreshData==add isTEACHER uid=" + userData.getUid());
                addData(0, userData);
                uids.add(0, userData.getUid());
            }else{
                LogUtils.i(TAG, "refreshData==add other uid=" + userData.getUid());
                addData(userData);
                uids.add(userData.getUid());
            }
            // The sort callback runs only for insertions, never for refreshes of an existing row.
            if(isRefreshSort){
                if(mCallback!=null){
                    mCallback.onRefreshSort();
                }
            }
        } else {
            LogUtils.i(TAG, "refreshData notifyItemChanged: " + position);
            notifyItemChanged(position);
        }
    }

    public void refreshMicItem(long uid, UserData userData ,boolean say) {
        // The row is found by UserData equality rather than by uid. The "update_say" payload makes
        // onBindViewHolder redraw just the mic.
        int position = mData.lastIndexOf(userData);
        LogUtils.i(TAG, "refreshMicItem===" + position+",say="+say);
        if (position != -1) {
            notifyItemChanged(position, "update_say");
        }
    }

    public void removeData(List<Long> uids, UserData userData) {
        // Only mData is changed here, so the caller must also remove the uid from its list to keep
        // the two aligned. The size check skips removal when mData is shorter than the uid list.
        int position = uids.indexOf(userData.getUid());
        if (position != -1) {
            notifyItemRemoved(position);
            if (mData.size() > position) {
                mData.remove(position);
                // Rebinds the rows after the removed one, since their positions shift down by one.
                notifyItemRangeChanged(position,mData.size());
            }
        }
    }

    public void setDataTransformUserData(DataTransformUserData dataTransformUserData){
        mDataTransformUserData = dataTransformUserData;
    }

    public void setOnRegisterAdapterCallback(OnRegisterAdapterCallback callback) {
        mCallback = callback;
    }

    public void setShowLayout(VideoShowLayout layout) {
        this.mShowLayout = layout;
    }

    /**
     * Closes the popup before showing the dialog. The callback receives the adapter and the user,
     * and the adapter's context supplies the dialog and its strings.
     */
    public static void showSetAssistantDialog(RegisterListAdapter adapter,PopupWindow popupWindow, UserData userData){
        popupWindow.dismiss();
        CommonAlertDialog assistantDialog = DialogsManager.Companion.getInstance().getSetAssistantDialog(adapter.mContext, new AssistantDialogCallback(adapter, userData));
        assistantDialog.setTitle(adapter.mContext.getString(R.string.base_dialog_tip));
        assistantDialog.setTvContent(adapter.mContext.getString(R.string.vclass_setass_user));
        assistantDialog.setTvOkColor(R.drawable.dialog_leave_leaveclass_btn_sure_bg);
        assistantDialog.show();
    }

}
