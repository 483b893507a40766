/*
 * Concrete binding for the quick start layout, whose only live content is an included layout's
 * binding. It maps the root, the include and six id'd views in one pass, and watches the nested
 * binding as local field 0. Invalidation, pending checks, the lifecycle owner and execution are
 * all forwarded to that nested binding. Dirty bit 0x2 means a full rebind and 0x1 means the nested
 * binding changed.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.cylania.R;

public class ActivityQuickStartCourseBindingImpl extends ActivityQuickStartCourseBinding  {


    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots cover the whole tree; slot 0, the root, includes
        // main_view_text_only_create_item, whose binding lands in slot 1, so id'd views start at
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"main_view_text_only_create_item"},
            new int[] {1},
            new int[] {R.layout.main_view_text_only_create_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.experienceClassRoomTv, 2);
        sViewsWithIds.put(R.id.editClassRoomNameV, 3);
        sViewsWithIds.put(R.id.selectCourseDurationV, 4);
        sViewsWithIds.put(R.id.numOfLectureV, 5);
        sViewsWithIds.put(R.id.followSettingCB, 6);
        sViewsWithIds.put(R.id.quickStartClassTv, 7);
    }

    public ActivityQuickStartCourseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityQuickStartCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, the nested binding at id 0; casts run in field
        // order, so slot 3 is editClassRoomNameV and slot 1 is the nested binding.
        super(bindingComponent, root, 1
            , (app.cylania.course.widget.EditClassRoomNameView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[6]
            , (app.cylania.databinding.MainViewTextOnlyCreateItemBinding) bindings[1]
            , (app.cylania.course.widget.NumberOfLectureView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (app.cylania.course.widget.SelectCourseDurationView) bindings[4]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Registers the nested binding as contained in this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.layoutMainViewTextOnlyCreateItem);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets to 0x2, dropping any pending 0x1, since a full rebind covers the nested
                // change.
                mDirtyFlags = 0x2L;
        }
        layoutMainViewTextOnlyCreateItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Clean flags here still count as pending if the nested binding has work left.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutMainViewTextOnlyCreateItem((app.cylania.databinding.MainViewTextOnlyCreateItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutMainViewTextOnlyCreateItem(app.cylania.databinding.MainViewTextOnlyCreateItemBinding LayoutMainViewTextOnlyCreateItem, int fieldId) {
        // Only field id 0, the catch-all change id, marks this binding dirty, and any other id
        // returns false; with 0x2 already set, the flags become 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the nested binding on the same lifecycle owner, so its observers start and stop
        // with this one.
        layoutMainViewTextOnlyCreateItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the nested binding runs its own pending bindings; no view
        // of this layout is set directly.
        executeBindingsOn(layoutMainViewTextOnlyCreateItem);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
