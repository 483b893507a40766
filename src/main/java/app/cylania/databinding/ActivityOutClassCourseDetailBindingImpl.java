/*
 * Concrete binding for the course detail layout, with no variables or observed fields. It maps the
 * five id'd views in one pass over the tree, passes them to the superclass and registers itself on
 * the root. It then marks a single dirty bit that executeBindings only clears.
 */
package app.cylania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cylania.R;

public class ActivityOutClassCourseDetailBindingImpl extends ActivityOutClassCourseDetailBinding {

    /**
     * Slot numbers follow layout order, starting at 1 because slot 0 holds the root
     * ConstraintLayout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager2, 1);
        sViewsWithIds.put(R.id.pageTipTv, 2);
        sViewsWithIds.put(R.id.ibDownload, 3);
        sViewsWithIds.put(R.id.ibEdit, 4);
        sViewsWithIds.put(R.id.previewV, 5);
    }

    public ActivityOutClassCourseDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityOutClassCourseDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in field order, not slot order: ibDownload is slot 3 and ibEdit is slot
        // 4, so any change to sViewsWithIds must be mirrored in these casts; 0 means no observed
        // local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (app.cylania.cloudstorage.outclass.OutClassPreviewView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests the first rebind, so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for all bindings, since there are no variables.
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
