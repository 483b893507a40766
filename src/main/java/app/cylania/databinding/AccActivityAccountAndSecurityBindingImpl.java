/*
 * Concrete binding for the account-and-security layout, which has no variables and observes no
 * fields. Construction turns the inflated tree into an 18-slot array, passes sixteen slots to the
 * parent constructor, clears the tags of the two untracked containers and marks the binding dirty.
 * executeBindings only resets the dirty flag, so rebinding never alters the views.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class AccActivityAccountAndSecurityBindingImpl extends AccActivityAccountAndSecurityBinding  {
    /**
     * Id-to-slot table covering slots 2 to 17. Slots 0 and 1 are not listed and are found by
     * mapBindings through view tags.
     */
    public static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.flFragmentContanier, 2);
        viewIdIndexes.put(R.id.llCellPhoneNum, 3);
        viewIdIndexes.put(R.id.tvCellPhoneNum, 4);
        viewIdIndexes.put(R.id.llCellPhoneNum_rightArrow, 5);
        viewIdIndexes.put(R.id.llEmail, 6);
        viewIdIndexes.put(R.id.tvEmail, 7);
        viewIdIndexes.put(R.id.llEmail_rightArrow, 8);
        viewIdIndexes.put(R.id.llAccount, 9);
        viewIdIndexes.put(R.id.tvAccount, 10);
        viewIdIndexes.put(R.id.llAccount_rightArrow, 11);
        viewIdIndexes.put(R.id.llResetPwd, 12);
        viewIdIndexes.put(R.id.ivRedPoint, 13);
        viewIdIndexes.put(R.id.llResetPwd_rightArrow, 14);
        viewIdIndexes.put(R.id.llMore, 15);
        viewIdIndexes.put(R.id.tvMore, 16);
        viewIdIndexes.put(R.id.llMore_rightArrow, 17);
    }
    /**
     * -1 sets every bit, so the binding reports pending work before invalidateAll narrows it to 1
     * and executeBindings clears it.
     */
    public long dirtyFlags = -1L;
    public AccActivityAccountAndSecurityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, (ViewDataBinding.IncludedLayouts)null, viewIdIndexes));
    }
    private AccActivityAccountAndSecurityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 13 (ivRedPoint) is the second argument and
        // slot 9 (llAccount) the third. Any change here must be matched in the table and in the
        // parent constructor.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (ImageView) bindings[13], (LinearLayout) bindings[9], (ImageView) bindings[11], (LinearLayout) bindings[3], (ImageView) bindings[5], (LinearLayout) bindings[6], (ImageView) bindings[8], (LinearLayout) bindings[15], (ImageView) bindings[17], (LinearLayout) bindings[12], (ImageView) bindings[14], (TextView) bindings[10], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[16]);
        ((LinearLayout) bindings[0]).setTag((Object)null);
        ((LinearLayout) bindings[1]).setTag((Object)null);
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
        // Returns true for any variable id and stores nothing.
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

        this.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there is never
        // a change to report.
        return false;
    }
}
