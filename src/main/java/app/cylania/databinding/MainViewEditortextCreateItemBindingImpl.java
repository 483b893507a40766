/*
 * Builds the binding for main_view_editortext_create_item. mapBindings fills a four-slot array,
 * putting the LinearLayout root at 0 and the three views with ids at the slots listed in
 * sViewsWithIds. The private constructor then casts them into the parent's fields. With no
 * variables, a rebind only clears the dirty flag.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainViewEditortextCreateItemBindingImpl extends MainViewEditortextCreateItemBinding  {

    public long mDirtyFlags = -1L;

    /**
     * tvEditorItemName goes to slot 1, etEditorItemName to 2 and etEditorItemClose to 3. The
     * constructor reads them back in reverse order because the parent takes its arguments by field
     * name.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(app.cylania.R.id.tvEditorItemName, 1);
            sViewsWithIds.put(app.cylania.R.id.etEditorItemName, 2);
            sViewsWithIds.put(app.cylania.R.id.etEditorItemClose, 3);
    }

    public MainViewEditortextCreateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private MainViewEditortextCreateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves the binding pending until the first executeBindings runs.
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
