/*
 * Turns a list of OperationData into item views and routes their clicks to an
 * OnOperationResultCallback. getView inflates one view per OperationType and reuses it after that.
 * setData fetches each item's view, attaches it to mRootView if it has no parent yet, and binds it
 * through bindItemView, which sets the icon, text, alpha and click handling. Clicks reach
 * handleItemClick, which checks permission flags and class configuration and then calls the
 * callback with mUserData. setRootView must come before setData for views to be attached; the
 * callback and the user are read only when a click happens.
 */
package app.cylania.videoclass.control.operation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.module.UserData;
import app.cylania.widget.dialog.common.OperationDialog;
import app.cylania.widget.dialog.common.OperationType;
import app.cylania.widget.dialog.common.iml.OnOperationResultCallback;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OperationAdapter implements BaseOperationAdapter {
    private static final String TAG = "OperationAdapter";
    public final OperationDialog dialog;
    public final Context context;
    public List<OperationData> dataList;
    /**
     * Holds one view per OperationType, so two data items with the same type share a single view
     * and the later bind wins.
     */
    public final HashMap<OperationType, View> viewCache;
    /**
     * Read at click time, not at bind time, so it can be set or replaced after setData; while it
     * is null, item clicks are logged and dropped.
     */
    public OnOperationResultCallback mOnOperationResultCallback;
    /**
     * This field and the view fields below are reassigned on every bind, so they point at the
     * views of the item bound last, not at one fixed item.
     */
    public TextView mTvOperationRewardText;
    
    public TextView tvOperationText;
    public ImageView ivOperationRes;
    /**
     * The user every operation acts on, passed unchanged to each callback; it stays null until
     * setUserData is called.
     */
    public UserData mUserData;
    public TextView tvOperationChatTag;
    // 根布局
    public ViewGroup mRootView;
    
    public OperationAdapter(Context context, OperationDialog dialog) {
        this.context = context;
        viewCache = new HashMap<>();
        this.dialog = dialog;
    }
    
    /**
     * Returns false only when the group status is 2 and either the audition assistant group id is
     * positive with an assistant role, or the audition teacher group id is positive with a teacher
     * role; any other status returns true. Example: status 2, assistant id 0, teacher id 7 and a
     * teacher role give false; the same values with a role that is neither give true.
     */
    public static boolean isOperationAllowed() {
        if (ClassConfigManager.Companion.getGroupStatus() == 2) {
            if (ClassConfigManager.Companion.getAuditionAGroupId() > 0 &&
                ConstantUtils.isAssistant(ClassConfigManager.Companion.getRoleType())) { //助教试听
                return false;
            }
            return ClassConfigManager.Companion.getAuditionTGroupId() <= 0 ||
                !ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType()); //老师试听
        } else {
            return true;
        }
    }
    
    /**
     * Can be called again on the same view to refresh it: alpha, visibility and enablement are set
     * in both directions, and setOnClickListener replaces any earlier listener instead of adding
     * one.
     */
    public final void bindItemView(View rootView, OperationData data) {
        
        // All three reward types get the reward layout from getView, so the reward view ids are
        // looked up only in this branch.
        if (data.getType() == OperationType.REWARD_1 || data.getType() == OperationType.REWARD_5 ||
            data.getType() == OperationType.REWARD_10) {
            mTvOperationRewardText = rootView.findViewById(R.id.tvOperationRewardText);
            TextView tvOperationRewardNum = rootView.findViewById(R.id.tvOperationRewardNum);
            ivOperationRes = rootView.findViewById(R.id.ivOperationRes);
            
            tvOperationRewardNum.setText("+" + data.getNum());
            ImageView ivRewardRemove = rootView.findViewById(R.id.ivRewardRemove);
            ImageView ivRewardAdd = rootView.findViewById(R.id.ivRewardAdd);
            // Fixed rewards show their amount as text, for example num 5 shows "+5", and hide the
            // add and remove buttons; clicking the whole item adds num through handleItemClick.
            if (data.getType() == OperationType.REWARD_5 || data.getType() == OperationType.REWARD_10) {
                ivRewardRemove.setVisibility(View.GONE);
                ivRewardAdd.setVisibility(View.GONE);
                tvOperationRewardNum.setVisibility(View.VISIBLE);
            } else {
                // For REWARD_1, a count of 0 disables the minus button and greys it to 0.5 alpha,
                // so no removal is offered at zero; any other count enables it again.
                if (data.getCount() == 0) {
                    ivRewardRemove.setEnabled(false);
                    ivRewardRemove.setAlpha(0.5f);
                } else {
                    ivRewardRemove.setAlpha(1.0f);
                    ivRewardRemove.setEnabled(true);
                }
                ivRewardRemove.setVisibility(View.VISIBLE);
                ivRewardAdd.setVisibility(View.VISIBLE);
                tvOperationRewardNum.setVisibility(View.GONE);
                // These listeners read mUserData at click time and do nothing while no callback is
                // set; the add button passes data's num as the amount.
                ivRewardRemove.setOnClickListener(v -> {
                    if (mOnOperationResultCallback != null) {
                        mOnOperationResultCallback.clickRewardRemove(mUserData);
                    }
                });
                ivRewardAdd.setOnClickListener(v -> {
                    if (mOnOperationResultCallback != null) {
                        mOnOperationResultCallback.clickRewardAdd(mUserData, data.getNum());
                    }
                });
            }
            mTvOperationRewardText.setText(context.getString(R.string.operation_text_reward));
            if (data.getType() == OperationType.REWARD_1) {
                ivOperationRes.setImageResource(R.drawable.operation_item_reward_selected);
            } else if (data.getType() == OperationType.REWARD_5) {
                ivOperationRes.setImageResource(R.drawable.operation_item_reward_add_five);
            } else if (data.getType() == OperationType.REWARD_10) {
                ivOperationRes.setImageResource(R.drawable.operation_item_reward_add_ten);
            }
        } else {
            // Non-reward items use the generic layout, except PRIVATE_CHAT, the only layout in
            // which the chat tag is looked up.
            tvOperationText = rootView.findViewById(R.id.tvOperationText);
            ivOperationRes = rootView.findViewById(R.id.ivOperationRes);
            if (data.getType() == OperationType.PRIVATE_CHAT) {
                tvOperationChatTag = rootView.findViewById(R.id.tvOperationChatTag);
            }
            // The local copies make the switch work on the views just found in rootView.
            ImageView ivOperationRes = this.ivOperationRes;
            TextView tvOperationText = this.tvOperationText;
            switch (data.getType()) {
                // The selected state and allowClick give four looks. When clicks are not allowed,
                // the text drops to 0.2 alpha and a disabled icon shows, but the item still takes
                // clicks so handleItemClick can explain the refusal with a toast. The allowed
                // branch resets alpha to 1.0 for rebinding.
                case MIC:
                    if (data.isSelectedState()) {
                        if (data.isAllowClick()) {
                            tvOperationText.setAlpha(1.0f);
                            ivOperationRes.setImageResource(R.drawable.tools_item_mic_no_selected);
                        } else {
                            ivOperationRes.setEnabled(true);
                            tvOperationText.setAlpha(0.2f);
                            ivOperationRes.setImageResource(R.drawable.tools_item_mic_no_disabled);
                        }
                    } else {
                        if (data.isAllowClick()) {
                            ivOperationRes.setImageResource(R.drawable.tools_item_mic_off_selected);
                            tvOperationText.setAlpha(1.0f);
                        } else {
                            ivOperationRes.setEnabled(true);
                            ivOperationRes.setImageResource(R.drawable.tools_item_mic_off_disabled);
                            tvOperationText.setAlpha(0.2f);
                        }
                    }
                    tvOperationText.setText(context.getString(R.string.operation_text_mic));
                    break;
                // The selected state switches both the icon and the text between the leave and go
                // variants; SEAT and BRUSH follow the same pattern.
                case STAGE:
                    if (data.isSelectedState()) {
                        ivOperationRes.setImageResource(R.drawable.operation_item_stage_on_selected);
                        tvOperationText.setText(context.getString(R.string.operation_text_stage_leave));
                    } else {
                        ivOperationRes.setImageResource(R.drawable.operation_item_stage_off_selected);
                        tvOperationText.setText(context.getString(R.string.operation_text_stage_go));
                    }
                    break;
                case ASSISTANT:
                    if (data.isSelectedState()) {
                        ivOperationRes.setImageResource(R.drawable.operation_item_assistant_on_selected);
                    } else {
                        ivOperationRes.setImageResource(R.drawable.operation_item_assistant_off_selected);
                    }
                    tvOperationText.setText(context.getString(R.string.operation_text_assistant));
                    break;
                case SEAT:
                    if (data.isSelectedState()) {
                        ivOperationRes.setImageResource(R.drawable.operation_item_seat_on_selected);
                        tvOperationText.setText(context.getString(R.string.operation_text_seat_leave));
                    } else {
                        ivOperationRes.setImageResource(R.drawable.operation_item_seat_off_selected);
                        tvOperationText.setText(context.getString(R.string.operation_text_seat_go));
                    }
                    break;
                case BRUSH:
                    if (data.isSelectedState()) {
                        ivOperationRes.setImageResource(R.drawable.operation_item_brush_on_selected);
                        tvOperationText.setText(context.getString(R.string.operation_text_brush_canlce));
                    } else {
                        ivOperationRes.setImageResource(R.drawable.operation_item_brush_off_selected);
                        tvOperationText.setText(context.getString(R.string.operation_text_brush));
                    }
                    break;
                case RENAME:
                    ivOperationRes.setImageResource(R.drawable.operation_item_rename_selected);
                    tvOperationText.setText(context.getString(R.string.operation_text_rename));
                    break;
                // Same four-way rule as MIC, using the camera icons and text.
                case CAMREA:
                    if (data.isSelectedState()) {
                        if (data.isAllowClick()) {
                            tvOperationText.setAlpha(1.0f);
                            ivOperationRes.setImageResource(R.drawable.tools_item_camera_on_selected);
                        } else {
                            ivOperationRes.setEnabled(true);
                            tvOperationText.setAlpha(0.2f);
                            ivOperationRes.setImageResource(R.drawable.tools_item_camera_on_disabled);
                        }
                    } else {
                        if (data.isAllowClick()) {
                            tvOperationText.setAlpha(1.0f);
                            ivOperationRes.setImageResource(R.drawable.tools_item_camera_off_selected);
                        } else {
                            ivOperationRes.setEnabled(true);
                            tvOperationText.setAlpha(0.2f);
                            ivOperationRes.setImageResource(R.drawable.tools_item_camera_off_disabled);
                        }
                    }
                    tvOperationText.setText(context.getString(R.string.classroom_camera));
                    break;
                // During a chat, the end-chat text and the tag are shown. Otherwise the icon
                // reflects isOperationAllowed, yet the click is still delivered and the flag is
                // passed on to switchPrivateChat.
                case PRIVATE_CHAT:
                    ivOperationRes.setImageResource(R.drawable.operation_item_private_chat_selected);
                    if (data.isSelectedState()) {
                        tvOperationText.setText(context.getString(R.string.operation_text_private_end_chat));
                        tvOperationChatTag.setVisibility(View.VISIBLE);
                    } else {
                        if (isOperationAllowed()) {
                            ivOperationRes.setImageResource(R.drawable.operation_item_private_chat_selected);
                        } else {
                            ivOperationRes.setImageResource(R.drawable.operation_item_private_chat_disabled);
                        }
                        tvOperationText.setText(context.getString(R.string.operation_text_private_chat));
                        tvOperationChatTag.setVisibility(View.GONE);
                    }
                    break;
                case REMOVE:
                    ivOperationRes.setImageResource(R.drawable.operation_item_remove_selected);
                    tvOperationText.setText(context.getString(R.string.operation_text_remove));
                    break;
                case FIND_TEACHER:
                    ivOperationRes.setImageResource(R.drawable.operation_item_find_teacher_selected);
                    tvOperationText.setText(context.getString(R.string.operation_text_find_teacher));
                    break;
                // Types not listed keep whatever icon and text their layout or an earlier bind
                // left on the view.
                default:
            }
        }
        // Only the user's own MIC and CAMREA items are throttled: throttleFirst handles the first
        // click and drops any further clicks in the next 500 ms, so taps at 0, 200 and 600 ms
        // trigger at 0 and 600.
        if (data.isMySelf() && (data.getType() == OperationType.CAMREA || data.getType() == OperationType.MIC)) {
            // 自己的麦克风和摄像头点击做500ms防抖
            RxView.clicks(rootView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
                handleItemClick(rootView, data);
            });
        } else {
            // Every other item, including other users' MIC and CAMREA, gets a plain listener that
            // forwards to handleItemClick, except for REWARD_1.
            rootView.setOnClickListener(new OperationClickListener(this, data, rootView));
        }
        
    }
    
    /**
     * Rebinds one item in place using the cached view; a type never passed to setData gets a newly
     * inflated view that is bound but not attached to mRootView.
     */
    public void byTypeUpdateItem(OperationType type, OperationData data) {
        View rootView = getView(type);
        bindItemView(rootView, data);
    }
    
    /**
     * Dispatches a click by data's type, passing mUserData and the clicked view to the callback.
     * The config checks run at click time, so they see the current class configuration.
     */
    public final void handleItemClick(View rootView, OperationData data) {
        if (mOnOperationResultCallback == null) {
            LogUtils.i(TAG, "setClick mOnOperationResultCallback is NULL");
            return;
        }
        switch (data.getType()) {
            case MIC:
                // A mic click that is not allowed never reaches the callback; it is reported and
                // explained with a toast.
                if (data.isAllowClick()) {
                    mOnOperationResultCallback.switchMic(mUserData, rootView, data);
                } else {
                    ReportHandler.Companion.getInstance().reportMicIsControlled();
                    LogUtils.w(TAG, "mic click: isControlMic=false");
                    ToastUtils.show(context.getString(R.string.vclass_setting_mic_is_under_control));
                }
                break;
            case STAGE:
                mOnOperationResultCallback.switchStage(mUserData, rootView, data);
                break;
            case ASSISTANT:
                mOnOperationResultCallback.switchAssistant(mUserData, rootView, data);
                break;
            case CAMREA:
                if (data.isAllowClick()) {
                    // An allowed camera click is still refused with a toast while the class config
                    // reports a camera error.
                    if (ClassConfigManager.Companion.isCameraError()) {
                        ToastUtils.show(context.getString(R.string.failed_to_start_the_camera));
                    } else {
                        mOnOperationResultCallback.switchCamrea(mUserData, rootView, data);
                    }
                } else {
                    LogUtils.w(TAG, "cam click: isControlMic=false");
                    ToastUtils.show(context.getString(R.string.encode_error_camera_disabled));
                }
                break;
            case SEAT:
                mOnOperationResultCallback.switchSeat(mUserData, rootView, data);
                break;
            case REMOVE:
                mOnOperationResultCallback.switchRemove(dialog, mUserData, rootView, data);
                break;
            case BRUSH:
                mOnOperationResultCallback.switchBrush(mUserData, rootView, data);
                break;
            case FIND_TEACHER:
                mOnOperationResultCallback.findTeacher(dialog, mUserData, rootView, data);
                break;
            case RENAME:
                LogUtils.i(TAG, "setClick RENAME");
                // Renaming goes to the callback only when the class config allows name changes;
                // otherwise a toast explains the refusal.
                if (ClassConfigManager.Companion.isAllowModifyName()) {
                    mOnOperationResultCallback.switchRename(dialog, mUserData, rootView, data);
                } else {
                    ToastUtils.show(context.getString(R.string.nicknames_are_not_allowed_to_be_changed_in_class));
                }
                break;
            // Each reward type adds data's num. REWARD_1 item clicks are filtered out in
            // OperationClickListener, so this path serves REWARD_5 and REWARD_10.
            case REWARD_1:
            case REWARD_5:
            case REWARD_10:
                mOnOperationResultCallback.clickRewardAdd(mUserData, data.getNum());
                break;
            case PRIVATE_CHAT:
                // The permission result is passed along rather than blocking the click, leaving
                // the decision to the callback.
                mOnOperationResultCallback.switchPrivateChat(mUserData, rootView, isOperationAllowed(), data);
                break;
            default:
                break;
        }
    }
    
    @Override
    public OperationData getData(int position) {
        // Returns null when no list has been set; a position outside the list fails in List.get.
        if (this.dataList != null) {
            return dataList.get(position);
        }
        return null;
    }
    
    @Override
    public List<OperationData> getDataList() {
        return dataList;
    }
    
    @Override
    public View getView(OperationType type) {
        // Inflated without a parent, so the view stays detached until setData adds it to
        // mRootView.
        View view = viewCache.get(type);
        if (view == null) {
            if (type == OperationType.PRIVATE_CHAT) {
                // 私聊特殊处理
                view = LayoutInflater.from(context).inflate(R.layout.vclass_item_operation_chat, null);
            } else if (type == OperationType.REWARD_1 || type == OperationType.REWARD_5 ||
                type == OperationType.REWARD_10) {
                view = LayoutInflater.from(context).inflate(R.layout.vclass_operation_reward_item, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.vclass_operation_type_item, null);
            }
            viewCache.put(type, view);
        }
        return view;
    }
    
    @Override
    public void setData(List<OperationData> arrayList) {
        // The list is stored even when it is null or empty, and size then reports 0, but views
        // already attached stay in mRootView.
        dataList = arrayList;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (OperationData datum : arrayList) {
            View rootView = getView(datum.getType());
            LogUtils.i(TAG, "setData mRootView=" + mRootView);
            // A view is attached only once, at the first setData that contains its type while a
            // root is set, and later calls rebind it in place. Screen order therefore follows the
            // first list that held each type. With no root, items are bound but not shown.
            if (rootView != null && rootView.getParent() == null && mRootView != null) {
                LogUtils.i(TAG, "setData addView");
                mRootView.addView(rootView);
            }
            bindItemView(rootView, datum);
        }
    }
    
    public void setOnOperationResultCallback(OnOperationResultCallback onOperationResultCallback) {
        mOnOperationResultCallback = onOperationResultCallback;
    }
    
    public void setRootView(ViewGroup viewGroup) {
        mRootView = viewGroup;
    }
    
    public void setUserData(UserData userData) {
        mUserData = userData;
    }
    
    @Override
    public int size() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }
    
    // 根据奖杯数更新-号状态
    public void updateOperationReward() {
        // Refreshes the REWARD_1 minus button from the latest user record found by mUserData's
        // uid, not from OperationData.count. A cup count of 0 disables the button at 0.5 alpha; a
        // count of 3 enables it at full alpha. If the user, the data source or the record is
        // missing, the button is left unchanged.
        View operationType = getView(OperationType.REWARD_1);
        if (operationType != null) {
            ImageView ivRewardRemove = operationType.findViewById(R.id.ivRewardRemove);
            DataTransformUserData dataTransformUserData =
                ClassDataManager.getInstance().getDataTransformUserData();
            if (mUserData != null && dataTransformUserData != null) {
                UserData userDataById = dataTransformUserData.getUserDataById(mUserData.getUid());
                if (userDataById != null) {
                    if (userDataById.getCupCount() == 0) {
                        ivRewardRemove.setEnabled(false);
                        ivRewardRemove.setAlpha(0.5f);
                    } else {
                        ivRewardRemove.setEnabled(true);
                        ivRewardRemove.setAlpha(1.0f);
                    }
                }
            }
        }
    }
    
}
