/*
 * Implements the view_courseware_option binding for a layout with no variables or expressions. The
 * constructor has mapBindings collect views into an 18-slot array, using the static id table for
 * slots 1 to 17 and slot 0 for the root LinearLayout. It then casts each slot into the parent's
 * typed fields. One dirty-flag word, locked on this object, runs the rebind cycle: invalidateAll
 * sets it, executeBindings clears it, and hasPendingBindings tests it.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class ViewCoursewareOptionBindingImpl extends ViewCoursewareOptionBinding {

    /**
     * Seventeen ids fill slots 1 to 17, leaving slot 0 for the root.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Holds -1 only until the constructor's call to invalidateAll replaces it with 0x1.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTv, 1);
        sViewsWithIds.put(R.id.pptWv, 2);
        sViewsWithIds.put(R.id.pptCourseFailureV, 3);
        sViewsWithIds.put(R.id.pageNumTv, 4);
        sViewsWithIds.put(R.id.prevStepIv, 5);
        sViewsWithIds.put(R.id.pptmiddleview, 6);
        sViewsWithIds.put(R.id.nextStepIv, 7);
        sViewsWithIds.put(R.id.prevPageIv, 8);
        sViewsWithIds.put(R.id.nextPageIv, 9);
        sViewsWithIds.put(R.id.networkUnavailableLL, 10);
        sViewsWithIds.put(R.id.networkUnavailableTv, 11);
        sViewsWithIds.put(R.id.showCoursewareExceptionTipsLl, 12);
        sViewsWithIds.put(R.id.coursewareSeeMoreIv, 13);
        sViewsWithIds.put(R.id.coursewareExceptionTipsLl, 14);
        sViewsWithIds.put(R.id.coursewareExceptionContent, 15);
        sViewsWithIds.put(R.id.coursewareExceptionTv, 16);
        sViewsWithIds.put(R.id.coursewareNormalTv, 17);
    }

    public ViewCoursewareOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the highest slot plus one; null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private ViewCoursewareOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent's case-sensitive alphabetical parameter order. Slot
        // 15 (coursewareExceptionContent) goes first and slot 1 (titleTv) goes last. Slot 2
        // (pptWv) comes before slot 6 (pptmiddleview) because an uppercase W sorts before a
        // lowercase m.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (app.cylania.videoclass.module.courseware.CoursewareConnectFailureView) bindings[3]
            , (app.cylania.videoclass.view.pptwebview.PPTX5WebView) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Runs after the root's layout tag has been cleared just above, and stores this binding on
        // the root for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit is enough because the layout has no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock so a flag set on another thread is visible.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored; true is returned for any id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass only clears the flag, which ends the pending state started by
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
