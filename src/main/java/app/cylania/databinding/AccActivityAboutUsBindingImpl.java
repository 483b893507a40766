/*
 * Concrete binding for the about-us layout, which has no variables or observed fields to bind. The
 * constructor maps the inflated tree into an array of views, hands the slots to the abstract
 * parent, and then marks everything dirty. executeBindings only clears the dirty flag, so a rebind
 * changes nothing on screen.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class AccActivityAboutUsBindingImpl extends AccActivityAboutUsBinding  {
    /**
     * Maps view ids to slots in the bindings array. For example, R.id.llCommitLog goes to slot 5,
     * which the constructor passes on as llCommitLog.
     */
    public static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.iv_app_icon, 2);
        viewIdIndexes.put(R.id.llServiceProtocol, 3);
        viewIdIndexes.put(R.id.llPrivacy, 4);
        viewIdIndexes.put(R.id.llCommitLog, 5);
        viewIdIndexes.put(R.id.llContactUs, 6);
        viewIdIndexes.put(R.id.llVersion, 7);
        viewIdIndexes.put(R.id.update_red, 8);
        viewIdIndexes.put(R.id.tv_version, 9);
        viewIdIndexes.put(R.id.llShareApkUrl, 10);
    }
    /**
     * Starts as -1, with all bits set, so hasPendingBindings reports true until the first
     * executeBindings sets it to 0.
     */
    public long dirtyFlags = -1L;
    public AccActivityAboutUsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length: slots 0 and 1 are not in viewIdIndexes and are found through
        // their tags, and slots 2 to 10 come from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, (ViewDataBinding.IncludedLayouts)null, viewIdIndexes));
    }
    private AccActivityAboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[4], (LinearLayout) bindings[3], (LinearLayout) bindings[10], (LinearLayout) bindings[7], (TextView) bindings[9], (TextView) bindings[8]);
        ((LinearLayout) bindings[0]).setTag((Object)null);
        ((LinearLayout) bindings[1]).setTag((Object)null);
        this.setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so the binding counts as pending from
        // construction on.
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
        return false;
    }
}
