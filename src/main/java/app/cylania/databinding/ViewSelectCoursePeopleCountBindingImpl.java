/*
 * Concrete binding for view_select_course_people_count: it maps the layout into an array, passes
 * the root container and text view to the parent, and tracks a dirty flag. The constructor stores
 * the views, clears the root's tag, records the binding on the root and marks everything dirty.
 * The other overrides set, test or clear mDirtyFlags under the instance lock. No variables or
 * observed fields exist, so executeBindings does nothing but clear the flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class ViewSelectCoursePeopleCountBindingImpl extends ViewSelectCoursePeopleCountBinding {

    /**
     * Only numOfLecturerTv needs an entry, at slot 1. Slot 0 is the root container.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.numOfLecturerTv, 1);
    }

    /**
     * -1 marks every bit dirty until invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1;

    public ViewSelectCoursePeopleCountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and numOfLecturerTv at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ViewSelectCoursePeopleCountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
      , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        );
        // The root is itself a public field here, so its tag is cleared through that field instead
        // of a cast.
        this.numOfLecturerLL.setTag(null);
        setRootTag(root);
        // Called after the fields are set, so the requested rebind sees the stored views.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields this never reports a change.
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
