/*
 * Concrete binding for the general settings layout with no bound variables. The public constructor
 * runs mapBindings over the root into a ten-slot array using sViewsWithIds. The private
 * constructor casts each slot into the parent's fields, clears the root tag and marks the binding
 * dirty. Afterwards executeBindings only resets mDirtyFlags, so the class keeps view references
 * and a pending-binding flag but never writes to the views.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class AccActivityGeneralSettingsBindingImpl extends AccActivityGeneralSettingsBinding {

    /**
     * Slots follow this put order, 1 through 9, with slot 0 reserved for the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llAutoSaveWB, 1);
        sViewsWithIds.put(R.id.switchAutoSaveWB, 2);
        sViewsWithIds.put(R.id.switchEyeMode, 3);
        sViewsWithIds.put(R.id.switchLowerMode, 4);
        sViewsWithIds.put(R.id.llNotificationState, 5);
        sViewsWithIds.put(R.id.tvNotification, 6);
        sViewsWithIds.put(R.id.llLanguage, 7);
        sViewsWithIds.put(R.id.aboutLanguage, 8);
        sViewsWithIds.put(R.id.llHomeTypeNative, 9);
    }

    public AccActivityGeneralSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is one root slot plus nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private AccActivityGeneralSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parent's alphabetical parameters: aboutLanguage, the
        // first parameter, comes from slot 8, and llAutoSaveWB comes from slot 1. A slot change in
        // sViewsWithIds must be mirrored here, or a view lands in the wrong field or a cast fails.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (Switch) bindings[2]
            , (Switch) bindings[3]
            , (Switch) bindings[4]
            , (TextView) bindings[6]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
