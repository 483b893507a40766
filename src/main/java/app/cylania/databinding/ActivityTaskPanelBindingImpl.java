/*
 * Concrete binding for the task panel layout, with no variables or observed fields. It maps eleven
 * id'd views plus the root FrameLayout in one pass, hands them to the superclass, registers itself
 * on the root and schedules a rebind. executeBindings then only clears the dirty bit.
 */
package app.cylania.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ActivityTaskPanelBindingImpl extends ActivityTaskPanelBinding {

    /**
     * Slots follow layout order from 1 to 11; slot 0 is the root.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.taskPanelTitle, 1);
        sViewsWithIds.put(R.id.closePanelIv, 2);
        sViewsWithIds.put(R.id.undoPanelIv, 3);
        sViewsWithIds.put(R.id.rotateTask, 4);
        sViewsWithIds.put(R.id.redoPanelIv, 5);
        sViewsWithIds.put(R.id.saveTaskPanelTv, 6);
        sViewsWithIds.put(R.id.taskPanelContent, 7);
        sViewsWithIds.put(R.id.taskPanelContainer, 8);
        sViewsWithIds.put(R.id.resetIv, 9);
        sViewsWithIds.put(R.id.taskPanelToolV, 10);
        sViewsWithIds.put(R.id.inputmethodV, 11);
    }

    public ActivityTaskPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus the eleven id'd views; null means there are no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private ActivityTaskPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in field order, not slot order: closePanelIv is slot 2 and inputmethodV
        // is slot 11, so editing sViewsWithIds means updating these casts. The three ImageView
        // slots or the two CheckBox slots could be swapped without any cast failing.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (app.cylania.videoclass.view.BaseInputmethodView) bindings[11]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (app.cylania.workspace.ui.TaskContainerView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (app.cylania.workspace.ui.TaskPanelToolbarView) bindings[10]
            , (android.widget.CheckBox) bindings[3]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for all bindings, because the layout has no variables.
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
            // No view is updated, so executing bindings only marks them clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
