/*
 * Binds the view_base_course layout, whose root is a PanelConstraintLayout, to
 * ViewBaseCourseBinding. The static table maps six child ids to slots 1 to 6, and mapBindings
 * returns a seven-slot array with the root at slot 0. The private constructor casts every slot to
 * its widget type and passes them in the base constructor's order. No variables or observable
 * fields are tracked, so the dirty flag is the only state.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;
import app.cylania.videoclass.view.PanelConstraintLayout;
import app.cylania.videoclass.view.watermark.WaterMarkView;

public class ViewBaseCourseBindingImpl extends ViewBaseCourseBinding {

    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.courseTitleContainer, 1);
        viewIndexMap.put(R.id.graphicsTextCoursewareContainer, 2);
        viewIndexMap.put(R.id.waterMarkV, 3);
        viewIndexMap.put(R.id.audioVideoCoursewareContainer, 4);
        viewIndexMap.put(R.id.courseBottomContainer, 5);
        viewIndexMap.put(R.id.audioMediaPb, 6);
    }

    public ViewBaseCourseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexMap));
    }
    private ViewBaseCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order, not the table's. For example,
        // audioMediaPb is slot 6 in the table but the first view argument, and the root at slot 0
        // becomes panelRelativeLayout.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[6]
            , (RelativeLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (FrameLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            , (PanelConstraintLayout) bindings[0]
            , (WaterMarkView) bindings[3]
            );
        // The root is reached through the field that the base constructor just stored. Its plain
        // tag is cleared before setRootTag records this binding on it.
        this.panelRelativeLayout.setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to apply to the views, so this only resets the flags, after which
        // hasPendingBindings turns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
