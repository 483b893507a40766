/*
 * Binds a fixed-item layout whose root is an XLinearLayout holding the tvFixedError, fixedUserName
 * and fixedUserStatus views. The constructor finds them in one walk of the view tree and passes
 * them to the base class. No binding variables are declared, so setVariable accepts any id without
 * keeping the value, and executeBindings only clears dirtyFlags. hasPendingBindings reports true
 * from construction until that first executeBindings run.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassViewFixeditemLayoutBindingLargeImpl extends VclassViewFixeditemLayoutBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so three ids need the array size of 4 passed below.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvFixedError, 1);
        sViewsWithIds.put(R.id.fixedUserName, 2);
        sViewsWithIds.put(R.id.fixedUserStatus, 3);
    }

    public VclassViewFixeditemLayoutBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private VclassViewFixeditemLayoutBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so the slots
        // read 2, 3, 0, 1. The XLinearLayout from slot 0 is the root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (app.cylania.videoclass.view.XLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.fixedViewXLinerLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
