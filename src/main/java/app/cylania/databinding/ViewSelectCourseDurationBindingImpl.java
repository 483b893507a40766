/*
 * Concrete binding for view_select_course_duration: it finds the layout's views, hands them to the
 * abstract parent and keeps a dirty flag for the binding lifecycle. The constructor maps the
 * hierarchy into an array, stores the views, tags the root and marks the binding dirty.
 * invalidateAll, hasPendingBindings and executeBindings then set, read and clear mDirtyFlags under
 * the instance lock. The layout declares no variables or observed fields, so a binding pass only
 * clears the flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class ViewSelectCourseDurationBindingImpl extends ViewSelectCourseDurationBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 holds the root, so timeTv goes
     * to 1 and rightIv to 2.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeTv, 1);
        sViewsWithIds.put(R.id.rightIv, 2);
    }

    /**
     * Starts at -1 so that every bit reads as dirty until the constructor's invalidateAll sets it
     * to 1.
     */
    public long mDirtyFlags = -1;

    public ViewSelectCourseDurationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 3 slots: the root at index 0 plus the two id-mapped views at 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ViewSelectCourseDurationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order (rightIv, then timeTv) rather than
        // slot order, so index 2 is cast before index 1.
        super(bindingComponent, root, 0
      , (ImageView) bindings[2]
        , (TextView) bindings[1]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        // Records this binding on the root view, so later lookups for that view can return this
        // instance.
        setRootTag(root);
        // Runs last, so the views are already stored when the rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed (local field count 0), so no change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
