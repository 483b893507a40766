/*
 * Concrete binding for home_activity with no variables and no observed fields. Its dirty mask
 * tracks only invalidateAll. The constructor maps the three views, clears the root tag and
 * invalidates. executeBindings only clears the flag, because no view has a bound value.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.CustomViewPager;
import app.cylania.widget.view.BottomBarRecyclerView;

public class HomeActivityBindingImpl extends HomeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The view pager and bottom bar are found by id at indices 1 and 2. Index 0 is the
        // ConstraintLayout root.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.rvBottomBar, 2);
    }

    public HomeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 3 slots, matching indices 0 to 2 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so the onFieldChange stub is never given a slot to handle.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (BottomBarRecyclerView) bindings[2]
            , (CustomViewPager) bindings[1]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Setting it makes hasPendingBindings true until the
                // next pass.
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

    /**
     * Returns true for any variable id without storing anything.
     */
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
        // Clearing the mask is the whole pass. Afterwards hasPendingBindings reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
