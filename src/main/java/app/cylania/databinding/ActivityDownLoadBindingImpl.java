/*
 * Builds the download-layout binding from a LinearLayout root plus three views located by id. The
 * constructor maps four slots, passes slots 3, 1 and 2 to the base class, and clears the root's
 * tag. It then registers this binding on the root and invalidates. Having no variables or observed
 * fields, each rebind only resets the dirty flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public class ActivityDownLoadBindingImpl extends ActivityDownLoadBinding  {

    /**
     * The resource ids are snake_case while the fields are camelCase. For example,
     * R.id.download_directory_deleted maps to slot 3, which becomes downloadDirectoryDeleted.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.download_directory_list, 1);
        sViewsWithIds.put(R.id.workspace_no_data_error, 2);
        sViewsWithIds.put(R.id.download_directory_deleted, 3);
    }

    // Non-zero while bindings are pending
    public long mDirtyFlags = -1L;

    public ActivityDownLoadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root at 0 plus the three ids in the table; null means no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityDownLoadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so onFieldChange is never given anything to handle.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (RecyclerView) bindings[1]
            , (LinearLayout) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; requestRebind schedules the executeBindings pass that
                // clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return true if bindings are pending
     */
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
