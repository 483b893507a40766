/*
 * Binds a seven-view layout whose root is a FrameLayout to the fields of
 * VclassViewGiftlistItemBinding. The static table maps six child view ids to slots 1 to 6, and
 * mapBindings fills an array that holds the root in slot 0. The private constructor then casts
 * each slot and hands it to the base class. No variables or observable fields are tracked, so the
 * dirty flag is the only state: invalidation sets it, and executing bindings clears it.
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

import app.cylania.R;

public class VclassViewGiftlistItemBindingLargeImpl extends VclassViewGiftlistItemBinding {

    /**
     * Slot numbers index the array that mapBindings returns, and slot 0 is kept for the root. For
     * example, giftListImg maps to 2, so it arrives as bindings[2] and is cast to ImageView.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.giftListItemCheck, 1);
        viewIndexMap.put(R.id.giftListImg, 2);
        viewIndexMap.put(R.id.giftListName, 3);
        viewIndexMap.put(R.id.giftListScoreLayout, 4);
        viewIndexMap.put(R.id.giftListScoreImg, 5);
        viewIndexMap.put(R.id.giftListScoreNum, 6);
    }

    public VclassViewGiftlistItemBindingLargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 covers slot 0 for the root plus slots 1 to 6 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexMap));
    }
    private VclassViewGiftlistItemBindingLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[6]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run after super() returns, so dirtyFlags already holds all ones here.
        // invalidateAll narrows it to 1 and queues a rebind.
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No expressions are bound, so a rebind only clears the flags. After that,
        // hasPendingBindings reports false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
