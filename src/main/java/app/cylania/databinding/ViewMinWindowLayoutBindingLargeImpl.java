/*
 * Does the same work as ViewMinWindowLayoutBindingImpl, with the same ids, slots, root type and
 * argument order, and it produces a ViewMinWindowLayoutBinding. It looks up the image view and the
 * two text views, passes them to the base constructor, tags the root and marks itself dirty. The
 * dirtyFlags word alone decides hasPendingBindings; it starts as all ones, becomes 1 through
 * invalidateAll and becomes 0 when executeBindings runs. No view content is written here.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ViewMinWindowLayoutBindingLargeImpl extends ViewMinWindowLayoutBinding  {

    /**
     * Slot 0 is the root, so with three listed views mapBindings is called with a size of 4.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivShareMin, 1);
        sViewsWithIds.put(R.id.tvShareMin, 2);
        sViewsWithIds.put(R.id.tvShareLoading, 3);
    }

    public ViewMinWindowLayoutBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ViewMinWindowLayoutBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvShareLoading sits in slot 3 but is the second base parameter, which is why bindings[3]
        // comes before bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Lowers the flags from all ones to 1 and asks the base class for a rebind.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // The only effect of binding is to reset the flags to 0.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
