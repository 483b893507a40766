/*
 * Binds a layout whose only tracked view is its ConstraintLayout root, holding no variables and
 * observing no fields. The public constructor asks mapBindings for one slot, and the private one
 * clears the root's tag, registers this binding on the root and marks it dirty. Each later
 * executeBindings only resets the dirty flag, because there are no expressions to evaluate.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ActivityAcceptSharedFileBindingImpl extends ActivityAcceptSharedFileBinding  {

    // Non-zero while bindings are pending
    public long mDirtyFlags = -1L;

    public ActivityAcceptSharedFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough here: slot 0 is the root, and there are no includes and no id-to-slot
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ActivityAcceptSharedFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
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

    /**
     * @return true if bindings are pending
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts every variable id without storing anything, so callers checking the return
            // value never see a rejection.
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
}
