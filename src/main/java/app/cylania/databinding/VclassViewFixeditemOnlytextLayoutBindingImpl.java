/*
 * Wires the text-only fixed item layout to its binding. The constructor collects the root, the
 * inner LinearLayout and the TextView in one tree walk. It hands them to the base class and then
 * schedules a first rebind. With no variables or observed fields, rebind work is only the
 * dirtyFlags bookkeeping that invalidateAll, hasPendingBindings and executeBindings share under
 * the object's lock.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassViewFixeditemOnlytextLayoutBindingImpl extends VclassViewFixeditemOnlytextLayoutBinding {

    /**
     * onlytextlayout takes slot 1 and onlytext takes slot 2, which is why 3 is the array size
     * given to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onlytextlayout, 1);
        sViewsWithIds.put(R.id.onlytext, 2);
    }

    public VclassViewFixeditemOnlytextLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private VclassViewFixeditemOnlytextLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (app.cylania.videoclass.view.XLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the root's tag so that setRootTag can record this binding on the root view.
        this.fixedViewXLinerLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves one bit set rather than zero, so hasPendingBindings stays true until
                // executeBindings runs.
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
