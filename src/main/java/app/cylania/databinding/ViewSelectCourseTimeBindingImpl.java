/*
 * Concrete binding for view_select_course_time: it maps the layout into an array, passes the text
 * view to the parent and keeps a dirty flag. The constructor clears the root LinearLayout's tag,
 * records the binding on the root and marks it dirty. invalidateAll, hasPendingBindings and
 * executeBindings set, test and clear mDirtyFlags under the instance lock. Since there are no
 * variables or observed fields, executeBindings only resets the flag.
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

public class ViewSelectCourseTimeBindingImpl extends ViewSelectCourseTimeBinding {

    /**
     * timeTv takes slot 1 and the root takes slot 0.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeTv, 1);
    }

    /**
     * -1 means all bits are dirty until the constructor's invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1;

    public ViewSelectCourseTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root plus timeTv.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ViewSelectCourseTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
      , (TextView) bindings[1]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the view is stored, so the requested rebind works on a complete binding.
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
            // Any nonzero value, including -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            // Clearing the flag is the whole binding pass, because no expressions are bound.
            mDirtyFlags = 0;
        }
    }
}
