/*
 * Concrete binding for the select-country layout. At construction it walks the inflated view tree
 * once, fills a five-slot array (the root plus four views with ids) and hands the four children to
 * the parent constructor. The layout declares no variables or observable fields, so the dirty flag
 * only records that a first, empty bind is pending. executeBindings clears that flag and sets no
 * view values.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cylania.R;

public class AccActivitySelectCountyBindingImpl extends AccActivitySelectCountyBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, which
     * is why the numbers start at 1.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Value 1 marks a full rebind pending and 0 means nothing is pending. Every read and write
     * after construction happens under the instance lock.
     */
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSearchInput, 1);
        sViewsWithIds.put(R.id.ivDelete, 2);
        sViewsWithIds.put(R.id.tvCancel, 3);
        sViewsWithIds.put(R.id.rvCountry, 4);
    }

    public AccActivitySelectCountyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must cover the highest slot, 4 for rvCountry, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private AccActivitySelectCountyBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots follow this map, not argument order. For example, rvCountry is slot 4 but the
        // third view argument, and tvCancel is slot 3 but the fourth. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag and schedules a rebind, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
            // Reports every variable id as set without storing anything, since this binding holds
            // no variables.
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
