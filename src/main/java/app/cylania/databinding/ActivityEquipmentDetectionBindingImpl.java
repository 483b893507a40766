/*
 * Concrete binding for the equipment detection layout, which has no variables and no observed
 * fields. Construction finds the id'd views in one pass, hands them to the superclass, tags the
 * root with this binding and schedules a rebind; executeBindings then only clears the single dirty
 * bit.
 */
package app.cylania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ActivityEquipmentDetectionBindingImpl extends ActivityEquipmentDetectionBinding {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so
     * equipmentHeadView is 1 and deviceOptionsContainer is 2.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.equipmentHeadView, 1);
        sViewsWithIds.put(R.id.deviceOptionsContainer, 2);
    }

    public ActivityEquipmentDetectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two id'd views; null means there are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ActivityEquipmentDetectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables; any nonzero value reads as
                // pending in hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is updated here, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
