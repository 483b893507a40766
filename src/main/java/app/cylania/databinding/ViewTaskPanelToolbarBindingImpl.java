/*
 * Binds the task panel toolbar layout's views to typed fields and binds no data. A static table
 * maps view ids to slots in a 21-entry array that mapBindings fills from the root view, and the
 * private constructor passes those slots, cast, to the superclass. setVariable, onFieldChange and
 * executeBindings do no binding work, so the only state is the dirty flag word: invalidateAll sets
 * it and asks for a rebind, hasPendingBindings reports it as pending, and executeBindings clears
 * it.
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

import app.cylania.R;

public class ViewTaskPanelToolbarBindingImpl extends ViewTaskPanelToolbarBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 20 hold the views looked up by id; slot 0 is left for the root LinearLayout,
        // which is not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.taskPanelToolRg, 1);
        sViewsWithIds.put(R.id.brushRb, 2);
        sViewsWithIds.put(R.id.penSelectedColorV, 3);
        sViewsWithIds.put(R.id.textRb, 4);
        sViewsWithIds.put(R.id.textSelectedColorV, 5);
        sViewsWithIds.put(R.id.lineRb, 6);
        sViewsWithIds.put(R.id.lineSelectedColorV, 7);
        sViewsWithIds.put(R.id.circleRb, 8);
        sViewsWithIds.put(R.id.circleSelectedColorV, 9);
        sViewsWithIds.put(R.id.rectRb, 10);
        sViewsWithIds.put(R.id.rectSelectedColorV, 11);
        sViewsWithIds.put(R.id.frameSelectRb, 12);
        sViewsWithIds.put(R.id.eraserRb, 13);
        sViewsWithIds.put(R.id.clearRb, 14);
        sViewsWithIds.put(R.id.prevImageTv, 15);
        sViewsWithIds.put(R.id.iconListRg, 16);
        sViewsWithIds.put(R.id.correctIconIv, 17);
        sViewsWithIds.put(R.id.errorIconIv, 18);
        sViewsWithIds.put(R.id.starIconIv, 19);
        sViewsWithIds.put(R.id.nextImageTv, 20);
    }

    public ViewTaskPanelToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 21 is the root's slot 0 plus the 20 id slots, so every index used below is
        // within the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }
    private ViewTaskPanelToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order; for
        // example the first is bindings[2], the view with id brushRb, and the second is
        // bindings[8], circleRb.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (CheckBox) bindings[8]
            , (View) bindings[9]
            , (CheckBox) bindings[14]
            , (CheckBox) bindings[17]
            , (CheckBox) bindings[13]
            , (CheckBox) bindings[18]
            , (CheckBox) bindings[12]
            , (LinearLayout) bindings[16]
            , (CheckBox) bindings[6]
            , (View) bindings[7]
            , (TextView) bindings[20]
            , (View) bindings[3]
            , (TextView) bindings[15]
            , (CheckBox) bindings[10]
            , (View) bindings[11]
            , (CheckBox) bindings[19]
            , (LinearLayout) bindings[1]
            , (CheckBox) bindings[4]
            , (View) bindings[5]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root is tagged with this binding after the fields are set, so the binding can later
        // be found from the root view.
        setRootTag(root);
        // Marks one dirty bit, so the first pending rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written only under this instance's lock, so a concurrent
        // executeBindings cannot lose this write.
        synchronized(this) {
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
            // Returns true for any variable id, even though the value is not stored anywhere.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind only resets the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
