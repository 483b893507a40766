/*
 * Binds a variant of the settings dialog layout whose views match
 * VclassDialogSettingLayoutBindingImpl except three: viewLineLock, viewOnlyTeacherLine and
 * llSelfOpenOnlyTeacher. Each view is looked up once and passed to the same superclass
 * constructor. The id table assigns slots 1 to 95, and mapBindings fills an array of 96 with the
 * root in slot 0. The private constructor casts the slots in the superclass's parameter order and
 * passes null for the three absent views. No variables are bound, so the binding cycle only sets,
 * reads and clears a dirty flag.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class VclassDialogSettingLayoutBindingLargeImpl extends VclassDialogSettingLayoutBinding {

    /**
     * Because three ids are missing, every slot after 47 sits lower than in
     * VclassDialogSettingLayoutBindingImpl. For example, llTeacherOpenOnlyTeacher is 48 here but
     * 49 there, and from llSettingVideoOnlyTeacher onward the shift is 3 (pbv is 95 here, 98
     * there). Slot numbers therefore cannot be copied between the two classes.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
        // First entry after the gap where viewLineLock would sit. This table has no id for it, so
        // numbering goes straight from 47 to 48.
        sViewsWithIds.put (R.id.llTeacherOpenOnlyTeacher, 48);
        sViewsWithIds.put (R.id.llSetOpenOnlyTeacher, 49);
        sViewsWithIds.put (R.id.ivOpenOnlyTeacher, 50);
        sViewsWithIds.put (R.id.llSetCloseOnlyTeacher, 51);
        sViewsWithIds.put (R.id.ivCloseOnlyTeacher, 52);
        // viewOnlyTeacherLine and llSelfOpenOnlyTeacher have no slot here, so numbering continues
        // from 52 to 53 and the shift grows to 3.
        sViewsWithIds.put (R.id.llSettingVideoOnlyTeacher, 53);
        sViewsWithIds.put (R.id.ivSettingVideoOnlyTeacher, 54);
        sViewsWithIds.put (R.id.tvSettingVideoOnlyTeacher, 55);
        sViewsWithIds.put (R.id.llSettingVideoAll, 56);
        sViewsWithIds.put (R.id.ivSettingVideoAll, 57);
        sViewsWithIds.put (R.id.tvSettingVideoAll, 58);
        sViewsWithIds.put (R.id.viewOpenMicConfigLine, 59);
        sViewsWithIds.put (R.id.llOpenMicConfigContainer, 60);
        sViewsWithIds.put (R.id.switchOpenMicConfig, 61);
        sViewsWithIds.put (R.id.titleOpenMicConfigTip, 62);
        sViewsWithIds.put (R.id.viewMicConfigLine, 63);
        sViewsWithIds.put (R.id.llMicConfigContainer, 64);
        sViewsWithIds.put (R.id.llSetDefaultMicConfig, 65);
        sViewsWithIds.put (R.id.llSetDefaultCameraConfig, 66);
        sViewsWithIds.put (R.id.controlVideoLine, 67);
        sViewsWithIds.put (R.id.llControlVideo, 68);
        sViewsWithIds.put (R.id.rgControlVideo, 69);
        sViewsWithIds.put (R.id.rbVideoBlackboard, 70);
        sViewsWithIds.put (R.id.rbVideoSeat, 71);
        sViewsWithIds.put (R.id.llReminderMsgType, 72);
        sViewsWithIds.put (R.id.cbReminderHandUp, 73);
        sViewsWithIds.put (R.id.cbReminderEnterExitClassroom, 74);
        sViewsWithIds.put (R.id.cbReminderBackendOperation, 75);
        sViewsWithIds.put (R.id.cbReminderChat, 76);
        sViewsWithIds.put (R.id.lineReminderMsgType, 77);
        sViewsWithIds.put (R.id.rgAecMode, 78);
        sViewsWithIds.put (R.id.rbAecMode1, 79);
        sViewsWithIds.put (R.id.rbAecMode2, 80);
        sViewsWithIds.put (R.id.viewHandLine, 81);
        sViewsWithIds.put (R.id.llHandContainer, 82);
        sViewsWithIds.put (R.id.llSetOpenHand, 83);
        sViewsWithIds.put (R.id.ivOpenHand, 84);
        sViewsWithIds.put (R.id.llSetCloseHand, 85);
        sViewsWithIds.put (R.id.ivCloseHand, 86);
        sViewsWithIds.put (R.id.llSettingRewardLayout, 87);
        sViewsWithIds.put (R.id.tvRewardInfo, 88);
        sViewsWithIds.put (R.id.tvRewardRandom, 89);
        sViewsWithIds.put (R.id.cbRewardRandom, 90);
        sViewsWithIds.put (R.id.rvRewardEffect, 91);
        sViewsWithIds.put (R.id.tvRewardRestrictInfo, 92);
        sViewsWithIds.put (R.id.rvRewardRestrictEffect, 93);
        sViewsWithIds.put (R.id.tvPreviewEffect, 94);
        // The highest slot is 95, which sets the array size of 96 below.
        sViewsWithIds.put (R.id.pbv, 95);
    }

    /**
     * Builds the view array inside the this(...) call, because that call must come first in the
     * constructor.
     */
    public VclassDialogSettingLayoutBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 95 id slots plus slot 0 for the root give 96. This value must stay one above the highest
        // slot in sViewsWithIds, or storing the last view fails.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 96, null, sViewsWithIds));
    }
    /**
     * Casts in the same argument order as VclassDialogSettingLayoutBindingImpl, so both classes
     * fill the same superclass fields. If a view's type in the layout differs from its cast,
     * construction throws ClassCastException.
     */
    private VclassDialogSettingLayoutBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three arguments are null. The first is where the other class passes bindings[55]
        // (llSelfOpenOnlyTeacher). The other two are View arguments, at the positions of
        // bindings[48] (viewLineLock) and bindings[54] (viewOnlyTeacherLine) there. Those
        // superclass fields are therefore null whenever this class is used, so code reading them
        // must allow null.
        super(bindingComponent, root, 0
            , (app.cylania.widget.view.AudioView) bindings[30]
            , (android.widget.CheckBox) bindings[75]
            , (android.widget.CheckBox) bindings[76]
            , (android.widget.CheckBox) bindings[74]
            , (android.widget.CheckBox) bindings[73]
            , (android.widget.CheckBox) bindings[90]
            , (android.view.View) bindings[67]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[84]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[54]
            , (android.view.View) bindings[77]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[82]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[72]
            , null
            , (android.widget.LinearLayout) bindings[85]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.CheckBox) bindings[66]
            , (android.widget.CheckBox) bindings[65]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[83]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[87]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (app.cylania.widget.dialog.common.setting.PreviewBonusView) bindings[95]
            , (android.widget.RadioButton) bindings[79]
            , (android.widget.RadioButton) bindings[80]
            , (android.widget.RadioButton) bindings[70]
            , (android.widget.RadioButton) bindings[71]
            , (android.widget.RadioGroup) bindings[78]
            , (android.widget.RadioGroup) bindings[69]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[91]
            , (androidx.recyclerview.widget.RecyclerView) bindings[93]
            , (android.widget.SeekBar) bindings[33]
            , (app.cylania.widget.view.SwitchLayout) bindings[16]
            , (app.cylania.widget.view.SwitchLayout) bindings[28]
            , (android.widget.Switch) bindings[61]
            , (android.widget.Switch) bindings[17]
            , (android.widget.Switch) bindings[29]
            , (android.widget.Switch) bindings[24]
            , (android.widget.Switch) bindings[40]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[94]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[89]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[55]
            , (android.view.View) bindings[81]
            , null
            , (android.view.View) bindings[63]
            , (android.view.View) bindings[25]
            , null
            , (android.view.View) bindings[59]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[37]
            );
        // llSettingRootView is bindings[0], the root. Its tag is reset to null after mapBindings
        // has read it.
        this.llSettingRootView.setTag(null);
        // Attaches this binding to the root view, so later lookups for that view return this
        // object.
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x1 and schedules the first
        // pass.
        invalidateAll();
    }

    /**
     * With nothing to bind, 0x1 is the only flag bit ever set here.
     */
    @Override
    public void invalidateAll() {
        // The lock guards the long flag, which hasPendingBindings and executeBindings also read
        // and write, possibly from another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Scheduled outside the lock. The resulting pass ends in executeBindings, which resets the
        // flag.
        requestRebind();
    }

    /**
     * True from construction until the first pass, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps neither the id nor the value, null included, and returns true whatever is passed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With zero local fields nothing is observed, so this returns false and no change ever
     * triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Writes to no view. The pass only resets the dirty flag.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
