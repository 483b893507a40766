/*
 * Fills a ViewMinWindowLayoutBinding from an inflated view. It finds ivShareMin, tvShareMin and
 * tvShareLoading by id, hands them to the base constructor and records itself on the root. Its
 * state is one dirtyFlags word: all ones when built, 1 after invalidateAll and 0 after
 * executeBindings, and hasPendingBindings only checks whether that word is nonzero. There are no
 * variables or observed fields, so a rebind changes no view.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ViewMinWindowLayoutBindingImpl extends ViewMinWindowLayoutBinding  {

    /**
     * Slots 1 to 3 hold the three views, and slot 0 holds the ConstraintLayout root, so the array
     * needs four entries.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivShareMin, 1);
        sViewsWithIds.put(R.id.tvShareMin, 2);
        sViewsWithIds.put(R.id.tvShareLoading, 3);
    }

    public ViewMinWindowLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ViewMinWindowLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base order of ivShareMin, tvShareLoading and tvShareMin, so
        // slot 3 is passed before slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 1 and requests the first
        // rebind.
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
        // Every variable id is reported as set, and the value is not kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole bind step, and after it hasPendingBindings returns
        // false.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
