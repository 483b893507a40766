/*
 * Holds the classroom roster of UserData rows and binds each row's role badges, media toggles and
 * control buttons, forwarding button presses to a StudentListener. The host feeds rows through
 * refreshData, sortList, addData and refreshUserData, and paired data through addRelativeData and
 * removeRelativeData. convert combines those with the viewer's roleType, size, openForScreen and
 * showLandscape to pick icons, visibility and enablement. The set-assistant confirmation is shared
 * state: SetAssistantClickListener stores it in dialog, SetAssistantDialogListener clears it, and
 * setRoleType and removeAll dismiss it. removeAll releases the listener, platformView, dialog and
 * relative data.
 */
package app.cylania.videoclass.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.module.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentListAdapter extends BaseAdapter<UserData> {

    public final String TAG = getClass().getSimpleName();
    /**
     * The set-assistant confirmation currently open. SetAssistantClickListener writes it,
     * SetAssistantDialogListener sets it back to null, and setRoleType and removeAll dismiss it.
     */
    public Dialog dialog;
    public StudentListener listener;
    /**
     * Role of the local viewer, not of a row. convert uses it for kick and device icon visibility,
     * and the set-assistant listeners use it to block students and invigilators.
     */
    public int roleType;
    /**
     * Reassigned on every convert call, so it refers to the platform view of the row bound most
     * recently.
     */
    public ImageView platformView;
    public boolean showLandscape = false;
    public boolean classRoomMode = true;
    public boolean openForScreen = false;
    /**
     * Compared with 9 in setSize and convert: below 9, and with openForScreen off, an
     * off-blackboard row shows the available blackboard icon.
     */
    public int size = 0;
    /**
     * Keyed by a row user's uid; the value is that user's paired data, whose camera state drives
     * the second camera icon in convert.
     */
    public Map<Long, UserData> relativeDataMap = new HashMap<>();

    public StudentListAdapter(Context context, int roleType, boolean classRoomMode, int layoutResId) {
        super(context, layoutResId, new ArrayList<>());
        this.roleType = roleType;
        this.classRoomMode = classRoomMode;
    }

    /**
     * Linear scan that returns the first row with the uid, or null when none matches.
     */
    public final UserData findUser(long uid) {
        for (UserData data : datas) {
            if (data.getUid() == uid) {
                return data;
            }
        }
        return null;
    }

    /**
     * The first entry for a uid is stored as given, and later calls merge into that stored object
     * with addAll, so the map keeps the first instance. Only the matching row is redrawn, and
     * nothing is redrawn when that uid is not in the list.
     */
    public void addRelativeData(long uid, UserData relative, boolean isNeedRefresh) {
        if (relativeDataMap.get(uid) == null) {
            relativeDataMap.put(uid, relative);
        } else {
            relativeDataMap.get(uid).addAll(relative);
        }
        if (isNeedRefresh) {
            int position = getPosition(uid);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Scans twice, through findUser and then indexOf with equals, and returns -1 when the uid is
     * absent; callers test position >= 0 before notifying.
     */
    public int getPosition(long uid) {
        UserData data = findUser(uid);
        if (data != null) {
            return datas.indexOf(data);
        }
        return -1;
    }

    public UserData getRelativeData(long uid) {
        return relativeDataMap.get(uid);
    }

    public boolean isOpenForScreen() {
        return openForScreen;
    }

    /**
     * In classroom mode the first teacher found at a nonzero index is moved to index 0 and the
     * scan stops. A teacher already at index 0 does not stop the scan. Example: teachers at 0 and
     * 3 give the one from 3 at the front and the other at 1.
     */
    public void refreshData(List<UserData> list, boolean needNotify) {
        datas.clear();
        datas.addAll(list);
        if (classRoomMode) {
            for (int i = 0; i < datas.size(); i++) {
                if (ConstantUtils.isTEACHER(datas.get(i).getRoleType())) {
                    if (i != 0) {
                        UserData data = datas.get(i);
                        datas.remove(i);
                        datas.add(0, data);
                        break;
                    }
                }
            }
        }
        if (needNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Merges the incoming data into the list's existing object for that uid rather than replacing
     * it; an update for a uid not in the list is dropped.
     */
    public void refreshUserData(UserData data, boolean needNotify) {
        int position = getPosition(data.getUid());
        if (position >= 0) {
            datas.get(position).addAll(data);
            if (needNotify) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Clearing the listener turns every click handler set in convert into a no-op, since each
     * reads the field at click time.
     */
    public void removeAll() {
        this.listener = null;
        this.platformView = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        this.relativeDataMap.clear();
        removeEndViewData();
    }

    /**
     * Finds the entry whose relative uid equals the argument and removes it under that entry's own
     * uid. The break right after the removal stops iterating the map's values view, which a
     * HashMap iterator would reject after a structural change. It also limits the work to the
     * first match.
     */
    public void removeRelativeData(long uid, boolean isNeedRefresh) {
        for (UserData data : relativeDataMap.values()) {
            if (data.getRelativeUid() == uid) {
                relativeDataMap.remove(data.getUid());
                if (isNeedRefresh) {
                    int position = getPosition(uid);
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns early on an unchanged value to skip a full redraw; the flag decides whether an
     * off-blackboard row shows the available or the unavailable icon.
     */
    public void setOpenForScreen(boolean openForScreen) {
        if (openForScreen == this.openForScreen) {
            return;
        }
        this.openForScreen = openForScreen;
        notifyDataSetChanged();
    }

    /**
     * The open dialog is dismissed only when the new role is not a teaching role. A full redraw
     * follows because convert reads roleType for the kick and device icons.
     */
    public void setRoleType(int roleType) {
        if (this.roleType == roleType) {
            return;
        }
        if (dialog != null) {
            if (!ConstantUtils.isTeach(roleType)) {
                dialog.dismiss();
            }
        }
        this.roleType = roleType;
        notifyDataSetChanged();
    }

    public void setShowIsLandscape(boolean showLandscape) {
        this.showLandscape = showLandscape;
    }

    /**
     * Redraws only when the count crosses the threshold of 9 used by convert. Example: 5 to 8, or
     * 12 to 9, keeps right true and skips the redraw, while 8 to 9, or 9 to 3, redraws.
     */
    public void setSize(int size) {
        boolean right = false;
        if ((this.size < 9 && size < 9) || (this.size >= 9 && size >= 9)) {
            right = true;
        }
        this.size = size;
        if (!right) {
            notifyDataSetChanged();
        }
    }

    public void setStudentListener(StudentListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new UserData, fills it from userData with addAll and sets the platform flag on that
     * new object, so setPlatForm is never called on the list's own entry.
     */
    public void setUserPlatformStatus(UserData userData, boolean setPlatform) {
        UserData data = new UserData();
        data.addAll(userData);
        data.setPlatForm(setPlatform);
        if (listener != null) {
            listener.onPlatformClick(data);
        }
    }

    /**
     * Unlike refreshData, keeps the given order with no teacher-first move, and always redraws.
     */
    public void sortList(List<UserData> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void addData(UserData data) {
        if (datas == null) return;

        // A teacher is inserted at index 0 and anyone else is appended, then the whole list is
        // redrawn.
        if (ConstantUtils.isTEACHER(data.getRoleType())) {
            datas.add(0, data);
        } else {
            datas.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, UserData userData) {
        // Views absent from the current layout stay null, and the later blocks test for null
        // before using them.
        TextView nameText, rewardTextView = null;
        ImageView rewardImageView = null, rewardBgImageView = null, authorizationImageView = null, microphoneImageView = null, blackboardImageView = null, cameraImageView = null, cameraImageView1 = null, cameraHandImageView = null, kickedImageView = null, setAssImageView = null, deviceImageView = null;
        LinearLayout rewardLayout = null;
        // Classroom mode binds the full control row. The other branch binds the shorter hand list,
        // which has only name, microphone, platform and blackboard views.
        if (classRoomMode) {
            if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                holder.getView(R.id.classRoomControl_studentRole_teacher).setVisibility(View.VISIBLE);
                holder.getView(R.id.classRoomControl_studentRole_assist).setVisibility(View.GONE);
            } else if (ConstantUtils.isAssistant(userData.getRoleType())) {
                holder.getView(R.id.classRoomControl_studentRole_assist).setVisibility(View.VISIBLE);
                holder.getView(R.id.classRoomControl_studentRole_teacher).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.classRoomControl_studentRole_assist).setVisibility(View.GONE);
                holder.getView(R.id.classRoomControl_studentRole_teacher).setVisibility(View.GONE);
            }
            Locale current = AndroidApiAdapter.INSTANCE.getLocale();
            // For a locale whose language is not Chinese, the teacher and assistant badges are
            // switched to their English images.
            if (current != null && (current != Locale.SIMPLIFIED_CHINESE && current != Locale.TRADITIONAL_CHINESE && current != Locale.CHINESE && !current.getLanguage().equals(Locale.CHINESE.getLanguage()))) {
                if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                    ((ImageView) holder.getView(R.id.classRoomControl_studentRole_teacher)).setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_teacher_en));
                } else if (ConstantUtils.isAssistant(userData.getRoleType())) {
                    ((ImageView) holder.getView(R.id.classRoomControl_studentRole_assist)).setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_assist_en));
                }
            }
            nameText = holder.getView(R.id.classRoomControl_studentName);
            nameText.setBackgroundColor(AndroidApiAdapter.INSTANCE.getColor(R.color.color_373940));
            rewardTextView = holder.getView(R.id.classRoomControl_studentReward);
            rewardBgImageView = holder.getView(R.id.classRoomControl_rewardBg);
            rewardImageView = holder.getView(R.id.classRoomControl_rewardImg);
            // Only non-teacher rows get a reward click. A teacher row's listener is cleared
            // because a reused view could still carry one from a previous row.
            if (!ConstantUtils.isTEACHER(userData.getRoleType())) {
                rewardLayout = holder.getView(R.id.classRoomControl_studentRewardPlatform);
            } else {
                holder.getView(R.id.classRoomControl_studentRewardPlatform).setOnClickListener(null);
            }
            platformView = holder.getView(R.id.classRoomControl_studentPlatform);
            authorizationImageView = holder.getView(R.id.classRoomControl_studentAuthorization);
            microphoneImageView = holder.getView(R.id.classRoomControl_studentMicrophone);
            cameraImageView = holder.getView(R.id.classRoomControl_studentCamera_1);
            // A positive relative uid means the row has paired data, so the second camera icon is
            // shown and bound below.
            if (userData.getRelativeUid() > 0) {
                cameraImageView1 = holder.getView(R.id.classRoomControl_studentCamera_2);
                cameraImageView1.setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.classRoomControl_studentCamera_2).setVisibility(View.GONE);
            }
            cameraHandImageView = holder.getView(R.id.classRoomControl_studentHandUp);
            kickedImageView = holder.getView(R.id.classRoomControl_studentKick);
            blackboardImageView = holder.getView(R.id.classRoomControl_onblackboard);
            setAssImageView = holder.getView(R.id.classRoomControl_setAss);
            ImageView mTextView = holder.getView(R.id.classRoomControl_me);
            // Marks the local user's row by comparing with the uid from NeuApiUtils.
            if (userData.getUid() == NeuApiUtils.Companion.getInstance().getMySelfUId()) {
                mTextView.setVisibility(View.VISIBLE);
            } else {
                mTextView.setVisibility(View.GONE);
            }
            deviceImageView = holder.getView(R.id.classRoomControl_studentDevice);
            // Sets the base images for each role; a student row's authorization image is then
            // refined by its brush state below.
            if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                authorizationImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_role_teacher));
                rewardBgImageView.setVisibility(View.VISIBLE);
                rewardTextView.setVisibility(View.GONE);
                rewardImageView.setVisibility(View.GONE);
                kickedImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_role_teacher));
                setAssImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_role_teacher));
            } else if (ConstantUtils.isAssistant(userData.getRoleType())) {
                authorizationImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_role_teacher));
                rewardBgImageView.setVisibility(View.GONE);
                rewardTextView.setVisibility(View.VISIBLE);
                rewardImageView.setVisibility(View.VISIBLE);
                kickedImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_role_teacher));
            } else if (ConstantUtils.isStudent(userData.getRoleType())) {
                authorizationImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_penplatform));
                rewardBgImageView.setVisibility(View.GONE);
                rewardTextView.setVisibility(View.VISIBLE);
                rewardImageView.setVisibility(View.VISIBLE);
                kickedImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_kicked));
            }
        } else {
            nameText = holder.getView(R.id.handList_studentName);
            microphoneImageView = holder.getView(R.id.handList_studentMicrophone);
            platformView = holder.getView(R.id.handList_studentPlatform);
            blackboardImageView = holder.getView(R.id.handList_onblackboard);
        }
        // In landscape the device icon is shown only to a viewer with a teaching role, and the
        // blackboard and set-assistant icons are forced visible.
        if (showLandscape) {
            if (deviceImageView != null) {
                if (ConstantUtils.isTeach(roleType)) {
                    deviceImageView.setVisibility(View.VISIBLE);
                } else {
                    deviceImageView.setVisibility(View.GONE);
                }
                deviceImageView.setSelected(userData.isDeviceSelectedState());
            }
            if (blackboardImageView != null) {
                blackboardImageView.setVisibility(View.VISIBLE);
            }
            if (setAssImageView != null) {
                setAssImageView.setVisibility(View.VISIBLE);
            }
        }

        if (rewardLayout != null) {
            rewardLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReward(userData);
                }
            });
        }

        if (rewardTextView != null) {
            // Example: a cup count of 3 is shown as x3.
            rewardTextView.setText(new StringBuilder().append("x").append(userData.getCupCount()).toString());
        }
        if (authorizationImageView != null) {
            // Pen authorization applies to non-teaching rows only; its icon follows isBrush, and
            // it is disabled on the viewer's own row.
            if (!ConstantUtils.isTeach(userData.getRoleType())) {

                if (userData.isBrush()) {
                    authorizationImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_penplatform_selected));
                } else {
                    authorizationImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_penplatform));
                }

                authorizationImageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAuthorization(userData);
                    }
                });
                authorizationImageView.setEnabled(userData.getUid() != NeuApiUtils.Companion.getInstance().getMySelfUId());
            }
        }
        if (cameraImageView != null) {
            if (userData.isOpenCamera()) {
                cameraImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_camera_selector));
            } else {
                cameraImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_camera));
            }
            // The camera icon only reflects state, so it is always disabled.
            cameraImageView.setEnabled(false);
        }
        // With paired data, the first camera icon switches to the first-camera images, and the
        // second icon follows the paired entry in relativeDataMap. Without a map entry, the second
        // icon keeps whatever it last showed.
        if (cameraImageView1 != null) {
            if (userData.isOpenCamera()) {
                cameraImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.mipmap.video_item_cam1_open));
            } else {
                cameraImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.mipmap.video_item_cam1_close));
            }
            UserData relativeUserData = relativeDataMap.get(userData.getUid());
            if (relativeUserData != null) {
                if (relativeUserData.isOpenCamera()) {
                    cameraImageView1.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.mipmap.video_item_cam2_open));
                } else {
                    cameraImageView1.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.mipmap.video_item_cam2_close));
                }
                cameraImageView1.setEnabled(false);
            }
        }
        // Teacher rows keep the teacher image set earlier, and assistant rows show the selected
        // state. The icon is clickable only for non-teaching rows, and a click goes through the
        // confirmation in SetAssistantClickListener.
        if (setAssImageView != null) {
            if (!ConstantUtils.isTEACHER(userData.getRoleType())) {
                if (ConstantUtils.isAssistant(userData.getRoleType())) {
                    setAssImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_setass_selected));
                } else {
                    setAssImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.ic_setass));
                }
            }
            setAssImageView.setOnClickListener(new SetAssistantClickListener(this, userData));
            setAssImageView.setEnabled(!ConstantUtils.isTeach(userData.getRoleType()));
        }
        if (kickedImageView != null) {
            // 学生，旁听身份不可见
            if (ConstantUtils.isStudentOrInvigilator(roleType)) {
                kickedImageView.setVisibility(View.GONE);
            } else if (ConstantUtils.isTeach(roleType)) {
                kickedImageView.setVisibility(View.VISIBLE);
            }
            kickedImageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onKickClick(userData);
                }
            });
            // Disabled only when the row is the viewer's own and has a teaching role. Example: a
            // teacher's own row is disabled, while a student's own row stays enabled.
            kickedImageView.setEnabled(userData.getUid() != NeuApiUtils.Companion.getInstance().getMySelfUId() || !ConstantUtils.isTeach(userData.getRoleType()));
        }
        if (cameraHandImageView != null) {
            // The hand-up marker follows isHandUp but is always hidden for teaching roles.
            cameraHandImageView.setVisibility(userData.isHandUp() ? View.VISIBLE : View.GONE);
            if (ConstantUtils.isTeach(userData.getRoleType())) {
                cameraHandImageView.setVisibility(View.GONE);
            }
        }
        if (deviceImageView != null) {
            // Device types 1 and 3 share one image, 0 and 2 another, and 4 and 5 a third; any
            // other value leaves the drawable already on the view.
            if (userData.getDeviceType() == 1 || userData.getDeviceType() == 3) {
                deviceImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.vclass_device_ipad_selected));
            }
            if (userData.getDeviceType() == 0 || userData.getDeviceType() == 2) {
                deviceImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.vclass_device_phone_selected));
            }
            if (userData.getDeviceType() == 4 || userData.getDeviceType() == 5) {
                deviceImageView.setImageDrawable(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.vclass_device_pc_selected));
            }
            deviceImageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDevice(v, userData);
                }
            });
        }
        // nameText, platformView, microphoneImageView and blackboardImageView are assigned in both
        // layout branches, so they are used here without null checks.
        nameText.setText(userData.getNickName());
        if (classRoomMode) {
            platformView.setImageDrawable(userData.isPlatForm() ? AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.control_platform_selector) : AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.control_platform));
            microphoneImageView.setImageDrawable(userData.isOpenMic() ? AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_mute_selected) : AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.crc_mute));
            // Example: a row on the blackboard shows the selected icon. Otherwise, size 8 with
            // openForScreen off shows the available icon, while size 9, or openForScreen on, shows
            // the unavailable one.
            blackboardImageView.setImageResource(userData.isBlackboard() ? R.drawable.ic_control_onblackboard_selected : (size < 9 && !openForScreen ? R.drawable.ic_control_onblackboard : R.drawable.ic_control_onblackboard_no));
        } else {
            platformView.setImageDrawable(userData.isPlatForm() ? AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.operation_item_seat_on_selected) : AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.operation_item_seat_off_selected));
            microphoneImageView.setImageDrawable(userData.isOpenMic() ? AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.tools_item_mic_no_selected) : AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.tools_item_mic_off_selected));
            blackboardImageView.setImageResource(userData.isBlackboard() ? R.drawable.operation_item_stage_on_selected : (size < 9 && !openForScreen ? R.drawable.operation_item_stage_off_selected : R.drawable.operation_item_stage_off_disabled));
        }
        // This click passes the list's own UserData, unlike setUserPlatformStatus, which sends a
        // new object with the flag changed.
        platformView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlatformClick(userData);
            }
        });
        microphoneImageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMicrophone(userData);
            }
        });
        blackboardImageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBlackboard(userData);
            }
        });
    }


    /**
     * Callbacks implemented by the host. The click handlers read the listener at click time and
     * skip the call when it is null.
     */
    public interface StudentListener {
        int studentListNum();

        void onPlatformClick(UserData item);

        void onMicrophone(UserData item);

        void onBlackboard(UserData item);

        void onAuthorization(UserData item);

        void onKickClick(UserData item);

        void onSetAss(UserData item);

        void onReward(UserData item);

        void onDevice(View view, UserData item);

        void onShowExchangeList(UserData user);
    }
}
