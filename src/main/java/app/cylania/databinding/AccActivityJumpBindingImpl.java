/*
 * Concrete binding for the jump layout, which has no views with ids, no variables and no included
 * layouts. Only one dirty bit exists: invalidateAll sets it and queues a rebind, and
 * executeBindings clears it without updating any view.
 */
package app.cylania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccActivityJumpBindingImpl extends AccActivityJumpBinding  {

    public AccActivityJumpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A one-slot array is enough because only the root is recorded; both mapping tables are
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private AccActivityJumpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // With the root LinearLayout's tag cleared just above, this binding is stored on the root.
        // invalidateAll then replaces the all-ones initial flags with 0x1 and queues the first
        // pass.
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
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
