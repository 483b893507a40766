/*
 * Concrete binding for acc_device_detection_layout, with no variables. mapBindings fills a 22-slot
 * array from sViewsWithIds, and the private constructor casts those slots into the base-class
 * fields. It then clears the root's tag, registers the binding on the root and schedules a first
 * pass. The remaining overrides only track a dirty flag: invalidateAll sets it to 1, and
 * executeBindings resets it to 0 without touching any view.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.videoclass.view.CustomNeuVideoView;
import app.cylania.widget.view.AudioView;

public class AccDeviceDetectionLayoutBindingImpl extends AccDeviceDetectionLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 through 21 come from this table; slot 0 is the root, which is passed as container.
     */
    public static final SparseIntArray sViewsWithIds =
            new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.neuVideoView, 1);
        sViewsWithIds.put(R.id.llDeviceVideoCloseBg, 2);
        sViewsWithIds.put(R.id.deviceVideoCloseBg, 3);
        sViewsWithIds.put(R.id.deviceBack, 4);
        sViewsWithIds.put(R.id.deviceSettingLayout, 5);
        sViewsWithIds.put(R.id.deviceCameraBtn, 6);
        sViewsWithIds.put(R.id.deviceCameraMirrorLayout, 7);
        sViewsWithIds.put(R.id.deviceCameraMirror, 8);
        sViewsWithIds.put(R.id.deviceCameraSwitchLayout, 9);
        sViewsWithIds.put(R.id.deviceFront, 10);
        sViewsWithIds.put(R.id.deviceRear, 11);
        sViewsWithIds.put(R.id.deviceMicBtn, 12);
        sViewsWithIds.put(R.id.mAudioView, 13);
        sViewsWithIds.put(R.id.testMicTipTv, 14);
        sViewsWithIds.put(R.id.testMicBtn, 15);
        sViewsWithIds.put(R.id.tvSpeakerName, 16);
        sViewsWithIds.put(R.id.deviceLoudspeakerBtn, 17);
        sViewsWithIds.put(R.id.deviceTestLoudspeakerBtn, 18);
        // These three ids are snake_case while their fields are camelCase (rl_join pairs with
        // rlJoin). Renaming an id changes the R.id constant used here.
        sViewsWithIds.put(R.id.rl_join, 19);
        sViewsWithIds.put(R.id.tv_join, 20);
        sViewsWithIds.put(R.id.iv_join, 21);
    }

    public AccDeviceDetectionLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 22 is one more than the highest slot, 21, so every listed view fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private AccDeviceDetectionLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 0 is cast to ConstraintLayout and becomes container. For instance,
        // deviceLoudspeakerBtn is read from slot 17 although it is the eighth argument.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[4]
            , (Switch) bindings[6]
            , (Switch) bindings[8]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (Button) bindings[10]
            , (Switch) bindings[17]
            , (Switch) bindings[12]
            , (Button) bindings[11]
            , (LinearLayout) bindings[5]
            , (Button) bindings[18]
            , (ImageView) bindings[3]
            , (ImageView) bindings[21]
            , (LinearLayoutCompat) bindings[2]
            , (AudioView) bindings[13]
            , (CustomNeuVideoView) bindings[1]
            , (RelativeLayout) bindings[19]
            , (Button) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[20]
            , (TextView) bindings[16]
            );
        // Uses the field just assigned by super, the same object as slot 0, to clear the root's
        // view tag before setRootTag registers this binding on it.
        container.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags from the initializer's all-ones value down to 1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every variable id is reported as set, and nothing is stored.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view value is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
