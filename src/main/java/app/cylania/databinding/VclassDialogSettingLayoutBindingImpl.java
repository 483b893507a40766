/*
 * Binds the settings dialog layout by finding its views once and handing them to the superclass
 * constructor, which holds them as typed fields. The static id table gives each view with an id a
 * fixed slot. The public constructor asks mapBindings for an array of that size, and the private
 * constructor casts each slot to its view type in the superclass's parameter order. No variables
 * or observable fields are bound, so the binding cycle only moves a dirty flag: the constructor
 * sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class VclassDialogSettingLayoutBindingImpl extends VclassDialogSettingLayoutBinding {

    /**
     * Maps each view's resource id to its slot in the array that mapBindings fills. Slots run from
     * 1 to 98 with no gaps. Slot 0 is kept for the root view, which has no entry here. To add a
     * view, give it the next slot, raise the array size in the public constructor and pass the
     * slot in the superclass call.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are only array indices. Each one must appear once and stay below the array
        // size passed to mapBindings.
        sViewsWithIds.put (R.id.llDialogClose, 1);
        sViewsWithIds.put (R.id.llSettingVideo, 2);
        sViewsWithIds.put (R.id.viewSettingVideoLine, 3);
        sViewsWithIds.put (R.id.ivSettingVideo, 4);
        sViewsWithIds.put (R.id.tvSettingVideo, 5);
        sViewsWithIds.put (R.id.llSettingAuxiliary, 6);
        sViewsWithIds.put (R.id.viewSettingAuxiliaryLine, 7);
        sViewsWithIds.put (R.id.ivSettingAuxiliary, 8);
        sViewsWithIds.put (R.id.tvSettingAuxiliary, 9);
        sViewsWithIds.put (R.id.llSettingReward, 10);
        sViewsWithIds.put (R.id.viewSettingRewardLine, 11);
        sViewsWithIds.put (R.id.ivSettingReward, 12);
        sViewsWithIds.put (R.id.tvSettingReward, 13);
        sViewsWithIds.put (R.id.llSettingVideoLayout, 14);
        sViewsWithIds.put (R.id.rlSetCam, 15);
        sViewsWithIds.put (R.id.switchLayoutCam, 16);
        sViewsWithIds.put (R.id.switchSetCam, 17);
        sViewsWithIds.put (R.id.llSetDevice, 18);
        sViewsWithIds.put (R.id.llSetDeviceFront, 19);
        sViewsWithIds.put (R.id.tvSetDeviceFront, 20);
        sViewsWithIds.put (R.id.llSetDeviceBack, 21);
        sViewsWithIds.put (R.id.tvSetDeviceBack, 22);
        sViewsWithIds.put (R.id.rlSetMir, 23);
        sViewsWithIds.put (R.id.switchSetMir, 24);
        sViewsWithIds.put (R.id.viewMicLine, 25);
        sViewsWithIds.put (R.id.rlSetMic, 26);
        sViewsWithIds.put (R.id.tvSetMic, 27);
        sViewsWithIds.put (R.id.switchLayoutMic, 28);
        sViewsWithIds.put (R.id.switchSetMic, 29);
        sViewsWithIds.put (R.id.avMic, 30);
        sViewsWithIds.put (R.id.tvSetMicGain, 31);
        sViewsWithIds.put (R.id.micGainLayout, 32);
        sViewsWithIds.put (R.id.sbRecordGain, 33);
        sViewsWithIds.put (R.id.tvMicGainProgress, 34);
        sViewsWithIds.put (R.id.tvMinGain, 35);
        sViewsWithIds.put (R.id.tvMaxGain, 36);
        sViewsWithIds.put (R.id.viewSpeakerLine, 37);
        sViewsWithIds.put (R.id.rlSetSpeaker, 38);
        sViewsWithIds.put (R.id.tvSetSpeaker, 39);
        sViewsWithIds.put (R.id.switchSetSpeaker, 40);
        sViewsWithIds.put (R.id.llSettingAuxiliaryLayout, 41);
        sViewsWithIds.put (R.id.tvLockTag, 42);
        sViewsWithIds.put (R.id.tvLockInfo, 43);
        sViewsWithIds.put (R.id.ivLockOpen, 44);
        sViewsWithIds.put (R.id.tvLockOpenText, 45);
        sViewsWithIds.put (R.id.ivLockClose, 46);
        sViewsWithIds.put (R.id.tvLockCloseText, 47);
        sViewsWithIds.put (R.id.viewLineLock, 48);
        sViewsWithIds.put (R.id.llTeacherOpenOnlyTeacher, 49);
        sViewsWithIds.put (R.id.llSetOpenOnlyTeacher, 50);
        sViewsWithIds.put (R.id.ivOpenOnlyTeacher, 51);
        sViewsWithIds.put (R.id.llSetCloseOnlyTeacher, 52);
        sViewsWithIds.put (R.id.ivCloseOnlyTeacher, 53);
        sViewsWithIds.put (R.id.viewOnlyTeacherLine, 54);
        sViewsWithIds.put (R.id.llSelfOpenOnlyTeacher, 55);
        sViewsWithIds.put (R.id.llSettingVideoOnlyTeacher, 56);
        sViewsWithIds.put (R.id.ivSettingVideoOnlyTeacher, 57);
        sViewsWithIds.put (R.id.tvSettingVideoOnlyTeacher, 58);
        sViewsWithIds.put (R.id.llSettingVideoAll, 59);
        sViewsWithIds.put (R.id.ivSettingVideoAll, 60);
        sViewsWithIds.put (R.id.tvSettingVideoAll, 61);
        sViewsWithIds.put (R.id.viewOpenMicConfigLine, 62);
        sViewsWithIds.put (R.id.llOpenMicConfigContainer, 63);
        sViewsWithIds.put (R.id.switchOpenMicConfig, 64);
        sViewsWithIds.put (R.id.titleOpenMicConfigTip, 65);
        sViewsWithIds.put (R.id.viewMicConfigLine, 66);
        sViewsWithIds.put (R.id.llMicConfigContainer, 67);
        sViewsWithIds.put (R.id.llSetDefaultMicConfig, 68);
        sViewsWithIds.put (R.id.llSetDefaultCameraConfig, 69);
        sViewsWithIds.put (R.id.controlVideoLine, 70);
        sViewsWithIds.put (R.id.llControlVideo, 71);
        sViewsWithIds.put (R.id.rgControlVideo, 72);
        sViewsWithIds.put (R.id.rbVideoBlackboard, 73);
        sViewsWithIds.put (R.id.rbVideoSeat, 74);
        sViewsWithIds.put (R.id.llReminderMsgType, 75);
        sViewsWithIds.put (R.id.cbReminderHandUp, 76);
        sViewsWithIds.put (R.id.cbReminderEnterExitClassroom, 77);
        sViewsWithIds.put (R.id.cbReminderBackendOperation, 78);
        sViewsWithIds.put (R.id.cbReminderChat, 79);
        sViewsWithIds.put (R.id.lineReminderMsgType, 80);
        sViewsWithIds.put (R.id.rgAecMode, 81);
        sViewsWithIds.put (R.id.rbAecMode1, 82);
        sViewsWithIds.put (R.id.rbAecMode2, 83);
        sViewsWithIds.put (R.id.viewHandLine, 84);
        sViewsWithIds.put (R.id.llHandContainer, 85);
        sViewsWithIds.put (R.id.llSetOpenHand, 86);
        sViewsWithIds.put (R.id.ivOpenHand, 87);
        sViewsWithIds.put (R.id.llSetCloseHand, 88);
        sViewsWithIds.put (R.id.ivCloseHand, 89);
        sViewsWithIds.put (R.id.llSettingRewardLayout, 90);
        sViewsWithIds.put (R.id.tvRewardInfo, 91);
        sViewsWithIds.put (R.id.tvRewardRandom, 92);
        sViewsWithIds.put (R.id.cbRewardRandom, 93);
        sViewsWithIds.put (R.id.rvRewardEffect, 94);
        sViewsWithIds.put (R.id.tvRewardRestrictInfo, 95);
        sViewsWithIds.put (R.id.rvRewardRestrictEffect, 96);
        sViewsWithIds.put (R.id.tvPreviewEffect, 97);
        // The highest slot is 98, so the array below has 99 entries: 98 id slots plus slot 0 for
        // the root.
        sViewsWithIds.put (R.id.pbv, 98);
    }

    /**
     * Builds the view array inside the this(...) call, because that call must be the first
     * statement of the constructor.
     */
    public VclassDialogSettingLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and stores each view listed in
        // sViewsWithIds at its slot. The null argument means no included layouts are tracked. A
        // size below 99 would fail when the view for slot 98 is stored.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 99, null, sViewsWithIds));
    }
    /**
     * Receives the filled array. Each cast below must match the view type in the inflated layout,
     * or construction throws ClassCastException.
     */
    private VclassDialogSettingLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing observable is bound. The casts follow the
        // superclass's parameter order, not slot order: for example, bindings[30] (avMic) comes
        // first, and bindings[0], the root, becomes llSettingRootView.
        super(bindingComponent, root, 0
            , (app.cylania.widget.view.AudioView) bindings[30]
            , (android.widget.CheckBox) bindings[78]
            , (android.widget.CheckBox) bindings[79]
            , (android.widget.CheckBox) bindings[77]
            , (android.widget.CheckBox) bindings[76]
            , (android.widget.CheckBox) bindings[93]
            , (android.view.View) bindings[70]
            , (android.widget.ImageView) bindings[89]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[87]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[57]
            , (android.view.View) bindings[80]
            , (android.widget.LinearLayout) bindings[71]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[85]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[75]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[88]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.CheckBox) bindings[69]
            , (android.widget.CheckBox) bindings[68]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[86]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[90]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (app.cylania.widget.dialog.common.setting.PreviewBonusView) bindings[98]
            , (android.widget.RadioButton) bindings[82]
            , (android.widget.RadioButton) bindings[83]
            , (android.widget.RadioButton) bindings[73]
            , (android.widget.RadioButton) bindings[74]
            , (android.widget.RadioGroup) bindings[81]
            , (android.widget.RadioGroup) bindings[72]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[94]
            , (androidx.recyclerview.widget.RecyclerView) bindings[96]
            , (android.widget.SeekBar) bindings[33]
            , (app.cylania.widget.view.SwitchLayout) bindings[16]
            , (app.cylania.widget.view.SwitchLayout) bindings[28]
            , (android.widget.Switch) bindings[64]
            , (android.widget.Switch) bindings[17]
            , (android.widget.Switch) bindings[29]
            , (android.widget.Switch) bindings[24]
            , (android.widget.Switch) bindings[40]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[97]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[95]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[58]
            , (android.view.View) bindings[84]
            , (android.view.View) bindings[48]
            , (android.view.View) bindings[66]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[54]
            , (android.view.View) bindings[62]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[37]
            );
        // Resets the root view's tag to null once mapBindings has read it.
        this.llSettingRootView.setTag(null);
        // Records this binding on the root view, so a later lookup of the binding for that view
        // returns this object instead of mapping again.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones. It replaces that value
        // with 0x1 and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Marks the whole binding as stale. With no variables, 0x1 is the only bit this class ever
     * sets.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the object's lock, because invalidateAll, hasPendingBindings and
                // executeBindings can run on different threads and all touch this long. Writes to
                // a long are not atomic without that lock.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock so the lock is not held while the pass is scheduled. The
        // scheduled pass ends in executeBindings, which clears the flag.
        requestRebind();
    }

    /**
     * Any nonzero flag counts as pending. So this is true from construction until the first
     * executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after the constructor the flag is 0x1, so this returns true. Once
            // executeBindings has set it to 0, it returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any variableId and any value, null included. No view
     * changes as a result.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable field is registered (the local field count is 0), so no change is handled.
     * Returning false means no rebind is scheduled.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pass writes to no view and only resets the flag, so view contents are never changed by
     * this method.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag to 0 is what makes hasPendingBindings return false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
