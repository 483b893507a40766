/*
 * Maps the single root of the identity-selection layout and binds no values, so its dirty flags
 * only mark a pending pass and then clear it. invalidateAll in the constructor sets bit 0x1 and
 * requests a rebind, hasPendingBindings stays true while that bit is set, and executeBindings
 * resets the flags to zero.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutBeginnerGuidanceSelectIdentityBindingImpl extends LayoutBeginnerGuidanceSelectIdentityBinding {

    public LayoutBeginnerGuidanceSelectIdentityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is collected, the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private LayoutBeginnerGuidanceSelectIdentityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout) bindings[0]
            );
        // Clears the root's tag once the view has been located.
        this.itemView.setTag(null);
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
        // There are no variables, so the id and value go unused.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all this pass does, leaving hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
