/*
 * Builds a ViewNetOptionBinding from an inflated view. It finds nine views by id, including the
 * RecyclerView and the RadioButton, passes them to the base constructor in its parameter order,
 * tags the root and requests a first rebind. The binding keeps one dirtyFlags word that is all
 * ones when built, 1 after invalidateAll and 0 after executeBindings, and hasPendingBindings
 * reports whether it is nonzero. The layout has no variables and no observed fields, so a rebind
 * does not touch any view.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cylania.R;

public class ViewNetOptionBindingImpl extends ViewNetOptionBinding  {

    /**
     * Slots 1 to 9 are listed here, and slot 0 is left for the LinearLayout root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.netDetectingLl, 2);
        sViewsWithIds.put(R.id.detectingIv, 3);
        sViewsWithIds.put(R.id.detectingTv, 4);
        sViewsWithIds.put(R.id.netStateTv, 5);
        sViewsWithIds.put(R.id.netStateTipsTv, 6);
        sViewsWithIds.put(R.id.restartDetectRb, 7);
        sViewsWithIds.put(R.id.netSeeMoreIv, 8);
        sViewsWithIds.put(R.id.netNextTv, 9);
    }

    public ViewNetOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 10 covers the root in slot 0 plus slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ViewNetOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order comes from the base parameters: detectingIv, slot 3, goes first; recyclerView,
        // slot 1, goes eighth; and restartDetectRb, slot 7, goes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RadioButton) bindings[7]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flags to 1 after the initializer's all-ones value and schedules the first bind.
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
            // Reports any variable as accepted without storing it.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all the bind step does.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
