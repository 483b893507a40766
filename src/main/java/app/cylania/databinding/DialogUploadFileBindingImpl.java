/*
 * Concrete binding for the upload dialog layout, which declares no variables and no observable
 * fields. The constructor maps the views into a slot array, hands them to the parent and schedules
 * one rebind. That rebind's executeBindings only clears the dirty flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class DialogUploadFileBindingImpl extends DialogUploadFileBinding {
    public long mDirtyFlags;
    /**
     * Maps each child view id to its slot in the array that mapBindings fills; slot 0 holds the
     * root ConstraintLayout, as the constructor's cast shows.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.fileStateTv, 1);
        sViewIds.put(R.id.closeDialogIv, 2);
        sViewIds.put(R.id.fileTypeIv, 3);
        sViewIds.put(R.id.fileNameTv, 4);
        sViewIds.put(R.id.progress, 5);
        sViewIds.put(R.id.uploadFileSpeedTv, 6);
        sViewIds.put(R.id.cancelTaskIv, 7);
        sViewIds.put(R.id.pauseTaskIv, 8);
    }

    public DialogUploadFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids listed in sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewIds));
    }

    private DialogUploadFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[7], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[8], (ProgressBar) bindings[5], (TextView) bindings[6]);
        // All bits are set here until invalidateAll narrows the flags to the single bit this
        // layout uses.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout binds no expressions, so there is nothing to apply; clearing the flag makes
     * hasPendingBindings return false.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
