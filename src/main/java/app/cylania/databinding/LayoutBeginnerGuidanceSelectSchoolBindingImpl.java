/*
 * Binds a layout whose root view is a BeginnerGuidanceSelectSchoolLayout and that declares no
 * variables or expressions, so a rebind only clears the dirty flag. The public constructor has
 * mapBindings collect just the root into a one-slot array, and the private constructor hands that
 * root to the parent as itemView.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutBeginnerGuidanceSelectSchoolBindingImpl extends LayoutBeginnerGuidanceSelectSchoolBinding  {

    /**
     * Starts at -1, with all bits set, so the binding reads as pending even before invalidateAll
     * narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public LayoutBeginnerGuidanceSelectSchoolBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private LayoutBeginnerGuidanceSelectSchoolBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout) bindings[0]
            );
        // Clears the root's layout tag before setRootTag attaches this binding to it.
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
}
