/*
 * Builds the book-classroom binding from an inflated root by mapping eight slots. Slot 0 is the
 * LinearLayout root, slot 1 the binding of an included create-item layout, and slots 2 to 7 views
 * found by id. The include is observed as local field 0, so its change notice sets dirty bit 0x1,
 * while invalidateAll sets bit 0x2. executeBindings clears both bits, then runs the included
 * binding's own pass. Invalidation, pending checks and lifecycle owner changes are each forwarded
 * to the include.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.cylania.BR;
import app.cylania.R;
import app.cylania.course.widget.EditClassRoomNameView;
import app.cylania.course.widget.NumberOfLectureView;
import app.cylania.course.widget.SelectCourseDurationView;
import app.cylania.course.widget.SelectCourseTimeView;

public class ActivityBookClassRoomBindingImpl extends ActivityBookClassRoomBinding  {

    /**
     * Sized for all eight slots, though only slot 0 carries include data.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds;
    static {
        // Inside the view at slot 0, one include of main_view_text_only_create_item is stored in
        // slot 1.
        sIncludes.setIncludes(0,
            new String[] {"main_view_text_only_create_item"},
            new int[] {1},
            new int[] {R.layout.main_view_text_only_create_item});
        // Maps each id to its slot; for example R.id.createClassRoomTv goes to slot 7, which the
        // constructor casts to TextView and passes as createClassRoomTv.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editClassRoomNameV, 2);
        sViewsWithIds.put(R.id.selectCourseTimeV, 3);
        sViewsWithIds.put(R.id.selectCourseDurationV, 4);
        sViewsWithIds.put(R.id.numOfLectureV, 5);
        sViewsWithIds.put(R.id.followSettingCB, 6);
        sViewsWithIds.put(R.id.createClassRoomTv, 7);
    }

    // Non-zero while bindings are pending
    public long mDirtyFlags = -1L;

    public ActivityBookClassRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityBookClassRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for observing the included binding.
        super(bindingComponent, root, 1
            , (TextView) bindings[7]
            , (EditClassRoomNameView) bindings[2]
            , (CheckBox) bindings[6]
            , (MainViewTextOnlyCreateItemBinding) bindings[1]
            , (NumberOfLectureView) bindings[5]
            , (SelectCourseDurationView) bindings[4]
            , (SelectCourseTimeView) bindings[3]
            );
        // Runs after super has assigned the field, so the include is linked to this binding before
        // the first rebind.
        setContainedBinding(this.layoutMainViewTextOnlyCreateItem);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; the lower bit 0x1 is reserved for change notices
                // from the include.
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation, so the include rebinds on the same request.
        layoutMainViewTextOnlyCreateItem.invalidateAll();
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
        // Returns true even when this binding is clean but the included layout still has work.
        if (layoutMainViewTextOnlyCreateItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutMainViewTextOnlyCreateItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the included binding registered by setContainedBinding.
                return onChangeLayoutMainViewTextOnlyCreateItem((MainViewTextOnlyCreateItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutMainViewTextOnlyCreateItem(MainViewTextOnlyCreateItemBinding LayoutMainViewTextOnlyCreateItem, int fieldId) {
        // Only a whole-object change (BR._all) dirties this binding; any other field id returns
        // false and leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after the flags are cleared, so the included layout is rebound within the same
        // pass.
        executeBindingsOn(layoutMainViewTextOnlyCreateItem);
    }
}
