/*
 * Implements the view_courseware_connect_failure binding, which has no variables or expressions.
 * mapBindings fills a 5-slot array. Slot 0 is the root LinearLayout, exposed as
 * networkConnectionFailLayout, and slots 1 to 4 hold the views listed in the static id table. A
 * dirty-flag word set by invalidateAll and cleared by executeBindings tells hasPendingBindings
 * whether a pass is due.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class ViewCoursewareConnectFailureBindingImpl extends ViewCoursewareConnectFailureBinding {

    /**
     * The root is not listed because it always takes slot 0; four ids give slots 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorIv, 1);
        sViewsWithIds.put(R.id.errorTv, 2);
        sViewsWithIds.put(R.id.divideV, 3);
        sViewsWithIds.put(R.id.retryTv, 4);
    }

    public ViewCoursewareConnectFailureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is one more than the highest slot; null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ViewCoursewareConnectFailureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (divideV) goes first and slot 0, the root, goes fourth, following the parent's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root's tag through its field, since the root is slot 0, before setRootTag
        // stores this binding there.
        this.networkConnectionFailLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag bit marks the binding dirty until executeBindings runs.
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
        // The argument is dropped and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
