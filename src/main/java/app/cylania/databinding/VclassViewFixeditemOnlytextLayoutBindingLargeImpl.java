/*
 * Binds the text-only fixed item layout using the same id-to-slot map and constructor casts as
 * VclassViewFixeditemOnlytextLayoutBindingImpl. The root XLinearLayout sits at slot 0, the
 * LinearLayout at 1 and the TextView at 2. As there are no variables, the only state is
 * dirtyFlags. invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it,
 * each under the object's lock.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassViewFixeditemOnlytextLayoutBindingLargeImpl extends VclassViewFixeditemOnlytextLayoutBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onlytextlayout, 1);
        sViewsWithIds.put(R.id.onlytext, 2);
    }

    public VclassViewFixeditemOnlytextLayoutBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private VclassViewFixeditemOnlytextLayoutBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base order of root, text, inner layout, so the slots read 0, 2, 1. A
        // view of another type under either id would throw ClassCastException here.
        super(bindingComponent, root, 0
            , (app.cylania.videoclass.view.XLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.fixedViewXLinerLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit so hasPendingBindings returns true, and requestRebind then
                // schedules executeBindings.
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
        // Returns true for any variableId and discards the value, since this binding declares no
        // variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flags. There are no expressions to evaluate, so no view is changed here.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
