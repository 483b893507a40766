/*
 * Binds one gift list row. A single mapBindings walk collects six views plus a FrameLayout root.
 * The root is not stored by the base class, so the constructor clears its tag through bindings[0]
 * directly. After that, dirtyFlags is the only state: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it.
 */
package app.cylania.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;

public class VclassViewGiftlistItemBindingImpl extends VclassViewGiftlistItemBinding {

    /**
     * Six ids fill slots 1 to 6 and the root takes slot 0, so mapBindings receives 7.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.giftListItemCheck, 1);
        sViewsWithIds.put(R.id.giftListImg, 2);
        sViewsWithIds.put(R.id.giftListName, 3);
        sViewsWithIds.put(R.id.giftListScoreLayout, 4);
        sViewsWithIds.put(R.id.giftListScoreImg, 5);
        sViewsWithIds.put(R.id.giftListScoreNum, 6);
    }

    public VclassViewGiftlistItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private VclassViewGiftlistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameter order differs from slot order: giftListImg comes first but reads slot 2,
        // and giftListItemCheck reads slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);

        // Runs after the root's tag has been cleared through the FrameLayout cast, which throws if
        // the root is another type.
        setRootTag(root);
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
        // Any variableId is accepted and its value dropped.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the pending state without touching any view.
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
