/*
 * Binds the vclass_fragment layout, whose only mapped view is its root RelativeLayout. No
 * variables are bound, so the binding cycle only sets a dirty flag in the constructor and clears
 * it in executeBindings.
 */
package app.cylania.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VclassFragmentBindingImpl extends VclassFragmentBinding {

    public VclassFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 with no id table leaves only slot 0, the root, which becomes
        // videoBlackPanel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private VclassFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            );
        // Resets the root's tag to null after mapBindings has read it.
        this.videoBlackPanel.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flag with 0x1 and schedules the first pass.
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
        // Returns true for any id and value without storing either.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag, so no view is written during the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
