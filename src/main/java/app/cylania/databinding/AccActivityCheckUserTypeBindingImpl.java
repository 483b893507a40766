/*
 * Concrete binding for the check-user-type layout, with no variables or observed fields. The
 * constructor maps the tree into a four-slot array, passes slots 1 to 3 to the parent, clears the
 * root's tag and marks the binding dirty. executeBindings only zeroes the flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;

public class AccActivityCheckUserTypeBindingImpl extends AccActivityCheckUserTypeBinding  {
    /**
     * Three ids map to slots 1 to 3. Slot 0, the root ConstraintLayout, is found through its tag.
     */
    public static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.tvTitle, 1);
        viewIdIndexes.put(R.id.rvUserType, 2);
        viewIdIndexes.put(R.id.btnNext, 3);
    }
    /**
     * Starts at -1, so hasPendingBindings stays true until the first executeBindings.
     */
    public long dirtyFlags = -1L;
    public AccActivityCheckUserTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts)null, viewIdIndexes));
    }
    private AccActivityCheckUserTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (RecyclerView) bindings[2], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        // Asks the base class to schedule executeBindings for the dirty state just set.
        this.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
