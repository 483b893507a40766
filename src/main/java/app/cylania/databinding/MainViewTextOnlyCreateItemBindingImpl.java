/*
 * Builds the binding for main_view_text_only_create_item. mapBindings fills a three-slot array
 * with the root at 0 and the two TextViews with ids at 1 and 2. The private constructor casts them
 * into the parent's fields and reuses the root as organizationLL. No variables exist, so a rebind
 * only resets mDirtyFlags.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainViewTextOnlyCreateItemBindingImpl extends MainViewTextOnlyCreateItemBinding  {

    public long mDirtyFlags = -1L;

    /**
     * Only two ids are listed here; the root is stored at slot 0 without an entry in this table.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(app.cylania.R.id.tvTextItemName, 1);
            sViewsWithIds.put(app.cylania.R.id.etTextItemName, 2);
    }

    public MainViewTextOnlyCreateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private MainViewTextOnlyCreateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the root's tag through the organizationLL field, because that field is the root.
        // setRootTag then attaches this binding to it.
        this.organizationLL.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
